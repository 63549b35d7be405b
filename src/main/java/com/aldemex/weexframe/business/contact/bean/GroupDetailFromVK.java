/*
 * Plain data holder for one group's details: the company, the group name and type, the flags
 * stickied, isOwner, noDisturb and isContact, the join option, the avatar URL, the member list,
 * quit permission with its message, and the settings-screen configuration. Every field is set and
 * read only through its getter and setter. Nothing is derived or checked.
 */
package com.aldemex.weexframe.business.contact.bean;

import com.aldemex.weexframe.db.model.GroupMemberProfileInfo;

import java.util.List;

/**
 * 跟VK后台交互的时候需要的群信息
 */

public class GroupDetailFromVK {

    private String companyId;
    private String companyName;
    private String groupName;
    private String groupType;
    private boolean stickied;
    private boolean isOwner;
    private boolean noDisturb;
    private String applyJoinOption;
    private String faceurl;
    private boolean isContact;
    /**
     * The setter keeps the caller's list object rather than a copy, so later changes to that list
     * show up here. It stays null until set.
     */
    private List<GroupMemberProfileInfo> memberList;
    /**
     * The only field with a non-default starting value: quitting is allowed unless something sets
     * this to false. The other booleans start false and the references start null.
     */
    private boolean canQuitGroup = true;
    /**
     * Null until set; nothing here ties it to canQuitGroup.
     */
    private String quitGroupMsg;
    /**
     * Per-control configuration for the group settings screen. It is null until set, and then no
     * control settings are present.
     */
    private GroupSettingUiConfigure config;


    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public boolean isStickied() {
        return stickied;
    }

    public void setStickied(boolean stickied) {
        this.stickied = stickied;
    }

    public boolean isIsOwner() {
        return isOwner;
    }

    public void setIsOwner(boolean owner) {
        isOwner = owner;
    }

    public boolean isNoDisturb() {
        return noDisturb;
    }

    public void setNoDisturb(boolean noDisturb) {
        this.noDisturb = noDisturb;
    }

    public String getApplyJoinOption() {
        return applyJoinOption;
    }

    public void setApplyJoinOption(String applyJoinOption) {
        this.applyJoinOption = applyJoinOption;
    }

    public String getFaceurl() {
        return faceurl;
    }

    public void setFaceurl(String faceurl) {
        this.faceurl = faceurl;
    }

    public boolean isIsContact() {
        return isContact;
    }

    public void setIsContact(boolean contact) {
        isContact = contact;
    }

    public List<GroupMemberProfileInfo> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<GroupMemberProfileInfo> memberList) {
        this.memberList = memberList;
    }

    public boolean isCanQuitGroup() {
        return canQuitGroup;
    }

    public void setCanQuitGroup(boolean canQuitGroup) {
        this.canQuitGroup = canQuitGroup;
    }

    public String getQuitGroupMsg() {
        return quitGroupMsg;
    }

    public void setQuitGroupMsg(String quitGroupMsg) {
        this.quitGroupMsg = quitGroupMsg;
    }

    public GroupSettingUiConfigure getConfig() {
        return config;
    }

    public void setConfig(GroupSettingUiConfigure config) {
        this.config = config;
    }
}
