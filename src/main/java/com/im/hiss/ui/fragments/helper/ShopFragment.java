/*
 * Builds the shop home screen: a title bar with a popup menu, three category buttons that each
 * open ShopDifferentGoodsFragment for one GoodsType, and a tab strip kept in step with a ViewPager
 * of child pages. onCreateView binds the views first, then sets up the title bar, the tabs and
 * pager, and the buttons, and schedules getAdverts after 666 ms. Tab clicks move the pager and
 * page changes move the tab strip, so the two stay in sync. mFragments and mTitles must have the
 * same length, because the adapter takes its page count from the one and its titles from the
 * other.
 */
package com.im.hiss.ui.fragments.helper;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.hissviews.HissSearchBar;
import cn.com.evlario.www.multilib.hissviews.HissTitleBar;
import cn.com.evlario.www.multilib.utils.HissSpManager;
import cn.com.evlario.www.multilib.utils.LongLog;

import com.flyco.animation.SlideEnter.SlideTopEnter;
import com.flyco.animation.SlideExit.SlideTopExit;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.model.GoodsType;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.customviews.HissPopupShopMain;
import com.im.hiss.ui.customviews.TabEntity;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.im.hiss.ui.fragments.SimpleCardFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 学店首页
 */

public class ShopFragment extends BaseFragment {

    private static final String TAG = ShopFragment.class.getSimpleName();

    @BindView(R.id.id_hiss_title_bar)
    HissTitleBar titleBar;
    @BindView(R.id.id_chat_main_search_bar)
    HissSearchBar searchBar;

    @BindView(R.id.id_shop_main_food_btn)
    LinearLayout foodBtn;
    @BindView(R.id.id_shop_main_old_product_btn)
    LinearLayout oldProductBtn;

    @BindView(R.id.id_shop_main_product_btn)
    LinearLayout productBtn;

    @BindView(R.id.tl_4)
    CommonTabLayout mTabLayout_2;
    @BindView(R.id.vp)
    ViewPager mViewPager;

    /**
     * Filled by initTabLayoutWithViewPager; MyPagerAdapter serves pages from here by position.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * String resource ids; each entry yields one tab and one page, so with these two entries there
     * are two tabs and two pages.
     */
    private int[] mTitles = {R.string.str_helper_shop_main_title1, R.string.str_helper_shop_main_title2};

    /**
     * Created anew each time the view is built, on top of the child fragment manager.
     */
    private MyPagerAdapter mAdapter;

    /**
     * Cast from getActivity, so the host must be a HomeActivity; the category buttons call
     * showOutsideFragment on it.
     */
    HomeActivity homeActivity;

    public ShopFragment() {
    }

    /**
     * Use this factory method to create a new instance of this fragment
     * using the provided parameters.
     *
     * @return A new instance of fragment ShopFragment.
     */
    public static ShopFragment newInstance(FragmentBundle fb) {
        ShopFragment fragment = new ShopFragment();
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
        View view = inflater.inflate(R.layout.fragment_shop, container, false);
        // Binding must happen before the init calls below, since each of them dereferences bound
        // fields.
        unbinder = ButterKnife.bind(this, view);
        homeActivity = (HomeActivity) getActivity();
        initTitleBar();

        initTabLayoutWithViewPager();

        initViews();


        // The advert request is deferred by 666 ms instead of being sent while the view is still
        // being built.
        loadDelay(666);
        return view;
    }

    private void loadDelay(long delayTime) {
        // The Handler uses the calling thread's looper, here the main thread from onCreateView, so
        // the Runnable runs on the main thread; an exception from getAdverts is caught and
        // printed.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    getAdverts();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, delayTime);
    }


