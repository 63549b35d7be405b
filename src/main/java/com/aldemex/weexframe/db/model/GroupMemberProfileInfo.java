/*
 * Holds one group member's profile as stored for a given logged-in user. It is Parcelable, so it
 * can be passed between Android components. The full constructor takes every stored field except
 * checked, which is a selection flag that starts false but still goes into the Parcel.
 * writeToParcel and the Parcel constructor must write and read the same 16 fields followed by one
 * byte, in the same order, or the values shift into the wrong fields.
 */
package com.aldemex.weexframe.db.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群成员资料，按登录用户保存；groupOnlyId = 群id + 成员id + 登录用户id
 */
public class GroupMemberProfileInfo implements Parcelable {

    private String groupOnlyId;
    private String groupId;
    private String uuid; //归属用户Id
    private String memberAccount; //成员identityId
    private String memberUuid;
    private String aliasName;
    private String userName;
    private String remark;
    private String nameCard; //群名片
    private String headIconUrl;
    private String role;
    private String joinTime;
    /**
     * msgSeq and shutUpUntil are primitive ints, so they read 0 when unset.
     */
    private int msgSeq;
    private String msgFlag;
    private String lastSendMsgTime;
    private int shutUpUntil;
    /**
     * Not part of the stored constructor, so every loaded member starts unselected.
     */
    private boolean checked; //选择成员时是否选中

    public GroupMemberProfileInfo(String groupOnlyId, String groupId, String uuid, String memberAccount, String memberUuid, String aliasName, String userName, String remark, String nameCard, String headIconUrl, String role, String joinTime, int msgSeq, String msgFlag, String lastSendMsgTime, int shutUpUntil) {
        this.groupOnlyId = groupOnlyId;
        this.groupId = groupId;
        this.uuid = uuid;
        this.memberAccount = memberAccount;
        this.memberUuid = memberUuid;
        this.aliasName = aliasName;
        this.userName = userName;
        this.remark = remark;
        this.nameCard = nameCard;
        this.headIconUrl = headIconUrl;
        this.role = role;
        this.joinTime = joinTime;
        this.msgSeq = msgSeq;
        this.msgFlag = msgFlag;
        this.lastSendMsgTime = lastSendMsgTime;
        this.shutUpUntil = shutUpUntil;
    }

    /**
     * Leaves the strings null, the ints 0 and checked false.
     */
    public GroupMemberProfileInfo() {
    }

    public String getGroupOnlyId() {
        return this.groupOnlyId;
    }

    public void setGroupOnlyId(String groupOnlyId) {
        this.groupOnlyId = groupOnlyId;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMemberAccount() {
        return this.memberAccount;
    }

    public void setMemberAccount(String memberAccount) {
        this.memberAccount = memberAccount;
    }

    public String getMemberUuid() {
        return this.memberUuid;
    }

    public void setMemberUuid(String memberUuid) {
        this.memberUuid = memberUuid;
    }

    public String getAliasName() {
        return this.aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getNameCard() {
        return this.nameCard;
    }

    public void setNameCard(String nameCard) {
        this.nameCard = nameCard;
    }

    public String getHeadIconUrl() {
        return this.headIconUrl;
    }

    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
    }

    public String getRole() {
        return this.role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getJoinTime() {
        return this.joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public int getMsgSeq() {
        return this.msgSeq;
    }

    public void setMsgSeq(int msgSeq) {
        this.msgSeq = msgSeq;
    }

    public String getMsgFlag() {
        return this.msgFlag;
    }

    public void setMsgFlag(String msgFlag) {
        this.msgFlag = msgFlag;
    }

    public String getLastSendMsgTime() {
        return this.lastSendMsgTime;
    }

    public void setLastSendMsgTime(String lastSendMsgTime) {
        this.lastSendMsgTime = lastSendMsgTime;
    }

    public int getShutUpUntil() {
        return this.shutUpUntil;
    }

    public void setShutUpUntil(int shutUpUntil) {
        this.shutUpUntil = shutUpUntil;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Reads in exactly the order writeToParcel writes; adding a field means changing both places
     * at the same position.
     */
    protected GroupMemberProfileInfo(Parcel in) {
        groupOnlyId = in.readString();
        groupId = in.readString();
        uuid = in.readString();
        memberAccount = in.readString();
        memberUuid = in.readString();
        aliasName = in.readString();
        userName = in.readString();
        remark = in.readString();
        nameCard = in.readString();
        headIconUrl = in.readString();
        role = in.readString();
        joinTime = in.readString();
        msgSeq = in.readInt();
        msgFlag = in.readString();
        lastSendMsgTime = in.readString();
        shutUpUntil = in.readInt();
        // Turns the byte back into a boolean; any non-zero value means checked.
        checked = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by the name CREATOR when it rebuilds the object from a
     * Parcel.
     */
    public static final Creator<GroupMemberProfileInfo> CREATOR = new Creator<GroupMemberProfileInfo>() {
        @Override
        public GroupMemberProfileInfo createFromParcel(Parcel in) {
            return new GroupMemberProfileInfo(in);
        }

        @Override
        public GroupMemberProfileInfo[] newArray(int size) {
            // Gives an array of the requested size with every slot null.
            return new GroupMemberProfileInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupOnlyId);
        dest.writeString(groupId);
        dest.writeString(uuid);
        dest.writeString(memberAccount);
        dest.writeString(memberUuid);
        dest.writeString(aliasName);
        dest.writeString(userName);
        dest.writeString(remark);
        dest.writeString(nameCard);
        dest.writeString(headIconUrl);
        dest.writeString(role);
        dest.writeString(joinTime);
        dest.writeInt(msgSeq);
        dest.writeString(msgFlag);
        dest.writeString(lastSendMsgTime);
        dest.writeInt(shutUpUntil);
        // Parcel has no boolean writer used here, so checked is stored as 1 or 0.
        dest.writeByte((byte) (checked ? 1 : 0));
    }
}
