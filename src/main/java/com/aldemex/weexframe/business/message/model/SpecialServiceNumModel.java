/*
 * Describes a service account entry, with identity, display data, chat flags and chat page paths
 * for each platform, and can be passed between Android components as a Parcelable. writeToParcel
 * writes the fields in a fixed order and the Parcel constructor reads them back in exactly that
 * order, which CREATOR invokes to rebuild instances. Boxed Long and Boolean fields go through
 * writeValue and readValue so null survives the round trip, and Strings go through writeString and
 * readString, which also carry null.
 */
package com.aldemex.weexframe.business.message.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SpecialServiceNumModel implements Parcelable {
    /**
     * Boxed, so it can be null; unboxing a null value into a long throws NullPointerException.
     */
    private Long id;
    private String identityId;
    private String name;
    private String headUrl;
    private String type;
    /**
     * The three Boolean flags are boxed and may be null, so a direct if (getCanChat()) throws
     * NullPointerException when the value was never set.
     */
    private Boolean friendAlert;
    private Boolean canChat;
    private Boolean hasDetail;
    private String chatPageType;
    private String chatPageWeexPath;
    private String chatPageIosPath;
    private String chatPageAndroidPath;
    private String updateTime;
    private String updateBy;

    public SpecialServiceNumModel() {

    }

    /**
     * Must read in the same order writeToParcel writes; inserting or reordering a field on only
     * one side shifts every later value into the wrong field.
     */
    protected SpecialServiceNumModel(Parcel in) {
        // readValue returns an Object, so the cast restores the boxed type, including null.
        id = (Long) in.readValue(Long.class.getClassLoader());
        identityId = in.readString();
        name = in.readString();
        headUrl = in.readString();
        type = in.readString();
        friendAlert = (Boolean) in.readValue(Boolean.class.getClassLoader());
        canChat = (Boolean) in.readValue(Boolean.class.getClassLoader());
        hasDetail = (Boolean) in.readValue(Boolean.class.getClassLoader());
        chatPageType = in.readString();
        chatPageWeexPath = in.readString();
        chatPageIosPath = in.readString();
        chatPageAndroidPath = in.readString();
        updateTime = in.readString();
        updateBy = in.readString();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getFriendAlert() {
        return friendAlert;
    }

    public void setFriendAlert(Boolean friendAlert) {
        this.friendAlert = friendAlert;
    }

    public Boolean getCanChat() {
        return canChat;
    }

    public void setCanChat(Boolean canChat) {
        this.canChat = canChat;
    }

    public Boolean getHasDetail() {
        return hasDetail;
    }

    public void setHasDetail(Boolean hasDetail) {
        this.hasDetail = hasDetail;
    }

    public String getChatPageType() {
        return chatPageType;
    }

    public void setChatPageType(String chatPageType) {
        this.chatPageType = chatPageType;
    }

    public String getChatPageWeexPath() {
        return chatPageWeexPath;
    }

    public void setChatPageWeexPath(String chatPageWeexPath) {
        this.chatPageWeexPath = chatPageWeexPath;
    }

    public String getChatPageIosPath() {
        return chatPageIosPath;
    }

    public void setChatPageIosPath(String chatPageIosPath) {
        this.chatPageIosPath = chatPageIosPath;
    }

    public String getChatPageAndroidPath() {
        return chatPageAndroidPath;
    }

    public void setChatPageAndroidPath(String chatPageAndroidPath) {
        this.chatPageAndroidPath = chatPageAndroidPath;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value's type, which lets readValue restore a Long or null.
        dest.writeValue(id);
        dest.writeString(identityId);
        dest.writeString(name);
        dest.writeString(headUrl);
        dest.writeString(type);
        dest.writeValue(friendAlert);
        dest.writeValue(canChat);
        dest.writeValue(hasDetail);
        dest.writeString(chatPageType);
        dest.writeString(chatPageWeexPath);
        dest.writeString(chatPageIosPath);
        dest.writeString(chatPageAndroidPath);
        dest.writeString(updateTime);
        dest.writeString(updateBy);
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields hold file descriptors.
        return 0;
    }

    /**
     * Required by Parcelable; Android calls createFromParcel to rebuild one instance and newArray
     * to size arrays of them.
     */
    public static final Creator<SpecialServiceNumModel> CREATOR = new Creator<SpecialServiceNumModel>() {
        @Override
        public SpecialServiceNumModel createFromParcel(Parcel in) {
            return new SpecialServiceNumModel(in);
        }

        @Override
        public SpecialServiceNumModel[] newArray(int size) {
            return new SpecialServiceNumModel[size];
        }
    };
}
