/*
 * Once per timer tick, lowers the order's remaining seconds in the presenter's payParams by one,
 * never below zero, and posts the formatted time to the view. On reaching zero it cancels and
 * clears the presenter's timer and disables the pay button.
 */
package com.aldemex.weexframe.pay.cash.mvp;

import java.util.TimerTask;

class PayCountdownTask extends TimerTask {
    final PayPresenterImpl presenter;

    PayCountdownTask(PayPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        //剩余秒数
        final int expireTimeValue = Math.max(0, presenter.payParams.getExpireTimeSeconds() - 1);
        //计算倒计时是否结束
        final boolean isEnd = expireTimeValue == 0;
        //显示的剩余时间
        String time;
        if (isEnd) {
            //取消计时器
            presenter.timer.cancel();
            presenter.timer = null;
            time = "00:00:00";
        } else {
            time = presenter.getDisplayTime(expireTimeValue);
        }

        presenter.payParams.setExpireTimeSeconds(expireTimeValue);
        if (presenter.activityWeakReference.get() != null) {
            // This runs on the Timer thread, so view work is posted to the UI thread, and the view
            // is checked again there because it may be gone by then.
            presenter.activityWeakReference.get().runOnUiThread(() -> {
                if (presenter.getView() != null) {
                    presenter.getView().updatePayTimeLeft(time);
                    if (isEnd) {
                        presenter.getView().disablePayButton();
                    }
                }
            });
        }
    }
}
