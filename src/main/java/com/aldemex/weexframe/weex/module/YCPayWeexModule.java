/*
 * Bridges Weex JavaScript calls into native payment and park-card recharge screens and reports
 * their outcomes back through stored JS callbacks. pay registers the module on EventBus, validates
 * the params and starts PayActivity. Later YCPayEvent events go to payResult, which sends the
 * final reply, or to payResumePauseCountdown, which sends countdown updates, both on the pay
 * callback. queryPayResult asks YCPayHelper for a trade's status, and rechargeParkCard opens
 * PayH5Activity, whose reply comes from onActivityResult. All pending callbacks share one
 * SparseArray keyed by three constants, so a new call of the same kind replaces an earlier pending
 * callback of that kind.
 */
package com.aldemex.weexframe.weex.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.StringRes;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellelia.user.UserHelper;
import com.bellelia.utils.YCResourcesUtil;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.system.park.ParkHelper;
import com.aldemex.weexframe.business.system.park.module.ParkModule;
import com.aldemex.weexframe.pay.YCPayEvent;
import com.aldemex.weexframe.pay.YCPayUtil;
import com.aldemex.weexframe.pay.cash.PayActivity;
import com.aldemex.weexframe.pay.cash.PayH5Activity;
import com.aldemex.weexframe.pay.cash.listener.QueryPayResultListener;
import com.aldemex.weexframe.pay.cash.wx.YCPayHelper;
import com.aldemex.weexframe.pay.module.CheckPayParamsInfo;
import com.aldemex.weexframe.pay.module.QueryPayResultInfo;
import com.aldemex.weexframe.pay.module.YCPayResult;

