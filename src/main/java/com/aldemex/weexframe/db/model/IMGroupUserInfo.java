/*
 * Plain record of a user seen in a group chat, holding a Long id, identifyId and userName. It is
 * filled by the full constructor or the setters, and IMGroupUserInfoUtil looks it up by
 * identifyId.
 */
package com.aldemex.weexframe.db.model;

/**
 * 群聊中出现过的用户
 */
public class IMGroupUserInfo {

    /**
     * Boxed Long, so unlike a primitive it can stay null when the no-arg constructor is used.
     */
    private Long id;
    private String identifyId;
    private String userName;

    public IMGroupUserInfo(Long id, String identifyId, String userName) {
        this.id = id;
        this.identifyId = identifyId;
        this.userName = userName;
    }

    public IMGroupUserInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdentifyId() {
        return this.identifyId;
    }

    public void setIdentifyId(String identifyId) {
        this.identifyId = identifyId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
