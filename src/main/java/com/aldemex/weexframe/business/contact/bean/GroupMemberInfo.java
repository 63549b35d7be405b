/*
 * Parcelable list-row model holding a user id, display name, icon path, a checked flag, a remark
 * flag and an optional IM conversation type. Instances are built with one of the constructors or
 * rebuilt from a Parcel through CREATOR. CREATOR passes the parcel to the protected constructor,
 * which reads the fields back in the same order writeToParcel wrote them.
 */
package com.aldemex.weexframe.business.contact.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.imsdk.TIMConversationType;

/**
 * 适配器显示的群列表数据
 */

public class GroupMemberInfo implements Parcelable {
    /**
     * Used by the Android Parcelable mechanism to rebuild single instances and arrays of this
     * class.
     */
    public static final Creator<GroupMemberInfo> CREATOR = new Creator<GroupMemberInfo>() {
        @Override
        public GroupMemberInfo createFromParcel(Parcel in) {
            return new GroupMemberInfo(in);
        }

        @Override
        public GroupMemberInfo[] newArray(int size) {
            return new GroupMemberInfo[size];
        }
    };
    private String userId;
    private String userName;
    private String userIconPath ;
    /**
     * Selection state. It starts false and is carried through parceling, so a rebuilt row keeps
     * its checked state.
     */
    private boolean isChecked;
    private boolean hasRemark;  //群成员有备注
    /**
     * Set only by the third constructor or the setter; otherwise null, and parceling keeps it
     * null.
     */
    private TIMConversationType conversationType;

    public GroupMemberInfo(String userId, String userName, String userIconPath) {
        this.userId = userId;
        this.userName = userName;
        this.userIconPath = userIconPath;
    }

    public GroupMemberInfo(String userId, String userName, String userIconPath,boolean hasRemark) {
        this.userId = userId;
        this.userName = userName;
        this.userIconPath = userIconPath;
        this.hasRemark = hasRemark;
    }

    public GroupMemberInfo(TIMConversationType conversationType,String userId, String userName, String userIconPath) {
        this.userId = userId;
        this.userName = userName;
        this.userIconPath = userIconPath;
        this.conversationType = conversationType;
    }


    public GroupMemberInfo(){

    }

    /**
     * Reads three strings, two flag bytes and then the type int, matching writeToParcel exactly.
     * Changing the order on one side only would shift every later field.
     */
    protected GroupMemberInfo(Parcel in) {
        userId = in.readString();
        userName = in.readString();
        userIconPath = in.readString();
        isChecked = in.readByte() != 0;
        hasRemark = in.readByte() != 0;
        int conversationTypeInt = in.readInt();
        // -1 stands for null. Any other value indexes TIMConversationType.values(), so the writer
        // and reader must see the same enum order. For example, a null type is written as -1 and
        // read back as null.
        conversationType = conversationTypeInt == -1 ? null : TIMConversationType.values()[conversationTypeInt];
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIconPath() {
        return userIconPath;
    }

    public void setUserIconPath(String userIconPath) {
        this.userIconPath = userIconPath;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isHasRemark() {
        return hasRemark;
    }

    public void setHasRemark(boolean hasRemark) {
        this.hasRemark = hasRemark;
    }

    public TIMConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(TIMConversationType conversationType) {
        this.conversationType = conversationType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(userIconPath);
        // Each boolean goes out as one byte, 1 for true and 0 for false, which the reader turns
        // back with != 0.
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeByte((byte) (hasRemark ? 1 : 0));
        // Writes the enum's ordinal instead of the object, with -1 for null.
        dest.writeInt(conversationType == null ? -1 : conversationType.ordinal());
    }
}
