/*
 * Keeps one DaoManager per process using double-checked locking. init is synchronized and opens
 * the database only when no session exists or when the application context has changed. Until init
 * has run, getDaoSession returns null.
 */
package com.aldemex.weexframe.db;

import android.content.Context;

/**
 * Holds the app's one greenDAO session: init(context) opens the database once, at application
 * start, and getDaoSession() hands the session to every DAO user.
 */
public class DaoManager {

    private static final String DB_NAME = "weexframe.db";

    /**
     * volatile, so no thread can see a non-null reference before the object is fully built.
     */
    private static volatile DaoManager instance;

    private Context context;
    private DaoSession daoSession;

    private DaoManager() {
    }

    public static DaoManager getInstance() {
        if (instance == null) {
            synchronized (DaoManager.class) {
                if (instance == null) {
                    instance = new DaoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Opens (or creates) the application's database. A second call for the same application keeps
     * the session already open.
     */
    public synchronized void init(Context context) {
        Context application = context.getApplicationContext();
        // Compares the application context by identity; a different application object reopens the
        // database and replaces the session.
        if (daoSession != null && application == this.context) {
            return;
        }
        // Keeps the application context, not the caller's, so no activity is held here.
        this.context = application;
        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version rises,
        // so stored rows do not survive an upgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(application, DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * Not synchronized; it returns whatever session the last init set, or null if init has not
     * run.
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }
}
