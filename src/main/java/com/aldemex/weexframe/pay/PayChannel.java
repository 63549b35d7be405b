/*
 * Value object for a payment channel holding merchant, park, name, icon, type and remark. It is
 * Parcelable so it can travel in intents and bundles. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order, so a new field has to be added to both.
 */
package com.aldemex.weexframe.pay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付通道，按商户和园区缓存
 */
public class PayChannel implements Parcelable {

    /**
     * A boxed Long so it can be null, as it stays after the constructors that take no id.
     */
    private Long id;
    private String merchantNo;
    private String parkId;
    private String payName;
    private int payIcon;
    private int payType;
    private String remark;

    public PayChannel(Long id, String merchantNo, String parkId, String payName, int payIcon, int payType, String remark) {
        this.id = id;
        this.merchantNo = merchantNo;
        this.parkId = parkId;
        this.payName = payName;
        this.payIcon = payIcon;
        this.payType = payType;
        this.remark = remark;
    }

    public PayChannel() {
    }

    public PayChannel(String merchantNo, String parkId, String payName, int payIcon, int payType, String remark) {
        this.merchantNo = merchantNo;
        this.parkId = parkId;
        this.payName = payName;
        this.payIcon = payIcon;
        this.payType = payType;
        this.remark = remark;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMerchantNo() {
        return this.merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getParkId() {
        return this.parkId;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public String getPayName() {
        return this.payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public int getPayIcon() {
        return this.payIcon;
    }

    public void setPayIcon(int payIcon) {
        this.payIcon = payIcon;
    }

    public int getPayType() {
        return this.payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    protected PayChannel(Parcel in) {
        // readValue pairs with writeValue in writeToParcel, which also records a null id. The
        // reads below mirror that write order exactly.
        id = (Long) in.readValue(Long.class.getClassLoader());
        merchantNo = in.readString();
        parkId = in.readString();
        payName = in.readString();
        payIcon = in.readInt();
        payType = in.readInt();
        remark = in.readString();
    }

    public static final Creator<PayChannel> CREATOR = new Creator<PayChannel>() {
        @Override
        public PayChannel createFromParcel(Parcel in) {
            return new PayChannel(in);
        }

        @Override
        public PayChannel[] newArray(int size) {
            return new PayChannel[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is id, merchantNo, parkId, payName, payIcon, payType, remark; the Parcel
        // constructor reads in the same order.
        dest.writeValue(id);
        dest.writeString(merchantNo);
        dest.writeString(parkId);
        dest.writeString(payName);
        dest.writeInt(payIcon);
        dest.writeInt(payType);
        dest.writeString(remark);
    }
}
