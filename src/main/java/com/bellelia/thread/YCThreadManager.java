/*
 * Lazily created singleton around a fixed-size pool whose waiting tasks sit in a priority queue.
 */
package com.bellelia.thread;

import com.bellelia.thread.factory.IOThreadFactory;
import com.bellelia.thread.task.YCRunnable;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 后台任务线程池: 线程都在忙时, 等待的任务按 ThreadPriority 先高后低执行
 */
public class YCThreadManager {

    /**
     * At least two threads, even on a single-core device.
     */
    private static final int POOL_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors());
    private static final long KEEP_ALIVE_SECONDS = 30L;

    private final ThreadPoolExecutor mExecutor;

    private YCThreadManager() {
        // Core and maximum sizes are equal, so extra tasks wait in the unbounded queue. Their
        // order depends on YCRunnable being comparable, and priority matters only while all
        // threads are busy.
        mExecutor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), new IOThreadFactory());
        // Idle threads, core threads included, end after 30 seconds and are created again when
        // needed.
        mExecutor.allowCoreThreadTimeOut(true);
    }

    private static class Holder {
        private static final YCThreadManager INSTANCE = new YCThreadManager();
    }

    public static YCThreadManager getInstance() {
        return Holder.INSTANCE;
    }

    public void execute(YCRunnable task) {
        // Null tasks are ignored.
        if (task != null) {
            mExecutor.execute(task);
        }
    }
}
