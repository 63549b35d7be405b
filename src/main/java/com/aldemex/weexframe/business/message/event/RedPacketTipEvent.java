/*
 * Has the same fields, constructor order and getters as RedPacketEvent. Because it is a separate
 * class, a handler that selects events by type receives one kind without the other.
 */
package com.aldemex.weexframe.business.message.event;

import com.aldemex.weexframe.business.message.model.messages.Message;

public class RedPacketTipEvent {

    /*
    * 业务id
    * */
    private String tag;
    /*
    * 会话id
    * */
    private String sessionId;
    /*
    * 红包消息体
    * */
    private Message message;

    public RedPacketTipEvent(String tag, String sessionId, Message message) {
        this.tag = tag;
        this.message = message;
        this.sessionId = sessionId;
    }

    public Message getMessage() {
        return message;
    }

    public String getTag() {
        return tag;
    }

    public String getSessionId() {
        return sessionId;
    }
}
