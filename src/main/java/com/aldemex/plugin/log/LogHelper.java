/*
 * Registers one Logger adapter that prints with the tag YCLog, without thread or method lines, and
 * only when the flag given to the first init call is true.
 */
package com.aldemex.plugin.log;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

/**
 * 日志初始化：只在调试包输出 Logger 日志
 */
public class LogHelper {

    public static final String TAG = "YCLog";

    private static boolean sInit;

    public static synchronized void init(final boolean debug) {
        // Later calls return here, so a different debug value passed afterwards has no effect.
        if (sInit) {
            return;
        }
        sInit = true;
        FormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(0)
                .tag(TAG)
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return debug;
            }
        });
    }
}
