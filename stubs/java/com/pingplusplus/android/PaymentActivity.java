// Stand-in for the unpublished Ping++ SDK (com.pingplusplus.android): only the members this app calls.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payment screen. No payment channel is reachable, so nothing is ever paid: a charge that is
 * not a JSON object is answered at once with "fail"; otherwise the screen says that no channel is
 * available and leaving it (its button or Back) answers "cancel". The answer is in the result's
 * extras "pay_result", "error_msg" and "extra_msg".
 */
public class PaymentActivity extends Activity {
    static final String EXTRA_CHARGE = "com.pingplusplus.android.charge";
    private static final String EXTRA_PAY_RESULT = "pay_result";
    private static final String EXTRA_ERROR_MSG = "error_msg";
    private static final String EXTRA_EXTRA_MSG = "extra_msg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String charge = getIntent().getStringExtra(EXTRA_CHARGE);
        try {
            new JSONObject(charge == null ? "" : charge);
        } catch (JSONException e) {
            finishWithResult("fail", "invalid_charge", e.getMessage());
            return;
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView messageView = new TextView(this);
        messageView.setText("当前没有可用的支付渠道");
        messageView.setGravity(Gravity.CENTER);
        layout.addView(messageView);
        Button cancelButton = new Button(this);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        layout.addView(cancelButton);
        setContentView(layout);
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    private void cancel() {
        finishWithResult("cancel", "user_cancelled", "");
    }

    private void finishWithResult(String payResult, String errorMessage, String extraMessage) {
        Intent data = new Intent();
        data.putExtra(EXTRA_PAY_RESULT, payResult);
        data.putExtra(EXTRA_ERROR_MSG, errorMessage);
        data.putExtra(EXTRA_EXTRA_MSG, extraMessage);
        setResult(RESULT_OK, data);
        finish();
    }
}
