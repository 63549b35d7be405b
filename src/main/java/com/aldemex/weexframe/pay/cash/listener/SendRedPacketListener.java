/*
 * Callback for sending a red packet: success returns the model, failure returns a message, and
 * network errors use the inherited method.
 */
package com.aldemex.weexframe.pay.cash.listener;

import com.aldemex.weexframe.business.message.model.SendRedPacketModel;

public interface SendRedPacketListener extends OnPayNetErrorListener {

    void onSendRedPacketSuccess(SendRedPacketModel sendRedPacketModel);
    void onSendRedPacketFailed(String s);

}
