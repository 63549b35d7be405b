/*
 * Runs a Runnable on the main thread: directly when the caller is already on it, otherwise by
 * posting it to a Handler bound to the main Looper.
 */
package com.bellelia.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * 在主线程执行; 已在主线程时立即执行
     */
    public static void postMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }
}
