/*
 * Carries the payment parameters the server returns for a mini-program H5 payment. These are the
 * merchant, order and payment numbers, the amount, the packed pay-info string, the pay method and
 * the parking card pay info. They can be passed between Android components in a Parcel. The Parcel
 * constructor and writeToParcel read and write the seven strings in one fixed order, and CREATOR
 * lets the platform rebuild an instance from that stream.
 */
package com.aldemex.weexframe.pay.module;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 预银财微信小程序支付参数
 */
public class PreH5PayResult implements Parcelable{

    /**
     * 商户编号(商户编号)
     */
    private String merchantNo;

    /**
     * 支付单订单号
     */
    private String orderNo;

    /**
     * 订单支付金额（单位：元）
     */
    private String orderAmount;

    /**
     * 支付单号(请求支付单订单号)
     */
    private String paymentNo;

    /**
     * h5支付信息字符串 格式
     * 01（品牌编号）^ 预银财订单号 ^ 支付金额^ 支付单号^支付方式 ^
     * 超时设置 ^ 回调URL ^ 商品描述信息^ h5 地址 ^ 备注
     */
    private String h5PayInfo;

    /**
     * 支付方式(WXMPPAY：微信小程序)
     */
    private String payMethod;

    /**
     * 停车卡支付信息
     */
    private String pkcardPayInfo;

    /**
     * Reads fields in the same order writeToParcel writes them; adding or moving a field on one
     * side without the other shifts every later value.
     */
    protected PreH5PayResult(Parcel in) {
        merchantNo = in.readString();
        orderNo = in.readString();
        orderAmount = in.readString();
        paymentNo = in.readString();
        h5PayInfo = in.readString();
        payMethod = in.readString();
        pkcardPayInfo =  in.readString();
    }

    /**
     * Empty instance for filling through setters; every field starts null.
     */
    public PreH5PayResult() {
    }

    public String getPkcardPayInfo() {
        return pkcardPayInfo;
    }

    public void setPkcardPayInfo(String pkcardPayInfo) {
        this.pkcardPayInfo = pkcardPayInfo;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getPaymentNo() {
        return paymentNo;
    }

    public void setPaymentNo(String paymentNo) {
        this.paymentNo = paymentNo;
    }

    public String getH5PayInfo() {
        return h5PayInfo;
    }

    public void setH5PayInfo(String h5PayInfo) {
        this.h5PayInfo = h5PayInfo;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    /**
     * Used by the platform to turn a Parcel back into an object through the protected constructor.
     */
    public static final Creator<PreH5PayResult> CREATOR = new Creator<PreH5PayResult>() {
        @Override
        public PreH5PayResult createFromParcel(Parcel in) {
            return new PreH5PayResult(in);
        }

        @Override
        public PreH5PayResult[] newArray(int size) {
            return new PreH5PayResult[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the content carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written as null and read back as null, so unset fields survive the
        // round trip.
        dest.writeString(merchantNo);
        dest.writeString(orderNo);
        dest.writeString(orderAmount);
        dest.writeString(paymentNo);
        dest.writeString(h5PayInfo);
        dest.writeString(payMethod);
        dest.writeString(pkcardPayInfo);
    }
}
