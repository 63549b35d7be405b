/*
 * Carries the WeChat app-pay request fields as strings, so they can travel inside an Intent or
 * Bundle through Parcelable. The Parcel constructor and writeToParcel must read and write the
 * seven fields in exactly the same order. Changing or reordering a field in one without the other
 * shifts every later value. Values are not checked, so a null field is written and read back as
 * null.
 */
package com.aldemex.weexframe.pay.module;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 微信 App 支付参数(调起微信支付的 PayReq 字段)
 */
public class WXPayInfo implements Parcelable {

    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    private String packageValue;
    private String sign;

    public WXPayInfo() {
    }

    /**
     * Reads in the order writeToParcel writes: appId, partnerId, prepayId, nonceStr, timeStamp,
     * packageValue, sign.
     */
    protected WXPayInfo(Parcel in) {
        appId = in.readString();
        partnerId = in.readString();
        prepayId = in.readString();
        nonceStr = in.readString();
        timeStamp = in.readString();
        packageValue = in.readString();
        sign = in.readString();
    }

    /**
     * Required by Parcelable. The system uses it to rebuild instances and typed arrays from a
     * parcel.
     */
    public static final Creator<WXPayInfo> CREATOR = new Creator<WXPayInfo>() {
        @Override
        public WXPayInfo createFromParcel(Parcel in) {
            return new WXPayInfo(in);
        }

        @Override
        public WXPayInfo[] newArray(int size) {
            return new WXPayInfo[size];
        }
    };

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * No file descriptors are held, so this returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor.
        dest.writeString(appId);
        dest.writeString(partnerId);
        dest.writeString(prepayId);
        dest.writeString(nonceStr);
        dest.writeString(timeStamp);
        dest.writeString(packageValue);
        dest.writeString(sign);
    }
}
