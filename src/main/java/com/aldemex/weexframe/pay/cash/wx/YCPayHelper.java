/*
 * Creates payment orders on a remote payment service through RequestAsyncManager POST calls and
 * hands the returned provider data to the WeChat and Alipay SDKs. It also queries order results,
 * available pay channels, park-card balance, park-card opening and red packets. Each
 * create...PrePayOrder method builds one request map with getPrepayRequestParams and differs only
 * in endpoint, payMethod value and response type. When the server answers with the disabled-order
 * error code, checkAlreadyPay queries the order and reports preOrderPayStatus instead of a
 * failure. Native payment progress and Alipay results are announced as YCPayEvent posts on the
 * default EventBus, and the class keeps no mutable state.
 */
package com.aldemex.weexframe.pay.cash.wx;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.bellelia.net.HttpManager.HttpCallback;
import com.bellelia.net.HttpManager.RequestAsyncManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.thread.YCThreadManager;
import com.bellelia.thread.task.YCRunnable;
import com.bellelia.user.UserHelper;
import com.bellelia.utils.FileIOUtils;
import com.bellelia.utils.YCResourcesUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.home.model.OpenParkCardModel;
import com.aldemex.weexframe.business.message.model.ReceiveRedPacketModel;
import com.aldemex.weexframe.business.message.model.SendRedPacketModel;
import com.aldemex.weexframe.business.system.park.ParkHelper;
import com.aldemex.weexframe.business.system.park.module.ParkModule;
import com.aldemex.weexframe.pay.PayChannel;
import com.aldemex.weexframe.pay.PayConstant;
import com.aldemex.weexframe.pay.YCPayEvent;
import com.aldemex.weexframe.pay.YCPayUtil;
import com.aldemex.weexframe.pay.cash.PayH5Activity;
import com.aldemex.weexframe.pay.cash.listener.CheckPreOrderPayStatusListener;
import com.aldemex.weexframe.pay.cash.listener.GetPrePayOrderListener;
import com.aldemex.weexframe.pay.cash.listener.OnGetOpenParkCardListener;
import com.aldemex.weexframe.pay.cash.listener.OnH5RequestCallback;
import com.aldemex.weexframe.pay.cash.listener.OnQueryParkCardInfoListener;
import com.aldemex.weexframe.pay.cash.listener.OnRequestPayChannelCallback;
import com.aldemex.weexframe.pay.cash.listener.QueryPayResultListener;
import com.aldemex.weexframe.pay.cash.listener.ReceiveRedPacketListener;
import com.aldemex.weexframe.pay.cash.listener.SendRedPacketListener;
import com.aldemex.weexframe.pay.module.AliPayInfo;
import com.aldemex.weexframe.pay.module.ParkCardInfo;
import com.aldemex.weexframe.pay.module.PreH5PayResult;
import com.aldemex.weexframe.pay.module.RequestPayParams;
import com.aldemex.weexframe.pay.module.ServerSettingPayChannel;
import com.aldemex.weexframe.pay.module.WXPayInfo;
import com.aldemex.weexframe.pay.module.YCNativePrePayInfo;
import com.aldemex.weexframe.pay.module.YCPayResult;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class YCPayHelper {

// ------------------------------支付相关API------------------------------

    private static final String KEY_ORDER_AMOUNT = "orderAmount";
    /**
     * The KEY_ constants are the request-map field names shared by getPrepayRequestParams,
     * queryPayResult, getPayChannelFromServer and queryParkCardInfo. KEY_ORDER_SOURCE holds the
     * same text as the literal "orderSource" key written directly in getPayChannelFromServer.
     */
    private static final String KEY_PAY_METHOD = "payMethod";
    private static final String KEY_NOTIFY_URL = "notifyUrl";
    private static final String KEY_EXPIRE_TIME = "expireTime";
    private static final String KEY_GUARANTEE_TYPE = "guaranteeType";
    private static final String KEY_ORDER_SOURCE = "orderSource";
    private static final String KEY_MERCHANT_NO = "merchantNo";
    private static final String KEY_ORDER_NO = "orderNo";
    private static final String KEY_ORDER_SUBJECT = "orderSubject";
    private static final String KEY_ORDER_DESC = "orderDesc";
    private static final String KEY_PARK_ID = "parkId";

    /**
     * Requests a pre-pay order with payMethod "WXPAY" and passes the server's YCNativePrePayInfo
     * body to the listener unchanged. A null listener does not stop the request; the callbacks
     * then just return.
     */
    public static void createNativeWXPrePayOrder(final Context context,
                                                 final RequestPayParams params,
                                                 JSONObject businessParams,
                                                 final GetPrePayOrderListener prePayOrderListener) {

        // params is checked first because the merchant number, order number and amount are all
        // read from it. A null params or context is reported through onPrePayOrderFail at once,
        // and no request is sent.
        if (params == null) {
            if (prePayOrderListener != null) {
                prePayOrderListener.onPrePayOrderFail(YCResourcesUtil.getStringFromRes(R.string.pay_info_is_null));
            }
            return;
        }

        if (context == null) {
            if (prePayOrderListener != null) {
                prePayOrderListener.onPrePayOrderFail(YCResourcesUtil.getStringFromRes(R.string.pay_get_pre_order_fail));
            }
            return;
        }

        // The amount string from params is sent as it is; only the Huiyu path reformats its
        // amount.
        RequestAsyncManager.requestPostMap(context,
                "https://pay-api.example/payservice/payment/adapt/appPay",
                getPrepayRequestParams("WXPAY",
                        params.getAmount(),
                        params,
                        businessParams),
                YCNativePrePayInfo.class, new HttpCallback() {
            @Override
            public void onSuccess(ResponseModel resu) {
                if (prePayOrderListener == null) {
                    return;
                }
                // Success needs both isSuccess and a non-null body; a successful response with an
                // empty body still ends in onPrePayOrderFail with the pre-order failure text.
                if (resu != null && resu.isSuccess()) {
                    YCNativePrePayInfo prePayInfo = (YCNativePrePayInfo) resu.getBody();
                    if (prePayInfo != null) {
                        prePayOrderListener.onPrePayOrderSuccess(prePayInfo);
                    } else {
                        prePayOrderListener.onPrePayOrderFail(YCResourcesUtil.getStringFromRes(R.string.pay_get_pre_order_fail));
                    }
                } else {
                    // A failure carrying the disabled-order code may mean the order was already
                    // paid. checkAlreadyPay queries it and answers through preOrderPayStatus
                    // instead of onPrePayOrderFail.
                    if (checkOrderStatusDisable(resu)) {
                        checkAlreadyPay(context, params.getMerchantNo(), params.getTradeOrderNo(), prePayOrderListener);
                    } else {
                        // The server's res message is preferred, with the pay_fail resource as
                        // fallback; for example, a null res or an empty msg both yield the
                        // pay_fail text.
                        String errorMsg = null;
                        if (resu != null && resu.getRes() != null) {
                            errorMsg = resu.getRes().getMsg();
                        }
                        if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg = YCResourcesUtil.getStringFromRes(R.string.pay_fail);
                        }
                        prePayOrderListener.onPrePayOrderFail(errorMsg);
                    }
                }
            }

            // onError is the transport failure path and goes to onPayNetErrorListener, so callers
            // can tell network trouble from a rejected order.
            @Override
            public void onError(ResponseModel resu) {
                if (prePayOrderListener != null) {
                    prePayOrderListener.onPayNetErrorListener();
                }
            }
        });

    }

    /**
     * Requests an H5 pre-pay order whose payMethod is chosen by the caller; both outcomes of a
     * completed response go through createH5PayPreOrderBack. params must be non-null because its
     * amount is read while the request is being built.
     */
    public static void createH5PrePayOrder(final Context context,
                                           final RequestPayParams params,
                                           String payType,
                                           JSONObject businessParams,
                                           final OnH5RequestCallback h5RequestCallback) {

        RequestAsyncManager.requestPostMap(context,
                "https://pay-api.example/payservice/payment/adapt/h5Pay",
                getPrepayRequestParams(payType,
                        params.getAmount(),
                        params,
                        businessParams),
                PreH5PayResult.class, new HttpCallback() {
            @Override
            public void onSuccess(ResponseModel resu) {

                // The same handler serves the H5, park-card and Huiyu paths, so a change there
                // affects all three.
                createH5PayPreOrderBack(context, params, resu, h5RequestCallback);
            }

            @Override
            public void onError(ResponseModel resu) {
                if (h5RequestCallback != null) {
                    h5RequestCallback.onPayNetErrorListener();
                }
            }
        });
    }

    /**
     * Same flow as createH5PrePayOrder, but with the fixed payMethod "PKCARDPAY" and the park-card
     * endpoint, returning a PreH5PayResult.
     */
    public static void createParkCardPrePayOrder(final Context context,
                                                 final RequestPayParams params,
                                                 JSONObject businessParams,
                                                 final OnH5RequestCallback h5RequestCallback) {
        RequestAsyncManager.requestPostMap(context,
                "https://pay-api.example/payservice/payment/adapt/pkcardPay",
                getPrepayRequestParams("PKCARDPAY",
                        params.getAmount(),
                        params,
                        businessParams), PreH5PayResult.class, new HttpCallback() {
            @Override
            public void onError(ResponseModel resu) {
                if (h5RequestCallback != null) {
                    h5RequestCallback.onPayNetErrorListener();
                }
            }

            @Override
            public void onSuccess(ResponseModel resu) {

                createH5PayPreOrderBack(context, params, resu, h5RequestCallback);
            }
        });

    }

    /**
     * The amount comes as a separate double and is formatted with double2String2Decimal, for
     * example 12.5 becomes "12.50"; params.getAmount() is not used on this path.
     */
    public static void createHuiyuPrePayOrder(final Context context,
                                              double amount,
                                              RequestPayParams params,
                                              JSONObject businessParams,
                                              final OnH5RequestCallback h5RequestCallback) {

        RequestAsyncManager.requestPostMap(context, "https://pay-api.example/payservice/payment/adapt/huiYuPay",
                getPrepayRequestParams("HUIYUPAY",
                        double2String2Decimal(amount),
                        params,
                        businessParams), PreH5PayResult.class, new HttpCallback() {
            @Override
            public void onSuccess(ResponseModel resu) {
                createH5PayPreOrderBack(context, params, resu, h5RequestCallback);
            }

            @Override
            public void onError(ResponseModel resu) {
                if (h5RequestCallback != null) {
                    h5RequestCallback.onPayNetErrorListener();
                }
            }
        });
    }

    /**
     * Requests a WeChat unified order with payMethod "WECHAT_DIRECT_APP". The WXPayInfo body is
     * wrapped into a YCNativePrePayInfo, so listeners receive the same type as from
     * createNativeWXPrePayOrder.
     */
    public static void createWeChatDirectPrePayOrder(final Context context,
                                                     final RequestPayParams params,
                                                     JSONObject businessParams,
                                                     final GetPrePayOrderListener prePayOrderListener) {

        if (params == null) {
            if (prePayOrderListener != null) {
                prePayOrderListener.onPrePayOrderFail(YCResourcesUtil.getStringFromRes(R.string.pay_info_is_null));
            }
            return;
        }

        if (context == null) {
            if (prePayOrderListener != null) {
                prePayOrderListener.onPrePayOrderFail(YCResourcesUtil.getStringFromRes(R.string.pay_get_pre_order_fail));
            }
            return;
        }

        RequestAsyncManager.requestPostMap(context,
                "https://pay-api.example/payservice/wechat/unifiedOrder",
                getPrepayRequestParams("WECHAT_DIRECT_APP",
                        params.getAmount(),
                        params,
                        businessParams), WXPayInfo.class, new HttpCallback() {
            @Override
            public void onSuccess(ResponseModel resu) {
                if (prePayOrderListener == null) {
                    return;
                }
                if (resu != null && resu.isSuccess()) {
                    WXPayInfo wxPayInfo = (WXPayInfo) resu.getBody();
                    // The trade order number in the wrapper comes from the caller's params, not
                    // from the response; prePayInfo stays null when the body is missing.
                    YCNativePrePayInfo prePayInfo = null;
                    if (wxPayInfo != null) {
                        prePayInfo = new YCNativePrePayInfo();
                        prePayInfo.setTradeOrderNo(params.getTradeOrderNo());
                        prePayInfo.setAppPayInfo(wxPayInfo);
                    }
                    if (prePayInfo != null) {
                        prePayOrderListener.onPrePayOrderSuccess(prePayInfo);
                    } else {
                        prePayOrderListener.onPrePayOrderFail(YCResourcesUtil.getStringFromRes(R.string.pay_get_pre_order_fail));
                    }
                } else {
                    // On this path every failed response goes straight to onPrePayOrderFail; the
                    // disabled-order check and checkAlreadyPay are not consulted here.
                    String errorMsg = null;
                    if (resu != null && resu.getRes() != null) {
                        errorMsg = resu.getRes().getMsg();
                    }
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = YCResourcesUtil.getStringFromRes(R.string.pay_fail);
                    }
                    prePayOrderListener.onPrePayOrderFail(errorMsg);
                }
            }

            @Override
            public void onError(ResponseModel resu) {
                if (prePayOrderListener != null) {
                    prePayOrderListener.onPayNetErrorListener();
                }
            }
        });
    }

    /**
     * Requests an Alipay unified order with payMethod "ALI_DIRECT_APP" and wraps the AliPayInfo
     * body into a YCNativePrePayInfo carrying the caller's trade order number.
     */
    public static void createAliPayPrePayOrder(final Context context,
                                               final RequestPayParams params,
                                               JSONObject businessParams,
                                               final GetPrePayOrderListener prePayOrderListener) {

        if (params == null) {
            if (prePayOrderListener != null) {
                prePayOrderListener.onPrePayOrderFail(YCResourcesUtil.getStringFromRes(R.string.pay_info_is_null));
            }
            return;
        }

        if (context == null) {
            if (prePayOrderListener != null) {
                prePayOrderListener.onPrePayOrderFail(YCResourcesUtil.getStringFromRes(R.string.pay_get_pre_order_fail));
            }
            return;
        }

        RequestAsyncManager.requestPostMap(context,
                "https://pay-api.example/payservice/aliPay/unifiedOrder",
                getPrepayRequestParams("ALI_DIRECT_APP",
                        params.getAmount(),
                        params,
                        businessParams), AliPayInfo.class, new HttpCallback() {
            @Override
            public void onSuccess(ResponseModel resu) {
                if (prePayOrderListener == null) {
                    return;
                }
                if (resu != null && resu.isSuccess()) {
                    // The body is read as AliPayInfo because that is the response class given to
                    // requestPostMap above.
                    AliPayInfo aliPayInfo = (AliPayInfo) resu.getBody();
                    YCNativePrePayInfo prePayInfo = null;
                    if (aliPayInfo != null) {
                        prePayInfo = new YCNativePrePayInfo();
                        prePayInfo.setTradeOrderNo(params.getTradeOrderNo());
                        prePayInfo.setAliPayInfo(aliPayInfo);
                    }
                    if (prePayInfo != null) {
                        prePayOrderListener.onPrePayOrderSuccess(prePayInfo);
                    } else {
                        prePayOrderListener.onPrePayOrderFail(YCResourcesUtil.getStringFromRes(R.string.pay_get_pre_order_fail));
                    }
                } else {
                    // As in the WeChat native path, the disabled-order code leads to a
                    // payment-status query rather than a failure.
                    if (checkOrderStatusDisable(resu)) {
                        checkAlreadyPay(context, params.getMerchantNo(), params.getTradeOrderNo(), prePayOrderListener);
                    } else {
                        String errorMsg = null;
                        if (resu != null && resu.getRes() != null) {
                            errorMsg = resu.getRes().getMsg();
                        }
                        if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg = YCResourcesUtil.getStringFromRes(R.string.pay_fail);
                        }
                        prePayOrderListener.onPrePayOrderFail(errorMsg);
                    }
                }
            }

            @Override
            public void onError(ResponseModel resu) {
                if (prePayOrderListener != null) {
                    prePayOrderListener.onPayNetErrorListener();
                }
            }
        });
    }

