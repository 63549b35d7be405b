/*
 * Stores update-package records in one SQLite table, with one row for each new-version string,
 * through the open helper. Each public operation takes the mDatabaseSync lock, opens the shared db
 * field, runs one query or write, then closes the connection in a finally block, so no connection
 * stays open between calls. getContentValues and getEntity convert between the model and a row.
 * insertOrUpdate chooses between update and insert by first calling isExist. createTableSQL
 * supplies the schema that the helper runs when the database file is first created.
 */
package com.aldemex.plugin.update.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.aldemex.plugin.update.module.MccUpdateLocalInfo;

import java.util.ArrayList;
import java.util.List;

public class MccUpdateLocalDao {
    /**
     * Reassigned on every call and shared across methods. It is only touched under mDatabaseSync,
     * and closeDB resets it to null, so it is non-null only during a call.
     */
    private SQLiteDatabase db;
    private MccSQLiteOpenHelper helper;
    private final String tableName;
    /**
     * Java monitors are reentrant, so insertList and insertOrUpdate can call other locked methods
     * of this class while holding this lock without deadlocking.
     */
    private final Object mDatabaseSync = new Object();
    //表名
    private final static String TABLE_NAME = "MCC_DOWNLOAD";
    //列名
    private final static String COLUMN_NAME_ID = "_id";
    private final static String COLUMN_NAME_REMOTE_PATH = "REMOTE_PATH";
    private final static String COLUMN_NAME_LOCAL_PATH = "LOCAL_PATH";
    private final static String COLUMN_NAME_INSTALL_PATH = "INSTALL_PATH";
    private final static String COLUMN_NAME_REMOTE_FILE_SIZE = "REMOTE_SIZE";
    private final static String COLUMN_NAME_FILE_DOWNLOAD_SIZE = "DOWNLOAD_SIZE";
    private final static String COLUMN_NAME_DOWNLOAD_STATUS = "DOWNLOAD_STATUS";
    private final static String COLUMN_NAME_UPDATE_CONTENT = "UPDATE_CONTENT";
    private final static String COLUMN_NAME_NEW_VERSION = "NEW_VERSION";
    private final static String COLUMN_NAME_PRE_VERSION = "PRE_VERSION";
    private final static String COLUMN_NAME_IS_INSTALL = "IS_INSTALL";
    private final static String COLUMN_NAME_PACKAGE_TYPE = "PACKAGE_TYPE";
    private final static String COLUMN_NAME_UPDATE_TYPE = "UPDATE_TYPE";
    private final static String COLUMN_NAME_INSTALL_TYPE = "INSTALL_TYPE";
    private final static String COLUMN_NAME_DOWNLOAD_NET_TYPE = "DOWNLOAD_NET_TYPE";
    private final static String COLUMN_NAME_MD5 = "MD5";
    private final static String COLUMN_NAME_BLANK1 = "BLANK1";
    private final static String COLUMN_NAME_BLANK2 = "BLANK2";
    private final static String COLUMN_NAME_BLANK3 = "BLANK3";
    private final static String COLUMN_NAME_BLANK4 = "BLANK4";
    private final static String COLUMN_NAME_BLANK5 = "BLANK5";

    public MccUpdateLocalDao(Context context) {
        helper = new MccSQLiteOpenHelper(context);
        tableName = TABLE_NAME;
    }

    /**
     * Returns the result of update (the number of rows changed) when a row with the model's new
     * version exists. Otherwise it returns the new row id from insert, which is -1 if SQLite
     * rejects the row. isExist and update open and close the database themselves, so only the
     * insert branch opens it here.
     */
    public long insertOrUpdate(MccUpdateLocalInfo model) {
        synchronized (mDatabaseSync) {
            try {
                long status = 0;
                if (isExist(model)) {
                    status = update(model);
                } else {
                    db = helper.getWritableDatabase();
                    status = db.insert(tableName, null, getContentValues(model));
                }
                return status;
            } finally {
                // Closes the connection opened for the insert. After the update branch, db is
                // already null, so this call does nothing.
                closeDB();
            }
        }
    }

