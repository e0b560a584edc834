/*
 * Shows the details of one chat group, whose id comes in the arguments bundle, and lets the
 * current user apply to join it, leave it, dissolve it, open its chat, or use a settings sheet.
 * onCreate reads the local database: a stored group row for the logged-in user means the user is
 * in the group, and a Creator when the row's admin id equals the user id; that row's tags and the
 * stored members seed the lists. onCreateView binds the views, sets the buttons by role and
 * membership, then calls refreshGroupInfoUi. That call starts two network requests whose
 * main-thread callbacks replace groupInfo, the tags and the members and redraw the views. A static
 * instance lets other screens trigger the same refresh while the view exists, and the leave,
 * dissolve and apply results update local tables and other screens before this page is popped.
 */
package com.im.hiss.ui.fragments.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.db.BeanGroupTags;
import cn.com.evlario.www.multilib.db.ChatDbManager;
import cn.com.evlario.www.multilib.db.DbFriendRequestModel;
import cn.com.evlario.www.multilib.db.DbFriendRequestModelDao;
import cn.com.evlario.www.multilib.db.DbGetChatGroupMembers;
import cn.com.evlario.www.multilib.db.DbGetChatGroupMembersDao;
import cn.com.evlario.www.multilib.db.DbGetChatGroups;
import cn.com.evlario.www.multilib.db.DbGetChatGroupsDao;
import cn.com.evlario.www.multilib.db.DbGetFriends;
import cn.com.evlario.www.multilib.db.DbRecentlyUser;
import cn.com.evlario.www.multilib.db.DbRecentlyUserDao;
import cn.com.evlario.www.multilib.db.HissDbManager;
import cn.com.evlario.www.multilib.hissviews.HissTitleBar;
import cn.com.evlario.www.multilib.utils.CacheData;
import cn.com.evlario.www.multilib.utils.FontHelper;
import cn.com.evlario.www.multilib.utils.HissDate;
import cn.com.evlario.www.multilib.utils.LongLog;
import cn.com.evlario.www.multilib.utils.PicDecorator;
import cn.com.evlario.www.multilib.utils.Schecker;

import com.google.gson.Gson;
import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.adapter.GroupInfoGridViewAdapter;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.im.hiss.ui.fragments.more.HissQrcodeFragment;
import com.im.hiss.ui.fragments.more.MoreMainFragment;
import com.maxi.chatdemo.ui.RecyclerViewChatActivity;
import com.rey.material.app.BottomSheetDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描述：群信息
 */
public class GroupInfoFragment extends BaseFragment
{
    /**
     * Tag for the error logs written by the network callbacks.
     */
    private static final String TAG = GroupInfoFragment.class.getSimpleName();
    /**
     * ButterKnife fills these views in onCreateView, so they are null before that and every
     * callback that touches them relies on the view having been created.
     */
    @BindView(R.id.id_hiss_title_bar)
    HissTitleBar titleBar;

    @BindView(R.id.id_group_info_pic)
    ImageView pic;
    @BindView(R.id.id_group_info_create_time)
    TextView createTime;
    @BindView(R.id.id_group_info_description)
    TextView description;
    @BindView(R.id.id_group_info_qrcode)
    TextView qrcode;
    @BindView(R.id.id_group_info_notice)
    TextView notice;
    @BindView(R.id.id_group_info_notice_modification)
    TextView noticeModify;
    @BindView(R.id.id_group_info_number)
    TextView memberNum;
    @BindView(R.id.id_group_info_member_select)
    TextView memberSelect;
    @BindView(R.id.id_group_info_gridview) //成员九宫格
    GridView memberGridView;
    @BindView(R.id.id_group_info_flowlayout) //标签
    TagFlowLayout groupTagFlowLayout;
    @BindView(R.id.id_group_info_apply)
    Button btnApply;
    @BindView(R.id.id_group_info_leave)
    Button btnLeave;
    @BindView(R.id.id_group_info_chat)
    Button btnChat;

    /**
     * Built over tagFlowlayoutContents in initTagFlowLayout, and refreshFlowLayout only calls
     * notifyDataChanged, so new tags must be written into that same list object.
     */
    private TagAdapter<BeanGroupTags> flowAdapter;
    private GroupInfoGridViewAdapter gridViewAdapter;
    /**
     * Refilled in place with clear and addAll by getChatGroupInfo, which keeps it the list the
     * flow adapter was built over; onCreate replaces it with the stored tags before that adapter
     * exists.
     */
    private ArrayList<BeanGroupTags> tagFlowlayoutContents = new ArrayList<>();
    /**
     * Shared with the grid adapter the same way, so getChatGroupMembers clears and refills this
     * list in place and does not replace it.
     */
    ArrayList<DbGetChatGroupMembers> groupMembers = new ArrayList<>();

