/*
 * Posts an ongoing notification with two tap targets built from custom RemoteViews layouts: one
 * opens CaptureActivity for scanning, and the other sends a broadcast with a fixed action.
 * showBarcodeAndDoorNotification creates the low-importance channel on O and later before posting.
 * createBarcodeAndDoorNotification wires the intents from getBarcodeIntent and getDoorIntent into
 * the views.
 */
package com.dornemex.re.housekeeper.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.module.zxing.com.hctforgreen.greenservice.CaptureActivity;

public class NotificationUtils {
    private static final String CHANNEL_ID = "barcode_and_door";

    //带扫码和iMiaodou两个入口的通知栏通知
    public static void showBarcodeAndDoorNotification(Activity activity) {
        NotificationManager manager =
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    activity.getApplicationInfo().loadLabel(activity.getPackageManager()),
                    NotificationManager.IMPORTANCE_LOW));
        }
        // The fixed ID 1102 means that calling this again replaces the existing notification
        // rather than adding a second one.
        manager.notify(1102, createBarcodeAndDoorNotification(activity));
    }

    private static Notification createBarcodeAndDoorNotification(Activity activity) {
        Notification notification;
        RemoteViews rvBig =
                new RemoteViews(activity.getPackageName(), R.layout.layout_barcode_and_imiaodou_bigsize);
        RemoteViews rvSmall =
                new RemoteViews(activity.getPackageName(), R.layout.layout_barcode_and_imiaodou_smallsize);

        Intent intent = getBarcodeIntent(activity);
        PendingIntent pendingIntentCamera =
                PendingIntent.getActivity(activity, 23, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        rvBig.setOnClickPendingIntent(R.id.tv_barcode, pendingIntentCamera);
        rvSmall.setOnClickPendingIntent(R.id.tv_barcode, pendingIntentCamera);

        Intent intentDoor = getDoorIntent(activity);
        PendingIntent pendingIntentDoor =
                PendingIntent.getBroadcast(activity, 0, intentDoor, 0);
        rvBig.setOnClickPendingIntent(R.id.lyt_door, pendingIntentDoor);
        rvSmall.setOnClickPendingIntent(R.id.lyt_door, pendingIntentDoor);


        // Below O the notification is filled in through its public fields; on O and later it is
        // replaced by a builder-made one so it can carry CHANNEL_ID.
        notification = new android.app.Notification();
        notification.icon = R.drawable.ic_launcher;
        notification.flags |= android.app.Notification.FLAG_ONGOING_EVENT;
        notification.contentView = rvSmall;
        notification.contentIntent = pendingIntentDoor;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = new Notification.Builder(activity, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setOngoing(true)
                    .setCustomContentView(rvSmall)
                    .setContentIntent(pendingIntentDoor)
                    .build();
        }

        return notification;
    }

    public static Intent getBarcodeIntent(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, CaptureActivity.class);
        //标识是从通知栏进入
        intent.putExtra("setBroadcast", true);
        //标识需要处理刘海屏
        intent.putExtra("dealCutScreen", true);
        return intent;
    }

    public static Intent getDoorIntent(Activity activity) {
        Intent intentDoor = new Intent();
        // The intent has only an action and no target component, so it reaches whatever receivers
        // are registered for this action string.
        intentDoor.setAction("target.for.user.key.activity.by.housekeeper");
        return intentDoor;
    }
}
