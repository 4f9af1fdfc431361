/*
 * Opens the database file once and shares one DaoSession. Callers must call init before
 * getDaoSession, which returns null until then.
 */
package com.bamenshenqi.greendaolib.db;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库管理：init 后通过 getDaoSession 取会话
 */
public class DBManager {
    private static final String DB_NAME = "bm_greendao.db";
    /**
     * volatile so other threads see the fully built instance in the double-checked getInstance.
     */
    private static volatile DBManager instance;

    private DaoMaster.DevOpenHelper helper;
    private DaoSession daoSession;

    private DBManager() {
    }

    public static DBManager getInstance() {
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null) {
                    instance = new DBManager();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Context context) {
        // Repeated calls return at once, so only the first context opens the database.
        if (daoSession != null) {
            return;
        }
        // Keeps the application context rather than the caller's context. DevOpenHelper clears all
        // rows whenever the schema version rises.
        helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