///------------------------------H5支付相关接口------------------------------///

    private static void createH5PayPreOrderBack(Context context,
                                                RequestPayParams params,
                                                ResponseModel resu,
                                                OnH5RequestCallback h5RequestCallback) {
        // A response counts as success only when isSuccess holds and the body is non-null; a
        // successful response with no body goes to the error callback.
        if (resu != null && resu.isSuccess()) {
            if (resu.getBody() == null) {
                createH5PayPreOrderFailed(resu, h5RequestCallback);
                return;
            }
            if (h5RequestCallback != null) {
                // Exceptions thrown by the callback, including a failed cast of the body, are
                // caught and printed so they do not escape into the HTTP callback.
                try {
                    h5RequestCallback.onH5RequestBack((PreH5PayResult) resu.getBody());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // OnH5RequestCallback can be passed to checkAlreadyPay, so it is also a
            // CheckPreOrderPayStatusListener and receives preOrderPayStatus for disabled orders.
            if (checkOrderStatusDisable(resu)) {
                checkAlreadyPay(context, params.getMerchantNo(), params.getTradeOrderNo(), h5RequestCallback);
            } else {
                createH5PayPreOrderFailed(resu, h5RequestCallback);
            }
        }
    }

    /**
     * Converts a failed response into onH5RequestError, preferring the server message and falling
     * back to the pay_fail resource text.
     */
    private static void createH5PayPreOrderFailed(ResponseModel resu, OnH5RequestCallback h5RequestCallback) {
        if (h5RequestCallback != null) {
            String errorMsg = null;
            if (resu.getRes() != null) {
                errorMsg = resu.getRes().getMsg();
            }
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = YCResourcesUtil.getStringFromRes(R.string.pay_fail);
            }
            h5RequestCallback.onH5RequestError(errorMsg);
        }
    }

    /**
     * Asks the server for an order's payment result. Every outcome reaches the listener as a
     * YCPayResult: res 0 when a result body arrived, -1 with a message otherwise. checkAlreadyPay
     * relies on this method.
     */
    public static void queryPayResult(final Context context,
                                      final String merchantNo,
                                      final String orderNo,
                                      final QueryPayResultListener listener) {
        // Without a listener the result has nowhere to go, so nothing is sent. Missing context,
        // merchant number or order number each answer -1 with their own resource message and send
        // no request.
        if (listener == null) {
            return;
        }
        if (context == null) {
            listener.onQueryNativePayResultCallback(new YCPayResult(-1,
                    YCResourcesUtil.getStringFromRes(R.string.pay_check_pay_result_fail)));
            return;
        }
        if (TextUtils.isEmpty(merchantNo)) {
            listener.onQueryNativePayResultCallback(new YCPayResult(-1,
                    YCResourcesUtil.getStringFromRes(R.string.pay_merchant_no_is_null)));
            return;
        }
        if (TextUtils.isEmpty(orderNo)) {
            listener.onQueryNativePayResultCallback(new YCPayResult(-1,
                    YCResourcesUtil.getStringFromRes(R.string.pay_order_is_null)));
            return;
        }

        // The capacity of 3 is only a sizing hint for the two entries.
        Map<String, Object> params = new HashMap<>(3);
        params.put(KEY_MERCHANT_NO, merchantNo);
        params.put(KEY_ORDER_NO, orderNo);

        RequestAsyncManager.requestPostMap(context, "https://pay-api.example/payservice/payment/adapt/order/query", params, YCPayResult.class, new HttpCallback() {
            @Override
            public void onSuccess(ResponseModel resu) {
                // A returned body is marked with setRes(0); a success response without a body is
                // turned into a -1 result with the generic check-failed text.
                if (resu.isSuccess()) {
                    YCPayResult result = (YCPayResult) resu.getBody();
                    if (result == null) {
                        result = new YCPayResult(-1, YCResourcesUtil.getStringFromRes(R.string.pay_check_pay_result_fail));
                    } else {
                        result.setRes(0);
                    }
                    listener.onQueryNativePayResultCallback(result);
                } else {
                    // A server message is passed through as it is, even if empty; only a missing
                    // res falls back to the resource text.
                    if (resu.getRes() != null) {
                        listener.onQueryNativePayResultCallback(new YCPayResult(-1, resu.getRes().getMsg()));
                    } else {
                        listener.onQueryNativePayResultCallback(new YCPayResult(-1,
                                YCResourcesUtil.getStringFromRes(R.string.pay_check_pay_result_fail)));
                    }
                }
            }

            @Override
            public void onError(ResponseModel resu) {
                listener.onQueryNativePayResultCallback(new YCPayResult(-1,
                        YCResourcesUtil.getStringFromRes(R.string.pay_check_pay_result_fail)));
            }
        });
    }

    /**
     * Fetches the pay channels the server allows for a merchant, park, amount and order source. An
     * empty merchant number is rejected locally with a Throwable and no request.
     */
    public static void getPayChannelFromServer(Context context,
                                               String merchantNo,
                                               String parkId,
                                               double amount,
                                               String orderSource,
                                               boolean hyCloseSwitch,
                                               final OnRequestPayChannelCallback listener) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(merchantNo)) {
            listener.onRequestChannelError(new Throwable("商户号不能为空"));
            return;
        }

        // parkId is put even when null, orderSource only when non-null, and hyCloseSwitch always.
        // The capacity of 2 is a hint that the map outgrows.
        Map<String, Object> params = new HashMap<>(2);
        params.put(KEY_MERCHANT_NO, merchantNo);
        params.put(KEY_PARK_ID, parkId);
        params.put("paymentAmount", amount);
        if (orderSource != null) {
            params.put("orderSource", orderSource);
        }
        params.put("hyCloseSwitch", hyCloseSwitch);

        RequestAsyncManager.requestPostMap(context,
                "https://pay-api.example/payservice/payment/adapt/listPayMethod",
                params, ServerSettingPayChannel.class, new HttpCallback() {

                    @Override
                    public void onSuccess(ResponseModel resu) {
                        // The body is cast to a raw List and handed over without checking its
                        // elements.
                        if (resu.isSuccess()) {
                            List channels = (List) resu.getBody();
                            listener.onRequestChannelBack(channels);
                        } else {
                            // Both the failure and error paths forward whatever exception
                            // ResponseModel holds, which may be null.
                            listener.onRequestChannelError(resu.getException());
                        }
                    }

                    @Override
                    public void onError(ResponseModel resu) {
                        listener.onRequestChannelError(resu.getException());
                    }
                });

    }

