/*
 * Runs startup work from registered handlers in three stages. onCreate saves the application
 * context in a static field, initializes ActivityUtil, lets subclasses register handlers, then
 * runs each handler's main-thread step synchronously. Next, a HIGH priority background task runs
 * each handler's high step. Only after all the high steps finish does that task queue a LOW
 * priority task for the low steps, so the two background stages never overlap.
 */
package com.bellelia.base;

import android.app.Application;
import android.content.Context;

import com.bellelia.base.listener.BaseApplicationInitHandler;
import com.bellelia.thread.ThreadPriority;
import com.bellelia.thread.YCThreadManager;
import com.bellelia.thread.task.YCRunnable;
import com.bellelia.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础 Application: 按注册顺序执行每个 BaseApplicationInitHandler,
 * 先在主线程执行 initRunInMainThread, 再在子线程先后执行 initRunInThreeThreadHigh 和 initRunInThreeThreadLevelLow
 */
public class YCBaseApplication extends Application {

    /**
     * Set in onCreate. It is null before Application.onCreate has run.
     */
    private static Context context;

    private final List<BaseApplicationInitHandler> initHandlers = new ArrayList<>();

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        ActivityUtil.init(this);
        registerApplicationInitHelper();

        // A snapshot copy, so handlers added after this point do not change what the background
        // tasks loop over.
        final List<BaseApplicationInitHandler> handlers = new ArrayList<>(initHandlers);
        for (BaseApplicationInitHandler handler : handlers) {
            handler.initRunInMainThread(this);
        }
        // Main-thread steps finish before this task is queued, so every background step sees their
        // results.
        YCThreadManager.getInstance().execute(new YCRunnable(ThreadPriority.HIGH) {
            @Override
            public void run() {
                for (BaseApplicationInitHandler handler : handlers) {
                    handler.initRunInThreeThreadHigh(YCBaseApplication.this);
                }
                YCThreadManager.getInstance().execute(new YCRunnable(ThreadPriority.LOW) {
                    @Override
                    public void run() {
                        for (BaseApplicationInitHandler handler : handlers) {
                            handler.initRunInThreeThreadLevelLow(YCBaseApplication.this);
                        }
                    }
                });
            }
        });
    }

    /**
     * 子类在这里通过 addApplicationInitHelper 注册初始化
     */
    protected void registerApplicationInitHelper() {
    }

    /**
     * Null handlers and duplicates (by equals) are ignored. Handlers run in the order they were
     * added.
     */
    protected void addApplicationInitHelper(BaseApplicationInitHandler handler) {
        if (handler != null && !initHandlers.contains(handler)) {
            initHandlers.add(handler);
        }
    }
}
