/*
 * Holds one chat group row per logged-in user and group, stored by greenDAO through
 * DbGetChatGroupsDao and passed between Android components as a Parcelable. The tags list and the
 * chatGroupConfig object are turned into JSON text by the two nested converters, both when
 * greenDAO writes a column and when the object is parceled, so each travels as one string. Two
 * static helpers work through the DaoSession that HissDbManager hands out: one lists a user's
 * groups, and the other removes a group together with its rows in three other tables.
 */
package cn.com.evlario.www.multilib.db;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * One chat group of the logged-in user (loginUserId); its tags and settings are kept as JSON text.
 */
@Entity
public class DbGetChatGroups implements Parcelable {

    /**
     * Row id; it stays null until the DAO inserts the object and writes back the id SQLite
     * assigned.
     */
    @Id(autoincrement = true)
    private Long dbId;
    private String loginUserId;
    private String groupId;
    private String groupName;
    private String description;
    private String isDel;
    private String createTime;
    private String picUrl;
    private String adminId;
    private String notice;
    /**
     * Stored in one TEXT column through TagsConverter: null stays null, and any list becomes a
     * JSON array.
     */
    @Convert(converter = TagsConverter.class, columnType = String.class)
    private ArrayList<BeanGroupTags> tags;
    /**
     * Stored in one TEXT column through ChatGroupConfigConverter, as the JSON form of the object.
     */
    @Convert(converter = ChatGroupConfigConverter.class, columnType = String.class)
    private ChatGroupConfig chatGroupConfig;

    /**
     * Parameter order follows the column order, which DbGetChatGroupsDao.readEntity relies on when
     * it passes cursor values by position.
     */
    public DbGetChatGroups(Long dbId, String loginUserId, String groupId, String groupName,
            String description, String isDel, String createTime, String picUrl, String adminId,
            String notice, ArrayList<BeanGroupTags> tags, ChatGroupConfig chatGroupConfig) {
        this.dbId = dbId;
        this.loginUserId = loginUserId;
        this.groupId = groupId;
        this.groupName = groupName;
        this.description = description;
        this.isDel = isDel;
        this.createTime = createTime;
        this.picUrl = picUrl;
        this.adminId = adminId;
        this.notice = notice;
        this.tags = tags;
        this.chatGroupConfig = chatGroupConfig;
    }

    public DbGetChatGroups() {
    }

