/*
 * Result bean for a payment status query. The two-argument constructor builds a local failure, for
 * example new YCPayResult(-1, msg). The no-argument one leaves res at 0 and the other fields null
 * until the setters fill them. Callers check res before trusting tradeStatus.
 */
package com.aldemex.weexframe.pay.module;

/**
 * 支付结果查询: res 0 查询完成, -1 查询失败(errorMsg 为原因); tradeStatus 为订单的交易状态
 */
public class YCPayResult {

    private int res;
    private String errorMsg;
    private String merchantNo;
    private String tradeOrderNo;
    private String tradeStatus;

    public YCPayResult() {
    }

    public YCPayResult(int res, String errorMsg) {
        this.res = res;
        this.errorMsg = errorMsg;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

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

    public String getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    /**
     * 订单已支付成功
     */
    public boolean tradeSuccess() {
        // Case-insensitive and null-safe: "success" and "SUCCESS" both count, while null or any
        // other status does not.
        return "SUCCESS".equalsIgnoreCase(tradeStatus);
    }
}
