/*
 * Maps DbChatMessageBean objects to rows of DB_CHAT_MESSAGE_BEAN and back for greenDAO. The
 * Properties ordinals, the column order in createTable, the 1-based bind indexes and the cursor
 * offsets all follow one order, so a column added or moved must change in all four places. Writes
 * go through bindValues and reads through readEntity. After an insert, updateKeyAfterInsert copies
 * the new row id into the bean, which lets ChatDbManager.updateLog later find that row by dbId.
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
 * DAO for table "DB_CHAT_MESSAGE_BEAN".
 */
public class DbChatMessageBeanDao extends AbstractDao<DbChatMessageBean, Long> {

    public static final String TABLENAME = "DB_CHAT_MESSAGE_BEAN";

    /**
     * Properties of entity DbChatMessageBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key, marked by the fourth argument true, is stored in the SQLite column
         * "_id".
         */
        public final static Property DbId = new Property(0, Long.class, "dbId", true, "_id");
        public final static Property LoginUserId = new Property(1, String.class, "loginUserId", false, "LOGIN_USER_ID");
        public final static Property TargetId = new Property(2, String.class, "targetId", false, "TARGET_ID");
        public final static Property FromUserId = new Property(3, String.class, "fromUserId", false, "FROM_USER_ID");
        public final static Property ChatType = new Property(4, String.class, "chatType", false, "CHAT_TYPE");
        public final static Property ContentType = new Property(5, String.class, "contentType", false, "CONTENT_TYPE");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        /**
         * createTime is a primitive long, so its column is NOT NULL and a bean that never set it
         * is stored as 0.
         */
        public final static Property CreateTime = new Property(7, long.class, "createTime", false, "CREATE_TIME");
        public final static Property FingerPrint = new Property(8, String.class, "fingerPrint", false, "FINGER_PRINT");
        public final static Property SendState = new Property(9, String.class, "sendState", false, "SEND_STATE");
    }

    public DbChatMessageBeanDao(DaoConfig config) {
        super(config);
    }
    
    public DbChatMessageBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // True yields CREATE TABLE IF NOT EXISTS, which is skipped for an existing table; false
        // fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DB_CHAT_MESSAGE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: dbId
                "\"LOGIN_USER_ID\" TEXT ," + // 1: loginUserId
                "\"TARGET_ID\" TEXT ," + // 2: targetId
                "\"FROM_USER_ID\" TEXT ," + // 3: fromUserId
                "\"CHAT_TYPE\" TEXT ," + // 4: chatType
                "\"CONTENT_TYPE\" TEXT ," + // 5: contentType
                "\"CONTENT\" TEXT ," + // 6: content
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 7: createTime
                "\"FINGER_PRINT\" TEXT ," + // 8: fingerPrint
                "\"SEND_STATE\" TEXT);"); // 9: sendState
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbChatMessageBean entity) {
        // The statement is reused across entities, so clearing first makes every field left
        // unbound below a SQL NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        // A null dbId is left unbound, so on insert SQLite assigns the next AUTOINCREMENT key.
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
 
        String loginUserId = entity.getLoginUserId();
        if (loginUserId != null) {
            stmt.bindString(2, loginUserId);
        }
 
        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(3, targetId);
        }
 
        String fromUserId = entity.getFromUserId();
        if (fromUserId != null) {
            stmt.bindString(4, fromUserId);
        }
 
        String chatType = entity.getChatType();
        if (chatType != null) {
            stmt.bindString(5, chatType);
        }
 
        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(6, contentType);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
 
        // Always bound, since a long has no null and the column refuses NULL.
        stmt.bindLong(8, entity.getCreateTime());
 
        String fingerPrint = entity.getFingerPrint();
        if (fingerPrint != null) {
            stmt.bindString(9, fingerPrint);
        }
 
        String sendState = entity.getSendState();
        if (sendState != null) {
            stmt.bindString(10, sendState);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DbChatMessageBean entity) {
        stmt.clearBindings();
 
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
 
        String loginUserId = entity.getLoginUserId();
        if (loginUserId != null) {
            stmt.bindString(2, loginUserId);
        }
 
        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(3, targetId);
        }
 
        String fromUserId = entity.getFromUserId();
        if (fromUserId != null) {
            stmt.bindString(4, fromUserId);
        }
 
        String chatType = entity.getChatType();
        if (chatType != null) {
            stmt.bindString(5, chatType);
        }
 
        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(6, contentType);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
 
        stmt.bindLong(8, entity.getCreateTime());
 
        String fingerPrint = entity.getFingerPrint();
        if (fingerPrint != null) {
            stmt.bindString(9, fingerPrint);
        }
 
        String sendState = entity.getSendState();
        if (sendState != null) {
            stmt.bindString(10, sendState);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DbChatMessageBean readEntity(Cursor cursor, int offset) {
        DbChatMessageBean entity = new DbChatMessageBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // loginUserId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // targetId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fromUserId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // chatType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // contentType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
            cursor.getLong(offset + 7), // createTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fingerPrint
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // sendState
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DbChatMessageBean entity, int offset) {
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLoginUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTargetId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFromUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChatType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContentType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreateTime(cursor.getLong(offset + 7));
        entity.setFingerPrint(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSendState(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DbChatMessageBean entity, long rowId) {
        entity.setDbId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DbChatMessageBean entity) {
        if(entity != null) {
            return entity.getDbId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DbChatMessageBean entity) {
        return entity.getDbId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
