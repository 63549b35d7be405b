package com.dornemex.re.housekeeper.wojia.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.web.TargetDetailActivityV10;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.TargetDetailUtil;

import java.lang.reflect.Field;

/**
 * Shows an unread-count notification and, on some launchers, sets the app icon badge.
 */
public class BadgeUtil {

    // 通知id，每次新建，防止消息覆盖
    private static int notificationId = 10001;

    public static void setBadge(Context context, int unreadCount) {
        try {
            // The notification is built before the branch because the Xiaomi path attaches the
            // badge count to this same object.
            Notification notification = createUnreadMessageNotification(context, unreadCount);
            if (Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
                // Huawei sets the badge through the launcher provider and then still falls through
                // to post the notification, even when the count is zero.
                setHuaWeiBadge(context, unreadCount);
            } else if (unreadCount == 0) {
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // A zero count only removes the last posted notification (id minus one) and posts
                // nothing new.
                notificationManager.cancel(notificationId - 1);
                return;
            } else if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                setXiaoMiBadge(context, unreadCount, notification);
            }
            sendNotificatonMessage(context, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送通知消息
     */
    private static void sendNotificatonMessage(Context context,
                                               Notification notification) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The new notification is posted before the old one is cancelled, so there is never a
        // moment with no notification.
        notificationManager.notify(notificationId, notification);
        // 上一个消息清除
        notificationManager.cancel(notificationId - 1);
        notificationId++;
    }

    private static void setHuaWeiBadge(Context context, int unreadCount) {
        // 传入包名、启动Activity和角标数
        Bundle bundle = new Bundle();
        bundle.putString("package", context.getPackageName());
        bundle.putString("class", "com.dornemex.neighbour.improve.welcome.WelcomeActivityV4");
        bundle.putInt("badgenumber", unreadCount);
        context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                "change_badge", null, bundle);
    }

    private static void setXiaoMiBadge(Context context, int unreadCount, Notification notification) {
        // 小米桌面角标逻辑
        try {
            Object miuiNotification = Class.forName("android.app.MiuiNotification").newInstance();
            Field field = miuiNotification.getClass().getDeclaredField("messageCount");
            field.setAccessible(true);
            field.set(miuiNotification, unreadCount);
            // The count only takes effect if the reflected field is set before the notification is
            // posted.
            field = notification.getClass().getField("extraNotification");
            field.setAccessible(true);
            field.set(notification, miuiNotification);
        } catch (Exception e) {
            e.printStackTrace();
            // 反射失败时改用广播更新角标
            Intent intent = new Intent(
                    "android.intent.action.APPLICATION_MESSAGE_UPDATE");
            intent.putExtra(
                    "android.intent.extra.update_application_component_name",
                    context.getPackageName() + "/" + ".improve.index.view.IndexActivity");
            intent.putExtra("android.intent.extra.update_application_message_text",
                    String.valueOf(unreadCount == 0 ? "" : unreadCount));
            context.sendBroadcast(intent);
        }
    }

    /**
     * 创建一个通知
     */
    private static Notification createUnreadMessageNotification(Context context,
                                                                int unReadCount) {
        String channelId = "unreadMessage";
        NotificationCompat.Builder builder;
        // On Android 8.0 and later a notification needs a channel, and creating an existing
        // channel again has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "未读消息";
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager mNotificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(mChannel);
            builder = new NotificationCompat.Builder(context, channelId);
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        String targetH5 =
                ConstantUtil.getWebNET_URL() + ConstantUtil.getH5_PATH_HEADER() +
                        "?" + TargetDetailUtil.getH5_PARAMS(context) + "#/home/msg/community";
        Intent intent = new Intent(context, TargetDetailActivityV10.class);
        intent.putExtra("targetUrl", targetH5);
        // The fixed request code together with FLAG_CANCEL_CURRENT replaces any earlier pending
        // intent, so only the newest target URL is used.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        //公共部分
        builder.setContentTitle("您有" + unReadCount + "条未读消息");
        builder.setTicker("您有" + unReadCount + "条未读消息");
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        builder.setContentIntent(pendingIntent);
        return builder.build();
    }
}
