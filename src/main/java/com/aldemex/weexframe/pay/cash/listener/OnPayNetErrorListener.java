package com.aldemex.weexframe.pay.cash.listener;

/**
 * 签入对应业务的回调
 */

public interface OnPayNetErrorListener {


    /**
     * 网络出错
     */
    void onPayNetErrorListener();

}
