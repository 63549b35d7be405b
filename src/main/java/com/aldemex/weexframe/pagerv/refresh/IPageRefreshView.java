/*
 * Pull-to-refresh view contract: attach a refresh listener and toggle the indicator.
 */
package com.aldemex.weexframe.pagerv.refresh;

/**
 * <p>
 * 支持下拉刷新View的接口
 */
public interface IPageRefreshView {

    void setListener(OnPageRefreshListener listener);

    void showRefreshView(boolean isShow);

}
