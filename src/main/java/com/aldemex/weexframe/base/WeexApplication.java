/*
 * Application class for the app: it keeps one lazily built video cache proxy and a set of static
 * values that other screens read and write (share paths, active ID, shop web page URL). At startup
 * it adds ApplicationHelper to the init helpers of the YCBaseApplication base class.
 */
package com.aldemex.weexframe.base;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;
import com.bellelia.base.YCBaseApplication;
import com.bellelia.utils.FileUtil;
import com.aldemex.weexframe.base.util.ApplicationHelper;

import java.io.File;
import java.util.List;

public class WeexApplication extends YCBaseApplication {

    private final String TAG = "marvin_test_start";


    private HttpProxyCacheServer proxy;

    /**
     * Builds the proxy on the first call and caches it on the application instance, so later calls
     * return the same server. The context's application context must be a WeexApplication, or the
     * cast throws ClassCastException.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        WeexApplication app = (WeexApplication) context.getApplicationContext();
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }

    //图像分享媒体内容路径
    private static String shareImageContentPath;

    //视频分享媒体内容路径
    private static String shareVideoContentPath;

    //分享图像列表
    private static List<String> shareImageContentPathList;

    public static String getImageSharePath() {
        return shareImageContentPath;
    }

    public static void setImageSharePath(String path) {
        shareImageContentPath = path;
    }

    public static String getVideoSharePath() {
        return shareVideoContentPath;
    }

    public static void setVideoSharePath(String path) {
        shareVideoContentPath = path;
    }

    public static List<String> getImageSharePathList() {
        return shareImageContentPathList;
    }

    /**
     * Stores the caller's list reference as given, so later changes the caller makes to that list
     * show through getImageSharePathList.
     */
    public static void setImageSharePathList(List<String> list) {
        shareImageContentPathList = list;
    }

    /**
     * Starts as an empty string rather than null, so getActiveId returns non-null until a caller
     * stores null.
     */
    private static String sActiveId = "";

    public static String getActiveId() {
        return sActiveId;
    }

    public static void setActiveId(String id) {
        sActiveId = id;
    }



    private static String sShopWebPageUrl = "";

    public static String getShopWebPageUrl() {
        return sShopWebPageUrl;
    }

    public static void setShopWebPageUrl(String id) {
        sShopWebPageUrl = id;
    }


    /**
     * Calls super first so the base class's own registration is kept, then appends
     * ApplicationHelper after it.
     */
    @Override
    protected void registerApplicationInitHelper() {
        super.registerApplicationInitHelper();
        addApplicationInitHelper(new ApplicationHelper());
    }

    /**
     * Media is cached in the directory that FileUtil.getCacheFilePath returns for "media".
     */
    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer.Builder(this)
                .cacheDirectory(new File(FileUtil.getCacheFilePath("media")))
                .build();
    }
}
