/*
 * Holds one server-configured payment channel as a mutable bean: a method, how it is invoked, a
 * description and optional Huiyu details. It has no logic, so any check on the method and type
 * values happens in the code that reads it, and unknown values pass through unchanged.
 */
package com.aldemex.weexframe.pay.module;

/**
 * 服务端配置的支付渠道: payMethod 支付方式(WXPAY, WECHAT_DIRECT_APP, ALIPAY, ALI_DIRECT_APP, PKCARDPAY, UNIONPAY, HUIYUPAY), payType 调起方式(APP, H5)
 */
public class ServerSettingPayChannel {

    private String payMethod;
    private String payType;
    private String remark; //渠道说明
    private ServerHuiyuInfo payDetail; //汇友支付的详细信息

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public ServerHuiyuInfo getPayDetail() {
        return payDetail;
    }

    public void setPayDetail(ServerHuiyuInfo payDetail) {
        this.payDetail = payDetail;
    }
}
