/*
 * Measures and clears the app's cache and database. The size adds the internal cache directory,
 * the external one when present, and the database file, then formats the total in KB, MB or GB.
 * Clearing empties both cache directories and has DatabaseHelper rebuild the database, and
 * isUncommittedDbExists lets a caller check for offline tasks first.
 */
package com.dornemex.re.housekeeper.improve.utils;

import android.content.Context;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.improve.common.utils.OfflineUtils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 清除缓存：应用的缓存目录和本地数据库（含未提交的离线任务）
 */
public class DataCleanManager {

    /**
     * 缓存大小（缓存目录加数据库），如"1.25MB"
     */
    public static String getTotalDataSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        // Only the main database file is counted, located through the helper's database name.
        File database = context.getDatabasePath(DatabaseHelper.getInstance().getDatabaseName());
        if (database != null && database.exists()) {
            size += database.length();
        }
        return getFormatSize(size);
    }

    /**
     * 是否有未提交的离线任务
     */
    public static boolean isUncommittedDbExists() {
        return OfflineUtils.getAllOfflineTaskCount().total > 0;
    }

    /**
     * 删除缓存目录并重建数据库
     */
    public static void clearAllData(Context context) {
        deleteFolderFile(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            deleteFolderFile(context.getExternalCacheDir());
        }
        DatabaseHelper.getInstance().reCreate(context);
    }

    private static long getFolderSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] files = file.listFiles();
        if (files == null) {
            // listFiles returns null for a plain file or an unreadable directory, and then the
            // entry's own length is used.
            return file.length();
        }
        for (File child : files) {
            // Directories are summed recursively, and the folder entries themselves add no size.
            size += child.isDirectory() ? getFolderSize(child) : child.length();
        }
        return size;
    }

    private static void deleteFolderFile(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File child : files) {
            if (child.isDirectory()) {
                // Contents go first so each directory is empty when its own delete runs; the root
                // passed in is kept.
                deleteFolderFile(child);
            }
            child.delete();
        }
    }

    private static String getFormatSize(long size) {
        double kiloByte = size / 1024d;
        // Anything under 1024 bytes shows as 0KB. Example: 1310720 bytes is 1280 KB, then 1.25 MB,
        // returned as 1.25MB with two decimals rounded half up.
        if (kiloByte < 1) {
            return "0KB";
        }
        double megaByte = kiloByte / 1024d;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024d;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
