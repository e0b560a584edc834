/*
 * Maps friend rows between the DB_GET_FRIENDS table and DbGetFriends objects for greenDAO.
 * createTable builds the schema, the two bindValues methods write an entity into an insert or
 * update statement, and readKey and the two readEntity methods turn a cursor row back into an
 * entity. One column order ties them all together: Properties ordinal n is column n in CREATE
 * TABLE, bind index n plus one, and cursor index offset plus n. The key is a long that SQLite
 * generates, and updateKeyAfterInsert copies it back onto the entity after an insert.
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
 * DAO for table "DB_GET_FRIENDS".
 */
public class DbGetFriendsDao extends AbstractDao<DbGetFriends, Long> {

    /**
     * The base class and queries use this name, so it must match the quoted table name in
     * createTable.
     */
    public static final String TABLENAME = "DB_GET_FRIENDS";

    /**
     * Properties of entity DbGetFriends.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks ordinal 0 as the primary key, mapped to the "_id" column rather than
         * to an upper-case form of its name; for every property the ordinal is its cursor index
         * relative to offset and one less than its bind index.
         */
        public final static Property DbId = new Property(0, Long.class, "dbId", true, "_id");
        public final static Property LoginUserId = new Property(1, String.class, "loginUserId", false, "LOGIN_USER_ID");
        public final static Property FriendId = new Property(2, String.class, "friendId", false, "FRIEND_ID");
        public final static Property RealName = new Property(3, String.class, "realName", false, "REAL_NAME");
        public final static Property FirstLetter = new Property(4, String.class, "firstLetter", false, "FIRST_LETTER");
        public final static Property FriendRemark = new Property(5, String.class, "friendRemark", false, "FRIEND_REMARK");
        public final static Property UniversityName = new Property(6, String.class, "universityName", false, "UNIVERSITY_NAME");
        public final static Property Sex = new Property(7, String.class, "sex", false, "SEX");
        public final static Property ClassName = new Property(8, String.class, "className", false, "CLASS_NAME");
        public final static Property Age = new Property(9, String.class, "age", false, "AGE");
        public final static Property ImgUrl = new Property(10, String.class, "imgUrl", false, "IMG_URL");
    }

    public DbGetFriendsDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used when the DAO is created inside a DaoSession; the one-argument constructor leaves the
     * session out.
     */
    public DbGetFriendsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert that leaves the key unbound gets
        // a new rowid from SQLite that is never reused; every other column is nullable TEXT, age
        // included.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_GET_FRIENDS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: dbId
                "\"LOGIN_USER_ID\" TEXT ," + // 1: loginUserId
                "\"FRIEND_ID\" TEXT ," + // 2: friendId
                "\"REAL_NAME\" TEXT ," + // 3: realName
                "\"FIRST_LETTER\" TEXT ," + // 4: firstLetter
                "\"FRIEND_REMARK\" TEXT ," + // 5: friendRemark
                "\"UNIVERSITY_NAME\" TEXT ," + // 6: universityName
                "\"SEX\" TEXT ," + // 7: sex
                "\"CLASS_NAME\" TEXT ," + // 8: className
                "\"AGE\" TEXT ," + // 9: age
                "\"IMG_URL\" TEXT);"); // 10: imgUrl
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbGetFriends entity) {
        // Clearing first matters when the same statement is bound again for another entity,
        // because a field that is null now would otherwise keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();
 
        // A null dbId leaves parameter 1 unbound, which means NULL, so on insert SQLite assigns
        // the next id; a dbId that is already set is written as given.
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
 
        // The remaining fields follow the same pattern: bind at ordinal plus one when non-null,
        // otherwise leave the parameter NULL; for example imgUrl, ordinal 10, binds at 11.
        String loginUserId = entity.getLoginUserId();
        if (loginUserId != null) {
            stmt.bindString(2, loginUserId);
        }
 
        String friendId = entity.getFriendId();
        if (friendId != null) {
            stmt.bindString(3, friendId);
        }
 
        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(4, realName);
        }
 
        String firstLetter = entity.getFirstLetter();
        if (firstLetter != null) {
            stmt.bindString(5, firstLetter);
        }
 
        String friendRemark = entity.getFriendRemark();
        if (friendRemark != null) {
            stmt.bindString(6, friendRemark);
        }
 
        String universityName = entity.getUniversityName();
        if (universityName != null) {
            stmt.bindString(7, universityName);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(8, sex);
        }
 
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(9, className);
        }
 
        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(10, age);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(11, imgUrl);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, used when the base class holds a plain
     * Android SQLiteStatement; both overloads must keep identical indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DbGetFriends entity) {
        stmt.clearBindings();
 
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
 
        String loginUserId = entity.getLoginUserId();
        if (loginUserId != null) {
            stmt.bindString(2, loginUserId);
        }
 
        String friendId = entity.getFriendId();
        if (friendId != null) {
            stmt.bindString(3, friendId);
        }
 
        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(4, realName);
        }
 
        String firstLetter = entity.getFirstLetter();
        if (firstLetter != null) {
            stmt.bindString(5, firstLetter);
        }
 
        String friendRemark = entity.getFriendRemark();
        if (friendRemark != null) {
            stmt.bindString(6, friendRemark);
        }
 
        String universityName = entity.getUniversityName();
        if (universityName != null) {
            stmt.bindString(7, universityName);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(8, sex);
        }
 
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(9, className);
        }
 
        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(10, age);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(11, imgUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; checking isNull first keeps a NULL key as null
        // instead of relying on what getLong returns for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DbGetFriends readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row, and every NULL column becomes a null field; offset is
        // where this table's columns begin, so with offset 5 friendId is read from index 7.
        DbGetFriends entity = new DbGetFriends( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // loginUserId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // friendId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // realName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // firstLetter
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // friendRemark
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // universityName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sex
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // className
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // age
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // imgUrl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DbGetFriends entity, int offset) {
        // Refills an existing instance using the same column mapping as the constructor path,
        // overwriting every field, including those the row holds as NULL.
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLoginUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFriendId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRealName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFirstLetter(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFriendRemark(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUniversityName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSex(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setClassName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAge(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setImgUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DbGetFriends entity, long rowId) {
        // Stores the generated rowid on the entity, so that hasKey becomes true and later updates
        // and deletes find the row; for example, a friend inserted with dbId null and given rowid
        // 42 now has dbId 42.
        entity.setDbId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DbGetFriends entity) {
        // Returns null both for a null entity and for an entity not yet inserted.
        if(entity != null) {
            return entity.getDbId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DbGetFriends entity) {
        // True once dbId is set, either by the caller or by updateKeyAfterInsert.
        return entity.getDbId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
