/*
 * Pairs a session id with an ADD or DEL action. Both are fixed at construction, so one event class
 * can report either outcome for a session.
 */
package com.aldemex.weexframe.business.message.event;

public class StrangerAddFriendResultEvent {

    /**
     * The two outcomes a receiver can branch on.
     */
    public enum StrangerAddFriendResultType {
        ADD,DEL
    }

    private String sessionId;

    private StrangerAddFriendResultType actionType;

    public StrangerAddFriendResultEvent(String sessionId, StrangerAddFriendResultType actionType) {
        this.sessionId = sessionId;
        this.actionType = actionType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public StrangerAddFriendResultType getActionType() {
        return actionType;
    }
}
