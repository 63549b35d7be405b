/*
 * Maps MccWidgetModel objects to rows of the widget table and back. createTableSQL supplies the
 * DDL that the open helper runs, getContentValues and getEntity translate between model fields and
 * columns by name, and the write and query methods find rows by userName together with either
 * widgetId or appkey. Each method takes the instance lock, opens a database from the helper and
 * closes it before returning, so calls on one instance run one at a time.
 */
package com.aldemex.mcc.widget.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.aldemex.mcc.widget.model.MccWidgetModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class WidgetDao extends AbsDao<MccWidgetModel> {

    /**
     * Table name used by every query here and dropped by name in MccSQLiteOpenHelper.onUpgrade.
     */
    public static final String TABLE_NAME = "widget";

    /**
     * Auto-increment key; getContentValues never sets it, so inserts get a fresh value and updates
     * leave it alone.
     */
    private static final String COL_ID = "_id";
    /**
     * 数据库字段
     */
    private static final String COL_USER_NAME = "userName";
    private static final String COL_WIDGET_NAME = "widgetName";
    /**
     * Holds the model's appId: getContentValues writes getAppId here and getEntity reads it back
     * with setAppId.
     */
    private static final String COL_WIDGET_ID = "widgetId";
    private static final String COL_REMOTE_PATH = "remotePath";
    private static final String COL_INSTALL_PATH = "installPath";
    private static final String COL_VERSION = "version";
    private static final String COL_LOCAL_DOWNLOAD_PATH = "localDownloadPath";
    private static final String COL_ICON_PATH = "iconPath";
    private static final String COL_DESCRIPTION = "description";
    /**
     * Holds the model's appType string; the model's int type goes to servicetype instead.
     */
    private static final String COL_TYPE = "type";
    private static final String COL_CATEGORY = "category";
    private static final String COL_FILE_SIZE = "fileSize";
    private static final String COL_MD5 = "md5";
    private static final String COL_STEP = "step";
    private static final String COL_BUNDLE_ID = "bundleId";
    private static final String COL_CATEGORY_ID = "categoryId";
    private static final String COL_IS_RECOMMEND = "isRecommend";
    private static final String COL_SERVICE_TYPE = "servicetype";
    private static final String COL_SORT = "sort";
    private static final String COL_PARK_ID = "parkId";
    private static final String COL_SKIP_URL = "skipUrl";
    private static final String COL_AD_URL = "adUrl";
    private static final String COL_AD_DESC = "adDesc";
    private static final String COL_PKG_ID = "pkgId";
    private static final String COL_ENV_VARIABLES = "envVariables";
    private static final String COL_APP_KEY = "appkey";
    private static final String COL_TOKEN = "token";
    private static final String COL_USER_AUTH = "userAuth";
    private static final String COL_AUTH_LIST = "authList";
    private static final String COL_CODE_LIST = "codeList";
    private static final String COL_IS_THIRD_SERVER = "isThirdServer";
    private static final String COL_IS_POP_RELIEF = "isPopRelief";
    private static final String COL_PROVIDER_NAME = "providerName";
    private static final String COL_DOWNLOAD_SIZE = "downloadSize";
    private static final String COL_DOWNLOAD_STATUS = "downloadStatus";
    private static final String COL_UPGRADE_VERSION = "upgradeVersion";
    private static final String COL_INSTALL = "isInstall";
    /**
     * Holds the model's addStatus int.
     */
    private static final String COL_USER_ADD_TO_USER = "addToUser";
    private static final String COL_LOCAL_VERSION = "localVersion";

    /**
     * These columns exist in the table but have no mapping in getEntity or getContentValues, so
     * rows written through this class leave them NULL.
     */
    private static final String COL_BLANK1 = "BLANK1";
    private static final String COL_BLANK2 = "BLANK2";
    private static final String COL_BLANK3 = "BLANK3";
    private static final String COL_BLANK4 = "BLANK4";
    private static final String COL_BLANK5 = "BLANK5";

    /**
     * Row key for update, isExist and queryWidget: userName plus widgetId, bound in that order as
     * two string arguments.
     */
    private final String ONLY_WHERE_CONDITION = COL_USER_NAME + " = ? AND " +
            COL_WIDGET_ID + " = ?";

    /**
     * Alternate lookup used by queryWidgetByAppkey: userName plus appkey.
     */
    private final String  ONLY_WHERE_CONDITION_BY_APPKEY = COL_USER_NAME + " = ? AND " +
            COL_APP_KEY + " = ?";


    /**
     * Each instance creates its own MccSQLiteOpenHelper and its own lock, so the one-at-a-time
     * rule holds per WidgetDao object.
     */
    public WidgetDao(Context context) {
        super(context, TABLE_NAME);
    }

    /**
     * Builds one CREATE TABLE IF NOT EXISTS statement; it begins "CREATE TABLE IF NOT EXISTS
     * widget (_id INTEGER PRIMARY KEY AUTOINCREMENT,userName TEXT," and ends "BLANK5 TEXT);". The
     * column order here differs from the constant order, which is harmless because getEntity finds
     * columns by name.
     */
    static String createTableSQL() {
        StringBuilder sbSQL = new StringBuilder();
        sbSQL.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME)
                .append(" (");
        append(sbSQL, COL_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        append(sbSQL, COL_USER_NAME, "TEXT");
        append(sbSQL, COL_WIDGET_NAME, "TEXT");
        append(sbSQL, COL_WIDGET_ID, "TEXT");
        append(sbSQL, COL_REMOTE_PATH, "TEXT");
        append(sbSQL, COL_INSTALL_PATH, "TEXT");
        append(sbSQL, COL_VERSION, "TEXT");
        append(sbSQL, COL_LOCAL_DOWNLOAD_PATH, "TEXT");
        append(sbSQL, COL_ICON_PATH, "TEXT");
        append(sbSQL, COL_DESCRIPTION, "TEXT");
        append(sbSQL, COL_TYPE, "TEXT");
        append(sbSQL, COL_CATEGORY, "TEXT");
        append(sbSQL, COL_FILE_SIZE, "INTEGER");
        append(sbSQL, COL_MD5, "TEXT");
        append(sbSQL, COL_BUNDLE_ID, "TEXT");
        append(sbSQL, COL_CATEGORY_ID, "TEXT");
        append(sbSQL, COL_IS_RECOMMEND, "INTEGER");
        append(sbSQL, COL_SERVICE_TYPE, "INTEGER");
        append(sbSQL, COL_SORT, "INTEGER");
        append(sbSQL, COL_PARK_ID, "TEXT");
        append(sbSQL, COL_SKIP_URL, "TEXT");
        append(sbSQL, COL_AD_DESC, "TEXT");
        append(sbSQL, COL_AD_URL, "TEXT");
        append(sbSQL, COL_PKG_ID, "INTEGER");
        append(sbSQL, COL_ENV_VARIABLES, "TEXT");
        append(sbSQL, COL_APP_KEY, "TEXT");
        append(sbSQL, COL_TOKEN, "TEXT");
        append(sbSQL, COL_USER_AUTH, "TEXT");
        append(sbSQL, COL_AUTH_LIST, "TEXT");
        append(sbSQL, COL_CODE_LIST, "TEXT");
        // isThirdServer is TEXT, matching the String getter and setter the mapping uses.
        append(sbSQL, COL_IS_THIRD_SERVER, "TEXT");
        append(sbSQL, COL_IS_POP_RELIEF, "INTEGER");
        append(sbSQL, COL_PROVIDER_NAME, "TEXT");

        append(sbSQL, COL_DOWNLOAD_SIZE, "INTEGER");
        append(sbSQL, COL_DOWNLOAD_STATUS, "INTEGER");
        append(sbSQL, COL_UPGRADE_VERSION, "TEXT");
        append(sbSQL, COL_INSTALL, "INTEGER");
        append(sbSQL, COL_USER_ADD_TO_USER, "INTEGER");
        append(sbSQL, COL_STEP, "INTEGER");
        append(sbSQL, COL_LOCAL_VERSION, "TEXT");

        append(sbSQL, COL_BLANK1, "TEXT");
        append(sbSQL, COL_BLANK2, "TEXT");
        append(sbSQL, COL_BLANK3, "TEXT");
        append(sbSQL, COL_BLANK4, "TEXT");
        // Only this last call passes true, so it is the one column without a trailing comma; a
        // column added after it must take over the true flag.
        append(sbSQL, COL_BLANK5, "TEXT", true);// end

        sbSQL.append(");");
        return sbSQL.toString();
    }

    /**
     * Same upsert as AbsDao.insertOrUpdate but using the table constant. Returns the updated row
     * count when a row with the same userName and appId exists, otherwise the new row id, or -1 if
     * SQLiteDatabase.insert fails.
     */
    @Override
    public long insertOrUpdate(MccWidgetModel entity) {
        synchronized (mDatabaseSync) {
            long result;
            // isExist and update take the same lock again, which Java allows on the holding
            // thread, and each opens and closes its own database.
            if (isExist(entity)) {
                result = update(entity);
            } else {
                try (SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase()) {
                    result = sqLiteDatabase.insert(TABLE_NAME, null, getContentValues(entity));
                }
            }
            return result;
        }
    }

    /**
     * Overwrites every mapped column of the matching row with the entity's current values, nulls
     * included; returns the affected row count, 0 when no row matches.
     */
    @Override
    public long update(MccWidgetModel entity) {
        synchronized (mDatabaseSync) {
            try (SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase()) {
                return sqLiteDatabase
                        .update(TABLE_NAME, getContentValues(entity)
                                , ONLY_WHERE_CONDITION, new String[]{entity.getUserName(), entity.getAppId()});
            }
        }
    }

    /**
     * Selects only _id for the key pair; any count above zero, duplicates included, counts as
     * present.
     */
    @Override
    public boolean isExist(MccWidgetModel entity) {
        synchronized (mDatabaseSync) {
            boolean result = false;
            try (SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
                 Cursor mCursor = sqLiteDatabase.query(TABLE_NAME, new String[]{COL_ID}
                         , ONLY_WHERE_CONDITION, new String[]{entity.getUserName(), entity.getAppId()}
                         , null, null, null)) {
                if (mCursor.getCount() > 0) {
                    result = true;
                }
            }
            return result;
        }
    }

    /**
     * Returns rows of every user and park in whatever order SQLite gives without ORDER BY; an
     * empty table yields an empty list, never null.
     */
    @Override
    public List<MccWidgetModel> queryAll() {
        synchronized (mDatabaseSync) {
            List<MccWidgetModel> modelList;
            try (SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
                 Cursor mCursor = sqLiteDatabase.query(TABLE_NAME,
                         null, null, null, null, null, null)) {
                modelList = new ArrayList<>();

                while (mCursor.moveToNext()) {
                    MccWidgetModel mccWidgetModel = getEntity(mCursor);
                    if (null != mccWidgetModel) {
                        modelList.add(mccWidgetModel);
                    }
                }

            }
            return modelList;
        }
    }

    /**
     * A null userName returns null rather than an empty list; otherwise both userName and parkId
     * are matched with =, so rows whose parkId is NULL are never returned.
     */
    public List<MccWidgetModel> queryAllWidgetList(String userName, String parkId) {
        if (null == userName) {
            return null;
        }
        synchronized (mDatabaseSync) {
            List<MccWidgetModel> modelList;
            try (SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
                 Cursor mCursor = sqLiteDatabase.query(TABLE_NAME,
                         null, COL_USER_NAME + " = ? AND " + COL_PARK_ID + " = ?", new String[]{userName, parkId}, null, null, null)) {
                modelList = new ArrayList<>();

                while (mCursor.moveToNext()) {
                    MccWidgetModel mccWidgetModel = getEntity(mCursor);
                    if (null != mccWidgetModel) {
                        modelList.add(mccWidgetModel);
                    }
                }

            }
            return modelList;
        }
    }

    /**
     * userId is compared with the userName column and appId with widgetId. Null for either returns
     * null before the lock is taken. When several rows match, only the first row the cursor gives
     * is mapped.
     */
    public MccWidgetModel queryWidget(String userId, String appId) {
        if ((null == userId || null == appId)) {
            return null;
        }
        synchronized (mDatabaseSync) {
            try (SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase()) {
                try (Cursor mCursor = sqLiteDatabase.query(TABLE_NAME,
                        null, ONLY_WHERE_CONDITION, new String[]{userId, appId}, null, null, null)) {
                    // A new cursor sits before the first row, so moveToNext is needed to position
                    // it before getEntity reads.
                    if (mCursor.moveToNext()) {
                        return getEntity(mCursor);
                    } else {
                        return null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }

    }


    /**
     * Same as queryWidget but keyed on userName and appkey, with the same null and exception
     * handling.
     */
    public MccWidgetModel queryWidgetByAppkey(String userId, String appkey) {
        if ((null == userId || null == appkey)) {
            return null;
        }
        synchronized (mDatabaseSync) {
            try (SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase()) {
                try (Cursor mCursor = sqLiteDatabase.query(TABLE_NAME,
                        null, ONLY_WHERE_CONDITION_BY_APPKEY, new String[]{userId, appkey}, null, null, null)) {
                    if (mCursor.moveToNext()) {
                        return getEntity(mCursor);
                    } else {
                        return null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
    }

    /**
     * Reads the cursor's current row into a new model, finding each column by name. Integer flag
     * columns become true only when they hold exactly 1, e.g. isRecommend 1 gives true while 0 or
     * 2 give false. Never returns null and does not move the cursor; callers advance it.
     */
    @Override
    public MccWidgetModel getEntity(Cursor mCursor) {
        MccWidgetModel entity = new MccWidgetModel();
        entity.setAppId(mCursor.getString(mCursor
                .getColumnIndex(COL_WIDGET_ID)));
        entity.setName(mCursor.getString(mCursor
                .getColumnIndex(COL_WIDGET_NAME)));
        entity.setIconLoc(mCursor.getString(mCursor
                .getColumnIndex(COL_ICON_PATH)));
        entity.setPkgLoc(mCursor.getString(mCursor
                .getColumnIndex(COL_REMOTE_PATH)));
        entity.setDescription(mCursor.getString(mCursor
                .getColumnIndex(COL_DESCRIPTION)));
        entity.setAppType(mCursor.getString(mCursor
                .getColumnIndex(COL_TYPE)));
        entity.setAppCategory((mCursor.getString(mCursor
                .getColumnIndex(COL_CATEGORY))));
        entity.setCurVersion(mCursor.getString(mCursor
                .getColumnIndex(COL_VERSION)));
        entity.setFileSize(mCursor.getLong(mCursor
                .getColumnIndex(COL_FILE_SIZE)));
        entity.setPkgMd5(mCursor.getString(mCursor
                .getColumnIndex(COL_MD5)));
        entity.setBundleId(mCursor.getString(mCursor
                .getColumnIndex(COL_BUNDLE_ID)));
        // servicetype feeds setType, while the type column feeds setAppType above.
        entity.setType(mCursor.getInt(mCursor
                .getColumnIndex(COL_SERVICE_TYPE)));
        entity.setRecommend(mCursor.getInt(mCursor
                .getColumnIndex(COL_IS_RECOMMEND)) == 1);

        entity.setSort((mCursor.getInt(mCursor
                .getColumnIndex(COL_SORT))));
        entity.setParkId(mCursor.getString(mCursor
                .getColumnIndex(COL_PARK_ID)));
        entity.setSkipUrl(mCursor.getString(mCursor
                .getColumnIndex(COL_SKIP_URL)));
        entity.setAdvertisingUrl(mCursor.getString(mCursor
                .getColumnIndex(COL_AD_URL)));
        entity.setAdvertisingDesc(mCursor.getString(mCursor
                .getColumnIndex(COL_AD_DESC)));
        entity.setPkgId(mCursor.getInt(mCursor
                .getColumnIndex(COL_PKG_ID)));
        entity.setEnvVariables(mCursor.getString(mCursor.
                getColumnIndex(COL_ENV_VARIABLES)));

        entity.setCategoryId(mCursor.getString(mCursor
                .getColumnIndex(COL_CATEGORY_ID)));

        // appkey, together with userName, is the pair queryWidgetByAppkey matches on.
        entity.setAppkey(mCursor.getString(mCursor
                .getColumnIndex(COL_APP_KEY)));

        entity.setToken(mCursor.getString(mCursor
                .getColumnIndex(COL_TOKEN)));

        entity.setUserAuth(mCursor.getString(mCursor
                .getColumnIndex(COL_USER_AUTH)));

        entity.setAuthList(mCursor.getString(mCursor
                .getColumnIndex(COL_AUTH_LIST)));

        entity.setCodeList(mCursor.getString(mCursor
                .getColumnIndex(COL_CODE_LIST)));

        entity.setIsThirdServer(mCursor.getString(mCursor
                .getColumnIndex(COL_IS_THIRD_SERVER)));

        entity.setPopRelief(mCursor.getInt(mCursor
                .getColumnIndex(COL_IS_POP_RELIEF)) == 1);

        entity.setProviderName(mCursor.getString(mCursor.
                getColumnIndex(COL_PROVIDER_NAME)));

        entity.setUserName(mCursor.getString(mCursor
                .getColumnIndex(COL_USER_NAME)));
        entity.setLocalDownloadPath(mCursor.getString(mCursor
                .getColumnIndex(COL_LOCAL_DOWNLOAD_PATH)));
        entity.setInstallPath(mCursor.getString(mCursor
                .getColumnIndex(COL_INSTALL_PATH)));

        entity.setDownloadSize(mCursor.getLong(mCursor
                .getColumnIndex(COL_DOWNLOAD_SIZE)));

        // downloadStatus, addToUser and step come back as raw ints with no range check.
        entity.setWidgetDownloadStatus(mCursor.getInt(mCursor.
                getColumnIndex(COL_DOWNLOAD_STATUS)));

        entity.setInstall(mCursor.getInt(mCursor
                .getColumnIndex(COL_INSTALL)) == 1);

        entity.setAddStatus(mCursor.getInt(mCursor
                .getColumnIndex(COL_USER_ADD_TO_USER)));
        entity.setStep(mCursor.getInt(mCursor
                .getColumnIndex(COL_STEP)));

        entity.setLocalVersion(mCursor.getString(mCursor
                .getColumnIndex(COL_LOCAL_VERSION)));

        return entity;
    }

    /**
     * Builds column values for insert and update from the entity; _id and the BLANK columns are
     * left out, so an update never touches them. isRecommend and isInstall are stored as 1 or 0 to
     * match the == 1 checks in getEntity.
     */
    @Override
    public ContentValues getContentValues(MccWidgetModel entity) {
        ContentValues values = new ContentValues();
        // appId goes into widgetId, the column that the update and isExist key binds against.
        values.put(COL_WIDGET_ID, entity.getAppId());
        values.put(COL_WIDGET_NAME, entity.getName());
        values.put(COL_ICON_PATH, entity.getIconLoc());
        values.put(COL_REMOTE_PATH, entity.getPkgLoc());
        values.put(COL_DESCRIPTION, entity.getDescription());
        values.put(COL_TYPE, entity.getAppType());
        values.put(COL_CATEGORY, entity.getAppCategory());
        values.put(COL_VERSION, entity.getCurVersion());
        values.put(COL_FILE_SIZE, entity.getFileSize());
        values.put(COL_MD5, entity.getPkgMd5());
        values.put(COL_BUNDLE_ID, entity.getBundleId());
        values.put(COL_CATEGORY_ID, entity.getCategoryId());
        values.put(COL_SERVICE_TYPE, entity.getType());
        values.put(COL_IS_RECOMMEND, entity.isRecommend() ? 1 : 0);

        values.put(COL_SORT, entity.getSort());
        values.put(COL_PARK_ID, entity.getParkId());
        values.put(COL_SKIP_URL, entity.getSkipUrl());
        values.put(COL_AD_URL, entity.getAdvertisingUrl());
        values.put(COL_AD_DESC, entity.getAdvertisingDesc());
        values.put(COL_PKG_ID, entity.getPkgId());
        values.put(COL_ENV_VARIABLES, entity.getEnvVariables());

        values.put(COL_APP_KEY, entity.getAppkey());
        values.put(COL_TOKEN, entity.getToken());
        values.put(COL_USER_AUTH, entity.getUserAuth());
        values.put(COL_AUTH_LIST, entity.getAuthList());
        values.put(COL_CODE_LIST, entity.getCodeList());
        values.put(COL_IS_THIRD_SERVER, entity.getIsThirdServer());
        // Passes the boolean itself rather than a 1 or 0 ternary; Android binds a Boolean as 1 or
        // 0, which getEntity reads back with getInt == 1.
        values.put(COL_IS_POP_RELIEF, entity.isPopRelief());
        values.put(COL_PROVIDER_NAME, entity.getProviderName());

        // userName is part of the row key, so changing it on an entity makes update and isExist
        // look for a different row.
        values.put(COL_USER_NAME, entity.getUserName());
        values.put(COL_LOCAL_DOWNLOAD_PATH, entity.getLocalDownloadPath());
        values.put(COL_INSTALL_PATH, entity.getInstallPath());
        values.put(COL_DOWNLOAD_SIZE, entity.getDownloadSize());
        values.put(COL_DOWNLOAD_STATUS, entity.getWidgetDownloadStatus());
        values.put(COL_INSTALL, entity.isInstall() ? 1 : 0);

        values.put(COL_USER_ADD_TO_USER, entity.getAddStatus());
        values.put(COL_STEP, entity.getStep());
        values.put(COL_LOCAL_VERSION, entity.getLocalVersion());

        return values;
    }

    /**
     * Returns null whatever specify is; no rows are read.
     */
    @Override
    public List<MccWidgetModel> query(int specify) {
        return null;
    }
}
