package com.aldemex.weexframe.business.search.model.receive.child;

/**
 * 人员的搜索结果: 好友、通讯录人员、群成员
 */
public class SearchReceiveUserInfo {
    private String identityId;
    private String friendIdentifyId;
    private String userName;
    private String aliasName;
    private String remark;
    private String nameCard;//群名片
    private String headIconUrl;
    private String departmentName;
    private String jobTitle;
    private String mobile;

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public String getFriendIdentifyId() {
        return friendIdentifyId;
    }

    public void setFriendIdentifyId(String friendIdentifyId) {
        this.friendIdentifyId = friendIdentifyId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getNameCard() {
        return nameCard;
    }

    public void setNameCard(String nameCard) {
        this.nameCard = nameCard;
    }

    public String getHeadIconUrl() {
        return headIconUrl;
    }

    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
