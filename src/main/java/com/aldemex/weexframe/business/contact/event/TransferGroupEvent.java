/*
 * Event carrying a group id and an owner account, both fixed at construction.
 */
package com.aldemex.weexframe.business.contact.event;

/**
 * 群主转让后发往EventBus的消息
 */
public class TransferGroupEvent {

    private String groupId;
    private String groupOwnerAccount;

    public TransferGroupEvent(String groupId, String groupOwnerAccount) {
        this.groupId = groupId;
        this.groupOwnerAccount = groupOwnerAccount;
    }

    public String getGroupId() {
        return groupId;
    }
}
