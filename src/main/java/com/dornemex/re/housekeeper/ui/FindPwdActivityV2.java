/*
 * Lets a user reset a password by phone: the number is the selected dialling code plus the typed
 * digits, a verification code is requested for it, and the code is then submitted with a new
 * password. Each network call runs on a new Thread and posts one Message to a Handler created on
 * the UI thread; that Handler re-enables the button, hides the progress bar and shows a toast.
 * Submitting first waits for PublicKeyUtil to report what 2 before findPwd runs. The dialling-code
 * label is set up in onCreate and refreshed when request 24 returns RESULT_OK. A successful reset
 * finishes with RESULT_OK.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.IDD_DiallingCodeUtil;
import com.dornemex.re.housekeeper.utils.KeyboardUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.PublicKeyUtil;
import com.dornemex.re.housekeeper.utils.TimeCount;

/**
 * UI:找回密码
 */
public class FindPwdActivityV2 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);
        initTitleButtonBar();
        initWindow();
        // IDD_DiallingCodeUtil prepares the dialling-code TextView here; both click handlers later
        // read the code back from this same view.
        TextView idd_Dialling_CodeTv = (TextView) findViewById(R.id.tv_idd_dialling_code);
        IDD_DiallingCodeUtil idd_diallingCodeUtil = new IDD_DiallingCodeUtil();
        idd_diallingCodeUtil.initIDD_DiallingCodeTv(this,idd_Dialling_CodeTv);
    }

    private void initTitleButtonBar() {
        LinearLayout titleBgLy = (LinearLayout) findViewById(R.id.lyt_title_bar_bg);
        titleBgLy.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        View backBtn = findViewById(R.id.btn_back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindPwdActivityV2.this.finish();
            }
        });

        // When the extra bFromUserSafeCenterActivity is true the centre title is replaced;
        // otherwise the layout's own title stays.
        boolean isFromUserSafeCenterActivity = getIntent().getBooleanExtra("bFromUserSafeCenterActivity", false);
        if(isFromUserSafeCenterActivity){
            TextView centerTitleTv = (TextView) findViewById(R.id.tv_center_title);
            centerTitleTv.setText(getString(R.string.find_pwd_tips_type_3));
        }
    }


    private void initWindow() {
        // The three inputs are final so the click listeners below can read their current text at
        // click time.
        final EditText mobileEt = (EditText) findViewById(R.id.et_mobile);
        final EditText pwdEt = (EditText) findViewById(R.id.et_password);
        final EditText regesterCodeEt = (EditText) findViewById(R.id.et_register_code);

        findViewById(R.id.btn_get_regester_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView idd_Dialling_CodeTv = (TextView) findViewById(R.id.tv_idd_dialling_code);
                // The dialling code is read again on every click, so a code picked after the
                // screen opened is used.
                String iddDiallingCode = IDD_DiallingCodeUtil.getIDD_DiallingCode(FindPwdActivityV2.this,idd_Dialling_CodeTv);
                final String sMobile = iddDiallingCode + mobileEt.getText().toString().trim();
                // The code is prepended before this test, so the check applies to the combined
                // string, which is rejected when it is empty or ends with "-".
                if (sMobile.equals("") || sMobile.endsWith("-")) {
                    Toast.makeText(FindPwdActivityV2.this, getString(R.string.can_not_null_header) + getString(R.string.register_mobile), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The keyboard is hidden first. Then a TimeCount of 60000 ms with 1000 ms steps is
                // started on the pressed button before sendCode is called, so it starts whatever
                // the request's outcome.
                KeyboardUtil.hideSoftKeyboard(v);
                //按钮定时
                new TimeCount(60000L, 1000L, (Button)v, FindPwdActivityV2.this, FindPwdActivityV2.this.getString(R.string.get_register_code)).start();

                //发送验证码
                sendCode(v, sMobile);
            }
        });

        findViewById(R.id.btn_do_find_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                TextView idd_Dialling_CodeTv = (TextView) findViewById(R.id.tv_idd_dialling_code);
                String iddDiallingCode = IDD_DiallingCodeUtil.getIDD_DiallingCode(FindPwdActivityV2.this,idd_Dialling_CodeTv);
                final String sMobile = iddDiallingCode + mobileEt.getText().toString().trim();
                final String sPwd = pwdEt.getText().toString().trim();
                final String sCode = regesterCodeEt.getText().toString().trim();

                // The checks run in the order mobile, code, password, and only the first failure
                // is shown before returning.
                if (sMobile.equals("") || sMobile.endsWith("-")) {
                    Toast.makeText(FindPwdActivityV2.this, getString(R.string.can_not_null_header) + getString(R.string.register_mobile), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (sCode.equals("")) {
                    Toast.makeText(FindPwdActivityV2.this, getString(R.string.can_not_null_header) + getString(R.string.register_code), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (sPwd.equals("")) {
                    Toast.makeText(FindPwdActivityV2.this, getString(R.string.can_not_null_header) + getString(R.string.login_password), Toast.LENGTH_SHORT).show();
                    return;
                }

                KeyboardUtil.hideSoftKeyboard(v);

                // A new Handler is made on each click and PublicKeyUtil signals through it. Only
                // what 2 leads to findPwd, so any other message does nothing and no reset is sent.
                Handler mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 2: public key ready
                        if(msg.what == 2){
                            findPwd(v, sMobile, sPwd, sCode);
                        }
                    }
                };
                PublicKeyUtil.initPublicKeyV2(FindPwdActivityV2.this, mHandler);//初始化公钥


            }
        });
    }

    /*
     * 方法：找回密码
     */
    private void findPwd(final View submitBtn, final String mobile, final String pwd, final String code) {
        // findPwd shows its own progress bar and blocks the submit button. It calls
        // NetController.findPwd off the UI thread and turns the outcome into a single Message for
        // the handler below.
        final ProgressBar loadPb = (ProgressBar) findViewById(R.id.pb_do_find_pwd);
        // The button stays unclickable until the handler receives a message, which blocks a second
        // submission. The worker sends its message after the try block, so it is also sent when an
        // Exception was caught.
        submitBtn.setClickable(false);
        loadPb.setVisibility(View.VISIBLE);
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                submitBtn.setClickable(true);
                loadPb.setVisibility(View.GONE);
                NetResult result = new NetResult();
                switch (msg.what) {
                    case 0:
                        Toast.makeText(FindPwdActivityV2.this, FindPwdActivityV2.this.getString(R.string.net_error_hint), Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        result = (NetResult) msg.obj;
                        BaseEntity.ResultEntity resultEntity = (BaseEntity.ResultEntity) result.data;


                        // A server code of "1" means the reset succeeded; any other code shows the
                        // server's msg text as the toast.
                        if (resultEntity.code.equals("1")) {
                            Toast.makeText(FindPwdActivityV2.this, getString(R.string.reset_password_success), Toast.LENGTH_SHORT).show();

                            // RESULT_OK tells the calling activity that the password was changed,
                            // and it is set before this screen closes.
                            setResult(RESULT_OK);
                            FindPwdActivityV2.this.finish();
                        } else {
                            Toast.makeText(FindPwdActivityV2.this, resultEntity.msg, Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        };


        new Thread() {
            @Override
            public void run() {
                // A new Message has what 0. If findPwd throws, the message still goes out with
                // what 0 and the handler shows the network-error toast.
                final Message msg = new Message();

                try {
                    NetController netController = new NetController(FindPwdActivityV2.this);


                    NetResult result = netController.findPwd(mobile, pwd, code);
                    // Only a successful status carries the NetResult in obj; any other status is
                    // mapped to what 0, the network-error case.
                    if (result.status == ConstantUtil.STATUS_SUCCESS) {
                        msg.what = result.status;
                        msg.obj = result;
                    } else {
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /*
     * 方法：发送验证码
     */
    private void sendCode(final View loginInBtn, final String mobile) {
        // sendCode follows the same thread-and-handler pattern as findPwd, but on success it only
        // shows a toast and keeps the screen open.
        final ProgressBar loadPb = (ProgressBar) findViewById(R.id.pb_get_regester_code);
        loginInBtn.setClickable(false);
        loadPb.setVisibility(View.VISIBLE);
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                loginInBtn.setClickable(true);
                loadPb.setVisibility(View.GONE);
                NetResult result = new NetResult();
                switch (msg.what) {
                    case 0:
                        Toast.makeText(FindPwdActivityV2.this, FindPwdActivityV2.this.getString(R.string.net_error_hint), Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        result = (NetResult) msg.obj;
                        BaseEntity.ResultEntity resultEntity = (BaseEntity.ResultEntity) result.data;


                        // Code "1" confirms the send; otherwise the server's msg is shown.
                        if (resultEntity.code.equals("1")) {
                            Toast.makeText(FindPwdActivityV2.this, FindPwdActivityV2.this.getString(R.string.send_success_hint), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(FindPwdActivityV2.this, resultEntity.msg, Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        };


        new Thread() {
            @Override
            public void run() {
                final Message msg = new Message();

                try {
                    NetController netController = new NetController(FindPwdActivityV2.this);


                    NetResult result = netController.sendPhoneVcode(mobile, "2");

                    if (result.status == ConstantUtil.STATUS_SUCCESS) {
                        msg.what = result.status;
                        msg.obj = result;
                    } else {
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    // As in findPwd, a caught exception leaves what at 0, which the handler
                    // reports as a network error.
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }.start();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 24 is handled. The returned Intent is handed to
        // dealIDD_DiallingCode to update the dialling-code label, and every other result is
        // ignored.
        switch (resultCode){
            case RESULT_OK:
                switch (requestCode){
                    case 24:
                        TextView idd_Dialling_CodeTv = (TextView) findViewById(R.id.tv_idd_dialling_code);
                        IDD_DiallingCodeUtil idd_diallingCodeUtil = new IDD_DiallingCodeUtil();
                        idd_diallingCodeUtil.dealIDD_DiallingCode(data,idd_Dialling_CodeTv);
                        break;
                }
                break;
        }
    }
}
