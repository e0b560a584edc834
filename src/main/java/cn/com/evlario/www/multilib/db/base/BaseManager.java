package cn.com.evlario.www.multilib.db.base;

import android.content.Context;

import cn.com.evlario.www.multilib.db.DaoSession;
import cn.com.evlario.www.multilib.db.HissDbManager;

/**
 * Base of the DB managers: keeps the application context the database was opened with, so
 * managers and adapters without a context of their own can reach the database and settings.
 */
public class BaseManager {
    /**
     * Holds null until init runs. getDaoSession needs init to have run first, because
     * HissDbManager cannot open the database without a context.
     */
    private static Context context;

    public static void init(Context con) {
        Context app = con.getApplicationContext();
        context = app != null ? app : con;
    }

    public static Context getContext() {
        return context;
    }

    protected DaoSession getDaoSession() {
        return HissDbManager.getDaoSession(context);
    }
}
