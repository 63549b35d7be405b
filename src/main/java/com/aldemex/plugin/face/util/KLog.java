/*
 * Tagged logging through the Logger library, switched by one static debug flag; while the flag is
 * false, which is its default, the i, d and e methods print nothing.
 */
package com.aldemex.plugin.face.util;

import com.orhanobut.logger.Logger;

public class KLog {
    private static boolean isDebug;

    public static boolean isDebug() {
        return isDebug;
    }

    public static void setDebug(boolean isDebug) {
        KLog.isDebug = isDebug;
    }

    public static void i(String tag, String contentMsg) {
        if (isDebug) {
            Logger.t(tag).i(contentMsg);
        }
    }

    public static void d(String tag, String contentMsg) {
        if (isDebug) {
            Logger.t(tag).d(contentMsg);
        }
    }

    public static void e(String tag, String contentMsg) {
        if (isDebug) {
            Logger.t(tag).e(contentMsg);
        }
    }
}
