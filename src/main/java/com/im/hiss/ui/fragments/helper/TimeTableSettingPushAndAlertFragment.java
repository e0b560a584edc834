/*
 * Inflates the fragment_more_modify layout, binds it via ButterKnife and holds its HomeActivity
 * host. getAllExam sends the member id and token saved in HISS_SPORTS_TEST_SETTINGS to the
 * exam-list request, which runs on an I/O thread. On the main thread the JSON reply is logged, and
 * its data object is read when type equals "success".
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

public class TimeTableSettingPushAndAlertFragment extends BaseFragment {
    private static final String TAG = TimeTableSettingPushAndAlertFragment.class.getSimpleName();
    /**
     * Set in onCreateView; any host activity other than HomeActivity makes the cast throw
     * ClassCastException.
     */
    HomeActivity homeActivity;

    /**
     * Android recreates the fragment through this public empty constructor, so state is passed in
     * the arguments built by newInstance.
     */
    public TimeTableSettingPushAndAlertFragment() {
    }

    public static TimeTableSettingPushAndAlertFragment newInstance(FragmentBundle fb) {
        TimeTableSettingPushAndAlertFragment fragment = new TimeTableSettingPushAndAlertFragment();
        Bundle args = new Bundle();
        // The bundle can be read back only with this exact key string.
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework itself adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_more_modify, container, false);
        unbinder = ButterKnife.bind(this, view);

        homeActivity = (HomeActivity)getActivity();

        initTitleBar();

        return view;
    }

    private void initTitleBar() {

    }

    private void getAllExam(){
        HashMap<String, String> map = new HashMap<>();
        map.put("studentId", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID"));
        map.put("token", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_TOKEN"));

        // subscribeOn keeps the network call off the main thread; observeOn returns both callbacks
        // to it.
        HissNetworkInterface.getInstance().getAllExam(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NetApiCallback<JSONObject>() {
            @Override
            public void onError(ApiException e) {
                Log.e(TAG, e.getMessage());
            }

            @Override
            public void onHttpNext(JSONObject jsonObj) {
                try {
                    if (null != jsonObj) {
                        // toString(4) pretty-prints with four-space indents and may throw
                        // JSONException.
                        LongLog.Logout(jsonObj.toString(4));

                        if (jsonObj.has("type")) {
                            // The match is exact and case-sensitive; other values skip the data
                            // read.
                            if (jsonObj.getString("type").equals("success")) {
                                // A missing or non-object data field throws, and the catch below
                                // prints the trace.
                                JSONObject data = jsonObj.getJSONObject("data");
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure in this handler ends in a printed stack trace; onError is not
                    // called.
                    e.printStackTrace();
                }
            }
        });
    }
}
