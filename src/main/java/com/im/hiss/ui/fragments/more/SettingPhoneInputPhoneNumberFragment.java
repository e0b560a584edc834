/*
 * Inflates the fragment_more_phone_modify_number layout, binds its title bar and sets a fixed
 * title whose back arrow returns through the activity's back handling. The view must be bound in
 * onCreateView before initTitleBar, which dereferences titleBar. getAllExam sends the stored
 * member id and token to the getAllExam endpoint and logs the JSON reply on the main thread.
 */
package com.im.hiss.ui.fragments.more;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;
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

public class SettingPhoneInputPhoneNumberFragment extends BaseFragment {
    private static final String TAG = SettingPhoneInputPhoneNumberFragment.class.getSimpleName();
    /**
     * Public constants; each one holds its own name as its value.
     */
    public static final String PURPOSE_CHANGE_PW = "PURPOSE_CHANGE_PW";
    public static final String PURPOSE_CHANGE_NUMBER = "PURPOSE_CHANGE_NUMBER";
    @BindView(R.id.id_hiss_title_bar) HissTitleBar titleBar;
    /**
     * Set in onCreateView by casting getActivity(), so the host must be a HomeActivity or that
     * cast throws ClassCastException.
     */
    HomeActivity homeActivity;
    /**
     * Puts the bundle into the arguments as a Parcelable under DATA_FROME_PARENT, so it is kept
     * when Android re-creates the fragment.
     */
    public static SettingPhoneInputPhoneNumberFragment newInstance(FragmentBundle fb) {
        SettingPhoneInputPhoneNumberFragment fragment = new SettingPhoneInputPhoneNumberFragment();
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
        View view = inflater.inflate(R.layout.fragment_more_phone_modify_number, container, false);
        // Binding fills titleBar, which initTitleBar uses right after; the Unbinder is kept in the
        // inherited unbinder field.
        unbinder = ButterKnife.bind(this,view);
        homeActivity = ((HomeActivity) getActivity());
        initTitleBar();
        return view;
    }

    private void initTitleBar(){
        // The title is a fixed string, and nothing from the fragment arguments changes it.
        titleBar.title.setText("更换密码");
        // Back goes through the activity's onBackPressed, so it follows the same back stack as the
        // system back key.
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        titleBar.hideOption();
    }

    /**
     * Reads KEY_MEMBER_ID and KEY_TOKEN from HISS_SPORTS_TEST_SETTINGS and sends them as the
     * studentId and token fields.
     */
    private void getAllExam(){
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("studentId",HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS",
                "KEY_MEMBER_ID"));
        hashMap.put("token",HissSpManager.getStringValue(getActivity(),"HISS_SPORTS_TEST_SETTINGS",
                "KEY_TOKEN"));

        // The network call runs on the IO scheduler and its results are handed to the Android main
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
                                // A reply with no type key is ignored after being logged.
                                if( !jsonObj.has("type") )
                                    return;

                                // The data lookup only happens when type is "success"; if data is
                                // missing or is not an object, the JSONException goes to the
                                // catch.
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
