package com.aldemex.weexframe.pay.cash.listener;

import com.aldemex.weexframe.pay.module.ServerSettingPayChannel;

import java.util.List;

/**
 * 向商户平台查询支付合法性回调
 */
public interface OnRequestPayChannelCallback {

    /**
     * 查询可用的支付通道
     * @param serverSettingPayChannels 通道列表
     */
    void onRequestChannelBack(List<ServerSettingPayChannel> serverSettingPayChannels);

    /**
     * 查询可用支付通道失败
     * @param throwable 失败原因
     */
    void onRequestChannelError(Throwable throwable);
}
