// Stand-in for the unpublished Meizu push SDK (com.meizu.cloud.pushsdk): only the members this app calls.
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * Plain stand-in for the push service's receiver: there is no push service, so the callbacks run
 * only for these broadcasts (e.g. sent by a test or a debug tool):
 * {@link #ACTION_REGISTER_STATUS} with extra {@link #EXTRA_PUSH_ID} to {@link #onRegisterStatus};
 * {@link #ACTION_MESSAGE} with extra {@link #EXTRA_MESSAGE} to {@link #onMessage};
 * {@link #ACTION_NOTIFICATION_ARRIVED} / {@link #ACTION_NOTIFICATION_CLICKED} with the extras
 * {@link #EXTRA_TITLE}, {@link #EXTRA_CONTENT}, {@link #EXTRA_TASK_ID},
 * {@link #EXTRA_SELF_DEFINE_CONTENT} and {@link #EXTRA_NOTIFY_ID} to the notification callbacks.
 */
public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_REGISTER_STATUS = "com.meizu.cloud.pushsdk.action.REGISTER_STATUS";
    public static final String ACTION_MESSAGE = "com.meizu.cloud.pushsdk.action.MESSAGE";
    public static final String ACTION_NOTIFICATION_ARRIVED = "com.meizu.cloud.pushsdk.action.NOTIFICATION_ARRIVED";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.meizu.cloud.pushsdk.action.NOTIFICATION_CLICKED";
    public static final String EXTRA_PUSH_ID = "pushId";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_TASK_ID = "taskId";
    public static final String EXTRA_SELF_DEFINE_CONTENT = "selfDefineContent";
    public static final String EXTRA_NOTIFY_ID = "notifyId";

    @Override
    public void onReceive(Context context, Intent intent) {
        // onReceive never calls onRegister, onUnRegister, onPushStatus, onUnRegisterStatus,
        // onSubTagsStatus, onSubAliasStatus or onNotificationDeleted. The SDK calls these when the
        // push service reports those results, so here they only run if the app calls them itself.
        String action = intent.getAction();
        if (ACTION_REGISTER_STATUS.equals(action)) {
            onRegisterStatus(context, new RegisterStatus(intent.getStringExtra(EXTRA_PUSH_ID)));
        } else if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra(EXTRA_MESSAGE));
        } else if (ACTION_NOTIFICATION_ARRIVED.equals(action)) {
            onNotificationArrived(context, messageOf(intent));
        } else if (ACTION_NOTIFICATION_CLICKED.equals(action)) {
            onNotificationClicked(context, messageOf(intent));
        }
    }

    private static MzPushMessage messageOf(Intent intent) {
        return new MzPushMessage(intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_CONTENT),
                intent.getStringExtra(EXTRA_TASK_ID), intent.getStringExtra(EXTRA_SELF_DEFINE_CONTENT),
                intent.getIntExtra(EXTRA_NOTIFY_ID, 0));
    }

    @Deprecated
    public abstract void onRegister(Context context, String pushId);

    @Deprecated
    public abstract void onUnRegister(Context context, boolean success);

    public abstract void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus);

    public abstract void onRegisterStatus(Context context, RegisterStatus registerStatus);

    public abstract void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus);

    public abstract void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus);

    public abstract void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus);

    public void onMessage(Context context, String message) {
    }

    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
    }

    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
    }

    public void onNotificationDeleted(Context context, MzPushMessage mzPushMessage) {
    }
}
