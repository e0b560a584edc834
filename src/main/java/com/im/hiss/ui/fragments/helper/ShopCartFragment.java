/*
 * Shows the shopping cart screen. newInstance stores the parent's FragmentBundle in the arguments.
 * onCreateView inflates the layout, binds titleBar through ButterKnife, keeps the host
 * HomeActivity and sets a fixed title. getAllExam builds a request body from two stored preference
 * values, runs the request on an IO thread and handles the JSON reply on the main thread.
 */
package com.im.hiss.ui.fragments.helper;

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
import java.util.Map;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 购物车Fragment
 */

public class ShopCartFragment extends BaseFragment {
    private static final String TAG = ShopCartFragment.class.getSimpleName();

    @BindView(R.id.id_hiss_title_bar)
    HissTitleBar titleBar;

    /**
     * Cast from getActivity in onCreateView, so this fragment must be hosted by a HomeActivity or
     * the cast throws ClassCastException.
     */
    HomeActivity homeActivity;

    /**
     * Use this factory method to create a new instance of this fragment
     * using the provided parameters.
     *
     * @return A new instance of fragment ShopCartFragment.
     */
    public static ShopCartFragment newInstance(FragmentBundle fb) {
        ShopCartFragment fragment = new ShopCartFragment();
        // Arguments carry the bundle rather than a constructor parameter, because Android
        // recreates fragments through the no-argument constructor and restores only the arguments.
        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_cart, container, false);
        // Binding must come before initTitleBar, which dereferences the bound titleBar.
        unbinder = ButterKnife.bind(this, view);
        homeActivity = (HomeActivity) getActivity();

        initTitleBar();
        return view;
    }

    private void initTitleBar() {
        titleBar.title.setText("购物车");
    }


    /**
     * The request sends the member id and token stored in the HISS_SPORTS_TEST_SETTINGS
     * preferences under KEY_MEMBER_ID and KEY_TOKEN.
     */
    private void getAllExam() {
        Map<String, String> body = new HashMap();
        body.put("studentId", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID"));
        body.put("token", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_TOKEN"));
        HissNetworkInterface.getInstance()
                .getAllExam(body)
                .subscribeOn(Schedulers.io())               //在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())  //回到主线程去处理请求结果
                .subscribe(new NetApiCallback<JSONObject>() {     //处理请求结果实（相当于Callback）
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, e.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        // A reply is examined only when it is non-null and its "type" equals
                        // "success"; only then is the "data" object read, and a JSON error such as
                        // a missing or non-object "data" is caught and printed.
                        if (jsonObj != null) {
                            try {
                                // toString(4) pretty-prints the reply with four-space indentation
                                // before it is logged.
                                LongLog.Logout(jsonObj.toString(4));
                                if (jsonObj.has("type")) {
                                    if (jsonObj.getString("type").equals("success")) {
                                        jsonObj.getJSONObject("data");
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                });

    }
}
