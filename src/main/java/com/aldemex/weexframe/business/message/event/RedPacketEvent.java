/*
 * Bundles a tag, a session id and a Message, all fixed at construction and exposed through getters
 * only. getMessage returns the stored reference, so every receiver shares the same Message object.
 */
package com.aldemex.weexframe.business.message.event;

import com.aldemex.weexframe.business.message.model.messages.Message;

public class RedPacketEvent {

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

    public RedPacketEvent(String tag, String sessionId, Message message) {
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
