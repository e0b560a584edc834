/*
 * Creates the notebook tag editing fragment, which inflates a layout shared with another fragment,
 * binds it and keeps the host HomeActivity. initTitleBar has no body yet, so the screen shows the
 * layout as inflated. getAllExam sends a request with the stored member id and token and logs the
 * JSON reply on the main thread.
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
 * 笔记本标签编辑.
 */

public class MomentsTagCreateFragment extends BaseFragment {
    private static final String TAG = MomentsTagCreateFragment.class.getSimpleName();
    HomeActivity    homeActivity;

    /**
     * The FragmentBundle is stored as a parcelable under "DATA_FROME_PARENT", so it is kept if the
     * fragment is recreated; readers must use the same key.
     */
    public static MomentsTagCreateFragment newInstance(FragmentBundle fb) {
        MomentsTagCreateFragment frag = new MomentsTagCreateFragment();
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
        // The unbinder is kept in the field inherited from BaseFragment.
        unbinder = ButterKnife.bind(this, view);
        // This cast throws ClassCastException unless the host is a HomeActivity.
        homeActivity = (HomeActivity) getActivity();
        initTitleBar();
        return view;
    }

    private void initTitleBar() {

    }
    private void getAllExam() {
        // Both values are read fresh from the "HISS_SPORTS_TEST_SETTINGS" preferences each time
        // the method runs.
        HashMap apiParams = new HashMap<>();
        apiParams.put("studentId", HissSpManager.getStringValue(getActivity(),
                "HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID"));
        apiParams.put("token", HissSpManager.getStringValue(getActivity(),
                "HISS_SPORTS_TEST_SETTINGS", "KEY_TOKEN"));

        // Network work runs on the io scheduler and the callbacks are delivered on the main
        // thread.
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
                                // toString(4) pretty-prints the reply with four-space indents
                                // before logging it.
                                LongLog.Logout(obj.toString(4));
                                // Only a reply whose "type" is "success" reaches the "data"
                                // lookup, which throws if "data" is not a JSON object.
                                if (obj.has("type") && obj.getString("type").equals("success")) {
                                    obj.getJSONObject("data");
                                }
                            } catch (Exception e) {
                                // JSON errors are caught here and never reach onError.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
