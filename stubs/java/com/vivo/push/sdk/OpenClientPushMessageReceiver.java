// Stand-in for the unpublished vivo push SDK (com.vivo.push): only the members this app calls.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.push.model.UPSNotificationMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain stand-in for the push service's receiver: there is no push service, so the callbacks run
 * only for these broadcasts (e.g. sent by a test or a debug tool):
 * {@link #ACTION_RECEIVE_REG_ID} with extra {@link #EXTRA_REG_ID} to {@link #onReceiveRegId};
 * {@link #ACTION_NOTIFICATION_CLICKED}, whose string extras become the message's parameters, to
 * {@link #onNotificationMessageClicked}.
 */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_REG_ID = "com.vivo.push.action.RECEIVE_REG_ID";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.vivo.push.action.NOTIFICATION_CLICKED";
    public static final String EXTRA_REG_ID = "regId";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_RECEIVE_REG_ID.equals(action)) {
            onReceiveRegId(context, intent.getStringExtra(EXTRA_REG_ID));
        } else if (ACTION_NOTIFICATION_CLICKED.equals(action)) {
            UPSNotificationMessage message = new UPSNotificationMessage();
            Map<String, String> params = new HashMap<>();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    if (value instanceof String) {
                        params.put(key, (String) value);
                    }
                }
            }
            message.setParams(params);
            onNotificationMessageClicked(context, message);
        }
    }

    public abstract void onNotificationMessageClicked(Context context, UPSNotificationMessage msg);

    public abstract void onReceiveRegId(Context context, String regId);
}
