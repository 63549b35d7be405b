/*
 * Process-wide singleton over one private SharedPreferences file, WEEX_FRAME, opened with the
 * Context given to the first getInstance call; later contexts are ignored. Writers pick commit,
 * which blocks until written, or apply, which returns at once. saveLastVersion and getLastVersion
 * keep the main app's last version under a fixed key.
 */
package com.aldemex.plugin.update.util;

import android.content.Context;
import android.content.SharedPreferences;

public class MccDownloadSPHelper {
    static MccDownloadSPHelper instance;

    public static MccDownloadSPHelper getInstance(Context ctx) {
        if (instance == null) {
            synchronized (MccDownloadSPHelper.class) {
                if (instance == null) {
                    instance = new MccDownloadSPHelper(ctx);
                }
            }
        }
        return instance;
    }

    private MccDownloadSPHelper(Context ctx) {
        sharedPreferences = ctx.getSharedPreferences("WEEX_FRAME", Context.MODE_PRIVATE);
    }

    private SharedPreferences sharedPreferences;

    public void saveLastVersion(Context ctx, String version) {
        // getInstance returns this same object once created, so the context argument has no effect
        // here.
        MccDownloadSPHelper.getInstance(ctx).putString("KEY_MAIN_APP_LAST_VERSION", version);
    }

    public String getLastVersion(Context ctx) {
        // Null until saveLastVersion has stored a value.
        return MccDownloadSPHelper.getInstance(ctx).getString("KEY_MAIN_APP_LAST_VERSION", null);
    }

    /**
     * 存储字符串,同步存储
     */
    public void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).commit();
    }

    /**
     * 存储字符串
     */
    public void putStringApply(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * 获取字符串
     *
     * @param key 键
     * @return value 值
     */
    public String getString(String key) {
        return getString(key, null);
    }

    /**
     * 获取字符串
     *
     * @param key          key
     * @param defaultValue 默认值
     */
    public String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }
}
