/*
 * Lets the user pick group members, from the logged-in user's friends, for a GroupCreateFragment.
 * onCreate keeps the inherited parent when it is a GroupCreateFragment. onCreateView binds the
 * views, sets the title, and fills the recycler view through checkoutAllUnselectedFriends. That
 * method reads the current user's friends from the local database and drops those the parent lists
 * as existing group members. It marks as checked those already in the parent's pending list. The
 * adapter is built once with the parent and that list.
 */
package com.im.hiss.ui.fragments.chat;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.db.DbGetChatGroupMembers;
import cn.com.evlario.www.multilib.db.DbGetFriends;
import cn.com.evlario.www.multilib.db.DbGetFriendsDao;
import cn.com.evlario.www.multilib.db.HissDbManager;
import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.adapter.MemberSelectionAdapter;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupMemberSelectionFragment extends BaseFragment {

    private static final String TAG = GroupMemberSelectionFragment.class.getSimpleName();

    @BindView(R.id.id_hiss_title_bar)
    HissTitleBar titleBar;
    @BindView(R.id.id_group_member_selection_recyclerview)
    RecyclerView recyclerView;

    HomeActivity homeActivity;

    ArrayList<DbGetFriends> beans = new ArrayList<>();

    public static GroupMemberSelectionFragment newInstance(FragmentBundle fb) {

        GroupMemberSelectionFragment fragment = new GroupMemberSelectionFragment();

        Bundle args = new Bundle();

        args.putParcelable("DATA_FROME_PARENT", fb);

        fragment.setArguments(args);

        return fragment;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen needs a GroupCreateFragment parent. Otherwise parentInstance stays null, and
        // checkoutAllUnselectedFriends dereferences it when the view is created.
        if(parent instanceof GroupCreateFragment) {
            parentInstance = (GroupCreateFragment)parent;
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_chat_member_selection, container, false);

        unbinder = ButterKnife.bind(this, view);

        homeActivity = (HomeActivity) getActivity();

        initTitleBar();

        initRecyclerView();

        return view;

    }

    private void initTitleBar() {

        titleBar.title.setText("选择成员");
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        titleBar.hideOption();

    }

    GroupCreateFragment parentInstance;


    MemberSelectionAdapter adapter;

    private void initRecyclerView() {

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The same list object is cleared and refilled rather than replaced. A recreated view
        // therefore works with the list that was handed to the adapter when it was first built.
        if(beans == null) {
            beans = new ArrayList<>();
        } else {
            beans.clear();
        }

        beans.addAll(checkoutAllUnselectedFriends());


        // The adapter is created only for the first view of this fragment instance. Later views
        // reattach the same adapter.
        if(adapter == null) {

            adapter = new MemberSelectionAdapter(parentInstance, beans);

        }

        recyclerView.setAdapter(adapter);

    }

    /**
     * check out all friends data, user be friendly to handle with `UI'
     *
     * @return friends list
     */

    private ArrayList<DbGetFriends> checkOutFriendsData() {

        ArrayList<DbGetFriends> beans = new ArrayList<>();

        DbGetFriendsDao dao = HissDbManager.getDaoSession(BaseApplication.con).getDbGetFriendsDao();

        // Only rows whose LoginUserId matches the current BaseApplication ID are returned, so
        // friends stored for other accounts on the device are excluded.
        List<DbGetFriends> friends = dao.queryBuilder().where(DbGetFriendsDao.Properties.LoginUserId.eq(BaseApplication.getID())).list();

        for(DbGetFriends i : friends) {
            beans.add(i);
        }

        return beans;

    }

    /**
     * Linear search that matches by friend ID with equals. It returns false for an empty member
     * list. Each friend is compared against the whole list, so filtering costs friends times
     * members comparisons.
     */
    private boolean isMemberInHistory(DbGetFriends item, List<DbGetChatGroupMembers> allGroupMembers) {

        boolean ret = false;

        for(DbGetChatGroupMembers bean: allGroupMembers) {

            if(bean.getFriendId().equals(item.getFriendId())) {
                ret = true;
                break;
            }

        }

        return ret;

    }

    /**
     * checkout data from parent database and context
     *
     * @return a dedicated struct that to user friendly shows
     */

    private ArrayList<DbGetFriends> checkoutAllUnselectedFriends() {

        ArrayList<DbGetFriends> allBeans = checkOutFriendsData();

        List<DbGetChatGroupMembers> historyBeans = parentInstance.checkoutAllGroupMembers();

        List<DbGetChatGroupMembers> tempArrayList = parentInstance.getFriendsArrayList();

        Iterator<DbGetFriends> iterator = allBeans.iterator();

        while (iterator.hasNext()){



            DbGetFriends friend = iterator.next();

            // Removal goes through the iterator so the list can shrink during the loop without a
            // ConcurrentModificationException. For example, with friends A, B and C, existing
            // members {A} and pending {C}, the result is B unchecked and C checked. A friend in
            // both lists is removed, never flagged.
            if(isMemberInHistory(friend, historyBeans)) {
                iterator.remove();
                continue;
            }
            if(isMemberInHistory(friend, tempArrayList)) {
                friend.setCheckFlag(true);
            } else {
                friend.setCheckFlag(false);
            }

        }

        return allBeans;

    }


}
