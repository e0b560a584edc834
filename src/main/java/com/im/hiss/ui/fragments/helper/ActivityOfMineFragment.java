/*
 * Shows three pages of the user's own activities in a ViewPager under a CommonTabLayout.
 * onCreateView binds the views, sets up the title bar, then builds one page fragment and one tab
 * entry for each entry of mTitles. Selecting a tab moves the pager, and swiping the pager selects
 * the matching tab, so the two stay in step. MyPagerAdapter serves the prebuilt fragments through
 * the child fragment manager and takes page titles from mTitles.
 */
package com.im.hiss.ui.fragments.helper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.customviews.TabEntity;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.im.hiss.ui.fragments.SimpleCardFragment;

import java.util.ArrayList;

/**
 * 与我相关的活动，有三个标签
 */

public class ActivityOfMineFragment extends BaseFragment {
    // 获取Class的名字
    private final static String TAG = ActivityOfMineFragment.class.getSimpleName();

    @BindView(R.id.id_hiss_title_bar)
    HissTitleBar titleBar;

    @BindView(R.id.tl_4)
    CommonTabLayout mTabLayout_2;

    @BindView(R.id.vp)
    ViewPager mViewPager;

    HomeActivity homeActivity;

    /**
     * Parallel to mTitles: the page at index i has the title mTitles[i], and mTabEntities follows
     * the same order.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private MyPagerAdapter mAdapter;
    /**
     * String resource ids. Its length sets the number of pages and tabs, three here.
     */
    private int[] mTitles =
            {
                    R.string.str_helper_my_activity_i_start,
                    R.string.str_helper_my_activity_i_join,
                    R.string.str_helper_my_activity_i_comment
            };


    public static ActivityOfMineFragment newInstance(FragmentBundle fb) {
        ActivityOfMineFragment fra = new ActivityOfMineFragment();
        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        fra.setArguments(args);
        return fra;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_helper_activity_of_mine, container, false);
        unbinder = ButterKnife.bind(this, view);

        homeActivity = (HomeActivity) this.getActivity();

        initTitleBar();
        initTabLayoutWithViewPager();

        return view;
    }

    private void initTitleBar() {
        //设置标题文本
        titleBar.title.setText("\u4e0e\u6211\u76f8\u5173\u7684\u6d3b\u52a8");

        // or set default back event here
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // 或者不要这个按钮
        titleBar.hideOption();
    }

    private void initTabLayoutWithViewPager() {
        // Cleared first because onCreateView can run again on the same instance. Without it, the
        // pages would be added a second time.
        mFragments.clear();
        for (int i=0; i<mTitles.length; i++) {
            Log.e(TAG, "titleNumber = " + mTitles[i]);
            // Indices 0, 1 and 2 map to Part1, Part2 and Part3. The SimpleCardFragment branch is
            // reached only if mTitles has more than three entries.
            if (i == 0) {
                mFragments.add(ActivityOfMinePart1Fragment.newInstance(new FragmentBundle(null, null)));
            }
            else if (i == 1){
                mFragments.add(ActivityOfMinePart2Fragment.newInstance(new FragmentBundle(null, null)));
            }
            else if (i == 2){
                mFragments.add(ActivityOfMinePart3Fragment.newInstance(new FragmentBundle(null, null)));
            }
            else {
                mFragments.add(SimpleCardFragment.getInstance(getString(mTitles[i])));
            }
        }

        if (mTabEntities != null && mTabEntities.size() != 0) {
            mTabEntities.clear();
        }
        for (int i=0; i<mTitles.length; i++) {
            mTabEntities.add(new TabEntity(getString(mTitles[i]), 0, 0));
        }

        mTabLayout_2.setTabData(mTabEntities);
        // A tab click moves the pager to the same index. Reselecting the current tab is only
        // logged.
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

        // The child fragment manager is used because the pages are nested inside this fragment.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e(TAG, "addOnPageChangeListener position = " + position);
                // Keeps the tab strip on the page the user swiped to.
                mTabLayout_2.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setCurrentItem(0);
    }

    /**
     * Page count and order come straight from mFragments, and titles are looked up from mTitles by
     * position, so both lists must have the same length.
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
            return getString(mTitles[position]);
        }

        @Override
        public Fragment getItem(int position) {
            Log.e(TAG, "getItem" + position);
            // Returns the instance that was created up front. FragmentPagerAdapter asks for it
            // only when it holds no fragment for that position yet.
            return mFragments.get(position);
        }
    }


}
