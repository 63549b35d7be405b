/*
 * View-side contract for presenters, covering loading and error-tip callbacks. The default
 * showNetErrorTip(ResponseModel) unpacks the model's exception and error message into the
 * two-argument form that implementers must supply.
 */
package com.bellelia.base.mvp;

import com.bellelia.net.ResponseModel;

/**
 * view层接口
 */
public interface BaseView<P extends BasePresenter> {

    /**
     * 网络错误
     */
    default void showNetErrorTip(ResponseModel responseModel) {
        showNetErrorTip(responseModel.getException(), responseModel.getErrorMessage());
    }

    void showNetErrorTip(Throwable e, String defMsg);

    /**
     * 服务器错误
     *
     * @param tip 提示语
     */
    void showServerErrorTip(String tip);

    /**
     * 加载中
     */
    void showLoading();

    /**
     * 加载完毕
     */
    void hideLoading();
}
