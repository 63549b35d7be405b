/*
 * Scroller that ignores any requested duration, so every page turn takes mDuration ms (800 unless
 * setDuration changes it).
 */
package com.aldemex.weexframe.widget.banner.view;

import android.content.Context;
import android.widget.Scroller;

/**
 * 固定翻页时长的 Scroller
 */
public class BannerScroller extends Scroller {

    private int mDuration = 800;

    public BannerScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration argument is dropped in favour of mDuration.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    /**
     * Applies only to scrolls started after this call.
     */
    public void setDuration(int time) {
        mDuration = time;
    }
}
