/*
 * Data holder for one friend record, filled either through the nine-argument constructor or field
 * by field after the no-argument one. The constructor sets every scalar field but not
 * orgUserInfoList, which must be supplied separately through setOrgUserInfoList. Every field is
 * mutable, and nothing is validated or defaulted.
 */
package com.aldemex.weexframe.business.contact.bean;

import com.aldemex.weexframe.db.model.UserCompanyInfo;
import java.util.List;

/**
 * 好友信息（服务端好友列表，按登录用户保存在本地）
 */
public class FriendInfoNet {

    /**
     * Boxed, so unlike the primitive ids in other beans it can hold null.
     */
    private Long id;
    private String friendId;
    private String friendIdentifyId;
    private String uuid; //归属用户Id
    private String userName;
    private String aliasName;
    private String remark;
    private String headIconUrl;
    private String mobilePhone;
    /**
     * Not taken by the constructor; it stays null until the setter is called.
     */
    private List<UserCompanyInfo> orgUserInfoList; //好友所在的企业，随好友列表返回，另存到 UserCompanyInfo

    public FriendInfoNet(Long id, String friendId, String friendIdentifyId, String uuid, String userName, String aliasName, String remark, String headIconUrl, String mobilePhone) {
        this.id = id;
        this.friendId = friendId;
        this.friendIdentifyId = friendIdentifyId;
        this.uuid = uuid;
        this.userName = userName;
        this.aliasName = aliasName;
        this.remark = remark;
        this.headIconUrl = headIconUrl;
        this.mobilePhone = mobilePhone;
    }

    /**
     * Leaves every field null, including the list.
     */
    public FriendInfoNet() {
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

    public String getFriendIdentifyId() {
        return this.friendIdentifyId;
    }

    public void setFriendIdentifyId(String friendIdentifyId) {
        this.friendIdentifyId = friendIdentifyId;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAliasName() {
        return this.aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getHeadIconUrl() {
        return this.headIconUrl;
    }

    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
    }

    public String getMobilePhone() {
        return this.mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public List<UserCompanyInfo> getOrgUserInfoList() {
        // Returns the stored list itself, so changes the caller makes to it are also seen through
        // this object.
        return this.orgUserInfoList;
    }

    public void setOrgUserInfoList(List<UserCompanyInfo> orgUserInfoList) {
        this.orgUserInfoList = orgUserInfoList;
    }
}
