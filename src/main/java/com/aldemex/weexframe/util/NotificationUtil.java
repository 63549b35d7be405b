/*
 * Reports, through NotificationManagerCompat, whether notifications are enabled for this app.
 */
package com.aldemex.weexframe.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * 通知权限
 */
public class NotificationUtil {

    /**
     * 用户是否允许本应用发送通知
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
