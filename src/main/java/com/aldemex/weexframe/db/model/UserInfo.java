/*
 * Plain record of a user with a boxed Long id, uuid, identifyId and userName, built with the
 * four-argument constructor or with the no-arg one plus setters.
 */
package com.aldemex.weexframe.db.model;

/**
 * 用户信息
 */
public class UserInfo {

    /**
     * Boxed, so it may be null; none of the string fields is checked for null or emptiness.
     */
    private Long id;
    private String uuid;
    private String identifyId;
    private String userName;

    public UserInfo(Long id, String uuid, String identifyId, String userName) {
        this.id = id;
        this.uuid = uuid;
        this.identifyId = identifyId;
        this.userName = userName;
    }

    public UserInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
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
