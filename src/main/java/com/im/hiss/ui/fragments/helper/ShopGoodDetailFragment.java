/*
 * Provides a fragment that inflates the fragment_more_modify layout and receives a FragmentBundle
 * through its arguments under DATA_FROME_PARENT. onCreateView inflates the layout, runs Butter
 * Knife on it and keeps the returned unbinder in the inherited field. It also stores the host
 * activity as a HomeActivity and calls initTitleBar, which has an empty body. getAllExam sends the
 * stored member id and token to HissNetworkInterface.getAllExam on an IO thread. It handles the
 * JSON reply on the main thread, logging it and reading its data object when the reply's type is
 * success.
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

public class ShopGoodDetailFragment extends BaseFragment{
    private final static String TAG = ShopGoodDetailFragment.class.getSimpleName();

    HomeActivity homeActivity;



    /**
     * Building through this factory puts the FragmentBundle in the arguments Bundle. Android
     * restores that Bundle when it recreates the fragment, which a constructor argument would not
     * survive.
     */
    public static ShopGoodDetailFragment newInstance(FragmentBundle fb) {
        ShopGoodDetailFragment nextFragment  = new ShopGoodDetailFragment();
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
        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than HomeActivity.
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
        // Both values are read with HissSpManager from the HISS_SPORTS_TEST_SETTINGS store.
        // Whatever getStringValue returns goes into the map unchanged.
        paramsMap.put("studentId", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID"));
        paramsMap.put("token", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_TOKEN"));
        // subscribeOn runs the request on the IO scheduler. observeOn delivers onError and
        // onHttpNext on the Android main thread, where views may be touched.
        HissNetworkInterface.getInstance().getAllExam(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    public void onError(ApiException e) {
                        // An error is only logged. No field or view changes.
                        Log.e(TAG, e.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        try{
                            if(jsonObj != null){
                                // toString(4) pretty-prints with four-space indentation for
                                // LongLog. A JSONException from it falls into the catch below.
                                LongLog.Logout(jsonObj.toString(4));

                                // has() guards getString, which would throw on a missing key. Any
                                // type value other than success leaves the reply used only by the
                                // log line.
                                if(jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                                    // getJSONObject throws when data is missing or not an object,
                                    // and that exception is caught below.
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
