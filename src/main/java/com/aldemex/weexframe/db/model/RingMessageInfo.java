/*
 * Record of a message that should ring an alert, linking messageId to its sessionId with a
 * businessType and a uuid. RingMessageUtil saves it with insertOrReplace and deletes it either by
 * sessionId alone or by sessionId plus messageId.
 */
package com.aldemex.weexframe.db.model;

/**
 * 需要响铃提醒的消息
 */
public class RingMessageInfo {

    /**
     * Boxed Long, so it can be left null when the object comes from the no-arg constructor.
     */
    private Long id;
    private String messageId;
    private String sessionId;
    private String businessType;
    private String uuid;

    public RingMessageInfo(Long id, String messageId, String sessionId, String businessType, String uuid) {
        this.id = id;
        this.messageId = messageId;
        this.sessionId = sessionId;
        this.businessType = businessType;
        this.uuid = uuid;
    }

    public RingMessageInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMessageId() {
        return this.messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getBusinessType() {
        return this.businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
