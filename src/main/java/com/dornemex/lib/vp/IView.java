package com.dornemex.lib.vp;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

/**
 * des: v层
 */

public interface IView extends LifecycleOwner, Loading, Progress {
    /**
     * 获取上下文对象
     *
     * @return
     */
    Context getContext();

    /**
     * 显示网络错误
     */
    void showNetErrorView();
    /**
     * 显示信息
     *
     * @param message
     */
    void showMessage(String message);

    /**
     * 显示资源ID
     */
    void showMessage(int resId);
}
