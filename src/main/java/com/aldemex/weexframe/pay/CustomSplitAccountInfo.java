/*
 * Parcelable value object for one split-payment entry, holding splitAmount and merchantNo as plain
 * strings. Instances cross Parcel boundaries through writeToParcel and CREATOR.
 */
package com.aldemex.weexframe.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomSplitAccountInfo implements Parcelable {


    /**
     * splitAmount : [{"参与分账的金额，单位：元"}]
     * merchantNo : 拆分的对象
     */

    private String splitAmount;
    private String merchantNo;

    public CustomSplitAccountInfo() {

    }

    /**
     * Reads in the same order writeToParcel writes; reordering either side swaps the two values.
     */
    protected CustomSplitAccountInfo(Parcel in) {
        this.splitAmount = in.readString();
        this.merchantNo = in.readString();
    }

    /**
     * Parcel and Bundle use this to rebuild instances; newArray returns an array of nulls.
     */
    public static final Creator<CustomSplitAccountInfo> CREATOR = new Creator<CustomSplitAccountInfo>() {
        @Override
        public CustomSplitAccountInfo createFromParcel(Parcel in) {
            return new CustomSplitAccountInfo(in);
        }

        @Override
        public CustomSplitAccountInfo[] newArray(int size) {
            return new CustomSplitAccountInfo[size];
        }
    };

    public String getSplitAmount() {
        return splitAmount;
    }

    public void setSplitAmount(String splitAmount) {
        this.splitAmount = splitAmount;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor, splitAmount first; null strings come back as
        // null.
        dest.writeString(this.splitAmount);
        dest.writeString(this.merchantNo);
    }

}
