/*
 * Immutable event carrying the id of the user whose messages were cleared.
 */
package com.aldemex.weexframe.business.contact.event;

/**
 * 清空单聊聊天记录后发往EventBus的消息
 */
public class DeleteUserMessageEvent {

    private String userId;

    public DeleteUserMessageEvent(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
