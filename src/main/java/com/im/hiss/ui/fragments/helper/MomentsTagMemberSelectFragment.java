/*
 * Creates the fragment for choosing members for a notebook tag. It inflates the same modify layout
 * as the tag editing fragment, binds it, keeps the host HomeActivity and calls an initTitleBar
 * that has no body yet. getAllExam sends the stored member id and token to the exam endpoint and
 * logs the JSON reply on the main thread.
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

/**
 * 笔记本标签 选择成员.
 */

public class MomentsTagMemberSelectFragment extends BaseFragment {
    private static final String TAG = MomentsTagMemberSelectFragment.class.getSimpleName();
    HomeActivity    homeActivity;

    /**
     * Arguments hold the FragmentBundle under "DATA_FROME_PARENT", so it is restored when the
     * system recreates the fragment.
     */
    public static MomentsTagMemberSelectFragment newInstance(FragmentBundle fb) {
        MomentsTagMemberSelectFragment frag = new MomentsTagMemberSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("DATA_FROME_PARENT", fb);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_modify, container, false);
        // Binding comes right after inflation, and the unbinder goes into the field inherited from
        // BaseFragment.
        unbinder = ButterKnife.bind(this, view);
        // Fails with ClassCastException if the hosting activity is not a HomeActivity.
        homeActivity = (HomeActivity) getActivity();
        initTitleBar();
        return view;
    }

    private void initTitleBar() {

    }
    private void getAllExam() {
        // The request parameters are the member id and token saved under
        // "HISS_SPORTS_TEST_SETTINGS", read each time the method is called.
        HashMap apiParams = new HashMap<>();
        apiParams.put("studentId", HissSpManager.getStringValue(getActivity(),
                "HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID"));
        apiParams.put("token", HissSpManager.getStringValue(getActivity(),
                "HISS_SPORTS_TEST_SETTINGS", "KEY_TOKEN"));

        // subscribeOn keeps the request off the main thread, and observeOn returns the callbacks
        // to it.
        HissNetworkInterface.getInstance().getAllExam(apiParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    public void onError(ApiException ex) {
                        Log.e(TAG, ex.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject obj) {
                        if (obj != null) {
                            try {
                                // The whole reply is logged with four-space indentation.
                                LongLog.Logout(obj.toString(4));
                                // The "data" object is read only when "type" equals "success"; a
                                // missing or non-object "data" throws and is caught below.
                                if (obj.has("type") && obj.getString("type").equals("success")) {
                                    obj.getJSONObject("data");
                                }
                            } catch (Exception e) {
                                // A failure while handling the reply is only printed; onError is
                                // not called for it.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
