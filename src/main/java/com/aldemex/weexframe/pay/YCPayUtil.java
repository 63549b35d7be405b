/*
 * Validates payment and payment-result query requests that arrive as JSON, turns server-configured
 * pay methods into displayable PayChannel entries, and orders, caches and reports on those
 * channels. Payment parameters are parsed into RequestPayParams and then checked field by field,
 * and the first failing rule is written into a CheckPayParamsInfo that the caller inspects.
 * Channel setup runs through getPayChannelFromServerSettingPayChannel, then sortPayChannel, with
 * savePayChannelToDB and getCachePayChannelList storing and reading the result per merchant and
 * park through the greenDAO session from DaoManager. Failure helpers post a YCPayEvent on the
 * default EventBus carrying a status of -1 and a message under the two KEY_PAY_ extras keys.
 */
package com.aldemex.weexframe.pay;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bellelia.utils.FileUtil;
import com.bellelia.utils.YCResourcesUtil;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.db.DaoManager;
import com.aldemex.weexframe.db.PayChannelDao;
import com.aldemex.weexframe.pay.cash.wx.YCPayHelper;
import com.aldemex.weexframe.pay.module.CheckPayParamsInfo;
import com.aldemex.weexframe.pay.module.QueryPayResultInfo;
import com.aldemex.weexframe.pay.module.RequestPayParams;
import com.aldemex.weexframe.pay.module.ServerSettingPayChannel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds only static constants and static methods, so it keeps no state between calls apart from
 * the rows written to the database.
 */
public class YCPayUtil {

    public static final String FUXUN_WX_PAY_CALLBACK_URL = "https://fuxunpay.com";

    /**
     * H5微信支付
     */
    public static final String PAY_CHANNEL_H5_WX = "wxH5";
    /**
     * native微信支付
     */
    public static final String PAY_CHANNEL_NATIVE_WX = "wxNative";
    /**
     * H5支付宝
     */
    public static final String PAY_CHANNEL_H5_ALI = "aliH5";

    /**
     * 无担保模式
     */
    private static final String GUARANTEE_TYPE_NON = "NON_GUARANTEE";
    /**
     * 平台担保模式
     */
    private static final String GUARANTEE_TYPE_PLATFORM = "PLATFORM_GUARANTEE";

    /**
     * Computed once, when the class is first initialised, from FileUtil's cache directory, so
     * every use shares one file path.
     */
    public static final String ALI_PAY_HTML_FILE_COMMON_PATH = FileUtil.getCacheFilePath("yc_ali_pay.html");

    /**
     * 支付参数不分账
     */
    private static final int SPLIT_ACCOUNT_TYPE_NO = 0;
    /**
     * 支付参数分账但是未定义
     */
    private static final int SPLIT_ACCOUNT_TYPE_NON = -1;
    /**
     * 支付参数分账已定义
     */
    private static final int SPLIT_ACCOUNT_TYPE_DEFINITION = 2;

    /**
     * 支付事件的参数Key
     */
    public static final String KEY_PAY_STATUS = "payStatus";
    /**
     * Extras key for the human-readable message; payFail fills it with the fallback pay_fail
     * string when no message is given.
     */
    public static final String KEY_PAY_MSG = "payMsg";


    /**
     * 校验支付参数
     *
     * @param payParamsJson 参数
     * @return {@link CheckPayParamsInfo}
     */
    public static CheckPayParamsInfo checkPayParams(String payParamsJson) {
        // One result object is filled on every path, so callers always get a non-null
        // CheckPayParamsInfo and read success or failure from it instead of catching exceptions.
        CheckPayParamsInfo checkPayParamsInfo = new CheckPayParamsInfo();
        try {
            if (TextUtils.isEmpty(payParamsJson)) {
                checkPayParamsInfo.checkPayFailure(YCResourcesUtil.getStringFromRes(R.string.pay_fail_params_error), payParamsJson);
                return checkPayParamsInfo;
            }
            // fastjson maps the JSON fields onto RequestPayParams; malformed JSON throws and is
            // handled by the catch below with the same generic parameter error.
            RequestPayParams requestPayParams = JSON.parseObject(payParamsJson, RequestPayParams.class);
            if (requestPayParams == null) {
                checkPayParamsInfo.checkPayFailure(YCResourcesUtil.getStringFromRes(R.string.pay_fail_params_error), payParamsJson);
                return checkPayParamsInfo;
            }
            // On failure checkPayParamsValid has already written the specific error message into
            // checkPayParamsInfo, so this only needs to return it.
            if (!checkPayParamsValid(requestPayParams, checkPayParamsInfo)) {
                return checkPayParamsInfo;
            }

            checkPayParamsInfo.checkPaySuccess(requestPayParams);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG", "payOrder error:\n" + payParamsJson);
            checkPayParamsInfo.checkPayFailure(YCResourcesUtil.getStringFromRes(R.string.pay_fail_params_error), payParamsJson);
        }
        return checkPayParamsInfo;
    }

