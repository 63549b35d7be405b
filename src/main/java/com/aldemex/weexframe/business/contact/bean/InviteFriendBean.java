/*
 * Carries one chosen user's id, name, icon, alias, department and job title. Equality and hashing
 * depend only on userID, so a list or set of selected users treats two instances with the same id
 * as one user even when their other fields differ. Being Serializable lets the selection travel in
 * Intent extras.
 */
package com.aldemex.weexframe.business.contact.bean;

import java.io.Serializable;

/**
 * 选择联系人时被选中的一个用户；选中列表在页面间传递，用户标识id相同即为同一用户
 */
public class InviteFriendBean implements Serializable {

    private String userID;
    private String userName;
    private String userIcon;
    private String userAliasName;
    private String departmentName;
    private String jobTitle;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserAliasName() {
        return userAliasName;
    }

    public void setUserAliasName(String userAliasName) {
        this.userAliasName = userAliasName;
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

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof InviteFriendBean)) {
            return false;
        }
        InviteFriendBean other = (InviteFriendBean) o;
        // Only the id is compared. Two beans with the same userID but different names are equal,
        // and two beans whose ids are both null are equal to each other.
        return userID == null ? other.userID == null : userID.equals(other.userID);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing the id alone; a null id hashes to 0.
        return userID == null ? 0 : userID.hashCode();
    }
}
