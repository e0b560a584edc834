/*
 * Defines the greenDAO entity behind one conversation-list row and a helper that makes a row the
 * single pinned one for a user. Each field maps to a column of DbRecentlyUserDao, and dbId is the
 * only key, null until the row is first stored. topLog reads the user's pinned rows through the
 * DAO, clears their flag in one transactional update, and only then flags and saves the given row,
 * so the user ends with that row as the only pinned one.
 */
package cn.com.evlario.www.multilib.db;

import android.content.Context;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.util.List;

/**
 * One row of the conversation list of the logged-in user (loginUserId). id is the friend's or the
 * group's id; type "0" is a chat with one person (dbGetStudentStr holds the person as JSON),
 * "1" a group chat (dbGetChatGroupsStr holds the group as JSON). A pinned row has topFlag set.
 */
@Entity
public class DbRecentlyUser implements Cloneable {

    /**
     * Primary key, and the only key: null means the object has no row yet.
     * DbRecentlyUserDao.hasKey tests it, and updateKeyAfterInsert fills it with the new rowid.
     */
    @Id(autoincrement = true)
    private Long dbId;
    /**
     * Not unique in the table, because only _id is a primary key, so nothing in the schema stops
     * two rows with the same id for one user.
     */
    private String id;
    private String loginUserId;
    private String type;
    private String isFriend;
    /**
     * Held as text, not as a number, so callers must parse it before doing arithmetic.
     */
    private String unreadCount;
    /**
     * Primitive, so its column is NOT NULL and an object built with the no-argument constructor
     * stores 0.
     */
    private long recentTime;
    private String contentType;
    private String contentData;
    /**
     * Stored as the integer 1 or 0 in a NOT NULL column.
     */
    private boolean topFlag;
    private String dbGetStudentStr;
    private String dbGetChatGroupsStr;

    /**
     * The argument order follows the column order (0 to 11), which is the order readEntity passes
     * the cursor values in.
     */
    public DbRecentlyUser(Long dbId, String id, String loginUserId, String type, String isFriend,
            String unreadCount, long recentTime, String contentType, String contentData,
            boolean topFlag, String dbGetStudentStr, String dbGetChatGroupsStr) {
        this.dbId = dbId;
        this.id = id;
        this.loginUserId = loginUserId;
        this.type = type;
        this.isFriend = isFriend;
        this.unreadCount = unreadCount;
        this.recentTime = recentTime;
        this.contentType = contentType;
        this.contentData = contentData;
        this.topFlag = topFlag;
        this.dbGetStudentStr = dbGetStudentStr;
        this.dbGetChatGroupsStr = dbGetChatGroupsStr;
    }

    /**
     * Leaves the strings and dbId null, recentTime 0 and topFlag false.
     */
    public DbRecentlyUser() {
    }

    public Long getDbId() {
        return this.dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoginUserId() {
        return this.loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsFriend() {
        return this.isFriend;
    }

    public void setIsFriend(String isFriend) {
        this.isFriend = isFriend;
    }

    public String getUnreadCount() {
        return this.unreadCount;
    }

    public void setUnreadCount(String unreadCount) {
        this.unreadCount = unreadCount;
    }

    public long getRecentTime() {
        return this.recentTime;
    }

    public void setRecentTime(long recentTime) {
        this.recentTime = recentTime;
    }

    public String getContentType() {
        return this.contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentData() {
        return this.contentData;
    }

    public void setContentData(String contentData) {
        this.contentData = contentData;
    }

    public boolean getTopFlag() {
        return this.topFlag;
    }

    public void setTopFlag(boolean topFlag) {
        this.topFlag = topFlag;
    }

    public String getDbGetStudentStr() {
        return this.dbGetStudentStr;
    }

    public void setDbGetStudentStr(String dbGetStudentStr) {
        this.dbGetStudentStr = dbGetStudentStr;
    }

    public String getDbGetChatGroupsStr() {
        return this.dbGetChatGroupsStr;
    }

    public void setDbGetChatGroupsStr(String dbGetChatGroupsStr) {
        this.dbGetChatGroupsStr = dbGetChatGroupsStr;
    }

    /**
     * Shallow copy made by Object.clone, so the copy keeps the same dbId. Saving the copy with
     * insertOrReplace therefore overwrites the original's row instead of adding a new one.
     */
    @Override
    public DbRecentlyUser clone() {
        try {
            return (DbRecentlyUser) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot be reached while the class implements Cloneable, so it is turned into an
            // unchecked error.
            throw new AssertionError(e);
        }
    }

    /**
     * Pins log at the top of the conversation list of loginUserId: the pin is taken off the
     * user's other rows, and log is saved with it (inserted when it has no row yet).
     */
    public static void topLog(Context context, String loginUserId, DbRecentlyUser log) {
        DbRecentlyUserDao dao = HissDbManager.getDaoSession(context).getDbRecentlyUserDao();
        // Only rows of this loginUserId are read, so pins in other users' lists are left
        // untouched.
        List<DbRecentlyUser> pinned = dao.queryBuilder()
                .where(DbRecentlyUserDao.Properties.LoginUserId.eq(loginUserId),
                        DbRecentlyUserDao.Properties.TopFlag.eq(true))
                .list();
        // Flags are cleared on the loaded copies. If log already has a row, its own stored copy is
        // among them and is unpinned here, then pinned again by the save below.
        for (DbRecentlyUser one : pinned) {
            one.setTopFlag(false);
        }
        // Runs before the save of log. In the other order, the update would write false back over
        // the row that was just pinned whenever log had been pinned already.
        dao.updateInTx(pinned);
        log.setTopFlag(true);
        // If dbId is null, a new row is inserted and dbId is set from the new rowid. Otherwise the
        // whole row with that _id is replaced, so every column takes log's current values.
        dao.insertOrReplace(log);
    }

}
