/*
 * Hosts two child fragments behind a two-tab SegmentTabLayout in the title bar:
 * ShopOrderBuyerFragment for tab 0 and ShopOrderSellerFragment for tab 1. onCreateView inflates
 * and binds the views, then initTitleBar wires the back button and the tabs and opens tab 0. Each
 * tab change goes through showContent to showContent0 or showContent1. Each of those first
 * recovers the child references by tag, then hides both children and adds or shows one, all in a
 * single transaction. Children are created on first selection and afterwards only hidden and
 * shown, so each keeps its own state while the other tab is in front.
 */
package com.im.hiss.ui.fragments.helper;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.utils.HissSpManager;
import cn.com.evlario.www.multilib.utils.KeyBoardUtils;
import cn.com.evlario.www.multilib.utils.LongLog;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;

import java.util.HashMap;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopOrderFragment extends BaseFragment {

    private static final String TAG =
            ShopOrderFragment.class.getSimpleName();

    /**
     * The FragmentBundle is stored as a Parcelable under "DATA_FROME_PARENT", and the arguments
     * survive recreation through setArguments.
     */
    public static ShopOrderFragment newInstance(FragmentBundle fb)
    {
        ShopOrderFragment fragment = new ShopOrderFragment();

        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }

    HomeActivity homeActivity;


    /**
     * Non-private because ShopOrderFragment_ViewBinding assigns these fields directly.
     */
    @BindView(R.id.id_shop_titlebar_back)
    ImageView ivBack;

    @BindView(R.id.id_shop_title_selector)
    SegmentTabLayout tabLayout;
    /**
     * Tab titles by index: showContent maps index 0 to the buyer child and index 1 to the seller
     * child, so the array order must match those cases.
     */
    private String[] mTitles = {"买家订单", "卖家订单"};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_shop_order
                ,container
                ,false);
        // Binding must come before initTitleBar, which dereferences ivBack and tabLayout.
        unbinder = ButterKnife.bind(this,view);

        homeActivity = (HomeActivity) getActivity();

        initTitleBar();
        return view;
    }

    private void initTitleBar() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is delegated to the host activity's normal back handling.
                getActivity().onBackPressed();
            }
        });
        tabLayout.setTabData(mTitles);
        tabLayout.setTextSelectColor(Color.parseColor("#6885E9"));
        tabLayout.setTextUnselectColor(Color.parseColor("#ffffff"));
        // onTabReselect is left empty: the child for the current tab is already shown, so nothing
        // needs to change.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                showContent(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        tabLayout.setCurrentTab(0);
        // Tab 0's content is shown directly, so the first child appears when the screen opens
        // without waiting for a tab selection.
        showContent(0);

    }


    void showContent(int position){
        // Only positions 0 and 1 have content; for example position 2 returns before any
        // transaction is started.
        if (position > 1 || position < 0) {
            return;
        }
        switch (position) {
            case 0:
                showContent0();
                // The soft keyboard is hidden through the activity window's decor view after each
                // switch, so a keyboard opened in one tab does not stay over the other.
                KeyBoardUtils.hideKeyBoard(BaseApplication.con, getActivity()
                        .getWindow().getDecorView());
                break;
            case 1:
                showContent1();
                KeyBoardUtils.hideKeyBoard(BaseApplication.con, getActivity()
                        .getWindow().getDecorView());
                break;
        }
    }



    /**
     * Null until tab 0 is first shown, or until restoreChildren finds a restored child by tag.
     */
    ShopOrderBuyerFragment buyerFragment;
    void showContent0(){
        FragmentManager fragmentManager =
                getChildFragmentManager();
        FragmentTransaction transaction =
                fragmentManager.beginTransaction();
        // Must run before hideAllFragment; otherwise, after recreation, the restored children
        // would stay visible and a duplicate would be added on top.
        restoreChildren(fragmentManager);
        hideAllFragment(transaction);
        // Example: open tab 0 and buyer is added; switch to tab 1, buyer is hidden and seller
        // added; back to tab 0, both are hidden and buyer is shown.
        if (buyerFragment == null) {
            buyerFragment = ShopOrderBuyerFragment
                    .newInstance(new FragmentBundle(null, null));
            // The class-name tag lets the child be found by tag, so after recreation the restored
            // copy is reused instead of adding a second one.
            transaction
                    .add(R.id.id_shop_content_root, buyerFragment,
                            ShopOrderBuyerFragment.class.getSimpleName());
        }
        else {
            transaction.show(buyerFragment);
        }
        // commit schedules the transaction on the main thread rather than running it immediately.
        transaction.commit();
    }

    ShopOrderSellerFragment sellerFragment;
    /**
     * Same steps as showContent0, applied to the seller child and its own class-name tag.
     */
    void showContent1()
    {
        FragmentManager fragmentManager =
                getChildFragmentManager();
        FragmentTransaction transaction =
                fragmentManager.beginTransaction();
        restoreChildren(fragmentManager);
        hideAllFragment(transaction);
        if (sellerFragment == null) {
            sellerFragment = ShopOrderSellerFragment
                    .newInstance(new FragmentBundle(null, null));
            transaction
                    .add(R.id.id_shop_content_root, sellerFragment,
                            ShopOrderSellerFragment.class.getSimpleName());
        }
        else {
            transaction.show(sellerFragment);
        }
        transaction.commit();
    }


    /**
     * After recreation the fields are null while the restored children are still in the manager;
     * they are found again by their class-name tags.
     */
    private void restoreChildren(FragmentManager fm) {
        // Only null fields are looked up, so a live reference is never replaced; if no child has
        // the tag, findFragmentByTag returns null and the caller adds a new child.
        if (buyerFragment == null) {
            buyerFragment = (ShopOrderBuyerFragment) fm
                    .findFragmentByTag(ShopOrderBuyerFragment.class.getSimpleName());
        }
        if (sellerFragment == null) {
            sellerFragment = (ShopOrderSellerFragment) fm
                    .findFragmentByTag(ShopOrderSellerFragment.class.getSimpleName());
        }
    }

    /**
     * Queues a hide for each child that exists and skips null ones, so it can run before either
     * child has been created.
     */
    public void hideAllFragment(FragmentTransaction transaction) {
        if (buyerFragment != null) {
            transaction.hide(buyerFragment);
        }
        if (sellerFragment != null) {
            transaction.hide(sellerFragment);
        }
    }


    /**
     * Sends the same request as the confirm fragment's helper: the stored member id as "studentId"
     * and the token, with the reply delivered on the main thread.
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
                                LongLog.Logout(jsonObj.toString(4));

                                // The reply is acted on only when "type" equals "success"; has()
                                // prevents getString from throwing when the key is missing.
                                if (jsonObj.has("type") &&
                                        jsonObj.getString("type")
                                                .equals("success"))
                                {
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
