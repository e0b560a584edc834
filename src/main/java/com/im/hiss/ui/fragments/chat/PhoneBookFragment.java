/*
 * Shows the signed-in user's friends as a list read from the local database and sorted by first
 * letter. A search bar narrows the list by name, a letter side bar jumps to a section, and three
 * entry rows open the new-friend, group-chat and tag-management screens. onCreateView binds the
 * views, loads the data, then wires the adapter, the side bar and the new-friend badge. The live
 * fragment is kept in a static field so other code can call refreshFriendList and
 * showNewFriendSign without a reference; both do nothing when no fragment is alive. Loading and
 * filtering refill one list object that the adapter holds, so adapter notifications reflect the
 * new contents.
 */
package com.im.hiss.ui.fragments.chat;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.evlario.www.multilib.common.HissNotificationType;
import cn.com.evlario.www.multilib.db.DbGetFriends;
import cn.com.evlario.www.multilib.db.DbGetFriendsDao;
import cn.com.evlario.www.multilib.db.HissDbManager;
import cn.com.evlario.www.multilib.hissviews.HissSearchBar;
import cn.com.evlario.www.multilib.utils.FontHelper;
import cn.com.evlario.www.multilib.utils.HissNotification;
import cn.com.evlario.www.multilib.utils.HissSpManager;

