/*
 * Handles each custom IM message on the receive path. It reads the current user and the database
 * session, parses the JSON body, and then, by protocol type, writes a request row, records an
 * answer, saves a friend or group, or deletes a friend. Asks and applications reuse an existing
 * row's database id, so a repeat replaces the earlier row instead of adding another. After any
 * known type is stored, the registered receive listener is called with a null argument; unknown
 * types return without calling it. Any exception, from a malformed body to a missing field, is
 * logged and the message dropped.
 */
package cn.com.evlario.www.multilib.event;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.openmob.mobileimsdk.android.ClientCoreSDK;
import net.openmob.mobileimsdk.android.event.ChatCustomEvent;
import net.openmob.mobileimsdk.server.protocal.Protocal;
import net.openmob.mobileimsdk.server.protocal.ProtocalType;

import java.util.List;

import cn.com.evlario.www.multilib.IMClientManager;
import cn.com.evlario.www.multilib.db.DaoSession;
import cn.com.evlario.www.multilib.db.DbFriendRequestModel;
import cn.com.evlario.www.multilib.db.DbFriendRequestModelDao;
import cn.com.evlario.www.multilib.db.DbGetChatGroups;
import cn.com.evlario.www.multilib.db.DbGetChatGroupsDao;
import cn.com.evlario.www.multilib.db.DbGetFriends;
import cn.com.evlario.www.multilib.db.DbGetFriendsDao;
import cn.com.evlario.www.multilib.db.HissDbManager;
import cn.com.evlario.www.multilib.utils.HissSpManager;

/**
 * Receives friend asks and answers, deleted friends, group applications and answers, and keeps
 * them in the new-friends list (DbFriendRequestModel), the friends and the groups. A new ask or
 * application sets KEY_NEW_FRIEND_SIGN. The IM server adds the sender's profile ("from") and the
 * group ("group") to what it forwards.
 */
public class ChatCustomEventImpl implements ChatCustomEvent {
    private static final String TAG = "EventImpl$$ChatCustomEventImpl$$";

