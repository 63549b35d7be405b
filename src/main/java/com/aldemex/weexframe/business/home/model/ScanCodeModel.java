/*
 * Holds the type of a scanned code and its body as the server returned them, without parsing the
 * body.
 */
package com.aldemex.weexframe.business.home.model;

/**
 * 扫码内容提交服务器后返回的二维码类型与内容, 例如 groupQrCode 群二维码
 */
public class ScanCodeModel {

    private String qr_type;
    //二维码内容(json)
    private String body;

    public String getQr_type() {
        return qr_type;
    }

    public void setQr_type(String qr_type) {
        this.qr_type = qr_type;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
