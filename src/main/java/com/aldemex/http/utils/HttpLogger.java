/*
 * Static debug logger: it writes to Logcat under one tag, and only after debug(true) has been
 * called.
 */
package com.aldemex.http.utils;

import android.util.Log;

/**
 * VKHttp 日志, 只在 debug 打开时输出
 */
public class HttpLogger {

    private static final String TAG = "VKHttp";

    /**
     * Volatile, so a flag set on one thread is seen by the pool threads that log request failures.
     */
    private static volatile boolean isDebug = false;

    public static void debug(boolean debug) {
        isDebug = debug;
    }


    public static void d(String message) {
        if (isDebug) {
            Log.d(TAG, String.valueOf(message));
        }
    }
}
