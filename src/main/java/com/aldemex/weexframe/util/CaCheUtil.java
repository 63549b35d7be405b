/*
 * Clears WebView data in two stages. Cookies and web storage go through the platform singletons,
 * then three WebView directories under the cache and data folders are deleted recursively.
 */
package com.aldemex.weexframe.util;

import android.webkit.CookieManager;
import android.webkit.WebStorage;

import com.bellelia.utils.FileIOUtils;
import com.aldemex.weexframe.base.WeexApplication;

import java.io.File;

/**
 * 清除 h5 页面的缓存: Cookie、Web 存储和 WebView 缓存目录
 */
public class CaCheUtil {

    public static void cleanWebViewCache() {
        try {
            // A failure here is only logged, so the directory deletion below still runs.
            CookieManager.getInstance().removeAllCookies(null);
            WebStorage.getInstance().deleteAllData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        File cacheDir = WeexApplication.getContext().getCacheDir();
        deleteDir(new File(cacheDir, "webviewCache"));
        deleteDir(new File(cacheDir, "org.chromium.android_webview"));
        deleteDir(new File(WeexApplication.getContext().getFilesDir().getParentFile(), "app_webview"));
    }

    /**
     * Depth-first: children are removed before their parent, because a directory must be empty to
     * be deleted. A null or missing directory is skipped.
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child);
                } else {
                    FileIOUtils.deleteFileSafely(child);
                }
            }
        }
        FileIOUtils.deleteFileSafely(dir);
    }
}
