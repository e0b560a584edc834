/*
 * Shows a confirm dialog that sends a friend request for wantedFriend. On confirm, addUserFunction
 * runs these steps in order: it shows a toast, upserts a local request record keyed by the
 * logged-in user id and the friend id, and asks the new-friends list to refresh. It then builds a
 * friend-ask packet and sends it asynchronously over UDP, and finally pops the host HomeActivity's
 * back stack. The `type` field decides whether the text typed into etInfo goes out as the request
 * message (any non-zero value) or an empty string is used (0).
 */
package com.im.hiss.ui.customviews;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.db.DbFriendRequestModel;
import cn.com.evlario.www.multilib.db.DbFriendRequestModelDao;
import cn.com.evlario.www.multilib.db.DbGetChatGroups;
import cn.com.evlario.www.multilib.db.DbGetFriends;
import cn.com.evlario.www.multilib.db.HissDbManager;

import com.flyco.animation.Attention.Swing;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.google.gson.Gson;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.fragments.chat.PhoneBookNewFriendsFragment;

import net.openmob.mobileimsdk.android.core.LocalUDPDataSender;
import net.openmob.mobileimsdk.server.protocal.Protocal;
import net.openmob.mobileimsdk.server.protocal.ProtocalFactory;

public class HissFriendRequestDialog extends BaseDialog<HissFriendRequestDialog> {
    /**
     * Never read within this class.
     */
    private static final String TAG = HissFriendRequestDialog.class.getSimpleName();

    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;
    @BindView(R.id.id_dialog_add_new_user_et)
    EditText etInfo;

    private Protocal protocal;
    private Context context;

    private DbGetFriends wantedFriend;

    private int type;

    /**
     * type 0 means no request message is sent or stored; any other value takes the message from
     * the edit text.
     */
    public HissFriendRequestDialog(Context context, DbGetFriends wantedFriend, int type) {
        super(context);
        this.context = context;
        this.wantedFriend = wantedFriend;
        this.type = type;
    }

    @Override
    public View onCreateView() {
        // The dialog is 85% of the screen width and swings in when shown.
        widthScale(0.85f);
        showAnim(new Swing());
        View inflate = View.inflate(mContext, R.layout.dialog_add_new_friend, null);
        ButterKnife.bind(this, inflate);
        // Gives the inflated layout a white background with corners rounded by 5 dp.
        inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The request is sent before dismiss, so etInfo is read while the dialog view is still
        // live.
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addUserFunction();
                dismiss();
            }
        });

    }

    /**
     * The send is not awaited. The success toast appears before anything goes out, and the back
     * press runs right after the task starts, so a failure shows up only later as a second toast.
     */
    private void addUserFunction() {
        BaseApplication.showToast("添加好友请求已发出");
        // The local record is written before the list refresh is requested.
        addNewFriendHistory();
        PhoneBookNewFriendsFragment.refreshNewFriendList();
        if (type == 0) {
            protocal = ProtocalFactory.createFriendAsk(BaseApplication.getID(), "", wantedFriend.getFriendId());
        } else {
            protocal = ProtocalFactory.createFriendAsk(BaseApplication.getID(), etInfo.getText().toString(), wantedFriend.getFriendId());
        }
        // onPostExecute gets the send result code. Only a failed send produces feedback; a
        // successful one is silent.
        new LocalUDPDataSender.SendCommonDataAsync(protocal) {
            @Override
            protected void onPostExecute(Integer code) {
                if (!LocalUDPDataSender.isMessageSendSuccessfully(code))
                    BaseApplication.showLongToast("添加好友请求发送失败...");
            }
        }.execute();
        // The cast throws ClassCastException when the dialog was built with a context that is not
        // a HomeActivity. That exception is caught and printed, so the request still counts as
        // sent.
        try {
            (((HomeActivity) context)).onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the outgoing request locally. The record carries the friend serialized as JSON and
     * an empty group, also serialized as JSON, so one table can hold both friend and group
     * requests.
     */
    private void addNewFriendHistory() {
        DbFriendRequestModel friendRequestModel = new DbFriendRequestModel();
        friendRequestModel.setLoginUserId(BaseApplication.getID());
        friendRequestModel.setId(wantedFriend.getFriendId());
        if (type == 0) {
            friendRequestModel.setApproveMessage("");
        } else {
            friendRequestModel.setApproveMessage(etInfo.getText().toString());
        }
        // The type and accepted codes are stored as strings as they stand; other code reads their
        // meaning.
        friendRequestModel.setType("2");
        friendRequestModel.setAccepted("10");
        friendRequestModel.setGroupId("");
        friendRequestModel.setRequestTime(System.currentTimeMillis());
        Gson gson = new Gson();
        friendRequestModel.setDbFriendStr(gson.toJson(wantedFriend));
        friendRequestModel.setDbGroupStr(gson.toJson(new DbGetChatGroups()));
        DbFriendRequestModelDao friendRequestModelDao = HissDbManager.getDaoSession(BaseApplication.con).getDbFriendRequestModelDao();
        // Looks for an earlier request from this user to this friend. greenDAO's unique() returns
        // null when no row matches.
        DbFriendRequestModel oldModel = friendRequestModelDao.queryBuilder()
                .where(DbFriendRequestModelDao.Properties.LoginUserId.eq(BaseApplication.getID()),
                        DbFriendRequestModelDao.Properties.Id.eq(wantedFriend.getFriendId()))
                .unique();
        // Copying the old row's dbId makes the update overwrite that row, so resending a request
        // to the same friend replaces its record instead of adding a duplicate.
        if (oldModel != null) {
            friendRequestModel.setDbId(oldModel.getDbId());
            friendRequestModelDao.updateInTx(friendRequestModel);
        } else
            friendRequestModelDao.insert(friendRequestModel);
    }

    /**
     * Runs the whole send path directly, without waiting for a confirm click.
     */
    public void noExame() {
        addUserFunction();
    }


}