    @Override
    public void onCustomData(Protocal p) {
        Log.e(TAG, "收到来自用户" + p.getFrom() + "的" + p.getType() + "类消息:" + p.getDataContent());
        try {
            Context con = ClientCoreSDK.getInstance().getContext();
            String me = ClientCoreSDK.getInstance().getCurrentUserId();
            DaoSession session = HissDbManager.getDaoSession(con);
            DbFriendRequestModelDao requestDao = session.getDbFriendRequestModelDao();
            Gson gson = new Gson();
            // A delete carries no body to parse, so it gets an empty object. Every other type must
            // carry a JSON object, or parsing throws into the catch below.
            JsonObject content = p.getType() == ProtocalType.FRIEND_DELETE ? new JsonObject()
                    : new JsonParser().parse(p.getDataContent()).getAsJsonObject();
            // from and group are optional and stay null when absent; gson.toJson then writes the
            // text null into the row.
            DbGetFriends from = content.has("from") ? gson.fromJson(content.get("from"), DbGetFriends.class) : null;
            DbGetChatGroups group = content.has("group") ? gson.fromJson(content.get("group"), DbGetChatGroups.class) : null;
            switch (p.getType()) {
                case ProtocalType.FRIEND_ASK: {
                    DbFriendRequestModel request = new DbFriendRequestModel();
                    request.setLoginUserId(me);
                    request.setId(p.getFrom());
                    request.setType("1");
                    request.setAccepted("10");
                    // The group columns get empty strings and an empty group object as JSON, since
                    // a friend ask has no group.
                    request.setGroupId("");
                    request.setGroupApplyPersonId("");
                    request.setApproveMessage(content.get("message").getAsString());
                    request.setRequestTime(System.currentTimeMillis());
                    request.setDbFriendStr(gson.toJson(from));
                    request.setDbGroupStr(gson.toJson(new DbGetChatGroups()));
                    // One row per person, as the screens look it up by LoginUserId and Id.
                    DbFriendRequestModel old = first(requestDao.queryBuilder().where(
                            DbFriendRequestModelDao.Properties.LoginUserId.eq(me),
                            DbFriendRequestModelDao.Properties.Id.eq(p.getFrom())).list());
                    if (old != null) {
                        // Copying the old key makes insertOrReplace overwrite that row, which
                        // refreshes the message, the time and the state back to "10". Without it,
                        // a second ask from the same person would add a second row.
                        request.setDbId(old.getDbId());
                    }
                    requestDao.insertOrReplace(request);
                    HissSpManager.setBooleanValue(con, "HISS_SPORTS_TEST_SETTINGS", "KEY_NEW_FRIEND_SIGN", true);
                    break;
                }
                case ProtocalType.FRIEND_RESPONSE: {
                    boolean accepted = content.get("accepted").getAsBoolean();
                    DbFriendRequestModel asked = first(requestDao.queryBuilder().where(
                            DbFriendRequestModelDao.Properties.LoginUserId.eq(me),
                            DbFriendRequestModelDao.Properties.Id.eq(p.getFrom())).list());
                    // When no request row exists for the sender, an accepted answer still reaches
                    // the friends list below.
                    if (asked != null) {
                        asked.setAccepted(accepted ? "11" : "12");
                        requestDao.update(asked);
                    }
                    // A refusal, or an acceptance without a from profile, adds no friend.
                    if (accepted && from != null) {
                        saveFriend(session, me, from);
                    }
                    break;
                }
                case ProtocalType.FRIEND_DELETE: {
                    DbGetFriendsDao friendsDao = session.getDbGetFriendsDao();
                    // Removes every friend row this user holds for the sender, so duplicates go
                    // too; finding none is a no-op.
                    friendsDao.deleteInTx(friendsDao.queryBuilder().where(
                            DbGetFriendsDao.Properties.LoginUserId.eq(me),
                            DbGetFriendsDao.Properties.FriendId.eq(p.getFrom())).list());
                    break;
                }
                case ProtocalType.GROUP_APPLY: {
                    String groupId = content.get("groupId").getAsString();
                    DbFriendRequestModel request = new DbFriendRequestModel();
                    request.setLoginUserId(me);
                    // Id stays empty and the applicant goes in GroupApplyPersonId, so several
                    // people can apply to one group, each with a row keyed by group and applicant.
                    request.setId("");
                    request.setType("3");
                    request.setAccepted("10");
                    request.setGroupId(groupId);
                    request.setGroupApplyPersonId(p.getFrom());
                    request.setApproveMessage(content.get("message").getAsString());
                    request.setRequestTime(System.currentTimeMillis());
                    request.setDbFriendStr(gson.toJson(from));
                    request.setDbGroupStr(gson.toJson(group));
                    // One row per group and applicant, as PersonalInfoFragment looks it up.
                    DbFriendRequestModel old = first(requestDao.queryBuilder().where(
                            DbFriendRequestModelDao.Properties.LoginUserId.eq(me),
                            DbFriendRequestModelDao.Properties.GroupId.eq(groupId),
                            DbFriendRequestModelDao.Properties.GroupApplyPersonId.eq(p.getFrom())).list());
                    if (old != null) {
                        request.setDbId(old.getDbId());
                    }
                    requestDao.insertOrReplace(request);
                    HissSpManager.setBooleanValue(con, "HISS_SPORTS_TEST_SETTINGS", "KEY_NEW_FRIEND_SIGN", true);
                    break;
                }
                case ProtocalType.GROUP_RESPONSE: {
                    boolean accepted = content.get("accepted").getAsBoolean();
                    String groupId = content.get("groupId").getAsString();
                    // Looks up the current user's own application, keyed by the group and by the
                    // current user as applicant, not by the sender.
                    DbFriendRequestModel applied = first(requestDao.queryBuilder().where(
                            DbFriendRequestModelDao.Properties.LoginUserId.eq(me),
                            DbFriendRequestModelDao.Properties.GroupId.eq(groupId),
                            DbFriendRequestModelDao.Properties.GroupApplyPersonId.eq(me)).list());
                    if (applied != null) {
                        applied.setAccepted(accepted ? "11" : "12");
                        requestDao.update(applied);
                    }
                    if (accepted && group != null) {
                        DbGetChatGroupsDao groupsDao = session.getDbGetChatGroupsDao();
                        DbGetChatGroups old = first(groupsDao.queryBuilder().where(
                                DbGetChatGroupsDao.Properties.LoginUserId.eq(me),
                                DbGetChatGroupsDao.Properties.GroupId.eq(groupId)).list());
                        // The forwarded group is stored under the current user with IsDel cleared
                        // to empty. It reuses any old row's key, so joining again overwrites that
                        // row instead of duplicating it.
                        group.setLoginUserId(me);
                        group.setIsDel("");
                        group.setDbId(old == null ? null : old.getDbId());
                        groupsDao.insertOrReplace(group);
                    }
                    break;
                }
                default:
                    Log.e(TAG, "未知的消息类型: " + p.getType());
                    return;
            }
            IMClientManager.OnImReceiveListener listener = IMClientManager.getOnImReceiveListener();
            if (listener != null) {
                listener.onReceived(null);
            }
        } catch (Exception e) {
            Log.e(TAG, "消息保存失败: " + e);
        }
    }

    /**
     * Stores a friend profile under the current user, reusing the key of any row with the same
     * friend id so that row is overwritten. With no such row, the null key makes insertOrReplace
     * add a new one. The passed object is changed in place.
     */
    private static void saveFriend(DaoSession session, String me, DbGetFriends friend) {
        DbGetFriendsDao dao = session.getDbGetFriendsDao();
        DbGetFriends old = first(dao.queryBuilder().where(
                DbGetFriendsDao.Properties.LoginUserId.eq(me),
                DbGetFriendsDao.Properties.FriendId.eq(friend.getFriendId())).list());
        friend.setLoginUserId(me);
        friend.setDbId(old == null ? null : old.getDbId());
        dao.insertOrReplace(friend);
    }

    /**
     * Returns the first element, or null for an empty list; when several rows match, the rest are
     * ignored.
     */
    private static <T> T first(List<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }
}
