/*
 * Process-wide holder of an application Context: the host calls init once, and other code reads
 * the context through the static getContext.
 */
package com.dornemex.re.housekeeper.improve.app;

import android.content.Context;

/**
 * 管家模块的全局上下文，由宿主在打开模块前调用 {@code KingdeeApp.getInstance().init(context)}
 */
public class KingdeeApp {

    private static final KingdeeApp sInstance = new KingdeeApp();

    private static Context sContext;

    private KingdeeApp() {
    }

    public static KingdeeApp getInstance() {
        return sInstance;
    }

    /**
     * 保存应用级上下文，数据库、网络请求、本地存储都依赖它
     */
    public void init(Context context) {
        // Stores the application context, not the passed one, so no Activity is held; getContext
        // returns null until init runs.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