    /**
     * Starts as an empty object, so the title and the apply check can read it before any data
     * arrives. onCreate replaces it with the local row and getChatGroupInfo replaces it with each
     * successful server result.
     */
    public DbGetChatGroups groupInfo = new DbGetChatGroups();
    /**
     * Host activity, used to open other fragments and to start the chat activity.
     */
    HomeActivity homeActivity;
    /**
     * Held so that onBackPressed and leaveThisPage can close the settings sheet while it is open.
     */
    private BottomSheetDialog mBottomSheetDialog;

    /**
     * Optional value read from the PARENT_ATTRIBUTE key. When it equals
     * PARENT_ATTRIBUTE_AFTER_CHAT, the chat button and the log-check entry are hidden, clearing
     * the log reloads the open chat list, and leaving or dissolving also finishes
     * RecyclerViewChatActivity.
     */
    private String fathreAttribute = null;
    /**
     * Group id read from the KEY_SCANN_RESULT_ID key. It drives the local queries, the QR payload,
     * the refresh requests and the leave and dissolve requests.
     */
    private String scannedGroupId="";

    /**
     * Only onCreate changes these two values. It picks In or Out and then Creator or Member, so
     * with no stored row the defaults Member and Out stay in place.
     */
    private MemberType type = MemberType.Member;
    private MemberStatus status = MemberStatus.Out;

    /**
     * Set in onCreateView and cleared in onDestroy. It lets the static refreshGroupInfoUi reach
     * the fragment whose view was created last.
     */
    private static GroupInfoFragment instance;

