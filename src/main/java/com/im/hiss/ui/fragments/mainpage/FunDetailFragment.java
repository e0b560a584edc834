/*
 * Shows the detail page of one recruitment entry, either an activity recruitment or a friend
 * recruitment, chosen by the "moduleType" in the JSON passed through the fragment arguments.
 * onCreate parses that JSON into the type, status and ids. onCreateView binds the views, builds
 * empty lists shared with two adapters, and calls initData, which requests the detail on an IO
 * thread; insertActivityPageData or insertFriendPageData renders the reply on the main thread.
 * Those methods refill the shared picture and member lists, fill the creator header, and let
 * setBottomStatusBtn wire the two bottom buttons from the reply's status code. Each successful
 * favourite, enrolment or friend request calls initData again so the page re-renders, and for
 * activities the reply also starts a group lookup whose result, groupInfo, the group chat needs
 * before it can open.
 */
package com.im.hiss.ui.fragments.mainpage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.db.BeanGroupTags;
import cn.com.evlario.www.multilib.db.DbGetChatGroupMembers;
import cn.com.evlario.www.multilib.db.DbGetChatGroups;
import cn.com.evlario.www.multilib.db.DbGetChatGroupsDao;
import cn.com.evlario.www.multilib.db.DbGetFriends;
import cn.com.evlario.www.multilib.db.DbGetFriendsDao;
import cn.com.evlario.www.multilib.db.DbGetStudent;
import cn.com.evlario.www.multilib.db.HissDbManager;
import cn.com.evlario.www.multilib.hissviews.HissTitleBar;
import cn.com.evlario.www.multilib.utils.CacheData;
import cn.com.evlario.www.multilib.utils.FontHelper;
import cn.com.evlario.www.multilib.utils.HissAmapUtil;
import cn.com.evlario.www.multilib.utils.HissDate;
import cn.com.evlario.www.multilib.utils.HissSpManager;
import cn.com.evlario.www.multilib.utils.LongLog;
import cn.com.evlario.www.multilib.utils.PicDecorator;
import cn.com.evlario.www.multilib.utils.Schecker;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.model.FunStatusEnum;
import com.im.hiss.model.FunTypeEnum;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.adapter.FunDetailPicsAdapter;
import com.im.hiss.ui.adapter.FunHorizontalHeadIconAdapter;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.customviews.HorizontalListView;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.im.hiss.ui.fragments.chat.PersonalInfoFragment;
import com.im.hiss.ui.fragments.more.MoreMainFragment;
import com.im.hiss.util.HashmapPrinter;
import com.maxi.chatdemo.ui.RecyclerViewChatActivity;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FunDetailFragment extends BaseFragment implements AMap.OnMarkerClickListener {
    private final static String TAG = FunDetailFragment.class.getSimpleName();
    /**
     * Key inside the reply's "data" object holding the numeric status that setBottomStatusBtn maps
     * to a button label and action.
     */
    private static final String STATUS_CODE = "statusCode";
    /**
     * ARGB string whose alpha byte is 00, so the background behind each picture stays fully
     * transparent until the image arrives.
     */
    private static final String COLOR_PLACE_HOLDER = "#00FFFFFF";

    /**
     * The FragmentBundle is stored as a Parcelable argument under "DATA_FROME_PARENT", so it
     * travels in the standard argument Bundle; the detail JSON itself rides inside it under
     * "KEY_MAIN_DETAIL", which onCreate reads.
     */
    public static FunDetailFragment newInstance(FragmentBundle fb) {
        FunDetailFragment fragment = new FunDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Every field annotated below is injected by ButterKnife.bind in onCreateView and is null
     * before that, so any code touching these views has to run after onCreateView.
     */
    @BindView(R.id.id_test_horizontal_listview)
    HorizontalListView listView;
    @BindView(R.id.id_hiss_title_bar)
    HissTitleBar titleBar;
    @BindView(R.id.id_fun_mypic)
    ImageView roundedImageView;
    @BindView(R.id.id_fun_myname)
    TextView tvName;
    @BindView(R.id.id_fun_detail_type)
    TextView tvType;
    @BindView(R.id.id_fun_detail_manager)
    TextView tvManagerSeen;
    @BindView(R.id.id_fun_detail_content)
    TextView tvContent;
    @BindView(R.id.id_fun_detail_date)
    TextView tvDate;
    @BindView(R.id.id_fun_detail_position_icon)
    TextView tvPositionIcon;
    @BindView(R.id.id_fun_detail_position)
    TextView tvPosition;
    @BindView(R.id.id_fun_detail_max_people)
    TextView tvMax;
    @BindView(R.id.id_fun_detail_registed_people)
    TextView tvRegistedNum;
    @BindView(R.id.id_fun_detail_btn_left)
    TextView bottomLeftButton;
    @BindView(R.id.id_fun_detail_btn_right)
    TextView bottomRightButton;
    /**
     * lv shows picUrls through picsAdapter, while llTest below receives hand-built ImageViews for
     * the same picture URLs.
     */
    @BindView(R.id.id_fun_detail_pic_listview)
    ListView lv;
    @BindView(R.id.id_test_pics)
    LinearLayout llTest;
    @BindView(R.id.id_fun_detail_max_people_lo)
    LinearLayout maxLo;
    @BindView(R.id.id_fun_detail_position_lo)
    LinearLayout positionLo;

    /**
     * Both adapters are built in initPage over picUrls and activityMembers. Replies clear and
     * refill those lists in place and then call notifyDataSetChanged, so the list objects must
     * stay the same instances the adapters were given.
     */
    FunHorizontalHeadIconAdapter headIconAdapter;
    FunDetailPicsAdapter picsAdapter;
    HomeActivity homeActivity;
    /**
     * Parsed from the "KEY_MAIN_DETAIL" string in onCreate and null if that fails; the detail
     * request builders then catch the resulting exception and send only studentId.
     */
    JSONObject totalDataJSONObject = null;
    /**
     * These defaults stay whenever onCreate cannot read "status" or "moduleType"; with the default
     * type the page behaves as an activity recruitment.
     */
    FunStatusEnum funStatusEnum = FunStatusEnum.ING;
    FunTypeEnum funTypeEnum = FunTypeEnum.ActivityRecruit;
    ArrayList<String> picUrls;

    String funId = "";
    String activityGroupId = "";
    /**
     * Set while rendering a reply, true when its "createBy" equals the logged-in id.
     */
    private boolean isCreator = false;
    /**
     * Creator id of a friend recruitment, assigned only by insertFriendPageData from "createBy".
     * It stays empty until a friend reply has been rendered, and while empty chatAction shows a
     * toast instead of opening a chat.
     */
    private String friendId = "";

    /**
     * Members built from the reply's "enrollInfo"; DbGetChatGroupMembers serves as a holder of
     * sex, name, id and avatar URL for the head icon row.
     */
    ArrayList<DbGetChatGroupMembers> activityMembers;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inherited dataFromParent must already hold the FragmentBundle here; its Bundle
        // carries the detail JSON as a string.
        Bundle bundle = dataFromParent.getBundle();

        // The four reads share one try and run in order, so the first missing key stops the rest.
        // For example, a missing "status" leaves funStatusEnum at ING and funTypeEnum at
        // ActivityRecruit even when "moduleType" is present.
        try {
            totalDataJSONObject = new JSONObject(bundle.getString("KEY_MAIN_DETAIL"));
            funStatusEnum = FunStatusEnum.getStatusByeValue(totalDataJSONObject.getString("status"));
            funTypeEnum = FunTypeEnum.getTypeByValue(totalDataJSONObject.getString("moduleType"));
            funId = totalDataJSONObject.getString("funId");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_fun_detail, container, false);
        // Binding must come first because the three init calls below write to the injected views.
        unbinder = ButterKnife.bind(this, view);
        homeActivity = (HomeActivity) getActivity();
        initTitleBar();
        // initPage runs before initData so the adapters and their lists exist before the
        // asynchronous replies try to fill them.
        initPage();
        initData();
        FontHelper.injectFont(tvPositionIcon);
        return view;
    }

    private void initTitleBar() {
        try {
            // The title comes from the type's numeric value, the same text initPage puts in
            // tvType; any failure is caught so the rest of the page still builds.
            titleBar.title.setText(FunTypeEnum.getTextByNum(getActivity(), funTypeEnum.getValue()));
            titleBar.setBackAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back forwards to the hosting activity's onBackPressed, with no state saved
                    // here.
                    getActivity().onBackPressed();
                }
            });
            titleBar.hideOption();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds everything that does not depend on the server: badge style and text, the type label,
     * the emptied lists with their adapters, the head icon click handler, and the rows hidden for
     * friend recruitments.
     */
    private void initPage() {
        // Types other than these two keep the layout's defaults for the badge and the type
        // background, but tvType still gets its text below.
        if (funTypeEnum == FunTypeEnum.ActivityRecruit) {
            tvManagerSeen.setBackgroundResource(R.drawable.fun_detail_solid_status);
            tvManagerSeen.setTextColor(Color.parseColor("#29A5DB"));
            // The badge text is a fixed prefix followed by the text for the status value, so an
            // activity with status ING shows "活动" plus the text for ING.
            tvManagerSeen.setText("活动" + FunStatusEnum.getTextByStr(getActivity(), funStatusEnum.getValue()));
            tvType.setBackgroundResource(R.drawable.fun_detail_solid_type);
        } else if (funTypeEnum == FunTypeEnum.FriendRecruit) {
            tvManagerSeen.setBackgroundResource(R.drawable.fun_detail_solid_status4friend);
            tvManagerSeen.setTextColor(Color.parseColor("#F7616C"));
            tvManagerSeen.setText("招募" + FunStatusEnum.getTextByStr(getActivity(), funStatusEnum.getValue()));
            tvType.setBackgroundResource(R.drawable.fun_detail_solid_type4friend);
        }
        tvType.setText(FunTypeEnum.getTextByNum(getActivity(), funTypeEnum.getValue()));
        try {
            // This first visibility check compares the entry's "studentId" with the member id
            // stored in preferences; once a detail reply arrives, the insert methods override it
            // by comparing "createBy" with BaseApplication.getID().
            if (isStarter(totalDataJSONObject.getString("studentId"))) {
                tvManagerSeen.setVisibility(View.VISIBLE);
            } else {
                tvManagerSeen.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clearing instead of reallocating keeps the existing list when the view is rebuilt while
        // the fragment instance lives on; a new adapter is then created over the emptied list.
        if (picUrls == null) {
            picUrls = new ArrayList<>();
        } else {
            if (picUrls.size() > 0) {
                picUrls.clear();
            }
        }
        picsAdapter = new com.im.hiss.ui.adapter.FunDetailPicsAdapter(getActivity(), picUrls);

        if (activityMembers == null) {
            activityMembers = new ArrayList<>();
        } else {
            if (activityMembers.size() > 0) {
                activityMembers.clear();
            }
        }
        headIconAdapter = new FunHorizontalHeadIconAdapter(getActivity(), activityMembers);

        lv.setAdapter(picsAdapter);
        listView.setAdapter(headIconAdapter);
        // Tapping a head icon opens the user's own "more" page when the member's id equals the
        // logged-in id, and otherwise the member's personal info page with the id under
        // "KEY_SCANN_RESULT_ID". Any exception, such as a null friendId, is caught and the tap
        // does nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    DbGetChatGroupMembers pressedMember = (DbGetChatGroupMembers) headIconAdapter.getItem(position);
                    if (pressedMember.getFriendId().equals(BaseApplication.getID())) {
                        homeActivity.showOutsideFragment(MoreMainFragment.newInstance(new FragmentBundle(null, null)));
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("KEY_SCANN_RESULT_ID", pressedMember.getFriendId());
                        HomeActivity.getInstance().showOutsideFragment(PersonalInfoFragment.newInstance(new FragmentBundle(null, bundle)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Friend recruitments show no people limit or location, matching insertFriendPageData,
        // which never fills tvMax or tvPosition.
        if (funTypeEnum == FunTypeEnum.FriendRecruit) {
            maxLo.setVisibility(View.GONE);
            positionLo.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // Other types send no request and keep only what initPage set. Besides onCreateView, this
        // runs again after a successful favourite, enrolment or friend request, which refetches
        // and re-renders the whole detail.
        if (funTypeEnum == FunTypeEnum.ActivityRecruit) {
            showAcitivityDetail();
        } else if (funTypeEnum == FunTypeEnum.FriendRecruit) {
            showFrientDetail();
        }
    }

    boolean isStarter(String testId) {
        // The compared id comes from the "HISS_SPORTS_TEST_SETTINGS" preferences under
        // "KEY_MEMBER_ID"; testId must be non-null because equals is called on it, and initPage
        // catches the exception if it is null.
        String stuId = HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID");
        return testId.equals(stuId);
    }

    ///本地是否已保存该群信息
    private boolean isGroupStoraged() {
        // Matches the logged-in user and groupInfo's id. groupInfo is set only after
        // getChatGroupInfo succeeds, so before that groupInfo.getGroupId() throws and chatAction
        // reports the failure by toast; unique() gives null when no row matches.
        DbGetChatGroupsDao dao = HissDbManager.getDaoSession(BaseApplication.con).getDbGetChatGroupsDao();
        DbGetChatGroups db = dao.queryBuilder().where(DbGetChatGroupsDao.Properties.LoginUserId.eq(BaseApplication.getID()), DbGetChatGroupsDao.Properties.GroupId.eq(groupInfo.getGroupId())).unique();
        return (db != null);
    }

    /**
     * 查询本地保存的好友信息，未保存时返回null
     *
     * @param friendId
     * @return
     */
    private DbGetFriends isFriend(String friendId) {
        // Same lookup pattern as isGroupStoraged, keyed by the logged-in user and the given friend
        // id.
        DbGetFriendsDao friendsDao = HissDbManager.getDaoSession(BaseApplication.con).getDbGetFriendsDao();
        DbGetFriends friend = friendsDao.queryBuilder().where(DbGetFriendsDao.Properties.LoginUserId.eq(BaseApplication.getID()), DbGetFriendsDao.Properties.FriendId.eq(friendId)).unique();
        return friend;
    }

    /**
     * groupType 0非群聊,1群聊
     */
    private void chatAction() {
        // Activity entries open the group chat with type "1" and groupInfo, and friend entries
        // open a one-to-one chat with type "0" and the creator's stored record. CacheData is
        // filled before the Intent starts, and the Intent carries no extras.
        try {
            if (funTypeEnum == FunTypeEnum.ActivityRecruit) {
                if (isGroupStoraged()) {
                    CacheData.setAllData("1", BaseApplication.getBeanStudent(), null, groupInfo);
                    //进入群聊界面
                    Intent intent = new Intent(homeActivity, RecyclerViewChatActivity.class);
                    homeActivity.startActivity(intent);
                } else {
                    BaseApplication.showToast("群信息尚未保存，请尝试重新登录");
                }
            } else {
                // Both an empty friendId (before insertFriendPageData has run) and a creator
                // missing from the local friends table end in a toast only.
                if (!Schecker.isStringNull(friendId)) {
                    DbGetFriends friends = isFriend(friendId);
                    if (friends != null) {
                        // The stored friend record is converted to a DbGetStudent, the form
                        // CacheData.setAllData takes for the other party.
                        DbGetStudent student = BaseApplication.friend2Student(friends);
                        //进入单聊界面
                        CacheData.setAllData("0", BaseApplication.getBeanStudent(), student, null);
                        Intent intent = new Intent(homeActivity, RecyclerViewChatActivity.class);
                        homeActivity.startActivity(intent);
                    } else {
                        BaseApplication.showToast("好友信息尚未保存，请尝试重新登录...");
                    }
                } else {
                    BaseApplication.showToast("好友信息尚未保存，请尝试重新登录");
                }
            }
        } catch (Exception e) {
            // Any exception in either branch, including a null groupInfo, ends in the same
            // "进入群聊失败" toast.
            e.printStackTrace();
            BaseApplication.showToast("进入群聊失败");
        }

    }

    /**
     * status == 50000 可进入群聊
     * status == 50001 代表审核中
     * status == 50009 代表可报名
     * status == 50005 人数上限，不可报名
     * status == 50004 禁止加群
     * status == 51000 代表该活动已过期
     *
     * @param data
     */
    void setBottomStatusBtn(JSONObject data) {
        try {
            // statusCode is read before either branch, so a reply without "data" or "statusCode"
            // skips both buttons and leaves their text and listeners as they were.
            int statusCode = data.getJSONObject("data").getInt(STATUS_CODE);

            if (funTypeEnum == FunTypeEnum.ActivityRecruit) {

                // An isCollect above zero means the entry is already favourited, and the button
                // then only repeats that in a toast; otherwise it calls joinActCollection.
                if (data.getJSONObject("data").getInt("isCollect") > 0) {
                    bottomLeftButton.setText("已收藏");
                    bottomLeftButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BaseApplication.showToast("已收藏");
                        }
                    });
                } else {
                    bottomLeftButton.setText("收藏");
                    bottomLeftButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            joinActCollection();
                        }
                    });
                }
                // Activity codes are the 5xxxx values listed in the doc comment; a code not
                // handled here leaves the right button's previous label and listener in place.
                if (statusCode == 50000) {
                    bottomRightButton.setText("进入群聊");
                    bottomRightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            chatAction();
                        }
                    });
                } else if (statusCode == 50009) {
                    bottomRightButton.setText("报名");
                    bottomRightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            studentEventEnroll();
                        }
                    });
                } else if (statusCode == 50001) {
                    bottomRightButton.setText("审核中");
                    bottomRightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BaseApplication.showToast("审核中");
                        }
                    });
                } else if (statusCode == 51000) {
                    bottomRightButton.setText("活动过期");
                    bottomRightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BaseApplication.showToast("该活动已过期");
                        }
                    });
                } else if (statusCode == 50005) {
                    bottomRightButton.setText("人数上线,不可报名");
                    bottomRightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BaseApplication.showToast("人数上线,不可报名");
                        }
                    });
                } else if (statusCode == 50004) {
                    bottomRightButton.setText("禁止加群");
                    bottomRightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BaseApplication.showToast("禁止加群");
                        }
                    });
                }
            }


            // Friend recruitments use a parallel 6xxxx set: 60000 chats with the creator, 60009
            // sends a friend request, 60001 is pending and 61000 is expired. The favourite button
            // works the same as above.
            if (funTypeEnum == FunTypeEnum.FriendRecruit) {
                if (data.getJSONObject("data").getInt("isCollect") > 0) {
                    bottomLeftButton.setText("已收藏");
                    bottomLeftButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BaseApplication.showToast("已收藏");
                        }
                    });
                } else {
                    bottomLeftButton.setText("收藏");
                    bottomLeftButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            joinActCollection();
                        }
                    });
                }
                if (statusCode == 60000) {
                    bottomRightButton.setText("发信息");
                    bottomRightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e(TAG, "同招募发起人聊天");
                            chatAction();
                        }
                    });
                } else if (statusCode == 60009) {
                    bottomRightButton.setText("加好友");
                    bottomRightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // friendId is read when the button is tapped, not when the listener is
                            // set, so it sees the creator id that insertFriendPageData assigns
                            // after this method returns. A creator tapping their own entry gets a
                            // toast instead of a request.
                            if (!Schecker.isStringNull(friendId) && friendId.equals(BaseApplication.getID())) {
                                BaseApplication.showToast("您就是发起人");
                            } else {
                                studentFriendEventEnroll();
                            }
                        }
                    });
                } else if (statusCode == 60001) {
                    bottomRightButton.setText("审核中");
                    bottomRightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BaseApplication.showToast("审核中");
                        }
                    });
                } else if (statusCode == 61000) {
                    bottomRightButton.setText("该活动已过期");
                    bottomRightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BaseApplication.showToast("该活动已过期");
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 填充数据
     *
     * @param jsonObj
     */
    private void insertActivityPageData(JSONObject jsonObj) {
        try {
            // The whole reply is logged with four-space indentation; a reply whose "type" is not
            // "success" is ignored and the page keeps its current content.
            LongLog.Logout(jsonObj.toString(4));
            if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                // Buttons are set first, so they still update when a later field is missing and
                // the catch below ends the method early.
                setBottomStatusBtn(jsonObj);

                //活动图片
                JSONArray array = jsonObj.getJSONObject("data").getJSONArray("activityPic");
                // picUrls is refilled in place for picsAdapter, while llTest gets one ImageView
                // per URL that decorateImageView sizes later.
                if (picUrls.size() > 0) {
                    picUrls.clear();
                }
                llTest.removeAllViews();

                for (int i = 0; i < array.length(); i++) {
                    picUrls.add(array.getJSONObject(i).getString("picUrl"));
                    Log.e(TAG, "llTest.getWidth() = " + llTest.getWidth());
                    //设置ImageView的宽高
                    final ImageView iv = new ImageView(getActivity());
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    iv.setLayoutParams(lp);
                    iv.setBackgroundColor(Color.parseColor(COLOR_PLACE_HOLDER));
                    // Unlike the friend page, activity pictures are appended. Earlier views are
                    // removed before this loop, so a refresh through initData does not duplicate
                    // them.
                    llTest.addView(iv);

                    // llTest's current width is the width used for scaling; it is 0 if llTest has
                    // not been laid out yet.
                    decorateImageView(llTest.getWidth(), iv, array.getJSONObject(i).getString("picUrl"));

                }
                picsAdapter.notifyDataSetChanged();


                     /*
                        报名成员头像
                         */
                if (activityMembers.size() > 0) {
                    activityMembers.clear();
                }
                JSONArray arrayHeadIcons = jsonObj.getJSONObject("data").getJSONArray("enrollInfo");
                for (int j = 0; j < arrayHeadIcons.length(); j++) {
                    try {
                        DbGetChatGroupMembers member = new DbGetChatGroupMembers();
                        member.setSex(Schecker.validStr(arrayHeadIcons.getJSONObject(j).getString("sex")));
                        member.setRealName(Schecker.validStr(arrayHeadIcons.getJSONObject(j).getString("realName")));
                        member.setFriendId(Schecker.validStr(arrayHeadIcons.getJSONObject(j).getString("studentId")));
                        if (arrayHeadIcons.getJSONObject(j).has("healUrl")) {
                            member.setImgUrl(Schecker.validStr(arrayHeadIcons.getJSONObject(j).getString("healUrl")));
                        } else {
                            member.setImgUrl("");
                        }
                        activityMembers.add(member);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                headIconAdapter.notifyDataSetChanged();
                JSONObject listObj;
                try {
                    // getJSONArray throws when "list" is an object, so the catch reads it as a
                    // single object instead.
                    listObj = jsonObj.getJSONObject("data").getJSONArray("list").getJSONObject(0);
                } catch (Exception e) {
                    Log.e(TAG, "list非数组");
                    listObj = jsonObj.getJSONObject("data").getJSONObject("list");
                }

                // This creator check overrides the badge visibility set in initPage and records
                // isCreator.
                String creator = listObj.getString("createBy");
                if (creator.equals(BaseApplication.getID())) {
                    isCreator = true;
                    tvManagerSeen.setVisibility(View.VISIBLE);
                } else {
                    isCreator = false;
                    tvManagerSeen.setVisibility(View.GONE);
                }

                String headUrl = "";
                // headUrl stays empty when the key is missing or unreadable, and the load below
                // goes ahead with it.
                try {
                    headUrl = Schecker.validStr(listObj.getString("headUrl"));
                } catch (Exception e) {

                }
                PicDecorator.glideRoundCornerPic(getActivity(), PicDecorator.getMemberDefaultErrorPic(listObj.getString("sex")), roundedImageView, headUrl);
                tvName.setText(listObj.getString("realName"));
                tvContent.setText(listObj.getString("content"));
                // startTime is a long timestamp formatted in the device's default time zone, so
                // the same entry can show different clock times on devices set to different zones.
                tvDate.setText(HissDate.getFormatedDateByLong(listObj.getLong("startTime"), "yyyy-MM-dd HH:mm:ss", TimeZone.getDefault()));
                // For a "maxNum" of "20" this shows "人数上限：(20人)".
                tvMax.setText("人数上限：(" + listObj.getString("maxNum") + "人)");
                // The count is the length of enrollInfo, so entries skipped above for parse errors
                // are still counted; three entries show "报名人数(3人)".
                tvRegistedNum.setText("报名人数(" + arrayHeadIcons.length() + "人)");
                // LatLonPoint takes latitude first, so "locationY" is used as latitude and
                // "locationX" as longitude.
                LatLonPoint latLonPoint = new LatLonPoint(listObj.getDouble("locationY"), listObj.getDouble("locationX"));
                HissAmapUtil.getAddress(getActivity(), latLonPoint, new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                        String addressName;
                        // 1000 is the AMap search success code. A success with a formatted address
                        // shows that address followed by "附近", a success without one shows "未知",
                        // and any other code shows "未知..failed".
                        if (rCode == 1000) {
                            if (result != null && result.getRegeocodeAddress() != null
                                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                                addressName = result.getRegeocodeAddress().getFormatAddress() + "附近";
                                Log.e(TAG, "addressName = " + addressName);
                            } else {
                                Log.e(TAG, "no address result");
                                addressName = "未知";
                            }
                        } else {
                            Log.e(TAG, "error: code = " + rCode);
                            addressName = "未知..failed";
                        }

                        tvPosition.setText(addressName);
                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult result, int rCode) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows insertActivityPageData but for friend recruitments, reading "friendPic" instead of
     * "activityPic"; it also records the creator as friendId and sets neither the people limit nor
     * the location.
     */
    private void insertFriendPageData(JSONObject jsonObj) {
        try {
            LongLog.Logout(jsonObj.toString(4));
            if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                setBottomStatusBtn(jsonObj);

                //招募图片
                JSONArray array = jsonObj.getJSONObject("data").getJSONArray("friendPic");
                if (picUrls.size() > 0) {
                    picUrls.clear();
                }

                for (int i = 0; i < array.length(); i++) {
                    picUrls.add(array.getJSONObject(i).getString("picUrl"));
                    Log.e(TAG, "llTest.getWidth() = " + llTest.getWidth());
                    final ImageView iv = new ImageView(getActivity());
                    iv.setBackgroundColor(Color.parseColor(COLOR_PLACE_HOLDER));
                    llTest.removeAllViews();
                    llTest.addView(iv);
                    decorateImageView(llTest.getWidth(), iv, array.getJSONObject(i).getString("picUrl"));

                }
                picsAdapter.notifyDataSetChanged();



                /*
                报名成员头像
                 */

                if (activityMembers.size() > 0) {
                    activityMembers.clear();
                }
                JSONArray arrayHeadIcons = jsonObj.getJSONObject("data").getJSONArray("enrollInfo");
                for (int j = 0; j < arrayHeadIcons.length(); j++) {
                    try {
                        DbGetChatGroupMembers member = new DbGetChatGroupMembers();
                        member.setSex(Schecker.validStr(arrayHeadIcons.getJSONObject(j).getString("sex")));
                        member.setRealName(Schecker.validStr(arrayHeadIcons.getJSONObject(j).getString("realName")));
                        member.setFriendId(Schecker.validStr(arrayHeadIcons.getJSONObject(j).getString("studentId")));
                        if (arrayHeadIcons.getJSONObject(j).has("healUrl")) {
                            member.setImgUrl(Schecker.validStr(arrayHeadIcons.getJSONObject(j).getString("healUrl")));
                        } else {
                            member.setImgUrl("");
                        }
                        activityMembers.add(member);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                headIconAdapter.notifyDataSetChanged();
                JSONObject listObj;
                try {
                    listObj = jsonObj.getJSONObject("data").getJSONArray("list").getJSONObject(0);
                    // friendId is set from "createBy" whether "list" arrives as an array or as an
                    // object.
                    friendId = listObj.getString("createBy");
                } catch (Exception e) {
                    Log.e(TAG, "list非数组");
                    listObj = jsonObj.getJSONObject("data").getJSONObject("list");
                    friendId = listObj.getString("createBy");
                }

                String creator = listObj.getString("createBy");
                if (creator.equals(BaseApplication.getID())) {
                    isCreator = true;
                    tvManagerSeen.setVisibility(View.VISIBLE);
                } else {
                    isCreator = false;
                    tvManagerSeen.setVisibility(View.GONE);
                }

                String headUrl = "";
                try {
                    headUrl = Schecker.validStr(listObj.getString("headUrl"));
                } catch (Exception e) {

                }
                PicDecorator.glideRoundCornerPic(getActivity(), PicDecorator.getMemberDefaultErrorPic(listObj.getString("sex")), roundedImageView, headUrl);
                tvName.setText(listObj.getString("realName"));
                tvContent.setText(listObj.getString("content"));
                tvDate.setText(HissDate.getFormatedDateByLong(listObj.getLong("startTime"), "yyyy-MM-dd HH:mm:ss", TimeZone.getDefault()));
                tvRegistedNum.setText("报名人数(" + arrayHeadIcons.length() + "人)");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty URL shows a local drawable. Otherwise Picasso loads the image without reading or
     * writing its memory cache, and the transformation resizes the view so the picture keeps its
     * aspect ratio at the given width.
     */
    private void decorateImageView(int ivWidth, ImageView iv, String imgUrl) {
        if (imgUrl.equals("")) {
            iv.setImageResource(R.drawable.sport_total_level2);
        } else {
            RequestCreator rc = Picasso.with(getActivity())
                    .load(imgUrl)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .transform(new Transformation() {

                        @Override
                        public Bitmap transform(final Bitmap source) {
                            int width = source.getWidth();
                            int height = source.getHeight();
                            // Integer math keeps the bitmap's aspect ratio: a 1080-pixel width and
                            // an 800x600 bitmap give 1080 * 600 / 800 = 810, and a width of 0
                            // gives a height of 0.
                            final int ivHeight = ivWidth * height / width;

                            // Picasso runs transformations off the main thread, so the new layout
                            // params are posted to the UI thread; if the fragment is detached,
                            // getActivity() is null and the view keeps its size.
                            if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ivWidth, ivHeight);
                                    Log.e(TAG, "ivWidth = " + ivWidth + " ; ivHeight = " + ivHeight);
                                    iv.setLayoutParams(lp);
                                }
                            });

                            // The same bitmap is returned, so the transformation changes only the
                            // view's size, not the image.
                            return source;
                        }

                        @Override
                        public String key() {
                            // Picasso identifies a transformation by this key, and using the URL
                            // gives each image its own key.
                            return imgUrl;
                        }
                    });
            rc.into(iv);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false tells AMap the click was not consumed, so its default marker handling
        // also runs.
        marker.showInfoWindow();
        return false;
    }

    /**
     * Fetches the activity detail and, after rendering it, the chat group behind it.
     */
    private void showAcitivityDetail() {
        // If reading the entry JSON fails partway, the later keys are skipped, but studentId is
        // always added after the try.
        HashMap<String, String> map = new HashMap<>();

        try {
            map.put("moduleType", totalDataJSONObject.getString("moduleType"));
            map.put("funActivityRecruitId", totalDataJSONObject.getString("moduleId"));
            map.put("funId",totalDataJSONObject.getString("funId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("studentId", BaseApplication.getID());
        Log.e(TAG, "showAcitivityDetail order##################");
        // The request runs on an IO thread and the callbacks run on the main thread, so onHttpNext
        // can update views directly; onError only logs.
        HissNetworkInterface.getInstance().showAcitivityDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, e.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObject) {
                        try {
                            // The page renders before the group id is read, so a reply without
                            // "list" or "groupId" still shows its data but starts no group lookup,
                            // leaving groupInfo as it was.
                            insertActivityPageData(jsonObject);
                            // "list" may arrive as an array or as an object, as in insertActivityPageData.
                            JSONArray listArray = jsonObject.getJSONObject("data").optJSONArray("list");
                            // optJSONArray returns null instead of throwing when "list" is an
                            // object, which selects the object form.
                            String groupId = (listArray != null ? listArray.getJSONObject(0) : jsonObject.getJSONObject("data").getJSONObject("list")).getString("groupId");
                            // The group lookup fills groupInfo, which the "进入群聊" button needs
                            // before it can open the chat.
                            getChatGroupInfo(groupId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    private void showFrientDetail() {
        // Built like showAcitivityDetail's map, but the entry's "moduleId" is sent under
        // "frientId", and the map goes to HashmapPrinter.print before the request.
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("moduleType", totalDataJSONObject.getString("moduleType"));
            map.put("frientId", totalDataJSONObject.getString("moduleId"));
            map.put("funId",totalDataJSONObject.getString("funId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("studentId", BaseApplication.getID());
        Log.e(TAG, "showFrientDetail order##################");
        HashmapPrinter.print(map);
        HissNetworkInterface.getInstance().showFrientDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, e.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObject) {
                        // Friend replies need no group lookup; chatting with the creator goes
                        // through the friendId set during rendering.
                        insertFriendPageData(jsonObject);
                    }
                });

    }

    private void joinActCollection() {
        // Used for both types: "subjectId" is the entry's moduleId and "fun" the type value. All
        // four puts share one try, so a missing "moduleId" sends an empty map.
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("subjectId", totalDataJSONObject.getString("moduleId"));
            map.put("studentId", BaseApplication.getID());
            map.put("fun", funTypeEnum.getValue());
            map.put("token", BaseApplication.getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e(TAG, "joinActCollection order##################");
        HissNetworkInterface.getInstance().joinActCollection(map)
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
                            LongLog.Logout(jsonObj.toString(4));
                            // On success the page is refetched through initData, so the left
                            // button can switch to "已收藏" from the new isCollect value.
                            if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                                BaseApplication.showToast("活动收藏成功");
                                initData();
                            } else {
                                BaseApplication.showToast("活动收藏失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    private void studentEventEnroll() {
        // A raw HashMap is used because moduleType goes in as an Integer while the other values
        // are strings. Integer.valueOf throws NumberFormatException on a non-numeric type value,
        // which also skips studentId and token.
        HashMap map = new HashMap<>();
        try {
            map.put("funActivityRecruitId", totalDataJSONObject.getString("moduleId"));
            map.put("moduleType", Integer.valueOf(funTypeEnum.getValue()));
            map.put("studentId", BaseApplication.getID());
            map.put("token", BaseApplication.getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e(TAG, "studentEventEnroll order##################");
        HissNetworkInterface.getInstance().studentEventEnroll(map)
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
                            LongLog.Logout(jsonObj.toString(4));
                            // A successful enrolment reloads the detail so the right button
                            // reflects the new status code from the server.
                            if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                                BaseApplication.showToast("活动征集报名成功");
                                initData();
                            } else {
                                BaseApplication.showToast("活动报名失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    private void studentFriendEventEnroll() {
        // Same as studentEventEnroll, but keyed "funFriendRecruitId" and sent through
        // studentFriendEventEnroll; it is reached only from the 60009 button after the self-check.
        HashMap map = new HashMap<>();
        try {
            map.put("funFriendRecruitId", totalDataJSONObject.getString("moduleId"));
            map.put("moduleType", Integer.valueOf(funTypeEnum.getValue()));
            map.put("studentId", BaseApplication.getID());
            map.put("token", BaseApplication.getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e(TAG, "studentEventEnroll order##################");
        HissNetworkInterface.getInstance().studentFriendEventEnroll(map)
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
                            LongLog.Logout(jsonObj.toString(4));
                            if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                                BaseApplication.showToast("好友申请已发出");
                                initData();
                            } else {
                                BaseApplication.showToast("好友申请发送失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Chat group for an activity, null until a successful getChatGroupInfo reply sets it; read by
     * isGroupStoraged and chatAction.
     */
    private DbGetChatGroups groupInfo;

    private void getChatGroupInfo(String groupId) {
        // Only a "success" reply replaces groupInfo, which BaseApplication.getGroupDataByJson
        // builds from "data"; errors and other replies leave the previous value.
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
                            if (jsonObj != null) {
                                LongLog.Logout(jsonObj.toString(4));
                                ArrayList<BeanGroupTags> tagFlowlayoutContents = new ArrayList<>();
                                if (tagFlowlayoutContents == null) {
                                    tagFlowlayoutContents = new ArrayList<>();
                                } else {
                                    tagFlowlayoutContents.clear();
                                }
                                if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                                    JSONObject obj = jsonObj.getJSONObject("data");
                                    DbGetChatGroups group = BaseApplication.getGroupDataByJson(obj);
                                    if (tagFlowlayoutContents == null) {
                                        tagFlowlayoutContents = new ArrayList<>();
                                    } else {
                                        tagFlowlayoutContents.clear();
                                    }
                                    if (group.getTags() != null && group.getTags().size() > 0) {
                                        tagFlowlayoutContents.addAll(group.getTags());
                                    }
                                    groupInfo = group;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
}
