/*
 * Callback that PageSwipeRefreshLayout forwards each SwipeRefreshLayout refresh event to.
 */
package com.aldemex.weexframe.pagerv.refresh;

/**
 * <p>
 * 下拉刷新时的监听器
 */
public interface OnPageRefreshListener {

    void onRefresh();

}
