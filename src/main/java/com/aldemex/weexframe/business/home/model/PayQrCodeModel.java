/*
 * Plain holder for a payment QR code record: its number, code content, extra info, status and
 * activation URL. Every field is a string.
 */
package com.aldemex.weexframe.business.home.model;

public class PayQrCodeModel {

    private String qrcodeNo;
    private String qrcode;
    private String extraInfo;
    /**
     * Kept as a raw string. No allowed values are checked here.
     */
    private String qrcodeStatus;
    private String qrcodeActivationUrl;

    public String getQrcodeNo() {
        return qrcodeNo;
    }

    public void setQrcodeNo(String qrcodeNo) {
        this.qrcodeNo = qrcodeNo;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getQrcodeStatus() {
        return qrcodeStatus;
    }

    public void setQrcodeStatus(String qrcodeStatus) {
        this.qrcodeStatus = qrcodeStatus;
    }

    public String getQrcodeActivationUrl() {
        return qrcodeActivationUrl;
    }

    public void setQrcodeActivationUrl(String qrcodeActivationUrl) {
        this.qrcodeActivationUrl = qrcodeActivationUrl;
    }
}
