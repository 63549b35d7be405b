/*
 * Umeng setup runs in two steps. preInit goes first at application start with the key and channel.
 * init runs later through UmengTrackManager with the same key and channel, and does nothing for a
 * null context.
 */
package com.aldemex.weexframe.track;

import android.app.Application;
import android.content.Context;

import com.bellelia.track.UmengTrackManager;
import com.umeng.commonsdk.UMConfigure;

/**
 * 友盟统计配置: 启动时预初始化, 用户同意隐私政策后才正式初始化并采集数据
 */
public class YCUMengConfig {

    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String UMENG_CHANNEL = "yc";

    public static void preInit(Application application) {
        UMConfigure.preInit(application, UMENG_APP_KEY, UMENG_CHANNEL);
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        // The cast holds because an app's application context is its Application.
        UmengTrackManager.initUmeng((Application) context.getApplicationContext(), UMENG_APP_KEY, UMENG_CHANNEL);
    }
}
