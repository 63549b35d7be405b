/*
 * Maps a payment voucher response onto flat string fields for starting a payment. Every key is
 * read from the top-level object rather than from a "data" child, and the result status is parsed
 * from that same object. A key that is absent leaves its field as "".
 */
package com.dornemex.re.housekeeper.model;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @自定义Entity功能描述： 支付
 */

public class PayVoucherEntity extends BaseEntity {
    private static final long serialVersionUID = 648311825999391471L;
    /**
     * Parsed from the same object as the payment fields, so status and voucher data share one
     * level.
     */
    public ResultEntity resultEntity; //返回结果实体
    public String accessToken = "";
    public String appID = "";
    public String appSecret = "";
    public String billID = "";
    public String body = ""; //商品描述
    public String codeUrl = "";
    public String createIP = "";
    public String detail = "";
    public String ecID = "";
    public String id = "";
    public String mchID = "";
    public String mkey = "";
    public String nonceStr = "";//随机字符串
    public String openID = "";
    /**
     * Filled from the JSON key "packageStr".
     */
    public String packageStr = "";//订单详情
    public String paySign = ""; //签名
    public String prepayID = "";
    public String projectID = "";
    /**
     * Kept as text exactly as received; nothing here converts it to a number.
     */
    public String recAmount = ""; //金额by分
    public String recID = "";
    public String sign = ""; //签名
    public String signType = "";
    public String signature = ""; //签名
    public String ticket = "";
    public String timeStamp = ""; //时间戳
    /**
     * Also a string amount; parse does not check it against recAmount.
     */
    public String totalFee = ""; //金额by分
    public String tradeNo = "";
    public String tradeType = "";

    /**
     * getString returns numbers in text form, so a totalFee sent as 100 is stored as "100"; a key
     * of any other name is ignored.
     */
    public static PayVoucherEntity parse(JSONObject jsonObject, Activity activity) throws
            JSONException {
        PayVoucherEntity entity = new PayVoucherEntity();
        entity.resultEntity = BaseEntity.ResultEntity.parse(jsonObject);

        if (jsonObject.has("accessToken")) {
            entity.accessToken = jsonObject.getString("accessToken");
        }
        if (jsonObject.has("appID")) {
            entity.appID = jsonObject.getString("appID");
        }
        if (jsonObject.has("appSecret")) {
            entity.appSecret = jsonObject.getString("appSecret");
        }
        if (jsonObject.has("billID")) {
            entity.billID = jsonObject.getString("billID");
        }
        if (jsonObject.has("body")) {
            entity.body = jsonObject.getString("body");
        }
        if (jsonObject.has("codeUrl")) {
            entity.codeUrl = jsonObject.getString("codeUrl");
        }
        if (jsonObject.has("createIP")) {
            entity.createIP = jsonObject.getString("createIP");
        }
        if (jsonObject.has("detail")) {
            entity.detail = jsonObject.getString("detail");
        }
        if (jsonObject.has("ecID")) {
            entity.ecID = jsonObject.getString("ecID");
        }
        if (jsonObject.has("id")) {
            entity.id = jsonObject.getString("id");
        }
        if (jsonObject.has("mchID")) {
            entity.mchID = jsonObject.getString("mchID");
        }
        if (jsonObject.has("mkey")) {
            entity.mkey = jsonObject.getString("mkey");
        }
        if (jsonObject.has("nonceStr")) {
            entity.nonceStr = jsonObject.getString("nonceStr");
        }
        if (jsonObject.has("openID")) {
            entity.openID = jsonObject.getString("openID");
        }
        if (jsonObject.has("packageStr")) {
            entity.packageStr = jsonObject.getString("packageStr");
        }
        if (jsonObject.has("paySign")) {
            entity.paySign = jsonObject.getString("paySign");
        }
        if (jsonObject.has("prepayID")) {
            entity.prepayID = jsonObject.getString("prepayID");
        }
        if (jsonObject.has("projectID")) {
            entity.projectID = jsonObject.getString("projectID");
        }
        if (jsonObject.has("recAmount")) {
            entity.recAmount = jsonObject.getString("recAmount");
        }
        if (jsonObject.has("recID")) {
            entity.recID = jsonObject.getString("recID");
        }
        if (jsonObject.has("sign")) {
            entity.sign = jsonObject.getString("sign");
        }
        if (jsonObject.has("signType")) {
            entity.signType = jsonObject.getString("signType");
        }
        if (jsonObject.has("signature")) {
            entity.signature = jsonObject.getString("signature");
        }
        if (jsonObject.has("ticket")) {
            entity.ticket = jsonObject.getString("ticket");
        }
        if (jsonObject.has("timeStamp")) {
            entity.timeStamp = jsonObject.getString("timeStamp");
        }
        if (jsonObject.has("totalFee")) {
            entity.totalFee = jsonObject.getString("totalFee");
        }
        if (jsonObject.has("tradeNo")) {
            entity.tradeNo = jsonObject.getString("tradeNo");
        }
        if (jsonObject.has("tradeType")) {
            entity.tradeType = jsonObject.getString("tradeType");
        }
        return entity;
    }
}
