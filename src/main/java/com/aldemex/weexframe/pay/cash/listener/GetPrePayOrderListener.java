package com.aldemex.weexframe.pay.cash.listener;

import com.aldemex.weexframe.pay.module.YCNativePrePayInfo;

/**
 * 获取支付预订单回调方法
 *
 */

public interface GetPrePayOrderListener extends OnPayNetErrorListener, CheckPreOrderPayStatusListener {
    /**
     * 生成支付订单成功
     * @param nativePrePayInfo 支付订单信息
     */
    void onPrePayOrderSuccess(YCNativePrePayInfo nativePrePayInfo);

    /**
     * 生成支付订单失败
     * @param errMsg 错误信息
     */
    void onPrePayOrderFail(String errMsg);
}
