/*
 * Executor that hands each Runnable to a Handler bound to the main looper, so callbacks run on the
 * UI thread. Commands are queued and run later, even if execute is called from the main thread.
 */
package com.aldemex.plugin.upload.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * 在主线程执行回调
 */
class MainThreadExecutor implements Executor {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        mHandler.post(command);
    }
}
