/*
 * Names threads prefix-number, counting from 1 for each factory instance, and marks them as daemon
 * threads so they do not keep the process alive.
 */
package com.bellelia.thread.factory;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程工厂: 线程名为 前缀-序号, 后台线程
 */
public class BaseThreadFactory implements ThreadFactory {

    /**
     * Subclasses can set their own prefix. It is read each time a thread is created.
     */
    protected String mThreadNamePrefix = "YCThread";

    private final AtomicInteger mThreadNumber = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, mThreadNamePrefix + "-" + mThreadNumber.getAndIncrement());
        thread.setDaemon(true);
        return thread;
    }
}
