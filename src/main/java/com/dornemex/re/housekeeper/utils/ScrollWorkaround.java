/*
 * Keeps a view's height equal to the visible part of its window, so the layout shrinks when the
 * soft keyboard takes screen space and grows back when the keyboard closes. A global layout
 * listener measures the visible frame on each layout pass, and it sets the view's layout height
 * only when that value has changed.
 */
package com.dornemex.re.housekeeper.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Activity对软键盘弹出时处理
 * 布局显示不全
 */
public class ScrollWorkaround {
    public static void assistActivity(Context context, View content) {
        // The instance is not stored; the listener added in the constructor holds it, so it lives
        // as long as the view tree observer keeps that listener.
        new ScrollWorkaround(context, content);
    }

    private View mViewObserved;
    private int usableHeightPrevious;
    private ViewGroup.LayoutParams frameLayoutParams;

    private ScrollWorkaround(Context context, View content) {
        mViewObserved = content;
        mViewObserved.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                resetLayoutByUsableHeight(computeUsableHeight());
            }

        });
        // The view must already have layout params here, or the first height change throws
        // NullPointerException.
        frameLayoutParams = mViewObserved.getLayoutParams();
    }

    private void resetLayoutByUsableHeight(int usableHeightNow) {
        // Starting from 0, the first layout with a visible frame always sets the height. Later
        // passes change it only on a real change, which keeps requestLayout from looping back
        // through onGlobalLayout.
        if (usableHeightNow != usableHeightPrevious) {
            frameLayoutParams.height = usableHeightNow;
            mViewObserved.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mViewObserved.getWindowVisibleDisplayFrame(r);
        // Height of the visible frame: a frame from 72 to 1920 gives 1848, and a keyboard that
        // raises the bottom to 1100 gives 1028.
        return (r.bottom - r.top);
    }
}
