/*
 * Holds one search result (identity id, name, avatar URL and mobile number) that can be passed
 * between screens as either Serializable or Parcelable. The parcel constructor and writeToParcel
 * must handle the four strings in the same order, because a Parcel carries no field names. CREATOR
 * is the factory Android uses to rebuild instances from a parcel.
 */
package com.aldemex.weexframe.business.contact.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 按姓名搜索同事的结果；未注册的用户没有标识id，可发短信邀请。搜索页把结果列表放进 Intent 交给结果页
 */
public class SearchColleagueFriendBean implements Serializable, Parcelable {

    private String identityId;
    private String userName;
    private String headIconUrl;
    private String mobile;

    /**
     * Required by the Parcelable contract; newArray only allocates the array, leaving every slot
     * null.
     */
    public static final Creator<SearchColleagueFriendBean> CREATOR = new Creator<SearchColleagueFriendBean>() {
        @Override
        public SearchColleagueFriendBean createFromParcel(Parcel in) {
            return new SearchColleagueFriendBean(in);
        }

        @Override
        public SearchColleagueFriendBean[] newArray(int size) {
            return new SearchColleagueFriendBean[size];
        }
    };

    public SearchColleagueFriendBean() {
    }

    /**
     * The order must mirror writeToParcel: identityId, userName, headIconUrl, mobile. A field
     * added to one method must be added at the same place in the other.
     */
    protected SearchColleagueFriendBean(Parcel in) {
        identityId = in.readString();
        userName = in.readString();
        headIconUrl = in.readString();
        mobile = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so a result with no identityId comes back through the parcel
        // as null.
        dest.writeString(identityId);
        dest.writeString(userName);
        dest.writeString(headIconUrl);
        dest.writeString(mobile);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are carried.
        return 0;
    }

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadIconUrl() {
        return headIconUrl;
    }

    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
