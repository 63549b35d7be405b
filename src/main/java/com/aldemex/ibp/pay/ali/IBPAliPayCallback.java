/*
 * Handler that passes each message to IBPAliPayHelper.handleMsg on the Looper thread it was
 * created on. It holds the helper weakly, so messages for a helper that has been collected are
 * dropped.
 */
package com.aldemex.ibp.pay.ali;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class IBPAliPayCallback extends Handler {
    final WeakReference<IBPAliPayHelper> weakReference;

    public IBPAliPayCallback(IBPAliPayHelper activity) {
        this.weakReference = new WeakReference<IBPAliPayHelper>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        IBPAliPayHelper activity = this.weakReference.get();
        if (activity != null) {
            activity.handleMsg(msg);
        }
    }
}
