/*
 * Holds three strings fixed at construction: a business tag, a business type and a session id.
 * There are getters only, so a receiver cannot change the event it gets.
 */
package com.aldemex.weexframe.business.message.event;

public class PlayRingEvent {

    /*
    * 业务id
    * */
    private String tag;
    /*
    * 业务类型
    * */
    private String businessType;
    /*
    * 会话id
    * */
    private String sessionId;

    public PlayRingEvent(String tag, String businessType, String sessionId) {
        this.tag = tag;
        this.businessType = businessType;
        this.sessionId = sessionId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getTag() {
        return tag;
    }

    public String getSessionId() {
        return sessionId;
    }
}
