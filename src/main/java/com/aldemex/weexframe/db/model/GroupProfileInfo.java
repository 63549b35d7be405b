/*
 * Holds one group's profile as saved for one logged-in user, together with an in-memory member
 * list that both constructors leave empty. The stored fields are filled through the full
 * constructor or the setters. Members are appended with addGroupMember and dropped with
 * cleanGroupMembersList. getGroupMembers hands out that same list, so a change made through it is
 * a change to this object.
 */
package com.aldemex.weexframe.db.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 群资料，按登录用户保存
 */
public class GroupProfileInfo {

    private String groupId;
    private String loginUUid; //归属用户Id
    private String name;
    private String faceurl;
    private String groupType;
    private String type;
    private String ownerAccount;
    private String companyId;
    private String companyName;
    private boolean contact; //是否保存到通讯录
    private String applyJoinOption;
    private String config;
    /**
     * Plain long with no range check; it reads 0 when the object comes from the no-arg constructor
     * and the setter is never called.
     */
    private long maxMemberCount;
    private long createTime;
    private String introduction;
    private String notification;
    /**
     * Created by the field initializer, so it is never null after construction and starts empty
     * whichever constructor runs; neither constructor takes members.
     */
    private List<GroupMemberProfileInfo> groupMembers = new ArrayList<>(); //群成员，不入库

    /**
     * Copies every stored field in declaration order; groupMembers is not a parameter here, so
     * members must be added afterwards with addGroupMember.
     */
    public GroupProfileInfo(String groupId, String loginUUid, String name, String faceurl, String groupType, String type, String ownerAccount, String companyId, String companyName, boolean contact, String applyJoinOption, String config, long maxMemberCount, long createTime, String introduction, String notification) {
        this.groupId = groupId;
        this.loginUUid = loginUUid;
        this.name = name;
        this.faceurl = faceurl;
        this.groupType = groupType;
        this.type = type;
        this.ownerAccount = ownerAccount;
        this.companyId = companyId;
        this.companyName = companyName;
        this.contact = contact;
        this.applyJoinOption = applyJoinOption;
        this.config = config;
        this.maxMemberCount = maxMemberCount;
        this.createTime = createTime;
        this.introduction = introduction;
        this.notification = notification;
    }

    /**
     * Leaves the strings null, contact false and the two longs 0 until the setters fill them.
     */
    public GroupProfileInfo() {
    }

    public String getGroupId() {
        return this.groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getLoginUUid() {
        return this.loginUUid;
    }

    public void setLoginUUid(String loginUUid) {
        this.loginUUid = loginUUid;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFaceurl() {
        return this.faceurl;
    }

    public void setFaceurl(String faceurl) {
        this.faceurl = faceurl;
    }

    public String getGroupType() {
        return this.groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOwnerAccount() {
        return this.ownerAccount;
    }

    public void setOwnerAccount(String ownerAccount) {
        this.ownerAccount = ownerAccount;
    }

    public String getCompanyId() {
        return this.companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Boolean getter named getContact, not isContact; it returns false unless setContact(true) was
     * called.
     */
    public boolean getContact() {
        return this.contact;
    }

    public void setContact(boolean contact) {
        this.contact = contact;
    }

    public String getApplyJoinOption() {
        return this.applyJoinOption;
    }

    public void setApplyJoinOption(String applyJoinOption) {
        this.applyJoinOption = applyJoinOption;
    }

    public String getConfig() {
        return this.config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public long getMaxMemberCount() {
        return this.maxMemberCount;
    }

    public void setMaxMemberCount(long maxMemberCount) {
        this.maxMemberCount = maxMemberCount;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getIntroduction() {
        return this.introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getNotification() {
        return this.notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    /**
     * Returns the live list, not a copy, so adding or removing through it changes this object's
     * members directly.
     */
    public List<GroupMemberProfileInfo> getGroupMembers() {
        return groupMembers;
    }

    /**
     * Appends without any check, so the same member, or null, can be added twice; the list keeps
     * the order of the calls.
     */
    public void addGroupMember(GroupMemberProfileInfo member) {
        groupMembers.add(member);
    }

    /**
     * Empties the existing list instance instead of replacing it, so a list obtained earlier from
     * getGroupMembers is emptied too.
     */
    public void cleanGroupMembersList() {
        groupMembers.clear();
    }
}
