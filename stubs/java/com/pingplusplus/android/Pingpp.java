// Stand-in for the unpublished Ping++ SDK (com.pingplusplus.android): only the members this app calls.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

/**
 * Payment stand-in that never pays: the payment screen answers the calling activity with
 * "pay_result" "fail" or "cancel" (see {@link PaymentActivity}).
 */
public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 0x3e8;

    /**
     * Opens the payment screen for the charge (JSON); the answer comes to the activity's
     * onActivityResult under {@link #REQUEST_CODE_PAYMENT}.
     */
    public static void createPayment(Activity activity, String charge) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_CHARGE, charge);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