    /**
     * Stores the parent's FragmentBundle under DATA_FROME_PARENT. onCreate later reads the group
     * id and the optional PARENT_ATTRIBUTE from dataFromParent's bundle.
     */
    public static GroupInfoFragment newInstance(FragmentBundle fb)
    {
        GroupInfoFragment fragment = new GroupInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Any exception here, such as a missing bundle, is printed and swallowed. The fragment
        // then keeps the Out and Member defaults with empty tag and member lists.
        try {
            scannedGroupId = dataFromParent.getBundle().getString("KEY_SCANN_RESULT_ID");

            DbGetChatGroupsDao dao = HissDbManager.getDaoSession(BaseApplication.con).getDbGetChatGroupsDao();
            // unique() returns at most one row for this login user and group id, and null means
            // there is no local copy, which is read as not being a member.
            DbGetChatGroups group = dao.queryBuilder().where(
                    DbGetChatGroupsDao.Properties.LoginUserId.eq(BaseApplication.getID()),
                    DbGetChatGroupsDao.Properties.GroupId.eq(scannedGroupId)).unique();

            //初始化群信息
            if(group == null){
                status = MemberStatus.Out;
            }else{
                status = MemberStatus.In;
                // Role check: when the admin id and the user id are the same string, for example
                // both "42", the type is Creator; any other admin id gives Member.
                if(group.getAdminId().equals(BaseApplication.getID())){
                    type = MemberType.Creator;
                }else{
                    type = MemberType.Member;
                }
                //更新群标签
                tagFlowlayoutContents = group.getTags();
                //初始化群成员
                DbGetChatGroupMembersDao daoMembers = HissDbManager.getDaoSession(BaseApplication.con).getDbGetChatGroupMembersDao();
                // Stored members for the group, shown in the grid until getChatGroupMembers brings
                // the server list.
                List<DbGetChatGroupMembers> members = daoMembers.queryBuilder().where(
                        DbGetChatGroupMembersDao.Properties.GroupId.eq(scannedGroupId)).list();

                // The list is cleared and refilled instead of replaced, matching how the member
                // callback later refills it.
                if(groupMembers == null){
                    groupMembers = new ArrayList<>();
                }else{
                    groupMembers.clear();
                }
                groupMembers.addAll(members);
                groupInfo = group;
            }

            // The parent attribute is optional, so it is only read when the key exists and
            // otherwise stays null.
            if(dataFromParent.getBundle().containsKey("PARENT_ATTRIBUTE"))
            fathreAttribute = dataFromParent.getBundle().getString("PARENT_ATTRIBUTE");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_chat_group_info, container, false);
        // The unbinder is kept in the BaseFragment field so the bindings can be released later.
        unbinder = ButterKnife.bind(this, view);
        // The instance must be set before refreshGroupInfoUi below, which does nothing while it is
        // null. The two adapters must also exist before the network callbacks call notify on them.
        instance = GroupInfoFragment.this;
        // The cast sits outside the try, so a host that is not a HomeActivity throws here.
        homeActivity = (HomeActivity) getActivity();
        try {
            initTitleBar();
            adjustUiByType();
            initTagFlowLayout();
            initGridView();
            // The requests finish asynchronously; until their callbacks run, the screen shows
            // local data and layout defaults.
            refreshGroupInfoUi();
            // Applies the custom font to the QR code and notice-edit labels.
            FontHelper.injectFont(qrcode);
            FontHelper.injectFont(noticeModify);
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        // Cleared so that a refreshGroupInfoUi call after destruction starts no requests for a
        // fragment that is gone.
        instance = null;
        super.onDestroy();
    }

    private void initTitleBar(){
        // First fill of the title from the local row; initOtherViews sets it again once server
        // data arrives.
        titleBar.title.setText("" + groupInfo.getGroupName());
        // The back arrow goes through leaveThisPage so the group list screen is refreshed before
        // the page closes.
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              leaveThisPage();
            }
        });
        titleBar.showImageOption().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomSheet();
            }
        });

        //如果不是群成员，将右上角icon隐藏
        if(status == MemberStatus.Out){
            titleBar.hideOption();
        }
    }

    //群特点（标签流式布局）
    private void initTagFlowLayout(){
        //填充标签流式布局数据
        final LayoutInflater mInflater = LayoutInflater.from(getActivity());
        // Each tag becomes its own TextView inflated from the tag layout, with the tag name as its
        // text.
        flowAdapter = new TagAdapter<BeanGroupTags>(tagFlowlayoutContents) {
            @Override
            public View getView(FlowLayout parent, int position, BeanGroupTags bean) {
                TextView tv = (TextView) mInflater.inflate(R.layout.flowlayout_group_tags, groupTagFlowLayout, false);
                // An error while setting one tag's text is printed and the view is still returned,
                // so one bad tag does not stop the layout.
                try {
                    tv.setText(bean.getTagName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return tv;
            }
        };
        groupTagFlowLayout.setMaxSelectCount(0);//设置最大_可选中个数
        groupTagFlowLayout.setAdapter(flowAdapter);
    }

    /**
     * Hides the tag area when the list is empty; otherwise it shows the area and has the adapter
     * redraw from the refilled list.
     */
    private void refreshFlowLayout(){
        try{
            if (tagFlowlayoutContents.size() == 0) {
                groupTagFlowLayout.setVisibility(View.GONE);
            } else {
                groupTagFlowLayout.setVisibility(View.VISIBLE);
                flowAdapter.notifyDataChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initGridView(){
        // The adapter gets the shared groupMembers list, which getChatGroupMembers refills in
        // place before calling notifyDataSetChanged.
        gridViewAdapter = new GroupInfoGridViewAdapter(getActivity(), groupMembers);
        memberGridView.setAdapter(gridViewAdapter);
        memberGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Tapping the user's own avatar opens the user's own settings page. Any other
                    // member opens PersonalInfoFragment with that member's id under the same
                    // KEY_SCANN_RESULT_ID key that this page reads as a group id.
                    DbGetChatGroupMembers pressedMember = (DbGetChatGroupMembers)gridViewAdapter.getItem(position);
                    //判断是否点击的是自己的头像，若是自己则跳转到本人编辑界面
                    if (pressedMember.getFriendId().equals(BaseApplication.getID())) {
                        homeActivity.showOutsideFragment(MoreMainFragment.newInstance(new FragmentBundle(null, null)));
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("KEY_SCANN_RESULT_ID" ,pressedMember.getFriendId());
                        HomeActivity.getInstance().showOutsideFragment(PersonalInfoFragment.newInstance(new FragmentBundle(null,bundle)));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs only after a successful group-info response, so these views show server data. Before
     * that they keep their layout defaults.
     */
    private void initOtherViews(){
        //群头像
        PicDecorator.glideRoundCornerPic(BaseApplication.con, R.drawable.hiss_launcher, pic, groupInfo.getPicUrl());

        // createTime is parsed as a long of milliseconds and formatted as year, month and day in
        // the device time zone. A non-numeric value throws, and the catch in getChatGroupInfo then
        // skips the rest of the UI update.
        String time = HissDate.getFormatedDateByLong(Long.valueOf(groupInfo.getCreateTime()), "yyyy年MM月dd日", TimeZone.getDefault());
        createTime.setText(String.format(getString(R.string.str_sns_group_info_found_time), time));

        //群简介
        description.setText(String.format(getString(R.string.str_sns_group_info_description), groupInfo.getDescription()));

        //群二维码
        qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The QR screen receives the group id with ",1" appended; for group id "g7" the
                // payload is "g7,1".
                bundle.putString("KEY_QRCODE", scannedGroupId+",1");
                FragmentBundle fb = new FragmentBundle(null, bundle);
                homeActivity.showOutsideFragment(HissQrcodeFragment.newInstance(fb));
            }
        });

        //群公告
        notice.setText(groupInfo.getNotice());

        // Counts the members currently in groupMembers. The member callback sets the count again
        // when its own response arrives, in either order.
        memberNum.setText(String.format(getString(R.string.str_sns_group_info_member_num), groupMembers.size()));

        // Only a Creator who is in the group sees the notice-edit entry. GroupNoticeFragment gets
        // this fragment as its parent together with the current groupInfo.
        if(status==MemberStatus.In&&type==MemberType.Creator){
            noticeModify.setVisibility(View.VISIBLE);
            noticeModify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("KEY_GROUP_INFO", groupInfo);
                    homeActivity.showOutsideFragment(GroupNoticeFragment.newInstance(new FragmentBundle(GroupInfoFragment.this, bundle)));
                }
            });
        }else{
            noticeModify.setVisibility(View.GONE);
        }

        // Sets the title again because groupInfo has just been replaced with server data.
        titleBar.title.setText(""+groupInfo.getGroupName());
    }

    //根据用户身份调整ui
    private void adjustUiByType(){
        if(type==MemberType.Member){
            memberSelect.setVisibility(View.GONE);
            if(status==MemberStatus.In){

                btnApply.setVisibility(View.GONE);
                btnLeave.setVisibility(View.VISIBLE);
                btnChat.setVisibility(View.VISIBLE);
                btnLeave.setText(getString(R.string.str_sns_group_info_leave));
                btnChat.setText(getString(R.string.str_sns_group_info_chat));
                btnLeave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Leaving needs confirmation: the positive button calls outGroup, the
                        // negative button only closes the dialog, and a touch outside also cancels
                        // it.
                        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                .setMessage("确定要退群吗？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        outGroup();
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create();
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    }
                });
                btnChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jump2GroupChat();
                    }
                });
            }else if(status == MemberStatus.Out){

                btnApply.setVisibility(View.VISIBLE);
                btnLeave.setVisibility(View.GONE);
                btnChat.setVisibility(View.GONE);
                btnApply.setText(getString(R.string.str_sns_group_info_apply));
                btnApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //发送接口 申请加入该群，等待对方同意
                        if(!TextUtils.isEmpty(groupInfo.getGroupId())) {
                            applyGroup(groupInfo.getGroupId());
                        }else{
                            BaseApplication.showToast("未获得有效群信息，请检查您的网络");
                        }
                    }
                });
            }

        }else if(type==MemberType.Manager){
            memberSelect.setVisibility(View.GONE);
        }else if(type==MemberType.Creator){
            memberSelect.setVisibility(View.GONE);

            btnApply.setVisibility(View.GONE);
            btnLeave.setVisibility(View.VISIBLE);
            btnChat.setVisibility(View.VISIBLE);
            btnLeave.setText(getString(R.string.str_sns_group_info_dismiss));
            btnChat.setText(getString(R.string.str_sns_group_info_chat));
            btnLeave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog dialog = new AlertDialog.Builder(getActivity())
                            .setMessage("确定要退出并解散此群吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteGroup();
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            });
            btnChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jump2GroupChat();
                }
            });
        }
        // When opened from the chat, the chat button is hidden whatever the role, so the user
        // returns to that chat by going back.
        try
        {
            if (fathreAttribute!=null&&fathreAttribute.equals("PARENT_ATTRIBUTE_AFTER_CHAT"))
            {
                btnChat.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();        }
    }

    /**
     * Pops this page first, then puts the user and the group into CacheData for the chat activity,
     * then starts RecyclerViewChatActivity.
     */
    private void jump2GroupChat(){
        getActivity().onBackPressed();
        CacheData.setAllData("1",BaseApplication.getBeanStudent(),null, groupInfo);
        Intent intent = new Intent(homeActivity, RecyclerViewChatActivity.class);
        homeActivity.startActivity(intent);
    }

    //设置按钮，出现底部弹窗
    private void showBottomSheet()
    {
        // A new dialog and view are built on each call, and the field keeps the latest one for the
        // back handling.
        mBottomSheetDialog = new BottomSheetDialog(homeActivity,R.style.Material_App_BottomSheetDialog);

        View v = LayoutInflater.from(homeActivity).inflate(R.layout.bottomsheet_group_setting, null);
        //初始化好所有控件
        TextView tv1_up = (TextView) v.findViewById(R.id.id_bottom_group_setting1_up);
        TextView tv2_push = (TextView) v.findViewById(R.id.id_bottom_group_setting2_push);
        TextView tv3_info_modify = (TextView) v.findViewById(R.id.id_bottom_group_setting3_info_modify);
        TextView tv4_setting = (TextView) v.findViewById(R.id.id_bottom_group_setting4_setting);
        TextView tv5_log_clean = (TextView) v.findViewById(R.id.id_bottom_group_setting5_log_clean);
        TextView tv6_log_check_divider = (TextView) v.findViewById(R.id.id_bottom_group_setting6_log_check_above_divider);
        TextView tv6_log_check = (TextView) v.findViewById(R.id.id_bottom_group_setting6_log_check);

        TextView tvCancel = (TextView) v.findViewById(R.id.id_bottom_group_setting_cancel);

        // The sections are shown by role: a Member loses both the manager and creator sections, a
        // Manager loses only the creator section, and a Creator keeps both.
        LinearLayout power4Manager = (LinearLayout)v.findViewById(R.id.id_group_setting_for_manager);
        LinearLayout power4Creater = (LinearLayout)v.findViewById(R.id.id_group_setting_for_creater);

        try
        {
            // When opened from the chat, the log-check entry and its divider are hidden because
            // that chat is already open below.
            if(fathreAttribute!=null&&fathreAttribute.equals("PARENT_ATTRIBUTE_AFTER_CHAT"))
           {
               tv6_log_check_divider.setVisibility(View.GONE);
               tv6_log_check.setVisibility(View.GONE);
           }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        //权限
        if (type == MemberType.Member)
        {
            power4Manager.setVisibility(View.GONE);
            power4Creater.setVisibility(View.GONE);
        }
        else if (type == MemberType.Manager)
        {
            power4Creater.setVisibility(View.GONE);
        }

        //设置监听
        tv1_up.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mBottomSheetDialog.dismiss();
                // Pinning needs membership. The recent-chat row for this group is moved to the top
                // through topLog, or is built first when none exists yet.
                if(status == MemberStatus.In) {
                    DbRecentlyUserDao dao = HissDbManager.getDaoSession(BaseApplication.con).getDbRecentlyUserDao();
                    // unique() expects at most one recent row per login user and group id; null
                    // sends the code to the branch that creates a new row.
                    DbRecentlyUser log = dao.queryBuilder().where(
                            DbRecentlyUserDao.Properties.LoginUserId.eq(BaseApplication.getID()),
                            DbRecentlyUserDao.Properties.Id.eq(scannedGroupId))
                            .orderDesc(DbRecentlyUserDao.Properties.RecentTime).unique();

                    // A newly created row starts with an unread count of "0".
                    String unreadCount = "0";
                    if (log != null) {
                        DbRecentlyUser.topLog(BaseApplication.con, BaseApplication.getID(), log);
                    } else
                    {
                        DbRecentlyUser upLog = new DbRecentlyUser();
                        upLog.setLoginUserId(BaseApplication.getID());
                        upLog.setId(scannedGroupId);
                        upLog.setType("1");
                        upLog.setUnreadCount(unreadCount);
                        // The isFriend field also receives the group id.
                        upLog.setIsFriend(scannedGroupId);
                        upLog.setRecentTime(System.currentTimeMillis());
                        upLog.setContentType("1");
                        upLog.setContentData("");
                        // The whole groupInfo is stored as JSON in the row, so the recent list can
                        // show the group without another lookup.
                        Gson gson = new Gson();
                        String groupStr = gson.toJson(groupInfo);
                        upLog.setDbGetChatGroupsStr(groupStr);
                        DbRecentlyUser.topLog(BaseApplication.con ,BaseApplication.getID() ,upLog);
                    }
                    BaseApplication.showToast("置顶成功");
                    // Reloads the message list so the pinned row shows at the top.
                    MessageFragment.refreshRecentLog();
                }
                else
                {
                    BaseApplication.showToast("您需要先加入此群");
                }
            }
        });

        tv2_push.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // This entry only shows a toast and closes the sheet.
                BaseApplication.showToast("暂不支持");
                mBottomSheetDialog.dismiss();
            }
        });
        tv3_info_modify.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mBottomSheetDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putParcelable("KEY_GROUP_INFO", groupInfo);
                // Opens GroupCreateFragment with the current groupInfo for editing.
                homeActivity.showOutsideFragment(GroupCreateFragment.newInstance(new FragmentBundle(null, bundle)));
            }
        });
        tv4_setting.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mBottomSheetDialog.dismiss();
                // GroupSettingFragment gets this fragment as its parent, with no extra bundle.
                homeActivity.showOutsideFragment(GroupSettingFragment.newInstance(new FragmentBundle(GroupInfoFragment.this, null)));
            }
        });
        tv5_log_clean.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mBottomSheetDialog.dismiss();

                if (status == MemberStatus.In)
                {
                    // Clearing needs membership. Every recent row for this group is deleted in one
                    // transaction, and then the group's stored messages are cleared through
                    // ChatDbManager.
                    DbRecentlyUserDao dao = HissDbManager.getDaoSession(BaseApplication.con).getDbRecentlyUserDao();
                    List<DbRecentlyUser> logList = dao.queryBuilder().where(
                            DbRecentlyUserDao.Properties.LoginUserId.eq(BaseApplication.getID()),
                            DbRecentlyUserDao.Properties.Id.eq(scannedGroupId))
                            .orderDesc(DbRecentlyUserDao.Properties.RecentTime).list();
                    dao.deleteInTx(logList);

                    ChatDbManager.getInstance().clearLogData(BaseApplication.getID() ,groupInfo.getGroupId());

                    if(fathreAttribute!=null&&fathreAttribute.equals("PARENT_ATTRIBUTE_AFTER_CHAT")){
                        try
                        {
                            // The chat activity's static instance may be null, in which case the
                            // exception is printed and the rest of the clearing goes on.
                            RecyclerViewChatActivity.instance.initListData();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    // The message list is refreshed so the deleted recent rows disappear from it.
                    MessageFragment.refreshRecentLog();
                    BaseApplication.showToast("清空聊天记录成功");
                } else
                {
                    BaseApplication.showToast("您需要先加入此群");
                }
            }
        });

        tv6_log_check.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mBottomSheetDialog.dismiss();

                if (status == MemberStatus.In)
                {
                    // Log check opens the group chat, and is available only to members.
                    jump2GroupChat();
                } else
                {
                    BaseApplication.showToast("您需要先加入此群");
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //取消
                mBottomSheetDialog.dismiss();
            }
        });

        //弹出设置窗
        mBottomSheetDialog.contentView(v).show();
    }

    @Override
    public boolean onBackPressed()
    {
        // Back first closes an open settings sheet and consumes the event; otherwise the base
        // fragment handles it.
        if (null != mBottomSheetDialog && mBottomSheetDialog.isShowing())
        {
            mBottomSheetDialog.dismiss();
            return true;
        } else
        {
            return super.onBackPressed();
        }
    }

    private void leaveThisPage(){
        if (null != mBottomSheetDialog && mBottomSheetDialog.isShowing())
        {
            mBottomSheetDialog.dismiss();
        }
        // The group list screen is refreshed before leaving, so it reflects any join, leave or
        // dissolve.
        PhoneBookGroupChatFragment.refreshGroupInfo();
        getActivity().onBackPressed();
    }

    //外部调用进行ui刷新
    public static void refreshGroupInfoUi(){
        // Both requests are started separately and their callbacks can arrive in either order;
        // while instance is null nothing is requested.
        try {
            if (instance != null) {
                instance.getChatGroupInfo(instance.scannedGroupId);
                instance.getChatGroupMembers(instance.scannedGroupId);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //获得群详细信息
    private void getChatGroupInfo(String groupId){
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // which lets the callback touch views directly.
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
                        try{
                            if(jsonObj != null){
                                LongLog.Logout(jsonObj.toString(4));

                                // The tag list is emptied as soon as any non-null response
                                // arrives, before the success check.
                                if(tagFlowlayoutContents == null){
                                    tagFlowlayoutContents = new ArrayList<>();
                                }else {
                                    tagFlowlayoutContents.clear();
                                }

                                // Only a response whose type is "success" is applied; its data
                                // object is turned into a DbGetChatGroups by
                                // BaseApplication.getGroupDataByJson.
                                if(jsonObj.has("type")&&jsonObj.getString("type").equals("success")){
                                    JSONObject obj = jsonObj.getJSONObject("data");
                                    DbGetChatGroups group = BaseApplication.getGroupDataByJson(obj);
                                    //处理标签
                                    if(group.getTags() != null && group.getTags().size() > 0) {
                                        tagFlowlayoutContents.addAll(group.getTags());
                                    }
                                    groupInfo = group;

                                    // Members also write the fresh data back to the local
                                    // database. The stored row's dbId and loginUserId are copied
                                    // onto the new object so that updateInTx targets the existing
                                    // row.
                                    if (status == MemberStatus.In) {

                                        DbGetChatGroupsDao dao = HissDbManager.getDaoSession(BaseApplication.con).getDbGetChatGroupsDao();
                                        DbGetChatGroups grouppp = dao.queryBuilder().where(
                                                DbGetChatGroupsDao.Properties.LoginUserId.eq(BaseApplication.getID()),
                                                DbGetChatGroupsDao.Properties.GroupId.eq(groupInfo.getGroupId())).unique();
                                        if(grouppp != null){
                                            groupInfo.setDbId(grouppp.getDbId());
                                            groupInfo.setLoginUserId(grouppp.getLoginUserId());
                                            dao.updateInTx(groupInfo);
                                        }
                                    }
                                    //更新ui
                                    initOtherViews();
                                    refreshFlowLayout();
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    //获取群成员信息
    private synchronized void getChatGroupMembers(final String groupId){
        HissNetworkInterface.getInstance().getChatGroupMembers(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG , e.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        if(jsonObj != null){
                            try{
                                LongLog.Logout(jsonObj.toString(4));
                                // Responses with any other type only log an error and leave the
                                // member list unchanged.
                                if(jsonObj.has("type")&&jsonObj.getString("type").equals("success")){
                                    JSONArray array = jsonObj.getJSONArray("data");
                                    // The list is refilled in place because the grid adapter holds
                                    // this same list.
                                    if(groupMembers == null){
                                        groupMembers = new ArrayList<>();
                                    }else {
                                        groupMembers.clear();
                                    }

                                    // With an empty array, the list is cleared but the member
                                    // count and grid are not redrawn.
                                    if(array.length() > 0){
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject obj = array.getJSONObject(i);

                                            DbGetChatGroupMembers member = new DbGetChatGroupMembers();
                                            member.setGroupId(groupId);
                                            // Null strings become "". A missing key makes
                                            // getString throw, and the catch then ends the loop,
                                            // leaving the members added so far without updating
                                            // the count or grid.
                                            member.setFriendId(Schecker.isStringNull(obj.getString("friendId")) ? "" : obj.getString("friendId"));
                                            member.setRealName(Schecker.isStringNull(obj.getString("realName")) ? "" : obj.getString("realName"));
                                            member.setUniversityName(Schecker.isStringNull(obj.getString("universityName")) ? "" : obj.getString("universityName"));
                                            member.setFriendRemark(Schecker.isStringNull(obj.getString("friendRemark")) ? "" : obj.getString("friendRemark"));
                                            member.setAge(Schecker.isStringNull(obj.getString("age")) ? "" : obj.getString("age"));
                                            member.setSex(Schecker.isStringNull(obj.getString("sex")) ? "" : obj.getString("sex"));
                                            member.setClassName(Schecker.isStringNull(obj.getString("className")) ? "" : obj.getString("className"));
                                            member.setImgUrl(Schecker.isStringNull(obj.getString("imgUrl")) ? "" : obj.getString("imgUrl"));
                                            member.setFirstLetter(Schecker.isStringNull(obj.getString("firstLetter")) ? "" : obj.getString("firstLetter"));
                                            groupMembers.add(member);
                                        }

                                        // The count and grid are updated only after the whole
                                        // array has been read.
                                        memberNum.setText(String.format(getString(R.string.str_sns_group_info_member_num), groupMembers.size()));
                                        //刷新九宫格
                                        gridViewAdapter.notifyDataSetChanged();
                                    }
                                }else {
                                    Log.e(TAG , "获得数据失败...");
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    //退群接口
    private void outGroup(){
        // The leave request carries the group id, the user's id as memberId, and the session
        // token.
        HashMap<String, String> map = new HashMap<>();
        map.put("groupId", scannedGroupId);
        map.put("memberId", BaseApplication.getID());
        map.put("token", BaseApplication.getToken());
        HissNetworkInterface.getInstance().outGroup(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, e.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        // A null response shows no toast, and network errors are only logged in
                        // onError.
                        if(jsonObj!=null){
                            try{
                                LongLog.Logout(jsonObj.toString(4));
                                if(jsonObj.has("type")&&jsonObj.getString("type").equals("success")){
                                    // On success, the local group row is deleted and the message
                                    // and group lists are refreshed. This page then closes, and
                                    // the open chat is finished when the page came from it.
                                    DbGetChatGroups.deleteGroupInfo(BaseApplication.con,BaseApplication.getID() ,scannedGroupId);
                                    MessageFragment.refreshRecentLog();
                                    PhoneBookGroupChatFragment.refreshGroupInfo();
                                    leaveThisPage();
                                    finishChatIfExist();

                                    BaseApplication.showToast("退出群成功");
                                    // The return skips the failure toast below, which is shown for
                                    // a non-success type or an exception.
                                    return;
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            BaseApplication.showToast("退出群失败");
                        }
                    }
                });
    }

    /**
     * Finishes the chat activity only when this page was opened from it. A null static instance is
     * caught and printed.
     */
    private void finishChatIfExist()
    {
        try{
            if (fathreAttribute!=null&&fathreAttribute.equals("PARENT_ATTRIBUTE_AFTER_CHAT"))
            {
                RecyclerViewChatActivity.instance.finish();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //解散群接口
    private void deleteGroup(){
        // Dissolving sends the same three fields as leaving, but to the deleteGroup endpoint.
        HashMap<String, String> map = new HashMap<>();
        map.put("groupId", scannedGroupId);
        map.put("memberId", BaseApplication.getID());
        map.put("token", BaseApplication.getToken());
        HissNetworkInterface.getInstance().deleteGroup(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, e.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        if(jsonObj != null){
                            try{
                                LongLog.Logout(jsonObj.toString(4));
                                if(jsonObj.has("type")&&jsonObj.getString("type").equals("success")){
                                    // The success handling matches outGroup, and only the toast
                                    // texts differ.
                                    DbGetChatGroups.deleteGroupInfo(BaseApplication.con,BaseApplication.getID() ,scannedGroupId);
                                    MessageFragment.refreshRecentLog();
                                    PhoneBookGroupChatFragment.refreshGroupInfo();
                                    leaveThisPage();
                                    finishChatIfExist();

                                    BaseApplication.showToast("退出并解散群成功");
                                    return;
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            BaseApplication.showToast("解散并退出群失败");
                        }
                    }
                });
    }

    //申请加群接口
    private void applyGroup(String id){
        // Applies to join the group with the given id, using the user's id and token. The request
        // only asks to join, so the local group row and status are left unchanged here.
        HashMap<String, String> map = new HashMap<>();
        map.put("groupId", id);
        map.put("memberId", BaseApplication.getID());
        map.put("token", BaseApplication.getToken());

        HissNetworkInterface.getInstance().applyGroup(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, e.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        if(jsonObj != null){
                            try{
                                LongLog.Logout(jsonObj.toString(4));
                                if(jsonObj.has("type")&&jsonObj.getString("type").equals("success")){
                                    // On success a local request record is saved, the new-friends
                                    // list is refreshed, and the page closes. A non-success type
                                    // or an exception falls through to the failure toast.
                                    BaseApplication.showToast("申请入群请求已发送");

                                    //群请求记录加入申请
                                    addNewGroupHistory();
                                    PhoneBookNewFriendsFragment.refreshNewFriendList();
                                    getActivity().onBackPressed();
                                    return;
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            BaseApplication.showToast("申请入群请求发送失败");
                        }
                    }
                });
    }

    /**
     * Records the join request in the local friend-request table. The type and accepted fields
     * receive the fixed codes "4" and "10", and the group and an empty friend object are stored as
     * JSON.
     */
    private void addNewGroupHistory(){
        DbFriendRequestModel friendRequest = new DbFriendRequestModel();
        friendRequest.setLoginUserId(BaseApplication.getID());
        friendRequest.setId("");
        friendRequest.setApproveMessage("");
        friendRequest.setType("4");
        friendRequest.setAccepted("10");
        friendRequest.setGroupId(groupInfo.getGroupId());
        friendRequest.setRequestTime(System.currentTimeMillis());
        friendRequest.setGroupApplyPersonId(BaseApplication.getID());
        Gson gson = new Gson();
        friendRequest.setDbFriendStr(gson.toJson(new DbGetFriends()));
        friendRequest.setDbGroupStr(gson.toJson(groupInfo));

        DbFriendRequestModelDao dao = HissDbManager.getDaoSession(BaseApplication.con).getDbFriendRequestModelDao();
        // Works as an upsert keyed by login user, group and applicant. If the user applies to the
        // same group twice, the second call reuses the old row's dbId and updates that row with
        // the new request time.
        DbFriendRequestModel oldModel = dao.queryBuilder().where(
                DbFriendRequestModelDao.Properties.LoginUserId.eq(BaseApplication.getID()),
                DbFriendRequestModelDao.Properties.GroupId.eq(groupInfo.getGroupId()),
                DbFriendRequestModelDao.Properties.GroupApplyPersonId.eq(BaseApplication.getID())).unique();
        if(oldModel != null){
            friendRequest.setDbId(oldModel.getDbId());
            dao.updateInTx(friendRequest);
        }else{
            dao.insert(friendRequest);
        }
    }

    /**
     * Role in the group. onCreate only ever sets Member or Creator, while adjustUiByType and
     * showBottomSheet also handle Manager.
     */
    enum MemberType{
        Member,
        Manager,
        Creator
    }

    /**
     * Whether a local group row exists for the current user; In unlocks pinning, log clearing and
     * log checking in the sheet.
     */
    enum MemberStatus{
        In,
        Out
    }
}
