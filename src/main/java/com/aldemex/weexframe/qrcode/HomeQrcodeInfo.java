/*
 * Holds the home-screen payment code content and its expiry, and renders the content as a square
 * bitmap on request.
 */
package com.aldemex.weexframe.qrcode;

import android.graphics.Bitmap;

import com.aldemex.scan.util.YCScanUtil;

/**
 * 首页停车卡付款码: qrcode 为二维码内容, validate 为有效期截止时间(毫秒)
 */
public class HomeQrcodeInfo {

    //二维码图片边长(px)
    private static final int QRCODE_SIZE = 400;

    private String qrcode;
    private String validate;

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getValidate() {
        return validate;
    }

    public void setValidate(String validate) {
        this.validate = validate;
    }

    /**
     * 二维码内容生成的图片, 内容为空时为 null
     */
    public Bitmap getQrcodeBitmap() {
        // Width and height are both QRCODE_SIZE, giving a 400 by 400 image. A new bitmap is built
        // on every call, so callers should hold on to it rather than call this repeatedly.
        return YCScanUtil.createQRCodeBitmap(qrcode, new int[]{QRCODE_SIZE, QRCODE_SIZE});
    }
}
