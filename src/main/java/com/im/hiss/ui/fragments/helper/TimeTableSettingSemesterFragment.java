/*
 * Provides a fragment that inflates R.layout.fragment_more_modify, binds its views, and keeps the
 * host activity as a HomeActivity. getAllExam builds a request map from two values stored in
 * shared preferences and calls the exam endpoint on an IO thread. It handles the response on the
 * main thread, where it logs the pretty-printed JSON and reads the "data" object when "type" is
 * "success".
 */
package com.im.hiss.ui.fragments.helper;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import java.util.Map;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TimeTableSettingSemesterFragment extends BaseFragment {
    private static final String TAG = TimeTableSettingSemesterFragment.class.getSimpleName();
    /**
     * Set in onCreateView by casting getActivity(), so hosting this fragment in any other activity
     * type throws ClassCastException there.
     */
    HomeActivity homeActivity;

    /**
     * Puts the FragmentBundle under the "DATA_FROME_PARENT" argument key; anything that reads
     * these arguments must use this exact spelling.
     */
    public static TimeTableSettingSemesterFragment newInstance(FragmentBundle fb) {
        TimeTableSettingSemesterFragment fragment = new TimeTableSettingSemesterFragment();
        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_more_modify, container, false);
        // The returned binding is kept in the unbinder field inherited from BaseFragment.
        unbinder = ButterKnife.bind(this, view);

        homeActivity = (HomeActivity) getActivity();

        initTitleBar();
        return view;
    }

    private void initTitleBar() {

    }

    private void getAllExam() {
        Map<String, String> map = new HashMap<>();
        // Both request values come from the "HISS_SPORTS_TEST_SETTINGS" preferences, under the
        // member-id and token keys.
        map.put("studentId", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID"));
        map.put("token", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_TOKEN"));
        // subscribeOn moves the network call onto the IO scheduler, and observeOn delivers onError
        // and onHttpNext on the main thread.
        HissNetworkInterface.getInstance().getAllExam(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>(){
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, e.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        if (jsonObj != null) {
                            try {
                                // toString(4) indents nested objects by four spaces; it can throw
                                // JSONException, which the surrounding catch handles.
                                LongLog.Logout(jsonObj.toString(4));
                                // The has() check keeps getString from throwing on a missing key.
                                // The match on "success" is exact and case-sensitive.
                                if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                                    /*解析data*/
                                    JSONObject dataObj = jsonObj.getJSONObject("data");

                                }
                            } catch (Exception e) {
                                // A parse failure is only printed; the user sees nothing.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

}
