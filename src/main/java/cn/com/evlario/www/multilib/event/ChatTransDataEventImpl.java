/*
 * Stores each incoming chat message in two places and then notifies the UI listener. onTransBuffer
 * parses the JSON payload, overwrites the ownership, sender and state fields, writes the message
 * through ChatDbManager and then calls saveRecentLog with the HissDbManager session. saveRecentLog
 * merges the message into one DbRecentlyUser row per login user and target, attaching the friend,
 * group-member or group data it finds. The read or unread decision comes from the static
 * IMClientManager listener, and the order of the steps is insert log, update conversation row,
 * notify.
 */
package cn.com.evlario.www.multilib.event;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import net.openmob.mobileimsdk.android.ClientCoreSDK;
import net.openmob.mobileimsdk.android.event.ChatTransDataEvent;

import java.util.List;

import cn.com.evlario.www.multilib.IMClientManager;
import cn.com.evlario.www.multilib.db.ChatDbManager;
import cn.com.evlario.www.multilib.db.DaoSession;
import cn.com.evlario.www.multilib.db.DbChatMessageBean;
import cn.com.evlario.www.multilib.db.DbGetChatGroupMembers;
import cn.com.evlario.www.multilib.db.DbGetChatGroupMembersDao;
import cn.com.evlario.www.multilib.db.DbGetChatGroups;
import cn.com.evlario.www.multilib.db.DbGetChatGroupsDao;
import cn.com.evlario.www.multilib.db.DbGetFriends;
import cn.com.evlario.www.multilib.db.DbGetFriendsDao;
import cn.com.evlario.www.multilib.db.DbGetStudent;
import cn.com.evlario.www.multilib.db.DbRecentlyUser;
import cn.com.evlario.www.multilib.db.DbRecentlyUserDao;
import cn.com.evlario.www.multilib.db.HissDbManager;

/**
 * Receives incoming data messages and server error replies from the IM SDK. A data message is a
 * chat message (a DbChatMessageBean as JSON); it is stored in the chat log and its conversation
 * row, then the IMClientManager listener is told. Error replies are only logged, at error level.
 */
public class ChatTransDataEventImpl implements ChatTransDataEvent {
    private static final String TAG = "EventImpl$$" + ChatTransDataEventImpl.class.getSimpleName() + "$$";

    @Override
    public void onTransBuffer(String fingerPrintOfProtocal, String dwUserid, String dataContent) {
        // Every incoming message is logged at error level, including its full content.
        Log.e(TAG, "收到来自用户" + dwUserid + "的消息:" + dataContent);
        try {
            Context con = ClientCoreSDK.getInstance().getContext();
            String me = ClientCoreSDK.getInstance().getCurrentUserId();
            DaoSession session = HissDbManager.getDaoSession(con);
            // If the payload does not parse or parses to null, the exception is caught below and
            // nothing is stored or reported.
            DbChatMessageBean bean = new Gson().fromJson(dataContent, DbChatMessageBean.class);
            // Only chatType "1" counts as group chat; any other value, including null, is treated
            // as one-to-one.
            boolean group = "1".equals(bean.getChatType());
            // The key that came in the JSON is discarded, so it is not written as this store's
            // key.
            bean.setDbId(null);
            bean.setLoginUserId(me);
            bean.setFromUserId(dwUserid);
            // A one-to-one conversation is keyed by the other user, so its target becomes the
            // sender; a group message keeps the group id sent in the payload.
            if (!group) {
                bean.setTargetId(dwUserid);
            }
            bean.setSendState("1");
            // A missing time (0) is replaced with local time so that the conversation row does not
            // sort with a zero recentTime.
            if (bean.getCreateTime() == 0) {
                bean.setCreateTime(System.currentTimeMillis());
            }
            ChatDbManager.getInstance().insertLog(bean);

            IMClientManager.OnImReceiveListener listener = IMClientManager.getOnImReceiveListener();
            // With no listener registered the message always counts as unread.
            boolean read = listener != null && listener.isChatShowing(bean.getTargetId());
            saveRecentLog(session, bean, group, read);
            // The listener is called only after both writes, so it sees the stored rows.
            if (listener != null) {
                listener.onReceived(bean);
            }
        } catch (Exception e) {
            Log.e(TAG, "消息保存失败: " + e);
        }
    }

