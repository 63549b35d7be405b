/*
 * Holds what the server returns to start a native app payment: the trade and payment order numbers
 * plus one nested pay-info object of each of two types. It moves between components in a Parcel,
 * with the two strings written first and the two nested objects after. The constructor and
 * readFromParcel, which refills an existing instance, use that same order. equalsTradeOrder lets
 * callers match a result back to this order.
 */
package com.aldemex.weexframe.pay.module;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 请求预银财服务端返回的RN支付所需的参数
 */

public class YCNativePrePayInfo implements Parcelable {

    private String tradeOrderNo;
    private String  paymentOrderNo;
    /**
     * Either nested object may be null; writeParcelable and readParcelable carry null through.
     */
    private WXPayInfo appPayInfo;
    private AliPayInfo aliPayInfo;

    public YCNativePrePayInfo() {
    }

    public String getTradeOrderNo() {
        return tradeOrderNo;
    }

    public void setTradeOrderNo(String tradeOrderNo) {
        this.tradeOrderNo = tradeOrderNo;
    }

    public String getPaymentOrderNo() {
        return paymentOrderNo;
    }

    public void setPaymentOrderNo(String paymentOrderNo) {
        this.paymentOrderNo = paymentOrderNo;
    }

    public WXPayInfo getAppPayInfo() {
        return appPayInfo;
    }

    public void setAppPayInfo(WXPayInfo appPayInfo) {
        this.appPayInfo = appPayInfo;
    }

    public AliPayInfo getAliPayInfo() {
        return aliPayInfo;
    }

    public void setAliPayInfo(AliPayInfo aliPayInfo) {
        this.aliPayInfo = aliPayInfo;
    }

    public boolean equalsTradeOrder(String orderId){
        // A null orderId gives false, and a non-null orderId compared against a null tradeOrderNo
        // also gives false.
        return orderId != null && orderId.equals(tradeOrderNo);
    }


    /**
     * Refills this instance in place with the same read order as the Parcel constructor, so both
     * must change together with writeToParcel.
     */
    public void readFromParcel(Parcel in){
        tradeOrderNo = in.readString();
        paymentOrderNo = in.readString();
        // The class loader lets the Parcel find the concrete class named in the stream when it
        // recreates the nested object.
        appPayInfo = in.readParcelable(WXPayInfo.class.getClassLoader());
        aliPayInfo = in.readParcelable(AliPayInfo.class.getClassLoader());
    }

    protected YCNativePrePayInfo(Parcel in) {
        tradeOrderNo = in.readString();
        paymentOrderNo = in.readString();
        appPayInfo = in.readParcelable(WXPayInfo.class.getClassLoader());
        aliPayInfo = in.readParcelable(AliPayInfo.class.getClassLoader());
    }

    /**
     * Rebuilds new instances through the protected constructor.
     */
    public static final Creator<YCNativePrePayInfo> CREATOR = new Creator<YCNativePrePayInfo>() {
        @Override
        public YCNativePrePayInfo createFromParcel(Parcel in) {
            return new YCNativePrePayInfo(in);
        }

        @Override
        public YCNativePrePayInfo[] newArray(int size) {
            return new YCNativePrePayInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tradeOrderNo);
        dest.writeString(paymentOrderNo);
        // writeParcelable records the object's class name before its content, which readParcelable
        // needs in order to rebuild it.
        dest.writeParcelable(appPayInfo, flags);
        dest.writeParcelable(aliPayInfo, flags);
    }
}
