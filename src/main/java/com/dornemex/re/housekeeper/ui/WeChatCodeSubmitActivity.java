/*
 * Submits a pay barcode passed in through the Intent and shows its upload state. onCreate reads
 * the "code" extra, sets up the back button and title, and calls payBarCode. payBarCode shows a
 * loading layout, sends the request on a background thread and posts the outcome to a Handler on
 * the UI thread. On reported success it shows a toast and finishes. On a failed result or a
 * network error it shows a reload layout whose button runs the whole upload again with the same
 * code.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.NetResult;

public class WeChatCodeSubmitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_code_submit);

        // getStringExtra returns null when the extra is missing, and that null is passed on
        // unchanged to the upload.
        final String code = getIntent().getStringExtra("code");
        initTitleButtonBar();
        initWindow(code);
    }

    private void initTitleButtonBar() {
        View btnBack = this.findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WeChatCodeSubmitActivity.this.finish();
            }
        });
        TextView tv = (TextView) this.findViewById(R.id.tv_title);
        tv.setText(this.getString(R.string.wechat_pay_barcode_upload_title));
    }

    /**
     * The code is held only in the parameters and closures of payBarCode, so the retry button can
     * resend it without any field.
     */
    private void initWindow(final String code){
        this.payBarCode(code);
    }

    public void payBarCode(final String code) {
        final LinearLayout loadLyt = (LinearLayout) this.findViewById(R.id.lyt_default_load);
        final LinearLayout reloadLyt = (LinearLayout) this.findViewById(R.id.lyt_default_reload);
        Button reloadBtn = (Button) this.findViewById(R.id.btn_default_reload);
        TextView loadTv = (TextView) this.findViewById(R.id.tv_default_load);
        // Created while running on the UI thread (from onCreate or the retry click), so
        // handleMessage runs there and may touch the views captured below. Each call builds a new
        // handler bound to those same views.
        final Handler handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                loadLyt.setVisibility(View.GONE);
                NetResult result = new NetResult();
                // The worker thread sets what to 0 or to result.status, and the case for 2 also
                // reads msg.obj. Any other what value only hides the loading layout.
                switch (msg.what) {
                    case 2:
                        result = (NetResult) msg.obj;
                        BaseEntity.ResultEntity resultEntity = (BaseEntity.ResultEntity) result.data;
                        // Only the exact string "true" counts as success. Any other value shows
                        // the reload layout with no toast, so the user can retry.
                        if (resultEntity.success.equals("true")) {
                            reloadLyt.setVisibility(View.GONE);
                            Toast.makeText(WeChatCodeSubmitActivity.this,
                                    WeChatCodeSubmitActivity.this.getString(R.string.uploading_success_hint),
                                    Toast.LENGTH_SHORT).show();
                            /**
                             * 关闭当前activity
                             */
                            WeChatCodeSubmitActivity.this.finish();
                        } else {
                            reloadLyt.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 0:
                        reloadLyt.setVisibility(View.VISIBLE);
                        Toast.makeText(WeChatCodeSubmitActivity.this,
                                WeChatCodeSubmitActivity.this.getString(R.string.net_error_hint),
                                Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
        loadTv.setText(this.getString(R.string.wechat_pay_barcode_upload_hint));
        reloadBtn.setText(this.getString(R.string.re_uploading_hint));
        // A retry re-enters payBarCode, which builds a new handler and starts a new thread for
        // every tap.
        reloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payBarCode(code);
            }
        });

        // Loading is shown and reload hidden before the thread starts, so the user cannot press
        // reload while this request is still running.
        loadLyt.setVisibility(View.VISIBLE);
        reloadLyt.setVisibility(View.GONE);
        new Thread() {
            public void run() {
                // A new Message has what 0, so if creating the controller or the call throws, the
                // message still goes out with what 0 and the handler takes the network-error
                // branch.
                Message msg = new Message();
                try {
                    NetController controller = new NetController(WeChatCodeSubmitActivity.this);
                    NetResult result = controller.payBarCode(code);
                    if (result.status == ConstantUtil.STATUS_SUCCESS) {
                        msg.what = result.status;
                        msg.obj = result;
                    } else {
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent in every case, including after an exception, so the loading layout is
                // always hidden once the request ends.
                handler.sendMessage(msg);
            }
        }.start();
    }
}
