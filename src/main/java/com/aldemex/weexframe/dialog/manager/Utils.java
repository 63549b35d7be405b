/*
 * Main-thread guard: compares the current thread with the main looper's thread and, on a mismatch,
 * throws a RuntimeException naming the calling method.
 */
package com.aldemex.weexframe.dialog.manager;

import android.os.Looper;

/**
 * @Package com.aldemex.weexframe.dialog.manager;
 */

public class Utils {

    private Utils() {
    }

    static void assertMainThread(String methodName) {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new RuntimeException(String.format("You must call '%s' method in main thread", methodName));
        }
    }
}
