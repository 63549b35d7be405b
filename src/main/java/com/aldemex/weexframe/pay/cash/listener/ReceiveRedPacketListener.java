/*
 * Callback for receiving a red packet: success passes the model, failure passes a code and a
 * message, a separate method passes an error message, and network errors use the inherited method.
 */
package com.aldemex.weexframe.pay.cash.listener;

import com.aldemex.weexframe.business.message.model.ReceiveRedPacketModel;

public interface ReceiveRedPacketListener extends OnPayNetErrorListener {

    void onReceiveRedPacketSuccess(ReceiveRedPacketModel receiveRedPacketModel);
    void onReceiveRedPacketFailed(String code, String s);
    void onReceiveRedPacketError(String s);

}
