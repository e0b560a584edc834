/*
 * Hosts five child fragments behind a bottom tab bar, all placed in one container, and shows
 * exactly one of them at a time. onCreateView binds the views and then calls initTabLayout. That
 * method builds the tabs, wires the selection listener and reopens the tab number that
 * HomeActivity holds. Tab positions from the layout are zero-based. showTab takes one-based
 * numbers 1 to 5. Each showTabN creates its child on first use and tags it with the child's class
 * simple name. After that it only hides and shows the child. onCreate uses those same tags to find
 * restored children again after re-creation.
 */
package com.im.hiss.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.utils.KeyBoardUtils;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.customviews.TabEntity;
import com.im.hiss.ui.fragments.chat.ChatFragment;
import com.im.hiss.ui.fragments.helper.HelperFragment;
import com.im.hiss.ui.fragments.mainpage.MainFragment;
import com.im.hiss.ui.fragments.more.MoreMainFragment;
import com.im.hiss.ui.fragments.sportest.SportestFragment;

import java.util.ArrayList;

public class GeneralFragment extends BaseFragment {
    private static final String TAG = GeneralFragment.class.getSimpleName();

    /**
     * Set in onCreateView before initTabLayout runs, because both the listener and the initial tab
     * call into it. The cast throws if the host activity is not a HomeActivity.
     */
    HomeActivity homeActivity;

    /**
     * Each field is null until its tab is first shown, or until onCreate finds a restored instance
     * by tag.
     */
    BaseFragment sportestFragment,mainFragment,helperFragment,meFragment,chatFragment;

    @BindView(R.id.id_tl_1)
    CommonTabLayout mTabLayout_1;

    /**
     * The icon and title arrays are parallel. Index i in each one describes tab position i, and
     * initTabLayout loops over mTitles.length, so all three arrays must have the same length.
     */
    private int[] mIconSelectIds = {
            R.drawable.tab_home_select, R.drawable.tab_sport_select,
            R.drawable.tab_speech_select, R.drawable.tab_contact_select,
            R.drawable.tab_more_select};
    private int[] mIconUnselectIds = {
            R.drawable.tab_home_unselect, R.drawable.tab_sport_unselect,
            R.drawable.tab_speech_unselect, R.drawable.tab_contact_unselect,
            R.drawable.tab_more_unselect};
    private int[] mTitles={R.string.str_ha_bottom1_home, R.string.str_ha_bottom2_sports_test, R.string.str_ha_bottom3_message,
            R.string.str_ha_bottom4_helper, R.string.str_ha_bottom5_more};

    /**
     * Refilled by every initTabLayout call.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>();



    /**
     * Stores the FragmentBundle in the arguments under the key "DATA_FROME_PARENT".
     */
    public static GeneralFragment newInstance(FragmentBundle fb) {
        GeneralFragment fragment = new GeneralFragment();

        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The child FragmentManager restores its children by itself. Rebinding the fields through
        // the tags used in showTabN stops showTab from adding a second copy of a tab.
        if (savedInstanceState != null) {
            mainFragment = (BaseFragment) getChildFragmentManager().findFragmentByTag(MainFragment.class.getSimpleName());
            sportestFragment = (BaseFragment) getChildFragmentManager().findFragmentByTag(SportestFragment.class.getSimpleName());
            chatFragment = (BaseFragment) getChildFragmentManager().findFragmentByTag(ChatFragment.class.getSimpleName());
            helperFragment = (BaseFragment) getChildFragmentManager().findFragmentByTag(HelperFragment.class.getSimpleName());
            meFragment = (BaseFragment) getChildFragmentManager().findFragmentByTag(MoreMainFragment.class.getSimpleName());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general, container, false);
        // Binding comes first so that mTabLayout_1 is set before initTabLayout uses it.
        unbinder = ButterKnife.bind(this, view);

        homeActivity= (HomeActivity) getActivity();

        initTabLayout();

        return view;
    }

    /**
     * Only queues a hide for each child that exists, skipping nulls. The caller adds its own show
     * or add and then commits.
     */
    public void hideAllFragment(FragmentTransaction transaction) {
        if (mainFragment != null) {
            transaction.hide(mainFragment);
        }
        if (sportestFragment != null) {
            transaction.hide(sportestFragment);
        }
        if (helperFragment != null) {
            transaction.hide(helperFragment);
        }
        if (chatFragment != null) {
            transaction.hide(chatFragment);
        }
        if (meFragment != null) {
            transaction.hide(meFragment);
        }
    }

