/*
 * Receives the YCPayResult of a payment-result query through one callback method.
 */
package com.aldemex.weexframe.pay.cash.listener;

import com.aldemex.weexframe.pay.module.YCPayResult;

/**
 * 查询商户平台订单回调
 */
public interface QueryPayResultListener {
    void onQueryNativePayResultCallback(YCPayResult ycPayResult);
}
