/*
 * Serializable data holder describing a group user action: a group id, an owner account, wording
 * text, an open flag, the operating user, the inviter and a list of changed users. Values come in
 * only through setters, with no checks or derived fields. Each nested record also implements
 * Serializable, which Java serialization needs for every non-transient field's object, so the
 * whole tree can be written as one object.
 */
package com.aldemex.weexframe.business.message.model;

import java.io.Serializable;
import java.util.List;

public class CustomUserActionBean implements Serializable {

    private String addWording;
    private String groupId;
    /**
     * Both user records stay null until their setters run, so readers must handle null.
     */
    private OpUserInfoBean opUserInfo;
    private InviterInfoBean inviterInfo;
    /**
     * Like any boolean field, open reads false until setOpen is called.
     */
    private boolean open;
    private String ownerAccount;
    /**
     * Starts as null, not an empty list, until setChangeUserList runs.
     */
    private List<ChangeUserListBean> changeUserList;

    public String getAddWording() {
        return addWording;
    }

    public void setAddWording(String addWording) {
        this.addWording = addWording;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public OpUserInfoBean getOpUserInfo() {
        return opUserInfo;
    }

    public void setOpUserInfo(OpUserInfoBean opUserInfo) {
        this.opUserInfo = opUserInfo;
    }

    public InviterInfoBean getInviterInfo() {
        return inviterInfo;
    }

    public void setInviterInfo(InviterInfoBean inviterInfo) {
        this.inviterInfo = inviterInfo;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getOwnerAccount() {
        return ownerAccount;
    }

    public void setOwnerAccount(String ownerAccount) {
        this.ownerAccount = ownerAccount;
    }

    /**
     * Returns the stored list itself, so changes made through it change this bean.
     */
    public List<ChangeUserListBean> getChangeUserList() {
        return changeUserList;
    }

    /**
     * Keeps the caller's list reference rather than a copy of its contents.
     */
    public void setChangeUserList(List<ChangeUserListBean> changeUserList) {
        this.changeUserList = changeUserList;
    }

    /**
     * Record of the operating user, with identity id, name card, alias and head icon url. It has
     * the same fields as InviterInfoBean, but the two are separate types that cannot be assigned
     * to each other.
     */
    public static class OpUserInfoBean implements Serializable {

        private String identityId;
        private String nameCard;
        private String aliasName;
        private String headIconUrl;

        public String getAliasName() {
            return aliasName;
        }

        public void setAliasName(String aliasName) {
            this.aliasName = aliasName;
        }

        public String getHeadIconUrl() {
            return headIconUrl;
        }

        public void setHeadIconUrl(String headIconUrl) {
            this.headIconUrl = headIconUrl;
        }

        public String getIdentityId() {
            return identityId;
        }

        public void setIdentityId(String identityId) {
            this.identityId = identityId;
        }

        public String getNameCard() {
            return nameCard;
        }

        public void setNameCard(String nameCard) {
            this.nameCard = nameCard;
        }
    }

    /**
     * Inviter record with the same four string fields as OpUserInfoBean.
     */
    public static class InviterInfoBean implements Serializable {

        private String identityId;
        private String nameCard;
        private String aliasName;
        private String headIconUrl;

        public String getAliasName() {
            return aliasName;
        }

        public void setAliasName(String aliasName) {
            this.aliasName = aliasName;
        }

        public String getHeadIconUrl() {
            return headIconUrl;
        }

        public void setHeadIconUrl(String headIconUrl) {
            this.headIconUrl = headIconUrl;
        }

        public String getIdentityId() {
            return identityId;
        }

        public void setIdentityId(String identityId) {
            this.identityId = identityId;
        }

        public String getNameCard() {
            return nameCard;
        }

        public void setNameCard(String nameCard) {
            this.nameCard = nameCard;
        }
    }

    /**
     * One entry of changeUserList; unlike the other two records, it has no nameCard field.
     */
    public static class ChangeUserListBean implements Serializable {

        private String identityId;
        private String aliasName;
        private String headIconUrl;

        public String getAliasName() {
            return aliasName;
        }

        public void setAliasName(String aliasName) {
            this.aliasName = aliasName;
        }

        public String getIdentityId() {
            return identityId;
        }

        public void setIdentityId(String identityId) {
            this.identityId = identityId;
        }

        public String getHeadIconUrl() {
            return headIconUrl;
        }

        public void setHeadIconUrl(String headIconUrl) {
            this.headIconUrl = headIconUrl;
        }
    }
}
