/*
 * Maps DbRecentlyUser objects to rows of one SQLite table through greenDAO's AbstractDao, keyed by
 * the Long dbId. Properties, createTable, the bindValues methods and the readEntity methods all
 * rely on one column order, 0 to 11. A column's ordinal is its cursor offset, and the ordinal plus
 * one is its statement parameter index. The base class calls bindValues to write an entity into a
 * prepared statement and readEntity to build or refill one from a cursor row. After an insert,
 * updateKeyAfterInsert copies the new rowid back into the entity.
 */
package cn.com.evlario.www.multilib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "DB_RECENTLY_USER".
 */
public class DbRecentlyUserDao extends AbstractDao<DbRecentlyUser, Long> {

    /**
     * Must match the name used in the CREATE TABLE statement in createTable.
     */
    public static final String TABLENAME = "DB_RECENTLY_USER";

    /**
     * Properties of entity DbRecentlyUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first constructor argument is the column ordinal, and every Property must keep the
         * same position as its column in createTable and readEntity. This one is the only one
         * marked as the primary key, on the SQLite column _id.
         */
        public final static Property DbId = new Property(0, Long.class, "dbId", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property LoginUserId = new Property(2, String.class, "loginUserId", false, "LOGIN_USER_ID");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property IsFriend = new Property(4, String.class, "isFriend", false, "IS_FRIEND");
        public final static Property UnreadCount = new Property(5, String.class, "unreadCount", false, "UNREAD_COUNT");
        /**
         * The primitive long type here goes with the NOT NULL column and the unchecked cursor read
         * in readEntity.
         */
        public final static Property RecentTime = new Property(6, long.class, "recentTime", false, "RECENT_TIME");
        public final static Property ContentType = new Property(7, String.class, "contentType", false, "CONTENT_TYPE");
        public final static Property ContentData = new Property(8, String.class, "contentData", false, "CONTENT_DATA");
        /**
         * Declared as boolean but stored as an integer. readEntity turns it back with a test for
         * non-zero.
         */
        public final static Property TopFlag = new Property(9, boolean.class, "topFlag", false, "TOP_FLAG");
        public final static Property DbGetStudentStr = new Property(10, String.class, "dbGetStudentStr", false, "DB_GET_STUDENT_STR");
        public final static Property DbGetChatGroupsStr = new Property(11, String.class, "dbGetChatGroupsStr", false, "DB_GET_CHAT_GROUPS_STR");
    }

