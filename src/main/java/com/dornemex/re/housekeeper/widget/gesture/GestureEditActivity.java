/*
 * Builds a title-less screen in code with a tip line and a lock pad, and runs a two-step setup.
 * The first valid drawing is kept. A matching second drawing finishes with RESULT_OK and the
 * pattern in the GESTURE_PASSWORD extra. Each digit in the password string is one pad point, so
 * its length is the number of points joined.
 */
package com.dornemex.re.housekeeper.widget.gesture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 设置手势密码：连续两次画出相同且至少连接4个点的手势后，
 * 以"GESTURE_PASSWORD"返回给调用方保存
 */
public class GestureEditActivity extends Activity {

    /** 手势至少连接的点数 */
    public static final int MIN_POINT_COUNT = 4;

    private TextView mTipTv;
    private GestureLockView mLockView;
    /**
     * The first accepted drawing; null means the user is still on the first step.
     */
    private String mFirstPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        // 32 dp in pixels, used for the padding and for the gap above the pad.
        int padding = (int) (getResources().getDisplayMetrics().density * 32);
        root.setPadding(padding, padding, padding, padding);

        mTipTv = new TextView(this);
        mTipTv.setGravity(Gravity.CENTER);
        mTipTv.setTextSize(16);
        mTipTv.setText("绘制解锁图案");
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
        // e.g. "012" joins only three points, so it is rejected and mFirstPassword is left
        // unchanged.
        if (password.length() < MIN_POINT_COUNT) {
            mTipTv.setTextColor(Color.parseColor("#F25B4B"));
            mTipTv.setText("最少连接" + MIN_POINT_COUNT + "个点，请重新输入");
            mLockView.clear(true);
            return;
        }
        if (mFirstPassword == null) {
            mFirstPassword = password;
            mTipTv.setTextColor(Color.BLACK);
            mTipTv.setText("再次绘制解锁图案");
            // false clears the trail at once so the confirmation drawing starts on an empty pad.
            mLockView.clear(false);
        } else if (mFirstPassword.equals(password)) {
            Intent intent = new Intent();
            intent.putExtra("GESTURE_PASSWORD", password);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // A mismatch sends the user back to the first step rather than retrying only the
            // second.
            mFirstPassword = null;
            mTipTv.setTextColor(Color.parseColor("#F25B4B"));
            mTipTv.setText("与上一次绘制不一致，请重新绘制");
            mLockView.clear(true);
        }
    }
}
