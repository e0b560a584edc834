package com.im.hiss.ui.fragments.chat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import circledemo.adapter.CircleAdapter;
import circledemo.bean.AlbumCheckingType;
import circledemo.bean.CircleItem;
import circledemo.bean.CommentConfig;
import circledemo.bean.CommentItem;
import circledemo.bean.DisplayModule;
import circledemo.bean.FavortItem;
import circledemo.bean.FeedType;
import circledemo.mvp.contract.CircleContract;
import circledemo.mvp.modle.CircleModel;
import circledemo.mvp.presenter.CirclePresenter;
import circledemo.utils.CommonUtils;
import circledemo.widgets.CommentListView;
import circledemo.widgets.DivItemDecoration;
import circledemo.widgets.dialog.UpLoadDialog;

import cn.com.evlario.www.multilib.db.ChatDbManager;
import cn.com.evlario.www.multilib.db.DbFriendRequestModel;
import cn.com.evlario.www.multilib.db.DbFriendRequestModelDao;
import cn.com.evlario.www.multilib.db.DbGetChatGroupMembers;
import cn.com.evlario.www.multilib.db.DbGetChatGroupMembersDao;
import cn.com.evlario.www.multilib.db.DbGetChatGroups;
import cn.com.evlario.www.multilib.db.DbGetFriends;
import cn.com.evlario.www.multilib.db.DbGetFriendsDao;
import cn.com.evlario.www.multilib.db.DbGetStudent;
import cn.com.evlario.www.multilib.db.DbRecentlyUser;
import cn.com.evlario.www.multilib.db.DbRecentlyUserDao;
import cn.com.evlario.www.multilib.db.HissDbManager;
import cn.com.evlario.www.multilib.db.StuImage;
import cn.com.evlario.www.multilib.db.StuInterest;
import cn.com.evlario.www.multilib.hissviews.HissTitleBar;
import cn.com.evlario.www.multilib.utils.CacheData;
import cn.com.evlario.www.multilib.utils.HissDate;
import cn.com.evlario.www.multilib.utils.HissSpManager;
import cn.com.evlario.www.multilib.utils.LongLog;
import cn.com.evlario.www.multilib.utils.PicDecorator;
import cn.com.evlario.www.multilib.utils.Schecker;

