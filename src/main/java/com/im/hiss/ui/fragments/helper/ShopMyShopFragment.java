/*
 * Provides a fragment that inflates fragment_shop_my_shop, binds its title bar field through
 * Butter Knife and sets a fixed title text. onCreateView stores the unbinder in the inherited
 * field, casts the host to HomeActivity and only then calls initTitleBar, because the title bar is
 * null before binding. Its arguments carry a FragmentBundle under DATA_FROME_PARENT. getAllExam
 * sends the stored member id and token on an IO thread. It handles the JSON reply on the main
 * thread, logging it and reading data when type is success.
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

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopMyShopFragment extends BaseFragment{
    private final static String TAG = ShopMyShopFragment.class.getSimpleName();

    HomeActivity homeActivity;



    /**
     * The FragmentBundle is stored in the arguments Bundle, which Android keeps when it recreates
     * the fragment.
     */
    public static ShopMyShopFragment newInstance(FragmentBundle fb) {
        ShopMyShopFragment nextFragment  = new ShopMyShopFragment();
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
        View rootView = inflater.inflate(R.layout.fragment_shop_my_shop, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // ClassCastException if the hosting activity is not a HomeActivity.
        homeActivity = (HomeActivity)getActivity();

        // Must follow ButterKnife.bind, since initTitleBar dereferences titleBar, which bind
        // fills.
        initTitleBar();
        return rootView;
    }

    /**
     * init for UI
     */
    @BindView(R.id.id_hiss_title_bar)
    HissTitleBar titleBar;
    /**
     * Depends on titleBar being bound. Calling it before onCreateView's bind would throw
     * NullPointerException.
     */
    private void initTitleBar(){
        // The title is a fixed Chinese label written inline, not read from string resources.
        titleBar.title.setText("我的店铺");
    }

    /**
     * interfaces of Applicaiton
     */
    private void getAllExam() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // Reads member id and token from the HISS_SPORTS_TEST_SETTINGS store via HissSpManager,
        // and sends them under the keys studentId and token.
        paramsMap.put("studentId", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID"));
        paramsMap.put("token", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_TOKEN"));
        // The request runs on the IO scheduler and its callbacks are delivered on the main thread.
        HissNetworkInterface.getInstance().getAllExam(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    public void onError(ApiException e) {
                        // Logged only. The fragment's state is untouched.
                        Log.e(TAG, e.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        try{
                            if(jsonObj != null){
                                // Four-space pretty print for the long log. A JSONException here
                                // is caught below.
                                LongLog.Logout(jsonObj.toString(4));

                                // has() keeps getString from throwing on a missing type. Only a
                                // success reply goes on to read data.
                                if(jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                                    // Throws, into the catch, if data is missing or is not an
                                    // object.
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
