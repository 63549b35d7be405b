/*
 * Deletes a file, or a whole directory tree by path, children first, because a directory must be
 * empty before File.delete can remove it.
 */
package com.dornemex.lib.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * des: 文件操作
 */
public class FileUtils {

    /**
     * 删除文件（目录则连同其内容）
     *
     * @return 删除后文件已不存在
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return deleteFile(new File(path));
    }

    private static boolean deleteFile(File file) {
        if (!file.exists()) {
            // A path that is already gone counts as success, while an empty path string returns
            // false.
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        // Child results are not checked; this delete fails if any child remained, so the return
        // value still tells whether the path is gone.
        return file.delete();
    }
}
