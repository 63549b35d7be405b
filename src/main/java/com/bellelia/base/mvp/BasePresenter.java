/*
 * Base for presenters that hold their view only through a WeakReference, so the presenter alone
 * never keeps the view alive. attach stores the reference; detach first runs the subclass's
 * onDestroy, then clears and drops it. The inner BaseHttpCallback handles HttpManager results:
 * both paths call onRequestEnd first. A response then goes to onServerSuccess or onServerError
 * depending on its isSuccess flag, and an error goes to the view's network-error tip when a view
 * is present.
 */
package com.bellelia.base.mvp;

import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<V extends BaseView> {

    private WeakReference<V> weakView;

    /**
     * V 与之绑定
     *
     * @param view
     */
    public void attach(V view) {
        weakView = new WeakReference<>(view);
    }

    /**
     * V 与之解绑
     */
    public void detach() {
        onDestroy();
        if (weakView != null) {
            weakView.clear();
            weakView = null;
        }
    }

    public abstract void onDestroy();

    /**
     * 获取视图
     *
     * @return 未绑定时为 null
     */
    public V getView() {
        // Can return null even while attached, because garbage collection may already have cleared
        // the WeakReference. isViewAttached only reports that attach ran without a later detach.
        return isViewAttached() ? weakView.get() : null;
    }

    /**
     * 是否与view建立连接
     *
     * @return true or false
     */
    public boolean isViewAttached() {
        return weakView != null;
    }

    public class BaseHttpCallback implements HttpManager.HttpCallback {

        @Override
        public void onSuccess(ResponseModel responseModel) {
            onRequestEnd();

            if (responseModel.isSuccess()) {
                onServerSuccess(responseModel);
            } else {
                onServerError(responseModel);
            }
        }

        @Override
        public void onError(ResponseModel error) {
            onRequestEnd();

            if (getView() != null) {
                getView().showNetErrorTip(error);
            }
        }

        protected void onRequestEnd() {
        }

        protected void onServerSuccess(ResponseModel responseModel) {
        }

        protected void onServerError(ResponseModel responseModel) {
        }
    }
}
