/*
 * Holds one session id, set in the constructor and read through the only getter.
 */
package com.aldemex.weexframe.business.message.event;

public class StrangerAddFriendEvent {

    private String sessionId;

    public StrangerAddFriendEvent(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