///------------------------------微信支付相关接口(原生支付)------------------------------///

    public static boolean isInstallWX(Context context) {
        // Builds an IWXAPI only to ask whether the WeChat app is installed; any exception during
        // creation or the check yields false.
        boolean isInstalled = false;
        try {
            IWXAPI mWXapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
            isInstalled = mWXapi.isWXAppInstalled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInstalled;
    }

    /**
     * Copies the seven signing fields of the server's WXPayInfo into a PayReq and starts the
     * WeChat payment. A null wxPayInfo is reported through YCPayUtil.nativeWXPayFail.
     */
    public static void nativeWXPay(Context context, WXPayInfo wxPayInfo) {

        if (wxPayInfo == null) {
            YCPayUtil.nativeWXPayFail(YCResourcesUtil.getStringFromRes(R.string.pay_info_is_null));
            return;
        }

        PayReq request = new PayReq();
        request.appId = wxPayInfo.getAppId();
        request.partnerId = wxPayInfo.getPartnerId();
        request.prepayId = wxPayInfo.getPrepayId();
        request.nonceStr = wxPayInfo.getNonceStr();
        request.timeStamp = wxPayInfo.getTimeStamp();
        request.packageValue = wxPayInfo.getPackageValue();
        request.sign = wxPayInfo.getSign();
        // appId is passed separately but is the same value just copied into request.appId.
        startNativeWXPay(context, request.appId, request);
    }

    private static void startNativeWXPay(Context context, String appId, PayReq req) {
        // All seven fields must be non-empty before the SDK is called. If any one is empty, the
        // failure goes through nativeWXPayFail and no pay-start event is posted.
        if (!TextUtils.isEmpty(req.appId)
                && !TextUtils.isEmpty(req.partnerId)
                && !TextUtils.isEmpty(req.prepayId)
                && !TextUtils.isEmpty(req.nonceStr)
                && !TextUtils.isEmpty(req.timeStamp)
                && !TextUtils.isEmpty(req.packageValue)
                && !TextUtils.isEmpty(req.sign)) {
            // The API is created without an app id and then registered with the id from the order,
            // so the app id always comes from the server response.
            IWXAPI mWXapi = WXAPIFactory.createWXAPI(context, null);
            mWXapi.registerApp(appId);
            mWXapi.sendReq(req);

            // The pay-start event is posted right after sendReq and only on this branch, so
            // listeners see it only when a request was handed to the SDK.
            sendPayStartEvent();

        } else {
            YCPayUtil.nativeWXPayFail(YCResourcesUtil.getStringFromRes(R.string.pay_info_is_null));
        }
    }

///------------------------------支付宝支付相关接口(原生支付)------------------------------///

    public static boolean nativeAliPay(final Activity activity, final AliPayInfo payInfo) {
        // Starts an Alipay payment from the server-supplied order string. Validation failures are
        // reported through YCPayUtil.nativeWXPayFail and return false; true only means the payment
        // task was queued, not that it succeeded.
        if (payInfo == null || TextUtils.isEmpty(payInfo.getAliPayStr())) {
            YCPayUtil.nativeWXPayFail(YCResourcesUtil.getStringFromRes(R.string.pay_info_is_null));
            return false;
        }

        // payV2 blocks until the Alipay flow finishes, so it runs on a YCThreadManager worker, and
        // its outcome leaves only through the EventBus post.
        YCThreadManager.getInstance().execute(new YCRunnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(payInfo.getAliPayStr(), true);

                // A missing status becomes "" because a switch on a null String throws
                // NullPointerException; "" then falls into the default branch.
                String resultStatus = result.get("resultStatus");
                if (resultStatus == null) {
                    resultStatus = "";
                }
                YCPayEvent payEvent = new YCPayEvent(YCPayEvent.ACTION_ALI_PAY_BACK);
                // Status "9000" maps to payStatus 1 with pay_success, "6001" to payStatus 0 with
                // pay_cancel, and any other value to -1 with pay_fail.
                switch (resultStatus) {
                    case "9000":
                        payEvent.addExtra("payStatus", 1);
                        payEvent.addExtra("payMsg", YCResourcesUtil.getStringFromRes(R.string.pay_success));
                        break;
                    case "6001":
                        payEvent.addExtra("payStatus", 0);
                        payEvent.addExtra("payMsg", YCResourcesUtil.getStringFromRes(R.string.pay_cancel));
                        break;
                    default:
                        payEvent.addExtra("payStatus", -1);
                        payEvent.addExtra("payMsg", YCResourcesUtil.getStringFromRes(R.string.pay_fail));
                        break;
                }
                EventBus.getDefault().post(payEvent);

            }
        });
        return true;
    }

