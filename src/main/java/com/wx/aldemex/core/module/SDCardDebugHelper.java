/*
 * Decides whether Weex pages should load from the weex/dist folder on external storage, which only
 * debug builds allow.
 */
package com.wx.aldemex.core.module;

import android.os.Environment;

import com.aldemex.base.lib.BuildConfig;

import java.io.File;

/**
 * SD卡调试: debug 包中, SD卡根目录存在 weex/dist 时, 页面从那里加载
 */
public class SDCardDebugHelper {

    private static final String SD_CARD_WEEX_DIST = "weex/dist";

    public static boolean isSDCardDebug() {
        return BuildConfig.DEBUG && new File(Environment.getExternalStorageDirectory(), SD_CARD_WEEX_DIST).isDirectory();
    }
}
