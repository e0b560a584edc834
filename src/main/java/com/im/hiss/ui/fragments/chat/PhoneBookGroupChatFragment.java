/*
 * Loads the current user's chat groups from the local database and shows them in a RecyclerView,
 * with groups the user administers listed before groups the user only joined. onCreateView binds
 * the views, builds the title bar, fills the shared groups list, then creates the adapter over
 * that list. It also stores itself in a static instance so refreshGroupInfo can reload the list
 * and redraw it from elsewhere; onDestroy clears that instance. Tapping a row opens
 * GroupInfoFragment for that group. onActivityResult turns a barcode scan of the form "id,type"
 * into a personal or group info page.
 */
package com.im.hiss.ui.fragments.chat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.db.DbGetChatGroups;
import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.flyco.animation.SlideEnter.SlideTopEnter;
import com.flyco.animation.SlideExit.SlideTopExit;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.im.hiss.model.ChatGroups;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.adapter.PhoneBookGroupChatAdapter;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.customviews.HissPopupGroup;
import com.im.hiss.ui.fragments.FragmentBundle;

import java.util.ArrayList;
import java.util.List;

public class PhoneBookGroupChatFragment extends BaseFragment {
    private static final String TAG = PhoneBookGroupChatFragment.class.getSimpleName();
    /**
     * Labels stored as each ChatGroups index by initGroupData: the create label for groups whose
     * admin is the current user, the join label for all others.
     */
    private static final String GROUP_TYPE_MY_JOIN = "我加入的群";
    private static final String GROUP_TYPE_MY_CREATE = "我创建的群";
    private static final String GROUP_TYPE_MY_MANAGEMENT = "我管理的群";

    PhoneBookGroupChatAdapter recyclerViewAdapter;

    @BindView(R.id.id_hiss_title_bar)
    HissTitleBar titleBar;

    @BindView(R.id.id_group_tags_recyclerview)
    RecyclerView rv;

    /**
     * initGroupData clears and refills this same list object, which initRecyclerView hands to the
     * adapter and the item click handler reads by position.
     */
    private ArrayList<ChatGroups> groups = new ArrayList<>();

    HomeActivity homeActivity;

