/*
 * Hides the loading-result tip bar once the CountDownTimer runs out. Ticks do nothing, so only the
 * total time matters.
 */
package com.dornemex.re.housekeeper.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;

import com.dornemex.re.housekeeper.R;

/**
 * 顶部"加载成功/失败"提示条，计时结束后隐藏
 */
public class LoadingTipsFinishTimer extends CountDownTimer {

    private Activity mActivity;

    public LoadingTipsFinishTimer(long millisInFuture, long countDownInterval, Activity activity) {
        super(millisInFuture, countDownInterval);
        mActivity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // The bar is looked up at finish time, so an activity whose layout lacks it is left
        // untouched.
        View tipsV = mActivity.findViewById(R.id.lyt_loading_tips);
        if (tipsV != null) {
            tipsV.setVisibility(View.GONE);
        }
    }
}
