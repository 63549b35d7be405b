/*
 * Records, for a group and a user uuid, the time at which that group's messages were cleared, with
 * a Long id for the record.
 */
package com.aldemex.weexframe.db.model;

/**
 * 清空群消息的时间
 */
public class DeleteGroupMessageTime {

    /**
     * Boxed Long, so it can be null when no id has been assigned.
     */
    private Long id;
    private String groupId;
    private String uuid;
    /**
     * A primitive long, so it reads 0 until set.
     */
    private long deleteTime;

    public DeleteGroupMessageTime(Long id, String groupId, String uuid, long deleteTime) {
        this.id = id;
        this.groupId = groupId;
        this.uuid = uuid;
        this.deleteTime = deleteTime;
    }

    public DeleteGroupMessageTime() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getDeleteTime() {
        return this.deleteTime;
    }

    public void setDeleteTime(long deleteTime) {
        this.deleteTime = deleteTime;
    }
}
