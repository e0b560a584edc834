/*
 * Shows goods of one GoodsType chosen by the caller. The caller puts the type's string under
 * KEY_SHOW_GOOD_TYPE in the bundle wrapped by a FragmentBundle. onCreate turns that string back
 * into a GoodsType, and onCreateView inflates the layout, binds titleBar and sets the title from
 * that type. getAllExam builds a request from stored preference values, runs it on an IO thread
 * and handles the JSON reply on the main thread.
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
import com.im.hiss.model.GoodsType;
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
 * 不同商品商店
 */

public class ShopDifferentGoodsFragment extends BaseFragment {

    private static final String TAG = ShopDifferentGoodsFragment.class.getSimpleName();

    /**
     * Key under which ShopFragment's category buttons put GoodsType.getStr(), and which onCreate
     * reads back to pick the type.
     */
    public static final String KEY_SHOW_GOOD_TYPE = "KEY_SHOW_GOOD_TYPE";
    @BindView(R.id.id_hiss_title_bar)
    HissTitleBar titleBar;

    HomeActivity homeActivity;

    /**
     * Stays null when the argument is absent or cannot be converted; initTitleBar then leaves the
     * title bar as inflated.
     */
    private GoodsType goodsType;

    public ShopDifferentGoodsFragment() {
    }

    /**
     * Use this factory method to create a new instance of this fragment
     * using the provided parameters.
     *
     * @return A new instance of fragment ShopDifferentGoodsFragment.
     */
    public static ShopDifferentGoodsFragment newInstance(FragmentBundle fb) {
        ShopDifferentGoodsFragment fragment = new ShopDifferentGoodsFragment();
        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Any exception thrown by this lookup chain is printed and leaves goodsType null, so
            // creation continues without a type.
            goodsType = GoodsType.getGoodTypeByStr(dataFromParent.getBundle().getString(KEY_SHOW_GOOD_TYPE));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_different_goods, container, false);
        unbinder = ButterKnife.bind(this, view);
        homeActivity = (HomeActivity) getActivity();

        initTitleBar();
        return view;
    }

    private void initTitleBar() {
        // Without a type there is no title text, and the back action and hidden option are not set
        // either.
        if (goodsType == null) {
            return;
        }
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is delegated to the host HomeActivity; any exception it throws is ignored.
                try {
                    homeActivity.onBackPressed();
                } catch (Exception e) {

                }
            }
        });
        titleBar.title.setText(goodsType.getStr());
        // The option area of the bar is hidden on this screen.
        titleBar.hideOption();


    }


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
                        // Only a non-null reply whose "type" is "success" reaches the read of
                        // "data"; any JSON error is caught and printed.
                        if (jsonObj != null) {
                            try {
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
