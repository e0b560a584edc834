/*
 * Inflates the address-modify layout inside HomeActivity and binds its views; the title bar setup
 * is empty. getAllExam sends the stored member id and token through HissNetworkInterface on the io
 * scheduler, logs the reply on the main thread and reads its data object when the type is success.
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

public class AddressModifyFragment extends BaseFragment {

    private static final String TAG = AddressModifyFragment.class.getSimpleName();

    HomeActivity homeActivity;

    public static AddressModifyFragment newInstance(FragmentBundle fb) {
        AddressModifyFragment fragment = new AddressModifyFragment();
        Bundle args = new Bundle();
        // Stores the FragmentBundle under the same key the other fragments here use.
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //当 Fragment 或 Activity 第一次创建时，系统将调用这个方法(在写代码过程就先于 onCreateView())
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_address_modify, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Unlike the other fragments here, homeActivity is set in onCreateView, so it is null
        // until the view exists; a host that is not a HomeActivity throws ClassCastException.
        homeActivity = (HomeActivity) getActivity();
        initTitleBar();
        return view;
    }

    private void initTitleBar() {
    }

    /**
     * Reads the credentials through the host activity, so it needs the fragment attached when it
     * is called.
     */
    private void getAllExam() {
        HashMap<String, String> map = new HashMap<>();
        map.put("studentId", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID"));
        map.put("token", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_TOKEN"));

        HissNetworkInterface.getInstance().getAllExam(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    public void onError(ApiException e) {
                        // Errors are only logged and leave no trace on screen.
                        Log.e(TAG, e.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        if (jsonObj != null) {
                            try {
                                // toString(4) pretty-prints the reply with four-space indentation
                                // before it is logged.
                                LongLog.Logout(jsonObj.toString(4));
                                // getJSONObject throws JSONException when data is missing or not
                                // an object, which the catch below prints.
                                if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                                    /*获取JsonObject中具体的数据*/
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
