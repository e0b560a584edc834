/*
 * Runs a form screen that creates a new chat group, or edits an existing one when the arguments
 * carry a group under KEY_GROUP_INFO. The chosen members and tags live in two lists that the
 * adapters display. The lists are exposed through public accessors and onAddMember/onRemoveMember,
 * and this fragment is passed to the tag and member selection screens it opens. On submit the form
 * is checked, any picked picture in Bimp's temporary storage is uploaded on a background thread,
 * and then addGroup posts the request. A success reply chains getChatGroupInfo and then
 * getChatGroupMembers, which write the local group and member rows before the page is left.
 */
package com.im.hiss.ui.fragments.chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.db.BeanGroupTags;
import cn.com.evlario.www.multilib.db.DbGetChatGroupMembers;
import cn.com.evlario.www.multilib.db.DbGetChatGroupMembersDao;
import cn.com.evlario.www.multilib.db.DbGetChatGroups;
import cn.com.evlario.www.multilib.db.DbGetChatGroupsDao;
import cn.com.evlario.www.multilib.db.HissDbManager;
import cn.com.evlario.www.multilib.hissviews.HissTitleBar;
import cn.com.evlario.www.multilib.oss.manager.OssPicsUploadThread;
import cn.com.evlario.www.multilib.utils.FontHelper;
import cn.com.evlario.www.multilib.utils.LongLog;
import cn.com.evlario.www.multilib.utils.PicCrop;
import cn.com.evlario.www.multilib.utils.PicDecorator;
import cn.com.evlario.www.multilib.utils.PicPath;
import cn.com.evlario.www.multilib.utils.Schecker;
import cn.com.evlario.www.sharephoto.util.Bimp;
import cn.com.evlario.www.sharephoto.util.ImageItem;

