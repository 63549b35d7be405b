// Stand-in for the unpublished HMS push 2.x SDK (com.huawei.hms.support.api.push): only the members this app calls.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Plain stand-in for the push service's receiver: there is no push service, so the callbacks run
 * only for the broadcasts below (e.g. sent by a test or a debug tool).
 * <ul>
 * <li>{@link #ACTION_TOKEN}: extra {@link #EXTRA_TOKEN} to {@link #onToken};</li>
 * <li>{@link #ACTION_PUSH_MESSAGE}: extra {@link #EXTRA_MESSAGE} (byte[]) to both {@code onPushMsg};</li>
 * <li>{@link #ACTION_EVENT}: extra {@link #EXTRA_EVENT} (an {@link Event} name) to {@link #onEvent};</li>
 * <li>{@link #ACTION_PUSH_STATE}: extra {@link #EXTRA_PUSH_STATE} to {@link #onPushState}.</li>
 * </ul>
 * The other extras are handed on as the callbacks' Bundle.
 */
public class PushReceiver extends BroadcastReceiver {
    public static final String ACTION_TOKEN = "com.huawei.hms.support.api.push.action.TOKEN";
    public static final String ACTION_PUSH_MESSAGE = "com.huawei.hms.support.api.push.action.PUSH_MESSAGE";
    public static final String ACTION_EVENT = "com.huawei.hms.support.api.push.action.EVENT";
    public static final String ACTION_PUSH_STATE = "com.huawei.hms.support.api.push.action.PUSH_STATE";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_EVENT = "event";
    public static final String EXTRA_PUSH_STATE = "pushState";

    public enum Event {
        NOTIFICATION_OPENED,
        NOTIFICATION_CLICK_BTN
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        if (ACTION_TOKEN.equals(action)) {
            onToken(context, extras.getString(EXTRA_TOKEN), extras);
        } else if (ACTION_PUSH_MESSAGE.equals(action)) {
            byte[] message = extras.getByteArray(EXTRA_MESSAGE);
            if (!onPushMsg(context, message, extras)) {
                onPushMsg(context, message, extras.getString(EXTRA_TOKEN));
            }
        } else if (ACTION_EVENT.equals(action)) {
            String event = extras.getString(EXTRA_EVENT);
            if (event != null) {
                onEvent(context, Event.valueOf(event), extras);
            }
        } else if (ACTION_PUSH_STATE.equals(action)) {
            onPushState(context, extras.getBoolean(EXTRA_PUSH_STATE));
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    /**
     * @return true when the message was handled here, so the older form is not called
     */
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onPushMsg(Context context, byte[] msg, String token) {
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onPushState(Context context, boolean pushState) {
    }
}
