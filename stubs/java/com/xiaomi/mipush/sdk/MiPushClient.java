// Stand-in for the unpublished Xiaomi push SDK (com.xiaomi.mipush.sdk): only the members this app calls.
package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;

public class MiPushClient {

    /**
     * Clears the app's notifications from the status bar.
     */
    public static void clearNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // This cancels every notification of the app, including ones the app posted itself,
            // while the Xiaomi SDK clears only those its push service showed.
            manager.cancelAll();
        }
    }
}
