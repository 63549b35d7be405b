/*
 * Handles a tap on an IM notification. It writes the target conversation to SPManager under three
 * keys, then brings MainActivity forward so the main screen can open that conversation. The keys
 * are written before startActivity, so they are already stored when the activity starts.
 */
package com.aldemex.weexframe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellelia.share.SPManager;
import com.aldemex.weexframe.main.MainActivity;

/**
 * 点击 IM 消息通知: 记下要打开的会话(单聊/群聊/系统消息), 打开主界面, 由主界面打开该会话或页面
 */
public class IMNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String identify = intent.getStringExtra("identify");
        int chatType = intent.getIntExtra("chatType", 1);
        String routeData = intent.getStringExtra("routeData");
        String chatTypeStr;
        // A non-empty routeData always wins and gives "SYSTEM", whatever chatType holds. Otherwise
        // a missing chatType defaults to 1 ("C2C"), and any other value gives "GROUP".
        if (!TextUtils.isEmpty(routeData)) {
            chatTypeStr = "SYSTEM";
        } else {
            chatTypeStr = chatType == 1 ? "C2C" : "GROUP";
        }
        // Null extras are stored as "", so the stored strings are never null.
        SPManager.getInstance().putString("KEY_NOTIFICATION_IDENTITY_ID", identify == null ? "" : identify);
        SPManager.getInstance().putString("KEY_NOTIFICATION_CHAT_TYPE_STR", chatTypeStr);
        SPManager.getInstance().putString("KEY_NOTIFICATION_CHAT_ROUTE_STR", routeData == null ? "" : routeData);

        Intent mainIntent = new Intent(context, MainActivity.class);
        // NEW_TASK is needed to start an activity from a receiver's context. CLEAR_TOP with
        // SINGLE_TOP hands the intent to an existing MainActivity instead of stacking a new one.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(mainIntent);
    }
}
