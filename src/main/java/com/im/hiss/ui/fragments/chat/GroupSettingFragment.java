/*
 * Shows a group's three membership switches (invite, apply, verify) and sends their state to the
 * server. onCreate takes the group from the parent GroupInfoFragment's groupInfo field.
 * onCreateView binds the views, sets up the title bar and sets each switch from the group's
 * ChatGroupConfig. The submit button sends the switches as 1 or 0 through editConfig. A "success"
 * reply asks the info screen to refresh and goes back.
 */
package com.im.hiss.ui.fragments.chat;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.db.ChatGroupConfig;
import cn.com.evlario.www.multilib.db.DbGetChatGroups;
import cn.com.evlario.www.multilib.hissviews.HissTitleBar;
import cn.com.evlario.www.multilib.utils.LongLog;

import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.rey.material.widget.Switch;

import java.util.HashMap;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupSettingFragment extends BaseFragment {
    private static final String TAG = GroupSettingFragment.class.getSimpleName();
    HomeActivity homeActivity;
    @BindView(R.id.id_hiss_title_bar)
    HissTitleBar titleBar;
    @BindView(R.id.switch_allow_invite)
    Switch switchInvite;
    @BindView(R.id.switch_allow_apply)
    Switch switchApplyable;
    @BindView(R.id.switch_verify)
    Switch switchVerify;
    /**
     * Public, and holds the same object as the parent's groupInfo. It is null when there is no
     * parent.
     */
    public DbGetChatGroups group;

    public static GroupSettingFragment newInstance(FragmentBundle fb) {
        GroupSettingFragment fragment = new GroupSettingFragment();
        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any non-null parent must be a GroupInfoFragment; any other parent type makes this cast
        // throw ClassCastException.
        if (parent != null) {
            group = ((GroupInfoFragment) parent).groupInfo;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_group_settings, container, false);
        unbinder = ButterKnife.bind(this, view);
        homeActivity = (HomeActivity) getActivity();

        initTitleBar();
        initSwitches();

        return view;
    }

    private void initTitleBar() {
        titleBar.title.setText("编辑群");
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        titleBar.optionText.setText("提交");
        titleBar.optionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editConfig();
            }
        });
    }

    /**
     * Each config value is compared with the string "0": "0" unchecks the switch and any other
     * value checks it, so cexam "1" or "2" both turn verification on. If group, its config or a
     * value is null, the exception is caught. Switches set before that point keep their new state,
     * and the rest keep their layout state.
     */
    private void initSwitches() {
        try {
            ChatGroupConfig config = group.getChatGroupConfig();

            if (config.getCmemberAdd().equals("0")) {
                switchInvite.setChecked(false);
            } else {
                switchInvite.setChecked(true);
            }

            if (config.getCapply().equals("0")) {
                switchApplyable.setChecked(false);
            } else {
                switchApplyable.setChecked(true);
            }

            if (config.getCexam().equals("0")) {
                switchVerify.setChecked(false);
            } else {
                switchVerify.setChecked(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 编辑群设置
     */
    private void editConfig() {
        HashMap map = new HashMap();
        // memberId is the logged-in user's id; the notice screen instead sends the group's admin
        // id as createBy.
        map.put("memberId", BaseApplication.getID());
        map.put("token", BaseApplication.getToken());
        map.put("groupId", group.getGroupId());
        // Switches are sent as integers 1 or 0, while initSwitches reads the config as strings
        // compared with "0".
        map.put("cmemberAdd", switchInvite.isChecked() ? 1 : 0);
        map.put("capply", switchApplyable.isChecked() ? 1 : 0);
        map.put("cexam", switchVerify.isChecked() ? 1 : 0);

        // The request runs on the IO scheduler and the reply is handled on the main thread, where
        // the toasts and navigation must happen.
        HissNetworkInterface.getInstance().editConfig(1, map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new NetApiCallback<JSONObject>() {
            @Override
            public void onError(ApiException e) {
                // Errors are only logged; the switches keep their edited state and no message is
                // shown.
                Log.e(TAG, e.getMessage());
            }

            @Override
            public void onHttpNext(JSONObject jsonObj) {
                if (jsonObj != null) {
                    try {
                        LongLog.Logout(jsonObj.toString(4));

                        if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                            BaseApplication.showToast("群设置修改成功");
                            GroupInfoFragment.refreshGroupInfoUi();
                            // Goes back through homeActivity, which was captured in onCreateView.
                            homeActivity.onBackPressed();
                        } else {
                            // Any parsed reply whose "type" is not "success" ends here and the
                            // screen stays open.
                            BaseApplication.showToast("群设置修改失败...");
                        }
                    } catch (Exception e) {
                        // Unlike the notice screen, an exception here shows no toast, and a null
                        // reply shows nothing either.
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
