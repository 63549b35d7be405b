/*
 * Message object carrying one payment-related action code plus optional string extras. The ACTION_
 * constants supply the codes, which are not contiguous: 10, 12 to 17, 20 to 22, and 31 to 32.
 */
package com.aldemex.weexframe.pay;

import java.util.HashMap;
import java.util.Map;

public class YCPayEvent {

    /**
     * 微信H5支付回调
     */
    public static final int ACTION_WX_H5_PAY_BACK = 12;

    /**
     * 支付宝h5支付回调
     */
    public static final int ACTION_ALI_H5_PAY_BACK = 13;

    /**
     * 封闭式停车卡支付回调
     */
    public static final int ACTION_PARK_CARD_PAY_BACK = 14;

    /**
     * 银联支付回调
     */
    public static final int ACTION_UNION_PAY_BACK = 15;
    /**
     * 惠誉支付回调
     */
    public static final int ACTION_HUIYU_PAY_BACK = 16;

    /**
     * 支付宝支付回调
     */
    public static final int ACTION_ALI_PAY_BACK = 17;
    /**
     * 原生微信支付回调
     */
    public static final int ACTION_NATIVE_WX_PAY_BACK = 10;

    /**
     * 云车支付模块回调
     */
    public static final int ACTION_YC_PAY_CALLBACK = 20;

    /**
     * 新建/续费停车卡流程完成
     */
    public static final int ACTION_OPEN_PARK_CARD = 21;


    /**
     * 充值停车卡流程完成
     */
    public static final int ACTION_CHARGE_PARK_CARD = 22;


    /**
     * 恢复计时
     */
    public static final int ACTION_RESUME_PAUSE_COUNTDOWN = 31;


    /**
     * 开始支付
     */
    public static final int ACTION_PAY_START = 32;


    /**
     * Public and mutable; the constructor does not check it against the ACTION_ constants.
     */
    public int actionType;

    /**
     * Created lazily on the first addExtra call, so it stays null until then.
     */
    private Map<String, String> extra;

    public YCPayEvent(int actionType) {
        this.actionType = actionType;
    }

    /**
     * Returns null, not an empty map, when nothing was added; it returns the live map, so edits
     * change the event.
     */
    public Map<String, String> getExtra() {
        return extra;
    }

    /**
     * A repeated key overwrites the earlier value; HashMap also accepts null keys and values.
     */
    public void addExtra(String key, String value) {
        if (this.extra == null) {
            this.extra = new HashMap<>();
        }
        extra.put(key, value);
    }

    /**
     * Stores the decimal text, e.g. addExtra("code", 1) stores "1", so readers must parse it back.
     */
    public void addExtra(String key, int value) {
        this.addExtra(key, String.valueOf(value));
    }

}
