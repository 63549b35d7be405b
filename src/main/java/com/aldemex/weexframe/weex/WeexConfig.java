/*
 * Process-wide singleton that decides where Weex script pages are loaded from and turns a relative
 * script name into a loadable URL. init picks the source type, and getStartPage and
 * getDefaultWeexPage resolve names with that type. getCacheStartPage always forces the cache
 * source. The init flag is separate from init(): it only becomes true when initComplete is called.
 */
package com.aldemex.weexframe.weex;

import android.content.Context;

import com.aldemex.weexframe.util.OpenWeexHelper;

public class WeexConfig {
    public final static boolean IS_USER_SDCARD_WEEX = false;//Weex是否从SDCard读取
    public final static int SOURCE_TYPE_ASSETS = 0;//从asset读取
    public final static int SOURCE_TYPE_CACHE = 1;//从缓存读取
    public final static int SOURCE_TYPE_SDCARD = -1;//从SD读取
    private static WeexConfig config;

    private int sourceType = SOURCE_TYPE_ASSETS;//0 从assets进入 1 从缓存进入 -1 从SD卡进入
    private boolean init = false;//初始化是否完成

    private WeexConfig() {
    }

    //单例
    static public synchronized WeexConfig getInstance() {
        // Lazily created on first call; the method is synchronized, so concurrent first callers
        // share one instance.
        if (config == null) {
            config = new WeexConfig();
        }
        return config;
    }

    public void init(Context context, boolean isLive) {
        // The context argument is ignored; a live build reads from assets, otherwise from cache,
        // and SD-card loading is never selected here.
        sourceType = (isLive ? SOURCE_TYPE_ASSETS : SOURCE_TYPE_CACHE);
    }

    public void initComplete() {
        init = true;
    }

    public boolean isInitComplete() {
        return init;
    }

    public String getCacheStartPage(Context context) {
        return getWeexPage(context, "index.js",SOURCE_TYPE_CACHE);
    }

    public String getStartPage(Context context) {
        return getWeexPage(context, "index.js",sourceType);
    }

    public String getDefaultWeexPage(Context context, String weexUrl) {
        return getWeexPage(context,weexUrl,sourceType);
    }

    /**
     * A null name yields an empty string, and any name starting with "http" (https included) is
     * returned untouched; other names go through the helper for the given source, and an unknown
     * source type falls back to assets.
     */
    public String getWeexPage(Context context, String weexUrl,int sourceType) {
        if (weexUrl == null) {
            return "";
        }
        if (weexUrl.startsWith("http")) {
            return weexUrl;
        }
        switch (sourceType) {
            case SOURCE_TYPE_ASSETS:
                return OpenWeexHelper.getAssessURL(weexUrl);
            case SOURCE_TYPE_CACHE:
                return OpenWeexHelper.getCacheUrl(context, weexUrl, "app101937");
            case SOURCE_TYPE_SDCARD:
                return OpenWeexHelper.getSdCardURL(weexUrl);
            default:
                return OpenWeexHelper.getAssessURL(weexUrl);
        }
    }
}
