/*
 * Callback for a red packet status request: success delivers the model, and failure delivers a
 * message.
 */
package com.aldemex.weexframe.pay.cash.listener;

import com.aldemex.weexframe.business.message.model.RedPacketStatusModel;

public interface RedPacketStatusListener {


    void onRedPacketStatusSuccess(RedPacketStatusModel redPacketStatusModel);

    void onRedPacketStatusFailed(String s);

}
