package cn.com.evlario.www.multilib.db.upgrade;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.HashSet;
import java.util.Set;

import cn.com.evlario.www.multilib.db.DaoMaster;
import cn.com.evlario.www.multilib.db.DbChatMessageBeanDao;
import cn.com.evlario.www.multilib.db.DbFriendRequestModelDao;
import cn.com.evlario.www.multilib.db.DbGetChatGroupMembersDao;
import cn.com.evlario.www.multilib.db.DbGetChatGroupsDao;
import cn.com.evlario.www.multilib.db.DbGetFriendsDao;
import cn.com.evlario.www.multilib.db.DbGetStudentDao;
import cn.com.evlario.www.multilib.db.DbRecentlyUserDao;
import cn.com.evlario.www.multilib.db.HissDbManager;

/**
 * Opens the database and brings an older one up to the current schema without losing rows:
 * missing tables are created and missing columns added.
 */
public class HissSQLiteOpenHelper extends DaoMaster.OpenHelper {
    private static final String TAG = "HissSQLiteOpenHelper";

    /**
     * Every table the column check covers. A DAO left out of this list still gets its table from
     * createAllTables, but an older database never gets its new columns.
     */
    @SuppressWarnings("unchecked")
    private static final Class<? extends AbstractDao<?, ?>>[] DAO_CLASSES = new Class[]{
            DbChatMessageBeanDao.class, DbFriendRequestModelDao.class, DbGetChatGroupMembersDao.class,
            DbGetChatGroupsDao.class, DbGetFriendsDao.class, DbGetStudentDao.class, DbRecentlyUserDao.class};

    public HissSQLiteOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i(TAG, "升级数据库 " + oldVersion + " -> " + newVersion);
        upgrade(db);
    }

    /** Opens the app's database and brings its tables up to the current schema. */
    public static void hissDbUpdate(Context context) {
        upgrade(HissDbManager.getDaoSession(context).getDatabase());
    }

    private static void upgrade(Database db) {
        // ifNotExists is true, so existing tables and their rows are left alone and only absent
        // tables are created.
        DaoMaster.createAllTables(db, true);
        for (Class<? extends AbstractDao<?, ?>> daoClass : DAO_CLASSES) {
            DaoConfig config = new DaoConfig(db, daoClass);
            Set<String> columns = new HashSet<>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + config.tablename + "\")", null);
            try {
                while (cursor.moveToNext()) {
                    columns.add(cursor.getString(cursor.getColumnIndex("name")));
                }
            } finally {
                cursor.close();
            }
            for (Property property : config.properties) {
                if (!columns.contains(property.columnName)) {
                    // long and boolean properties get INTEGER NOT NULL DEFAULT 0, so old rows have
                    // a value to read; any other type becomes a nullable TEXT column.
                    boolean number = property.type == long.class || property.type == boolean.class;
                    db.execSQL("ALTER TABLE \"" + config.tablename + "\" ADD COLUMN \"" + property.columnName + "\" "
                            + (number ? "INTEGER NOT NULL DEFAULT 0" : "TEXT"));
                }
            }
        }
    }
}