import java.util.Map;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YCPayWeexModule extends WXModule {
    /**
     * Keys into jsCallbackMap, one per JS entry point, so pay, query and recharge replies never
     * pick up each other's callback.
     */
    private final int JS_KEY_PAY = 10000,
            JS_KEY_QUERY_PAY_RESULT = 10001,
            JS_KEY_CHARGE_PARK_CARD = 10002
            ;
    /**
     * Created lazily by whichever entry point runs first; callback returns without replying while
     * it is still null.
     */
    private SparseArray<JSCallback>                 jsCallbackMap;
    private final String KEY_REQUESTPARAMS        = "requestParams",
            KEY_BACK_TYPE = "backType"
                    ;
    /**
     * Request code passed to PayH5Activity; onActivityResult answers the recharge callback only
     * for this code.
     */
    private final int REQUEST_CODE_2_PARK_CARD_CHARGE = 0x1190;

    /**
     * Stored under backType so JS can tell a final pay result (0) from a countdown update (1)
     * arriving on the same pay callback.
     */
    private int PAY_CALLBACK_TYPE_RESULT = 0, PAY_CALLBACK_TYPE_COUNTDOWN = 1;

    @JSMethod(uiThread = true)
    public void pay(String params, JSCallback jsCallback) {
        // EventBus rejects a second registration of the same subscriber, hence the check;
        // payResult unregisters after a final outcome, so each pay call registers again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        if (jsCallbackMap == null)
            jsCallbackMap = new SparseArray<>();
        jsCallbackMap.append(JS_KEY_PAY, jsCallback);
        CheckPayParamsInfo info = YCPayUtil.checkPayParams(params);
        // Without an instance or context, the params info is flagged through checkPayFailure
        // before the success check below reads it.
        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null)
            info.checkPayFailure("", info.getErrResult());
        if (!info.isCheckSuccess()) {
            JSONObject result = info.getErrResult();
            if (result == null)
                result = new JSONObject();
            // The failure reply carries backType 0 so JS treats it as final; the non-keepalive
            // callback also drops the stored pay callback.
            result.put(KEY_BACK_TYPE, PAY_CALLBACK_TYPE_RESULT);
            this.callback(JS_KEY_PAY, false, info.getErrMsg(), result);
            return;
        }

        // No result is read from this start; the module waits for YCPayEvent events received in
        // onYCPayCallbackEvent.
        Intent intent = new Intent(mWXSDKInstance.getContext(), PayActivity.class);
        intent.putExtra("KEY_PAY_INFO", info.getPayInfo());
        intent.putExtra("KEY_YC_PAY_PARAMS", params);

        // Park id and code are added only when a user id is known.
        String id = UserHelper.getUserId();
        if (id != null) {
            ParkModule park = ParkHelper.getSelectPark(id);
            intent.putExtra("KEY_YC_PAY_PARK_ID", park.getId());
            intent.putExtra("KEY_YC_PAY_PARK_CODE", park.getCode());
        }
        if (!(mWXSDKInstance.getContext() instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //以非activity跳转时需要配置
        }
        mWXSDKInstance.getContext().startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYCPayCallbackEvent(YCPayEvent event) {
        switch (event.actionType) {
            // The pay callback carries the final payment outcome and the countdown action a pause
            // or resume. Other action types are ignored.
            case YCPayEvent.ACTION_YC_PAY_CALLBACK:
                // Exceptions thrown while reading the extra are printed and go no further than
                // this EventBus handler.
                try {
                    this.payResult(event.getExtra());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case YCPayEvent.ACTION_RESUME_PAUSE_COUNTDOWN:
                try {
                    this.payResumePauseCountdown(event.getExtra());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @JSMethod(uiThread = true)
    public void queryPayResult(String params, final JSCallback jsCallback) {
        if (jsCallbackMap == null)
            jsCallbackMap = new SparseArray<>();
        // Stored under its own key, so a pay callback still waiting for its result is left in
        // place.
        jsCallbackMap.append(JS_KEY_QUERY_PAY_RESULT, jsCallback);
        final CheckPayParamsInfo info = YCPayUtil.checkQueryPayParams(params);
        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null)
            info.checkQueryResultFailure(this.getStringFromRes(R.string.pay_check_pay_result_fail), info.getErrResult());
        if (!info.isCheckSuccess()) {
            this.callback(JS_KEY_QUERY_PAY_RESULT, false, info.getErrMsg(), info.getErrResult());
            return;
        }

        // Parsed again so the caller's original request can be echoed back under requestParams in
        // every later reply.
        final JSONObject requestParams = JSONObject.parseObject(params);

        QueryPayResultInfo payResultInfo = info.getQueryPayResultInfo();
        if (payResultInfo == null) {
            info.checkQueryResultFailure(this.getStringFromRes(R.string.pay_check_pay_result_fail), requestParams);
            this.callback(JS_KEY_QUERY_PAY_RESULT, false, info.getErrMsg(), info.getErrResult());
            return;
        }

        // The listener answers on the query key: a null result becomes a failure reply, otherwise
        // code "0" with res, errorMsg, the whole result object and the request params.
        YCPayHelper.queryPayResult(mWXSDKInstance.getContext(), payResultInfo.getMerchantNo(), payResultInfo.getTradeOrderNo(), new QueryPayResultListener() {
            @Override
            public void onQueryNativePayResultCallback(YCPayResult payRes) {
                if (payRes == null) {
                    info.checkQueryResultFailure(YCPayWeexModule.this.getStringFromRes(R.string.pay_check_pay_result_fail), requestParams);
                    YCPayWeexModule.this.callback(JS_KEY_QUERY_PAY_RESULT, false, info.getErrMsg(), info.getErrResult());
                } else {
                    JSONObject result = new JSONObject();
                    result.put("res", payRes.getRes());
                    result.put("errorMsg", payRes.getErrorMsg());
                    result.put("payInfo", payRes);
                    result.put(KEY_REQUESTPARAMS, requestParams);
                    YCPayWeexModule.this.callback(JS_KEY_QUERY_PAY_RESULT, true, YCPayWeexModule.this.getStringFromRes(R.string.pay_check_pay_result_success), result);
                }
            }
        });
    }

    @JSMethod(uiThread=true)
    public void rechargeParkCard(String type, JSCallback jsCallback){
        // Replies for empty, unparsable or url-less input go straight to jsCallback with code "-1"
        // and are never stored in the map.
        if (TextUtils.isEmpty(type)){
            if (jsCallback != null){
                JSONObject obj = new JSONObject();
                obj.put("code", "-1");
                obj.put("msg", this.getStringFromRes(R.string.params_is_null));
                jsCallback.invoke(obj);
            }
            return;
        }

        try{
            JSONObject json = JSON.parseObject(type);
            if (json == null) {
                if (jsCallback != null){
                    JSONObject obj = new JSONObject();
                    obj.put("code", "-1");
                    obj.put("msg", YCResourcesUtil.getStringFromRes(R.string.params_error));
                    jsCallback.invoke(obj);
                }
                return;
            }

            String url = json.getString("url");
            if (TextUtils.isEmpty(url)){
                if (jsCallback != null){
                    JSONObject obj = new JSONObject();
                    obj.put("code", "-1");
                    obj.put("msg", "");
                    jsCallback.invoke(obj);
                }
                return;
            }

            if (jsCallbackMap == null)
                jsCallbackMap = new SparseArray<>();
            // Stored only when non-null; otherwise onActivityResult finds nothing to answer.
            if (jsCallback != null)
                jsCallbackMap.append(JS_KEY_CHARGE_PARK_CARD, jsCallback);

            Bundle bundle = new Bundle();
            bundle.putInt("KEY_SOURCE_TYPE", 1);
            bundle.putString("KEY_SOURCE_DATA", url);


            // Only the Activity path passes the request code that onActivityResult waits for; a
            // non-Activity context opens the page without one.
            if (mWXSDKInstance.getContext() instanceof Activity)
                PayH5Activity.startActivityForResult((Activity) mWXSDKInstance.getContext(), bundle, REQUEST_CODE_2_PARK_CARD_CHARGE);
            else if (mWXSDKInstance.getContext() != null)
                PayH5Activity.startActivity(mWXSDKInstance.getContext(), bundle);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code counts as a return: the reply is code "0" with the return message,
        // whatever resultCode or data hold.
        if (requestCode == REQUEST_CODE_2_PARK_CARD_CHARGE){
            JSCallback jsCallback = this.jsCallbackMap.get(JS_KEY_CHARGE_PARK_CARD);
            if (jsCallback != null) {
                // Removed before invoking so a later result with the same request code does not
                // answer again.
                this.jsCallbackMap.remove(JS_KEY_CHARGE_PARK_CARD);
                JSONObject object = new JSONObject();
                object.put("code", "0");
                object.put("msg", this.getStringFromRes(R.string.pay_charge_return));
                jsCallback.invoke(object);
            }
        }
    }

    private void payResult(Map<String, String> extra) {
        // A null extra is reported to the pay callback as a final failure, and the module leaves
        // EventBus.
        if (extra == null) {
            JSONObject failResult = new JSONObject();
            failResult.put(KEY_BACK_TYPE, PAY_CALLBACK_TYPE_RESULT);
            this.callback(JS_KEY_PAY, false, YCResourcesUtil.getStringFromRes(R.string.pay_fail), failResult);
            EventBus.getDefault().unregister(this);
            return;
        }

        String paymentOrderNo;
        // The default of -1 means a missing or non-numeric payStatus falls through to the failure
        // branch below.
        int payStatus = -1;

        paymentOrderNo = extra.get("paymentOrderNo");
        try {
            String temp = extra.get("payStatus");
            if (temp != null)
                payStatus = Integer.parseInt(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject requestParams = null;
        String temp = extra.get("KEY_YC_PAY_PARAMS");
        if (temp != null)
            try {
                requestParams = JSON.parseObject(temp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        String msg;
        //支付状态：0 取消 -> -2，1 成功 -> 0，其余均按失败 -1 处理
        switch (payStatus) {
            case 0:
                payStatus = -2;
                msg = YCResourcesUtil.getStringFromRes(R.string.pay_cancel);
                break;
            case 1:
                payStatus = 0;
                msg = YCResourcesUtil.getStringFromRes(R.string.pay_success);
                break;
            default:
                payStatus = -1;
                msg = YCResourcesUtil.getStringFromRes(R.string.pay_fail);
                break;
        }

        JSONObject result = new JSONObject();
        result.put("payStatus", payStatus);
        result.put("payMsg", msg);
        result.put("paymentOrderNo", paymentOrderNo);
        result.put(KEY_REQUESTPARAMS, requestParams);
        result.put(KEY_BACK_TYPE, PAY_CALLBACK_TYPE_RESULT);
        // Code is "0" even for cancel or failure because the outcome travels in payStatus; for
        // example payStatus "1" is sent as payStatus 0 with the success message.
        this.callback(JS_KEY_PAY, true, "", result);
        // Unregistered only after a final outcome, so countdown events can still arrive before it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Countdown updates are sent with keepAlive, so the pay callback stays stored for the final
     * result.
     */
    private void payResumePauseCountdown(Map<String, String> info) {
        if (info == null)
            return;
        // The countdown entry must be present and numeric; otherwise Integer.valueOf throws and
        // onYCPayCallbackEvent prints the exception, so no update is sent.
        int countdown = Integer.valueOf(info.get("countdown"));
        String params = info.get("KEY_YC_PAY_PARAMS");
        String msg = info.get("msg");
        JSONObject requestParams = null;
        if (params != null)
            try {
                requestParams = JSON.parseObject(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        JSONObject result = new JSONObject();
        result.put("countdownStatus", countdown);
        result.put(KEY_REQUESTPARAMS, requestParams);
        result.put("countdownMsg", msg);
        result.put(KEY_BACK_TYPE, PAY_CALLBACK_TYPE_COUNTDOWN);
        this.callback(JS_KEY_PAY, true, true, msg, result);
    }

    /**
     * One-shot form: the callback is removed from the map once invoked.
     */
    private void callback(int Key, boolean isSuccess, String msg, Object data) {
        this.callback(Key, false, isSuccess, msg, data);
    }

    /**
     * Wraps data as {code, msg, data} with code "0" or "-1" and msg never null; nothing is sent
     * when no callback is stored under Key.
     */
    private void callback(int Key, boolean keepAlive, boolean isSuccess, String msg, Object data) {
        if (jsCallbackMap == null)
            return;
        JSONObject object = new JSONObject();
        object.put("code", isSuccess ? "0" : "-1");
        object.put("msg", msg == null ? "" : msg);
        object.put("data", data);
        JSCallback jsCallback = jsCallbackMap.get(Key);
        if (jsCallback == null)
            return;
        // invokeAndKeepAlive lets Weex run the same callback again; a plain invoke is one-shot, so
        // the entry is removed from the map first.
        if (keepAlive)
            jsCallback.invokeAndKeepAlive(object);
        else {
            jsCallbackMap.remove(Key);
            jsCallback.invoke(object);
        }
    }

    /**
     * Returns an empty string when the instance has no context instead of reading the resource.
     */
    private String getStringFromRes(@StringRes int resId){
        if (mWXSDKInstance.getContext() == null)
            return "";
        return YCResourcesUtil.getStringFromRes(resId);
    }
}
