/*
 * Lets the user create (type 0) or edit (type 1) a named group of friends. onCreate reads type,
 * position, group id and name; onCreateView binds the views, then sets up the title bar, the list
 * and an A–Z side bar in that order. initRecyclerView parses the members of the group at position
 * from a static JSON array shared with ExpandVisibleRecyclerViewAdapter, and sortData orders them
 * by first letter into mData, the list the adapter shows. The first build uses those parsed
 * members; later builds, started by refreshRecyclerview, use the list given to setupBeans. Saving
 * collects the friend ids from mData and sends them with the tag name; on success the album
 * visibility screen refreshes and this screen closes.
 */
package com.im.hiss.ui.fragments.helper;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;
import cn.com.evlario.www.multilib.utils.LongLog;
import cn.com.evlario.www.multilib.utils.Schecker;

import com.gjiazhe.wavesidebar.WaveSideBar;
import com.im.hiss.httpbean.FriendsInvisibleBean;
import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.adapter.ExpandVisibleRecyclerViewAdapter;
import com.im.hiss.ui.adapter.PermissionFriendsAdapter;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddOrEditTabFragment extends BaseFragment {

    /**
     * Used as the log tag when a save request fails.
     */
    private String TAG = AddOrEditTabFragment.class.getSimpleName();
    /**
     * Counts sortData runs on this instance; while it is 0, an edit shows the members parsed from
     * the shared array instead of invisibleBeanList.
     */
    private int opentimes = 0;      //判断进入界面的次数
    private PermissionFriendsAdapter mAdapter;
    private int type;
    private String snsAuthGroupId;//groupid
    private String snsAuthGroupName;//groupname
    private HomeActivity homeActivity;
    /**
     * Replaced wholesale by setupBeans; sortData reads it for new tags and for every edit build
     * after the first, so a new tag starts with no members.
     */
    private List<FriendsInvisibleBean> invisibleBeanList = new ArrayList<FriendsInvisibleBean>();
    /**
     * Cleared and refilled on every initRecyclerView, so callers of getInvisibleBeanListFromNet
     * see the latest parse.
     */
    private List<FriendsInvisibleBean> invisibleBeenListFromNet = new ArrayList<FriendsInvisibleBean>();//来自网络的原始数据集合
    /**
     * The same list object is handed to every adapter built here and is also read for side bar
     * scrolling and for the ids sent on save.
     */
    private List<FriendsInvisibleBean> mData = new ArrayList<FriendsInvisibleBean>();                        //展示向子视图
    private LinearLayoutManager linearLayoutManager;
    /**
     * Index into ExpandVisibleRecyclerViewAdapter.mData; read only when type is 1.
     */
    private int position;                                                                                //父类传递过来的位置信息
    /**
     * Friend ids sent as groupMembers; refilled right before each save.
     */
    private List<String> group = new ArrayList<>();
    /**
     * Only members whose firstLetter equals one of these exact strings reach mData, in this order.
     */
    private String[] arr = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.title_bar_view)
    HissTitleBar titleBar;
    @BindView(R.id.side_bar)
    WaveSideBar sideBar;

    /**
     * The FragmentBundle is placed in the arguments under this key.
     */
    public static AddOrEditTabFragment newInstance(FragmentBundle fb) {
        AddOrEditTabFragment fragment = new AddOrEditTabFragment();
        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Tapping the background hides the keyboard; the decor view's window token works whichever
     * field has focus.
     */
    @OnClick(R.id.ll_main)
    public void onMainClick() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the adapter; a host that is not a HomeActivity makes this cast throw
        // ClassCastException.
        homeActivity = (HomeActivity) getActivity();
        // Bundle.getInt returns 0 when the key is missing, so an absent type is treated as
        // creating a new tag.
        type = dataFromParent.getBundle().getInt("type");
        position = dataFromParent.getBundle().getInt("position");
        snsAuthGroupId = dataFromParent.getBundle().getString("snsAuthGroupId");
        snsAuthGroupName = dataFromParent.getBundle().getString("snsAuthGroupName");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_or_edit_tab, container, false);
        // Binding must happen before the init calls below, because each of them uses a bound view.
        unbinder = ButterKnife.bind(this, view);
        initTitleBar();
        initRecyclerView();
        initSideBar();
        return view;
    }

    /**
     * 设置标题栏
     */
    private void initTitleBar() {
        titleBar.title.setText("朋友");
        titleBar.showTextBack().setText("取消");
        // Cancel hides the keyboard before leaving, so nothing is sent.
        titleBar.showTextBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                getActivity().onBackPressed();
            }
        });
        titleBar.optionText.setText("保存");
        // creatGroupMembers must run before postData, because postData sends whatever is in group
        // at that moment.
        titleBar.optionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                creatGroupMembers();
                postData(type);
            }
        });
    }

    //从选中的实体中创建一个记录ID的list方便传递数据使用
    private void creatGroupMembers() {
        // group is rebuilt on every save, so each id is sent once.
        group = new ArrayList<>();
        // Ids follow the display order, so members shown as A, B, B give three ids in that order.
        for (int j = 0; j < mData.size(); j++) {
            group.add(mData.get(j).getFriendId());
        }
    }

    //发送保存的数据
    private void postData(int type) {
        // mAdapter stays null if the first build failed on malformed JSON; a save then does
        // nothing.
        if (mAdapter != null) {
            // The tag name is read from a view holder inside the adapter; an empty name only shows
            // a toast.
            if (!Schecker.isStringNull(mAdapter.tabNameViewHolder.tabName.getText().toString())) {
                HashMap map = new HashMap<>();
                map.put("studentId", (BaseApplication.getID()));
                map.put("token", (BaseApplication.getToken()));
                // Only edits carry the existing group id; create requests have no id.
                if (type == 1) {
                    map.put("id", (snsAuthGroupId));
                }
                map.put("name", (mAdapter.tabNameViewHolder.tabName.getText().toString()));
                map.put("groupMembers", (group));
                // The request runs on an io thread and its result arrives on the main thread, so
                // the callbacks can touch views and the activity.
                HissNetworkInterface.getInstance().createAlbumAuthGroup(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    protected void onError(ApiException ex) {
                        Log.e(TAG, ex.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        if (jsonObj != null) {
                            try {
                                LongLog.Logout(jsonObj.toString(4));
                                //判断创建或者修改分组成功
                                if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                                    //若修改成功，则刷新相册可见页面
                                    AlbumVisibleFragment.refreshScreen();
                                    getActivity().onBackPressed();
                                } else {
                                    BaseApplication.showToast(jsonObj.getString("message"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } else {
                BaseApplication.showToast("请输入标签的名字");
            }
        }
    }


    private void initSideBar() {
        sideBar.setTextColor(Color.BLACK);//设置字体颜色
        sideBar.setMaxOffset(100);//设置最大偏移量
        // Position 0 and text align 0 are passed straight to WaveSideBar's own settings.
        sideBar.setPosition(0);//控制字母表的位置
        sideBar.setTextAlign(0);
        sideBar.setLazyRespond(false);
        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String addcontactIndex) {
                // Scrolls so that the first member with the picked letter sits at the top with no
                // offset; this relies on mData being grouped by letter, and a letter with no
                // member does nothing.
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).getFirstLetter().equals(addcontactIndex)) {
                        LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                        mLayoutManager.scrollToPositionWithOffset(i, 0);
                        break;
                    }
                }
            }
        });
    }

    /**
     * 初始化recyclerview
     */
    private void initRecyclerView() {
        // Both lists are emptied first so repeated builds from refreshRecyclerview do not
        // duplicate rows.
        if (!mData.isEmpty()) {
            mData.clear();
        }
        if (!invisibleBeenListFromNet.isEmpty()) {
            invisibleBeenListFromNet.clear();
        }
        JSONArray members;
        try {
            // Editing reads the group at this position from a static list shared with the adapter; a
            // new tag (type 0) starts without members, even when there is no group yet.
            members = type == 1 ? ExpandVisibleRecyclerViewAdapter.mData.getJSONObject(position).getJSONArray("members") : new JSONArray();
            // Every member needs all four keys; a missing one throws JSONException, which skips
            // the rest of the build, so no adapter is set on that call.
            for (int i = 0; i < members.length(); i++) {
                JSONObject innerObject = members.getJSONObject(i);
                FriendsInvisibleBean friendsInvisibleBean = new FriendsInvisibleBean();
                friendsInvisibleBean.setRealName(innerObject.getString("realName"));
                friendsInvisibleBean.setImgUrl(innerObject.getString("imgUrl"));
                friendsInvisibleBean.setFriendId(innerObject.getString("friendId"));
                friendsInvisibleBean.setFirstLetter(innerObject.getString("firstLetter"));
                invisibleBeenListFromNet.add(friendsInvisibleBean);
            }
            sortData();
            // The two branches differ only in the name passed to the adapter: null for a new tag,
            // the current group name when editing.
            if (type == 0) {
                linearLayoutManager = new LinearLayoutManager(getContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mRecyclerView.setLayoutManager(linearLayoutManager);
                mAdapter = new PermissionFriendsAdapter<>(getContext(), type, mData, homeActivity, this, null);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                linearLayoutManager = new LinearLayoutManager(getContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mRecyclerView.setLayoutManager(linearLayoutManager);
                mAdapter = new PermissionFriendsAdapter<>(getContext(), type, mData, homeActivity, this, snsAuthGroupName);
                mRecyclerView.setAdapter(mAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按首字母顺序整理展示数据
     */
    private void sortData() {
        // Groups members by letter with one pass per letter over the source list, keeping their
        // relative order within a letter; members lettered B, A, B come out as A, B, B.
        for (int i = 0; i < 26; i++) {
            String firstletter = arr[i];
            //修改时需要将之前所选中的用户选中并增加入初始化集合当中
            if (type == 1) {
                if (opentimes == 0) {
                    for (int j = 0; j < invisibleBeenListFromNet.size(); j++) {
                        if (invisibleBeenListFromNet.get(j).getFirstLetter().toString().equals(firstletter)) {
                            mData.add(invisibleBeenListFromNet.get(j));
                        }
                    }
                } else {
                    for (int k = 0; k < invisibleBeanList.size(); k++) {
                        if (invisibleBeanList.get(k).getFirstLetter().toString().equals(firstletter)) {
                            mData.add(invisibleBeanList.get(k));
                        }
                    }
                }
            } else {
                for (int k = 0; k < invisibleBeanList.size(); k++) {
                    if (invisibleBeanList.get(k).getFirstLetter().toString().equals(firstletter)) {
                        mData.add(invisibleBeanList.get(k));
                    }
                }
            }
        }
        // After the first run, later edit builds switch to invisibleBeanList so changes passed to
        // setupBeans are shown.
        opentimes++;
    }

    /**
     * 更新原始数据集合（重新整理过的集合）
     */
    public void setupBeans(List<FriendsInvisibleBean> beans) {
        // Stores the caller's list itself, not a copy; it takes effect on the next
        // initRecyclerView.
        this.invisibleBeanList = beans;
    }

    /**
     * 刷新本页面
     */
    public void refreshRecyclerview() {
        initRecyclerView();
    }

    /**
     * 结束销毁界面时，重置进入界面的次数
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting lets a later build on this instance start again from the parsed members.
        opentimes = 0;
    }

    /**
     * 获得从网络获取的真实数据
     */
    public List<FriendsInvisibleBean> getInvisibleBeanListFromNet() {
        // Returns the live list, which the next initRecyclerView clears and refills.
        return invisibleBeenListFromNet;
    }
}
