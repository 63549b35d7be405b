// Stand-in for the unpublished Xiaomi push SDK (com.xiaomi.mipush.sdk): only the members this app calls.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Plain stand-in for the push service's receiver: there is no push service, so the callbacks run
 * only for these broadcasts (e.g. sent by a test or a debug tool):
 * {@link #ACTION_COMMAND_RESULT} / {@link #ACTION_REGISTER_RESULT} with the extras
 * {@link #EXTRA_COMMAND}, {@link #EXTRA_COMMAND_ARGUMENTS} (string list) and
 * {@link #EXTRA_RESULT_CODE} (long); {@link #ACTION_PASS_THROUGH_MESSAGE},
 * {@link #ACTION_NOTIFICATION_ARRIVED} and {@link #ACTION_NOTIFICATION_CLICKED}.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_COMMAND_RESULT = "com.xiaomi.mipush.action.COMMAND_RESULT";
    public static final String ACTION_REGISTER_RESULT = "com.xiaomi.mipush.action.REGISTER_RESULT";
    public static final String ACTION_PASS_THROUGH_MESSAGE = "com.xiaomi.mipush.action.PASS_THROUGH_MESSAGE";
    public static final String ACTION_NOTIFICATION_ARRIVED = "com.xiaomi.mipush.action.NOTIFICATION_ARRIVED";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.xiaomi.mipush.action.NOTIFICATION_CLICKED";
    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_COMMAND_ARGUMENTS = "commandArguments";
    public static final String EXTRA_RESULT_CODE = "resultCode";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_COMMAND_RESULT.equals(action)) {
            onCommandResult(context, commandMessageOf(intent));
        } else if (ACTION_REGISTER_RESULT.equals(action)) {
            onReceiveRegisterResult(context, commandMessageOf(intent));
        } else if (ACTION_PASS_THROUGH_MESSAGE.equals(action)) {
            // The message given here is always empty. In the Xiaomi SDK it carries the pushed
            // content, so code that reads it gets nothing from this stub.
            onReceivePassThroughMessage(context, new MiPushMessage());
        } else if (ACTION_NOTIFICATION_ARRIVED.equals(action)) {
            onNotificationMessageArrived(context, new MiPushMessage());
        } else if (ACTION_NOTIFICATION_CLICKED.equals(action)) {
            onNotificationMessageClicked(context, new MiPushMessage());
        }
    }

    private static MiPushCommandMessage commandMessageOf(Intent intent) {
        ArrayList<String> arguments = intent.getStringArrayListExtra(EXTRA_COMMAND_ARGUMENTS);
        return new MiPushCommandMessage(intent.getStringExtra(EXTRA_COMMAND), arguments,
                intent.getLongExtra(EXTRA_RESULT_CODE, -1L));
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
