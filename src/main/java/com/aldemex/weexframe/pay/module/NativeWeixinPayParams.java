/*
 * Parcelable container for native WeChat pay parameters: a merchant number, a split-account flag
 * and a list of custom split-account entries. getSplitAccountJsonArray turns the list into
 * fastjson form. The Parcel constructor and writeToParcel move the three fields in the same fixed
 * order.
 */
package com.aldemex.weexframe.pay.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aldemex.weexframe.pay.CustomSplitAccountInfo;

import java.util.List;

public class NativeWeixinPayParams implements Parcelable {

    private String merchantNo;      //微信服务商商户号
    private String splitAccountFlag;    //分账标识
    private List<CustomSplitAccountInfo> customerSplitAccountList;    //自定义分账商户公司列表

    public NativeWeixinPayParams() {
    }

    /**
     * Returns null when no list is set and an empty array for an empty list. Otherwise each entry
     * is converted with JSONObject.toJSON and appended in list order.
     */
    public JSONArray getSplitAccountJsonArray() {
        if (customerSplitAccountList == null) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (CustomSplitAccountInfo customSplitAccountInfo : customerSplitAccountList) {
            jsonArray.add(JSONObject.toJSON(customSplitAccountInfo));
        }
        return jsonArray;
    }


    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getSplitAccountFlag() {
        return splitAccountFlag;
    }

    public void setSplitAccountFlag(String splitAccountFlag) {
        this.splitAccountFlag = splitAccountFlag;
    }

    public List<CustomSplitAccountInfo> getCustomerSplitAccountList() {
        return customerSplitAccountList;
    }

    public void setCustomerSplitAccountList(List<CustomSplitAccountInfo> customerSplitAccountList) {
        this.customerSplitAccountList = customerSplitAccountList;
    }

    /**
     * Field order must match writeToParcel: merchantNo, then splitAccountFlag, then the list.
     */
    protected NativeWeixinPayParams(Parcel in) {
        merchantNo = in.readString();
        splitAccountFlag = in.readString();
        // A null list written by writeTypedList comes back as null here, not as an empty list, so
        // null still means "no list" after a round trip.
        customerSplitAccountList = in.createTypedArrayList(CustomSplitAccountInfo.CREATOR);
    }

    public static final Creator<NativeWeixinPayParams> CREATOR = new Creator<NativeWeixinPayParams>() {
        @Override
        public NativeWeixinPayParams createFromParcel(Parcel in) {
            return new NativeWeixinPayParams(in);
        }

        @Override
        public NativeWeixinPayParams[] newArray(int size) {
            return new NativeWeixinPayParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each list entry is written through the CustomSplitAccountInfo Parcelable, which the
     * constructor reads back through its CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(merchantNo);
        dest.writeString(splitAccountFlag);
        dest.writeTypedList(customerSplitAccountList);
    }
}
