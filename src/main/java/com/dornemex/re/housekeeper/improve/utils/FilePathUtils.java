/*
 * Builds absolute paths for named subdirectories under the app's cache or files storage,
 * preferring external storage; these methods create nothing on disk.
 */
package com.dornemex.re.housekeeper.improve.utils;

import android.content.Context;

import com.dornemex.re.housekeeper.improve.app.KingdeeApp;

import java.io.File;

/**
 * 应用私有目录下的文件路径（不以分隔符结尾，目录不存在时由调用者创建）
 */
public class FilePathUtils {

    /**
     * 缓存目录下的子目录，优先外部存储的应用缓存目录
     */
    public static String getCacheDir(String dirName) {
        Context context = KingdeeApp.getContext();
        File root = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable, so the internal
        // cache directory is used instead.
        if (root == null) {
            root = context.getCacheDir();
        }
        return new File(root, dirName).getAbsolutePath();
    }

    /**
     * 文件目录下的子目录，优先外部存储的应用文件目录
     */
    public static String getFilesDir(String dirName) {
        Context context = KingdeeApp.getContext();
        File root = context.getExternalFilesDir(null);
        // Same fallback as getCacheDir, applied to the files directory.
        if (root == null) {
            root = context.getFilesDir();
        }
        return new File(root, dirName).getAbsolutePath();
    }
}
