/*
 * Parcelable holder for the single Alipay parameter string. It is written and read as one string,
 * so the constructor, readFromParcel and writeToParcel must stay in step.
 */
package com.aldemex.weexframe.pay.module;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付宝支付参数
 */

public class AliPayInfo implements Parcelable {



    private String aliPayStr; // 支付宝签名的参数字符串

    public String getAliPayStr() {
        return aliPayStr;
    }

    public void setAliPayStr(String aliPayStr) {
        this.aliPayStr = aliPayStr;

    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(aliPayStr);
    }

    /**
     * Reads the same single string that writeToParcel writes, refilling an existing instance
     * instead of creating a new one.
     */
    public void readFromParcel(Parcel parcel) {
        aliPayStr = parcel.readString();
    }

    public AliPayInfo() {

    }

    /**
     * Used by CREATOR when an instance is rebuilt from a Parcel.
     */
    protected AliPayInfo(Parcel in) {
        aliPayStr = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AliPayInfo> CREATOR = new Creator<AliPayInfo>() {
        @Override
        public AliPayInfo createFromParcel(Parcel source) {
            return new AliPayInfo(source);
        }

        @Override
        public AliPayInfo[] newArray(int size) {
            return new AliPayInfo[size];
        }
    };
}