    @Override
    public void onErrorResponse(int errorCode, String errorMsg) {
        Log.e(TAG, "收到服务端错误消息，errorCode=" + errorCode + ", errorMsg=" + errorMsg);
    }

    /**
     * Puts the message in its conversation row, counting it unread unless its chat is on screen.
     * RecyclerViewChatActivity calls it too for a message the user sends (read).
     */
    public static void saveRecentLog(DaoSession session, DbChatMessageBean bean, boolean group, boolean read) {
        String me = bean.getLoginUserId();
        String target = bean.getTargetId();
        DbRecentlyUserDao dao = session.getDbRecentlyUserDao();
        // Matches on the pair of login user and target, takes the first row found, and starts a
        // blank row when none exists.
        List<DbRecentlyUser> rows = dao.queryBuilder()
                .where(DbRecentlyUserDao.Properties.LoginUserId.eq(me), DbRecentlyUserDao.Properties.Id.eq(target))
                .list();
        DbRecentlyUser log = rows.isEmpty() ? new DbRecentlyUser() : rows.get(0);
        Gson gson = new Gson();
        log.setLoginUserId(me);
        log.setId(target);
        log.setType(group ? "1" : "0");
        if (group) {
            // For groups this field holds the group id, not the "1"/"0" used for one-to-one chats.
            log.setIsFriend(target);
            log.setDbGetChatGroupsStr(gson.toJson(findGroup(session, me, target)));
        } else {
            DbGetFriends friend = session.getDbGetFriendsDao().queryBuilder()
                    .where(DbGetFriendsDao.Properties.LoginUserId.eq(me), DbGetFriendsDao.Properties.FriendId.eq(target))
                    .limit(1).unique();
            log.setIsFriend(friend != null ? "1" : "0");
            // Student data is refreshed whenever the target is a friend; for a non-friend it is
            // built only once, so an existing value is not replaced by the fallback.
            if (friend != null || log.getDbGetStudentStr() == null) {
                log.setDbGetStudentStr(gson.toJson(findStudent(session, friend, target)));
            }
        }
        int unread = 0;
        try {
            // Example: a stored "3" becomes "4" when unread and "0" when read; null or non-numeric
            // text fails to parse and counts as 0, giving "1".
            unread = Integer.parseInt(log.getUnreadCount());
        } catch (Exception e) {
            // no count yet
        }
        log.setUnreadCount(String.valueOf(read ? 0 : unread + 1));
        // The row always shows the newest message's time, type and content.
        log.setRecentTime(bean.getCreateTime());
        log.setContentType(bean.getContentType());
        log.setContentData(bean.getContent());
        dao.insertOrReplace(log);
    }

    /** The sender as the conversation list shows him: from the friends, else a group, else his id. */
    private static DbGetStudent findStudent(DaoSession session, DbGetFriends friend, String id) {
        DbGetStudent student = new DbGetStudent();
        // The name starts as the id, so the list still shows something when neither lookup finds
        // the user.
        student.setMemberId(id);
        student.setRealName(id);
        if (friend != null) {
            student.setRealName(friend.getRealName());
            student.setSex(friend.getSex());
            student.setAge(friend.getAge());
            student.setClassName(friend.getClassName());
            student.setUniversityName(friend.getUniversityName());
            student.setImgUrl(friend.getImgUrl());
            return student;
        }
        // This searches members of any group by FriendId, with no filter on the login user, and
        // takes one match.
        DbGetChatGroupMembers member = session.getDbGetChatGroupMembersDao().queryBuilder()
                .where(DbGetChatGroupMembersDao.Properties.FriendId.eq(id))
                .limit(1).unique();
        if (member != null) {
            student.setRealName(member.getRealName());
            student.setSex(member.getSex());
            student.setImgUrl(member.getImgUrl());
        }
        return student;
    }

    /**
     * When the group is not stored, a placeholder named after its id is returned; it is only
     * serialized into the row and never saved to the groups table.
     */
    private static DbGetChatGroups findGroup(DaoSession session, String me, String groupId) {
        DbGetChatGroups group = session.getDbGetChatGroupsDao().queryBuilder()
                .where(DbGetChatGroupsDao.Properties.LoginUserId.eq(me), DbGetChatGroupsDao.Properties.GroupId.eq(groupId))
                .limit(1).unique();
        if (group == null) {
            group = new DbGetChatGroups();
            group.setLoginUserId(me);
            group.setGroupId(groupId);
            group.setGroupName(groupId);
        }
        return group;
    }
}
