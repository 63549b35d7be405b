/*
 * Debounces actions by int type, keeping the last accepted time for each type in a shared
 * SparseArray; because check is synchronized, callers on any thread share one record.
 */
package com.dornemex.lib.utils;

import android.util.SparseArray;

/**
 * des: 防抖，同一类型的操作在间隔时间内只执行一次
 */
public class AntiShakeUtils {

    private static final long INTERVAL_TIME = 1000;

    private static final SparseArray<Long> LAST_TIMES = new SparseArray<>();

    /**
     * @param type 操作类型
     * @return true 表示距上次同类型操作不足间隔时间，本次应忽略
     */
    public static synchronized boolean check(int type) {
        long now = System.currentTimeMillis();
        Long last = LAST_TIMES.get(type);
        // With 1000 ms: a call accepted at t=0 makes a call at 600 ignored without moving the
        // mark, so a call at 1000 is accepted again.
        if (last != null && now - last < INTERVAL_TIME) {
            return true;
        }
        LAST_TIMES.put(type, now);
        return false;
    }
}
