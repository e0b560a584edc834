package cn.com.evlario.www.multilib.db;

import android.content.Context;

import cn.com.evlario.www.multilib.db.base.BaseManager;
import cn.com.evlario.www.multilib.db.upgrade.HissSQLiteOpenHelper;

/**
 * Opens the app's database once per application and hands out its session.
 */
public class HissDbManager {
    public static final String DB_NAME = "hiss_db";

    private static Context dbContext;
    private static HissSQLiteOpenHelper helper;
    private static DaoSession daoSession;

    public static synchronized DaoSession getDaoSession(Context context) {
        // getApplicationContext() can return null on some contexts; the given context is used
        // then, and the same choice is made in BaseManager.init.
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        // The database is reopened whenever it is asked for with a different application context.
        // The old helper is closed first, so only one connection to the file stays open.
        if (daoSession == null || app != dbContext) {
            if (helper != null) {
                helper.close();
            }
            helper = new HissSQLiteOpenHelper(app, DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
            dbContext = app;
            BaseManager.init(app);
        }
        return daoSession;
    }

    /**
     * Empties what login fetches again from the server (the student, friends, groups and group
     * members). The chat log, the conversation list and the friend requests are kept: they exist
     * only here and each row names the user it belongs to.
     */
    public static void deleteAllData(Context context) {
        // This goes through getDaoSession, so calling it before anything else opens the database
        // first.
        DaoSession session = getDaoSession(context);
        session.getDbGetStudentDao().deleteAll();
        session.getDbGetFriendsDao().deleteAll();
        session.getDbGetChatGroupsDao().deleteAll();
        session.getDbGetChatGroupMembersDao().deleteAll();
    }
}
