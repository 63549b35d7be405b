/*
 * Holds the membership-card payment preview sent by the server. It records whether the option is
 * payable and whether to show the service-charge note. It also carries the card balance, original
 * amount, deduction rate, service charge and card pay amount. Every amount and the rate stay as
 * text, and nothing here parses or combines them, so any arithmetic happens where they are read.
 * It is a plain holder with no Parcel support.
 */
package com.aldemex.weexframe.pay.module;

/**
 * 预览会员信息
 */
public class ServerHuiyuInfo {

    // 是否要显示会员支付
    private boolean ablePay;

    /**
     * 是否需要在会员余额下方显示手续费说明文字
     */
    private boolean displayServiceCharge;


    /**
     * 会员卡余额(单位: 元)
     */
    private String huiyuBalance;

    /**
     * 原始支付金额(单位: 元)
     */
    private String originalPayAmount;

    /**
     * 会员卡支付抵扣比例
     */
    private String huiyuRate;

    /**
     * 会员卡会员支付手续费
     */
    private String huiyuPayServiceCharge;

    /**
     * 会员卡支付金额
     */
    private String huiyuPayAmount;


    /**
     * False until set, since a boolean field defaults to false; the same holds for
     * isDisplayServiceCharge.
     */
    public boolean isAblePay() {
        return ablePay;
    }

    public void setAblePay(boolean ablePay) {
        this.ablePay = ablePay;
    }

    public boolean isDisplayServiceCharge() {
        return displayServiceCharge;
    }

    public void setDisplayServiceCharge(boolean displayServiceCharge) {
        this.displayServiceCharge = displayServiceCharge;
    }

    public String getHuiyuBalance() {
        return huiyuBalance;
    }

    public void setHuiyuBalance(String huiyuBalance) {
        this.huiyuBalance = huiyuBalance;
    }

    public String getOriginalPayAmount() {
        return originalPayAmount;
    }

    public void setOriginalPayAmount(String originalPayAmount) {
        this.originalPayAmount = originalPayAmount;
    }

    public String getHuiyuRate() {
        return huiyuRate;
    }

    /**
     * Kept as text exactly as received; this class never converts it to a number or applies it to
     * any amount.
     */
    public void setHuiyuRate(String huiyuRate) {
        this.huiyuRate = huiyuRate;
    }

    public String getHuiyuPayServiceCharge() {
        return huiyuPayServiceCharge;
    }

    public void setHuiyuPayServiceCharge(String huiyuPayServiceCharge) {
        this.huiyuPayServiceCharge = huiyuPayServiceCharge;
    }

    public String getHuiyuPayAmount() {
        return huiyuPayAmount;
    }

    public void setHuiyuPayAmount(String huiyuPayAmount) {
        this.huiyuPayAmount = huiyuPayAmount;
    }
}
