/*
 * Lets the user pick friends from the logged-in user's locally stored friend list and hands the
 * picks back to the parent AddOrEditTabFragment. onCreate reads the parent from the target
 * fragment and a type flag from the parent's bundle. onCreateView then builds the title bar, loads
 * the friends sorted by first letter and pre-checks those already in the parent's list when type
 * is 1, and finally wires the letter side bar and the RecyclerView. isMemberChecked runs parallel
 * to friendsArrayList and is exposed to the adapter, which is given this fragment. On save, the
 * checked entries become FriendsInvisibleBean objects for the parent, and the fragment pops back.
 */
package com.im.hiss.ui.fragments.helper;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.db.DbGetFriends;
import cn.com.evlario.www.multilib.db.DbGetFriendsDao;
import cn.com.evlario.www.multilib.db.HissDbManager;
import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.gjiazhe.wavesidebar.WaveSideBar;
import com.im.hiss.httpbean.FriendsInvisibleBean;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.adapter.ChooseMembersRecyclerViewAdapter;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;

import java.util.ArrayList;
import java.util.List;

public class ChooseMembersFragment extends BaseFragment{

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.side_bar)
    WaveSideBar sideBar;
    @BindView(R.id.title_bar_view)
    HissTitleBar titleBar;

    private HomeActivity homeActivity;

    private ChooseMembersRecyclerViewAdapter recyclerViewAdapter;   //创建RecycleView的适配器实例

    private ArrayList<DbGetFriends> friendsArrayList = new ArrayList<>();
    public ArrayList<Boolean> isMemberChecked = new ArrayList<>();  //每个好友是否被选中，与friendsArrayList一一对应

    public ArrayList<FriendsInvisibleBean> friendsInvisibleList = new ArrayList<>();

    /**
     * The parent's current list, fetched in initDataSet; it is only read when type is 1.
     */
    List<FriendsInvisibleBean> data;
    /**
     * Read from the parent's bundle under "type"; only the value 1 turns on pre-checking.
     */
    private int type;
    private AddOrEditTabFragment addOrEditTabFragment;


    /**
     * Keeps the parent as this fragment's target, which the fragment manager restores with it;
     * onCreate reads it back for initDataSet and the save button.
     */
    public static ChooseMembersFragment newInstance(FragmentBundle fb) {
        ChooseMembersFragment fragment = new ChooseMembersFragment();
        Bundle args = new Bundle();
        fragment.setTargetFragment(fb.getMyself(), 0);
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获得HomeActivity实例
        homeActivity = (HomeActivity) getActivity();
        // The target set in newInstance must be an AddOrEditTabFragment, or this cast throws
        // ClassCastException.
        addOrEditTabFragment = (AddOrEditTabFragment) getTargetFragment();
        type = dataFromParent.getBundle().getInt("type");
    }

    //用来初始化Fragment组件
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_members, container, false);
        // Binding must happen before the init calls below, since they all use the bound views.
        unbinder = ButterKnife.bind(this, view);

        //初始化TitleBar
        initTitleBar();

        //初始化数据集合
        initDataSet();

        //初始化右侧side bar
        initSideBar();

        //初始化RecyclerView
        initReyclerView();

        // initDataSet runs before initReyclerView because the adapter is built on the list it
        // fills.
        return view;
    }

    private void initTitleBar() {
        //初始化左侧取消按钮
        titleBar.showTextBack().setText("取消");
        //给左侧取消按钮设置点击事件
        titleBar.showTextBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the parent's list untouched and just pops this fragment.
                getActivity().onBackPressed();
            }
        });

        titleBar.title.setText("选择联系人");
        titleBar.optionText.setText("保存");
        titleBar.optionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks the two parallel lists by index. Example: friends [A, B, C] with checks
                // [true, false, true] yields beans for A and C, in that order.
                for(int i=0;i<isMemberChecked.size();i++){
                    if (isMemberChecked.get(i)){
                        FriendsInvisibleBean friendsInvisibleBean =new FriendsInvisibleBean();
                        friendsInvisibleBean.setFirstLetter(friendsArrayList.get(i).getFirstLetter());
                        friendsInvisibleBean.setFriendId(friendsArrayList.get(i).getFriendId());
                        friendsInvisibleBean.setImgUrl(friendsArrayList.get(i).getImgUrl());
                        friendsInvisibleBean.setRealName(friendsArrayList.get(i).getRealName());
                        friendsInvisibleList.add(friendsInvisibleBean);
                    }
                }
                // The parent gets the beans first and is then told to refresh, before this
                // fragment is popped.
                addOrEditTabFragment.setupBeans(friendsInvisibleList);
                addOrEditTabFragment.refreshRecyclerview();
                getActivity().onBackPressed();
            }
        });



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
                // The list is sorted ascending by first letter, so the first match is the top of
                // that letter's group. An offset of 0 scrolls it to the top edge, and a letter
                // with no friends scrolls nothing.
                for (int i = 0; i < friendsArrayList.size(); i++) {
                    if (friendsArrayList.get(i).getFirstLetter().equals(index)) {
                        ((LinearLayoutManager) mRecyclerView.getLayoutManager())
                                .scrollToPositionWithOffset(i, 0);
                        break;
                    }
                }
            }
        });
    }

    private void initDataSet() {
        data = addOrEditTabFragment.getInvisibleBeanListFromNet();

        // The list is cleared and reloaded from the database each time the view is created, and
        // isMemberChecked is rebuilt below so the indices line up.
        if(friendsArrayList==null)
            friendsArrayList = new ArrayList<DbGetFriends>();
        else
            friendsArrayList.clear();

        // Only rows for the current login user are loaded, ordered by FirstLetter so the side bar
        // lookup finds group starts.
        DbGetFriendsDao dao = HissDbManager.getDaoSession(BaseApplication.con).getDbGetFriendsDao();
        List<DbGetFriends> list = dao.queryBuilder().where(DbGetFriendsDao.Properties.LoginUserId.eq(BaseApplication.getID())).orderAsc(DbGetFriendsDao.Properties.FirstLetter).list();
        friendsArrayList.addAll(list);

        ArrayList<String> friendId = new ArrayList<>();
        // For any type other than 1, friendId stays empty and every friend starts unchecked. When
        // type is 1, data must be non-null.
        if (type==1) {
            for (int k = 0; k < data.size(); k++) {
                friendId.add(data.get(k).getFriendId());
            }
        }
        isMemberChecked.clear();
        for(int i=0;i<friendsArrayList.size();i++){
            // Example: preselected ids ["7"] and friend ids ["3", "7"] produce isMemberChecked
            // [false, true].
            if(friendId.contains(friendsArrayList.get(i).getFriendId())){
                isMemberChecked.add(true);
            }else{
                isMemberChecked.add(false);
            }
        }
    }

    private void initReyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives the same list instance and this fragment, so changes made here are
        // visible to it.
        recyclerViewAdapter = new ChooseMembersRecyclerViewAdapter(friendsArrayList,this);
        mRecyclerView.setAdapter(recyclerViewAdapter);
    }


    /**
     * Returns the live list rather than a copy, so changes made through it update the checks that
     * save reads.
     */
    public List<Boolean> getIsMemberCheck() {
        return isMemberChecked;
    }
}
