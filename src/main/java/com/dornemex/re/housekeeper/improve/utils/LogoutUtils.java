/*
 * Ends an expired login. It tells the registered invalidate listener, clears the stored login
 * data, and blanks four stored fields. It then broadcasts a shutdown action for background tasks
 * and posts a LogoutEvent on the default EventBus.
 */
package com.dornemex.re.housekeeper.improve.utils;

import android.content.Context;
import android.content.Intent;

import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.common.KingdeeManager;
import com.dornemex.re.housekeeper.improve.event.LogoutEvent;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import org.greenrobot.eventbus.EventBus;

public class LogoutUtils {

    /**
     * 登录超时
     */
    public static void loginTimeOut(){
        Context context = KingdeeApp.getContext();
        // 通知登出失效
        if (KingdeeManager.getInvalidateListener() != null) {
            KingdeeManager.getInvalidateListener().onInvalidate();
        }
        // The store is cleared first. The four save calls then also write empty strings for the
        // gesture password, access token, XG token and phone.
        LoginStoreUtil.clear(context);
        LoginStoreUtil.saveGesturePassword(context, "");
        LoginStoreUtil.saveAccessToken(context, "");
        LoginStoreUtil.saveXGToken(context, "");
        LoginStoreUtil.savePhone(context, "");
        // 通知任务中心 停止服务
        Intent shutdownIntent = new Intent("action_shutdown_task_all");
        // This is an implicit broadcast, so any receiver registered for "action_shutdown_task_all"
        // gets it.
        context.sendBroadcast(shutdownIntent);
        // LogoutEvent is posted last, after the store calls have run.
        EventBus.getDefault().post(new LogoutEvent());
    }
}
