/*
 * Integer and string constants for payment outcomes and payment channels. The top-level ints
 * encode a payment result, and Channel holds two separate groups: int values identifying each
 * channel and string names for pay types (APP, H5, PKCARD) and pay methods. Nothing here links a
 * channel int to its strings, so callers must pair them themselves, for example
 * PAY_VALUE_UNION_PAY (5) with SERVICE_PAY_METHOD_UNION_PAY. All values are compile-time
 * constants, so changing one requires recompiling every class that uses it.
 */
package com.aldemex.weexframe.pay;

/**
 * Result codes are 1 for success, -1 for failure and 0 for cancelled or unpaid, so an int field
 * never assigned reads as cancelled.
 */
public class PayConstant {
    /**
     * 支付成功
     */
    public static final int PAY_RESULT_SUCCESS = 1;

    /**
     * 支付失败
     */
    public static final int PAY_RESULT_FAIL = -1;

    /**
     * 取消支付或者未支付
     */
    public static final int PAY_RESULT_CANCEL_NO_PAY = 0;

    /**
     * Channel ints run from 1 to 8 without repeats, so each can be used as a distinct switch case.
     */
    public static class Channel {
        /**
         * 原生app微信支付value
         */
        public static final int PAY_VALUE_NATIVE_WECHAT_PAY = 1;

        /**
         * h5微信支付value
         */
        public static final int PAY_VALUE_H5_WECHAT_PAY = 2;

        /**
         * h5支付宝支付value
         */
        public static final int PAY_VALUE_H5_ALI_PAY = 3;

        /**
         * 封闭式停车卡支付value
         */
        public static final int PAY_VALUE_PARK_CARD = 4;


        /**
         * 银联支付value
         */
        public static final int PAY_VALUE_UNION_PAY = 5;

        /**
         * 惠誉支付value
         */
        public static final int PAY_VALUE_HUI_YU = 6;

        /**
         * 微信原生直连支付value
         */
        public static final int PAY_VALUE_WECHAT_DIRECT_APP = 7;

        /**
         * 支付宝原生支付value
         */
        public static final int PAY_VALUE_ALIPAY_DIRECT_APP = 8;

        /**
         * 支付方式--APP
         */
        public static final String SERVICE_PAY_TYPE_APP = "APP";

        /**
         * 支付方式--微信
         */
        public static final String SERVICE_PAY_METHOD_WX = "WXPAY";

        /**
         * 支付方式--H5
         */
        public static final String SERVICE_PAY_TYPE_H5 = "H5";

        /**
         * 支付方式--支付宝
         */
        public static final String SERVICE_PAY_METHOD_H5_ALI = "ALIPAY";

        /**
         * 支付方式--封闭式停车卡H5
         */
        public static final String SERVICE_PAY_TYPE_PKCARD = "PKCARD";

        /**
         * 支付方式--封闭式停车卡支付
         */
        public static final String SERVICE_PAY_METHOD_PARK_CARD = "PKCARDPAY";

        /**
         * 支付方式--银联
         */
        public static final String SERVICE_PAY_METHOD_UNION_PAY = "UNIONPAY";

        /**
         * 支付方式--汇誉支付
         */
        public static final String SERVICE_PAY_METHOD_HUIYU = "HUIYUPAY";

        /**
         * 支付方式--微信直连支付
         */
        public static final String SERVICE_PAY_METHOD_WECHAT_DIRECT = "WECHAT_DIRECT_APP";

        /**
         * 支付方式--支付宝原生
         */
        public static final String SERVICE_PAY_METHOD_NATIVE_ALI_PAY = "ALI_DIRECT_APP";
    }
}
