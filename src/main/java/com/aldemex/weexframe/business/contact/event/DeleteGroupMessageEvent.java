/*
 * Immutable event carrying the id of the group whose messages were cleared.
 */
package com.aldemex.weexframe.business.contact.event;

/**
 * 清空群聊天记录后发往EventBus的消息
 */
public class DeleteGroupMessageEvent {

    private String groupId;

    public DeleteGroupMessageEvent(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
