/*
 * Maps DbGetChatGroups objects to rows of DB_GET_CHAT_GROUPS for greenDAO's AbstractDao, which
 * runs the statements and calls back here to bind parameters on writes and to build entities from
 * cursors on reads. Ten fields map straight to TEXT columns. Tags and chatGroupConfig pass through
 * the converters nested in DbGetChatGroups, the same ones that class uses for parceling, so their
 * columns hold JSON text. Property ordinals, cursor offsets and parameter indexes (ordinal plus
 * one) must agree. The _id row id that SQLite assigns on insert is copied back into the entity by
 * updateKeyAfterInsert.
 */
package cn.com.evlario.www.multilib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import cn.com.evlario.www.multilib.db.DbGetChatGroups.TagsConverter;
import cn.com.evlario.www.multilib.db.DbGetChatGroups.ChatGroupConfigConverter;

/**
 * DAO for table "DB_GET_CHAT_GROUPS".
 */
public class DbGetChatGroupsDao extends AbstractDao<DbGetChatGroups, Long> {

    /**
     * The name is also written out inside createTable's SQL, so the two must change together.
     */
    public static final String TABLENAME = "DB_GET_CHAT_GROUPS";

    /**
     * Properties of entity DbGetChatGroups.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 11 in column order, and DbId is the only Property marked as the
         * primary key.
         */
        public final static Property DbId = new Property(0, Long.class, "dbId", true, "_id");
        public final static Property LoginUserId = new Property(1, String.class, "loginUserId", false, "LOGIN_USER_ID");
        public final static Property GroupId = new Property(2, String.class, "groupId", false, "GROUP_ID");
        public final static Property GroupName = new Property(3, String.class, "groupName", false, "GROUP_NAME");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property IsDel = new Property(5, String.class, "isDel", false, "IS_DEL");
        public final static Property CreateTime = new Property(6, String.class, "createTime", false, "CREATE_TIME");
        public final static Property PicUrl = new Property(7, String.class, "picUrl", false, "PIC_URL");
        public final static Property AdminId = new Property(8, String.class, "adminId", false, "ADMIN_ID");
        public final static Property Notice = new Property(9, String.class, "notice", false, "NOTICE");
        /**
         * Tags and ChatGroupConfig are typed String because their columns hold the converters'
         * JSON text, so a query on them compares against that text, not against list or object
         * values.
         */
        public final static Property Tags = new Property(10, String.class, "tags", false, "TAGS");
        public final static Property ChatGroupConfig = new Property(11, String.class, "chatGroupConfig", false, "CHAT_GROUP_CONFIG");
    }

    /**
     * Each converter is made once per DAO and reused for every row; neither keeps state between
     * calls, since each call builds its own Gson.
     */
    private final TagsConverter tagsConverter = new TagsConverter();
    private final ChatGroupConfigConverter chatGroupConfigConverter = new ChatGroupConfigConverter();

    public DbGetChatGroupsDao(DaoConfig config) {
        super(config);
    }
    
    public DbGetChatGroupsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must follow the Property ordinals; TAGS and CHAT_GROUP_CONFIG are plain
        // TEXT that hold the JSON form of the entity fields.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_GET_CHAT_GROUPS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: dbId
                "\"LOGIN_USER_ID\" TEXT ," + // 1: loginUserId
                "\"GROUP_ID\" TEXT ," + // 2: groupId
                "\"GROUP_NAME\" TEXT ," + // 3: groupName
                "\"DESCRIPTION\" TEXT ," + // 4: description
                "\"IS_DEL\" TEXT ," + // 5: isDel
                "\"CREATE_TIME\" TEXT ," + // 6: createTime
                "\"PIC_URL\" TEXT ," + // 7: picUrl
                "\"ADMIN_ID\" TEXT ," + // 8: adminId
                "\"NOTICE\" TEXT ," + // 9: notice
                "\"TAGS\" TEXT ," + // 10: tags
                "\"CHAT_GROUP_CONFIG\" TEXT);"); // 11: chatGroupConfig
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbGetChatGroups entity) {
        // Clearing first makes every field that is null on this entity go in as SQL NULL, rather
        // than keep a value bound for an earlier entity on the same statement.
        stmt.clearBindings();
 
        // Left unbound when null, so SQLite gives a new row the next AUTOINCREMENT id.
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
 
        // Parameters are 1-based: loginUserId, ordinal 1, is parameter 2, and so on up to
        // chatGroupConfig at 12.
        String loginUserId = entity.getLoginUserId();
        if (loginUserId != null) {
            stmt.bindString(2, loginUserId);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(3, groupId);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(4, groupName);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        String isDel = entity.getIsDel();
        if (isDel != null) {
            stmt.bindString(6, isDel);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(7, createTime);
        }
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(8, picUrl);
        }
 
        String adminId = entity.getAdminId();
        if (adminId != null) {
            stmt.bindString(9, adminId);
        }
 
        String notice = entity.getNotice();
        if (notice != null) {
            stmt.bindString(10, notice);
        }
 
        // The converter is reached only for a non-null list, so a null list is stored as NULL; a
        // list of two tags is bound as a JSON array string with two elements.
        ArrayList<BeanGroupTags> tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(11, tagsConverter.convertToDatabaseValue(tags));
        }
 
        // The same holds for the config: null becomes SQL NULL, and anything else becomes its JSON
        // object text.
        ChatGroupConfig chatGroupConfig = entity.getChatGroupConfig();
        if (chatGroupConfig != null) {
            stmt.bindString(12, chatGroupConfigConverter.convertToDatabaseValue(chatGroupConfig));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DbGetChatGroups entity) {
        // Same binding as the DatabaseStatement version above, for the platform SQLiteStatement;
        // both must bind the same values at the same indexes.
        stmt.clearBindings();
 
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
 
        String loginUserId = entity.getLoginUserId();
        if (loginUserId != null) {
            stmt.bindString(2, loginUserId);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(3, groupId);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(4, groupName);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        String isDel = entity.getIsDel();
        if (isDel != null) {
            stmt.bindString(6, isDel);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(7, createTime);
        }
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(8, picUrl);
        }
 
        String adminId = entity.getAdminId();
        if (adminId != null) {
            stmt.bindString(9, adminId);
        }
 
        String notice = entity.getNotice();
        if (notice != null) {
            stmt.bindString(10, notice);
        }
 
        ArrayList<BeanGroupTags> tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(11, tagsConverter.convertToDatabaseValue(tags));
        }
 
        ChatGroupConfig chatGroupConfig = entity.getChatGroupConfig();
        if (chatGroupConfig != null) {
            stmt.bindString(12, chatGroupConfigConverter.convertToDatabaseValue(chatGroupConfig));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DbGetChatGroups readEntity(Cursor cursor, int offset) {
        // Reads twelve columns starting at offset, so the row may sit anywhere in a wider cursor;
        // with offset 0, index 10 is TAGS. The isNull checks turn NULL columns into null fields
        // and keep NULL JSON columns away from the converters. Values are passed by position, so
        // their order must match the DbGetChatGroups constructor.
        DbGetChatGroups entity = new DbGetChatGroups( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // loginUserId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // groupName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // isDel
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // createTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // picUrl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // adminId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // notice
            cursor.isNull(offset + 10) ? null : tagsConverter.convertToEntityProperty(cursor.getString(offset + 10)), // tags
            cursor.isNull(offset + 11) ? null : chatGroupConfigConverter.convertToEntityProperty(cursor.getString(offset + 11)) // chatGroupConfig
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DbGetChatGroups entity, int offset) {
        // Same offsets and conversions as above, but it overwrites the fields of an object the
        // caller already holds.
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLoginUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsDel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreateTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPicUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAdminId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNotice(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTags(cursor.isNull(offset + 10) ? null : tagsConverter.convertToEntityProperty(cursor.getString(offset + 10)));
        entity.setChatGroupConfig(cursor.isNull(offset + 11) ? null : chatGroupConfigConverter.convertToEntityProperty(cursor.getString(offset + 11)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DbGetChatGroups entity, long rowId) {
        // Storing the row id SQLite gave the insert lets later updates and deletes of this object
        // find its row.
        entity.setDbId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DbGetChatGroups entity) {
        if(entity != null) {
            // A null entity gives a null key instead of an exception.
            return entity.getDbId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DbGetChatGroups entity) {
        // Reads the entity directly, so unlike getKey it needs a non-null entity.
        return entity.getDbId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because the entity has a setter for every column, which lets the base class write
        // the key and re-read rows into existing objects.
        return true;
    }
    
}
