/*
 * Null-safe wrappers for SharedPreferences. With a null instance, writes do nothing and reads
 * return the caller's default. Writes use apply, so they return before the value reaches disk.
 */
package com.dornemex.re.housekeeper.improve.utils;

import android.content.SharedPreferences;

/**
 * SharePreference 工具类
 */
public class SpUtils {

    public static void putString(SharedPreferences sp, String key, String value) {
        if (sp != null) {
            // apply writes to memory at once and to disk in the background, without reporting
            // failure.
            sp.edit().putString(key, value).apply();
        }
    }

    public static String getString(SharedPreferences sp,
                                   String key, String defValue) {
        // A null instance returns defValue. Otherwise the default is used only when the key is
        // missing.
        return sp != null ? sp.getString(key, defValue) : defValue;
    }

    public static void putBoolean(SharedPreferences sp,
                                  String key, boolean value) {
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    public static Boolean getBoolean(SharedPreferences sp,
                                     String key, boolean value) {
        // The result is boxed to Boolean but is never null on either branch.
        return sp != null ? sp.getBoolean(key, value) : value;
    }

    public static void putInt(SharedPreferences sp,
                              String key, int value) {
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    public static int getInt(SharedPreferences sp,
                             String key, int value) {
        // A stored value of another type under this key makes getInt throw ClassCastException.
        return sp != null ? sp.getInt(key, value) : value;
    }

    public static void putLong(SharedPreferences sp,
                               String key, long value) {
        if (sp != null) {
            sp.edit().putLong(key, value).apply();
        }
    }

    public static long getLong(SharedPreferences sp,
                               String key, long value) {
        // A null instance gives the passed value unchanged.
        return sp != null ? sp.getLong(key, value) : value;
    }
}
