/*
 * Inert manager returned for finished or destroyed activities: it reports itself destroyed, has no
 * activity, ignores every show and hide, and claims each view is already queued.
 */
package com.aldemex.weexframe.dialog.manager;

import android.app.Activity;

/**
 * @Package com.aldemex.weexframe.dialog.manager;
 * <p>
 * 默认的弹窗管理器
 * 当Activity已销毁的时候返回该默认管理器
 */
public class DefaultPopupWindowManager implements PopupWindowManager {

    @Override
    public boolean isDestroyed() {
        return true;
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public void show(PopupWindowView view) {
    }

    @Override
    public void hide(PopupWindowView view) {
    }

    @Override
    public void hide(PopupWindowView view, long delayMill) {
    }

    @Override
    public void onDestroy() {
        //do nothing
    }

    @Override
    public boolean isExistInQueue(PopupWindowView popupWindowView) {
        // Returning true makes any caller that checks the queue before showing treat the view as
        // already waiting, so it never adds it.
        return true;
    }
}
