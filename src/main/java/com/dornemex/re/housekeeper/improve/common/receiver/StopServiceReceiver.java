/*
 * A broadcast receiver with a public no-argument constructor, which lets the system create it by
 * reflection; its onReceive takes no action for any broadcast.
 */
package com.dornemex.re.housekeeper.improve.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 停止Service的Receiver
 *
 */
public class StopServiceReceiver extends BroadcastReceiver {
    public StopServiceReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