    /**
     * Holds the lock for the whole list, so no other call on this instance runs between items.
     * Each item still opens and closes its own connection, and an empty list does nothing.
     */
    public void insertList(List<MccUpdateLocalInfo> localInfoList) {
        synchronized (mDatabaseSync) {
            for (int i = 0; i < localInfoList.size(); i++) {
                MccUpdateLocalInfo localInfo = localInfoList.get(i);
                insertOrUpdate(localInfo);
            }
        }
    }

    public void deleteAll() {
        synchronized (mDatabaseSync) {
            try {
                db = helper.getWritableDatabase();
                // A null where clause removes every row but keeps the table.
                db.delete(tableName, null, null);
            } finally {
                closeDB();
            }
        }
    }

    /**
     * Deletes every row whose NEW_VERSION equals the model's, so the new version serves as the key
     * rather than _id.
     */
    public void deleteModel(MccUpdateLocalInfo model) {
        synchronized (mDatabaseSync) {
            try {
                db = helper.getWritableDatabase();
                String query = COLUMN_NAME_NEW_VERSION + " = ?";
                db.delete(TABLE_NAME, query, new String[]{model.getNewVersion()});
            } finally {
                closeDB();
            }
        }
    }

    /**
     * Overwrites every mapped column of all rows that match the model's new version. Returns the
     * number of rows changed, which is 0 when none match.
     */
    public long update(MccUpdateLocalInfo model) {
        synchronized (mDatabaseSync) {
            long index = 0;
            try {
                db = helper.getWritableDatabase();
                String query = COLUMN_NAME_NEW_VERSION + " = ?";
                index = db.update(TABLE_NAME, getContentValues(model), query, new String[]{model.getNewVersion()});
            } finally {
                closeDB();
            }
            return index;
        }
    }

