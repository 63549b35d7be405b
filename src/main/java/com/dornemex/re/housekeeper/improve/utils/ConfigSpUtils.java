/*
 * Stores string, int and long settings in one private preferences file named config, taken from
 * the application object's context on every call. Each read or write is handed to SpUtils together
 * with that file. Every method is static and the class keeps no state of its own, so all callers
 * share the same file and the same keys.
 */
package com.dornemex.re.housekeeper.improve.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornemex.re.housekeeper.improve.app.KingdeeApp;

/**
 * 配置信息（服务地址 gjUrl/wjUrl 等）的 SharePreference 工具类
 */
public class ConfigSpUtils {

    private static final String SP_NAME = "config";

    private static SharedPreferences getSp() {
        return KingdeeApp.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        SpUtils.putString(getSp(), key, value);
    }

    public static String getString(String key, String defValue) {
        return SpUtils.getString(getSp(), key, defValue);
    }

    public static void putInt(String key, int value) {
        SpUtils.putInt(getSp(), key, value);
    }

    public static int getInt(String key, int defValue) {
        return SpUtils.getInt(getSp(), key, defValue);
    }

    public static void putLong(String key, long value) {
        SpUtils.putLong(getSp(), key, value);
    }

    public static long getLong(String key, long defValue) {
        return SpUtils.getLong(getSp(), key, defValue);
    }
}
