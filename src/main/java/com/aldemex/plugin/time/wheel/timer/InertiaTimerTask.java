/*
 * Runs one step of a wheel fling per timer tick. The first tick caps the starting velocity at 2000
 * in either direction. Each tick moves the WheelView's total scroll by a hundredth of the current
 * velocity, cuts 20 off the speed and posts WHAT_INVALIDATE_LOOP_VIEW to the view's handler. On a
 * non-looping wheel, reaching the first or last item pins the scroll and turns the velocity into a
 * small 40 bounce. Once the speed is 20 or less, the task calls cancelFuture and posts
 * WHAT_SMOOTH_SCROLL.
 */
package com.aldemex.plugin.time.wheel.timer;

import com.aldemex.plugin.time.wheel.view.WheelView;

import java.util.TimerTask;

/**
 * InertiaTimerTask
 * 惯性任务
 */
public final class InertiaTimerTask extends TimerTask {

    private final float mFirstVelocityY;
    private final WheelView mWheelView;

    /**
     * 当前速度
     */
    private float mCurrentVelocityY = Integer.MAX_VALUE;

    /**
     * 构造函数
     *
     * @param wheelView 滚轮view
     * @param velocityY 初始化速度
     */
    public InertiaTimerTask(WheelView wheelView, float velocityY) {
        super();
        this.mWheelView = wheelView;
        this.mFirstVelocityY = velocityY;
    }

    @Override
    public final void run() {
        // Integer.MAX_VALUE means the first tick has not run yet, so the start velocity is clamped
        // only once: 3500 becomes 2000, -3500 becomes -2000, and 1200 stays 1200.
        if (mCurrentVelocityY == Integer.MAX_VALUE) {
            float maxVelocity = 2000F;
            if (Math.abs(mFirstVelocityY) > maxVelocity) {
                if (mFirstVelocityY > 0.0F) {
                    mCurrentVelocityY = maxVelocity;
                } else {
                    mCurrentVelocityY = -maxVelocity;
                }
            } else {
                mCurrentVelocityY = mFirstVelocityY;
            }
        }
        // Below 20 per tick the fling ends. Further ticks are cancelled and WHAT_SMOOTH_SCROLL hands
        // the rest of the motion to the view's handler.
        if (Math.abs(mCurrentVelocityY) >= 0.0F && Math.abs(
                mCurrentVelocityY) <= 20F) {
            mWheelView.cancelFuture();
            // 速度足够小时停止惯性，交给平滑滚动
            mWheelView.getHandler()
                    .sendEmptyMessage(WheelView.WHAT_SMOOTH_SCROLL);
            return;
        }
        // The step is truncated to whole pixels, so 2000 moves 20 px and anything under 100 moves
        // 0. A positive velocity lowers the total scroll.
        int dy = (int) (mCurrentVelocityY / 100F);
        mWheelView.setTotalScrollY(mWheelView.getTotalScrollY() - dy);
        if (!mWheelView.isLoop()) {
            float itemHeight = mWheelView.getItemHeight();
            // The bounds are the scroll offsets at which item 0 or the last item is centred. With
            // itemHeight 50, initPosition 2 and 10 items, top is -100 and bottom is 350.
            float top =
                    (-mWheelView.getInitPosition()) * itemHeight;
            float bottom = (mWheelView.getItemsCount() - 1 - mWheelView
                    .getInitPosition()) * itemHeight;
            // Within a quarter item of a bound, the bound becomes the scroll value from before
            // this tick. The checks below then hold the wheel where it was instead of letting it
            // step past.
            if (mWheelView.getTotalScrollY() - itemHeight * 0.25 < top) {
                top = mWheelView.getTotalScrollY() + dy;
            } else if (mWheelView.getTotalScrollY() + itemHeight * 0.25 > bottom) {
                bottom = mWheelView.getTotalScrollY() + dy;
            }
            // After a bounce, velocity 40 drops to 20 at the decay below, so the next tick stops
            // the fling without moving further.
            if (mWheelView.getTotalScrollY() <= top) {
                mCurrentVelocityY = 40F;
                mWheelView.setTotalScrollY((int) top);
            } else if (mWheelView.getTotalScrollY() >= bottom) {
                mWheelView.setTotalScrollY((int) bottom);
                mCurrentVelocityY = -40F;
            }
        }
        // Speed falls by 20 per tick toward zero, so a clamped 2000 needs about 99 ticks before
        // the stop check fires.
        if (mCurrentVelocityY < 0.0F) {
            mCurrentVelocityY = mCurrentVelocityY + 20F;
        } else {
            mCurrentVelocityY = mCurrentVelocityY - 20F;
        }

        // 刷新滚轮
        mWheelView.getHandler().sendEmptyMessage(WheelView.WHAT_INVALIDATE_LOOP_VIEW);
    }
}
