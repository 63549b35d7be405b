package com.aldemex.weexframe.business.contact.bean;

import java.io.Serializable;

/**
 * 按姓名搜索同事的结果；未注册的用户没有标识id，可发短信邀请
 */
public class SearchColleagueFriendBean implements Serializable {

    private String identityId;
    private String userName;
    private String headIconUrl;
    private String mobile;

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadIconUrl() {
        return headIconUrl;
    }

    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
