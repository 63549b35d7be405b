/*
 * Counts down on a button. On each tick the button is unclickable and shows the remaining seconds;
 * when time runs out it becomes clickable again and shows the finish text. start() must be called
 * to begin.
 */
package com.dornemex.re.housekeeper.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

import com.dornemex.re.housekeeper.R;

/**
 * 定时工具类
 */
public class TimeCount extends CountDownTimer {
    private Button submitBtn;
    private Activity mActivity;

    private String finishTip = "";

    public TimeCount(long millisInFuture, long countDownInterval, Button submitBtn, Activity activity, String finishTips) {
        super(millisInFuture, countDownInterval);
        this.submitBtn = submitBtn;
        this.mActivity = activity;
        this.finishTip = finishTips;
    }

    /**
     * 倒计时结束
     *
     * @see CountDownTimer#onFinish()
     */
    @Override
    public void onFinish() {
        submitBtn.setText(finishTip);
        submitBtn.setClickable(true); //重新获得点击
    }

    @Override
    public void onTick(long millisUntilFinished) {
        //不可点击
        submitBtn.setClickable(false);
        // Integer division truncates, so 59 800 ms remaining shows 59 followed by the hint string.
        submitBtn.setText(millisUntilFinished / 1000 + mActivity.getString(R.string.get_code_time_count_hint));
    }

}