    public DbRecentlyUserDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This constructor also passes the session to the base class.
     */
    public DbRecentlyUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement can be run against a database that already has
        // the table without failing. When it is false it fails if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the ordinals used everywhere else. _id is an AUTOINCREMENT
        // integer, so rowids are not reused after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_RECENTLY_USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: dbId
                "\"ID\" TEXT ," + // 1: id
                "\"LOGIN_USER_ID\" TEXT ," + // 2: loginUserId
                "\"TYPE\" TEXT ," + // 3: type
                "\"IS_FRIEND\" TEXT ," + // 4: isFriend
                "\"UNREAD_COUNT\" TEXT ," + // 5: unreadCount
                "\"RECENT_TIME\" INTEGER NOT NULL ," + // 6: recentTime
                "\"CONTENT_TYPE\" TEXT ," + // 7: contentType
                "\"CONTENT_DATA\" TEXT ," + // 8: contentData
                "\"TOP_FLAG\" INTEGER NOT NULL ," + // 9: topFlag
                "\"DB_GET_STUDENT_STR\" TEXT ," + // 10: dbGetStudentStr
                "\"DB_GET_CHAT_GROUPS_STR\" TEXT);"); // 11: dbGetChatGroupsStr
    }

    /**
     * Parameter indexes are 1-based, one above the column ordinal, so dbId binds at 1 and
     * dbGetChatGroupsStr at 12.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DbRecentlyUser entity) {
        // Needed because null fields are skipped rather than bound, and greenDAO reuses
        // statements. For example, after an entity with id "42", the next entity with a null id
        // would otherwise be written with "42". Once cleared, a skipped slot is written as NULL.
        stmt.clearBindings();
 
        Long dbId = entity.getDbId();
        if (dbId != null) {
            // A null dbId leaves parameter 1 as NULL, so on insert SQLite assigns the next rowid.
            stmt.bindLong(1, dbId);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String loginUserId = entity.getLoginUserId();
        if (loginUserId != null) {
            stmt.bindString(3, loginUserId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String isFriend = entity.getIsFriend();
        if (isFriend != null) {
            stmt.bindString(5, isFriend);
        }
 
        String unreadCount = entity.getUnreadCount();
        if (unreadCount != null) {
            stmt.bindString(6, unreadCount);
        }
 
        // Always bound, since the field is primitive and the column is NOT NULL.
        stmt.bindLong(7, entity.getRecentTime());
 
        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(8, contentType);
        }
 
        String contentData = entity.getContentData();
        if (contentData != null) {
            stmt.bindString(9, contentData);
        }
 
        // Converts true to 1 and false to 0.
        stmt.bindLong(10, entity.getTopFlag() ? 1L: 0L);
 
        String dbGetStudentStr = entity.getDbGetStudentStr();
        if (dbGetStudentStr != null) {
            stmt.bindString(11, dbGetStudentStr);
        }
 
        String dbGetChatGroupsStr = entity.getDbGetChatGroupsStr();
        if (dbGetChatGroupsStr != null) {
            stmt.bindString(12, dbGetChatGroupsStr);
        }
    }

    /**
     * Same binding for Android's SQLiteStatement. The two overloads must stay identical, or rows
     * written through one statement type will differ from those written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DbRecentlyUser entity) {
        stmt.clearBindings();
 
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String loginUserId = entity.getLoginUserId();
        if (loginUserId != null) {
            stmt.bindString(3, loginUserId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String isFriend = entity.getIsFriend();
        if (isFriend != null) {
            stmt.bindString(5, isFriend);
        }
 
        String unreadCount = entity.getUnreadCount();
        if (unreadCount != null) {
            stmt.bindString(6, unreadCount);
        }
 
        stmt.bindLong(7, entity.getRecentTime());
 
        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(8, contentType);
        }
 
        String contentData = entity.getContentData();
        if (contentData != null) {
            stmt.bindString(9, contentData);
        }
 
        stmt.bindLong(10, entity.getTopFlag() ? 1L: 0L);
 
        String dbGetStudentStr = entity.getDbGetStudentStr();
        if (dbGetStudentStr != null) {
            stmt.bindString(11, dbGetStudentStr);
        }
 
        String dbGetChatGroupsStr = entity.getDbGetChatGroupsStr();
        if (dbGetChatGroupsStr != null) {
            stmt.bindString(12, dbGetChatGroupsStr);
        }
    }

    /**
     * Reads the key from the first column of this entity's block in the cursor, starting at
     * offset, and keeps NULL as null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DbRecentlyUser readEntity(Cursor cursor, int offset) {
        // offset lets the entity's twelve columns start anywhere in a wider cursor row. Nullable
        // columns are checked with isNull so SQL NULL becomes Java null. The two primitive columns
        // are read directly, and topFlag becomes true for any non-zero value.
        DbRecentlyUser entity = new DbRecentlyUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // loginUserId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // isFriend
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // unreadCount
            cursor.getLong(offset + 6), // recentTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // contentType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // contentData
            cursor.getShort(offset + 9) != 0, // topFlag
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // dbGetStudentStr
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // dbGetChatGroupsStr
        );
        return entity;
    }
     
    /**
     * Refills an existing object in place from the same columns and conversions, including dbId,
     * so the instance takes the identity of the row read.
     */
    @Override
    public void readEntity(Cursor cursor, DbRecentlyUser entity, int offset) {
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLoginUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsFriend(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUnreadCount(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRecentTime(cursor.getLong(offset + 6));
        entity.setContentType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setContentData(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTopFlag(cursor.getShort(offset + 9) != 0);
        entity.setDbGetStudentStr(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDbGetChatGroupsStr(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /**
     * Copies the rowid SQLite assigned into the entity, so later hasKey calls return true and
     * updates and deletes find the row.
     */
    @Override
    protected final Long updateKeyAfterInsert(DbRecentlyUser entity, long rowId) {
        entity.setDbId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity as well as for one that has never been stored.
     */
    @Override
    public Long getKey(DbRecentlyUser entity) {
        if(entity != null) {
            return entity.getDbId();
        } else {
            return null;
        }
    }

    /**
     * Reads the entity without a null check, so callers must pass a non-null entity.
     */
    @Override
    public boolean hasKey(DbRecentlyUser entity) {
        return entity.getDbId() != null;
    }

    /**
     * Returning true allows the base class to update stored entities in place, which topLog relies
     * on through updateInTx.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
