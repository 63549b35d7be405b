/*
 * Starts the QbSdk X5 core asynchronously with the application context. The callbacks only log
 * whether the view and the core finished initializing.
 */
package com.aldemex.plugin.officepreview.utils;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.QbSdk;

/**
 * 初始化X5内核环境
 */
public class TBSInitTools {

    private static final String TAG = "TBSInitTools";

    public static void init(Context context) {
        try {
            QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean b) {
                    Logger.t(TAG).i("x5 onViewInitFinished is " + b);
                }

                @Override
                public void onCoreInitFinished() {
                    Logger.t(TAG).i("x5 onCoreInitFinished   ");

                }
            };
            // Any exception thrown while starting initialization is printed and swallowed, so
            // callers are never interrupted by it.
            QbSdk.initX5Environment(context.getApplicationContext(), cb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
