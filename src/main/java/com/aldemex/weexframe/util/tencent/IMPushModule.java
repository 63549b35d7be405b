/*
 * Plain data holder for one conversation's push notification count. It ties that count to a friend
 * or group id and the owning user id. Beyond getters and setters it only derives an int
 * notification id from id.
 */
package com.aldemex.weexframe.util.tencent;

/**
 * 每个会话的推送通知计数
 */
public class IMPushModule {

    private Long id;
    private String friendId;
    private String userId;
    private int friendType; //1 单聊，2 群聊
    private int msgNtfCount;

    public IMPushModule(Long id, String friendId, String userId, int friendType, int msgNtfCount) {
        this.id = id;
        this.friendId = friendId;
        this.userId = userId;
        this.friendType = friendType;
        this.msgNtfCount = msgNtfCount;
    }

    public IMPushModule() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFriendId() {
        return this.friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getFriendType() {
        return this.friendType;
    }

    public void setFriendType(int friendType) {
        this.friendType = friendType;
    }

    public int getMsgNtfCount() {
        return this.msgNtfCount;
    }

    public void setMsgNtfCount(int msgNtfCount) {
        this.msgNtfCount = msgNtfCount;
    }

    /**
     * The notification id of this conversation's pushes, taken from the row id.
     */
    public int getPushId() {
        // A null id gives 0. A Long beyond int range keeps only its low 32 bits, so 4294967297
        // gives 1.
        return id == null ? 0 : id.intValue();
    }
}
