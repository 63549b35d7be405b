/*
 * Immutable event carrying the id of the clicked message.
 */
package com.aldemex.weexframe.business.contact.event;

/**
 * 点击聊天中的图片后发往EventBus的消息，携带被点击消息的id
 */
public class PreviewChatImageEvent {

    private String msgId;

    public PreviewChatImageEvent(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }
}
