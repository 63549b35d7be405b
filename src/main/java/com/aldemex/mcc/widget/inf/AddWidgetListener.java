package com.aldemex.mcc.widget.inf;

/**
 * ================================================
 * 描    述：小程序添加到用户，监听
 * ================================================
 */
public interface AddWidgetListener {
    /**
     * 小程序添加到用户成功
     */
    void onAddWidgetSuccess(String widgetId);

    /**
     * 小程序添加到用户失败
     */
    void onAddWidgetFail(String failMsg, int code, String widgetId);
}