import com.gjiazhe.wavesidebar.WaveSideBar;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.adapter.FriendsRecyclerViewAdapter;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class PhoneBookFragment extends BaseFragment {
    /**
     * Set in onCreateView and cleared in onDestroy; the static helpers act only while it is
     * non-null.
     */
    private static PhoneBookFragment instance;
    private static final String TAG = PhoneBookFragment.class.getSimpleName();
    HomeActivity homeActivity;

    @BindView(R.id.id_chat_main_search_bar)
    HissSearchBar searchBar;

    @BindView(R.id.id_phone_book_new_friend_lo)
    LinearLayout llNewFriend;

    @BindView(R.id.id_phone_book_group_chat_lo)
    LinearLayout llGroupChat;

    @BindView(R.id.id_phone_book_tag_management_lo)
    LinearLayout llTagManagement;

    @BindView(R.id.id_phone_book_new_friend_icon)
    TextView llNewFriendIcon;

    @BindView(R.id.id_phone_book_group_chat_icon)
    TextView llGroupChatIcon;

    @BindView(R.id.id_phone_book_tag_management_icon)
    TextView llTagManagementIcon;

    @OnClick(R.id.id_phone_book_new_friend_lo)
    void newFriend() {
        // The new-friend flag is cleared before initSignView runs, so that call reads false and
        // sets the badge number to 0.
        homeActivity.showOutsideFragment(PhoneBookNewFriendsFragment.newInstance(new FragmentBundle(null, null)));
        HissSpManager.setBooleanValue(BaseApplication.con, "HISS_SPORTS_TEST_SETTINGS", "KEY_NEW_FRIEND_SIGN", false);
        initSignView();
        // Cancels posted notifications for friend-add and group-add requests and their responses;
        // a failure is printed and does not stop the new screen from opening.
        try {
            HissNotification.cancel(BaseApplication.con, HissNotificationType.FriendAdd);
            HissNotification.cancel(BaseApplication.con, HissNotificationType.FriendAddResp);
            HissNotification.cancel(BaseApplication.con, HissNotificationType.GroupAdd);
            HissNotification.cancel(BaseApplication.con, HissNotificationType.GroupAddResp);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @OnClick(R.id.id_phone_book_group_chat_lo)
    void groupChat() {
        homeActivity.showOutsideFragment(PhoneBookGroupChatFragment.newInstance(new FragmentBundle(null, null)));
    }

    @OnClick(R.id.id_phone_book_tag_management_lo)
    void tagManagement() {
        homeActivity.showOutsideFragment(PhoneBookTagManagementFragment.newInstance(new FragmentBundle(null, null)));
    }

    @BindView(R.id.id_login_contacts)
    RecyclerView rvContacts;
    @BindView(R.id.side_bar)
    WaveSideBar sideBar;

    FriendsRecyclerViewAdapter recyclerViewAdapter;

    private ArrayList<DbGetFriends> friendsArrayList = new ArrayList<>();
    /**
     * Empty means no filter. The search bar sets it, and filterAction reads it on every reload.
     */
    private String filterText = "";

    public static PhoneBookFragment newInstance(FragmentBundle fb) {
        PhoneBookFragment fragment = new PhoneBookFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_phone_book, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Published here so the static helpers can reach this fragment once its views are bound.
        instance = this;
        homeActivity = (HomeActivity) getActivity();
        initSearchView();
        initDataSet();
        initRecylerView();
        initSideBar();
        initSignView();
        FontHelper.injectFont(llNewFriendIcon);
        FontHelper.injectFont(llGroupChatIcon);
        FontHelper.injectFont(llTagManagementIcon);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    private void initSearchView() {
        searchBar.setOnSearchAction(new HissSearchBar.OnSearchAction() {
            @Override
            public void onSearch() {
                // refreshFriendList goes through the static instance, which is this fragment while
                // its view exists.
                PhoneBookFragment.this.filterText = searchBar.getEditText().getText().toString();
                refreshFriendList();
            }

            @Override
            public void onFocused() {

            }

            @Override
            public void onLoseFocus() {

            }

            @Override
            public void onCancel() {
                PhoneBookFragment.this.filterText = "";
                refreshFriendList();
            }
        });
        searchBar.setHintText("搜索");
    }

    /**
     * Keeps users whose real name contains filterText as a case-sensitive substring; an empty
     * filter returns the input list itself. For example, with filterText "an", "Ivan" is kept and
     * "Anna" is dropped, since "Anna" contains only "An".
     */
    private List<DbGetFriends> filterAction(List<DbGetFriends> beforeFilter) {
        if (!TextUtils.isEmpty(filterText)) {
            List<DbGetFriends> afterFilter = new ArrayList<>();
            for (DbGetFriends user : beforeFilter) {
                if (user.getRealName().contains(filterText)) {
                    afterFilter.add(user);
                }
            }
            return afterFilter;
        }
        return beforeFilter;
    }

    private void initDataSet() {
        if(friendsArrayList == null) {
            friendsArrayList = new ArrayList<>();
        }else {
            //防止重复
            friendsArrayList.clear();
        }

        // Only friends whose LoginUserId equals the current user's id are read, in ascending
        // FirstLetter order. The side bar scan relies on this order to find the first friend of
        // each letter.
        DbGetFriendsDao dao = HissDbManager.getDaoSession(BaseApplication.con).getDbGetFriendsDao();
        List<DbGetFriends> list = dao.queryBuilder()
                .where(DbGetFriendsDao.Properties.LoginUserId.eq(BaseApplication.getID()))
                .orderAsc(DbGetFriendsDao.Properties.FirstLetter).list();
        // The same list instance is cleared and refilled instead of replaced because the adapter
        // was built on this object; a new list would leave the adapter showing the old data.
        friendsArrayList.addAll(filterAction(list));
    }

    /**
     * Reloads from the database with the current filter and then tells the adapter that the whole
     * data set changed. Any exception is printed and ignored.
     */
    public static void refreshFriendList() {
        try {
            if(instance != null) {
                instance.initDataSet();
                instance.recyclerViewAdapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initRecylerView() {
        // 设置布局管理器
        rvContacts.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 设置adapter
        recyclerViewAdapter = new FriendsRecyclerViewAdapter(friendsArrayList);
        recyclerViewAdapter.setOnItemClickLitener(new FriendsRecyclerViewAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
                Log.e(TAG, "@@@@@onItemClick " + position);
                Bundle bundle = new Bundle();
                // position indexes friendsArrayList, which holds only the friends that passed the
                // filter, matching what the adapter shows. The friend id reaches
                // PersonalInfoFragment under "KEY_SCANN_RESULT_ID".
                bundle.putString("KEY_SCANN_RESULT_ID",friendsArrayList.get(position).getFriendId());

                homeActivity.showOutsideFragment(PersonalInfoFragment.newInstance(new FragmentBundle(null, bundle)));
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Long clicks are only logged.
                Log.e(TAG, "#####onItemLongClick " + position);
            }
        });
        rvContacts.setAdapter(recyclerViewAdapter);
    }

    private void initSideBar() {
        sideBar.setTextColor(Color.BLACK);
        sideBar.setMaxOffset(100);
        sideBar.setPosition(0);
        sideBar.setTextAlign(0);
        sideBar.setLazyRespond(false);

        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // Scroll to the first friend whose initial matches the selected index
                for (int i = 0; i < friendsArrayList.size(); i++) {
                    // Because the list is sorted by FirstLetter, the first match is the top of
                    // that letter's section, and an offset of 0 places it at the top of the
                    // visible list. If no friend has that letter, nothing scrolls.
                    if (friendsArrayList.get(i).getFirstLetter().equals(index)) {
                        ((LinearLayoutManager) rvContacts.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                        break;
                    }
                }
            }
        });
    }
    /**
     * Kept so a later initSignView call can hide the badge by setting its number to 0; it stays
     * null until the new-friend flag has been seen as true.
     */
    private Badge badge;

    /**
     * Lets code outside the fragment redraw the new-friend badge after the stored flag changes; it
     * does nothing when no fragment is alive.
     */
    public static void showNewFriendSign() {
        try {
            if(instance != null) {
                instance.initSignView();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initSignView() {
        try {
            // Flag stored through HissSpManager under "KEY_NEW_FRIEND_SIGN"; newFriend sets it to
            // false.
            boolean hasNewFriend = HissSpManager.getBooleanValue(BaseApplication.con, "HISS_SPORTS_TEST_SETTINGS", "KEY_NEW_FRIEND_SIGN");
            if (hasNewFriend) {
                // A new badge view is bound to the new-friend row each time the flag reads true.
                badge = new QBadgeView(getContext()).bindTarget(llNewFriend);
                setupBadge(badge);
            } else {
                if (badge != null) {
                    badge.setBadgeNumber(0);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    private void setupBadge(Badge badge) {

        badge.setBadgeBackgroundColor(Color.parseColor("#AC262D"));
        badge.setBadgeGravity(Gravity.END | Gravity.TOP);
        badge.setGravityOffset(20, 20, true);
        // In QBadgeView a negative number draws a plain dot with no count, while 0, as used in
        // initSignView, hides the badge.
        badge.setBadgeNumber(-1);
    }
}
