/*
 * Provides a fragment that inflates the fragment_more_modify layout, with a FragmentBundle passed
 * in its arguments under the key DATA_FROME_PARENT. onCreateView inflates, binds through Butter
 * Knife into the inherited unbinder field, casts the host to HomeActivity and calls an empty
 * initTitleBar. getAllExam builds a request from the stored member id and token and runs it on the
 * IO scheduler. Its reply arrives on the main thread, where it is logged and, when type equals
 * success, its data object is read.
 */
package com.im.hiss.ui.fragments.helper;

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

public class ShopGoodPublishmentFragment extends BaseFragment{
    private final static String TAG = ShopGoodPublishmentFragment.class.getSimpleName();

    HomeActivity homeActivity;



    /**
     * Arguments set here are kept by Android across fragment re-creation, so the FragmentBundle
     * stays available to the new instance.
     */
    public static ShopGoodPublishmentFragment newInstance(FragmentBundle fb) {
        ShopGoodPublishmentFragment nextFragment  = new ShopGoodPublishmentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("DATA_FROME_PARENT", fb);
        nextFragment.setArguments(bundle);
        return nextFragment;
    }

    /**
     * basic methods
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_more_modify, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Throws ClassCastException when the host activity is not a HomeActivity.
        homeActivity = (HomeActivity)getActivity();

        initTitleBar();
        return rootView;
    }

    /**
     * init for UI
     */

    private void initTitleBar(){
    }

    /**
     * interfaces of Applicaiton
     */
    private void getAllExam() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // studentId and token both come from HissSpManager's HISS_SPORTS_TEST_SETTINGS store,
        // under KEY_MEMBER_ID and KEY_TOKEN. The returned values are passed as they are.
        paramsMap.put("studentId", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID"));
        paramsMap.put("token", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_TOKEN"));
        // Work is subscribed on Schedulers.io() and observed on the main thread, so both callbacks
        // below run where UI access is allowed.
        HissNetworkInterface.getInstance().getAllExam(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    public void onError(ApiException e) {
                        // Failure is reported only through the log. Nothing is retried or shown to
                        // the user.
                        Log.e(TAG, e.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        try{
                            if(jsonObj != null){
                                // Indented output with four spaces per level. This call can throw
                                // JSONException, which the catch at the end absorbs.
                                LongLog.Logout(jsonObj.toString(4));

                                // Checking has first avoids a JSONException from getString when
                                // type is absent. Non-success replies are otherwise ignored.
                                if(jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                                    // Throws if data is absent or not a JSON object, and the catch
                                    // handles it.
                                    jsonObj.getJSONObject("data");
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }
}
