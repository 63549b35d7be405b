/*
 * Holds the two keys used to ask for a payment's result, the merchant number and the trade order
 * number, and makes them passable in a Parcel. Both strings are written and read in the same
 * order, merchant first.
 */
package com.aldemex.weexframe.pay.module;

import android.os.Parcel;
import android.os.Parcelable;

public class QueryPayResultInfo implements Parcelable {
    /**
     * 商户编号
     */
    private String merchantNo;

    /**
     * 预银财订单单号
     */
    private String tradeOrderNo;

    public QueryPayResultInfo(){};

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getTradeOrderNo() {
        return tradeOrderNo;
    }

    public void setTradeOrderNo(String tradeOrderNo) {
        this.tradeOrderNo = tradeOrderNo;
    }

    /**
     * Order must mirror writeToParcel: merchantNo, then tradeOrderNo; swapping one side would
     * exchange the two values.
     */
    protected QueryPayResultInfo(Parcel in) {
        merchantNo = in.readString();
        tradeOrderNo = in.readString();
    }

    /**
     * Lets the platform rebuild an instance from a Parcel via the protected constructor.
     */
    public static final Creator<QueryPayResultInfo> CREATOR = new Creator<QueryPayResultInfo>() {
        @Override
        public QueryPayResultInfo createFromParcel(Parcel in) {
            return new QueryPayResultInfo(in);
        }

        @Override
        public QueryPayResultInfo[] newArray(int size) {
            return new QueryPayResultInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(merchantNo);
        dest.writeString(tradeOrderNo);
    }
}
