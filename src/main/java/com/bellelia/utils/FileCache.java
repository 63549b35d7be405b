/*
 * Builds paths under the app-private "weex" directory that Context.getDir returns, creating that
 * root if needed; an optional sub folder name is appended to the path but is not created.
 */
package com.bellelia.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Weex 缓存文件目录: app 私有目录 weex 下按名称区分
 */
public class FileCache {

    private static final String WEEX_ROOT = "weex";

    /**
     * @param folderName 缓存目录名, 为空时返回 weex 根目录
     */
    public static String getWeexFilePath(Context context, String folderName) {
        String root = context.getDir(WEEX_ROOT, Context.MODE_PRIVATE).getAbsolutePath();
        return TextUtils.isEmpty(folderName) ? root : root + File.separator + folderName;
    }
}
