/*
 * Carries one person's profile plus two relationship flags relative to the login user, and can be
 * passed between Android components as a Parcelable. writeToParcel writes the fields in a fixed
 * order. The Parcel constructor, reached through CREATOR, reads them back in exactly that order,
 * so the two sequences form a paired contract. Outside parceling it is a plain bean with getters
 * and setters.
 */
package com.aldemex.weexframe.db.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PersonInfo implements Parcelable{

    /**
     * Boxed Long so an absent id stays null. For the same reason it is parceled with
     * writeValue/readValue rather than writeLong.
     */
    private Long id;
    private String uuid;
    private String identifyId;
    private String gender;
    private String aliasName;
    private String userName;
    private String remark;
    private String headIconUrl;
    private String mobilePhone;
    private String companyId;
    private String companyName;
    //用户是否是当前用户的好友
    private boolean isFriend;

    //用户是否是当前用户的同事
    private boolean isColleague;
    //当前用户的uuid
    private String loginUUId;

    public PersonInfo() {
    }

    /**
     * Reads must mirror writeToParcel step for step. Adding, removing or reordering a field in one
     * place but not the other shifts every later read and produces garbled values.
     */
    protected PersonInfo(Parcel in) {
        // readValue returns Object, so the cast is needed. A null written by writeValue comes back
        // as null.
        id = (Long) in.readValue(Long.class.getClassLoader());
        uuid = in.readString();
        identifyId = in.readString();
        gender = in.readString();
        aliasName = in.readString();
        userName = in.readString();
        remark = in.readString();
        headIconUrl = in.readString();
        mobilePhone = in.readString();
        companyId = in.readString();
        companyName = in.readString();
        // Each boolean travels as one byte, and any nonzero byte reads as true. writeToParcel only
        // ever writes 1 or 0.
        isFriend = in.readByte() != 0;
        isColleague = in.readByte() != 0;
        loginUUId = in.readString();
    }

    public PersonInfo(Long id, String uuid, String identifyId, String gender,
                      String aliasName, String userName, String remark, String headIconUrl,
                      String mobilePhone, String companyId, String companyName, boolean isFriend,
                      boolean isColleague, String loginUUId) {
        this.id = id;
        this.uuid = uuid;
        this.identifyId = identifyId;
        this.gender = gender;
        this.aliasName = aliasName;
        this.userName = userName;
        this.remark = remark;
        this.headIconUrl = headIconUrl;
        this.mobilePhone = mobilePhone;
        this.companyId = companyId;
        this.companyName = companyName;
        this.isFriend = isFriend;
        this.isColleague = isColleague;
        this.loginUUId = loginUUId;
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays when unparceling, so it must
     * stay public static final under this name.
     */
    public static final Creator<PersonInfo> CREATOR = new Creator<PersonInfo>() {
        @Override
        public PersonInfo createFromParcel(Parcel in) {
            return new PersonInfo(in);
        }

        @Override
        public PersonInfo[] newArray(int size) {
            return new PersonInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the layout that PersonInfo(Parcel) reads; keep both in step.
        dest.writeValue(id);
        dest.writeString(uuid);
        dest.writeString(identifyId);
        dest.writeString(gender);
        dest.writeString(aliasName);
        dest.writeString(userName);
        dest.writeString(remark);
        dest.writeString(headIconUrl);
        dest.writeString(mobilePhone);
        dest.writeString(companyId);
        dest.writeString(companyName);
        dest.writeByte((byte) (isFriend ? 1 : 0));
        dest.writeByte((byte) (isColleague ? 1 : 0));
        // loginUUId goes last, matching the final read in the Parcel constructor.
        dest.writeString(loginUUId);
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getIdentifyId() {
        return this.identifyId;
    }

    public void setIdentifyId(String identifyId) {
        this.identifyId = identifyId;
    }

    public String getGender() {
        return this.gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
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

    public boolean getIsFriend() {
        return this.isFriend;
    }

    public void setIsFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    public boolean getIsColleague() {
        return this.isColleague;
    }

    public void setIsColleague(boolean isColleague) {
        this.isColleague = isColleague;
    }

    public String getLoginUUId() {
        return this.loginUUId;
    }

    public void setLoginUUId(String loginUUId) {
        this.loginUUId = loginUUId;
    }
}