    /**
     * The FragmentBundle is kept in the arguments under "DATA_FROME_PARENT", the same key the
     * sibling fragments use.
     */
    public static PhoneBookGroupChatFragment newInstance(FragmentBundle fb) {
        PhoneBookGroupChatFragment fragment = new PhoneBookGroupChatFragment();
        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The back arrow delegates to the activity's back press, and the plus icon opens the popup
     * menu anchored to that icon.
     */
    private void initTitleBar() {
        titleBar.title.setText("群聊");
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneBookGroupChatFragment.this.getActivity().onBackPressed();
            }
        });
        final ImageView iv = titleBar.showImageOption();
        iv.setImageResource(com.im.hiss.ui.R.drawable.img_chat_plus);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup sits below the icon with a 20 by 10 triangle pointing at it, a white
                // bubble, and slide-from-top enter and exit animations; it is given this fragment.
                HissPopupGroup popupMenuGroup = new HissPopupGroup(PhoneBookGroupChatFragment.this)
                        .gravity(Gravity.BOTTOM)
                        .anchorView(iv)
                        .triangleWidth(20)
                        .triangleHeight(10)
                        .bubbleColor(Color.parseColor("#ffffff"))
                        .showAnim(new SlideTopEnter())
                        .dismissAnim(new SlideTopExit())
                        ;

                popupMenuGroup.show();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_group_tag_selection, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Publishing the instance here lets refreshGroupInfo reach this fragment from the moment
        // its views exist.
        instance = this;

        homeActivity = (HomeActivity) getActivity();

        // initTitleBar needs the views bound above, and initGroupData runs before initRecyclerView
        // so the adapter's first layout already has the rows.
        initTitleBar();
        initGroupData();
        initRecyclerView();
        return view;
    }

    @Override
    public void onDestroy() {
        // With instance cleared, later refreshGroupInfo calls do nothing for this fragment.
        instance = null;
        super.onDestroy();
    }

    /**
     * Buckets each database row by comparing its admin id with the current user id, then appends
     * the created bucket before the joined one; within a bucket the database order is kept. For
     * example, rows A(admin me), B(admin other), C(admin me) give [A, C, B], with A and C labelled
     * as created.
     */
    private void initGroupData() {
        List<DbGetChatGroups> dbGetChatGroupses;

        dbGetChatGroupses = DbGetChatGroups.getAllGroupsByUserId(BaseApplication.con, BaseApplication.getID());

        // groups is normally non-null because of its initializer; clearing it in place keeps the
        // object the adapter was given.
        if (groups == null)
            groups = new ArrayList<>();
        else
            groups.clear();

        ArrayList<ChatGroups> groupCreate = new ArrayList<>();
        ArrayList<ChatGroups> groupJoin = new ArrayList<>();

        for (DbGetChatGroups group : dbGetChatGroupses) {
            ChatGroups chatGroups = new ChatGroups();

            if (group.getAdminId().equals(BaseApplication.getID())) {
                chatGroups.setIndex(GROUP_TYPE_MY_CREATE);
                chatGroups.setDbGetChatGroups(group);
                groupCreate.add(chatGroups);
            } else {
                chatGroups.setIndex(GROUP_TYPE_MY_JOIN);
                chatGroups.setDbGetChatGroups(group);
                groupJoin.add(chatGroups);
            }
        }

        if (groupCreate.size() > 0)
            groups.addAll(groupCreate);

        if (groupJoin.size() > 0)
            groups.addAll(groupJoin);
    }

    private static PhoneBookGroupChatFragment instance = null;

    /**
     * Static entry point for other screens: it reloads and redraws only while a live instance
     * exists, and any exception from the reload is printed and swallowed.
     */
    public static void refreshGroupInfo() {
        try {
            if (instance != null)
                instance.refreshUi();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-reads the database into the same list and redraws the whole adapter, since rows can move
     * between the created and joined buckets.
     */
    private void refreshUi() {
        initGroupData();
        recyclerViewAdapter.notifyDataSetChanged();
    }


    private void initRecyclerView() {
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewAdapter = new PhoneBookGroupChatAdapter(
                groups);
        // Positions map directly onto groups because the adapter was built on that list; a long
        // click only logs.
        recyclerViewAdapter.setOnItemClickLitener(new PhoneBookGroupChatAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.e(TAG, "@@@@@onItemClick " + position);
                Bundle bundle = new Bundle();
                // The group id goes under "KEY_SCANN_RESULT_ID", the same key the scan path uses,
                // so GroupInfoFragment receives it either way.
                bundle.putString("KEY_SCANN_RESULT_ID", groups.get(position).getDbGetChatGroups().getGroupId());
                homeActivity.showOutsideFragment(GroupInfoFragment.newInstance(new FragmentBundle(PhoneBookGroupChatFragment.this, bundle)));
            }

            @Override
            public void onItemLongClick(View view, int position) {
                Log.e(TAG, "#####onItemLongClick " + position);

            }
        });
        rv.setAdapter(recyclerViewAdapter);
    }

    /**
     * 扫描结果回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // IntentIntegrator.parseActivityResult returns null for results that are not from its
            // scan request, so those results are ignored.
            IntentResult result = IntentIntegrator
                    .parseActivityResult(requestCode, resultCode, data);
            if (result != null) {

                // A null content means the scan produced no text, such as a cancelled scan, so
                // only the failure toast is shown.
                if (result.getContents() == null) {
                    BaseApplication.showToast("扫描失败");
                } else {
                    // ScanResult 为 id,type
                    String[] strs = result.getContents().split(",");
                    // Accepts exactly one comma with type "0" or "1": "abc,1" splits to
                    // ["abc","1"] and opens group info, while "abc,2" or "a,b,1" shows the rule
                    // toast. "abc," splits to ["abc"] because String.split drops trailing empty
                    // strings, so it is rejected too.
                    if (strs.length == 2 && (strs[1].equals("0") || strs[1].equals("1"))) {
                        String id = strs[0];
                        String type = strs[1];
                        Log.e(TAG, "id = " + id + " ; type = " + type);

                        Bundle bundle = new Bundle();
                        bundle.putString("KEY_SCANN_RESULT_ID", id);

                        // Type "0" opens the person's page with no parent fragment; type "1" opens
                        // the group page with this fragment as parent.
                        if (type.equals("0")) {
                            homeActivity.showOutsideFragment(PersonalInfoFragment.newInstance(new FragmentBundle(null, bundle)));
                        }else if (type.equals("1")) {
                            homeActivity.showOutsideFragment(GroupInfoFragment.newInstance(new FragmentBundle(this, bundle)));
                        }

                    }else {
                        BaseApplication.showToast("扫描结果：" + result.getContents() + ",不符合参数规则");
                    }
                }
            }
        }catch (Exception e) {
            // Any exception from parsing or opening a page is printed and swallowed.
            e.printStackTrace();
        }
    }
}
