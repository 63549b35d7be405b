/*
 * Holds one contact found by search: its contact type code, several name fields, a head icon url
 * and resource id, and an identify id. getDisplayName chooses which name field to show and keeps
 * the choice in displayName for later calls.
 */
package com.aldemex.weexframe.business.search.model.receive.child;

import android.text.TextUtils;

public class SearchReceiveContactInfo {
    /**
     * These are the codes stored in contactType; getDisplayName treats only the service account
     * code differently, while the friend and stranger codes follow the same name rules.
     */
    public static final int CONTACT_TYPE_IM_FRIEND = 71;
    public static final int CONTACT_TYPE_IM_STRANGER = 72;
    public static final int CONTACT_TYPE_IM_SERVICE_ACCOUNT = 73;

    private int contactType;
    private String serviceAccountName;
    private  String headIconUrl;
    private String userName;
    private String aliasName;
    private String remark;
    private String friendIdentifyId;
    private int headIconRes;

    private String displayName;

    /**
     * A service account always shows serviceAccountName; any other type shows remark, else
     * userName, else aliasName, with TextUtils.isEmpty treating null and "" alike as missing. A
     * non-null result is cached, so later setter calls no longer change what this returns. A null
     * result is not cached and is worked out again on the next call.
     */
    public String getDisplayName() {
        if (displayName != null) {
            return displayName;
        }
        if (contactType == CONTACT_TYPE_IM_SERVICE_ACCOUNT) {
            displayName = serviceAccountName;
        } else if (!TextUtils.isEmpty(remark)) {
            displayName = this.remark;
        } else if (!TextUtils.isEmpty(userName)) {
            displayName = this.userName;
        } else {
            displayName = this.aliasName;
        }
        return displayName;
    }

    public int getContactType() {
        return contactType;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    public String getServiceAccountName() {
        return serviceAccountName;
    }

    public void setServiceAccountName(String serviceAccountName) {
        this.serviceAccountName = serviceAccountName;
    }

    public String getHeadIconUrl() {
        return headIconUrl;
    }

    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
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

    public String getFriendIdentifyId() {
        return friendIdentifyId;
    }

    public void setFriendIdentifyId(String friendIdentifyId) {
        this.friendIdentifyId = friendIdentifyId;
    }

    public int getHeadIconRes() {
        return headIconRes;
    }

    public void setHeadIconRes(int headIconRes) {
        this.headIconRes = headIconRes;
    }

}
