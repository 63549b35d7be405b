/*
 * Links a user, by uuid and identityId, to one company along with that user's email, mobile and
 * job title there, and lets it travel through Android Parcels. writeToParcel and the protected
 * Parcel constructor move the same six strings in the same order, and CREATOR is what the platform
 * calls to rebuild an instance from a parcel.
 */
package com.aldemex.weexframe.db.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户所在企业
 */
public class UserCompanyInfo implements Parcelable {

    private String uuid;
    private String identityId;
    private String companyId;
    private String email;
    private String mobile;
    private String jobTitle;

    public UserCompanyInfo(String uuid, String identityId, String companyId, String email, String mobile, String jobTitle) {
        this.uuid = uuid;
        this.identityId = identityId;
        this.companyId = companyId;
        this.email = email;
        this.mobile = mobile;
        this.jobTitle = jobTitle;
    }

    public UserCompanyInfo() {
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getIdentityId() {
        return this.identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public String getCompanyId() {
        return this.companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getJobTitle() {
        return this.jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them; adding or reordering a
     * field on one side only shifts every later value into the wrong field.
     */
    protected UserCompanyInfo(Parcel in) {
        uuid = in.readString();
        identityId = in.readString();
        companyId = in.readString();
        email = in.readString();
        mobile = in.readString();
        jobTitle = in.readString();
    }

    /**
     * Parcelable requires this exact static field name; newArray returns an array of the given
     * size whose slots are all null.
     */
    public static final Creator<UserCompanyInfo> CREATOR = new Creator<UserCompanyInfo>() {
        @Override
        public UserCompanyInfo createFromParcel(Parcel in) {
            return new UserCompanyInfo(in);
        }

        @Override
        public UserCompanyInfo[] newArray(int size) {
            return new UserCompanyInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null and readString gives null back, so unset fields survive
        // the round trip as null.
        dest.writeString(uuid);
        dest.writeString(identityId);
        dest.writeString(companyId);
        dest.writeString(email);
        dest.writeString(mobile);
        dest.writeString(jobTitle);
    }
}
