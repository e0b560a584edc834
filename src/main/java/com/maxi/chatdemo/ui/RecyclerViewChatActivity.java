/*
 * Shows and sends text messages for one conversation. Its target is read once in onCreate from
 * CacheData, and a cached group wins over a cached friend. The static instance and the showing
 * flag are the state shared with the static IM receive listener: onResume sets showing and
 * reloads, onPause clears it, and onDestroy releases instance. A message goes through sendText,
 * which stores it as sending, shows it and updates the recent log, then through sendToIm, whose
 * asynchronous result reaches onSendFinished to store sent or failed and redraw the row.
 */
package com.maxi.chatdemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.evlario.www.multilib.IMClientManager;
import cn.com.evlario.www.multilib.db.ChatDbManager;
import cn.com.evlario.www.multilib.db.DbChatMessageBean;
import cn.com.evlario.www.multilib.db.DbGetChatGroupMembers;
import cn.com.evlario.www.multilib.db.DbGetChatGroupMembersDao;
import cn.com.evlario.www.multilib.db.DbGetChatGroups;
import cn.com.evlario.www.multilib.db.DbGetStudent;
import cn.com.evlario.www.multilib.db.DbRecentlyUser;
import cn.com.evlario.www.multilib.db.DbRecentlyUserDao;
import cn.com.evlario.www.multilib.db.HissDbManager;
import cn.com.evlario.www.multilib.event.ChatTransDataEventImpl;
import cn.com.evlario.www.multilib.hissviews.HissTitleBar;
import cn.com.evlario.www.multilib.utils.CacheData;
import cn.com.evlario.www.multilib.utils.HissDate;
import cn.com.evlario.www.multilib.utils.InfoBrData;
import cn.com.evlario.www.multilib.utils.PicDecorator;
import cn.com.evlario.www.multilib.utils.Schecker;

import com.google.gson.Gson;
import com.im.hiss.ui.AfterChatActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseActivity;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.fragments.chat.PhoneBookFragment;
import com.im.hiss.ui.fragments.chat.PhoneBookNewFriendsFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import net.openmob.mobileimsdk.android.core.LocalUDPDataSender;
import net.openmob.mobileimsdk.server.protocal.Protocal;
import net.openmob.mobileimsdk.server.protocal.ProtocalFactory;

/**
 * 聊天页：与 CacheData 里设好的好友（单聊）或群（群聊）的对话。
 * 打开时从 ChatDbManager 读出聊天记录；输入文字点发送后，消息先存入记录，再作为 IM 数据消息
 * （DbChatMessageBean 的 JSON）发给好友或群，发完记下成功与否；页面开着时收到的消息随即显示。
 * 最近会话（DbRecentlyUser）随发送和已读更新，并经 OnLogChangedListener 通知会话列表。
 */
public class RecyclerViewChatActivity extends BaseActivity {
    /**
     * These are stored as strings in DbChatMessageBean; chatType "1" selects the group title, the
     * group flag of the recent log and the group way of drawing other people's rows.
     */
    private static final String CHAT_TYPE_SINGLE = "0";
    private static final String CHAT_TYPE_GROUP = "1";
    private static final String CONTENT_TYPE_TEXT = "0";
    /**
     * sendText stores "0", and onSendFinished replaces it with "1" or "2"; a row shows a label for
     * "0" and "2" and an empty label for anything else.
     */
    private static final String SEND_STATE_SENDING = "0";
    private static final String SEND_STATE_SENT = "1";
    private static final String SEND_STATE_FAILED = "2";

    /** 当前打开的聊天页，没有时为 null；别的页面清空记录或删好友后经它刷新或关闭本页 */
    public static RecyclerViewChatActivity instance;

    /**
     * Static so that the static receive listener can reach it; there is one slot, so a later
     * setListener call replaces the earlier listener.
     */
    private static OnLogChangedListener logChangedListener;

    /** 最近会话有变化（新消息、已读）时回调，会话列表据此刷新 */
    public interface OnLogChangedListener {
        void onLogChanged();
    }

    /**
     * Installing the receive listener here as well means incoming messages can notify the
     * conversation list even when no chat page is open.
     */
    public static void setListener(OnLogChangedListener listener) {
        logChangedListener = listener;
        IMClientManager.setOnImReceiveListener(IM_RECEIVE_LISTENER);
    }

