/*
 * Carries a group id and its new name; both are set in the constructor and have no setters.
 */
package com.aldemex.weexframe.business.message.event;

/**
 * 修改群名称后发往EventBus的消息
 */
public class ModifyGroupNameEvent {

    private String groupId;
    private String groupName;

    public ModifyGroupNameEvent(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }
}
