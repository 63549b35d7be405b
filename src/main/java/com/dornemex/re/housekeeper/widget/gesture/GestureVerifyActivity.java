/*
 * Shows the same lock pad as the setup screen and compares each drawing with the value from
 * LoginStoreUtil.getGesturePassword. A match finishes with RESULT_OK. Any other drawing shows an
 * error and waits for the next drawing.
 */
package com.dornemex.re.housekeeper.widget.gesture;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

/**
 * 验证手势密码：画出的手势与已保存的相同时返回RESULT_OK
 */
public class GestureVerifyActivity extends Activity {

    private TextView mTipTv;
    private GestureLockView mLockView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = (int) (getResources().getDisplayMetrics().density * 32);
        root.setPadding(padding, padding, padding, padding);

        mTipTv = new TextView(this);
        mTipTv.setGravity(Gravity.CENTER);
        mTipTv.setTextSize(16);
        mTipTv.setText("请绘制解锁图案");
        root.addView(mTipTv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mLockView = new GestureLockView(this);
        LinearLayout.LayoutParams lockParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lockParams.topMargin = padding;
        root.addView(mLockView, lockParams);
        setContentView(root);

        mLockView.setOnGestureFinishListener(new GestureLockView.OnGestureFinishListener() {
            @Override
            public void onGestureFinish(String password) {
                onGesture(password);
            }
        });
    }

    void onGesture(String password) {
        // The drawn string is never null, so a null saved value simply fails the match.
        if (password.equals(LoginStoreUtil.getGesturePassword(this))) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        // The error trail stays drawn until the next touch starts a new drawing.
        mTipTv.setTextColor(Color.parseColor("#F25B4B"));
        mTipTv.setText("密码错误，请重新绘制");
        mLockView.clear(true);
    }
}
