/*
 * Wraps a parking card's server record with recharge and home-page links, plus a balance and a
 * welfare amount that arrive as text. getDoubleBalance and getDoubleWelfare parse those strings
 * once. They use -1 to mean "not parsed yet" and fall back to 0 when parsing fails. The display
 * getters format the parsed number to two decimals and keep the result. hasValidWelfare relies on
 * that chain, so the welfare text must be set before the first read.
 */
package com.aldemex.weexframe.pay.module;

import android.text.TextUtils;

import com.aldemex.weexframe.business.home.model.ParkCardStatusModel;

import java.text.DecimalFormat;

/**
 * 停车卡信息
 */
public class ParkCardInfo extends ParkCardStatusModel {

    //停车卡充值链接地址
    private String rechargeUrl;

    //停车卡首页链接地址
    private String homepageUrl;

    //停车卡余额
    private String balance;
    
    //停车卡福利
    private String welfareId;
    /**
     * Text form of the welfare amount; getDoubleWelfare parses it and clamps it at zero.
     */
    private String welfareAvailableAmount;
    
    //停车卡余额
    private double numberBalance = -1;

    //福利余额
    private double numberWelfare = -1;

    /**
     * Two-decimal strings filled on the first display call and reused while non-empty.
     */
    private String displayBalance;
    private String displayWelfare;
    
    //创建一张未开通状态的停车卡
    public static ParkCardInfo addInvalidCard() {
        ParkCardInfo invalidParkCard = new ParkCardInfo();
        invalidParkCard.setStatus("UNOPENED");
        return invalidParkCard;
    }

    public String getRechargeUrl() {
        return rechargeUrl;
    }

    public void setRechargeUrl(String rechargeUrl) {
        this.rechargeUrl = rechargeUrl;
    }

    public String getHomepageUrl() {
        return homepageUrl;
    }

    public void setHomepageUrl(String homepageUrl) {
        this.homepageUrl = homepageUrl;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getWelfareId() {
        return welfareId;
    }

    public void setWelfareId(String welfareId) {
        this.welfareId = welfareId;
    }

    public String getWelfareAvailableAmount() {
        return welfareAvailableAmount;
    }

    public void setWelfareAvailableAmount(String welfareAvailableAmount) {
        this.welfareAvailableAmount = welfareAvailableAmount;
    }

    @Override
    public boolean isEnable() {
        // Enabled only for the exact status "VALID"; null or any other status, such as "UNOPENED",
        // gives false.
        return "VALID".equals(getStatus());
    }

    public synchronized double getDoubleBalance(){
        if(numberBalance == -1){
            // Set to 0 before parsing, so a null or malformed balance, whose exception is caught
            // below, leaves 0 rather than the -1 mark.
            numberBalance = 0;
            try {
                numberBalance = Double.parseDouble(balance);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return numberBalance;
    }

    public String getDisplayBalance() {
        if(TextUtils.isEmpty(displayBalance)){
            // Called for its side effect of filling numberBalance: balance "12.5" becomes 12.5 and
            // is shown as "12.50", while unparseable text shows "0.00".
            getDoubleBalance();
            DecimalFormat format = new DecimalFormat("0.00");
            displayBalance = format.format(numberBalance);
        }
        return displayBalance;
    }

    public boolean hasValidWelfare(){
        // Both the id and the amount text must be present before the amount is looked at.
        if(TextUtils.isEmpty(welfareId) || TextUtils.isEmpty(welfareAvailableAmount)){
            return false;
        }
        // Forces numberWelfare to be parsed; a result of 0, from "0", a negative value or bad
        // text, means no usable welfare.
        getDisplayWelfare();
        if (numberWelfare > 0){
            return true;
        }else {
            return false;
        }
    }
    public String getDisplayWelfare() {
        if(TextUtils.isEmpty(displayWelfare)){
            getDoubleWelfare();
            DecimalFormat format = new DecimalFormat("0.00");
            displayWelfare = format.format(numberWelfare);
        }
        return displayWelfare;
    }

    public synchronized double getDoubleWelfare(){
        if(numberWelfare == -1){
            numberWelfare = 0;
            try {
                if(!TextUtils.isEmpty(welfareAvailableAmount)) {
                    // Negative amounts clamp to 0, so "-3" gives 0; the value therefore never
                    // returns to -1 and is parsed only once per instance.
                    numberWelfare = Math.max(0, Double.parseDouble(welfareAvailableAmount));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return numberWelfare;
    }
}
