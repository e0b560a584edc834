/*
 * Shows a screen inflated from R.layout.fragment_more_modify inside HomeActivity, created through
 * a factory that stores a FragmentBundle in its arguments. onCreateView inflates the layout, binds
 * views with ButterKnife and keeps the hosting activity. A request helper reads the stored member
 * id and token from shared preferences and sends them to getAllExam on an IO thread. It handles
 * the reply on the main thread: it logs the reply and reads its "data" object when "type" is
 * "success".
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

public class ShopOrderConfirmFragment extends BaseFragment {

    private static final String TAG =
            ShopOrderConfirmFragment.class.getSimpleName();

    /**
     * Arguments go through setArguments so Android can recreate the fragment with them;
     * FragmentBundle must be Parcelable and any reader must use the same "DATA_FROME_PARENT" key.
     */
    public static ShopOrderConfirmFragment newInstance(FragmentBundle fb)
    {
        ShopOrderConfirmFragment fragment = new ShopOrderConfirmFragment();

        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }

    HomeActivity homeActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_more_modify
                ,container
                ,false);
        // Binding needs the inflated view tree, so it must follow inflate; the Unbinder is kept in
        // the field inherited from BaseFragment.
        unbinder = ButterKnife.bind(this,view);

        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than HomeActivity.
        homeActivity = (HomeActivity) getActivity();

        initTitleBar();
        return view;
    }

    private void initTitleBar() {

    }

    /**
     * Builds the request from two values in the "HISS_SPORTS_TEST_SETTINGS" preferences:
     * KEY_MEMBER_ID is sent as "studentId" and KEY_TOKEN as "token".
     */
    private void getAllExam() {
        HashMap<String, String> map = new HashMap<>();
        String studentId = HissSpManager.getStringValue(getActivity(),
                "HISS_SPORTS_TEST_SETTINGS",
                "KEY_MEMBER_ID");
        map.put("studentId",studentId);
        String token = HissSpManager.getStringValue(getActivity(),
                "HISS_SPORTS_TEST_SETTINGS",
                "KEY_TOKEN");
        map.put("token",token);
        // subscribeOn puts the network call on the IO scheduler, and observeOn delivers onHttpNext
        // and onError on the Android main thread.
        HissNetworkInterface.getInstance()
                .getAllExam(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG,e.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        if (jsonObj != null) {

                            try {
                                // toString(4) pretty-prints with four-space indentation and can
                                // throw JSONException, which the catch below handles.
                                LongLog.Logout(jsonObj.toString(4));

                                // has() is checked first because getString throws when "type" is
                                // missing; a reply with no "type" is simply ignored.
                                if (jsonObj.has("type") &&
                                        jsonObj.getString("type")
                                                .equals("success"))
                                {
                                    // getJSONObject throws if "data" is absent or not an object,
                                    // and the catch only prints the stack trace.
                                    JSONObject dataObj =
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
