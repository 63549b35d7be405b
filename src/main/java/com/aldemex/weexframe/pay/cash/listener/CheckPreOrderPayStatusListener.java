package com.aldemex.weexframe.pay.cash.listener;

/**
 * 创建生成支付链接的订单之后，核对商户网站的订单状态
 *
 */

public interface CheckPreOrderPayStatusListener {
    /**
     * 核对生成支付链接的订单支付状态
     * @param isPaySuccess 订单是否支付成功 true:成功 false:未成功
     */
    void preOrderPayStatus(boolean isPaySuccess);
}
