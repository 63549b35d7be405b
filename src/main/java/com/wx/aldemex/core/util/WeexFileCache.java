/*
 * Forwards the context and environment name to FileCache.getWeexFilePath and returns that path
 * unchanged.
 */
package com.wx.aldemex.core.util;

import android.content.Context;

import com.bellelia.utils.FileCache;

/**
 * Weex 缓存目录, 与 FileCache 相同
 */
public class WeexFileCache {

    /**
     * @param envName 环境名, 每个环境一个缓存目录
     */
    public static String getWeexFilePath(Context context, String envName) {
        return FileCache.getWeexFilePath(context, envName);
    }
}
