/*
 * Holds one banner entry: its image or cover, jump type and value, park id and two fields read by
 * the derived checks. isServiceEnable reads serviceStatus, and isVideoBanner reads resType.
 */
package com.aldemex.weexframe.business.home.model;

import android.text.TextUtils;

public class ImageAdModel {
    private String imgUrl;
    private String jumpType;
    private String type;
    private String jumpValue;
    private String parkId;
    private String serviceStatus;
    private String resType;
    private String coverImg;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJumpValue() {
        return jumpValue;
    }

    public void setJumpValue(String jumpValue) {
        this.jumpValue = jumpValue;
    }

    public String getParkId() {
        return parkId;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public boolean isServiceEnable() {
        // The service counts as enabled unless serviceStatus is exactly "disable". A null or empty
        // status counts as enabled, and so does "DISABLE", since equals is case sensitive.
        return  TextUtils.isEmpty(serviceStatus) || !serviceStatus.equals("disable");
    }

    public boolean isVideoBanner() {
        // Calling the method on the literal makes a null resType return false. The match ignores
        // case, so "VIDEO" also counts as video.
        return "video".equalsIgnoreCase(resType);
    }
}
