/*
 * Wraps one conversation id, fixed by the constructor and read back through its only getter.
 */
package com.aldemex.weexframe.business.contact.event;

/**
 * 删除会话消息
 */

public class RemoveConversationEvent {
    private String conversationId;

    public RemoveConversationEvent(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getConversationId() {
        return conversationId;
    }
}
