/*
 * Records a message that failed to send, identified by its session id and uuid, under a Long id.
 */
package com.aldemex.weexframe.db.model;

/**
 * 发送失败的消息记录
 */
public class ErrorMessageInfo {

    /**
     * Boxed Long, so it can be null when no id has been assigned.
     */
    private Long id;
    private String sessionId;
    private String uuid;

    public ErrorMessageInfo(Long id, String sessionId, String uuid) {
        this.id = id;
        this.sessionId = sessionId;
        this.uuid = uuid;
    }

    public ErrorMessageInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
