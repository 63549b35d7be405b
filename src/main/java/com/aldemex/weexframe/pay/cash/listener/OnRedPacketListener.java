/*
 * Maps the four ReceiveRedPacketListener callbacks onto two abstract ones. A success and a
 * server-side failure both go to onOpenSuccessResult. A request error and a network error both go
 * to onPayRedPacketFail, and the network case passes an empty code.
 */
package com.aldemex.weexframe.pay.cash.listener;

import com.aldemex.weexframe.business.message.model.ReceiveRedPacketModel;

/**
 * 拆红包的结果: 领取成功或失败(失败码, 如红包已被领完)交给 onOpenSuccessResult, 请求出错交给 onPayRedPacketFail
 */
public abstract class OnRedPacketListener implements ReceiveRedPacketListener {

    public abstract void onOpenSuccessResult(boolean isSuccess, String code, String msg);

    public abstract void onPayRedPacketFail(String code);

    @Override
    public void onReceiveRedPacketSuccess(ReceiveRedPacketModel receiveRedPacketModel) {
        // The received model is dropped; a success carries an empty code and message.
        onOpenSuccessResult(true, "", "");
    }

    @Override
    public void onReceiveRedPacketFailed(String code, String s) {
        onOpenSuccessResult(false, code, s);
    }

    @Override
    public void onReceiveRedPacketError(String s) {
        onPayRedPacketFail(s);
    }

    @Override
    public void onPayNetErrorListener() {
        onPayRedPacketFail("");
    }
}
