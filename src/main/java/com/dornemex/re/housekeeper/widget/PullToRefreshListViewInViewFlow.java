/*
 * Makes a pull on the list tell its parents not to intercept touches, so an enclosing ViewFlow
 * does not treat a vertical pull as a page swipe. Interception is allowed again when the pull
 * ends.
 */
package com.dornemex.re.housekeeper.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dornemex.re.housekeeper.widget.view_flow.ViewFlow;

/**
 * 放在ViewFlow某一页中的下拉刷新列表：下拉时不让ViewFlow拦截手势，避免下拉被当成左右切换。
 */
public class PullToRefreshListViewInViewFlow extends PullToRefreshListView {

    private ViewFlow mViewFlow;

    public PullToRefreshListViewInViewFlow(Context context) {
        super(context);
    }

    public PullToRefreshListViewInViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListViewInViewFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setmViewFlow(ViewFlow viewFlow) {
        mViewFlow = viewFlow;
    }

    @Override
    protected void onPull(boolean pulling) {
        // 沿父容器一路向上传到ViewFlow，下拉期间它不再拦截
        if (mViewFlow != null && getParent() != null) {
            // The ViewFlow itself is only checked for null; the request goes to the direct parent.
            getParent().requestDisallowInterceptTouchEvent(pulling);
        }
    }
}