///------------------------------Tool------------------------------///

    public static boolean isValidAmount(String amount) {
        // Accepts non-negative decimal amounts with at most two fraction digits. An empty or null
        // string fails before the regex runs.
        if (TextUtils.isEmpty(amount)) {
            return false;
        }
        // matches() needs the whole string to fit. "12", "12.5" and "12." pass, while "12.345",
        // ".5" and "-1" fail.
        String regex = "([0-9]{1}\\d*)(\\.(\\d){0,2})?$";
        return Pattern.compile(regex).matcher(amount).matches();
    }

    public static boolean isValidNumber(String number) {
        // "\\d*" also matches an empty string, so "" is accepted while null and "12a" are
        // rejected.
        return number != null && Pattern.compile("\\d*").matcher(number).matches();
    }

    public static String double2String2Decimal(double value) {
        // "0.00" always gives two fraction digits and uses DecimalFormat's default half-even
        // rounding. For example, 3 becomes "3.00" and 0.125 becomes "0.12". The separator follows
        // the default locale.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(value);
    }

    public static boolean isValidTradeOrderNo(String tradeNo) {
        if (TextUtils.isEmpty(tradeNo)) {
            return false;
        }
        // Allows 1 to 32 ASCII letters, digits or underscores; "A_1" passes, while "a-1" and a
        // 33-character string fail.
        String regex = "^[0-9a-zA-Z_]{1,32}$";
        return Pattern.compile(regex).matcher(tradeNo).matches();
    }

    public static boolean isValidMerchantNo(String merchantNo) {
        if (TextUtils.isEmpty(merchantNo)) {
            return false;
        }
        // Only the length is limited, from 1 to 32 characters; any characters are allowed.
        return merchantNo.length() <= 32;
    }

    /**
     * Checks a merchant-supplied channel list. Every non-blank entry must be "wxNative", "wxH5" or
     * "aliH5" after trimming, at least one must be present, and "wxNative" and "wxH5" may not both
     * appear.
     */
    public static boolean isValidPayChannel(List<String> channels) {
        if (channels == null || channels.size() == 0) {
            return false;
        }
        boolean native_wx = false;
        boolean h5_wx = false;
        boolean h5_ali = false;
        boolean isError = false;
        for (String channel : channels) {
            // Entries are trimmed and blank ones skipped, so [" ", ""] sets no flag and then fails
            // the at-least-one rule below.
            channel = channel.trim();
            int length = channel.length();
            if (length == 0) {
                continue;
            }
            switch (channel) {
                case "wxNative":
                    native_wx = true;
                    break;
                case "wxH5":
                    h5_wx = true;
                    break;
                case "aliH5":
                    h5_ali = true;
                    break;
                // The first unknown value marks the list invalid and ends the loop, since later
                // entries cannot change the result.
                default:
                    isError = true;
                    break;
            }
            if (isError) {
                break;
            }
        }
        // For example, ["wxH5", " aliH5 "] is valid, ["wxNative", "wxH5"] fails the last rule, and
        // ["card"] fails as an unknown value.
        isError = isError || (!native_wx && !h5_wx && !h5_ali) || (native_wx && h5_wx);

        return !isError;
    }

    /**
     * True when any trimmed entry equals "wxNative"; a null or empty list gives false. The two
     * methods below do the same for "wxH5" and "aliH5".
     */
    public static boolean isNativeWXPayChannel(List<String> channels) {
        if (channels == null || channels.size() == 0) {
            return false;
        }
        boolean isNativeWXChannel = false;
        String tempChannel;
        for (String channel : channels
                ) {
            tempChannel = channel.trim();
            if ("wxNative".equals(tempChannel)) {
                isNativeWXChannel = true;
                break;
            }
        }
        return isNativeWXChannel;
    }

    public static boolean isH5WXPayChannel(List<String> channels) {
        if (channels == null || channels.size() == 0) {
            return false;
        }
        boolean isNativeWXChannel = false;
        String tempChannel;
        for (String channel : channels
                ) {
            tempChannel = channel.trim();
            if ("wxH5".equals(tempChannel)) {
                isNativeWXChannel = true;
                break;
            }
        }
        return isNativeWXChannel;
    }

    public static boolean isH5AliPayChannel(List<String> channels) {
        if (channels == null || channels.size() == 0) {
            return false;
        }
        boolean isNativeWXChannel = false;
        String tempChannel;
        for (String channel : channels
                ) {
            tempChannel = channel.trim();
            if ("aliH5".equals(tempChannel)) {
                isNativeWXChannel = true;
                break;
            }
        }
        return isNativeWXChannel;
    }

    /**
     * Wraps str verbatim in the body of a minimal UTF-8 HTML page titled with the Alipay channel
     * name; str is not escaped, so it must already be HTML.
     */
    public static String buildingAliPay(String str) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + YCResourcesUtil.getStringFromRes(R.string.pay_channel_ali_pay)
                + "</title></head><body>"
                + str
                + "</body></html>";
    }

    /**
     * Writes the page to the shared path YCPayUtil.ALI_PAY_HTML_FILE_COMMON_PATH and returns
     * FileIOUtils' success flag; each call writes to the same path.
     */
    public static boolean writeAliPayHtmlFile(String html) {
        return FileIOUtils.writeString2File(html, YCPayUtil.ALI_PAY_HTML_FILE_COMMON_PATH);
    }

    /**
     * Queries the balance without a merchant number, so only parkId is sent.
     */
    public static void queryParkCardInfo(Context context, String parkId, OnQueryParkCardInfoListener listener) {
        queryParkCardInfo(context, null, parkId, listener);
    }

    /**
     * A null listener or empty parkId returns without a request and without any callback, so
     * callers waiting on the listener are not answered in that case.
     */
    public static void queryParkCardInfo(Context context, String merchantNo, String parkId, OnQueryParkCardInfoListener listener) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(parkId)) {
            return;
        }

        Map<String, Object> params = new HashMap<>(1);
        params.put(KEY_PARK_ID, parkId);
        // merchantNo is added only when non-empty, which is how the overload above leaves it out.
        if (!TextUtils.isEmpty(merchantNo)) {
            params.put(KEY_MERCHANT_NO, merchantNo);
        }
        RequestAsyncManager.requestPostMap(context,
                "https://pay-api.example/payservice/pkcard/queryBalance",
                params, ParkCardInfo.class, new HttpCallback() {

                    @Override
                    public void onSuccess(ResponseModel resu) {
                        // On success the body is passed through even if null; a failed or errored
                        // request yields ParkCardInfo.addInvalidCard() instead of an error
                        // callback.
                        if (resu.isSuccess()) {
                            listener.onQueryParkCardInfoResult((ParkCardInfo) resu.getBody());
                        } else {
                            listener.onQueryParkCardInfoResult(ParkCardInfo.addInvalidCard());
                        }
                    }

                    @Override
                    public void onError(ResponseModel resu) {
                        listener.onQueryParkCardInfoResult(ParkCardInfo.addInvalidCard());
                    }
                });
    }

    /**
     * Asks the server to start park-card opening for the current user's selected park. Results
     * come through the success callback with a permission flag, through onGetOpenParkCardFailed,
     * or through onPayNetErrorListener for network errors.
     */
    public static void openParkCard(Context context, final OnGetOpenParkCardListener listener) {
        if (listener == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>(1);
        // The park id comes from the park selected for UserHelper's current user; with no selected
        // park the request is sent with an empty map.
        ParkModule parkModule = ParkHelper.getSelectPark(UserHelper.getUserId());
        if (parkModule != null) {
            params.put(KEY_PARK_ID, parkModule.getId());
        }
        RequestAsyncManager.requestPostMap(context,
                "https://pay-api.example/payservice/pkcard/initParkCard",
                params, OpenParkCardModel.class, new HttpCallback() {

                    @Override
                    public void onSuccess(ResponseModel resu) {
                        if (resu.isSuccess()) {
                            OpenParkCardModel openParkCardModel = (OpenParkCardModel) resu.getBody();
                            // A success response counts only when it carries a non-empty register
                            // page URL; otherwise the server's res message is reported as a
                            // failure.
                            if (openParkCardModel == null || TextUtils.isEmpty(openParkCardModel.getRegisterPageUrl())) {
                                listener.onGetOpenParkCardFailed(resu.getResMessage());
                            } else {
                                openParkCardModel.setHasOpenCardPermission(true);
                                listener.onGetOpenParkCardSuccess(openParkCardModel);
                            }
                        } else {
                            // This error code is delivered through the success callback with
                            // hasOpenCardPermission false, so listeners must read that flag and
                            // not assume success means a page URL.
                            if (resu.getRes() != null && "420004".equals(resu.getRes().getErrorCode())) {
                                // 无开卡权限
                                OpenParkCardModel openParkCardModel = new OpenParkCardModel();
                                openParkCardModel.setHasOpenCardPermission(false);
                                listener.onGetOpenParkCardSuccess(openParkCardModel);
                            } else {
                                listener.onGetOpenParkCardFailed(resu.getResMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(ResponseModel resu) {
                        listener.onPayNetErrorListener();
                    }
                });
    }

    /**
     * Posts ACTION_PAY_START on the default EventBus; startNativeWXPay calls it after a WeChat
     * request is sent.
     */
    public static void sendPayStartEvent() {
        EventBus.getDefault().post(new YCPayEvent(YCPayEvent.ACTION_PAY_START));
    }

///------------------------------享停车相关接口------------------------------///

    /**
     * 发送停车码
     */
    public static void sendRedEnvelope(Context context, String scope, String scopeAuthId,
                                       float amount, String type, int quantity, String title,
                                       String extraInfo, final SendRedPacketListener listener) {
        // Sends all fields as given, adding extraInfo only when non-empty. Success requires a body
        // with a non-empty payUrl, and the listener must be non-null because it is called without
        // a check.
        Map<String, Object> params = new HashMap<>();
        params.put("scope", scope);
        params.put("scopeAuthId", scopeAuthId);
        params.put("amount", amount);
        params.put("type", type);
        params.put("quantity", quantity);
        params.put("title", title);
        if (!TextUtils.isEmpty(extraInfo)) {
            params.put("extraInfo", extraInfo);
        }
        RequestAsyncManager.requestPostMap(context, "https://pay-api.example/payservice/pkcard/sendRedEnvelope", params, SendRedPacketModel.class, new HttpCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                if (responseModel.isSuccess()) {
                    SendRedPacketModel model = (SendRedPacketModel) responseModel.getBody();
                    // A success response without a pay URL is reported with the server's res
                    // message, the same as a rejected request.
                    if (model == null || TextUtils.isEmpty(model.getPayUrl())) {
                        listener.onSendRedPacketFailed(responseModel.getResMessage());
                    } else {
                        listener.onSendRedPacketSuccess(model);
                    }
                } else {

                    listener.onSendRedPacketFailed(responseModel.getResMessage());
                }
            }

            @Override
            public void onError(ResponseModel responseModel) {
                // A transport error uses getErrorMessage, while the failure paths above use
                // getResMessage.
                listener.onSendRedPacketFailed(responseModel.getErrorMessage());
            }
        });
    }

    /**
     * Opens PayH5Activity for a result with source type 1 and the park id as source data.
     */
    public static void go2Recharge(Activity activity, String parkId, int requestCode) {
        Bundle args = new Bundle();
        args.putInt("KEY_SOURCE_TYPE", 1);
        args.putString("KEY_SOURCE_DATA", parkId);
        PayH5Activity.startActivityForResult(activity, args, requestCode);
    }

    /**
     * Same source arguments as go2Recharge, plus a PayChannel set to the park-card pay type. Its
     * merchant number is filled from the im_red_package_title string resource.
     */
    public static void go2PayRedPacket(Activity activity, String parkId, int requestCode) {
        Bundle args = new Bundle();
        args.putInt("KEY_SOURCE_TYPE", 1);
        args.putString("KEY_SOURCE_DATA", parkId);
        PayChannel channel = new PayChannel();
        channel.setMerchantNo(activity.getString(R.string.im_red_package_title));
        channel.setPayType(PayConstant.Channel.PAY_VALUE_PARK_CARD);
        args.putParcelable("KEY_PAY_CHANNEL", channel);
        // A requestCode of -1 starts the page without waiting for a result; any other value uses
        // startActivityForResult.
        if (requestCode == -1) {
            PayH5Activity.startActivity(activity, args);
        } else {
            PayH5Activity.startActivityForResult(activity, args, requestCode);
        }
    }

    /**
     * Asks the server to receive a red packet by number, adding extraInfo only when non-empty. A
     * completed response is handled by grabRedPacketBack.
     */
    public static void go2GrabRedPacket(Activity activity, String redEnvelopeNo, String extraInfo, final ReceiveRedPacketListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("redEnvelopeNo", redEnvelopeNo);
        if (!TextUtils.isEmpty(extraInfo)) {
            params.put("extraInfo", extraInfo);
        }
        RequestAsyncManager.requestPostMap(activity, "https://pay-api.example/payservice/pkcard/receiveRedEnvelope",
                params, ReceiveRedPacketModel.class, new HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel responseModel) {
                        grabRedPacketBack(responseModel, listener);
                    }

                    @Override
                    public void onError(ResponseModel responseModel) {
                        // A null or empty error message is replaced by "" so the listener never
                        // receives null here.
                        if (listener != null) {
                            listener.onReceiveRedPacketError(
                                    TextUtils.isEmpty(responseModel.getErrorMessage()) ? "" : responseModel.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Success needs a body whose amount is greater than zero; a missing body or non-positive
     * amount goes to onReceiveRedPacketFailed with the response's error code, like a rejected
     * request.
     */
    private static void grabRedPacketBack(ResponseModel responseModel, ReceiveRedPacketListener listener) {
        if (listener == null) {
            return;
        }
        if (responseModel.isSuccess()) {
            ReceiveRedPacketModel model = (ReceiveRedPacketModel) responseModel.getBody();
            if (model == null || !(model.getAmount() > 0)) {
                listener.onReceiveRedPacketFailed(responseModel.getRes().getErrorCode(),
                        TextUtils.isEmpty(responseModel.getResMessage()) ? "" : responseModel.getResMessage());
            } else {
                listener.onReceiveRedPacketSuccess(model);
            }
        } else {
            listener.onReceiveRedPacketFailed(responseModel.getRes().getErrorCode(),
                    TextUtils.isEmpty(responseModel.getResMessage()) ? "" : responseModel.getResMessage());
        }
    }


    //    =============私有方法================

    private static Map<String, Object> getPrePayCommonParams(Object businessParams) {
        // businessParams is always present in the request; null becomes an empty JSONObject so the
        // server gets an empty object rather than a missing field.
        Map<String, Object> commonParams = new HashMap<>();
        if (businessParams != null) {
            commonParams.put("businessParams", businessParams);
        } else {
            commonParams.put("businessParams", new JSONObject());
        }
        return commonParams;
    }

    /**
     * Builds the request map shared by all create...PrePayOrder calls: ten order fields plus
     * businessParams. orderAmount arrives as a string, already formatted by the caller.
     */
    private static Map<String, Object> getPrepayRequestParams(String payMethod,
                                                              String orderAmount,
                                                              RequestPayParams params,
                                                              JSONObject jsonObject) {
        // The capacity of 8 is only a hint; the eleven entries make the map grow.
        Map<String, Object> reqParams = new HashMap<>(8);
        reqParams.put(KEY_MERCHANT_NO, params.getMerchantNo());
        reqParams.put(KEY_ORDER_NO, params.getTradeOrderNo());
        reqParams.put(KEY_ORDER_SUBJECT, params.getGoodsDesc());
        reqParams.put(KEY_ORDER_AMOUNT, orderAmount);
        reqParams.put(KEY_PAY_METHOD, payMethod);
        // notifyUrl, expireTime, merchantNo, orderNo and orderSubject are sent as they are, null
        // included.
        reqParams.put(KEY_NOTIFY_URL, params.getNotifyUrl());
        reqParams.put(KEY_EXPIRE_TIME, params.getPayExpireTime());
        // Null remark, guarantee type and order source are sent as "", so these three keys always
        // carry a string.
        reqParams.put(KEY_ORDER_DESC, params.getOrderRemark() == null ? "" : params.getOrderRemark());
        reqParams.put(KEY_GUARANTEE_TYPE, params.getGuaranteeType() == null ? "" : params.getGuaranteeType());
        reqParams.put(KEY_ORDER_SOURCE, params.getOrderSource() == null ? "" : params.getOrderSource());
        reqParams.putAll(getPrePayCommonParams(jsonObject));
        return reqParams;
    }

    private static boolean checkOrderStatusDisable(ResponseModel responseModel) {
        // True only for a non-null response whose result code is -1 and whose error code is
        // "401202". The create paths use this to tell an order that may already be paid from an
        // ordinary failure.
        return responseModel != null
                && responseModel.getResCode() == -1
                && "401202".equals(responseModel.getRes().getErrorCode());
    }

    private static void checkAlreadyPay(Context context,
                                        String merchantNo,
                                        String orderNo,
                                        final CheckPreOrderPayStatusListener prePayOrderListener) {
        // Turns the order query into a yes or no: true only when a result arrived and
        // tradeSuccess() holds. A query failure, missing data or an unpaid order all report false,
        // and the listener must be non-null.
        queryPayResult(context, merchantNo, orderNo, new QueryPayResultListener() {
            @Override
            public void onQueryNativePayResultCallback(YCPayResult ycPayResult) {
                if (ycPayResult != null && ycPayResult.tradeSuccess()) {
                    prePayOrderListener.preOrderPayStatus(true);
                } else {
                    prePayOrderListener.preOrderPayStatus(false);
                }
            }
        });
    }

}