import com.google.gson.Gson;
import com.im.hiss.beansI.BeanGlobalConfig;
import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.adapter.PersonalInfoGridAdapter;
import com.im.hiss.ui.adapter.StudentPresenterGridAdapter;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.customviews.HissFriendRequestDialog;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.im.hiss.ui.fragments.helper.PhotoAlbumFragment;
import com.im.hiss.util.UtilFlowLayout;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.maxi.chatdemo.ui.RecyclerViewChatActivity;
import com.rey.material.app.BottomSheetDialog;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.openmob.mobileimsdk.android.core.LocalUDPDataSender;
import net.openmob.mobileimsdk.server.protocal.Protocal;
import net.openmob.mobileimsdk.server.protocal.ProtocalFactory;
import net.openmob.mobileimsdk.server.protocal.c.PFriendAskResponse;
import net.openmob.mobileimsdk.server.protocal.c.PGroupResponse;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonalInfoFragment extends BaseFragment implements CircleContract.View, SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    public static final String KEY_APPLY_GROUP_MODEL_BEAN = "KEY_APPLY_GROUP_MODEL_BEAN";
    public static final String KEY_PURPOSE = "KEY_PURPOSE";
    public static final String PURPOSE_FRIEND_ACCEPT_REFUSE = "PURPOSE_FRIEND_ACCEPT_REFUSE";
    public static final String PURPOSE_GROUP_ACCEPT_REFUSE = "PURPOSE_GROUP_ACCEPT_REFUSE";
    public static final String PURPOSE_SHOW_INFO = "PURPOSE_SHOW_INFO";
    private static PersonalInfoFragment instance;
    private static final String TAG = PersonalInfoFragment.class.getSimpleName();
    // Albums base information
    private static final int MAX_WATCHABLE_ALBUM_NUM = 40;  //最大可以获取的照片数量
    String studentId = "";
    private BeanGlobalConfig globalConfig = new BeanGlobalConfig();


    private boolean isFriend = false;

    // ui components
    @BindView(R.id.id_hiss_title_bar)
    HissTitleBar titleBar;
    @BindView(R.id.id_student_presenter_mainpic)
    ImageView bgImg;
    @BindView(R.id.id_student_presenter_root)
    LinearLayout studentLayout;
    @BindView(R.id.id_student_presenter_mypic)
    ImageView studentImg;
    @BindView(R.id.id_student_presenter_name)
    TextView studentName;
    @BindView(R.id.id_chat_personal_info_send)
    Button sendMessageAddFriend;
    @BindView(R.id.id_student_presenter_tag_lo)
    LinearLayout tagLo;
    // person information
    @BindView(R.id.id_student_presenter_tag_flowlayout)
    TagFlowLayout tagsFlowLayout;
    @BindView(R.id.id_student_presenter_items_flowlayout)
    TagFlowLayout itemsFlowLayout;
    @BindView(R.id.id_student_presenter_grid1)
    GridView gridview;


    // photo album
    @BindView(R.id.id_persional_info_allow_or_not)
    LinearLayout allowOrNotLo;
    @BindView(R.id.id_student_presenter_personalized_signature)
    TextView studentSignature;
    @BindView(R.id.bodyLayout)
    RelativeLayout bodyLayout;
    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;
    @BindView(R.id.circleEt)
    EditText editText;
    @BindView(R.id.sendIv)
    ImageView sendIv;
    @BindView(R.id.editTextBodyLl)
    LinearLayout edittextbody;
    @BindView(R.id.id_persional_info_no_friend_lo)
    LinearLayout notFriendLo;
    @BindView(R.id.id_chat_personal_info_agree)
    Button agreeBtn;
    @BindView(R.id.id_chat_personal_info_refuse)
    Button refuseBtn;


    //data
    StudentPresenterGridAdapter studentPresenterGridAdapter;
    PersonalInfoGridAdapter personalInfoGridAdapter;
    private BottomSheetDialog mBottomSheetDialog;
    private CircleAdapter circleAdapter;
    private LinearLayoutManager layoutManager;
    private UpLoadDialog uploadDialog;
    private CirclePresenter presenter;

    //用于临时存放评论中间model
    private CommentConfig commentConfig;
    private int screenHeight;
    private int editTextBodyHeight; //评论框已经高度
    private int currentKeyboardH;  //当前键盘高度
    private int selectCircleItemH;  //选择的 circleitem 的高度
    private int selectCommentItemOffset;


    DbGetStudent toUser;
    private JSONObject studentInfoJSONObject;
    HomeActivity homeActivity;
    private String purpose = PURPOSE_SHOW_INFO;
    private DbFriendRequestModel requestModel = null;

    // 申请好友前调用好友详细信息来填充申请好友时，申请好友的信息例如姓名，电话和备注的默认值.
    private DbGetFriends friendData;
    /* 用来表示父视图的属性，主要是区分是从聊天界面进来还是从别的界面进来*/
    private String fathreAttribute = null;

    public static PersonalInfoFragment newInstance(FragmentBundle fb) {
        PersonalInfoFragment fragment = new PersonalInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // studentId comes from the scan result key even when opened from a list; a missing key
        // leaves it null.
        String ret = dataFromParent.getBundle().getString("KEY_SCANN_RESULT_ID");
        studentId = ret;
        String localPurpose = dataFromParent.getBundle().getString(KEY_PURPOSE);
        if (localPurpose != null){
            this.purpose = localPurpose;
            if (purpose.equals(PURPOSE_GROUP_ACCEPT_REFUSE)){
                // The request model is read only for group requests; friend requests are matched
                // later by studentId.
                this.requestModel = (DbFriendRequestModel) dataFromParent.getBundle().getParcelable(KEY_APPLY_GROUP_MODEL_BEAN);
            }
        }
        if (dataFromParent.getBundle().containsKey("PARENT_ATTRIBUTE")){
            fathreAttribute = dataFromParent.getBundle().getString("PARENT_ATTRIBUTE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_personal_info, container, false);
        unbinder = ButterKnife.bind(this, view);
        homeActivity = (HomeActivity) getActivity();
        initTitleBar();
        try {
            initView();
            // The member request is delayed by 666 ms so it starts after the page transition
            // animation.
            askAfterAnim(666);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return view;
    }


    private void askAfterAnim(int delayTime) {  // anim of page
        try {
            // Failures of the delayed request are swallowed, so a missing studentId or network
            // error just leaves the page unfilled.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        getMemberInfo(studentId);
                    } catch (Exception ignored) {
                    }
                }
            }, delayTime);
        } catch (Exception ignored) {
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void initTitleBar() {
        titleBar.title.setText("个人信息");
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        ImageView iv = titleBar.showImageOption();
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMyFriend()){
                    showBottomSheet();
                } else {
                    BaseApplication.showToast("非好友关系无法设置");
                }
            }
        });
    }

    private boolean isMyFriend(){
        // Friendship is checked against the local table, not the server flag, so the menu follows
        // the last synced list.
        DbGetFriendsDao dao = HissDbManager.getDaoSession(BaseApplication.con).getDbGetFriendsDao();
        DbGetFriends friend = dao.queryBuilder().where(
                DbGetFriendsDao.Properties.LoginUserId.eq(BaseApplication.getID()),
                DbGetFriendsDao.Properties.FriendId.eq(studentId)).unique();
        if (friend != null){
            return true;
        }
        return false;
    }

    private void showBottomSheet() {
        mBottomSheetDialog = new BottomSheetDialog(homeActivity, R.style.Material_App_BottomSheetDialog);
        final View v = LayoutInflater.from(homeActivity).inflate(R.layout.bottomsheet_personal_setting, null);
        TextView tv1_modify_tag = (TextView) v.findViewById(R.id.id_bottom_personal_setting1_modify_tag);
        TextView tv2_push = (TextView) v.findViewById(R.id.id_bottom_personal_setting2_push);
        TextView tv3_clean_history = (TextView) v.findViewById(R.id.id_bottom_personal_setting3_clean_history);
        TextView tv4_check_history_divider = (TextView) v.findViewById(R.id.id_bottom_personal_setting4_check_history_divider);
        TextView tv4_check_history = (TextView) v.findViewById(R.id.id_bottom_personal_setting4_check_history);
        TextView tv5_delete_friend_divider = (TextView) v.findViewById(R.id.id_bottom_personal_setting5_delete_friend_divider);
        TextView tv5_delete_friend = (TextView) v.findViewById(R.id.id_bottom_personal_setting5_delete_friend);
        TextView tvCancel = (TextView) v.findViewById(R.id.id_bottom_personal_setting_cancel);

        // Opened from inside a chat, the "check history" entry is hidden because the chat is
        // already the screen below this one.
        if (fathreAttribute != null && fathreAttribute.equals("PARENT_ATTRIBUTE_AFTER_CHAT")){
            try {
                tv4_check_history_divider.setVisibility(View.GONE);
                tv4_check_history.setVisibility(View.GONE);
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        tv1_modify_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.showToast("暂不支持");
                mBottomSheetDialog.dismiss();
            }
        });
        tv2_push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.showToast("暂不支持");
                mBottomSheetDialog.dismiss();
            }
        });
        tv3_clean_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                try {
                    DbRecentlyUserDao dao = HissDbManager.getDaoSession(BaseApplication.con).getDbRecentlyUserDao();
                    List<DbRecentlyUser> logList = dao.queryBuilder().where(
                            DbRecentlyUserDao.Properties.LoginUserId.eq(BaseApplication.getID()),
                            DbRecentlyUserDao.Properties.Id.eq(studentId)
                    ).orderDesc(DbRecentlyUserDao.Properties.RecentTime).list();
                    dao.deleteInTx(logList);
                    // friendData is filled only after the member info request succeeds; before
                    // that, this call throws and the toast below is not shown, though the
                    // recent-chat rows are already deleted.
                    ChatDbManager.getInstance().clearLogData(BaseApplication.getID(), friendData.getFriendId());
                    if (fathreAttribute != null && fathreAttribute.equals("PARENT_ATTRIBUTE_AFTER_CHAT")){
                        // The open chat screen is reloaded only for a one-to-one chat; when
                        // CacheData holds a group, that chat is not this person's history.
                        if (CacheData.getToGroup() == null){
                            try {
                                RecyclerViewChatActivity.instance.initListData();
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }

                    MessageFragment.refreshRecentLog();
                    BaseApplication.showToast("清空聊天记录成功");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tv4_check_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                if (toUser == null){
                    BaseApplication.showToast("未获取到用户数据");
                } else {
                    CacheData.setAllData("0", BaseApplication.getBeanStudent(), toUser, null);
                    Intent intent = new Intent(getActivity(), RecyclerViewChatActivity.class);
                    startActivity(intent);
                }
            }
        });
        tv5_delete_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.showToast("删除好友请求已发出");
                mBottomSheetDialog.dismiss();
                // 发送删除请求给服务端.
                Protocal protocal = new Protocal(12, "", BaseApplication.getID(), studentId, true, null);
                new LocalUDPDataSender.SendCommonDataAsync(protocal){
                    @Override
                    protected void onPostExecute(Integer code) {
                        if (LocalUDPDataSender.isMessageSendSuccessfully(code)){
                            // 删除本地操作.
                            BaseApplication.deleteFriendInfoById(studentId);
                            PhoneBookFragment.refreshFriendList();
                        } else {
                            BaseApplication.showLongToast("删除好友请求发送失败");
                        }
                    }
                }.execute();

                // Going back runs at once, before the send finishes; local friend data is removed
                // later in onPostExecute only if the send succeeded.
                homeActivity.onBackPressed();
                try {
                    if (fathreAttribute != null && fathreAttribute.equals("PARENT_ATTRIBUTE_AFTER_CHAT")){
                        RecyclerViewChatActivity.instance.finish();
                        PhoneBookFragment.refreshFriendList();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

        mBottomSheetDialog.contentView(v)
                .show();
    }

    // ============basical part(the first part)

    /**
     * while ask the tob info, we can get the age and we can get other important information
     *
     * @param id !student's id
     */
    private void getMemberInfo(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("selfId", BaseApplication.getID());
        map.put("otherId", id);
        HissNetworkInterface.getInstance().getMemberInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, e.getMessage());
                    }

                    @Override
                    public void onHttpNext(final JSONObject jsonObj) {
                        try {
                            LongLog.Logout(jsonObj.toString(4));
                            if (jsonObj.has("type")) {
                                if (jsonObj.getString("type").equals("success")) {
                                    studentInfoJSONObject = jsonObj.getJSONObject("data");
                                    initBasicUi(studentInfoJSONObject);
                                    // friendData is derived from the same response and is reused
                                    // by the add-friend dialog and the clear-history action.
                                    friendData = BaseApplication.getFriendDataByJson(studentInfoJSONObject);
                                    // Refresh is posted to the swipe view so the spinner is shown
                                    // only after the view is laid out; it then loads the album
                                    // list.
                                    recyclerView.getSwipeToRefresh().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            recyclerView.setRefreshing(true);
                                            onRefresh();
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    String imgUrl = "";

    private void initBasicUi(final JSONObject dataObj) {
        try {
            toUser = new DbGetStudent();
            toUser.setMemberId(Schecker.isStringNull(dataObj.getString("studentId")) ? "" : dataObj.getString("studentId"));
            toUser.setImgUrl(Schecker.isStringNull(dataObj.getString("backgroundUrl")) ? "" : dataObj.getString("backgroundUrl"));
            final StuImage stuImage = new StuImage();
            stuImage.setHeadUrl(Schecker.isStringNull(dataObj.getString("headUrl")) ? "" : dataObj.getString("headUrl"));
            toUser.setStuImage(stuImage);
            toUser.setRealName(Schecker.isStringNull(dataObj.getString("realName")) ? "" : dataObj.getString("realName"));
            toUser.setSex(Schecker.isStringNull(dataObj.getString("sex")) ? "" : dataObj.getString("sex"));
            toUser.setAge(Schecker.isStringNull(dataObj.getString("age")) ? "" : dataObj.getString("age"));
            // When cardNo is present the age is computed from the card number and replaces the age
            // field from the server.
            if (dataObj.has("cardNo")) {
                int age = HissDate.getAge(HissDate.getDateByCardNo(Schecker.isStringNull(dataObj.getString("cardNo")) ? "" : dataObj.getString("cardNo")));
                toUser.setAge("" + age);
            } else {
                toUser.setAge(Schecker.isStringNull(dataObj.getString("age")) ? "" : dataObj.getString("age"));
            }
            toUser.setStar(Schecker.isStringNull(dataObj.optString("star")) ? "" : dataObj.optString("star"));
            toUser.setBirthDay(Schecker.isStringNull(dataObj.optString("birthDay")) ? "" : dataObj.optString("birthDay"));
            toUser.setClassName(Schecker.isStringNull(dataObj.optString("className")) ? "" : dataObj.optString("className"));
            toUser.setUniversityName(Schecker.isStringNull(dataObj.optString("universityName")) ? "" : dataObj.optString("universityName"));
            toUser.setStuInterest(new StuInterest("", "", Schecker.isStringNull(dataObj.optString("interest")) ? "" : dataObj.optString("interest")));
            toUser.setIntroduction(Schecker.isStringNull(dataObj.optString("intro")) ? "" : dataObj.optString("intro"));

            PicDecorator.decorateImageView(getActivity(), R.drawable.hiss_launcher, bgImg, dataObj.getString("backgroundUrl"));
            imgUrl = dataObj.getString("headUrl");
            PicDecorator.glideRoundCornerPic(getActivity(), PicDecorator.getMemberDefaultErrorPic(toUser.getSex()), studentImg, imgUrl);
            studentName.setText(dataObj.getString("realName"));
            ArrayList<String> tagFlowlayoutContents = new ArrayList<>();

            String gender = "";
            // Sex "1" maps to ♂; any other non-empty value maps to ♀, and an empty value adds no
            // symbol.
            if (!Schecker.isStringNull(dataObj.getString("sex"))) {
                if (dataObj.getString("sex").equals("1")) {
                gender = "♂";
            } else {
                gender = "♀";
            }
            }

            // Example: sex "1" and age "20" give the tag "♂20"; with no sex and no age the string
            // is empty and no tag is added.
            String genderAge = gender + toUser.getAge();
            if (!Schecker.isStringNull(genderAge)) tagFlowlayoutContents.add(genderAge);
            if (!Schecker.isStringNull(dataObj.optString("star")))
                tagFlowlayoutContents.add(dataObj.getString("star"));
            if (!Schecker.isStringNull(dataObj.optString("birthDay")))
                tagFlowlayoutContents.add(dataObj.getString("birthDay"));
            UtilFlowLayout.init(getActivity(), itemsFlowLayout, R.layout.flowlayout_more_age, tagFlowlayoutContents);
            if (dataObj.has("intro") && !Schecker.isStringNull(dataObj.getString("intro"))) {
                studentSignature.setVisibility(View.VISIBLE);
                studentSignature.setText(dataObj.getString("intro"));
            } else {
                studentSignature.setVisibility(View.GONE);
            }

            final ArrayList<BasicNameValuePair> nameValuePareArray = new ArrayList<>();

            if (dataObj.has("className") && !Schecker.isStringNull(dataObj.getString("className"))) {
                nameValuePareArray.add(new BasicNameValuePair("className", dataObj.getString("className")));
            }
            if (dataObj.has("universityName") && !Schecker.isStringNull(dataObj.getString("universityName"))) {
                nameValuePareArray.add(new BasicNameValuePair("universityName", dataObj.getString("universityName")));
            }
            if (dataObj.has("interest") && !Schecker.isStringNull(dataObj.getString("interest"))) {
                nameValuePareArray.add(new BasicNameValuePair("interest", dataObj.getString("interest")));
            }
            if (dataObj.has("hometown") && !Schecker.isStringNull(dataObj.getString("hometown"))) {
                nameValuePareArray.add(new BasicNameValuePair("hometown", dataObj.getString("hometown")));
            }

            tagLo.setVisibility(View.GONE);
            studentPresenterGridAdapter = new StudentPresenterGridAdapter(getActivity(), nameValuePareArray);
            gridview.setAdapter(studentPresenterGridAdapter);
            // globalConfig keeps its defaults when the response has no globleConfig; the
            // add-friend button then calls getCexam() on those defaults.
            if (dataObj.has("globleConfig")) {
                JSONObject globleConfig = dataObj.getJSONObject("globleConfig");
                globalConfig.setId(globleConfig.getString("id").toString());
                globalConfig.setMemberId(globleConfig.getString("memberId").toString());
                globalConfig.setCexam(globleConfig.getString("cexam").toString());
                globalConfig.setCalbum(globleConfig.getString("calbum").toString());
                globalConfig.setCsearch(globleConfig.getString("csearch").toString());
                globalConfig.setCinfo(globleConfig.getString("cinfo").toString());
            }

            // getBoolean throws if "friend" is missing, and the catch below then skips all button
            // setup for this page.
            isFriend = dataObj.getBoolean("friend");

            if (isFriend) {
                // Album item clicks open the full album only for friends; for others the listener
                // is never set.
                circleAdapter.setOnItemClickLitener(new CircleAdapter.OnItemClickLitener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        try {
                            Log.e(TAG, "recyclerview onItemClick position = " + position);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("KEY_STUDENT_BEAN", toUser);
                            FragmentBundle fb = new FragmentBundle(null, bundle);
                            homeActivity.showOutsideFragment(PhotoAlbumFragment.newInstance(fb));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                });

            }
            setupAlbumView(isFriend);

            // The accept/refuse purposes replace the send/add button with the agree and refuse
            // pair.
            if (purpose.equals(PURPOSE_FRIEND_ACCEPT_REFUSE)){
                allowOrNotLo.setVisibility(View.VISIBLE);
                sendMessageAddFriend.setVisibility(View.GONE);
                refuseBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        responseFriendFunction(false);
                    }
                });
                agreeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        responseFriendFunction(true);
                    }});
            } else if (purpose.equals(PURPOSE_GROUP_ACCEPT_REFUSE)){
                allowOrNotLo.setVisibility(View.VISIBLE);
                sendMessageAddFriend.setVisibility(View.GONE);
                refuseBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        responseGroupFunction(false);
                    }
                });
                agreeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        responseGroupFunction(true);
                    }});
            } else {
                if (isFriend) {
                    sendMessageAddFriend.setVisibility(View.VISIBLE);
                    sendMessageAddFriend.setText("发信息");
                    sendMessageAddFriend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CacheData.setAllData("0", BaseApplication.getBeanStudent(), toUser, null);
                            Intent intent = new Intent(getActivity(), RecyclerViewChatActivity.class);
                            startActivity(intent);
                        }
                    });
                    try {
                        if (fathreAttribute != null && fathreAttribute.equals("PARENT_ATTRIBUTE_AFTER_CHAT")){
                            sendMessageAddFriend.setVisibility(View.GONE);
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    allowOrNotLo.setVisibility(View.GONE);
                    sendMessageAddFriend.setText("添加好友");
                    sendMessageAddFriend.setVisibility(View.VISIBLE);
                    sendMessageAddFriend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cexam "1" means the other user reviews requests, so the dialog asks
                            // for a request message; otherwise the request is sent without review.
                            if (globalConfig.getCexam().equals("1")) {
                                HissFriendRequestDialog dialog = new HissFriendRequestDialog(getActivity(), friendData, 1);
                                dialog.show();
                                dialog.setCanceledOnTouchOutside(true);
                            } else {
                                HissFriendRequestDialog dialog = new HissFriendRequestDialog(getActivity(), friendData, 0);
                                dialog.noExame();
                                dialog.setCanceledOnTouchOutside(true);
                            }
                        }
                    });
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupAlbumView(boolean isFriend) {
        if (isFriend) {
            this.bodyLayout.setVisibility(View.VISIBLE);
            this.notFriendLo.setVisibility(View.GONE);
        } else {
            /* 非好友时，根据对方的配置决定是否显示相册*/
            if (isPhotoAlbumVisible()) {
                bodyLayout.setVisibility(View.VISIBLE);
                notFriendLo.setVisibility(View.GONE);
            } else {
                bodyLayout.setVisibility(View.GONE);
                notFriendLo.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Non-friends see the album only when the other user's calbum setting is "1"; a null or
     * missing setting hides it.
     */
    private boolean isPhotoAlbumVisible() {
        /* 对方全局配置中 calbum 为 "1" 时允许查看相册 */
        return globalConfig != null && globalConfig.getCalbum() != null && globalConfig.getCalbum().equals("1");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static instance is cleared with the view so nothing keeps the fragment after it is
        // torn down.
        instance = null;
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            // The presenter is released here so its pending callbacks stop calling into this
            // fragment.
            presenter.recycle();
        }
        super.onDestroy();
    }

    @SuppressLint({"ClickableViewAccessibility", "InlinedApi"})
    private void initView() {
        presenter = new CirclePresenter(this);
        instance = this;
        initUploadDialog();
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DivItemDecoration(2, true));
        recyclerView.getMoreProgressView().getLayoutParams().width = -1;
        // A touch on the list closes an open comment box and consumes that touch; otherwise the
        // list handles it normally.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean flag = false;
                if (edittextbody.getVisibility() == View.VISIBLE) {
                    updateEditTextBodyVisible(View.GONE, null);
                    flag = true;
                }
                return flag;
            }
        });
        recyclerView.setRefreshListener(this);
        circleAdapter = new CircleAdapter(getContext(), DisplayModule.PHOTO);
        circleAdapter.setCirclePresenter(presenter);
        recyclerView.setAdapter(circleAdapter);
        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // add comment
                if (presenter != null) {
                    String content = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(PersonalInfoFragment.this.getContext(), "评论内容不能为空...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A comment is sent only when commentConfig still points inside the current
                    // list; a refresh that shrank the list drops it silently.
                    if (commentConfig != null && circleAdapter.getDatas().size() > commentConfig.circlePosition) {
                        final CircleItem item = circleAdapter.getDatas().get(commentConfig.circlePosition);
                        // "0" is sent as the reply target when the comment is not a reply to a
                        // particular user.
                        String s = (commentConfig.replyUser != null && commentConfig.replyUser.getId() != null) ? commentConfig.replyUser.getId() : "0";
                        presenter.addComment(commentConfig.circlePosition,
                                CircleModel.getFeedParaMap(item.getId(), FeedType.AddComment, s, content, ""));
                    }
                }
                updateEditTextBodyVisible(View.GONE, null);
            }
        });
    }

    private void initUploadDialog() {
        uploadDialog = new UpLoadDialog(getContext());
    }

    @Override
    public void onRefresh() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The list is cleared before reloading, so a refresh or "load more" always
                    // restarts from the first page.
                    if (circleAdapter.getDatas().size() > 0){
                        circleAdapter.getDatas().clear();
                        circleAdapter.notifyDataSetChanged();
                    }
                    presenter.loadStrangerAlbumData(studentId);
                } catch (Exception ignored) {
                }
            }
        });
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        onRefresh();
    }

    private void setupPhoto(List<CircleItem> datas) {
        List<CircleItem> oldDatas = circleAdapter.getDatas();
        oldDatas.addAll(datas);
        // Throws on an empty combined list; callers must pass at least one item or have items
        // already shown.
        String lastAlbumId = oldDatas.get(oldDatas.size() - 1).getId();
        HissSpManager.setStringValue(BaseApplication.con, "HISS_SPORTS_TEST_SETTINGS",
                "KEY_LAST_PHOTO_ALBUM_ID", lastAlbumId);
        recyclerView.hideMoreProgress();
        circleAdapter.notifyDataSetChanged();
    }

    @Override
    public void update2loadData(AlbumCheckingType albumCheckingType, List<CircleItem> datas) {
        try {
            if (datas == null) {
                recyclerView.setRefreshing(false);
                recyclerView.hideMoreProgress();
                BaseApplication.showToast("请求数据失败...请检查您的网络...");
                return;
            }
            // OneAlbum and ThreeAlbum replace the whole list and return before the load-more limit
            // is checked.
            if (albumCheckingType == AlbumCheckingType.OneAlbum || albumCheckingType == AlbumCheckingType.ThreeAlbum) {
                List<CircleItem> items = circleAdapter.getDatas();
                items.clear();
                if (albumCheckingType == AlbumCheckingType.ThreeAlbum){
                    if (toUser != null){
                        // For ThreeAlbum, each item's author head and name are replaced with this
                        // user's, once toUser is known.
                        for (CircleItem ci : datas){
                            ci.getUser().setHeadUrl(toUser.getStuImage().getHeadUrl());
                            ci.getUser().setName(toUser.getRealName());
                        }
                    }
                }
                items.addAll(datas);
                recyclerView.setRefreshing(false);
                circleAdapter.notifyDataSetChanged();
                return;
            } else if (albumCheckingType == AlbumCheckingType.UnviewedAlbum) {
                List<CircleItem> currentDatas = circleAdapter.getDatas();
                currentDatas.clear();
                currentDatas.addAll(datas);
                if (currentDatas.size() > 0) {
                    String lastAlbumId = currentDatas.get(currentDatas.size() - 1).getId();
                    HissSpManager.setStringValue(BaseApplication.con, "HISS_SPORTS_TEST_SETTINGS",
                            "KEY_LAST_VIEWED_ALBUM_ID", lastAlbumId);
                }
                recyclerView.setRefreshing(false);
                circleAdapter.notifyDataSetChanged();
            } else if (albumCheckingType == AlbumCheckingType.ViewedAlbum || albumCheckingType == AlbumCheckingType.PhotoAlbum) {
                recyclerView.setRefreshing(false);
                recyclerView.hideMoreProgress();
                // An empty page only stops the spinners and leaves the load-more listener as it
                // was.
                if (datas.size() <= 0) {
                    circleAdapter.notifyDataSetChanged();
                    return;
                }
                List<CircleItem> oldDatas = circleAdapter.getDatas();
                oldDatas.addAll(datas);
                // The last item's id is saved so the next request can continue after it, under a
                // separate key for viewed and photo albums.
                String lastAlbumId = oldDatas.get(oldDatas.size() - 1).getId();
                if (albumCheckingType == AlbumCheckingType.ViewedAlbum) {
                    HissSpManager.setStringValue(BaseApplication.con, "HISS_SPORTS_TEST_SETTINGS",
                            "KEY_LAST_VIEWED_ALBUM_ID", lastAlbumId);
                } else {
                    HissSpManager.setStringValue(BaseApplication.con, "HISS_SPORTS_TEST_SETTINGS",
                            "KEY_LAST_PHOTO_ALBUM_ID", lastAlbumId);
                }
                circleAdapter.notifyDataSetChanged();
            }
            // Load more stays on while fewer than MAX_WATCHABLE_ALBUM_NUM (40) items are shown; at
            // 40 or more it is removed.
            if (circleAdapter.getDatas().size() < MAX_WATCHABLE_ALBUM_NUM) {
                recyclerView.setupMoreListener(this, 1);
            } else {
                recyclerView.removeMoreListener();
                recyclerView.hideMoreProgress();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void update2DeleteCircle(String circleId) {
        List<CircleItem> circleItems = circleAdapter.getDatas();
        // Only the first item with a matching id is removed; the loop stops after the removal so
        // the index shift is harmless.
        for (int i = 0; i < circleItems.size(); i++) {
            if (circleId.equals(circleItems.get(i).getId())) {
                circleItems.remove(i);
                circleAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void update2AddFavorite(int circlePosition, FavortItem addItem) {
        if (addItem != null) {
            // circlePosition must be inside the current list; a refresh between request and reply
            // can make it point at another item or past the end.
            CircleItem item = circleAdapter.getDatas().get(circlePosition);
            item.getFavorters().add(addItem);
            circleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void update2DeleteFavort(int circlePosition, String favortId) {
        CircleItem item = circleAdapter.getDatas().get(circlePosition);
        List<FavortItem> items = item.getFavorters();
        for (int i = 0; i < items.size(); i++) {
            if (favortId.equals(items.get(i).getId())) {
                items.remove(i);
                circleAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void update2AddComment(final int circlePosition, CommentItem addItem) {
        if (addItem != null) {
            CircleItem item = circleAdapter.getDatas().get(circlePosition);
            item.getComments().add(addItem);
            circleAdapter.notifyDataSetChanged();
        }
        // The input is cleared even when the add failed and addItem is null.
        editText.setText("");
    }

    @Override
    public void update2DeleteComment(int circlePosition, String commentId) {
        CircleItem item = circleAdapter.getDatas().get(circlePosition);
        List<CommentItem> items = item.getComments();
        for (int i = 0; i < items.size(); i++) {
            if (commentId.equals(items.get(i).getId())) {
                items.remove(i);
                circleAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        // The config is stored before measuring so the send button sees the item being answered;
        // null clears it on hide.
        this.commentConfig = commentConfig;
        edittextbody.setVisibility(visibility);
        measureCircleItemHighAndCommentItemOffset(commentConfig);
        if (View.VISIBLE == visibility) {
            editText.requestFocus();
            CommonUtils.showSoftInput(editText.getContext(), editText);
            this.commentConfig = commentConfig;
        } else if (View.GONE == visibility) {
            CommonUtils.hideSoftInput(editText.getContext(), editText);
        }
    }


    private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
        if (commentConfig == null)
            return;
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int position = commentConfig.circlePosition + 0;
        // The child index is relative to the first visible row; an item scrolled out of view gives
        // null.
        View selectCircleItem = layoutManager.getChildAt(position - firstPosition);
        if (selectCircleItem != null) {
            selectCircleItemH = selectCircleItem.getHeight();
        }
        // selectCircleItem may be null here if the item is off screen; the REPLY branch is then
        // skipped, since it needs the item view.
        if (commentConfig.commentType == CommentConfig.Type.REPLY && selectCircleItem != null) {
            CommentListView commentLv = (CommentListView) selectCircleItem.findViewById(R.id.commentList);
            if (commentLv == null) {
                return;
            }
            View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
            if (selectCommentItem != null) {
                //选择的commentItem 距选择的CircleItem底部的距离
                selectCommentItemOffset = 0;
                View parentView = selectCommentItem;
                // Example: a comment row whose bottom is 10 px above its list's bottom, in a list
                // 30 px above the item's bottom, gives an offset of 40 px.
                do {
                    int subItemBottom = parentView.getBottom();
                    parentView = (View) parentView.getParent();
                    if (parentView != null) {
                        selectCommentItemOffset += (parentView.getHeight() - subItemBottom);
                    }
                } while (parentView != null && parentView != selectCircleItem);
            }
        }
    }

    @Override
    public void showLoading(String msg) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String errorMsg) {
    }

    private void responseFriendFunction(boolean resp){
        PFriendAskResponse response = new PFriendAskResponse(resp, "");
        Gson gson = new Gson();
        String dataContent = gson.toJson(response);
        Protocal protocal = ProtocalFactory.createFriendResponse(BaseApplication.getID(), dataContent, studentId);
        new LocalUDPDataSender.SendCommonDataAsync(protocal){
            @Override
            protected void onPostExecute(Integer code) {
                if (LocalUDPDataSender.isMessageSendSuccessfully(code)){
                    DbFriendRequestModelDao dao = HissDbManager.getDaoSession(BaseApplication.con).getDbFriendRequestModelDao();
                    DbFriendRequestModel bean = dao.queryBuilder().where(
                            DbFriendRequestModelDao.Properties.LoginUserId.eq(BaseApplication.getID()),
                            DbFriendRequestModelDao.Properties.Id.eq(studentId)
                    ).unique();
                    if (bean != null){
                        // Request status codes used here are "11" for accepted and "12" for
                        // refused; the same pair is written for group requests.
                        String accept = resp ? "11" : "12";
                        bean.setAccepted(accept);
                        dao.updateInTx(bean);
                        if (resp){
                            try {
                                // studentInfoJSONObject is set only after getMemberInfo succeeds,
                                // so accepting before that response arrives throws here and the
                                // friend row is not written.
                                DbGetFriends friends = BaseApplication.getFriendDataByJson(studentInfoJSONObject);
                                DbGetFriendsDao friendDao =  HissDbManager.getDaoSession(BaseApplication.con).getDbGetFriendsDao();
                                DbGetFriends friendRet =  friendDao.queryBuilder().where(
                                        DbGetFriendsDao.Properties.LoginUserId.eq(BaseApplication.getID()),
                                        DbGetFriendsDao.Properties.FriendId.eq(friends.getFriendId())
                                ).unique();
                                // Insert when the friend row is absent and update when present, so
                                // accepting twice never creates a second friend row.
                                if (friendRet == null){
                                    friendDao.insert(friends);
                                } else {
                                    friendDao.updateInTx(friends);
                                }
                                PhoneBookFragment.refreshFriendList();
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                    PhoneBookNewFriendsFragment.refreshNewFriendList();
                } else {
                    BaseApplication.showLongToast((resp ? "同意" : "拒绝") + "好友申请命令发送失败");
                }
            }
        }.execute();
        // The screen closes right after the send is queued, without waiting for the result, so
        // onPostExecute must not touch this fragment's views.
        getActivity().onBackPressed();
    }

    private void responseGroupFunction(boolean resp){
        Gson gson = new Gson();
        // requestModel is only set in onCreate when the purpose is PURPOSE_GROUP_ACCEPT_REFUSE,
        // and this method is only wired to buttons in that case; calling it otherwise dereferences
        // null.
        DbGetChatGroups group = gson.fromJson(requestModel.getDbGroupStr(), DbGetChatGroups.class);
        DbGetFriends friend = gson.fromJson(requestModel.getDbFriendStr(), DbGetFriends.class);
        PGroupResponse response = new PGroupResponse(group.getGroupId(), resp);
        String dataContent = gson.toJson(response);
        Protocal protocal =  new Protocal(14, dataContent, BaseApplication.getID(), friend.getFriendId(), true, null);
        new LocalUDPDataSender.SendCommonDataAsync(protocal){
            @Override
            protected void onPostExecute(Integer code) {
                if (LocalUDPDataSender.isMessageSendSuccessfully(code)){
                    DbFriendRequestModelDao dao = HissDbManager.getDaoSession(BaseApplication.con).getDbFriendRequestModelDao();
                    // The stored request row is matched by login user, group and applicant
                    // together, so a person applying to two groups keeps two separate rows.
                    DbFriendRequestModel bean = dao.queryBuilder().where(
                            DbFriendRequestModelDao.Properties.LoginUserId.eq(BaseApplication.getID()),
                            DbFriendRequestModelDao.Properties.GroupId.eq(group.getGroupId()),
                            DbFriendRequestModelDao.Properties.GroupApplyPersonId.eq(friend.getFriendId())
                    ).unique();
                    if (bean != null){
                        String accept = resp ? "11" : "12";
                        bean.setAccepted(accept);
                        dao.updateInTx(bean);
                        if (resp ){
                            try {
                                DbGetChatGroupMembersDao daoMember = HissDbManager.getDaoSession(BaseApplication.con).getDbGetChatGroupMembersDao();
                                DbGetChatGroupMembers member = daoMember.queryBuilder().where(
                                        DbGetChatGroupMembersDao.Properties.FriendId.eq(friend.getFriendId()),
                                        DbGetChatGroupMembersDao.Properties.GroupId.eq(group.getGroupId())
                                ).unique();
                                if (member == null){
                                    Log.e(TAG, "好友" + requestModel.getDbFriendStr() + "添加入数据库");
                                    daoMember.insert(DbGetFriends.getMemberByFriend(friend, group.getGroupId()));
                                    PhoneBookFragment.refreshFriendList();
                                } else {
                                    Log.e(TAG, "好友" + requestModel.getDbFriendStr() + "已存在");
                                }
                            } catch (Exception e){
                                // Membership insert is skipped when a row for this friend and
                                // group already exists, so repeated acceptances do not duplicate
                                // members.
                                e.printStackTrace();
                            }
                        }
                    }
                    PhoneBookNewFriendsFragment.refreshNewFriendList();
                } else {
                    BaseApplication.showLongToast((resp ? "同意" : "拒绝") + "群申请命令发送失败");
                }
            }
        }.execute();
        // The screen closes right after the send is queued, without waiting for the result; the
        // callback only touches the database and static refresh hooks.
        getActivity().onBackPressed();
    }
}
