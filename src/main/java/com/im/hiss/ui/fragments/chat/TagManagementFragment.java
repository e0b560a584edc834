/*
 * Shows a screen for creating or editing a friend tag: a name box, a checkable friend list read
 * from the local database, and a letter side bar for jumping through that list. The album passed
 * in by a PhoneBookTagManagementFragment parent decides the mode; when present, its name fills the
 * box and its members start checked. Pressing save checks the name with the parent, collects the
 * checked friend ids and sends them to the server, then refreshes the parent and goes back on a
 * success reply. friendsArrayList is the shared state: the adapter shows it, the side bar searches
 * it, and saving reads its check flags.
 */
package com.im.hiss.ui.fragments.chat;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.db.DbGetFriends;
import cn.com.evlario.www.multilib.db.DbGetFriendsDao;
import cn.com.evlario.www.multilib.db.HissDbManager;
import cn.com.evlario.www.multilib.hissviews.HissTitleBar;
import cn.com.evlario.www.multilib.utils.LongLog;

import com.gjiazhe.wavesidebar.WaveSideBar;
import com.im.hiss.beansI.BeanAlbumAuth;
import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.adapter.TagFriendRecyclerViewAdapter;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TagManagementFragment extends BaseFragment {

    private final static String TAG = TagManagementFragment.class.getSimpleName();

    @BindView(R.id.id_hiss_title_bar)
    HissTitleBar titleBar;
    @BindView(R.id.id_chat_tag_management_name)
    EditText tagName;
    @BindView(R.id.id_chat_tag_management_rv)
    RecyclerView rvContacts;
    @BindView(R.id.id_chat_tag_management_side_bar)
    WaveSideBar sideBar;

    HomeActivity homeActivity;
    PhoneBookTagManagementFragment parentInstance;
    TagFriendRecyclerViewAdapter recyclerViewAdapter;

    /**
     * Non-null only in edit mode; its id is sent on save so the server updates that group instead
     * of creating one.
     */
    private BeanAlbumAuth selectedAlbum;
    /**
     * Filled by initRecylerView and handed to the adapter as the same instance, so check flags set
     * on its items are what groupMembersNames reads back.
     */
    private ArrayList<DbGetFriends> friendsArrayList = new ArrayList<>();


    public TagManagementFragment() {
    }

    public static TagManagementFragment newInstance(FragmentBundle fb) {
        TagManagementFragment fragment = new TagManagementFragment();

        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parent comes from BaseFragment; with any other parent type, selectedAlbum stays null and
        // parentInstance stays null, which also skips the name check on save.
        if (parent instanceof PhoneBookTagManagementFragment) {
            parentInstance = (PhoneBookTagManagementFragment) parent;
            if (parentInstance.getSelectedAlbum() != null) {
                selectedAlbum = parentInstance.getSelectedAlbum();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_tag_management, container, false);
        // Binding must come before the init calls, since they use the bound views.
        unbinder = ButterKnife.bind(this, view);
        homeActivity = (HomeActivity) getActivity();
        // Any failure during setup is caught and only printed, so the view is still returned,
        // possibly half set up.
        try {
            initTitleBar();
            initRecylerView();
            initSideBar();
            //修改标签名称
            if (selectedAlbum != null) tagName.setText(selectedAlbum.getSnsAuthGroupName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void initTitleBar() {
        titleBar.title.setText("标签管理");

        TextView tvBack = titleBar.showTextBack();
        tvBack.setText("取消");
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        titleBar.optionText.setText("保存");
        titleBar.setOptionAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty box is rejected with a toast asking for a name; a name
                // made of spaces passes on to createAlbumAuthGroup.
                if (tagName.getText().toString().equals("")) {
                    BaseApplication.showToast("请输入标签名");
                } else
                    createAlbumAuthGroup();
            }
        });
    }

    private void initRecylerView() {
        if (friendsArrayList == null) friendsArrayList = new ArrayList<>();
        else friendsArrayList.clear();
        // Reloads from the database on each call, replacing the list contents in place rather than
        // the list object.
        friendsArrayList.addAll(checkOutFriendsData());
        //check out member names
        ArrayList<DbGetFriends> members = new ArrayList<>();
        if (selectedAlbum != null) {
            if (selectedAlbum.getMembers() != null) {
                members.addAll(selectedAlbum.getMembers());
            }
        }
        // Marks current members as checked before the adapter is created, so edit mode opens with
        // them selected.
        setupFlagStauts(friendsArrayList, members);
        rvContacts.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewAdapter = new TagFriendRecyclerViewAdapter(friendsArrayList);
        recyclerViewAdapter.setOnItemClickLitener(new TagFriendRecyclerViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {

                Log.e(TAG, "@@@@@onItemClick " + position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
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
                // Scrolls to the first friend whose first letter equals the touched index; this
                // relies on the list being sorted by FirstLetter, e.g. letters [A, B, C, C] and
                // index "C" put position 2 at the top; a letter with no friends does nothing.
                for (int i = 0; i < friendsArrayList.size(); i++) {
                    if (friendsArrayList.get(i).getFirstLetter().equals(index)) {
                        ((LinearLayoutManager) rvContacts.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                        break;
                    }
                }
            }
        });
    }

    private ArrayList<DbGetFriends> checkOutFriendsData() {
        ArrayList<DbGetFriends> arrayList = new ArrayList<>();
        DbGetFriendsDao friendsDao = HissDbManager.getDaoSession(BaseApplication.con).getDbGetFriendsDao();
        // Only friends stored for the logged-in user, ascending by first letter, which is the
        // order the side bar search expects.
        List<DbGetFriends> friends = friendsDao.queryBuilder()
                .where(DbGetFriendsDao.Properties.LoginUserId.eq(BaseApplication.getID()))
                .orderAsc(DbGetFriendsDao.Properties.FirstLetter)
                .list();
        for (DbGetFriends i : friends) {
            arrayList.add(i);
        }
        return arrayList;
    }

    /**
     * Sets every friend's flag, so a stale true is cleared for non-members; matching is by friend
     * id in a nested loop, e.g. friends with ids 1, 2, 3 and members 2, 9 give false, true, false.
     * The same list is changed in place and returned.
     */
    private ArrayList<DbGetFriends> setupFlagStauts(ArrayList<DbGetFriends> allBeans, ArrayList<DbGetFriends> historyBeans) {
        for (DbGetFriends friend : allBeans) {
            boolean isChecked = false;
            if (historyBeans != null && historyBeans.size() > 0) {
                for (DbGetFriends old : historyBeans) {
                    if (friend.getFriendId().equals(old.getFriendId())) {
                        isChecked = true;
                        break;
                    }
                }
            }
            friend.setCheckFlag(isChecked);
        }
        return allBeans;
    }

    /**
     * Despite its name it returns the friend ids of checked rows, in list order; an empty result
     * means nothing is checked.
     */
    private List<String> groupMembersNames() {
        List<String> list = new ArrayList<>();
        for (DbGetFriends friend : friendsArrayList) {
            if (friend.getCheckFlag())
                list.add(friend.getFriendId());
        }
        return list;
    }

    /**
     * Checks run in order (duplicate name via the parent, then at least one member) and each
     * failure shows a toast and returns without any request.
     */
    private void createAlbumAuthGroup() {
        HashMap param = new HashMap<>();
        param.put("studentId", BaseApplication.getID());
        param.put("token", BaseApplication.getToken());

        String tagNameTxt = tagName.getText().toString();
        boolean nameAllowed = parentInstance == null || parentInstance.isNewTagNameAllowed(tagNameTxt);
        if(!nameAllowed){
            BaseApplication.showToast("标签名称重复");
            return;
        }
        //编辑模式
        if (selectedAlbum != null) param.put("id", selectedAlbum.getSnsAuthGroupId());

        List<String> list = groupMembersNames();
        if (list.size() == 0) {
            BaseApplication.showToast("标签内至少包含一名成员");
            return;
        }
        // The member id list is put into the map as a List, and the name is read again from the
        // box at this point.
        param.put("groupMembers", list);
        param.put("name", tagName.getText().toString());
        // The request runs on the io scheduler and its callbacks come back on the main thread, so
        // the UI calls below run there.
        HissNetworkInterface.getInstance().createAlbumAuthGroup(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {

                    @Override
                    public void onError(ApiException e) {

                        // A failed request is only logged; the screen stays open with its input
                        // kept.
                        Log.e(TAG, e.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        if (jsonObj != null) {
                            try {
                                LongLog.Logout(jsonObj.toString(4));
                                // Only a reply whose "type" is "success" refreshes the parent and
                                // closes the screen; any other reply leaves it open with no
                                // message.
                                if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                                    if (parentInstance != null) parentInstance.refreshUi();
                                    getActivity().onBackPressed();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
