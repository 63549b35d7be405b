/*
 * Contract for a per-activity popup coordinator: callers pass views to show and hide, and the
 * implementation calls each view's onShow when that view's turn comes.
 */
package com.aldemex.weexframe.dialog.manager;

import android.app.Activity;

/**
 * @Package com.aldemex.weexframe.dialog.manager;
 * <p>
 * 弹窗管理器
 * 检测到同一页面内有多次弹窗的时候自动改为队列模式，等待上一个弹窗关闭后才显示下一个弹窗。
 */
public interface PopupWindowManager {

    /**
     * @return 所属的Activity是否已经销毁
     */
    boolean isDestroyed();

    Activity getActivity();

    void show(PopupWindowView view);

    void hide(PopupWindowView view);

    void hide(PopupWindowView view, long delayMill);

    /**
     * 检测弹窗是否在等待队列中
     */
    boolean isExistInQueue(PopupWindowView view);

    /**
     * Activity销毁的时候执行方法
     */
    void onDestroy();

    /**
     * 弹窗具体实现类
     */
    interface PopupWindowView {
        /**
         * Called by the manager when this view becomes the current popup; the view then performs
         * its own display.
         */
        void onShow();
    }
}
