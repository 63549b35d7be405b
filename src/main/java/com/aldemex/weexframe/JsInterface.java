/*
 * Gives pages in an X5WebView access to native features through @JavascriptInterface methods:
 * service tokens, location, payment, IM chat, QR scanning, sharing, park switching, screenshots
 * and mail. Methods that return a String answer synchronously. The others reply later by loading a
 * javascript: URL that calls a named page function with one single-quoted JSON string. That string
 * is built by getCallbackData, getPayCallbackData or getScanCallbackData, escaped by escapeJsArg
 * and loaded on the UI thread. The host activity must forward onRequestPermissionsResult and
 * onActivityResult, so that a permission grant resumes location or scanning and scan results reach
 * the page. Payment registers this object on EventBus until the pay screen's final event arrives,
 * and bottom-bar and shop-toolbar requests are relayed as YCEvent posts.
 */
package com.aldemex.weexframe;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.hms.ml.scan.HmsScan;
import com.bellelia.dialog.YCCustomDialog;
import com.bellelia.dialog.YCCustomDialogType;
import com.bellelia.dialog.YCCustomDialogUtils;
import com.bellelia.language.YCMultiLanguageUtil;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.user.UserHelper;
import com.bellelia.utils.ActivityUtil;
import com.bellelia.utils.Utils;
import com.bellelia.utils.permission.PermissionManager;
import com.bellelia.widget.CustomDialog;
import com.bellelia.widget.X5WebView;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.TIMConversationType;
import com.aldemex.mcc.widget.model.MccWidgetModel;
import com.aldemex.mcc.widget.util.SubWidgetHelper;
import com.aldemex.scan.util.YCScanAnalyzerOptions;
import com.aldemex.scan.util.YCScanUtil;
import com.aldemex.weexframe.base.WeexApplication;
import com.aldemex.weexframe.business.YCEvent;
import com.aldemex.weexframe.business.contact.view.activity.TransmitMessageActivity;
import com.aldemex.weexframe.business.serviceapp.ServiceBiz;
import com.aldemex.weexframe.business.system.park.ParkHelper;
import com.aldemex.weexframe.business.system.park.SelectParkHelper;
import com.aldemex.weexframe.business.system.park.module.ParkModule;
import com.aldemex.weexframe.business.system.park.module.ReceiveServerParkModule;
import com.aldemex.weexframe.function.location.amap.AMapLocationAdapter;
import com.aldemex.weexframe.function.location.amap.LocationManager;
import com.aldemex.weexframe.function.location.amap.pojo.MapLocation;
import com.aldemex.weexframe.main.MainActivity;
import com.aldemex.weexframe.pay.YCPayEvent;
import com.aldemex.weexframe.pay.YCPayUtil;
import com.aldemex.weexframe.pay.cash.PayActivity;
import com.aldemex.weexframe.pay.cash.listener.QueryPayResultListener;
import com.aldemex.weexframe.pay.cash.wx.YCPayHelper;
import com.aldemex.weexframe.pay.module.CheckPayParamsInfo;
import com.aldemex.weexframe.pay.module.QueryPayResultInfo;
import com.aldemex.weexframe.pay.module.YCPayResult;
import com.aldemex.weexframe.share.YCShareModule;
import com.aldemex.weexframe.share.YCShareUtils;
import com.aldemex.weexframe.util.CommonShareUtil;
import com.aldemex.weexframe.util.JsCallbackUtil;
import com.aldemex.weexframe.util.MapUtil;
import com.aldemex.weexframe.util.ParkLocationUtil;
import com.aldemex.weexframe.util.ServiceAppUtil;
import com.aldemex.weexframe.weex.YCNativeJump;
import com.aldemex.weexframe.weex.YCWeexJump;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JsInterface {
    /**
     * These keys are used both to read the cached token JSON and to build the token result sent to
     * the page, so the page sees the same field names whichever source answered.
     */
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_OPENID = "openid";

    /**
     * Holds the share sheet from the latest openShareDialog call so ShareOnClickListener can
     * dismiss it; each call replaces it.
     */
    private BottomSheetDialog bottomSheetDialog;

    /**
     * Host activity used for UI-thread posting, string resources, dialogs and starting activities;
     * most methods dereference it without a check, so it must be non-null.
     */
    private Activity activity;
    /**
     * Target of every javascript: callback; while it is null, callbacks are dropped quietly
     * because every loader checks it first.
     */
    private X5WebView x5WebView;

    /**
     * Loading dialog shown by showLoadingProgress for the duration of a park switch and cancelled
     * by hideLoadingProgress.
     */
    private YCCustomDialog loadingDialog;
    /**
     * The single title/content confirm dialog; showTitleConDialogForJs replaces it, and the
     * share-to-circle path shows it again if it exists but is hidden.
     */
    protected CustomDialog titleConDialog;
    /**
     * Internal scan outcomes given to getScanCallbackData, which maps them to the page-facing
     * codes 0 (success), 1 (fail) and -1 (cancel).
     */
    private final int SCAN_RESULT_TYPE_SUCCESS = 0;
    private final int SCAN_RESULT_TYPE_FAIL = 1;
    private final int SCAN_RESULT_TYPE_CANCEL = -1;
    private final String TAG = "JsInterface";

    /**
     * Page function that receives every scan outcome, including camera permission denial and user
     * cancel.
     */
    private final String SCAN_QR_CODE_CALLBACK_METHOD = "onScanCallback";

    /**
     * Set to false by startLocation and to true by getLocation before the permission check, so a
     * later permission grant restarts location in the mode the page asked for.
     */
    private boolean isCloseLocation = true;

    private static final String KEY_JAVASCRIPT = "javascript:";
    /**
     * Key under which payment callbacks return the parsed original request parameters to the page.
     */
    private static final String KEY_REQUESTPARAMS = "requestParams";
    private static final String KEY_PARK_CODE = "parkCode";
    private static final String KEY_SELECT_PARK_RELOAD_CALLBACK="selectParkReloadCallBack";
    private static final String KEY_IMAGEURL = "imageUrl";
    private static final String KEY_CONTENTTEXT = "contentText";
    private static final String KEY_LINKURL = "linkUrl";
    private static final String KEY_SHARETYPE = "shareType";
    private static final String KEY_IS_COLLECT = "isCollect";
    private static final String KEY_IS_EXIST_MAIL_APP = "isExistMailApp";
    private static final String KEY_IS_HAS_HIDE_BOTTOM_AUTH = "isHasHideBottomAuth";
    private static final String KEY_SEND_TO_EMAIL_RESULT = "sendToEmailResult";
    private static final String KEY_SET_SCREEN_SHOT_ACTION_RESULT = "setScreenShotActionResult";
    /**
     * JSON key for the flag that asks for a confirm dialog before the park switch; only the string
     * "1" shows it.
     */
    private static final String KEY_SHOW_SWITCH_PARK_DIALOG = "isPellet";
    /**
     * isShop gates getShopUserInfo; isHasHideBottomAuth gates the bottom-bar events and is
     * reported as "1" or "0" in every shop toolbar event.
     */
    private boolean isShop = false;
    private boolean isHasHideBottomAuth = false;

    /**
     * This constructor leaves isHasHideBottomAuth false, so hideMainBottom and showMainBottom post
     * nothing for pages bound this way.
     */
    public JsInterface(Activity activity, X5WebView x5WebView,boolean isShop) {
        this.activity = activity;
        this.x5WebView = x5WebView;
        this.isShop = isShop;
    }
    /**
     * Constructor for pages that may hide or show the main bottom bar and whose shop toolbar
     * events carry isHasHideBottomAuth "1".
     */
    public JsInterface(Activity activity, X5WebView x5WebView,boolean isShop,boolean isHasHideBottomAuth) {
        this.activity = activity;
        this.x5WebView = x5WebView;
        this.isShop = isShop;
        this.isHasHideBottomAuth = isHasHideBottomAuth;
    }

    /**
     * Does nothing unless constructed with isShop true. Otherwise it requests shop user info and
     * passes the response JSON to shopUserInfoResult, or {"ret":"-1","msg":...} on network error.
     * If parsing the success body throws, the exception is only printed and the page gets no
     * callback.
     */
    @JavascriptInterface
    public void getShopUserInfo(String requestParams) {
        if(isShop){
            ServiceBiz.getInstance().getShopUserInfo(activity, requestParams, new HttpManager.HttpCallback() {
                @Override
                public void onSuccess(ResponseModel responseModel) {
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(responseModel.getResponseContent());
                        // The WebView must be driven from the UI thread, so the javascript: call
                        // is posted there even though the HTTP callback may arrive elsewhere.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (x5WebView != null) {
                                    x5WebView.loadUrl(String.format("javascript:shopUserInfoResult('%s')",escapeJsArg(jsonObject.toJSONString())));
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(ResponseModel responseModel) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ret","-1");
                    jsonObject.put("msg",getStringFromRes(R.string.net_request_error));
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (x5WebView != null) {
                                x5WebView.loadUrl(String.format("javascript:shopUserInfoResult('%s')",escapeJsArg(jsonObject.toJSONString())));
                            }
                        }
                    });
                }
            });
        }
    }


    /**
     * 获取服务的token信息，本地没有有效token时从服务端获取
     * @param requestParams
     */
    @JavascriptInterface
    public void getServiceTokenInfo(String requestParams) {
        // Answers from the widget's cached token for the current user and appkey when possible.
        // The cached token string is JSON with access_token, openid and a refresh_token object
        // whose "value" is taken. It falls back to getServiceTokenFromService on any cache miss or
        // parse exception, and that method fails at once when appkey is empty.
        String userId = UserHelper.getUserId();
        // Declared outside the try so the catch fallback still uses whatever appkey was read
        // before the failure; it stays null if parsing the request itself failed, which yields the
        // failure callback.
        String apiKey = null;
        try {
            JSONObject paramJsonObject = JSONObject.parseObject(requestParams);
            apiKey = paramJsonObject.getString("appkey");
            MccWidgetModel widgetByUserNameAndAppKey = SubWidgetHelper.getWidgetByUserNameAndAppKey(activity.getApplicationContext(), userId, apiKey);
            if(widgetByUserNameAndAppKey != null && !TextUtils.isEmpty(widgetByUserNameAndAppKey.getToken())) {
                JSONObject jsonObject = JSONObject.parseObject(widgetByUserNameAndAppKey.getToken());
                String access_token = jsonObject.getString(KEY_ACCESS_TOKEN);
                String openid = jsonObject.getString(KEY_OPENID);
                JSONObject refreshTokenJsonObject = jsonObject.getJSONObject(KEY_REFRESH_TOKEN);
                // Defaults to an empty string so the result always carries refresh_token, even
                // when the cache has no refresh_token object.
                String refresh_token = "";
                if(refreshTokenJsonObject != null) {
                    refresh_token = refreshTokenJsonObject.getString("value");
                }
                // Both access_token and openid must be non-empty to answer locally. For example, a
                // cache with an access_token but no openid goes to the server instead.
                if(!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(openid)) {
                    JSONObject resultObject = new JSONObject();
                    resultObject.put(KEY_ACCESS_TOKEN,access_token);
                    resultObject.put(KEY_OPENID,openid);
                    resultObject.put(KEY_REFRESH_TOKEN,refresh_token);
                    invokeJSCallback("serviceTokenInfoResult",getCallbackData(true,getStringFromRes(R.string.net_request_success), resultObject));
                } else {
                    getServiceTokenFromService("serviceTokenInfoResult",apiKey,userId);
                }
            } else {
                getServiceTokenFromService("serviceTokenInfoResult",apiKey,userId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            getServiceTokenFromService("serviceTokenInfoResult",apiKey,userId);
        }
    }

    @JavascriptInterface
    public void startLocation() {
        // Continuous mode: with isCloseLocation false the listener keeps reporting fixes until
        // stopLocation is called. On Android M and later without permission, it requests
        // permission with code 999. onRequestPermissionsResult then starts location using this
        // flag.
        isCloseLocation = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionManager.getInstance().checkPermissions(activity, PermissionManager.LOCATION_PERMISSIONS)) {
                location(false);
            } else {
                // Nothing is sent to the page here; the page hears nothing until the permission
                // result is forwarded and a fix or error arrives.
                PermissionManager.getInstance().requestDevicesPermissions(activity, PermissionManager.LOCATION_PERMISSIONS, 999);
            }
        } else {
            // Below Android M, location permission is granted at install time, so location starts
            // directly.
            location(false);
        }
    }

    @JavascriptInterface
    public void stopLocation() {
        // Stops the shared LocationManager singleton, which also ends any location that was
        // started by getLocation.
        LocationManager.getInstance().stopLocation();
    }

    /**
     * Used after a permission grant. It reads the field last set by startLocation or getLocation,
     * so the mode the page last asked for is used.
     */
    private void location() {
        location(isCloseLocation);
    }

    /**
     * 获取地址位置
     */
    @JavascriptInterface
    public void getLocation() {
        // One-shot mode: the listener stops location after the first success or error, so
        // locationResult is called once.
        isCloseLocation = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionManager.getInstance().checkPermissions(activity, PermissionManager.LOCATION_PERMISSIONS)) {
                location(true);
            } else {
                PermissionManager.getInstance().requestDevicesPermissions(activity, PermissionManager.LOCATION_PERMISSIONS, 999);
            }
        } else {
            location(true);
        }
    }


    /**
     * 隐藏底部标签
     */
    @JavascriptInterface
    public void hideMainBottom() {
        // Posts a YCEvent with code 9 on the default EventBus only for pages built with the
        // bottom-bar permission; other pages are ignored silently.
        if(isHasHideBottomAuth){
            YCEvent ycEvent = new YCEvent(9);
            EventBus.getDefault().post(ycEvent);
        }
    }

    /**
     * 显示底部标签
     */
    @JavascriptInterface
    public void showMainBottom(){
        // Same gate as hideMainBottom; posts a YCEvent with code 8.
        if(isHasHideBottomAuth){
            YCEvent ycEvent = new YCEvent(8);
            EventBus.getDefault().post(ycEvent);
        }
    }

    /**
     * 支付(cash云支付)
     *
     * @param payParams 支付参数json字符串，结果通过js方法payResult回调，data.requestParams为原请求参数
     *
     * 回调示例：({"code":"0","res":0,"msg":"xxxx","data":{"payStatus":0,"payMsg":"xxxx","paymentOrderNo":"xxxxxx","requestParams":{}}})
     */
    @JavascriptInterface
    public void payOrder(String payParams) {
        // When validation fails, the page gets payResult at once with code "-1", res -1 and the
        // validator's message and error data, and no pay screen opens.
        CheckPayParamsInfo checkPayParamsInfo = YCPayUtil.checkPayParams(payParams);
        if (!checkPayParamsInfo.isCheckSuccess()) {
            invokeJSCallback("payResult", getPayCallbackData(false, -1, checkPayParamsInfo.getErrMsg(), checkPayParamsInfo.getErrResult()));
            return;
        }

        // Registration must come before the pay screen starts so that its events are not missed.
        // The isRegistered guard matters because EventBus throws when the same subscriber
        // registers twice, as repeated payOrder calls would do.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //跳转到支付界面
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("KEY_PAY_INFO", checkPayParamsInfo.getPayInfo());
        // The raw parameters travel with the intent; payResult and payResumePauseCountdown later
        // read the same KEY_YC_PAY_PARAMS key from the event extra and return it parsed as
        // requestParams.
        intent.putExtra("KEY_YC_PAY_PARAMS", payParams);
        String userId = UserHelper.getUserId();
        // Park id and code are added only when a user is logged in and has a selected park;
        // otherwise the pay screen starts without them.
        if(userId != null) {
            ParkModule parkModule = ParkHelper.getSelectPark(userId);
            if (parkModule != null) {
                intent.putExtra("KEY_YC_PAY_PARK_ID", parkModule.getId());
                intent.putExtra("KEY_YC_PAY_PARK_CODE", parkModule.getCode());
            }
        }
        activity.startActivity(intent);
    }




    /**
     * 进入群聊
     * @param sessionMsg
     */
    @JavascriptInterface
    public void toGroupChat(String sessionMsg) {
        // Every UI action is posted to the UI thread here, unlike toChat, which toasts and
        // navigates directly from the bridge call.
        try {
            Logger.t(TAG).i("JsInterfacetoGroupChat="+sessionMsg);
            JSONObject paramsJsonObject = JSONObject.parseObject(sessionMsg);
            String sessionId = paramsJsonObject.getString("sessionId");
            String sessionName = paramsJsonObject.getString("sessionName");
            // An empty sessionId shows a toast and opens no chat; a malformed JSON string shows
            // the params_error toast instead.
            if (TextUtils.isEmpty(sessionId)) {
                activity.runOnUiThread(() -> toastError(activity, getStringFromRes(R.string.im_group_not_exist)));
                return;
            }
            activity.runOnUiThread(() -> YCNativeJump.jump2Chat(activity, sessionId, TIMConversationType.Group, sessionName));
        } catch (JSONException e) {
            e.printStackTrace();
            activity.runOnUiThread(() -> toastError(activity, getStringFromRes(R.string.params_error)));
        }
    }

    /**
     * 联系客服，IM聊天
     *
     * @param sessionMsg sessionMsg 客服ID，json字符串 {"sessionId":"xxx"}
     *                   sessionName 客服名字
     */
    @JavascriptInterface
    public void toChat(String sessionMsg) {
        // One-to-one chat; expects {"sessionId":...,"sessionName":...}, and sessionName may be
        // missing.
        try {
            JSONObject paramsJsonObject = JSONObject.parseObject(sessionMsg);
            String sessionId = paramsJsonObject.getString("sessionId");
            String sessionName = paramsJsonObject.getString("sessionName");
            if (TextUtils.isEmpty(sessionId)) {
                toastError(activity, getStringFromRes(R.string.im_customer_service_id_not_null));
                return;
            }
            YCNativeJump.jump2Chat(activity, sessionId, TIMConversationType.C2C, sessionName);
        } catch (JSONException e) {
            e.printStackTrace();
            toastError(activity, getStringFromRes(R.string.params_error));
        }
    }

    /**
     * 查询支付结果
     *
     * @param queryPayParams 页面请求参数json字符串
     */
    @JavascriptInterface
    public void queryPayResult(String queryPayParams) {
        // Validation runs in two stages: first the parameter check, then the presence of the
        // parsed query info. Both failures answer queryPayCallback with code "-1", using
        // checkQueryResultFailure to fill in the message and error data.
        final String name_queryPayCallback = "queryPayCallback";
        CheckPayParamsInfo checkPayParamsInfo = YCPayUtil.checkQueryPayParams(queryPayParams);
        if (!checkPayParamsInfo.isCheckSuccess()) {
            invokeJSCallback(name_queryPayCallback, getCallbackData(false, checkPayParamsInfo.getErrMsg(), checkPayParamsInfo.getErrResult()));
            return;
        }

        // These are final copies so the anonymous listener below can fill in the failure details
        // and return the request to the page.
        final CheckPayParamsInfo checkPayResultInfo = checkPayParamsInfo;
        final JSONObject requestParams = JSONObject.parseObject(queryPayParams);
        QueryPayResultInfo queryPayResultInfo = checkPayResultInfo.getQueryPayResultInfo();
        if (queryPayResultInfo == null) {
            checkPayResultInfo.checkQueryResultFailure(getStringFromRes(R.string.pay_check_pay_result_fail), requestParams);
            invokeJSCallback(name_queryPayCallback, getCallbackData(false, checkPayResultInfo.getErrMsg(), checkPayResultInfo.getErrResult()));
            return;
        }
        // The query is made with the merchant number and trade order number taken from the
        // validated parameters; the listener gives the only reply.
        YCPayHelper.queryPayResult(activity, queryPayResultInfo.getMerchantNo(), queryPayResultInfo.getTradeOrderNo(),
                new QueryPayResultListener() {
                    @Override
                    public void onQueryNativePayResultCallback(YCPayResult ycPayResult) {
                        // A null query result is reported in the same failure shape as a
                        // validation failure, so the page handles one error format.
                        if (ycPayResult == null) {
                            checkPayResultInfo.checkQueryResultFailure(getStringFromRes(R.string.pay_check_pay_result_fail), requestParams);
                            invokeJSCallback(name_queryPayCallback, getCallbackData(false, checkPayResultInfo.getErrMsg(), checkPayResultInfo.getErrResult()));
                            return;
                        }

                        // Success data holds res and errorMsg copied from the result, the whole
                        // result object under payInfo and the original request under
                        // requestParams, with an outer code "0".
                        JSONObject result = new JSONObject();
                        result.put("res", ycPayResult.getRes());
                        result.put("errorMsg", ycPayResult.getErrorMsg());
                        result.put("payInfo", ycPayResult);
                        result.put("requestParams", requestParams);
                        invokeJSCallback(name_queryPayCallback, getCallbackData(true, getStringFromRes(R.string.pay_check_pay_result_success), result));
                    }
                });
    }

    /**
     * 查询当前版本号
     *
     * @return {"code":0,"msg":"","data":{"appCurrentVersion":"x.x.x"}}
     */
    @JavascriptInterface
    public String getAppVersion() {
        // Answered synchronously. For example, a non-empty converted version yields
        // {"code":0,"msg":...,"data":{"appCurrentVersion":...}}; an empty conversion yields code 1
        // with no data key at all.
        JSONObject result = new JSONObject();
        int code;
        String msg;
        //将应用版本号转换为YC格式的版本号
        String appVersion = Utils.changeBrandAppVersion2YCAppVersion(Utils.getAppLastVersion(activity));
        if (TextUtils.isEmpty(appVersion)) {
            code = 1;
            msg = getStringFromRes(R.string.net_request_fail);
        } else {
            code = 0;
            msg = getStringFromRes(R.string.net_request_success);
            JSONObject data = new JSONObject();
            data.put("appCurrentVersion", appVersion);
            result.put("data", data);
        }

        result.put("code", code);
        result.put("msg", msg);
        return result.toJSONString();
    }

    /**
     * 获取当前语言，未取到时返回zh
     *
     * @return {"code":0,"msg":"","data":{"lang":"zh"}}
     */
    @JavascriptInterface
    public String getAppLanguage() {
        // The locale's language code is returned as-is. An empty value falls back to "zh", so code
        // is always 0.
        String language = YCMultiLanguageUtil.getInstance().getUseLanguageLocal().getLanguage();
        if (TextUtils.isEmpty(language)) {
            language = "zh";
        }
        JSONObject result = new JSONObject();
        JSONObject data = new JSONObject();
        data.put("lang", language);
        result.put("data", data);
        result.put("code", 0);
        result.put("msg", getStringFromRes(R.string.net_request_success));

        return result.toJSONString();
    }

    /**
     * 扫一扫
     *
     * js回调方法 onScanCallback，参数为 {"code":0,"msg":"xxx","data":{"result":"xxx"}}
     *          code=0 是成功，返回扫码数据
     *          code=1 是扫码失败
     *          code=-1 是取消扫码
     *          msg 描述
     *          data.result 扫描的内容
     */
    @JavascriptInterface
    public void scanQRCode() {
        // Camera permission is requested with code 1277. onRequestPermissionsResult rechecks it
        // and either opens the scanner or reports a cancel through onScanCallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(PermissionManager.getInstance().checkPermissions(activity, PermissionManager.SINGLE_CAMERA_PERMISSIONS)) {
                toQRCodeActivity();
            } else {
                PermissionManager.getInstance().requestDevicesPermissions(activity,PermissionManager.SINGLE_CAMERA_PERMISSIONS,1277);
            }
        } else {
            toQRCodeActivity();
        }
    }

    /**
     * 进入发票weex页面
     * @param requestParams
     */
    @JavascriptInterface
    public void gotoInvoicePage(String requestParams) {
        // The raw request string is passed on unparsed; the call is skipped when there is no
        // activity.
        if(activity != null) {
            YCWeexJump.toWeexPage(activity,requestParams, YCWeexJump.toInvoice());
        }
    }

    /**
     * js打开分享界面
     * @param requestParams
     */
    @JavascriptInterface
    public void openShareDialog(String requestParams) {
        // A new sheet is built on every call and stored in the field, so only the latest sheet can
        // be dismissed by the listener.
        bottomSheetDialog = new BottomSheetDialog(activity, R.style.choice_dialog);
        final View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_internal_share, null);
        View conversationView = dialogView.findViewById(R.id.share_conversation_tv);
        View circleView = dialogView.findViewById(R.id.share_circle_tv);
        View cancelView = dialogView.findViewById(R.id.share_cancel_tv);
        // One listener serves all three buttons and switches on the clicked view id; it keeps the
        // raw request so share-to-friend can forward it unchanged.
        ShareOnClickListener shareOnClickListener = new ShareOnClickListener(requestParams);
        conversationView.setOnClickListener(shareOnClickListener);
        circleView.setOnClickListener(shareOnClickListener);
        cancelView.setOnClickListener(shareOnClickListener);
        bottomSheetDialog.setContentView(dialogView);
        bottomSheetDialog.show();
    }

    /**
     * Handles the share sheet buttons. Both share targets need imageUrl, contentText, linkUrl and
     * shareType in the request; cancel only closes the sheet.
     */
    private class ShareOnClickListener implements View.OnClickListener {
        private String paramJson;
        public ShareOnClickListener(String requestParams) {
            this.paramJson = requestParams;
        }
        @Override
        public void onClick(View v) {
            // The sheet is dismissed first, so it closes whether or not the share goes ahead.
            if(bottomSheetDialog != null && bottomSheetDialog.isShowing()) {bottomSheetDialog.dismiss();}
            String imageUrl = "";
            String contentText = "";
            String linkUrl = "";
            String shareType = "";
            // Cancel skips parsing. For the other buttons, a null parse, any empty required field
            // or a parse exception shows share_fail and stops.
            if(v.getId() != R.id.share_cancel_tv) {
                try {
                    JSONObject paramsJsonObject = JSONObject.parseObject(paramJson);
                    if(paramsJsonObject == null) {
                        Toast.makeText(activity,R.string.share_fail,Toast.LENGTH_SHORT).show();
                        return;
                    }
                    imageUrl = paramsJsonObject.getString(KEY_IMAGEURL);
                    contentText = paramsJsonObject.getString(KEY_CONTENTTEXT);
                    linkUrl = paramsJsonObject.getString(KEY_LINKURL);
                    shareType = paramsJsonObject.getString(KEY_SHARETYPE);
                    if(TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(shareType) || TextUtils.isEmpty(contentText) || TextUtils.isEmpty(linkUrl)) {
                        Toast.makeText(activity,R.string.share_fail, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    Toast.makeText(activity,R.string.share_fail,Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                    return;
                }
            }

            switch (v.getId()) {
                case R.id.share_cancel_tv:
                    break;
                case R.id.share_circle_tv: {
                    if(activity == null) {
                        return;
                    }
                    //未认证企业时提示去认证
                    if (TextUtils.isEmpty(UserHelper.getCompanyId())) {
                        if(titleConDialog != null && !titleConDialog.isShowing()) {
                            titleConDialog.show();
                            return;
                        }
                        showTitleConDialogForJs(getStringFromRes(R.string.str_user_enterprise_authentication_prompt),"",getStringFromRes(R.string.agree_authentication), getStringFromRes(R.string.disagree_authentication), view -> {
                            if (titleConDialog != null && titleConDialog.isShowing()) {
                                titleConDialog.cancel();
                            }
                            ParkModule parkModule = ParkHelper.getSelectPark(UserHelper.getUserId());
                            if (parkModule != null) {
                                YCWeexJump.toWeexPageFromContext(activity, "views/enterpriseAuth/index.js?parkId=" + parkModule.getCode());
                            }
                        });
                    } else {
                        // The four validated fields are passed as a map to the public circle page.
                        Map<String, Object> paramsMap = new HashMap<>();
                        paramsMap.put(KEY_IMAGEURL,imageUrl);
                        paramsMap.put(KEY_CONTENTTEXT,contentText);
                        paramsMap.put(KEY_LINKURL,linkUrl);
                        paramsMap.put(KEY_SHARETYPE,shareType);
                        YCWeexJump.toWeexPage(activity,paramsMap,YCWeexJump.toPublicCircle());
                    }
                    break;
                }
                case R.id.share_conversation_tv: {//发给好友
                    // Share to friend forwards the original JSON string, not the parsed fields.
                    TransmitMessageActivity.navToTransmitMessageActivity(activity,paramJson);
                    break;
                }
                default:
                    break;

            }

        }
    }



    /**
     * Must be called by the host with the request code. Code 999 restarts location in the last
     * requested mode without rechecking permission. Code 1277 rechecks camera permission and
     * reports a denial as a scan cancel whose data.result is the permission tip text.
     */
    public void onRequestPermissionsResult(int requestCode) {
        switch (requestCode) {
            case 999:
                location();
                break;
            case 1277:
                if(PermissionManager.getInstance().checkPermissions(activity, PermissionManager.SINGLE_CAMERA_PERMISSIONS)) {
                    toQRCodeActivity();
                } else {
                    invokeJSCallback(SCAN_QR_CODE_CALLBACK_METHOD, getScanCallbackData(SCAN_RESULT_TYPE_CANCEL, getStringFromRes(R.string.open_only_camera_permissions_tip)));
                }
                break;
            default:
                break;
        }

    }

    /**
     * Returns true only for the scan request code 1227, so the host can handle other results
     * itself. Any result code under 1227 is consumed.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1227: { //二维码扫描的结果
                return scanQRCodeBack(resultCode, data);
            }
            default:
                break;
        }
        return false;
    }

    /**
     * The parameter shadows the field, so the mode is fixed when location starts. The adapter is
     * re-initialised on every call. Success sends the address JSON with res 1 to locationResult;
     * errors send {"res":0}. In one-shot mode, location stops after the first report either way.
     */
    private void location(boolean isCloseLocation) {
        LocationManager.getInstance().initialize(new AMapLocationAdapter(activity));
        LocationManager.getInstance().startLocation(new LocationManager.LocationListener() {
            @Override
            public void onSuccess(MapLocation mapLocation) {
                JSONObject resultObject = locationSuccess(mapLocation);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (x5WebView != null) {
                            x5WebView.loadUrl(String.format("javascript:locationResult('%s')",escapeJsArg(resultObject.toJSONString())));
                        }
                    }
                });
                if(isCloseLocation) {stopLocation();}
            }

            @Override
            public void onError(String s) {
                JSONObject resultObject = locationFailed();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (x5WebView != null) {
                            x5WebView.loadUrl(String.format("javascript:locationResult('%s')",escapeJsArg(resultObject.toJSONString())));
                        }
                    }
                });
                if(isCloseLocation) {stopLocation();}
            }
        });
    }

    /**
     * Parses the address info string and adds res 1. For example, an address object {"k":"v"} is
     * sent as {"k":"v","res":1}.
     */
    private JSONObject locationSuccess(MapLocation mapLocation) {
        JSONObject resultObject = JSONObject.parseObject(mapLocation.getLocationAddressInfo());
        resultObject.put("res",1);
        return resultObject;
    }

    private JSONObject locationFailed() {
        JSONObject resultObject = new JSONObject();
        resultObject.put("res",0);
        return resultObject;
    }

    /**
     * Runs on the main thread. Countdown events keep the subscription so more can follow. The
     * final pay callback unregisters first, so a later payOrder registers again cleanly. Parsing
     * errors in either handler are only printed, so the page may get nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYCPayCallbackEvent(YCPayEvent ycPayEvent){
        switch (ycPayEvent.actionType) {
            case YCPayEvent.ACTION_RESUME_PAUSE_COUNTDOWN:
                try {
                    payResumePauseCountdown(ycPayEvent.getExtra());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case YCPayEvent.ACTION_YC_PAY_CALLBACK:
                EventBus.getDefault().unregister(this);
                try {
                    payResult(ycPayEvent.getExtra());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Maps payStatus to the page's res: "0" becomes -2 (cancel), "1" becomes 0 (success) and
     * anything else becomes -1 (fail). For example, payStatus "1" yields
     * {"code":"0","res":0,"msg":...,"data":{"payStatus":0,...}}. A missing or non-numeric
     * payStatus throws here, and the caller catches it.
     */
    private void payResult(Map<String, String> hashMap) {
        if (hashMap == null) { return;}
        String paymentOrderNo = hashMap.get("paymentOrderNo");
        int payStatus = Integer.valueOf(hashMap.get("payStatus"));
        String requestParams = hashMap.get("KEY_YC_PAY_PARAMS");
        JSONObject requestParamsJsonObject = null;
        int errCode;
        String errMsg;
        // An unparsable request string only leaves requestParams null in the reply; the pay result
        // is still sent.
        if(requestParams != null) {
            try {
                requestParamsJsonObject = JSON.parseObject(requestParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Outer code is always "0" for results that reach this point; the outcome is carried in
        // res and data.payStatus.
        switch (payStatus) {
            case 0:
                errCode = -2;
                errMsg = getStringFromRes(R.string.pay_cancel);
                break;
            case 1:
                errCode = 0;
                errMsg = getStringFromRes(R.string.pay_success);
                break;
            default:
                errCode = -1;
                errMsg = getStringFromRes(R.string.pay_fail);
                break;
        }

        JSONObject data = new JSONObject();
        data.put("payStatus", errCode);
        data.put("payMsg", errMsg);
        data.put("paymentOrderNo", paymentOrderNo);
        data.put(KEY_REQUESTPARAMS, requestParamsJsonObject);
        invokeJSCallback("payResult", getPayCallbackData(true, errCode, errMsg, data));
    }

    /**
     * Forwards countdown events to syncTimerStatus as
     * {"code":"0","msg":msg,"data":{"countdownStatus":countdown,"requestParams":...,"countdownMsg":msg}}.
     * A missing countdown throws in Integer.valueOf, and the subscriber catches it.
     */
    private void payResumePauseCountdown(Map<String, String> hashMap) {
        if(hashMap == null) return;
        int countdown = Integer.valueOf(hashMap.get("countdown"));
        String requestParams = hashMap.get("KEY_YC_PAY_PARAMS");
        String msg = hashMap.get("msg");
        JSONObject requestParamsJsonObject = null;
        if(requestParams != null) {
            try {
                requestParamsJsonObject = JSON.parseObject(requestParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        JSONObject data = new JSONObject();
        data.put("countdownStatus", countdown);
        data.put(KEY_REQUESTPARAMS, requestParamsJsonObject);
        data.put("countdownMsg", msg);

        JSONObject result = new JSONObject();
        result.put("code", "0");
        result.put("msg", msg);
        result.put("data", data);
        invokeJSCallback("syncTimerStatus",result.toJSONString());
    }


    /**
     * Does nothing for an empty function name or null data. Otherwise, for example, name payResult
     * and data {"a":"it's"} load javascript:payResult('{"a":"it\'s"}') on the UI thread.
     */
    private void invokeJSCallback(final String callbackFunMtd, final String constantData) {
        if (TextUtils.isEmpty(callbackFunMtd) || constantData == null) { return; }
        Logger.t("marvin_back").i(callbackFunMtd);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (x5WebView != null) {
                    x5WebView.loadUrl(String.format("javascript:"+callbackFunMtd+"('%s')",escapeJsArg(constantData)));
                }
            }
        });

    }

    // 转义后作为JS单引号字符串参数传入，避免内容中的引号破坏脚本
    private static String escapeJsArg(String value) {
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again. For example, a\b'c becomes a\\b\'c.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Standard callback shape: code "0" on success and "-1" otherwise (both strings), msg never
     * null, and data is the given object.
     */
    private String getCallbackData(boolean status, String msg, Object object) {
        JSONObject resultObject = new JSONObject();
        String code = status ? "0" : "-1";
        msg = msg == null ? "" : msg;
        resultObject.put("code", code);
        resultObject.put("msg", msg);
        resultObject.put("data",object);
        return resultObject.toJSONString();
    }

    /**
     * Same shape as getCallbackData plus a numeric res, which carries the detailed pay outcome
     * next to the string code.
     */
    private String getPayCallbackData(boolean status, int errCode, String msg, Object object) {
        JSONObject resultObject = new JSONObject();
        String code = status ? "0" : "-1";
        msg = msg == null ? "" : msg;
        resultObject.put("code", code);
        resultObject.put("res", errCode);
        resultObject.put("msg", msg);
        resultObject.put("data",object);
        return resultObject.toJSONString();
    }

    /**
     * Builds {"code":n,"msg":...,"data":{"result":...}}. For example, SCAN_RESULT_TYPE_FAIL with
     * "" gives code 1, the js_scan_fail text and data.result "". Any unknown type also falls to
     * the fail case.
     */
    private String getScanCallbackData(int resultType, String result) {
        JSONObject data = new JSONObject();
        data.put("result", result);

        int type;
        String msg;
        switch (resultType) {
            case SCAN_RESULT_TYPE_CANCEL:
                type = -1;
                msg = getStringFromRes(R.string.js_scan_cancel);
                break;
            case SCAN_RESULT_TYPE_SUCCESS:
                type = 0;
                msg = getStringFromRes(R.string.js_scan_success);
                break;
            default:
                type = 1;
                msg = getStringFromRes(R.string.js_scan_fail);
                break;
        }

        JSONObject resultJO = new JSONObject();
        resultJO.put("code", type);
        resultJO.put("msg", msg);
        resultJO.put("data",data);
        return resultJO.toJSONString();
    }

    private void toastError(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The request code 1227 must match the case in onActivityResult, or scan results never reach
     * the page.
     */
    private void toQRCodeActivity() {
        //只识别二维码和DataMatrix码，支持从相册选图
        YCScanAnalyzerOptions options = new YCScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE, HmsScan.DATAMATRIX_SCAN_TYPE).setPhotoMode(true).create();
        YCScanUtil.startScanForResult(activity, 1227, options);
    }

    /**
     * Always returns true. RESULT_OK with no intent, or with no "result" extra, is reported as a
     * failure. RESULT_CANCELED is reported as a cancel. Any other result code sends no callback.
     */
    private boolean scanQRCodeBack(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if(data == null) {
                invokeJSCallback(SCAN_QR_CODE_CALLBACK_METHOD, getScanCallbackData(SCAN_RESULT_TYPE_FAIL, ""));
                return true;
            }
            String result = data.getStringExtra("result");
            int resultType = (result == null) ? SCAN_RESULT_TYPE_FAIL : SCAN_RESULT_TYPE_SUCCESS;
            invokeJSCallback(SCAN_QR_CODE_CALLBACK_METHOD, getScanCallbackData(resultType, result));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            invokeJSCallback(SCAN_QR_CODE_CALLBACK_METHOD, getScanCallbackData(SCAN_RESULT_TYPE_CANCEL, getStringFromRes(R.string.js_scan_cancel)));
        }
        return true;
    }

    /**
     * 从所依托的Activity获取字符串资源
     * @param res
     * @return
     */
    private String getStringFromRes(@StringRes int res) {
        // Resolves strings through the host activity, so it needs a non-null activity and uses the
        // activity's current locale.
        return activity.getString(res);
    }

    /**
     * Any dialog that is showing is cancelled first, so at most one is visible. The new dialog
     * cannot be cancelled from outside; its negative button dismisses it, and the positive
     * listener is responsible for closing it itself.
     */
    private void showTitleConDialogForJs(String titleMsg, String conMsg, String positiveButton, String negativeButton, View.OnClickListener onClickListener) {
        if (titleConDialog != null && titleConDialog.isShowing()) {
            titleConDialog.cancel();
        }
        CustomDialog.Builder titleConBuilder = new CustomDialog.Builder(activity);
        titleConBuilder.setTitle(titleMsg).setConMsg(conMsg).setDialogCancelable(false).isNegativeShow(true).setPositive(positiveButton).setPositiveClickListener(onClickListener).setNegative(negativeButton)
                .setNegativeClickListener(view -> {
                    if (titleConDialog != null && titleConDialog.isShowing()) {
                        titleConDialog.dismiss();
                    }
                });
        titleConDialog = titleConBuilder.create();
        if (!titleConDialog.isShowing()) {
            titleConDialog.show();
        }
    }

    @JavascriptInterface
    public void gotoMap(String requestParams) {
        try {
            JSONObject requestParamsJSONObject = JSONObject.parseObject(requestParams);
            MapUtil.gotoMap(requestParamsJSONObject,activity);
        } catch (ActivityNotFoundException e){
            Toast.makeText(activity, R.string.js_not_install_map, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String getParkInfo() {
        ParkModule parkModule = ParkHelper.getSelectPark(UserHelper.getUserId());
        JSONObject parkIdJsonObject = new JSONObject();
        if(parkModule != null) {
            parkIdJsonObject.put("parkId", parkModule.getCode());
            return getCallbackData(true,getStringFromRes(R.string.net_request_success),parkIdJsonObject);
        } else {
            parkIdJsonObject.put("parkId", "");
            return getCallbackData(false,getStringFromRes(R.string.net_request_fail),parkIdJsonObject);
        }
    }

    @JavascriptInterface
    public void closeWebPage() {
        if(activity != null) {
            if(activity instanceof MainActivity) {//如果是首页的webview页面，直接调用回退
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(x5WebView != null && x5WebView.canGoBack()) {
                            x5WebView.goBack();
                        }
                    }
                });
            } else {
                activity.finish();
            }
        }
    }

    @JavascriptInterface
    public void getParkCardUserToken() {
        String httpUrl = "https://app.service.example/payservice/pkcard/queryToken";
        Map<String, Object> recordMap = new HashMap();
        HttpManager.HttpCallback httpCallback = new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                JSONObject jsonObject = JSONObject.parseObject(responseModel.getResponseContent());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (x5WebView != null) {
                            x5WebView.loadUrl(String.format("javascript:parkCardUserTokenResult('%s')",escapeJsArg(jsonObject.toString())));
                        }
                    }
                });
            }

            @Override
            public void onError(ResponseModel responseModel) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ret","-1");
                jsonObject.put("msg",getStringFromRes(R.string.net_request_error));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (x5WebView != null) {
                            x5WebView.loadUrl(String.format("javascript:parkCardUserTokenResult('%s')",escapeJsArg(jsonObject.toString())));
                        }
                    }
                });
            }
        };
        HttpManager.RequestAsyncManager.requestPostMap(activity, httpUrl, recordMap, String.class, httpCallback);
    }

    /**
     * 打开第三方小程序
     * @param requestParams
     */
    @JavascriptInterface
    public void openMiniProgram(String requestParams) {
        // Forwards the raw request to the sub-service opener without validating it.
        ServiceAppUtil.openSubService(activity,requestParams);
    }

    /**
     * 外部分享
     * @param requestParams
     */
    @JavascriptInterface
    public void ycShare(final String requestParams) {
        // Sharing shows UI, so it is posted to the UI thread; the call is skipped when there is no
        // activity.
        if(activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ycShareInMainThread(requestParams);
                }
            });
        }
    }

    @JavascriptInterface
    public void ycIMShare(final String requestParams) {
        if(activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject reqObj = JSONObject.parseObject(requestParams);
                    String title = reqObj.getString("title");
                    String desc = reqObj.getString("desc");
                    String thumbPicUrl = reqObj.getString("thumbPicUrl");
                    String webPageUrl = reqObj.getString("webPageUrl");
                    String shareType = reqObj.getString("shareType");
                    String serviceType = reqObj.getString("serviceType");

                    JSONObject resultJson = new JSONObject();
                    resultJson.put(KEY_IMAGEURL, thumbPicUrl);
                    resultJson.put(KEY_CONTENTTEXT, title);
                    resultJson.put(KEY_LINKURL, webPageUrl);
                    resultJson.put(KEY_SHARETYPE, shareType);
                    resultJson.put("serviceType", serviceType);
                    TransmitMessageActivity.navToTransmitMessageActivity(activity, resultJson.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Only type "1" or "2" is shared. Any other type shows share_not_support, and a null parse or
     * an exception shows share_fail.
     */
    private void ycShareInMainThread(String requestParams) {
        try {
            YCShareModule ycShareModule = JSON.parseObject(requestParams, YCShareModule.class);
            if(ycShareModule == null) {
                Toast.makeText(activity,R.string.share_fail, Toast.LENGTH_SHORT).show();
                return;
            }
            if("1".equals(ycShareModule.getType()) || "2".equals(ycShareModule.getType())) {
                YCShareUtils.share2WeChat(activity, ycShareModule.getType(),ycShareModule.getTitle(),ycShareModule.getDesc(),ycShareModule.getThumbPicUrl(),ycShareModule.getWebPageUrl());
            } else {
                Toast.makeText(activity,R.string.share_not_support,Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            if(activity !=null) Toast.makeText(activity,R.string.share_fail,Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void showShopTopOtherFunction(String requestParams) {
        try {
            JSONObject paramsJsonObject = JSONObject.parseObject(requestParams);
            String isShowSearch = paramsJsonObject.getString("isShowSearch");
            String isCollect = paramsJsonObject.getString("isCollect");
            YCEvent ycEvent = new YCEvent(22);
            ycEvent.addExtra("isShowSearch",isShowSearch);
            ycEvent.addExtra(KEY_IS_COLLECT,isCollect);
            if(isHasHideBottomAuth) {
                ycEvent.addExtra("isHasHideBottomAuth","1");
            } else {
                ycEvent.addExtra("isHasHideBottomAuth","0");
            }
            EventBus.getDefault().post(ycEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void hideShopTopOtherFunction() {
        try {
            YCEvent ycEvent = new YCEvent(23);
            if(isHasHideBottomAuth) {
                ycEvent.addExtra("isHasHideBottomAuth","1");
            } else {
                ycEvent.addExtra("isHasHideBottomAuth","0");
            }
            EventBus.getDefault().post(ycEvent);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void shopCollectResult(String requestParams) {
        try {
            JSONObject requestParamsJsonObject = JSONObject.parseObject(requestParams);
            String isCollect = requestParamsJsonObject.getString("isCollect");
            YCEvent ycEvent = new YCEvent(24);
            ycEvent.addExtra(KEY_IS_COLLECT,isCollect);
            if(isHasHideBottomAuth) {
                ycEvent.addExtra("isHasHideBottomAuth","1");
            } else {
                ycEvent.addExtra("isHasHideBottomAuth","0");
            }
            EventBus.getDefault().post(ycEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 跳转到相应的weex页面
     * @param paramsString
     */
    @JavascriptInterface
    public void gotoWeexPage(String paramsString) {
        // Needs a non-empty "route"; a missing route or bad JSON is ignored without telling the
        // page. The detail page opens with empty extra arguments.
        if(activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject paramsJsonObject = JSONObject.parseObject(paramsString);
                        String route = paramsJsonObject.getString("route");
                        if(TextUtils.isEmpty(route)) return;
                        ServiceAppUtil.openRouteServiceDetailPage(activity,route,"","");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    @JavascriptInterface
    public void ycMiniProgramShare(String miniProgramParams) {
        if(activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new CommonShareUtil().share(activity,miniProgramParams);
                }
            });
        }
    }

    @JavascriptInterface
    public String getParkLocation() {
        return ParkLocationUtil.getParkLocation().toString();
    }

    /**
     * 设置是否禁止截屏
     * @param requestString
     */
    @JavascriptInterface
    public void setScreenShotAction(final String requestString) {
        // "1" sets FLAG_SECURE and any other value clears it. Window flags are changed on the UI
        // thread, and success is reported right away without waiting for that change. An empty
        // request, or a null activity or WebView, sends no callback at all.
        try {
            if(activity != null && x5WebView != null) {
                if(!TextUtils.isEmpty(requestString)) {
                    JSONObject jsonObject = JSON.parseObject(requestString);
                    String isBanScreenshot = jsonObject.getString("isBanScreenshot");
                    if(!TextUtils.isEmpty(isBanScreenshot) && isBanScreenshot.equals("1")) {
                        activity.runOnUiThread(() -> activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE));
                        JsCallbackUtil.invokeJSCallback(activity,x5WebView,KEY_SET_SCREEN_SHOT_ACTION_RESULT,JsCallbackUtil.getCallbackData(true,getStringFromRes(R.string.net_request_success),new JSONObject()));
                    } else {
                        activity.runOnUiThread(() -> activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE));
                        JsCallbackUtil.invokeJSCallback(activity,x5WebView,KEY_SET_SCREEN_SHOT_ACTION_RESULT,JsCallbackUtil.getCallbackData(true,getStringFromRes(R.string.net_request_success),new JSONObject()));
                    }
                }
            }
        } catch (Exception e) {
            JsCallbackUtil.invokeJSCallback(activity,x5WebView,KEY_SET_SCREEN_SHOT_ACTION_RESULT,JsCallbackUtil.getCallbackData(false,getStringFromRes(R.string.net_request_success),new JSONObject()));
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void sendToEmail(final String requestString) {
        JSONObject jsonObject = new JSONObject();
        try {
            if(!TextUtils.isEmpty(requestString)) {
                try {
                    JSONObject paramsJsonObject = JSON.parseObject(requestString);
                    String mailAddress = paramsJsonObject.getString("mailAddress");
                    String subject = paramsJsonObject.getString("subject");
                    String content = paramsJsonObject.getString("content");
                    jsonObject.put(KEY_IS_EXIST_MAIL_APP, "1");
                    if(!TextUtils.isEmpty(mailAddress)) {
                        //调用第三方邮箱客户端
                        Intent data=new Intent(Intent.ACTION_SENDTO);
                        data.setData(Uri.parse("mailto:" + mailAddress));
                        data.putExtra(Intent.EXTRA_SUBJECT, subject);
                        data.putExtra(Intent.EXTRA_TEXT, content);
                        activity.startActivity(data);

                        JsCallbackUtil.invokeJSCallback(activity, x5WebView, KEY_SEND_TO_EMAIL_RESULT,JsCallbackUtil.getCallbackData(true,getStringFromRes(R.string.net_request_success),new JSONObject()));
                    } else {
                        JsCallbackUtil.invokeJSCallback(activity, x5WebView, KEY_SEND_TO_EMAIL_RESULT,JsCallbackUtil.getCallbackData(false,getStringFromRes(R.string.params_error),new JSONObject()));
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    jsonObject.put(KEY_IS_EXIST_MAIL_APP, "0");
                    JsCallbackUtil.invokeJSCallback(activity, x5WebView, KEY_SEND_TO_EMAIL_RESULT,JsCallbackUtil.getCallbackData(false,getStringFromRes(R.string.net_request_fail),new JSONObject()));
                }
            } else {
                jsonObject.put(KEY_IS_EXIST_MAIL_APP, "1");
                JsCallbackUtil.invokeJSCallback(activity, x5WebView, KEY_SEND_TO_EMAIL_RESULT,JsCallbackUtil.getCallbackData(false,getStringFromRes(R.string.net_request_fail),new JSONObject()));
            }
        } catch (Exception e) {
            jsonObject.put(KEY_IS_EXIST_MAIL_APP, "1");
            JsCallbackUtil.invokeJSCallback(activity, x5WebView, KEY_SEND_TO_EMAIL_RESULT,JsCallbackUtil.getCallbackData(false,getStringFromRes(R.string.net_request_fail),new JSONObject()));
            e.printStackTrace();
        }
    }


    /**
     * 切换当前车场
     * @param requestString
     */
    @JavascriptInterface
    public void selectParkReload(final String requestString) {
        // Needs a non-empty parkCode. With isPellet "1" the switch waits for the user to confirm
        // in a dialog shown on the UI thread; otherwise it starts immediately. A missing code or
        // an empty request answers with an error callback.
        try {
            if(!TextUtils.isEmpty(requestString)) {
                JSONObject jsonObject = JSON.parseObject(requestString);
                String parkCode = jsonObject.getString(KEY_PARK_CODE);
                String isPellet = jsonObject.getString(KEY_SHOW_SWITCH_PARK_DIALOG);
                if(!TextUtils.isEmpty(parkCode)) {
                    if("1".equals(isPellet)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showTitleConDialogForJs(getStringFromRes(R.string.tip), getStringFromRes(R.string.switch_park_card_tip), getStringFromRes(R.string.yc_confirm), getStringFromRes(R.string.cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        handleSwitchPark(parkCode);
                                    }
                                });
                            }
                        });
                    } else {
                        handleSwitchPark(parkCode);
                    }
                } else {
                    JsCallbackUtil.invokeJSCallback(activity, x5WebView, KEY_SELECT_PARK_RELOAD_CALLBACK,JsCallbackUtil.error(getStringFromRes(R.string.js_park_code_invalid)));
                }
            } else {
                JsCallbackUtil.invokeJSCallback(activity, x5WebView, KEY_SELECT_PARK_RELOAD_CALLBACK,JsCallbackUtil.error(getStringFromRes(R.string.net_request_fail)));
            }
        } catch (Exception e) {
            Logger.t(TAG).e("selectParkReload failed", e);
            JsCallbackUtil.invokeJSCallback(activity, x5WebView, KEY_SELECT_PARK_RELOAD_CALLBACK,JsCallbackUtil.error(getStringFromRes(R.string.net_request_fail)));
        }
    }

    /**
     * Shows the loading dialog, asks SelectParkHelper to switch and hides the dialog in both
     * outcomes. On failure the server's message is shown as a toast and the page gets
     * js_change_park_fail.
     */
    private void handleSwitchPark(String parkCode) {
        showLoadingProgress();
        SelectParkHelper.selectPark(parkCode, new SelectParkHelper.OnSelectParkListener() {
            @Override
            public void onSwitchSuccess(ReceiveServerParkModule successPark) {
                switchParkSuccess(successPark.getCode());
                hideLoadingProgress();
            }

            @Override
            public void onSwitchFail(String msg) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                hideLoadingProgress();
                JsCallbackUtil.invokeJSCallback(activity, x5WebView, KEY_SELECT_PARK_RELOAD_CALLBACK,JsCallbackUtil.error(getStringFromRes(R.string.js_change_park_fail)));
            }
        });
    }

    /**
     * The success payload is {"code":"1","parkCode":...}; unlike getCallbackData, success is "1"
     * here. The page is told before finishAll runs, because the host activity matches the filter.
     */
    private void switchParkSuccess(String parkCode){
        JSONObject successData = new JSONObject();
        successData.put("code","1");
        successData.put(KEY_PARK_CODE,parkCode);
        //返回给前端当前切换车场成功的数据
        JsCallbackUtil.invokeJSCallback(activity, x5WebView, KEY_SELECT_PARK_RELOAD_CALLBACK,successData);
        //切换车场成功后按过滤条件关闭Activity
        ActivityUtil.finishAll(new ActivityUtil.ActivityFilter() {
            @Override
            public boolean filter(Activity curAct) {
                // The filter matches MainActivity instances and this host activity.
                return curAct.getClass() == MainActivity.class || curAct == activity;
            }
        });

    }

    /**
     * Skipped when the activity is finishing, since a dialog cannot be shown on it. The loading
     * dialog cannot be cancelled by the user, so only hideLoadingProgress closes it.
     */
    protected void showLoadingProgress() {
        if(activity.isFinishing()) return;
        loadingDialog = YCCustomDialogUtils.showCustomToast(activity, getStringFromRes(R.string.yc_loading), YCCustomDialogType.CUSTOM_DIALOG_TYPE_LOAD, 15.0F);
        loadingDialog.setCancelable(false);
    }

    protected void hideLoadingProgress() {
        // Skipped while finishing, matching showLoadingProgress; cancels only a dialog that is
        // showing.
        if(activity.isFinishing()) return;
        if (loadingDialog != null && loadingDialog.isShowing()) { loadingDialog.cancel(); }
    }


    /**
     * An empty appkey fails at once with no request. The request posts appkey, plus parkId when a
     * park is selected. Success needs isSuccess and a non-empty access_token and openid inside
     * "data", and then the whole data object is passed to the page.
     */
    private void getServiceTokenFromService(final String jsCallbackMethod,final String appKey,final String userId) {
        if(TextUtils.isEmpty(appKey)) {
            getServiceTokenFailed(jsCallbackMethod);
            return;
        }

        String httpApiUrl = "https://app.service.example/openservice/api/v2/getTokenAndUserinfo";
        Map<String, Object> recordMap = new HashMap();

        ParkModule parkModule = ParkHelper.getSelectPark(userId);
        recordMap.put("appkey",appKey);
        if(parkModule != null) {
            recordMap.put("parkId",parkModule.getId());
        }
        HttpManager.HttpCallback httpCallback = new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                if(responseModel.isSuccess()) {
                    String responseContent = responseModel.getResponseContent();
                    JSONObject jsonObject = JSONObject.parseObject(responseContent);
                    jsonObject = jsonObject.getJSONObject("data");
                    String access_token = jsonObject.getString(KEY_ACCESS_TOKEN);
                    String openid = jsonObject.getString(KEY_OPENID);
                    if(!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(openid)) {
                        invokeJSCallback(jsCallbackMethod,getCallbackData(true,getStringFromRes(R.string.net_request_success),jsonObject));
                    } else{
                        getServiceTokenFailed(jsCallbackMethod);
                    }
                } else {
                    getServiceTokenFailed(jsCallbackMethod);
                }
            }

            @Override
            public void onError(ResponseModel responseModel) {
                getServiceTokenFailed(jsCallbackMethod);
            }
        };
        // The application context is used for the request instead of the activity.
        HttpManager.RequestAsyncManager.requestPostMap(WeexApplication.getContext(), httpApiUrl, recordMap, null, httpCallback);
    }

    /**
     * The failure shape always contains access_token, openid and refresh_token set to "", with
     * code "-1", so the page reads the same keys as on success.
     */
    private void getServiceTokenFailed(String jsCallbackMethod) {
        JSONObject resultObject = new JSONObject();
        resultObject.put(KEY_ACCESS_TOKEN,"");
        resultObject.put(KEY_OPENID,"");
        resultObject.put(KEY_REFRESH_TOKEN,"");
        invokeJSCallback(jsCallbackMethod,getCallbackData(false,getStringFromRes(R.string.net_request_fail),resultObject));
    }

}