    public Long getDbId() {
        return this.dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public String getLoginUserId() {
        return this.loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIsDel() {
        return this.isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getAdminId() {
        return this.adminId;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public String getNotice() {
        return this.notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public ArrayList<BeanGroupTags> getTags() {
        return this.tags;
    }

    public void setTags(ArrayList<BeanGroupTags> tags) {
        this.tags = tags;
    }

    public ChatGroupConfig getChatGroupConfig() {
        return this.chatGroupConfig;
    }

    public void setChatGroupConfig(ChatGroupConfig chatGroupConfig) {
        this.chatGroupConfig = chatGroupConfig;
    }

    /**
     * All groups stored for the user userId.
     */
    public static List<DbGetChatGroups> getAllGroupsByUserId(Context context, String userId) {
        // Matches on LOGIN_USER_ID only, so groups stored for other users are not returned; no
        // order is set, and a user with no rows gets an empty list.
        return HissDbManager.getDaoSession(context).getDbGetChatGroupsDao().queryBuilder()
                .where(DbGetChatGroupsDao.Properties.LoginUserId.eq(userId))
                .list();
    }

    /**
     * Removes what the user userId keeps of the group groupId once he is out of it: the group,
     * its members, its row in the conversation list and its chat log.
     */
    public static void deleteGroupInfo(Context context, String userId, String groupId) {
        // Each deleteInTx call below runs in its own transaction, so the four removals commit one
        // at a time, in this order, rather than as one unit.
        DaoSession session = HissDbManager.getDaoSession(context);
        DbGetChatGroupsDao groupsDao = session.getDbGetChatGroupsDao();
        // Only this user's row for the group is removed, matched on both the user id and the group
        // id.
        groupsDao.deleteInTx(groupsDao.queryBuilder()
                .where(DbGetChatGroupsDao.Properties.LoginUserId.eq(userId),
                        DbGetChatGroupsDao.Properties.GroupId.eq(groupId))
                .list());
        // Member rows carry no user column, so every stored member row of groupId is removed,
        // whichever user's list it was saved for.
        DbGetChatGroupMembersDao membersDao = session.getDbGetChatGroupMembersDao();
        membersDao.deleteInTx(membersDao.queryBuilder()
                .where(DbGetChatGroupMembersDao.Properties.GroupId.eq(groupId))
                .list());
        // A group's row in the conversation list is the one whose Id equals the group id.
        DbRecentlyUserDao recentDao = session.getDbRecentlyUserDao();
        recentDao.deleteInTx(recentDao.queryBuilder()
                .where(DbRecentlyUserDao.Properties.LoginUserId.eq(userId),
                        DbRecentlyUserDao.Properties.Id.eq(groupId))
                .list());
        // Messages are the ones of this user whose TargetId is the group id.
        DbChatMessageBeanDao messageDao = session.getDbChatMessageBeanDao();
        messageDao.deleteInTx(messageDao.queryBuilder()
                .where(DbChatMessageBeanDao.Properties.LoginUserId.eq(userId),
                        DbChatMessageBeanDao.Properties.TargetId.eq(groupId))
                .list());
    }

    protected DbGetChatGroups(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them; readValue lets a null
        // dbId come back as null.
        dbId = (Long) in.readValue(Long.class.getClassLoader());
        loginUserId = in.readString();
        groupId = in.readString();
        groupName = in.readString();
        description = in.readString();
        isDel = in.readString();
        createTime = in.readString();
        picUrl = in.readString();
        adminId = in.readString();
        notice = in.readString();
        // Tags and config arrive as JSON strings and go through the same converters the DAO uses,
        // so a null that was written comes back null.
        tags = new TagsConverter().convertToEntityProperty(in.readString());
        chatGroupConfig = new ChatGroupConfigConverter().convertToEntityProperty(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used rather than writeLong because dbId may be null before insert.
        dest.writeValue(dbId);
        dest.writeString(loginUserId);
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeString(description);
        dest.writeString(isDel);
        dest.writeString(createTime);
        dest.writeString(picUrl);
        dest.writeString(adminId);
        dest.writeString(notice);
        // Each complex field goes into the Parcel as a single JSON string, in the position the
        // Parcel constructor reads it from.
        dest.writeString(new TagsConverter().convertToDatabaseValue(tags));
        dest.writeString(new ChatGroupConfigConverter().convertToDatabaseValue(chatGroupConfig));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DbGetChatGroups> CREATOR = new Creator<DbGetChatGroups>() {
        @Override
        public DbGetChatGroups createFromParcel(Parcel in) {
            return new DbGetChatGroups(in);
        }

        @Override
        public DbGetChatGroups[] newArray(int size) {
            return new DbGetChatGroups[size];
        }
    };

    /** Keeps tags in its column as JSON text. */
    public static class TagsConverter implements PropertyConverter<ArrayList<BeanGroupTags>, String> {
        @Override
        public ArrayList<BeanGroupTags> convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            // The TypeToken carries the element type BeanGroupTags, which the erased ArrayList
            // class would lose, so Gson builds BeanGroupTags objects instead of generic maps.
            return new Gson().fromJson(databaseValue, new TypeToken<ArrayList<BeanGroupTags>>() {}.getType());
        }

        @Override
        public String convertToDatabaseValue(ArrayList<BeanGroupTags> entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            // A new Gson is made on each call, and the output is a JSON array with one object per
            // tag.
            return new Gson().toJson(entityProperty);
        }
    }

    /** Keeps chatGroupConfig in its column as JSON text. */
    public static class ChatGroupConfigConverter implements PropertyConverter<ChatGroupConfig, String> {
        @Override
        public ChatGroupConfig convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            // A plain class type is enough here because ChatGroupConfig has no type parameters.
            return new Gson().fromJson(databaseValue, ChatGroupConfig.class);
        }

        @Override
        public String convertToDatabaseValue(ChatGroupConfig entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            return new Gson().toJson(entityProperty);
        }
    }

}