    /**
     * Returns true only when the model and its new version are non-null and at least one row has
     * that version. Any exception is printed and yields false. The finally block closes the cursor
     * and the database on every path, including the early return.
     */
    public boolean isExist(MccUpdateLocalInfo model) {
        synchronized (mDatabaseSync) {
            Cursor cursor = null;
            try {
                boolean result = false;
                if (model != null && model.getNewVersion() != null) {
                    db = helper.getReadableDatabase();
                    String query = COLUMN_NAME_NEW_VERSION + " = ?";
                    // Only _id is fetched, because just the row count matters here.
                    cursor = db.query(TABLE_NAME, new String[]{COLUMN_NAME_ID}, query, new String[]{
                        model.getNewVersion()}, null, null, null);
                    if (cursor != null) {
                        int count = cursor.getCount();
                        if (count > 0) {
                            return true;
                        }
                    }
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                closeDB();
            }
            return false;
        }
    }

    public List<MccUpdateLocalInfo> query(int downloadStatus) {
        return null;
    }

    /**
     * Returns the first row with the given version, or null for a null argument or when nothing
     * matches. The loop returns on its first pass, so at most one row is read.
     */
    public MccUpdateLocalInfo getUpdateModuleByNewVersion(String newVersion) {
        if (newVersion == null) {
            return null;
        }
        synchronized (mDatabaseSync) {
            Cursor cursor = null;
            try {
                db = helper.getReadableDatabase();
                String query = COLUMN_NAME_NEW_VERSION + " = ?";
                cursor = db.query(TABLE_NAME, null, query, new String[]{newVersion}, null, null, null);
                // Throws if the query returns a null cursor; the finally block still closes the
                // database.
                while (cursor.moveToNext()) {
                    return getEntity(cursor);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                closeDB();
            }
        }
        return null;
    }

    /**
     * Maps every row to a model. An empty table yields an empty list, never null.
     */
    public List<MccUpdateLocalInfo> queryAll() {
        synchronized (mDatabaseSync) {
            Cursor cursor = null;
            try {
                db = helper.getReadableDatabase();
                cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
                List<MccUpdateLocalInfo> entities = new ArrayList<>();
                while (cursor.moveToNext()) {
                    MccUpdateLocalInfo entity = getEntity(cursor);
                    if (entity != null) {
                        entities.add(entity);
                    }
                }
                return entities;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                closeDB();
            }
        }
    }

    /**
     * Builds the clause "DOWNLOAD_STATUS = ? and IS_INSTALL = ? and INSTALL_TYPE = ? and
     * PACKAGE_TYPE = ?", so a row matches only when all four columns hold the bound values
     * exactly.
     */
    public List<MccUpdateLocalInfo> queryInstallableInfo() {
        synchronized (mDatabaseSync) {
            Cursor cursor = null;
            try {
                db = helper.getReadableDatabase();
                StringBuilder selectionBuilder = new StringBuilder();
                String downloadState = COLUMN_NAME_DOWNLOAD_STATUS + " = ? and ";
                selectionBuilder.append(downloadState);
                String isInstall = COLUMN_NAME_IS_INSTALL + " = ? and ";
                selectionBuilder.append(isInstall);
                String installType = COLUMN_NAME_INSTALL_TYPE + " = ? and ";
                selectionBuilder.append(installType);
                String packageType = COLUMN_NAME_PACKAGE_TYPE + " = ?";
                selectionBuilder.append(packageType);
                String selection = selectionBuilder.toString();
                // Arguments bind in clause order: 2, 0, 0, 2. The IS_INSTALL value of 0 is what
                // getContentValues writes for a model whose isInstall() is false.
                String[] selectionArgs = new String[]{
                    String.valueOf(2),
                    "0",
                    String.valueOf(0),
                    String.valueOf(2)};
                cursor = db.query(TABLE_NAME, null, selection, selectionArgs, null, null, null);
                List<MccUpdateLocalInfo> entities = new ArrayList<>();
                while (cursor.moveToNext()) {
                    MccUpdateLocalInfo entity = getEntity(cursor);
                    if (entity != null) {
                        entities.add(entity);
                    }
                }
                return entities;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                closeDB();
            }
        }
    }

    //cursor转model
    public MccUpdateLocalInfo getEntity(Cursor cursor) {
        // Expects a cursor with every mapped column, which the null projections in the queries
        // provide. A column that is missing gives index -1 and makes the read fail.
        MccUpdateLocalInfo model = new MccUpdateLocalInfo();
        model.setRemotePath(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REMOTE_PATH)));
        model.setLocalPath(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_LOCAL_PATH)));
        model.setWidgetInstallPath(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INSTALL_PATH)));
        // Sizes are stored as text and parsed back, so "1024" becomes 1024L. A null or empty value
        // leaves the model's default, and non-numeric text makes Long.parseLong throw.
        String remoteFileSize = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REMOTE_FILE_SIZE));
        if (!TextUtils.isEmpty(remoteFileSize)) {
            model.setFileSize(Long.parseLong(remoteFileSize));
        }

        String fileDownloadSize = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FILE_DOWNLOAD_SIZE));
        if (!TextUtils.isEmpty(fileDownloadSize)) {
            model.setFileDownloadSize(Long.parseLong(fileDownloadSize));
        }
        model.setDownloadStatus(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_DOWNLOAD_STATUS)));
        model.setUpdateContent(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_UPDATE_CONTENT)));
        model.setNewVersion(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NEW_VERSION)));
        model.setPreVersion(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PRE_VERSION)));
        // Any stored value other than 1 reads back as false.
        model.setIsInstall(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_IS_INSTALL)) == 1);
        model.setPkgType(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_PACKAGE_TYPE)));
        model.setUpdateType(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_UPDATE_TYPE)));
        model.setInstallType(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_INSTALL_TYPE)));
        model.setDownloadNetType(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_DOWNLOAD_NET_TYPE)));
        model.setMd5(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MD5)));
        return model;
    }

    //model转contentValues
    public ContentValues getContentValues(MccUpdateLocalInfo model) {
        // _id is not set, so SQLite assigns it on insert and update leaves it unchanged.
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_REMOTE_PATH, model.getRemotePath());
        values.put(COLUMN_NAME_LOCAL_PATH, model.getLocalPath());
        values.put(COLUMN_NAME_INSTALL_PATH, model.getWidgetInstallPath());
        // Sizes are written as strings, so a size of 0 is stored as "0" rather than as empty, and
        // getEntity parses it back to 0.
        values.put(COLUMN_NAME_REMOTE_FILE_SIZE, String.valueOf(model.getFileSize()));
        values.put(COLUMN_NAME_FILE_DOWNLOAD_SIZE, String.valueOf(model.getFileDownloadSize()));
        values.put(COLUMN_NAME_DOWNLOAD_STATUS, model.getDownloadStatus());
        values.put(COLUMN_NAME_UPDATE_CONTENT, model.getUpdateContent());
        values.put(COLUMN_NAME_NEW_VERSION, model.getNewVersion());
        values.put(COLUMN_NAME_PRE_VERSION, model.getPreVersion());
        values.put(COLUMN_NAME_IS_INSTALL, model.isInstall() ? 1 : 0);
        values.put(COLUMN_NAME_PACKAGE_TYPE, model.getPkgType());
        values.put(COLUMN_NAME_UPDATE_TYPE, model.getUpdateType());
        values.put(COLUMN_NAME_INSTALL_TYPE, model.getInstallType());
        values.put(COLUMN_NAME_DOWNLOAD_NET_TYPE, model.getDownloadNetType());
        values.put(COLUMN_NAME_MD5, model.getMd5());
        return values;
    }

    /**
     * Called from each finally block. Resetting db to null makes a second call do nothing.
     */
    private void closeDB() {
        if (db != null) {
            db.close();
            db = null;
        }
    }

    /**
     * Produces "CREATE TABLE IF NOT EXISTS MCC_DOWNLOAD (_id INTEGER PRIMARY KEY
     * AUTOINCREMENT,REMOTE_PATH TEXT,...,BLANK5 TEXT);". IF NOT EXISTS makes running it against an
     * existing table harmless.
     */
    public static String createTableSQL() {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ");
        builder.append(TABLE_NAME);
        builder.append(" (");
        //主键
        append(builder, COLUMN_NAME_ID, "INTEGER PRIMARY KEY AUTOINCREMENT", false);
        append(builder, COLUMN_NAME_REMOTE_PATH, "TEXT", false);
        append(builder, COLUMN_NAME_LOCAL_PATH, "TEXT", false);
        append(builder, COLUMN_NAME_INSTALL_PATH, "TEXT", false);
        append(builder, COLUMN_NAME_REMOTE_FILE_SIZE, "TEXT", false);
        append(builder, COLUMN_NAME_FILE_DOWNLOAD_SIZE, "TEXT", false);
        append(builder, COLUMN_NAME_DOWNLOAD_STATUS, "INTEGER", false);
        append(builder, COLUMN_NAME_UPDATE_CONTENT, "TEXT", false);
        append(builder, COLUMN_NAME_NEW_VERSION, "TEXT", false);
        append(builder, COLUMN_NAME_PRE_VERSION, "TEXT", false);
        append(builder, COLUMN_NAME_IS_INSTALL, "INTEGER", false);
        append(builder, COLUMN_NAME_PACKAGE_TYPE, "INTEGER", false);
        append(builder, COLUMN_NAME_UPDATE_TYPE, "INTEGER", false);
        append(builder, COLUMN_NAME_INSTALL_TYPE, "INTEGER", false);
        append(builder, COLUMN_NAME_DOWNLOAD_NET_TYPE, "INTEGER", false);
        append(builder, COLUMN_NAME_MD5, "TEXT", false);
        append(builder, COLUMN_NAME_BLANK1, "TEXT", false);
        append(builder, COLUMN_NAME_BLANK2, "TEXT", false);
        append(builder, COLUMN_NAME_BLANK3, "TEXT", false);
        append(builder, COLUMN_NAME_BLANK4, "TEXT", false);
        // Only the final column passes true, so no comma comes before the closing parenthesis.
        append(builder, COLUMN_NAME_BLANK5, "TEXT", true);
        builder.append(");");
        return builder.toString();
    }

    /**
     * Appends the name, a space and the type, plus a comma unless isLast is set. For example, MD5
     * with TEXT gives "MD5 TEXT,", and the next column follows with no space.
     */
    private static void append(StringBuilder builder, String column, String type, boolean isLast) {
        builder.append(column);
        builder.append(" ");
        builder.append(type);
        if (!isLast) {
            builder.append(",");
        }
    }

}