    private void initTabLayout() {
        // onCreateView runs again whenever the view is recreated. Without this clear, a second run
        // would leave 10 entries for 5 tabs.
        if(mTabEntities!=null&&mTabEntities.size()!=0)
            mTabEntities.clear();
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(getString(mTitles[i]), mIconSelectIds[i], mIconUnselectIds[i]));
        }

        mTabLayout_1.setTabData(mTabEntities);
        mTabLayout_1.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                Log.e(TAG, "onTabSelect " + position);
                // Converts the zero-based position to a tab number; for example, position 2
                // becomes showTab(3), the chat tab. Because showTab assigns the field
                // synchronously, the field passed below is non-null even on the first selection.
                showTab(position + 1);
                switch (position) {
                    case 0:
                        homeActivity.setTemporaryNum(position + 1, mainFragment);
                        break;
                    case 1:
                        homeActivity.setTemporaryNum(position + 1, sportestFragment);
                        break;
                    case 2:
                        homeActivity.setTemporaryNum(position + 1, chatFragment);
                        break;
                    case 3:
                        homeActivity.setTemporaryNum(position + 1, helperFragment);
                        break;
                    case 4:
                        homeActivity.setTemporaryNum(position + 1, meFragment);
                        break;
                }
                homeActivity.redirectSelectedFragment(position + 1);
            }

            @Override
            public void onTabReselect(int position) {
                Log.e(TAG, "onTabReselect " + position);
            }
        });
        // Reopens the tab number that HomeActivity remembers, so a rebuilt view returns to the
        // same tab. A number outside 1 to 5 shows nothing.
        showTab(homeActivity.getTemporaryNum());
        homeActivity.redirectSelectedFragment(homeActivity.getTemporaryNum());
    }

    void showTab(int index) {
        // Rejects any number outside the one-based range 1 to 5.
        if(index>5 || index<1)
            return;

        switch (index) {
            case 1:
                showTab1();
                break;
            case 2:
                showTab2();
                break;
            case 3:
                showTab3();
                break;
            case 4:
                showTab4();
                break;
            case 5:
                showTab5();
                break;
        }
        KeyBoardUtils.hideKeyBoard(getContext(),this.getView());
    }

    void showTab1() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // Hiding every existing child first leaves only the target visible once the transaction
        // commits.
        hideAllFragment(transaction);

        // On the first show the child is added under its class simple name, the tag onCreate looks
        // up. Later calls only show the existing instance.
        if (mainFragment == null) {
            mainFragment = MainFragment.newInstance(new FragmentBundle(null, null));
            transaction.add(R.id.id_firstFragContainer, mainFragment, MainFragment.class.getSimpleName());
        }else{
            transaction.show(this.mainFragment);
        }

        transaction.commit();
    }

    /**
     * Follows the same hide, then add-or-show pattern as showTab1, for the sports test tab.
     */
    void showTab2() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        hideAllFragment(transaction);
        if (sportestFragment == null) {
            sportestFragment = SportestFragment.newInstance(new FragmentBundle(null, null));
            transaction.add(R.id.id_firstFragContainer, sportestFragment, SportestFragment.class.getSimpleName());
        }else{
            transaction.show(this.sportestFragment);
        }
        transaction.commit();

    }

    void showTab3() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        hideAllFragment(transaction);
        if (chatFragment == null) {
            chatFragment = ChatFragment.newInstance(new FragmentBundle(null, null));
            transaction.add(R.id.id_firstFragContainer, chatFragment, ChatFragment.class.getSimpleName());
        }else{
            transaction.show(this.chatFragment);
        }
        transaction.commit();
    }

    void showTab4() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        hideAllFragment(transaction);
        if (helperFragment == null) {
            helperFragment = HelperFragment.newInstance(new FragmentBundle(null, null));
            transaction.add(R.id.id_firstFragContainer, helperFragment, HelperFragment.class.getSimpleName());
        }else{
            transaction.show(this.helperFragment);
        }
        transaction.commit();
    }

    void showTab5() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        hideAllFragment(transaction);
        if (meFragment == null) {
            meFragment = MoreMainFragment.newInstance(new FragmentBundle(null, null));
            transaction.add(R.id.id_firstFragContainer, meFragment, MoreMainFragment.class.getSimpleName());
        }else{
            transaction.show(this.meFragment);
        }
        transaction.commit();

    }
}