import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.adapter.GroupHorizontalHeadIconAdapter;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.customviews.HorizontalListView;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.rey.material.app.BottomSheetDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupCreateFragment extends BaseFragment {

    /**
     * Key for the existing group inside the nested bundle of the FragmentBundle; when a group is
     * found there, the screen runs in edit mode.
     */
    public static final String KEY_GROUP_INFO = "KEY_GROUP_INFO";

    private static final String TAG = GroupCreateFragment.class.getSimpleName();

    /**
     * Inclusive bounds for the name length, checked by the commit handler with String.length. For
     * example, "abc" (3) is rejected, 4 to 10 characters pass, and 11 is rejected.
     */
    private static final int GROUP_NAME_MAX_CHAR = 10;
    private static final int GROUP_NAME_MIN_CHAR = 4;

    @BindView(R.id.id_hiss_title_bar)
    HissTitleBar titleBar;
    @BindView(R.id.id_group_name)
    EditText groupName;
    @BindView(R.id.id_group_introduction)
    EditText groupIntroduction;
    @BindView(R.id.id_group_info_create_btn)
    Button commitBtn;
    @BindView(R.id.id_group_pic)
    ImageView groupPic;
    @BindView(R.id.id_group_member_tag)
    TextView memberModifyTv;
    @BindView(R.id.id_group_member_horizontal_listview)
    HorizontalListView listView;
    @BindView(R.id.id_group_tag)
    TextView groupTagModify;
    @BindView(R.id.id_group_tag_flowlayout)
    TagFlowLayout groupTagFlowLayout;

    private TagAdapter<BeanGroupTags> flowAdapter;
    private GroupHorizontalHeadIconAdapter headIconAdapter;

    /**
     * Created again on every picture tap by showBottomPhotoSheet; each button's handler dismisses
     * the current instance.
     */
    private BottomSheetDialog mBottomPhotoSheetDialog;

    /**
     * Holds the last upload thread; the commit handler checks isAlive on it to refuse another
     * submit while an upload is still running.
     */
    private OssPicsUploadThread thread;
    HomeActivity homeActivity;
    /**
     * Non-null means edit mode. addGroup then sends this group's groupId and adminId,
     * checkoutAllGroupMembers queries its stored members, and initViews prefills the form from it.
     */
    private DbGetChatGroups oldGroupInfo;


    /**
     * setTagFlowlayoutContents and removeIfIn change these lists in place and then notify the
     * adapter that initViews built over them; onCreate also refills them with clear and addAll.
     */
    private ArrayList<BeanGroupTags> tagFlowlayoutContents = new ArrayList<>();
    private ArrayList<DbGetChatGroupMembers> friendsArrayList = new ArrayList<>();

    /**
     * Returns the field itself, not a copy, so any change a caller makes shows up in the memberIds
     * that addGroup builds.
     */
    public List<DbGetChatGroupMembers> getFriendsArrayList() {
        return friendsArrayList;
    }

    /**
     * Linear scan by friendId; onAddMember relies on it to keep one entry per friend id.
     */
    private boolean isMemberIn(String memberId) {
        boolean ret = false;
        for (int i = 0 ; i < friendsArrayList.size() ; i ++) {
            if (friendsArrayList.get(i).getFriendId().equals(memberId)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Removes only the first entry with a matching friendId and notifies the adapter; if nothing
     * matches, the list is unchanged and no refresh is made. headIconAdapter must already exist,
     * so this needs initViews to have run.
     */
    private void removeIfIn(String memberId) {
        for (int i = 0 ; i < friendsArrayList.size() ; i ++) {
            if (friendsArrayList.get(i).getFriendId().equals(memberId)) {
                friendsArrayList.remove(i);
                headIconAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * A member whose friendId is already listed is ignored, so adding the same friend twice leaves
     * one entry. Like removal, this uses headIconAdapter and so requires the view to be created.
     */
    public void onAddMember(DbGetChatGroupMembers member) {
        if (!isMemberIn(member.getFriendId())) {
            friendsArrayList.add(member);
            headIconAdapter.notifyDataSetChanged();
        }
    }

    public void onRemoveMember(DbGetChatGroupMembers member) {
        removeIfIn(member.getFriendId());
    }

    /**
     * Returns the live list, so a caller's edits change the tag ids that addGroup sends.
     */
    public ArrayList<BeanGroupTags> getTagFlowlayoutContents() {
        return tagFlowlayoutContents;
    }

    /**
     * Replaces the contents in place and notifies the tag adapter. If this runs before initViews,
     * flowAdapter is still null: the list is already replaced and the exception from
     * notifyDataChanged is only printed.
     */
    public void setTagFlowlayoutContents(ArrayList<BeanGroupTags> tagFlowlayoutContents) {
        try {
            this.tagFlowlayoutContents.clear();
            this.tagFlowlayoutContents.addAll(tagFlowlayoutContents);
            flowAdapter.notifyDataChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores fb in the arguments; onCreate later reads dataFromParent and takes the group to edit
     * from its nested Bundle.
     */
    public static GroupCreateFragment newInstance(FragmentBundle fb) {
        GroupCreateFragment fragment = new GroupCreateFragment();
        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获得自己剩下的数据
        Bundle bundle = dataFromParent.getBundle();
        // With no nested bundle, both lists and oldGroupInfo stay empty and the screen acts as a
        // plain create form.
        if (bundle != null) {
            // 获得原始的群数据
            oldGroupInfo = bundle.getParcelable(KEY_GROUP_INFO);
            // 将所有的好友列表初始化
            if (friendsArrayList == null) friendsArrayList = new ArrayList<>();
            else friendsArrayList.clear();
            // Preloads the members already stored locally for the group, so an edit starts by
            // showing the current members.
            List<DbGetChatGroupMembers> members = checkoutAllGroupMembers();
            if (members != null) {
                // 从数据库中取出所有的好友数据
                friendsArrayList.addAll(members);
            }
            // 将所有的群标签列表初始化
            if (tagFlowlayoutContents == null) tagFlowlayoutContents = new ArrayList<>();
            else tagFlowlayoutContents.clear();
            // 显示群原有的标签数据
            tagFlowlayoutContents.addAll(oldGroupInfo.getTags());
        }
    }

    /**
     * In create mode this returns an empty list. Otherwise it queries the stored member rows whose
     * GroupId matches oldGroupInfo, and it never returns null. addGroup calls it again at submit
     * time to leave out members who are already stored.
     */
    public List<DbGetChatGroupMembers> checkoutAllGroupMembers() {
        List<DbGetChatGroupMembers> list;
        if (oldGroupInfo == null) list = new ArrayList<>();
        else {
            DbGetChatGroupMembersDao dao = HissDbManager.getDaoSession(BaseApplication.con).getDbGetChatGroupMembersDao();
            list = dao.queryBuilder().where(DbGetChatGroupMembersDao.Properties.GroupId.eq(oldGroupInfo.getGroupId())).list();
            if (list == null) list = new ArrayList<>();
        }
        return list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_chat_group_create, container, false);
        // 绑定控件
        unbinder = ButterKnife.bind(this, view);
        // The cast requires a HomeActivity host. homeActivity is then used to open the selection
        // screens and as the context for the bottom sheet, path lookup and the preview.
        homeActivity = (HomeActivity) getActivity();
        // 初始化标题
        initTitleBar();
        // 初始化所有的控件
        initViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Bimp's temporary picture storage is reached through static calls, so it is cleared when this
     * fragment detaches; otherwise a picked group picture would still be there for the next user
     * of that storage.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Bimp.clearAllTempStorages();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the create-mode title, maps the back arrow to the activity's back handling, and hides
     * the option button; initViews later changes the title in edit mode.
     */
    private void initTitleBar() {
        titleBar.title.setText("创建群");
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        titleBar.hideOption();
    }


    /**
     * Must run after ButterKnife.bind, because it wires the bound views. It builds both adapters
     * over the fields' lists, installs every click handler, and in edit mode fills the form from
     * oldGroupInfo.
     */
    private void initViews() {
        final LayoutInflater mInflater = LayoutInflater.from(getActivity());
        // Each tag is inflated as its own TextView that shows getTagName.
        flowAdapter = new TagAdapter<BeanGroupTags>(tagFlowlayoutContents) {
            @Override
            public View getView(FlowLayout parent, int position, BeanGroupTags bean) {
                TextView tv = (TextView) mInflater.inflate(R.layout.flowlayout_group_tags,
                        groupTagFlowLayout, false);
                tv.setText(bean.getTagName());
                return tv;
            }
        };
        groupTagFlowLayout.setMaxSelectCount(0);
        groupTagFlowLayout.setAdapter(flowAdapter);
        headIconAdapter = new GroupHorizontalHeadIconAdapter(getActivity(), friendsArrayList);
        // onRemoveMember already notifies when a member is removed; the second notify also
        // refreshes the row when no friendId matched.
        headIconAdapter.setActions(new GroupHorizontalHeadIconAdapter.Actions() {
            @Override
            public void onDeletePressed(DbGetChatGroupMembers member) {
                onRemoveMember(member);
                headIconAdapter.notifyDataSetChanged();
            }
        });
        listView.setAdapter(headIconAdapter);
        groupPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentPurpose is set before the picker opens because onActivityResult passes
                // Bimp.currentPurpose on to PicCrop.onActivityResult.
                Bimp.currentPurpose = Bimp.PURPOSE.SNS;
                showBottomPhotoSheet();
            }
        });
        groupTagModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 显示群标签选择fragment
                homeActivity.showOutsideFragment(GroupTagFragment.newInstance(new FragmentBundle(GroupCreateFragment.this, null)));
            }
        });
        memberModifyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 显示群成员选择fragment
                homeActivity.showOutsideFragment(GroupMemberSelectionFragment.newInstance(new FragmentBundle(GroupCreateFragment.this, null)));
            }
        });

        // The checks run in order: empty name, name length outside 4 to 10, empty description,
        // then an upload still running. The first failing check shows a toast and, for the text
        // checks, moves focus to the field. For example, the name "ab" passes the empty check and
        // fails the length check. When every check passes, the request is posted at once if no
        // picture was picked; otherwise the upload runs first.
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置群中名称不能为空
                if (TextUtils.isEmpty(groupName.getText().toString())) {
                    BaseApplication.showToast("请输入群名称");
                    groupName.requestFocus();
                } else if (groupName.getText().toString().length() > GROUP_NAME_MAX_CHAR ||
                        groupName.getText().toString().length() < GROUP_NAME_MIN_CHAR) {
                    BaseApplication.showToast("群名称要介于 " + GROUP_NAME_MIN_CHAR + " - "
                                    + GROUP_NAME_MAX_CHAR + " 个字符之间");
                    groupName.requestFocus();
                } else if (TextUtils.isEmpty(groupIntroduction.getText().toString())) {
                    // 设置群简介不能为空
                    BaseApplication.showToast("请输入群简介");
                    groupIntroduction.requestFocus();
                }
                else if (thread != null && thread.isAlive()) BaseApplication.showToast("群创建中，请稍等");
                else {
                    // 0 表示没有图片
                    if (Bimp.TEMP_PIC_STORAGE().size() == 0) {
                        addGroup();
                    } else {
                        // 创建一个上传线程
                        thread = new OssPicsUploadThread(getActivity(), Bimp.TEMP_PIC_STORAGE(), new OssPicsUploadThread.OnUploadImageFinished() {
                            @Override
                            public void onSuccess(ArrayList<ImageItem> items) {
                                // 添加群服务
                                addGroup();
                            }
                            @Override
                            public void onFailed(ArrayList<ImageItem> items) {
                                // 显示图片上传失败
                                BaseApplication.showToast("图片上传失败...");
                            }
                        }){};

                        thread.start();
                    }
                }
            }
        });
        // 旧有群信息的更新
        if (oldGroupInfo != null) {
            titleBar.title.setText("资料编辑");
            groupName.setText(oldGroupInfo.getGroupName());
            groupIntroduction.setText(oldGroupInfo.getDescription());
            commitBtn.setText("完成");
            PicDecorator.glideRoundCornerPic(BaseApplication.con, R.drawable.hiss_launcher, groupPic, oldGroupInfo.getPicUrl());
        }

        FontHelper.injectFont(groupTagModify);
        FontHelper.injectFont(memberModifyTv);
    }
    /*底部选择拍照和相册*/
    private void showBottomPhotoSheet() {
        mBottomPhotoSheetDialog = new BottomSheetDialog(homeActivity, R.style.Material_App_BottomSheetDialog);
        View v = LayoutInflater.from(homeActivity).inflate(R.layout.bottom_dialog_photo_selector, null);
        Button bt1 = (Button) v.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) v.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) v.findViewById(R.id.item_popupwindows_cancel);
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customPhoto();
                mBottomPhotoSheetDialog.dismiss();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PicCrop.cropFromGallery(GroupCreateFragment.this);
                mBottomPhotoSheetDialog.dismiss();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomPhotoSheetDialog.dismiss();
            }
        });
        mBottomPhotoSheetDialog.contentView(v).show();
    }

    /**
     * Exceptions from starting the camera crop are printed rather than thrown, so a failed launch
     * does not end the click.
     */
    public void customPhoto() {
        try {
            PicCrop.cropFromCamera(GroupCreateFragment.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            PicCrop.onActivityResult(requestCode, resultCode, data, this, Bimp.currentPurpose, BaseApplication.getID(), new PicCrop.CropHandler() {
                @Override
                public void handleCropResult(Uri uri, int tag) {
                    Log.e(TAG, "uri = " + uri + "tag = " + tag);
                    String path = PicPath.getImageAbsolutePath(homeActivity, uri);
                    Log.e(TAG, "path = " + path);
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(path);
                    Log.e(TAG, takePhoto.toString());
                    // Clearing first keeps at most one picture, so a second pick replaces the
                    // first, and index 0 is always the one that is uploaded and previewed.
                    if (Bimp.TEMP_PIC_STORAGE().size() > 0) {
                        Bimp.TEMP_PIC_STORAGE().clear();
                    }
                    Bimp.TEMP_PIC_STORAGE().add(takePhoto);
                    if (Bimp.TEMP_PIC_STORAGE().get(0) != null) {
                        // The preview load touches groupPic, so it is posted to the UI thread;
                        // exceptions while loading are printed.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    PicDecorator.glideRoundCornerPic(homeActivity, R.drawable.hiss_launcher, groupPic, new File(Bimp.TEMP_PIC_STORAGE().get(0).getImagePath()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }

                @Override
                public void handleCropError(Intent data) {
                    Log.e(TAG, "crop error");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean ret;
        if (headIconAdapter.getShowDelete()) {
            headIconAdapter.setShowDelete(false);
            headIconAdapter.notifyDataSetChanged();
            ret = true;
        } else ret = super.onBackPressed();
        return ret;
    }

    /**
     * Linear friendId match against the given list, which addGroup takes from
     * checkoutAllGroupMembers.
     */
    private boolean isMemberStoredInDb(String memberId, List<DbGetChatGroupMembers> allGroupMembers) {
        boolean ret = false;
        for (DbGetChatGroupMembers member : allGroupMembers) {
            if (member.getFriendId().equals(memberId)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Builds the request map. Create mode sends an empty groupId with the current user as adminId,
     * and edit mode sends the stored ids. memberIds holds only listed friends who are not already
     * stored for the group; for example, stored {A, B} and listed {A, B, C} send ["C"], and in
     * create mode every listed friend is sent.
     */
    private void addGroup() {
        // 创建群
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", BaseApplication.getToken());
        if (oldGroupInfo != null) {
            map.put("groupId", oldGroupInfo.getGroupId());
            map.put("adminId", oldGroupInfo.getAdminId());
        } else {
            map.put("groupId", "");
            map.put("adminId", BaseApplication.getID());
        }

        List<String> ids = new ArrayList<>();
        List<DbGetChatGroupMembers> allDbMembers = checkoutAllGroupMembers();
        for (DbGetChatGroupMembers friend : friendsArrayList) {
            // 没有存入数据库才能添加
            if (!isMemberStoredInDb(friend.getFriendId(), allDbMembers)) {
                ids.add(friend.getFriendId());
            }
        }
        map.put("memberIds", ids);
        map.put("groupName", groupName.getText().toString());
        map.put("description", groupIntroduction.getText().toString());
        // picUrl is the first temporary item's getOssUrl. When no picture was picked the key is
        // left out, so an edit without a new picture sends no picUrl.
        if (Bimp.TEMP_PIC_STORAGE().size() != 0) {
            map.put("picUrl", Bimp.TEMP_PIC_STORAGE().get(0).getOssUrl());
        }
        // Tags are sent as their ids, in the current order of tagFlowlayoutContents.
        List<String> tags = new ArrayList<>();
        for (BeanGroupTags tag : tagFlowlayoutContents) {
            tags.add(tag.getId());
        }
        map.put("tags", tags);
        // The request runs on the io scheduler and its callbacks on the main thread. A reply whose
        // "type" is "success" shows a toast and fetches the group; edit mode uses the existing
        // groupId, and create mode uses the "data" string as the new id. Any other reply, or a
        // parse exception, falls through to the failure toast. A null reply does nothing, and
        // errors are only logged.
        HissNetworkInterface.getInstance().addGroup(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, e.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        if (jsonObj != null) {
                            try {
                                LongLog.Logout(jsonObj.toString(4));
                                if (jsonObj.has("type") &&
                                        jsonObj.getString("type").equals("success")) {

                                    if (oldGroupInfo != null) {
                                        BaseApplication.showToast("资料编辑成功");
                                        getChatGroupInfo(oldGroupInfo.getGroupId());
                                    } else {
                                        BaseApplication.showToast("群创建成功");
                                        getChatGroupInfo(jsonObj.getString("data"));
                                    }
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            BaseApplication.showToast("群创建失败，请检查您的网络状态");
                        }
                    }
                });
    }

    /**
     * Fetches the group and upserts its local row, matched by LoginUserId and GroupId. Copying the
     * found row's dbId makes updateInTx overwrite that row instead of adding a second one. It then
     * chains to getChatGroupMembers. A reply without success, or an exception, goes back without
     * refreshing the members, and a null reply returns quietly.
     */
    private void getChatGroupInfo(String groupId) {
        HissNetworkInterface.getInstance().getChatGroupInfo(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, e.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        try {
                            if (jsonObj == null) return;
                            LongLog.Logout(jsonObj.toString(4));
                            if (jsonObj.has("type") &&
                                    jsonObj.getString("type").equals("success")) {
                                JSONObject obj = jsonObj.getJSONObject("data");
                                DbGetChatGroups group = BaseApplication.getGroupDataByJson(obj);
                                // 查询数据库中数据
                                DbGetChatGroupsDao dao = HissDbManager.getDaoSession(BaseApplication.con).getDbGetChatGroupsDao();
                                // greenDAO's unique() throws if more than one row matches; that
                                // exception is caught below and leads to the back press.
                                DbGetChatGroups ret = dao.queryBuilder().where(DbGetChatGroupsDao.Properties.LoginUserId.eq(BaseApplication.getID()),
                                        DbGetChatGroupsDao.Properties.GroupId.eq(group.getGroupId())).unique();
                                if (ret == null) {
                                    dao.insert(group);
                                } else {
                                    group.setDbId(ret.getDbId());
                                    dao.updateInTx(new DbGetChatGroups[]{group});
                                }
                                // 获取群成员数据
                                getChatGroupMembers(group.getGroupId());
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (getActivity() != null) getActivity().onBackPressed();
                    }
                });
    }

    /**
     * Replaces every stored member row of the group with the server's list, then leaves the page.
     * An empty "data" array keeps the stored rows as they are. A reply without success is only
     * logged, and the page is still left. An exception goes back through onBackPressed instead of
     * leaveThisPage.
     */
    private synchronized void getChatGroupMembers(final String groupId) {
        HissNetworkInterface.getInstance().getChatGroupMembers(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, e.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        if (jsonObj != null) {
                            try {
                                LongLog.Logout(jsonObj.toString(4));
                                if (jsonObj.has("type") &&
                                        jsonObj.getString("type").equals("success")) {
                                    JSONArray array = jsonObj.getJSONArray("data");
                                    if (array.length() > 0) {
                                        DbGetChatGroupMembersDao dao = HissDbManager.getDaoSession(BaseApplication.con).getDbGetChatGroupMembersDao();
                                        // 先删除全部成员 之后在插入所有成员
                                        List<DbGetChatGroupMembers> oldMembers = dao.queryBuilder()
                                                .where(DbGetChatGroupMembersDao.Properties.GroupId.eq(groupId)).list();
                                        // The delete runs only when rows exist, and it happens
                                        // before any insert, so the stored list ends up equal to
                                        // the array.
                                        if (oldMembers != null && oldMembers.size() > 0) {
                                            dao.deleteInTx(oldMembers);
                                        }
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject obj = array.getJSONObject(i);
                                            DbGetChatGroupMembers member = new DbGetChatGroupMembers();
                                            member.setGroupId(groupId);
                                            // Each field becomes "" when Schecker.isStringNull
                                            // flags the value. getString throws if a key is
                                            // missing, which stops the loop in the catch block
                                            // with only the members written up to that point.
                                            member.setFriendId(Schecker.isStringNull(obj.getString("friendId")) ? "" : obj.getString("friendId"));
                                            member.setRealName(Schecker.isStringNull(obj.getString("realName")) ? "" : obj.getString("realName"));
                                            member.setUniversityName(Schecker.isStringNull(obj.getString("universityName")) ? "" : obj.getString("universityName"));
                                            member.setFriendRemark(Schecker.isStringNull(obj.getString("friendRemark")) ? "" : obj.getString("friendRemark"));
                                            member.setAge(Schecker.isStringNull(obj.getString("age")) ? "" : obj.getString("age"));
                                            member.setSex(Schecker.isStringNull(obj.getString("sex")) ? "" : obj.getString("sex"));
                                            member.setClassName(Schecker.isStringNull(obj.getString("className")) ? "" : obj.getString("className"));
                                            member.setImgUrl(Schecker.isStringNull(obj.getString("imgUrl")) ? "" : obj.getString("imgUrl"));
                                            member.setFirstLetter(Schecker.isStringNull(obj.getString("firstLetter")) ? "" : obj.getString("firstLetter"));
                                            DbGetChatGroupMembers ret = dao.queryBuilder().where(
                                                    DbGetChatGroupMembersDao.Properties.FriendId.eq(member.getFriendId()),
                                                    DbGetChatGroupMembersDao.Properties.GroupId.eq(member.getGroupId())
                                            ).unique();
                                            // After the bulk delete above, a match here can only
                                            // be a duplicate friendId earlier in the same array;
                                            // the later entry overwrites that row.
                                            if (ret == null) {
                                                dao.insert(member);
                                            } else {
                                                member.setDbId(ret.getDbId());
                                                dao.updateInTx(new DbGetChatGroupMembers[]{member});
                                            }
                                        }
                                    }
                                } else {
                                    Log.e(TAG, "获得数据失败...");
                                }
                                // 刷新界面
                                if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        leaveThisPage();
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (getActivity() != null) getActivity().onBackPressed();
                            }
                        }
                    }
                });
    }

    /**
     * Reached after the group row and member rows have been written, or after a member reply
     * without success. It calls the static refresh hooks of GroupInfoFragment and
     * PhoneBookGroupChatFragment before popping this screen.
     */
    private void leaveThisPage() {
        // 刷新群信息内容
        GroupInfoFragment.refreshGroupInfoUi();
        // 刷新聊天界面
        PhoneBookGroupChatFragment.refreshGroupInfo();
        getActivity().onBackPressed();
    }
}
