/*
 * Lets the user edit a chat group's notice text and send it to the server. onCreate reads the
 * group record from the parent-supplied bundle under KEY_GROUP_INFO, and keeps the parent only
 * when it is a GroupInfoFragment. onCreateView binds the views, fills the edit box with the
 * current notice and wires the title bar, whose confirm button calls editChatGroupNotice. A
 * "success" reply asks GroupInfoFragment to refresh its UI and goes back; any other parsed reply
 * shows a failure toast.
 */
package com.im.hiss.ui.fragments.chat;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.db.DbGetChatGroups;
import cn.com.evlario.www.multilib.hissviews.HissTitleBar;
import cn.com.evlario.www.multilib.utils.FontHelper;
import cn.com.evlario.www.multilib.utils.LongLog;

import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;

import java.util.HashMap;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupNoticeFragment extends BaseFragment {
    private static final String TAG = GroupNoticeFragment.class.getSimpleName();

    /**
     * The caller must put the DbGetChatGroups parcelable under this key in the FragmentBundle's
     * inner bundle; onCreate reads it back from there.
     */
    public static final String KEY_GROUP_INFO = "KEY_GROUP_INFO";
    HomeActivity homeActivity;
    private DbGetChatGroups group;
    @BindView(R.id.id_hiss_title_bar)
    HissTitleBar titleBar;
    @BindView(R.id.id_chat_group_notice_lo)
    LinearLayout noticeLo;
    @BindView(R.id.id_chat_group_notice_et)
    EditText noticeEt;
    @BindView(R.id.id_chat_group_notice_sign)
    TextView tvSign;

    private GroupInfoFragment parentFragment;

    /**
     * Stores fb in the fragment arguments under "DATA_FROME_PARENT". The key string must match
     * exactly wherever it is read back.
     */
    public static GroupNoticeFragment newInstance(FragmentBundle fb) {
        GroupNoticeFragment fragment = new GroupNoticeFragment();
        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the bundle has no entry under KEY_GROUP_INFO, group stays null. The form then opens
        // with the layout's default text, and pressing confirm only shows a toast.
        group = (DbGetChatGroups) dataFromParent.getBundle().getParcelable(KEY_GROUP_INFO);
        // parentFragment is set only when the parent really is a GroupInfoFragment; for any other
        // parent it stays null.
        if (parent instanceof GroupInfoFragment) {
            parentFragment = (GroupInfoFragment) parent;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_group_notice_setting, container, false);
        unbinder = ButterKnife.bind(this, view);
        homeActivity = (HomeActivity) getActivity();

        initTitleBar();

        if (group != null) {
            noticeEt.setText(group.getNotice());
        }

        // Applies FontHelper's font to the sign label only; the other views keep their own fonts.
        FontHelper.injectFont(tvSign);
        return view;
    }

    private void initTitleBar() {
        titleBar.title.setText("群公告修改");
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow goes through the activity's back handling, the same path as the
                // hardware back key.
                getActivity().onBackPressed();
            }
        });
        titleBar.optionText.setText("确定");
        titleBar.optionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever text is in the edit box at the moment of the tap.
                editChatGroupNotice();
            }
        });
    }

    /**
     * 修改群公告
     */
    private void editChatGroupNotice() {
        // Without a group there is no groupId or admin id to send, so no request is made.
        if (group == null) {
            BaseApplication.showToast("未获得有效的群信息");
        } else {
            HashMap map = new HashMap();
            // createBy is filled from the group's admin id, not from the logged-in user's id.
            map.put("createBy", group.getAdminId());
            map.put("groupId", group.getGroupId());
            // The text is sent exactly as typed, including an empty string.
            map.put("content", noticeEt.getText().toString());
            map.put("token", BaseApplication.getToken());

            // The request runs on the IO scheduler and the callback on the main thread, because
            // the toast, the UI refresh and the back navigation in onHttpNext must run on the UI
            // thread.
            HissNetworkInterface.getInstance().editChatGroupNotice(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new NetApiCallback<JSONObject>() {
                @Override
                public void onError(ApiException e) {
                    // Network and API errors are only logged; the user sees no toast for them.
                    Log.e(TAG, e.getMessage());
                }

                @Override
                public void onHttpNext(JSONObject jsonObj) {
                    // A null reply shows nothing at all, neither a success nor a failure message.
                    if (jsonObj != null) {
                        try {
                            LongLog.Logout(jsonObj.toString(4));

                            // Only a reply whose "type" is exactly "success" counts. For example,
                            // {"type":"fail"} or a reply with no "type" key falls through to the
                            // failure toast below.
                            if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                                BaseApplication.showToast("群公告修改成功！");
                                // A static call, so the info screen is refreshed without going
                                // through parentFragment.
                                GroupInfoFragment.refreshGroupInfoUi();
                                getActivity().onBackPressed();
                                // Returning here skips the failure toast below.
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Reached when the type check fails or when parsing or logging threw.
                        BaseApplication.showToast("群公告修改失败...");
                    }
                }
            });
        }
    }
}