    /**
     * IM 收到的东西已由 ChatTransDataEventImpl 存好：是本页对方的消息就刷新本页（并记为已读），
     * 好友/群申请与回复刷新新朋友和通讯录，最后通知会话列表。
     */
    private static final IMClientManager.OnImReceiveListener IM_RECEIVE_LISTENER = new IMClientManager.OnImReceiveListener() {
        @Override
        public boolean isChatShowing(String targetId) {
            // True only while this page exists, is in the foreground and talks to the same id; a
            // null targetId gives false.
            return instance != null && instance.showing && targetId != null && targetId.equals(instance.targetId);
        }

        @Override
        public void onReceived(DbChatMessageBean message) {
            // A null message refreshes the two phonebook lists. A message for another conversation
            // refreshes nothing on this page, but every branch still reaches notifyLogChanged.
            if (message == null) {
                PhoneBookNewFriendsFragment.refreshNewFriendList();
                PhoneBookFragment.refreshFriendList();
            } else if (instance != null && message.getTargetId() != null && message.getTargetId().equals(instance.targetId)) {
                instance.initListData();
            }
            notifyLogChanged();
        }
    };

    private HissTitleBar titleBar;
    private RecyclerView recyclerView;
    private EditText etInput;

    private String myId;
    private String chatType;
    private String targetId;
    private DbGetStudent me;
    private DbGetStudent toUser;
    private DbGetChatGroups toGroup;
    /**
     * Backs the adapter, so list positions are adapter positions, and each change to it is
     * followed by the matching notify call.
     */
    private final ArrayList<DbChatMessageBean> messages = new ArrayList<>();
    private ChatAdapter adapter;
    /** 本页是否在前台（收到对方的消息时直接算已读） */
    private boolean showing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_view_chat);
        myId = BaseApplication.getID();
        me = BaseApplication.getBeanStudent();
        toGroup = CacheData.getToGroup();
        toUser = CacheData.getToUser();
        if (toGroup != null) {
            chatType = CHAT_TYPE_GROUP;
            targetId = toGroup.getGroupId();
        } else if (toUser != null) {
            chatType = CHAT_TYPE_SINGLE;
            targetId = toUser.getMemberId();
        }
        // With no usable target the page closes before instance, the views or the adapter are set,
        // so the adapter stays null; onResume checks for that.
        if (targetId == null || targetId.length() == 0) {
            BaseApplication.showToast(getString(R.string.str_uia_chat_no_target));
            finish();
            return;
        }
        // Set only after the target is known to be valid, so the receive listener never compares
        // against a null targetId from this page.
        instance = this;
        titleBar = (HissTitleBar) findViewById(R.id.id_hiss_title_bar);
        recyclerView = (RecyclerView) findViewById(R.id.id_chat_recycler_view);
        etInput = (EditText) findViewById(R.id.id_chat_input);
        Button btnSend = (Button) findViewById(R.id.id_chat_send);
        initTitleBar();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short conversation against the bottom, next to the input
        // box.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChatAdapter();
        recyclerView.setAdapter(adapter);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
    }

    private void initTitleBar() {
        // toGroup or toUser is non-null here, because the target check in onCreate passed for the
        // branch that set chatType.
        titleBar.title.setText(CHAT_TYPE_GROUP.equals(chatType) ? toGroup.getGroupName() : toUser.getRealName());
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // 右上角看对方资料或群资料
        ImageView option = titleBar.showImageOption();
        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecyclerViewChatActivity.this, AfterChatActivity.class);
                // A friend's id goes in the first argument and a group's id in the second, with
                // the other left null.
                intent.putExtra("KEY_INFO_ID", CHAT_TYPE_GROUP.equals(chatType)
                        ? new InfoBrData(null, targetId) : new InfoBrData(targetId, null));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null adapter means onCreate closed the page early, so there is nothing to refresh.
        if (adapter == null) {
            return;
        }
        showing = true;
        IMClientManager.setOnImReceiveListener(IM_RECEIVE_LISTENER);
        // 从资料页回来时记录可能已被清空
        initListData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so that isChatShowing reports false while another screen covers this one.
        showing = false;
    }

    @Override
    protected void onDestroy() {
        // Cleared only if this page is still the registered one, so a newer chat page that already
        // took the slot keeps it.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /** 从数据库重新读出与对方的全部聊天记录（旧的在上），并把这个会话记为已读 */
    public void initListData() {
        // Rebuilt from scratch rather than merged, so deleted or cleared history disappears, and
        // the whole data set is re-announced.
        messages.clear();
        messages.addAll(ChatDbManager.getInstance().getLogData(myId, targetId));
        adapter.notifyDataSetChanged();
        scrollToBottom();
        markRead();
    }

    private void scrollToBottom() {
        // The guard avoids scrolling to position -1 when the conversation is empty.
        if (messages.size() > 0) {
            recyclerView.scrollToPosition(messages.size() - 1);
        }
    }

    /**
     * Every recent-log row for this logged-in user and this target is returned, so markRead
     * handles duplicates as well.
     */
    private List<DbRecentlyUser> recentLogs() {
        return HissDbManager.getDaoSession(BaseApplication.con).getDbRecentlyUserDao().queryBuilder()
                .where(DbRecentlyUserDao.Properties.LoginUserId.eq(myId),
                        DbRecentlyUserDao.Properties.Id.eq(targetId))
                .list();
    }

    private void markRead() {
        boolean changed = false;
        for (DbRecentlyUser log : recentLogs()) {
            // Only rows whose unread count is not already "0" are written, and the listener fires
            // only if at least one changed, so reopening a read chat triggers no callback.
            if (!"0".equals(log.getUnreadCount())) {
                log.setUnreadCount("0");
                HissDbManager.getDaoSession(BaseApplication.con).getDbRecentlyUserDao().update(log);
                changed = true;
            }
        }
        if (changed) {
            notifyLogChanged();
        }
    }

    private static void notifyLogChanged() {
        if (logChangedListener != null) {
            logChangedListener.onLogChanged();
        }
    }

    private void sendText() {
        // Trimmed first, so input made only of spaces shows the empty-message toast and leaves the
        // box as it is.
        String text = etInput.getText().toString().trim();
        if (text.length() == 0) {
            BaseApplication.showToast(getString(R.string.str_uia_chat_empty));
            return;
        }
        long now = System.currentTimeMillis();
        // A random UUID becomes the message's fingerprint, and sendToIm passes that same value to
        // the IM protocol; the create time is the current time in milliseconds.
        DbChatMessageBean bean = new DbChatMessageBean(null, myId, targetId, myId, chatType, CONTENT_TYPE_TEXT,
                text, now, UUID.randomUUID().toString(), SEND_STATE_SENDING);
        // Stored with state "0" before sending, so the message stays in the history whatever the
        // network result is.
        ChatDbManager.getInstance().insertLog(bean);
        messages.add(bean);
        adapter.notifyItemInserted(messages.size() - 1);
        scrollToBottom();
        etInput.setText("");
        ChatTransDataEventImpl.saveRecentLog(HissDbManager.getDaoSession(BaseApplication.con), bean,
                CHAT_TYPE_GROUP.equals(chatType), true);
        notifyLogChanged();
        // Sent last, after the database, the list and the recent log agree; the outcome arrives
        // later in onSendFinished.
        sendToIm(bean);
    }

    /** 消息本身（JSON）作为 IM 数据消息发给好友，群聊时发给群 id，由服务器转给群成员 */
    private void sendToIm(final DbChatMessageBean bean) {
        // The payload is the whole bean as Gson JSON, so the receiver gets the same fields,
        // including the fingerprint, that were stored here.
        Protocal protocal = ProtocalFactory.createCommonData(new Gson().toJson(bean), myId, targetId, true, bean.getFingerPrint());
        new LocalUDPDataSender.SendCommonDataAsync(protocal) {
            @Override
            protected void onPostExecute(Integer code) {
                onSendFinished(bean, LocalUDPDataSender.isMessageSendSuccessfully(code));
            }
        }.execute();
    }

    private void onSendFinished(DbChatMessageBean bean, boolean ok) {
        // The bean object is updated in place and then written back, so the database row and any
        // list entry holding this object show the new state.
        bean.setSendState(ok ? SEND_STATE_SENT : SEND_STATE_FAILED);
        ChatDbManager.getInstance().updateLog(bean);
        if (!ok) {
            BaseApplication.showToast(getString(R.string.str_uia_chat_failed));
        }
        // If the bean is no longer found in messages, indexOf gives -1 and only the database is
        // updated.
        int index = messages.indexOf(bean);
        if (index >= 0 && adapter != null) {
            adapter.notifyItemChanged(index);
        }
    }

    // ---------------- 消息列表

    private static final int VIEW_TYPE_OTHER = 0;
    private static final int VIEW_TYPE_MINE = 1;

    /** 群成员（id -> 成员），用于显示发言人的姓名与头像 */
    private final Map<String, DbGetChatGroupMembers> memberCache = new HashMap<>();

    /**
     * Looks up a sender once per page. containsKey is used instead of a null check so that a
     * member who is not found is cached as null and not queried again on every bind.
     */
    private DbGetChatGroupMembers groupMember(String friendId) {
        if (!memberCache.containsKey(friendId)) {
            DbGetChatGroupMembers member = HissDbManager.getDaoSession(BaseApplication.con).getDbGetChatGroupMembersDao()
                    .queryBuilder().where(DbGetChatGroupMembersDao.Properties.GroupId.eq(targetId),
                            DbGetChatGroupMembersDao.Properties.FriendId.eq(friendId)).limit(1).unique();
            memberCache.put(friendId, member);
        }
        return memberCache.get(friendId);
    }

    /** 头像：StuImage 的 headUrl，没有时用 imgUrl */
    public static String headUrlOf(DbGetStudent student) {
        // A null student gives "". The head URL wins unless Schecker treats it as empty, which
        // includes the text "null"; otherwise imgUrl is used, with validStr turning "null" into
        // "".
        if (student == null) {
            return "";
        }
        if (student.getStuImage() != null && !Schecker.isStringNull(student.getStuImage().getHeadUrl())) {
            return student.getStuImage().getHeadUrl();
        }
        return Schecker.validStr(student.getImgUrl());
    }

    private class ChatAdapter extends RecyclerView.Adapter<ChatViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // A row counts as mine when its sender id equals the logged-in id, and the view type
            // picks between the two layouts.
            return myId.equals(messages.get(position).getFromUserId()) ? VIEW_TYPE_MINE : VIEW_TYPE_OTHER;
        }

        @Override
        public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = viewType == VIEW_TYPE_MINE ? R.layout.item_chat_message_mine : R.layout.item_chat_message_other;
            return new ChatViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        }

        @Override
        public void onBindViewHolder(ChatViewHolder holder, int position) {
            DbChatMessageBean bean = messages.get(position);
            // Times are shown as month-day hour:minute in the device's default time zone.
            holder.tvTime.setText(HissDate.getFormatedDateByLong(bean.getCreateTime(), "MM-dd HH:mm", TimeZone.getDefault()));
            holder.tvContent.setText(bean.getContent());
            String sex;
            String headUrl;
            String name = "";
            if (myId.equals(bean.getFromUserId())) {
                sex = me == null ? "" : me.getSex();
                headUrl = headUrlOf(me);
                // The sending or failed label is set only on my own rows, which use the layout
                // that holds it.
                if (SEND_STATE_SENDING.equals(bean.getSendState())) {
                    holder.tvState.setText(getString(R.string.str_uia_chat_sending));
                } else if (SEND_STATE_FAILED.equals(bean.getSendState())) {
                    holder.tvState.setText(getString(R.string.str_uia_chat_failed));
                } else {
                    holder.tvState.setText("");
                }
            } else if (CHAT_TYPE_GROUP.equals(chatType)) {
                DbGetChatGroupMembers member = groupMember(bean.getFromUserId());
                sex = member == null ? "" : member.getSex();
                headUrl = member == null ? "" : member.getImgUrl();
                // A sender missing from the group's member table is named by the raw sender id, so
                // the name row never stays empty in a group.
                name = member == null ? bean.getFromUserId() : member.getRealName();
            } else {
                // In a single chat the other side is always toUser, and name stays "", which hides
                // the name view.
                sex = toUser.getSex();
                headUrl = headUrlOf(toUser);
            }
            holder.tvName.setText(name);
            holder.tvName.setVisibility(name.length() > 0 ? View.VISIBLE : View.GONE);
            // The sex picks the placeholder and error picture used when headUrl is empty or fails
            // to load.
            PicDecorator.glideRoundCornerPic(RecyclerViewChatActivity.this, PicDecorator.getMemberDefaultErrorPic(sex), holder.ivAvatar, headUrl);
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }

    /**
     * Static and holding only views; the lookups happen once per inflated row and are reused on
     * every bind.
     */
    private static class ChatViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvName;
        TextView tvContent;
        TextView tvState;
        ImageView ivAvatar;

        ChatViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.id_chat_item_time);
            tvName = (TextView) itemView.findViewById(R.id.id_chat_item_name);
            tvContent = (TextView) itemView.findViewById(R.id.id_chat_item_content);
            tvState = (TextView) itemView.findViewById(R.id.id_chat_item_state);
            ivAvatar = (ImageView) itemView.findViewById(R.id.id_chat_item_avatar);
        }
    }
}
