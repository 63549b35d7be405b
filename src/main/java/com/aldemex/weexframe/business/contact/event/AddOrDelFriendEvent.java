/*
 * Carries one identify id together with whether it is being added or deleted as a friend, both
 * fixed at construction.
 */
package com.aldemex.weexframe.business.contact.event;

public class AddOrDelFriendEvent {
    private String identifyId;

    /**
     * Only these two actions exist, so readers need to handle just ADD and DEL.
     */
    public enum FriendActionType{
        ADD,
        DEL
    }

    private FriendActionType actionType;

    public AddOrDelFriendEvent(String identifyId, FriendActionType actionType) {
        this.identifyId = identifyId;
        this.actionType = actionType;
    }

    public String getIdentifyId() {
        return identifyId;
    }

    public FriendActionType getActionType() {
        return actionType;
    }
}
