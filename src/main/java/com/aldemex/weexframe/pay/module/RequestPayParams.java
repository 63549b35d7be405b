/*
 * Gathers the inputs for a payment request. These are the trade order number, the amount in fen
 * (分) as text, and the amount in yuan both as a number and as formatted text. They also include
 * the goods description, expiry in minutes and in seconds, notify URL, merchant number, remark,
 * guarantee type, order source and hyCloseSwitch. setDoubleAmount keeps the number and its
 * two-decimal text in step, and getPayExpireTime turns the seconds field into whole minutes with a
 * floor of 5. All thirteen fields travel in a Parcel in one fixed order shared by the constructor
 * and writeToParcel.
 */
package com.aldemex.weexframe.pay.module;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;

public class RequestPayParams implements Parcelable {

    /**
     *  预银财交易订单号
     */
    private String tradeOrderNo;

    /**
     * 实际支付金额, 支付使用: 单位 分
     */
    private String amount;

    /**
     * 支付金额:单位 元
     */
    private String displayAmount;


    /**
     * 商品（订单）描述
     */
    private String goodsDesc;

    /**
     * 支付金额数值，设置时同步生成 displayAmount
     */
    private double doubleAmount;

    /**
     * 订单支付超时时间（单位：分钟）
     */
    private String expireTimeMinute;

    /**
     * 支付超时时间（单位：秒）
     */
    private int expireTimeSeconds;

    /**
     * 订单结果回调地址
     */
    private String notifyUrl;

    /**
     * 商户编号
     */
    private String merchantNo;

    /**
     * 订单备注
     */
    private String orderRemark;

    /**
     * 是否保证金支付
     */
    private String guaranteeType;

    /**
     * 订单来源
     */
    private String orderSource;

    private String hyCloseSwitch;

    /**
     * Integer division then a floor of 5: 600 seconds gives 10, 125 gives 2 and is raised to 5,
     * and the default 0 also gives 5. It reads expireTimeSeconds, not expireTimeMinute.
     */
    public int getPayExpireTime() {
        return Math.max(5, getExpireTimeSeconds()/(60));
    }

    public RequestPayParams() {
    }

    public String getTradeOrderNo() {
        return tradeOrderNo;
    }

    public void setTradeOrderNo(String tradeOrderNo) {
        this.tradeOrderNo = tradeOrderNo;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * Stored as given; nothing here converts it to or from doubleAmount, so callers must keep the
     * fen and yuan values consistent themselves.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public double getDoubleAmount() {
        return doubleAmount;
    }

    /**
     * Also rewrites displayAmount with the "0.00" pattern, so 12.5 becomes "12.50" and 3 becomes
     * "3.00"; a later setDisplayAmount call can override that text.
     */
    public void setDoubleAmount(double doubleAmount) {
        this.doubleAmount = doubleAmount;
        DecimalFormat format = new DecimalFormat("0.00");
        setDisplayAmount(format.format(doubleAmount));
    }

    public String getExpireTimeMinute() {
        return expireTimeMinute;
    }

    public void setExpireTimeMinute(String expireTimeMinute) {
        this.expireTimeMinute = expireTimeMinute;
    }

    public int getExpireTimeSeconds() {
        return expireTimeSeconds;
    }

    public void setExpireTimeSeconds(int expireTimeSeconds) {
        this.expireTimeSeconds = expireTimeSeconds;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getDisplayAmount() {
        return displayAmount;
    }

    public void setDisplayAmount(String displayAmount) {
        this.displayAmount = displayAmount;
    }

    public String getOrderRemark() {
        return orderRemark;
    }

    public void setOrderRemark(String orderRemark) {
        this.orderRemark = orderRemark;
    }

    public String getGuaranteeType() {
        return guaranteeType;
    }

    public void setGuaranteeType(String guaranteeType) {
        this.guaranteeType = guaranteeType;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public String getHyCloseSwitch() {
        return hyCloseSwitch;
    }

    public void setHyCloseSwitch(String hyCloseSwitch) {
        this.hyCloseSwitch = hyCloseSwitch;
    }

    /**
     * Reads ten strings, then the double, displayAmount and the int, exactly as writeToParcel
     * writes them; any change to one order must be made to the other.
     */
    protected RequestPayParams(Parcel in) {
        tradeOrderNo = in.readString();
        amount = in.readString();
        goodsDesc = in.readString();
        expireTimeMinute = in.readString();
        notifyUrl = in.readString();
        merchantNo = in.readString();
        orderRemark = in.readString();
        guaranteeType = in.readString();
        orderSource = in.readString();
        hyCloseSwitch = in.readString();
        // Read directly rather than through setDoubleAmount, so displayAmount comes from the
        // Parcel as it was written instead of being reformatted.
        doubleAmount = in.readDouble();
        displayAmount = in.readString();
        expireTimeSeconds = in.readInt();
    }

    /**
     * Rebuilds instances from a Parcel through the protected constructor.
     */
    public static final Creator<RequestPayParams> CREATOR = new Creator<RequestPayParams>() {
        @Override
        public RequestPayParams createFromParcel(Parcel in) {
            return new RequestPayParams(in);
        }

        @Override
        public RequestPayParams[] newArray(int size) {
            return new RequestPayParams[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are carried, so this is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tradeOrderNo);
        dest.writeString(amount);
        dest.writeString(goodsDesc);
        dest.writeString(expireTimeMinute);
        dest.writeString(notifyUrl);
        dest.writeString(merchantNo);
        dest.writeString(orderRemark);
        dest.writeString(guaranteeType);
        dest.writeString(orderSource);
        dest.writeString(hyCloseSwitch);
        dest.writeDouble(doubleAmount);
        dest.writeString(displayAmount);
        dest.writeInt(expireTimeSeconds);
    }
}
