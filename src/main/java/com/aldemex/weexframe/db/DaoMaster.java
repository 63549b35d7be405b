/*
 * Ties the schema together for greenDAO. Static helpers create or drop every DAO's table, open
 * helpers run those helpers when Android creates or upgrades the database file, and the
 * constructor registers each DAO class so that sessions can be built from the shared config map.
 * createAllTables, dropAllTables and the constructor name the same DAO classes in the same order,
 * so a new DAO must be added to all three. The usual path is: an open helper supplies a Database,
 * a DaoMaster wraps it, and newSession hands out the DAOs.
 */
package com.aldemex.weexframe.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 48): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper as the database version. Changing it makes the helper call
     * onUpgrade on an existing file whose stored version differs.
     */
    public static final int SCHEMA_VERSION = 48;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // ifNotExists is forwarded to each table's creation, so passing true tolerates tables that
        // already exist.
        FriendInfoNetDao.createTable(db, ifNotExists);
        NoticeDataModelDao.createTable(db, ifNotExists);
        SearchHistoryModelDao.createTable(db, ifNotExists);
        ParkModuleDao.createTable(db, ifNotExists);
        ParkPeriodModuleDao.createTable(db, ifNotExists);
        UserParkModuleDao.createTable(db, ifNotExists);
        VisitedParkModelDao.createTable(db, ifNotExists);
        DataCacheModelDao.createTable(db, ifNotExists);
        ConversationSettingDao.createTable(db, ifNotExists);
        DeleteGroupMessageTimeDao.createTable(db, ifNotExists);
        ErrorMessageInfoDao.createTable(db, ifNotExists);
        GroupMemberProfileInfoDao.createTable(db, ifNotExists);
        GroupProfileInfoDao.createTable(db, ifNotExists);
        IMGroupUserInfoDao.createTable(db, ifNotExists);
        PersonInfoDao.createTable(db, ifNotExists);
        RingMessageInfoDao.createTable(db, ifNotExists);
        UserCompanyInfoDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
        ProfileInfoDao.createTable(db, ifNotExists);
        PayChannelDao.createTable(db, ifNotExists);
        IMPushModuleDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, tables missing from an older file are skipped instead of making the
        // drop fail.
        FriendInfoNetDao.dropTable(db, ifExists);
        NoticeDataModelDao.dropTable(db, ifExists);
        SearchHistoryModelDao.dropTable(db, ifExists);
        ParkModuleDao.dropTable(db, ifExists);
        ParkPeriodModuleDao.dropTable(db, ifExists);
        UserParkModuleDao.dropTable(db, ifExists);
        VisitedParkModelDao.dropTable(db, ifExists);
        DataCacheModelDao.dropTable(db, ifExists);
        ConversationSettingDao.dropTable(db, ifExists);
        DeleteGroupMessageTimeDao.dropTable(db, ifExists);
        ErrorMessageInfoDao.dropTable(db, ifExists);
        GroupMemberProfileInfoDao.dropTable(db, ifExists);
        GroupProfileInfoDao.dropTable(db, ifExists);
        IMGroupUserInfoDao.dropTable(db, ifExists);
        PersonInfoDao.dropTable(db, ifExists);
        RingMessageInfoDao.dropTable(db, ifExists);
        UserCompanyInfoDao.dropTable(db, ifExists);
        UserInfoDao.dropTable(db, ifExists);
        ProfileInfoDao.dropTable(db, ifExists);
        PayChannelDao.dropTable(db, ifExists);
        IMPushModuleDao.dropTable(db, ifExists);
    }
    
    /**
     * Fixes the schema version for every subclass. onCreate runs for a database file that has no
     * schema yet, which is why it creates the tables with ifNotExists false.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade and recreates them. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Every version change that reaches this method discards all stored rows, because each
         * table is dropped and rebuilt empty.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops run with ifExists true so that tables absent in the old version do not stop
            // the upgrade; onCreate then builds the current schema.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Wraps a raw Android database in greenDAO's StandardDatabase and registers the DAOs through
     * the other constructor.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds a DaoConfig for that DAO and stores it in daoConfigMap, which
        // every session created by this master reads.
        registerDaoClass(FriendInfoNetDao.class);
        registerDaoClass(NoticeDataModelDao.class);
        registerDaoClass(SearchHistoryModelDao.class);
        registerDaoClass(ParkModuleDao.class);
        registerDaoClass(ParkPeriodModuleDao.class);
        registerDaoClass(UserParkModuleDao.class);
        registerDaoClass(VisitedParkModelDao.class);
        registerDaoClass(DataCacheModelDao.class);
        registerDaoClass(ConversationSettingDao.class);
        registerDaoClass(DeleteGroupMessageTimeDao.class);
        registerDaoClass(ErrorMessageInfoDao.class);
        registerDaoClass(GroupMemberProfileInfoDao.class);
        registerDaoClass(GroupProfileInfoDao.class);
        registerDaoClass(IMGroupUserInfoDao.class);
        registerDaoClass(PersonInfoDao.class);
        registerDaoClass(RingMessageInfoDao.class);
        registerDaoClass(UserCompanyInfoDao.class);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(ProfileInfoDao.class);
        registerDaoClass(PayChannelDao.class);
        registerDaoClass(IMPushModuleDao.class);
    }
    
    /**
     * Uses the session identity scope, which caches loaded entities by key within the session.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Opening the writable database here runs onCreate or, through DevOpenHelper, the
     * drop-and-recreate upgrade before the session is made.
     */
    public static DaoSession newDevSession(Context context, String dbName) {
        DatabaseOpenHelper helper = new DevOpenHelper(context, dbName);
        Database db = helper.getWritableDb();
        return new DaoMaster(db).newSession();
    }
    
}
