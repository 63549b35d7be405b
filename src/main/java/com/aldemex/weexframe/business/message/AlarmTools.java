/*
 * Schedules a single broadcast to a given receiver a number of seconds from now.
 */
package com.aldemex.weexframe.business.message;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * 提醒闹钟：若干秒后发广播给指定的接收者
 */
public class AlarmTools {

    private AlarmTools() {
    }

    /**
     * @param seconds       多少秒后提醒
     * @param receiverClass 接收提醒广播的类
     */
    public static void startReceiver(Context context, int seconds, Class<?> receiverClass) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Without the alarm service nothing is scheduled and no error is raised.
        if (alarmManager == null) {
            return;
        }
        Intent intent = new Intent(context, receiverClass);
        // Request code 0 and the same receiver give an equal PendingIntent. A new call therefore
        // replaces an alarm still pending for that receiver instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Counts from elapsed time and can wake the device. The 1000L keeps the sum in long; for
        // example, 5 seconds becomes now plus 5000 ms.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + seconds * 1000L, pendingIntent);
    }
}
