/*
 * Hands out notification IDs and builds or posts the app's notifications. One shared instance
 * keeps a counter that getBookDownloadingId steps through a fixed ID range, so each download
 * notification gets its own ID until the range wraps. The static methods post a silent foreground
 * notification for a service, and return a builder bound to the offline-download channel on
 * Android O and later.
 */
package com.dornemex.re.housekeeper.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.dornemex.re.housekeeper.R;

public class NotificationUtil {
    /**
     * Next ID to hand out; it stays within BOOK_DOWNLOADING_START..BOOK_DOWNLOADING_END inclusive.
     */
    private volatile int myBookDownloadingId;
    private static NotificationUtil ourInstance;
    /**
     * The range spans 0x10000000 IDs, all above SILENT_NOTI_ID (100000999 is below 268435456), so
     * a download ID never equals the foreground notification's ID.
     */
    private static final int BOOK_DOWNLOADING_START = 0x10000000;
    private static final int BOOK_DOWNLOADING_END = 0x1FFFFFFF;

    public static final String SILENT_CHANNEL_ID = "HOUSEKEEPER_SERVICE";
    public static final String SILENT_CHANNEL_GROUP_ID = "GROUP_HOUSEKEEPER_SERVICE";
    public static final int SILENT_NOTI_ID = 100000999;
    public static final String DOWNLOAD_CHANNEL_ID = "offline_data_download";

    public static NotificationUtil getInstance() {
        if (ourInstance == null) {
            ourInstance = new NotificationUtil();
        }
        return ourInstance;
    }

    private NotificationUtil() {
        myBookDownloadingId = BOOK_DOWNLOADING_START;
    }

    /**
     * synchronized so two callers never get the same value before the increment; after 0x1FFFFFFF
     * is returned, the next call returns 0x10000000 again.
     */
    public synchronized int getBookDownloadingId() {
        int result = myBookDownloadingId;
        if (myBookDownloadingId == BOOK_DOWNLOADING_END) {
            myBookDownloadingId = BOOK_DOWNLOADING_START;
        } else {
            ++myBookDownloadingId;
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static void silentForegroundNotification(Service context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // SILENT_CHANNEL_ID is not created in this method, so the channel must already exist
            // for the notification to show on O and later.
            Notification notification = new Notification.Builder(context, SILENT_CHANNEL_ID)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setShowWhen(false).setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_launcher).build();
            NotificationManagerCompat.from(context).notify(SILENT_NOTI_ID, notification);
            // Reusing SILENT_NOTI_ID ties the posted notification to the foreground service; below
            // O nothing is posted and startForeground is not called.
            context.startForeground(SILENT_NOTI_ID, notification);
        }
    }

    /**
     * A builder for the offline-data download notifications; on O and later it posts to
     * DOWNLOAD_CHANNEL_ID, which is created here when missing.
     */
    public static Notification.Builder downloadBuilder(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel with an ID that already exists does not make a duplicate, so
            // calling this for every download is fine.
            manager.createNotificationChannel(new NotificationChannel(DOWNLOAD_CHANNEL_ID,
                    context.getString(R.string.deal_cache_start_hint), NotificationManager.IMPORTANCE_LOW));
            return new Notification.Builder(context.getApplicationContext(), DOWNLOAD_CHANNEL_ID);
        }
        return new Notification.Builder(context.getApplicationContext());
    }
}