    private void initTitleBar() {

        titleBar.title.setText("学店");
        // Kept final so the click listener can use the option icon as the popup's anchor.
        final ImageView ivTitleOption = titleBar.showImageOption();
        ivTitleOption.setImageResource(R.drawable.img_chat_plus);
        ivTitleOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is placed below the icon with a 20 by 10 pointer triangle and a white
                // bubble, and slides in from the top and back out to the top.
                new HissPopupShopMain(ShopFragment.this)
                        .gravity(Gravity.BOTTOM)
                        .anchorView(ivTitleOption)
                        .triangleWidth(20)
                        .triangleHeight(10)
                        .bubbleColor(Color.parseColor("#ffffff"))
                        .showAnim(new SlideTopEnter())
                        .dismissAnim(new SlideTopExit())
                        .show();
            }
        });
    }


    private void initViews() {
        // Each of the three buttons opens a ShopDifferentGoodsFragment for a different GoodsType,
        // passing that type's string under KEY_SHOW_GOOD_TYPE in a fresh bundle; the host activity
        // decides how it is shown.
        foodBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(ShopDifferentGoodsFragment.KEY_SHOW_GOOD_TYPE, GoodsType.FOOD.getStr());
                homeActivity.showOutsideFragment(ShopDifferentGoodsFragment.newInstance(new FragmentBundle(null, bundle)));

            }
        });

        productBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(ShopDifferentGoodsFragment.KEY_SHOW_GOOD_TYPE, GoodsType.SPECIAL_PRODUCT.getStr());
                homeActivity.showOutsideFragment(ShopDifferentGoodsFragment.newInstance(new FragmentBundle(null, bundle)));

            }
        });

        oldProductBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(ShopDifferentGoodsFragment.KEY_SHOW_GOOD_TYPE, GoodsType.OLD_PRODUCT.getStr());
                homeActivity.showOutsideFragment(ShopDifferentGoodsFragment.newInstance(new FragmentBundle(null, bundle)));
            }
        });
    }


    private void initTabLayoutWithViewPager() {
        // One page per entry in mTitles: index 0 is ShopPart1Fragment, 1 is ShopPart2Fragment, and
        // any further title gets a SimpleCardFragment. mFragments is cleared first, so a rebuilt
        // view gets exactly one page per title.
        mFragments.clear();
        for (int i = 0; i < mTitles.length; i++) {
            Log.e(TAG, "titleNumber = " + mTitles[i]);
            if (i == 0) {
                mFragments.add(ShopPart1Fragment.newInstance(new FragmentBundle(null, null)));
            } else if (i == 1) {
                mFragments.add(ShopPart2Fragment.newInstance(new FragmentBundle(null, null)));
            } else {
                mFragments.add(SimpleCardFragment.getInstance(getString(mTitles[i])));
            }
        }

        // Cleared before refilling so a rebuilt view does not add a second set of tabs; afterwards
        // there is exactly one tab per title.
        if (mTabEntities != null && mTabEntities.size() != 0) {
            mTabEntities.clear();
        }
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(getString(mTitles[i]), 0, 0));
        }

        mTabLayout_2.setTabData(mTabEntities);

        // Selecting a tab moves the pager to the same position; reselecting the current tab only
        // logs.
        mTabLayout_2.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                Log.e(TAG, "onTabSelect " + position);
                mViewPager.setCurrentItem(position);

            }

            @Override
            public void onTabReselect(int position) {
                Log.e(TAG, "onTabReselect " + position);

            }
        });


        // The child fragment manager is used because the pages are nested inside this fragment;
        // FragmentPagerAdapter keeps the pages it has added in that manager.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e(TAG, "addOnPageChangeListener position = " + position);

                mTabLayout_2.setCurrentTab(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts on the first page, matching the tab strip's first tab.
        mViewPager.setCurrentItem(0);
    }

    /**
     * Serves pages from mFragments and titles from mTitles at the same position; with two titles
     * getCount returns 2 and valid positions are 0 and 1.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {


        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            Log.e(TAG, "getCount" + mFragments.size());
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Log.e(TAG, "getPageTitle" + mTitles[position]);
            // Indexes mTitles directly, which holds only while it is as long as mFragments.
            return getString(mTitles[position]);
        }

        @Override
        public Fragment getItem(int position) {
            Log.e(TAG, "getItem" + position);
            // FragmentPagerAdapter calls this only when the child manager has no fragment yet for
            // that position, so the page returned is the one built in initTabLayoutWithViewPager.
            return mFragments.get(position);
        }
    }


    /**
     * Sends joinUserId and token taken from BaseApplication, unlike getAllExam, which reads them
     * from preferences; the reply is handled on the main thread.
     */
    private void getAdverts() {
        Map<String, String> body = new HashMap();
        body.put("joinUserId", BaseApplication.getID());
        body.put("token", BaseApplication.getToken());
        HissNetworkInterface.getInstance()
                .getAdverts(body)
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
                        // "data"; any JSON error, such as a missing "data" object, is caught and
                        // printed.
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


    /**
     * Reads the member id and token from the HISS_SPORTS_TEST_SETTINGS preferences, runs the
     * request on an IO thread and handles the reply on the main thread.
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
                        // The reply is pretty-printed to the log, and "data" is read only when
                        // "type" equals "success"; JSON errors are caught and printed.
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
