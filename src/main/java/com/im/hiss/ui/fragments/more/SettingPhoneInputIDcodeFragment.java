/*
 * Inflates the fragment_more_phone_identify_code layout and caches its HomeActivity host; it
 * declares no bound views or click handlers, and its title-bar setup is an empty method.
 * getAllExam sends the stored member id and token to the getAllExam endpoint and logs the JSON
 * reply on the main thread.
 */
package com.im.hiss.ui.fragments.more;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.utils.HissSpManager;
import cn.com.evlario.www.multilib.utils.LongLog;

import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;

import java.util.HashMap;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingPhoneInputIDcodeFragment extends BaseFragment {
    private static final String TAG = SettingPhoneInputIDcodeFragment.class.getSimpleName();
    /**
     * Set in onCreateView by casting getActivity(); a host that is not a HomeActivity throws
     * ClassCastException at that point.
     */
    HomeActivity homeActivity;
    /**
     * Stores the bundle as a Parcelable under DATA_FROME_PARENT in the arguments, the same key the
     * other fragments in this package use.
     */
    public static SettingPhoneInputIDcodeFragment newInstance(FragmentBundle fb) {
        SettingPhoneInputIDcodeFragment fragment = new SettingPhoneInputIDcodeFragment();
        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT",fb);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_phone_identify_code, container, false);
        // No field in this class carries a binding annotation; the Unbinder from ButterKnife is
        // still stored in the inherited unbinder field.
        unbinder = ButterKnife.bind(this,view);
        homeActivity = ((HomeActivity) getActivity());

        initTitleBar();
        return view;
    }

    private void initTitleBar(){
    }

    /**
     * studentId and token both come from the HISS_SPORTS_TEST_SETTINGS preference file, under
     * KEY_MEMBER_ID and KEY_TOKEN.
     */
    private void getAllExam(){
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("studentId",HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS",
                "KEY_MEMBER_ID"));
        hashMap.put("token",HissSpManager.getStringValue(getActivity(),"HISS_SPORTS_TEST_SETTINGS",
                "KEY_TOKEN"));

        // The request is made on the IO scheduler and its callbacks run on the Android main
        // thread.
        HissNetworkInterface.getInstance().getAllExam(hashMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG,e.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {

                        if(jsonObj != null) {
                            try {
                                LongLog.Logout(jsonObj.toString(4));
                                // A reply with no type key returns early and nothing further is
                                // read.
                                if( !jsonObj.has("type") )
                                    return;

                                // Only a type of "success" reads data; a missing or non-object
                                // data value throws JSONException, which the catch prints.
                                if(jsonObj.getString("type").equals("success") ) {
                                    jsonObj.getJSONObject("data");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
