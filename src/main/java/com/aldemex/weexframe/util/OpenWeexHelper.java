package com.aldemex.weexframe.util;

import android.content.Context;
import android.os.Environment;

import com.bellelia.utils.FileCache;

import java.io.File;

public class OpenWeexHelper {
    /**
     * 根据传入的URL获取assets下的URL
     *
     * @param url 传入的URL：格式为/index.js
     * @return assets的URL
     */
    public static String getAssessURL(String url) {
        String assessUrl = url;
        // Only one leading slash is removed, so "//a.js" still keeps one.
        if (assessUrl.startsWith("/")) {
            assessUrl = assessUrl.substring(1);
        }
        if (assessUrl.startsWith("assets/")){
            assessUrl = "assets://" + assessUrl;
        } else {
            assessUrl = "assets://assets/dist" + File.separator + assessUrl;
        }
        return assessUrl;
    }

    /**
     * 根据传入的URL获取SDCard下weex/dist中的URL
     *
     * @param url 传入的URL：格式为/index.js
     * @return SDCard的URL
     */
    public static String getSdCardURL(String url) {
        String sdCardUrl = url;
        if (sdCardUrl.startsWith("/")) {
            sdCardUrl = sdCardUrl.substring(1);
        }
        String externalStorageDirectoryPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        sdCardUrl = makeSdCardUrl(externalStorageDirectoryPath + "/weex/dist" + File.separator + sdCardUrl);
        return sdCardUrl;
    }

    /**
     * 获取Weex缓存文件夹中的URL
     *
     * @param context
     * @param url            文件相对路径
     * @param downLoadSdPath 缓存目录标识
     * @return Weex缓存文件的URL
     */
    public static String getCacheUrl(Context context, String url, String downLoadSdPath) {
        String assessPath = url;
        if (assessPath.startsWith("/")) {
            assessPath = assessPath.substring(1);
        }
        return makeSdCardUrl(FileCache.getWeexFilePath(context, downLoadSdPath) + File.separator + assessPath);
    }

    /**
     * Prepends the scheme as is, without checking or normalizing the path.
     */
    public static String makeSdCardUrl(String url) {
        url = "storage://" + url;
        return url;
    }
}