    /**
     * Applies the rules in a fixed order and stops at the first one that fails, so the caller sees
     * a single error message. On success it also stores the parsed amount and the expiry in
     * seconds on requestPayParams, which later code can then read without parsing again.
     */
    private static boolean checkPayParamsValid(RequestPayParams requestPayParams, CheckPayParamsInfo checkPayParamsInfo) {
        if (!YCPayHelper.isValidMerchantNo(requestPayParams.getMerchantNo())) {
            checkPayParamsInfo.checkPayFailure(YCResourcesUtil.getStringFromRes(R.string.pay_fail_merchant_no_empty_less_32), requestPayParams);
            return false;
        }

        if (!YCPayHelper.isValidTradeOrderNo(requestPayParams.getTradeOrderNo())) {
            checkPayParamsInfo.checkPayFailure(YCResourcesUtil.getStringFromRes(R.string.pay_fail_order_letter_number_1_32), requestPayParams);
            return false;
        }

        // The format check runs before Double.parseDouble, so most bad strings get the format
        // message rather than the generic number message below.
        if (!YCPayHelper.isValidAmount(requestPayParams.getAmount())) {
            checkPayParamsInfo.checkPayFailure(YCResourcesUtil.getStringFromRes(R.string.pay_fail_amount_number_2_decimal), requestPayParams);
            return false;
        }

        double doubleAmount;
        try {
            doubleAmount = Double.parseDouble(requestPayParams.getAmount());
        } catch (Exception ex) {
            ex.printStackTrace();
            checkPayParamsInfo.checkPayFailure(YCResourcesUtil.getStringFromRes(R.string.pay_fail_amount_number), requestPayParams);
            return false;
        }

        // The accepted amount range is above 0 and at most 20000 inclusive; "0.00" fails here,
        // "20000" passes and "20000.01" fails the next check.
        if (0 >= doubleAmount) {
            checkPayParamsInfo.checkPayFailure(YCResourcesUtil.getStringFromRes(R.string.pay_fail_amount_more_0), requestPayParams);
            return false;
        }

        if (20000 < doubleAmount) {
            checkPayParamsInfo.checkPayFailure(YCResourcesUtil.getStringFromRes(R.string.pay_fail_amount_less_20000), requestPayParams);
            return false;
        }
        // Stored only after both range checks pass, so a stored double amount is always within (0,
        // 20000].
        requestPayParams.setDoubleAmount(doubleAmount);

        if (TextUtils.isEmpty(requestPayParams.getGoodsDesc())) {
            // An empty or null goods description fails with an empty message string instead of a
            // resource text.
            checkPayParamsInfo.checkPayFailure("", requestPayParams);
            return false;
        }

        // The limit counts Java chars, so a 20-character description passes and a 21-character one
        // fails.
        if (20 < requestPayParams.getGoodsDesc().length()) {
            checkPayParamsInfo.checkPayFailure(YCResourcesUtil.getStringFromRes(R.string.pay_fail_desc_max_20), requestPayParams);
            return false;
        }

        if (!YCPayHelper.isValidNumber(requestPayParams.getExpireTimeMinute())) {
            checkPayParamsInfo.checkPayFailure(YCResourcesUtil.getStringFromRes(R.string.pay_fail_expire_time_number), requestPayParams);
            return false;
        }

        // If parsing throws, the value stays 0, which the range check below then rejects, so a
        // parse error still ends as the expiry-time error.
        int expireTimeMinutes = 0;
        try {
            expireTimeMinutes = Integer.parseInt(requestPayParams.getExpireTimeMinute());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The expiry must be from 5 to 1440 minutes inclusive; for example "30" passes and becomes
        // 1800 seconds, while "4" or "1441" fail.
        if (5 > expireTimeMinutes || 1440 < expireTimeMinutes) {
            checkPayParamsInfo.checkPayFailure(YCResourcesUtil.getStringFromRes(R.string.pay_expire_time_error), requestPayParams);
            return false;
        }
        requestPayParams.setExpireTimeSeconds(expireTimeMinutes * 60);
        // The remark is optional; null or empty skips the check, and only a remark longer than 50
        // chars fails.
        if (!TextUtils.isEmpty(requestPayParams.getOrderRemark()) && requestPayParams.getOrderRemark().length() > 50) {
            checkPayParamsInfo.checkPayFailure(YCResourcesUtil.getStringFromRes(R.string.pay_order_remark_max_50), requestPayParams);
            return false;
        }
        // Guarantee type is optional and compared case-insensitively; for example
        // "platform_guarantee" upper-cases to a match and passes, while any other value fails.
        if (!TextUtils.isEmpty(requestPayParams.getGuaranteeType())) {
            String temp = requestPayParams.getGuaranteeType().toUpperCase();
            if (!GUARANTEE_TYPE_PLATFORM.equals(temp) && !GUARANTEE_TYPE_NON.equals(temp)) {
                checkPayParamsInfo.checkPayFailure(YCResourcesUtil.getStringFromRes(R.string.pay_guarantee_type_error), requestPayParams);
                return false;
            }
        }
        return true;
    }

    /**
     * 校验查询支付结果参数
     *
     * @param queryParamsJson 查询支付结果参数
     * @return {@link CheckPayParamsInfo}
     */
    public static CheckPayParamsInfo checkQueryPayParams(String queryParamsJson) {
        // Needs only tradeOrderNo; merchantNo is copied into the result even when absent or empty.
        CheckPayParamsInfo checkPayParamsInfo = new CheckPayParamsInfo();
        try {
            if (TextUtils.isEmpty(queryParamsJson)) {
                checkPayParamsInfo.checkQueryResultFailure(YCResourcesUtil.getStringFromRes(R.string.pay_check_pay_result_fail), queryParamsJson);
                return checkPayParamsInfo;
            }
            JSONObject jsonObject = JSONObject.parseObject(queryParamsJson);
            if (jsonObject == null) {
                checkPayParamsInfo.checkQueryResultFailure(YCResourcesUtil.getStringFromRes(R.string.pay_check_pay_result_fail), queryParamsJson);
                return checkPayParamsInfo;
            }
            String merchantNo = jsonObject.getString("merchantNo");
            String tradeOrderNo = jsonObject.getString("tradeOrderNo");
            if (TextUtils.isEmpty(tradeOrderNo)) {
                checkPayParamsInfo.checkQueryResultFailure(YCResourcesUtil.getStringFromRes(R.string.pay_check_pay_result_fail), jsonObject);
                return checkPayParamsInfo;
            }

            QueryPayResultInfo queryResult = new QueryPayResultInfo();
            queryResult.setMerchantNo(merchantNo);
            queryResult.setTradeOrderNo(tradeOrderNo);
            checkPayParamsInfo.checkPayResultSuccess(queryResult);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("TAG", "payOrder error:\n" + queryParamsJson);
            checkPayParamsInfo.checkQueryResultFailure(YCResourcesUtil.getStringFromRes(R.string.pay_check_pay_result_fail), queryParamsJson);
        }

        return checkPayParamsInfo;
    }

    /**
     * 构建成内部的 {@link PayChannel} 列表
     *
     * @param merchantNo                   商户号
     * @param parkId                       停车场id
     * @param serverSettingPayChannelsList 服务端配置的列表
     * @return {@link PayChannel} 列表
     */
    public static List<PayChannel> getPayChannelFromServerSettingPayChannel(String merchantNo, String parkId, List<ServerSettingPayChannel> serverSettingPayChannelsList) {
        // Returns null, not an empty list, for null or empty input, so callers must check for null
        // before sorting or saving.
        if (serverSettingPayChannelsList == null || serverSettingPayChannelsList.size() == 0) {
            return null;
        }

        List<PayChannel> payChannelList = new ArrayList<>(serverSettingPayChannelsList.size());

        for (ServerSettingPayChannel serverSettingPayChannel : serverSettingPayChannelsList) {
            // Null entries are skipped, and entries whose method or type has no mapping come back
            // null from parsePayChannel and are dropped, so the output can be shorter than the
            // input.
            if (serverSettingPayChannel == null) {
                continue;
            }
            PayChannel payChannel = parsePayChannel(serverSettingPayChannel, merchantNo, parkId);
            if (payChannel != null) {
                payChannelList.add(payChannel);
            }
        }

        return payChannelList;
    }

    /**
     * Groups the two WeChat methods and the two Alipay methods so one helper builds each family;
     * an unknown method hits the default branch and yields null. The pay method must be non-null,
     * since a switch on a null String throws NullPointerException.
     */
    private static PayChannel parsePayChannel(ServerSettingPayChannel serverSettingPayChannel, String merchantNo, String parkId) {
        PayChannel payChannel = null;
        switch (serverSettingPayChannel.getPayMethod()) {
            case "WXPAY":
            case "WECHAT_DIRECT_APP":
                payChannel = getWXPayChannel(serverSettingPayChannel, merchantNo, parkId);
                break;
            case "ALIPAY":
            case "ALI_DIRECT_APP":
                payChannel = getAliPayChannel(serverSettingPayChannel, merchantNo, parkId);
                break;
            case "PKCARDPAY":
                payChannel = getParkCardPayChannel(serverSettingPayChannel, merchantNo, parkId);
                break;
            case "UNIONPAY":
                payChannel = getUnionPayChannel(serverSettingPayChannel, merchantNo, parkId);
                break;
            case "HUIYUPAY":
                payChannel = getHuiyuPayChannel(serverSettingPayChannel, merchantNo, parkId);
                break;
            default:
                break;
        }
        return payChannel;
    }

    private static PayChannel getWXPayChannel(ServerSettingPayChannel serverSettingPayChannel, String merchantNo, String parkId) {
        PayChannel payChannel = null;
        // WECHAT_DIRECT_APP is tested first, so it maps to the direct-app channel whatever its
        // payType; for WXPAY, "H5" gives the H5 channel, "APP" the native channel, and any other
        // type gives null.
        if ("WECHAT_DIRECT_APP".equals(serverSettingPayChannel.getPayMethod())) {
            payChannel = new PayChannel(merchantNo, parkId, YCResourcesUtil.getStringFromRes(R.string.pay_channel_wx), R.drawable.icon_wechat_pay, PayConstant.Channel.PAY_VALUE_WECHAT_DIRECT_APP,serverSettingPayChannel.getRemark());
        } else if ("H5".equals(serverSettingPayChannel.getPayType())) {
            payChannel = new PayChannel(merchantNo, parkId, YCResourcesUtil.getStringFromRes(R.string.pay_channel_wx), R.drawable.icon_wechat_pay, PayConstant.Channel.PAY_VALUE_H5_WECHAT_PAY,serverSettingPayChannel.getRemark());
        } else if ("APP".equals(serverSettingPayChannel.getPayType())) {
            payChannel = new PayChannel(merchantNo, parkId, YCResourcesUtil.getStringFromRes(R.string.pay_channel_wx), R.drawable.icon_wechat_pay, PayConstant.Channel.PAY_VALUE_NATIVE_WECHAT_PAY,serverSettingPayChannel.getRemark());
        }
        return payChannel;
    }

    private static PayChannel getAliPayChannel(ServerSettingPayChannel serverSettingPayChannel, String merchantNo, String parkId) {
        PayChannel payChannel = null;
        // Method and type must pair exactly: ALIPAY with H5, or ALI_DIRECT_APP with APP. Any other
        // pairing, such as ALIPAY with APP, returns null and the channel is dropped.
        if ("ALIPAY".equals(serverSettingPayChannel.getPayMethod()) && "H5".equals(serverSettingPayChannel.getPayType())) {
            payChannel = new PayChannel(merchantNo, parkId, YCResourcesUtil.getStringFromRes(R.string.pay_channel_ali_pay), R.drawable.icon_ali_pay, PayConstant.Channel.PAY_VALUE_H5_ALI_PAY,serverSettingPayChannel.getRemark());
        } else if ("ALI_DIRECT_APP".equals(serverSettingPayChannel.getPayMethod()) && "APP".equals(serverSettingPayChannel.getPayType())) {
            payChannel = new PayChannel(merchantNo, parkId, YCResourcesUtil.getStringFromRes(R.string.pay_channel_ali_pay), R.drawable.icon_ali_pay, PayConstant.Channel.PAY_VALUE_ALIPAY_DIRECT_APP,serverSettingPayChannel.getRemark());
        }
        return payChannel;
    }

    private static PayChannel getParkCardPayChannel(ServerSettingPayChannel serverSettingPayChannel, String merchantNo, String parkId) {
        // Park card, union pay and Huiyu channels ignore payType and are always built for their
        // pay method.
        return new PayChannel(merchantNo, parkId, YCResourcesUtil.getStringFromRes(R.string.pay_channel_park_card), R.drawable.icon_parkcard_pay, PayConstant.Channel.PAY_VALUE_PARK_CARD,serverSettingPayChannel.getRemark());
    }

    private static PayChannel getUnionPayChannel(ServerSettingPayChannel serverSettingPayChannel, String merchantNo, String parkId) {
        return new PayChannel(merchantNo, parkId, YCResourcesUtil.getStringFromRes(R.string.pay_channel_union), R.drawable.icon_union_pay, PayConstant.Channel.PAY_VALUE_UNION_PAY,serverSettingPayChannel.getRemark());
    }

    private static PayChannel getHuiyuPayChannel(ServerSettingPayChannel serverSettingPayChannel, String merchantNo, String parkId) {
        return new PayChannel(merchantNo, parkId, YCResourcesUtil.getStringFromRes(R.string.pay_channel_huiyu), R.drawable.icon_huiyu_pay, PayConstant.Channel.PAY_VALUE_HUI_YU,serverSettingPayChannel.getRemark());
    }

    /**
     * 排序支付通道
     * 顺序：惠车快付（4） -> 汇宇（6） > 微信（1,2,7） > 支付宝（3,8）-> 中国银联（5）
     *
     * @param payChannelList 支付通道列表
     * @return 排序好的列表
     */
    public static List<PayChannel> sortPayChannel(List<PayChannel> payChannelList) {
        // Runs five passes, one per category in display order, and each pass moves at most one
        // matching entry into the new list. Matched entries are removed from the caller's list,
        // and entries beyond the first per category stay there and are not returned. For example,
        // [union, WeChat H5, park card] gives [park card, WeChat H5, union] and leaves the input
        // empty.
        if (payChannelList == null) {
            return null;
        }
        List<PayChannel> sortList = new ArrayList<>(payChannelList.size());
        for (int i = 0; i < payChannelList.size(); i++) {
            if (payChannelList.get(i).getPayType() == PayConstant.Channel.PAY_VALUE_PARK_CARD) {
                // Removing and then breaking right away keeps index i valid, because the loop does
                // not go on over the shifted list.
                sortList.add(payChannelList.remove(i));
                break;
            }
        }

        for (int i = 0; i < payChannelList.size(); i++) {
            if (payChannelList.get(i).getPayType() == PayConstant.Channel.PAY_VALUE_HUI_YU) {
                sortList.add(payChannelList.remove(i));
                break;
            }
        }

        for (int i = 0; i < payChannelList.size(); i++) {
            // Only one WeChat entry is taken, type 1, 2 or 7, whichever comes first. Alipay type 8
            // is taken by the Alipay pass below.
            if (payChannelList.get(i).getPayType() == PayConstant.Channel.PAY_VALUE_H5_WECHAT_PAY || payChannelList.get(i).getPayType() == PayConstant.Channel.PAY_VALUE_NATIVE_WECHAT_PAY || payChannelList.get(i).getPayType() == PayConstant.Channel.PAY_VALUE_WECHAT_DIRECT_APP) {
                sortList.add(payChannelList.remove(i));
                break;
            }
        }

        // Matches either Alipay channel, H5 or direct app, whichever comes first in the remaining
        // list.
        for (int i = 0; i < payChannelList.size(); i++) {
            if (payChannelList.get(i).getPayType() == PayConstant.Channel.PAY_VALUE_H5_ALI_PAY || payChannelList.get(i).getPayType() == PayConstant.Channel.PAY_VALUE_ALIPAY_DIRECT_APP) {
                sortList.add(payChannelList.remove(i));
                break;
            }
        }

        for (int i = 0; i < payChannelList.size(); i++) {
            if (payChannelList.get(i).getPayType() == PayConstant.Channel.PAY_VALUE_UNION_PAY) {
                sortList.add(payChannelList.remove(i));
                break;
            }
        }

        return sortList;
    }

    /**
     * 从数据库中获取缓存的列表数据
     *
     * @param merchantNo 商户号
     * @param parkId     停车场id
     * @return {@link PayChannel}
     */
    public static List<PayChannel> getCachePayChannelList(String merchantNo, String parkId) {
        // An empty merchant number returns null instead of querying, so no cache lookup happens
        // without a merchant.
        if (TextUtils.isEmpty(merchantNo)) {
            return null;
        }
        // Filters on both merchant number and park id, so the same merchant can have separate
        // cached lists for different parks.
        return DaoManager.getInstance().getDaoSession().getPayChannelDao()
                .queryBuilder().where(PayChannelDao.Properties.MerchantNo.eq(merchantNo),
                        PayChannelDao.Properties.ParkId.eq(parkId)).list();
    }

    /**
     * 保存支付列表到数据库中
     *
     * @param merchantNo     商户号
     * @param parkId         停车场id
     * @param payChannelList 支付方式列表
     */
    public static void savePayChannelToDB(String merchantNo, String parkId, List<PayChannel> payChannelList) {
        // With no merchant number nothing is deleted or inserted, matching the lookup rule in
        // getCachePayChannelList.
        if (TextUtils.isEmpty(merchantNo)) {
            return;
        }
        /**
         * 此处最好实现事务
         */
        DaoManager.getInstance().getDaoSession().getPayChannelDao()
                .queryBuilder()
                .where(PayChannelDao.Properties.MerchantNo.eq(merchantNo), PayChannelDao.Properties.ParkId.eq(parkId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        // The insert runs in its own greenDAO transaction, separate from the delete above.
        DaoManager.getInstance().getDaoSession().getPayChannelDao().insertInTx(payChannelList);
    }


    /**
     * 微信支付失败
     */
    public static void nativeWXPayFail(String payMsg) {
        // Each of these wrappers fixes the event action for one channel and passes the message on
        // to payFail unchanged.
        payFail(YCPayEvent.ACTION_NATIVE_WX_PAY_BACK, payMsg);
    }

    /**
     * 支付宝支付失败
     */
    public static void nativeAliPayFail(String payMsg) {
        payFail(YCPayEvent.ACTION_ALI_PAY_BACK, payMsg);
    }

    /**
     * h5 支付失败
     */
    public static void h5PayFail(int type, String payMsg) {
        // Unlike the other wrappers, the caller chooses the event action, so one entry point
        // serves more than one H5 flow.
        payFail(type, payMsg);
    }

    /**
     * app 内部停车卡支付失败
     */
    public static void parkCardPayFail(String payMsg) {
        payFail(YCPayEvent.ACTION_PARK_CARD_PAY_BACK, payMsg);
    }

    /**
     * 汇宇支付失败
     */
    public static void huiyuPayFail(String payMsg) {
        payFail(YCPayEvent.ACTION_HUIYU_PAY_BACK, payMsg);
    }

    /**
     * 发送支付失败事件
     */
    public static void payFail(int type, String payMsg) {
        // The action type decides which subscribers treat the event as theirs; status -1 marks
        // failure under KEY_PAY_STATUS.
        YCPayEvent payEvent = new YCPayEvent(type);
        payEvent.addExtra(YCPayUtil.KEY_PAY_STATUS, -1);
        // A null message falls back to the generic pay_fail resource text, so subscribers always
        // get a non-null message; an empty string is passed through as it is.
        payEvent.addExtra(YCPayUtil.KEY_PAY_MSG, payMsg == null ? YCResourcesUtil.getStringFromRes(R.string.pay_fail) : payMsg);
        // Posted on the default EventBus, so only subscribers registered on that default bus
        // receive it.
        EventBus.getDefault().post(payEvent);
    }

}
