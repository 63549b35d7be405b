/*
 * Holds shared codes and strings for the version update flow: update modes, install timing,
 * allowed networks, package kinds, download file states, server bases, action and key names, and
 * endpoint paths. Codes 0, 1 and 2 repeat across groups, so compare each value only within its own
 * group.
 */
package com.aldemex.plugin.update.util;

/**
 * @description: 版本更新常量
 */

public class MCCUpateConstant {


    /**
     * 静默下载
     */
    public static final int UPDATE_TYPE_SILENCE = 2;
    /**
     * 普通提示
     */
    public static final int UPDATE_TYPE_NOTIFY = 1;
    /**
     * 强制更新
     */
    public static final int UPDATE_TYPE_FORCE = 0;

    /**
     * 安装立即重启app（强制更新、普通提示）
     */
    public static final int INSTALL_TYPE_NOW = 1;
    /**
     * 下次启动app时还下载安装
     */
    public static final int INSTALL_TYPE_NEXT_START = 0;
    /**
     * 任意网络可下载
     */
    public static final int DOWNLOAD_NET_ALL = 0;
    /**
     * 只能wifi下载
     */
    public static final int DOWNLOAD_NET_ONLY_WIFI = 1;
    /**
     * 只能4g下载
     */
    public static final int DOWNLOAD_NET_ONLY_4G = 2;

    /**
     * 原生升级包
     */
    public static final int UPGRADE_PACKAGE_TYPE_NATIVE = 1;
    /**
     * weex升级包
     */
    public static final int UPGRADE_PACKAGE_TYPE_WEEX = 2;

    /**
     * Download file states; failure is the only negative code, so a sign check separates it from
     * the states 0 to 2.
     */
    public static final int FILE_STATUS_NO_DOWNLOAD = 0;
    public static final int FILE_STATUS_DOWNLOADING = 1;
    public static final int FILE_STATUS_DOWNLOAD_OVER = 2;
    public static final int FILE_STATUS_DOWNLOAD_FAIL = -1;

    //车厂服务器环境
    public static final String PREP_SERVER = "http://172.31.1.151/";
    public static final String TEST_SERVER = "http://10.240.206.100/";
    /**
     * Each base ends with a slash, so the paths below, which lack a leading slash, can be appended
     * directly.
     */
    public static final String RELEASE_SERVER = "https://update-service.example/";

    /**
     * Each action and key string equals its own constant name.
     */
    public static final String ACTION_DOWNLOAD_PROGRESS = "ACTION_DOWNLOAD_PROGRESS";
    public static final String ACTION_DOWNLOAD_FAIL = "ACTION_DOWNLOAD_FAIL";
    public static final String ACTION_CLOSE_DIALOG = "ACTION_CLOSE_DIALOG";

    public static final String KEY_PROGRESS = "KEY_PROGRESS";
    public static final String KEY_UPGRADE_PACKAGE_INF0 = "KEY_UPGRADE_PACKAGE_INF0";
    public static final String KEY_PARAMS_BUNDLE = "KEY_PARAMS_BUNDLE";

    /**
     * This path lacks the appservice prefix that the other two have.
     */
    public static final String GET_VERSION_INFO = "appVersion/getVersionInfoList";
    public static final String CHECK_UPDATE_URL = "appservice/appVersion/checkUpdate";
    public static final String REPORT_GRAY_TAGS_INFO = "appservice/appVersion/reportGrayTagsInfo";

}
