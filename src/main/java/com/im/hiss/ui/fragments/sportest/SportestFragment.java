/*
 * Builds the sports-test tab screen: a title bar with no buttons, a tab strip and a ViewPager.
 * initTabLayoutWithViewPager fills one tab per entry in mTitles and one page for index 0 only. Tab
 * taps and page swipes keep each other in step through two listeners.
 */
package com.im.hiss.ui.fragments.sportest;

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
import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.customviews.TabEntity;
import com.im.hiss.ui.fragments.FragmentBundle;

import java.util.ArrayList;

/**
 * 体测标签页：标题栏、标签栏和其下的ViewPager。页面按mTitles的顺序排列，第0页是测试历史
 * (SportFragment1)，点开其中一次测试即显示该次的详情。
 */
public class SportestFragment extends BaseFragment {
    private final static String TAG = SportestFragment.class.getSimpleName();

    @BindView(R.id.id_hiss_title_bar)
    HissTitleBar titleBar;

    @BindView(R.id.tl_4)
    CommonTabLayout mTabLayout_2;

    @BindView(R.id.vp)
    ViewPager mViewPager;

    /**
     * Page list read by the pager adapter. getCount follows this list, while getPageTitle reads
     * mTitles by the same index.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Index i gives both the tab title and the pager page i.
     */
    private int[] mTitles = {R.string.str_sportest_tab_history};

    public static SportestFragment newInstance(FragmentBundle fb) {
        SportestFragment fragment = new SportestFragment();
        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sportest, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The views bound just above must exist before either init method runs.
        initTitleBar();
        initTabLayoutWithViewPager();
        return view;
    }

    /**
     * A top-level tab: neither a back button nor an option button.
     */
    private void initTitleBar() {
        titleBar.title.setText(getString(R.string.str_ha_bottom2_sports_test));
        titleBar.hideBack();
        titleBar.hideOption();
    }

    private void initTabLayoutWithViewPager() {
        // Both lists are cleared first, so rebuilding the view does not add the tabs and pages
        // twice.
        mFragments.clear();
        mTabEntities.clear();
        for (int i = 0; i < mTitles.length; i++) {
            // Only index 0 gets a page. A second title would add a tab but no page for it.
            if (i == 0) {
                mFragments.add(SportFragment1.newInstance(new FragmentBundle(null, null)));
            }
            mTabEntities.add(new TabEntity(getString(mTitles[i]), 0, 0));
        }
        mTabLayout_2.setTabData(mTabEntities);
        mTabLayout_2.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab tap to page. The page listener below sends swipes back to the tab strip.
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
                // Reselecting the current tab only writes a log line.
                Log.e(TAG, "onTabReselect " + position);
            }
        });
        // The pages are nested in this fragment, so they live in the child fragment manager.
        mViewPager.setAdapter(new SportPagerAdapter(getChildFragmentManager()));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTabLayout_2.setCurrentTab(position);
            }
        });
        mViewPager.setCurrentItem(0);
    }

    /**
     * Serves the pages held in mFragments by index.
     */
    private class SportPagerAdapter extends FragmentPagerAdapter {
        SportPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(mTitles[position]);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
