/*
 * Adapts the AndroidX SwipeRefreshLayout to IPageRefreshView, so callers depend only on that
 * interface.
 */
package com.aldemex.weexframe.pagerv.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * <p>
 * 基于谷歌官方的下拉刷新控件的封装
 */
public class PageSwipeRefreshLayout extends SwipeRefreshLayout implements IPageRefreshView {

    public PageSwipeRefreshLayout(@NonNull Context context) {
        super(context);
    }

    public PageSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setListener(final OnPageRefreshListener listener) {
        // Replaces any earlier refresh listener; a null listener is accepted here but throws
        // NullPointerException when the user pulls to refresh.
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    @Override
    public void showRefreshView(boolean isShow) {
        // Only shows or hides the spinner; passing false does not stop work the listener started.
        setRefreshing(isShow);
    }
}
