/*
 * A Weex module that exposes native app features to script pages: login and logout, company and
 * park selection, user and privacy data, token requests, notifications, image sharing to chat,
 * screenshots, a video player, the guide page, email and third-party sharing. Each exposed method
 * takes a JSON string, parses it with fastjson, hands the work to native helpers, EventBus events
 * or activities, and replies through a JSCallback. Some flows span several native callbacks, so
 * their arguments and callback are kept in fields. Image sharing and capture store theirs before a
 * storage permission request so the permission result can resume them. Label editing keeps its
 * callback while the module is registered on EventBus, and the video player's callback sits in a
 * SparseArray read by a local broadcast receiver.
 */
package com.aldemex.weexframe.weex.module;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.share.SPManager;
import com.bellelia.thread.YCThreadManager;
import com.bellelia.thread.task.YCRunnable;
import com.bellelia.user.UserHelper;
import com.bellelia.utils.ActivityUtil;
import com.bellelia.utils.Utils;
import com.bellelia.utils.YCResourcesUtil;
import com.bellelia.utils.permission.PermissionManager;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;
import com.aldemex.base.lib.BuildConfig;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.base.WeexApplication;
import com.aldemex.weexframe.business.YCEvent;
import com.aldemex.weexframe.business.contact.event.QuitGroupEvent;
import com.aldemex.weexframe.business.contact.view.activity.TransmitMessageActivity;
import com.aldemex.weexframe.business.discover.activity.LabelActivity;
import com.aldemex.weexframe.business.message.model.messages.ImageMessage;
import com.aldemex.weexframe.business.serviceapp.ServiceBiz;
import com.aldemex.weexframe.business.serviceapp.WebViewActivity;
import com.aldemex.weexframe.business.shop.ShopActivity;
import com.aldemex.weexframe.business.system.park.ParkHelper;
import com.aldemex.weexframe.business.system.park.SelectParkHelper;
import com.aldemex.weexframe.business.system.park.module.ParkModule;
import com.aldemex.weexframe.business.system.park.module.ParkPeriodModule;
import com.aldemex.weexframe.business.system.park.module.ReceiveServerParkModule;
import com.aldemex.weexframe.business.user.login.IMLoginHelper;
import com.aldemex.weexframe.business.user.login.LoginHelper;
import com.aldemex.weexframe.db.util.ParkUtil;
import com.aldemex.weexframe.guide.GuideActivity;
import com.aldemex.weexframe.listener.OnCompanyBackListener;
import com.aldemex.weexframe.net.RefreshTokenManager;
import com.aldemex.weexframe.privacy.PrivacyAgreementHelper;
import com.aldemex.weexframe.privacy.PrivacyAgreementModule;
import com.aldemex.weexframe.track.YCTrackEventHelper;
import com.aldemex.weexframe.track.YCUMengConfig;
import com.aldemex.weexframe.util.CaptureUtil;
import com.aldemex.weexframe.util.NotificationUtil;
import com.aldemex.weexframe.util.ServiceAppUtil;
import com.aldemex.weexframe.util.ShareTargetUtil;
import com.aldemex.weexframe.util.PluginCallbackUtil;
import com.aldemex.weexframe.util.YCRouterUtil;
import com.aldemex.weexframe.util.tencent.Foreground;
import com.aldemex.weexframe.weex.YCNativeJump;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every method works through mWXSDKInstance, the host Weex instance inherited from WXModule. Its
 * context may or may not be an Activity, so methods that start activities or change windows check
 * or cast it.
 */
public class YCCommonModule extends WXModule {
    /**
     * Used both as JSON keys read from script input and as extra keys on the posted YCEvent, so
     * both sides must spell them the same way.
     */
    private static final String KEY_COMPANYID = "companyId";
    private static final String KEY_COMPANYNAME = "companyName";
    /**
     * Result key in sendToEmail. It is "0" only when no activity can handle the mailto intent and
     * "1" in every other reply.
     */
    private static final String KEY_IS_EXIST_MAIL_APP = "isExistMailApp";
    /**
     * Storage permission request code for image sharing. It must differ from
     * REQUEST_GET_CAPTURE_SDCARD_PERMISSION because onRequestPermissionsResult picks the flow to
     * resume by this value alone.
     */
    private static final int REQUEST_GET_SDCARD_PERMISSION = 8100;

    private static final int REQUEST_CODE_CAMERA = 102;
    /**
     * Passed to startActivityForResult when opening TransmitMessageActivity. onActivityResult
     * ignores every other request code.
     */
    private static final int REQUEST_SHARE_IMAGE_TO_FRIEND = 10000;

    /**
     * Fixed slot in weexCallbackList for the callback of the most recent toIPCMonitor call. A new
     * call replaces the previous callback.
     */
    private final static int SPARSE_KEY_VIDEO_PLAYER = 3400;

    /**
     * Kept from shareImageToFriend until the permission result and the activity result arrive. A
     * second share request overwrites both fields, so only the latest request is answered.
     */
    private String shareImageToFriendParam;
    private JSCallback shareImageToFriendJSCallback;

    /**
     * Set by customizeChannels and read by callbackEditLabel each time an edited label event
     * arrives from EventBus.
     */
    private JSCallback customizeChannelsJsCallback;

    private static final int REQUEST_GET_CAPTURE_SDCARD_PERMISSION = 8101;
    /**
     * Pending capture request. Only the REQUEST_GET_CAPTURE_SDCARD_PERMISSION branch reads it,
     * after the user answers the permission dialog.
     */
    private JSCallback captureJSCallback;
    private String captureParam;

    /**
     * Created lazily by toIPCMonitor and read by playerStatusReceiver. It stays null until a
     * player is opened with a non-null callback.
     */
    private SparseArray<JSCallback> weexCallbackList;

    @JSMethod(uiThread = true)
    public void login(String mobile) {
        // An empty mobile number stops here, so no event is posted and no login or IM login
        // happens.
        if (TextUtils.isEmpty(mobile)) return;
        // The event with action type 6 is posted before the login helper runs, and the IM login is
        // the last step.
        EventBus.getDefault().post(new YCEvent(6));
        LoginHelper.login(mobile);
        //重置采集参数
        YCTrackEventHelper.getInstance().resetTrackParams();
        //对接App IM
        IMLoginHelper.manualLogin(mWXSDKInstance.getContext().getApplicationContext());//登录IM
    }

    @JSMethod(uiThread = true)
    public void selectedCompany(String params) {
        // Both values may be null when the keys are absent, and they are posted in the event as
        // they are.
        JSONObject jsonObject = JSONObject.parseObject(params);
        String companyId = jsonObject.getString(KEY_COMPANYID);
        String companyName = jsonObject.getString(KEY_COMPANYNAME);

        YCEvent ycEvent = new YCEvent(5);
        ycEvent.addExtra(KEY_COMPANYID, companyId);
        ycEvent.addExtra(KEY_COMPANYNAME, companyName);
        EventBus.getDefault().post(ycEvent);
    }

    /**
     * Log tag used by changeCompany and the park deploy methods.
     */
    private final  String TAG               = YCCommonModule.class.getSimpleName();

    /**
     * 跳转weex路由页面
     * @param params
     * @param callback
     */
    @JSMethod(uiThread = true)
    public void gotoWeexPage(String params, JSCallback callback) {
        try{
            // Only "route" is read. An empty route ends the call silently, and the two trailing
            // arguments of the helper are always empty strings.
            JSONObject resObj = JSONObject.parseObject(params);
            String route = resObj.getString("route");
            if(TextUtils.isEmpty(route)){
                return;
            }
            ServiceAppUtil.openRouteServiceDetailPage(mWXSDKInstance.getContext(),
                    route,
                    "",
                    "");
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 跳转H5页面
     * @param params
     * @param callback
     */
    @JSMethod(uiThread = true)
    public void gotoWebView(String params, JSCallback callback) {
        try{
            // Example: {"webviewUrl":"u","webType":"businessCircle"} opens ShopActivity with u.
            // Any other or missing webType opens WebViewActivity with only the URL and a final
            // true flag set.
            JSONObject resObj = JSONObject.parseObject(params);
            String webviewUrl = resObj.getString("webviewUrl");
            String webType = resObj.getString("webType");
            if(TextUtils.isEmpty(webviewUrl)){
                return;
            }
            if(!TextUtils.isEmpty(webType) && webType.equals("businessCircle")) {
                ShopActivity.newInstance(mWXSDKInstance.getContext(),
                        webviewUrl);
            }else{
                WebViewActivity.newInstance(mWXSDKInstance.getContext(),
                        "",
                        webviewUrl,
                        "",
                        "","",
                        "",
                        true);
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @JSMethod(uiThread = true)
    public void cancelCertification(String params) {
        try{
            // The real name is read before it is cleared, so the callback below can put it back.
            final String userReallyName = UserHelper.getUserReallyName();
            UserHelper.saveCompanyId("");
            UserHelper.saveCompanyName("");
            UserHelper.saveUserReallyName("");
            //会触发onRequestCompanyBack
            LoginHelper.userCompanyInfo(new OnCompanyBackListener() {
                @Override
                public void onRequestCompanyBack(String companyId, String companyName) {
                    if(!TextUtils.isEmpty(companyId) && !TextUtils.isEmpty(userReallyName)){
                        UserHelper.saveUserReallyName(userReallyName);
                    }
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @JSMethod(uiThread = true)
    public void changeCompany(String params) {
        try{
            JSONObject resObj = JSONObject.parseObject(params);
            // Values are stored as given, including null when a key is missing. Any exception is
            // logged with a fixed error message and nothing is saved.
            String companyId = resObj.getString("companyId");
            String companyName = resObj.getString("companyName");
            UserHelper.saveCompanyId(companyId);
            UserHelper.saveCompanyName(companyName);
        }catch(Exception e){
            e.printStackTrace();
            Logger.t(TAG).e("\u5207\u6362-\u516c\u53f8\u5931\u8d25");
        }
    }

    /**
     * 选择园区
     * 保存园区
     * @param params
     */
    @JSMethod(uiThread = true)
    public void saveSelectPark(String params) {
        if (TextUtils.isEmpty(params)) return;
        // Stores the park JSON first, and only then signals that a park was selected.
        ParkHelper.saveSelectParkWeex(params);
        SelectParkHelper.onSelectParkSuccess();
    }

    /**
     * 跳转原生界面
     * @param params
     */
    @JSMethod(uiThread = true)
    public void openNativePage(String params) {
        if (TextUtils.isEmpty(params)) return;
        // When the host context is not an Activity the request is dropped without any reply.
        if (mWXSDKInstance.getContext() instanceof Activity) {
            YCNativeJump.jumpNative((Activity)mWXSDKInstance.getContext(),params);
        }
    }

    /**
     * 退出登录
     *
     * @param callback 回调给weex的数据，不能 null
     */
    @JSMethod(uiThread = true)
    public void logout(JSCallback callback) {
        // Replies with an empty object before the IM logout and navigation, so the script is
        // answered even if the page is then replaced. A null callback throws here before anything
        // is logged out.
        callback.invoke(new Object());
        IMLoginHelper.logoutAppIMCleanCache();//退出登录的时候，注销IM
        // Passes a fixed reason string together with the page context to the login page helper.
        IMLoginHelper.toLoginPage("\u70b9\u51fb\u9000\u51fa\u6309\u94ae",mWXSDKInstance.getContext());
    }

    /**
     * 更新用户信息
     * @param params
     */
    @JSMethod(uiThread = true)
    public void updateUserInfo(String params) {
        try{
            JSONObject resObj = JSONObject.parseObject(params);
            String userAccount = resObj.getString("userAccount");
            String headIconPath = resObj.getString("headIconPath");
            String userName = resObj.getString("userName");
            // Each field is saved only when it is non-empty, so omitted fields keep their stored
            // values.
            if(!TextUtils.isEmpty(headIconPath)){
                UserHelper.saveUserPhoto(headIconPath);
            }
            if(!TextUtils.isEmpty(userAccount)){
                UserHelper.saveUserAccount(userAccount);
            }
            if(!TextUtils.isEmpty(userName)){
                UserHelper.saveUserName(userName);
            }
            //更新weex用户数据
            EventBus.getDefault().post(new YCEvent(1));
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @JSMethod(uiThread = true)
    public void getSSOToken(String params,final JSCallback callback) {
        // Replies through getMsg: on a successful response res is 1 and ssoToken holds the body
        // cast to String. On a failed response or a network error res is 0 and msg carries the
        // server or error message.
        ServiceBiz.getInstance().getUserInfoBySsoToken(mWXSDKInstance.getContext(), params,
                new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel response) {
                        if (response.isSuccess()) {
                            callbackObject(callback,getMsg(1,(String)response.getBody(),""));
                        } else {
                            callbackObject(callback,getMsg(0,"",response.getResMessage()));
                        }
                    }

                    @Override
                    public void onError(ResponseModel response) {
                        callbackObject(callback,getMsg(0,"",response.getErrorMessage()));
                    }
                });
    }


    @JSMethod(uiThread = true)
    public void getAuthCode(String params,final JSCallback callback) {
        // On success the raw response content is parsed and passed through, so the script sees the
        // server's own fields. On a network error it gets the fixed shape
        // {"ret":"-1","msg":<localized error>}.
        ServiceBiz.getInstance().getUserAuthorizeCode(mWXSDKInstance.getContext(),
                params, new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel response) {
                        JSONObject jsonObject = JSONObject.parseObject(response.getResponseContent());
                        callbackObject(callback,jsonObject);
                    }

                    @Override
                    public void onError(ResponseModel response) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("ret","-1");
                        jsonObject.put("msg",getStringFromRes(R.string.net_request_error));
                        callbackObject(callback,jsonObject);
                    }
                });
    }

    @JSMethod(uiThread = true)
    public void getAccessToken(String params,final JSCallback callback) {
        // Same reply pattern as getAuthCode: server JSON passed through on success,
        // {"ret":"-1","msg":...} on error.
        ServiceBiz.getInstance().getAccessToken(mWXSDKInstance.getContext(),
                params, new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel response) {
                        JSONObject jsonObject = JSONObject.parseObject(response.getResponseContent());
                        callbackObject(callback,jsonObject);
                    }

                    @Override
                    public void onError(ResponseModel response) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("ret","-1");
                        jsonObject.put("msg",getStringFromRes(R.string.net_request_error));
                        callbackObject(callback,jsonObject);
                    }
                });
    }


    @JSMethod(uiThread = true)
    public void getUserInfo(String params,final JSCallback callback) {
        // Same reply pattern as getAuthCode. Only the ServiceBiz request differs.
        ServiceBiz.getInstance().getThirdUserInfo(mWXSDKInstance.getContext(),
                params, new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel response) {
                        JSONObject jsonObject = JSONObject.parseObject(response.getResponseContent());
                        callbackObject(callback,jsonObject);
                    }

                    @Override
                    public void onError(ResponseModel response) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("ret","-1");
                        jsonObject.put("msg",getStringFromRes(R.string.net_request_error));
                        callbackObject(callback,jsonObject);
                    }
                });
    }


    @JSMethod(uiThread = true)
    public void refreshToken(String params,final JSCallback callback) {
        // Same reply pattern as getAuthCode. This calls the ServiceBiz endpoint, unlike
        // refreshTokenToTheFrontEnd, which refreshes the app's own token.
        ServiceBiz.getInstance().refreshToken(mWXSDKInstance.getContext(),
                params, new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel response) {
                JSONObject jsonObject = JSONObject.parseObject(response.getResponseContent());
                callbackObject(callback,jsonObject);
            }

            @Override
            public void onError(ResponseModel response) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ret","-1");
                jsonObject.put("msg",getStringFromRes(R.string.net_request_error));
                callbackObject(callback,jsonObject);
            }
        });
    }

    /**
     * params: {"notifyType":"1","params":{"contentId":"...","joinStatus":"..."}}
     */
    @JSMethod(uiThread = true)
    public void notifyNativePage(String params) {
        if (TextUtils.isEmpty(params)) return;
        try {
            // Only notifyType "1" is handled, and other types are ignored. For the documented
            // example, contentId and joinStatus go as extras on a YCEvent with action type 2. Only
            // JSONException is caught.
            JSONObject jsonObject = JSON.parseObject(params);
            String notifyType = jsonObject.getString("notifyType");
            if ("1".equals(notifyType)) {
                JSONObject contObj = jsonObject.getJSONObject("params");
                if (contObj == null) {
                    return;
                }
                String contentId = contObj.getString("contentId");
                String joinStatus = contObj.getString("joinStatus");
                YCEvent ycEvent = new YCEvent(2);
                ycEvent.addExtra("contentId",contentId);
                ycEvent.addExtra("joinStatus",joinStatus);
                EventBus.getDefault().post(ycEvent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取通知开关状态
     * @param callback
     */
    @JSMethod(uiThread = true)
    public void getNotificationSwitchStatus(JSCallback callback) {
        if (null == callback) return;
        // Starts as enabled, so devices below KitKat always report the switch as on.
        boolean isEnable = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            isEnable = NotificationUtil.isNotificationEnabled(WeexApplication.getContext());
        }
        JSONObject object = new JSONObject();
        // res is always 1 here, and the real state is in notificationSwitch as 1 or 0.
        object.put("res", 1);
        object.put("notificationSwitch", isEnable ? 1 : 0);
        callback.invoke(object);
    }

    /**
     * 0:关闭
     * 1：开启
     * @param params
     * @param callback
     */
    @JSMethod(uiThread = true)
    public void setNotificationSwitchStatus(String params, JSCallback callback) {
        try{
            JSONObject resObj = JSONObject.parseObject(params);
            // getIntValue yields 0 when the key is missing, so a missing value is treated as a
            // request to switch off.
            int notificationSwitch = resObj.getIntValue("notificationSwitch");
            // With the shown openCloseNotification this is always true. For
            // {"notificationSwitch":1} the value 1 is stored and the reply is {"res":"1"}.
            boolean isOpenOrCloseSuccess = openCloseNotification(notificationSwitch);
            if(isOpenOrCloseSuccess) {
                SPManager.getInstance().putInt("KEY_NOTIFICATION_SWITCH",notificationSwitch);

            }
            if (null != callback) {
                JSONObject object = new JSONObject();
                object.put("res", isOpenOrCloseSuccess ? "1" : "0");
                callback.invoke(object);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    // 当前始终视为成功
    private boolean openCloseNotification(int notificationSwitch) {
        return true;
    }

    private void sendBitmapToFriend(String params, JSCallback jsCallback) {
        if (TextUtils.isEmpty(params)) return;
        // Expects {"imagePath": "..."} pointing to a local file. The file must exist before any
        // chat message is built.
        JSONObject resObj = JSONObject.parseObject(params);
        String imagePath = resObj.getString("imagePath");
        if (new File(imagePath).exists()) {
            TIMMessage timMessage = new TIMMessage();
            TIMImageElem elem = new TIMImageElem();
            elem.setPath(imagePath);
            // A non-zero result from addElement ends the call here without invoking the callback.
            if (timMessage.addElement(elem) != 0) {
                return;
            }
            // The message is handed over through a static setter before the activity starts.
            // onActivityResult clears it with null afterwards.
            TransmitMessageActivity.setTransmitMessage(new ImageMessage(mWXSDKInstance.getContext(),
                    imagePath, true));
            Intent intent = new Intent(mWXSDKInstance.getContext(), TransmitMessageActivity.class);
            ((Activity)mWXSDKInstance.getContext()).startActivityForResult(intent, REQUEST_SHARE_IMAGE_TO_FRIEND);
        } else {
            // A missing file is answered at once with res "0" and a localized message.
            JSONObject object = new JSONObject();
            object.put("res", "0");
            object.put("msg",  getStringFromRes(R.string.weex_common_img_not_exist));
            jsCallback.invoke(object);
        }
    }

    /**
     * 跳转转发消息页面，把图片分享给好友
     * @param params
     * @param jsCallback
     */
    @JSMethod(uiThread = true)
    public void shareImageToFriend(String params, JSCallback jsCallback) {
        // Stored before the permission check because the permission answer arrives later in
        // onRequestPermissionsResult, which resumes the request from these fields.
        this.shareImageToFriendParam = params;
        this.shareImageToFriendJSCallback = jsCallback;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionManager.getInstance().checkPermissions(mWXSDKInstance.getContext(), PermissionManager.STORAGE_PERMISSIONS)) {
                sendBitmapToFriend(this.shareImageToFriendParam, this.shareImageToFriendJSCallback);
            } else {
                PermissionManager.getInstance().requestDevicesPermissions((Activity) mWXSDKInstance.getContext(),
                        PermissionManager.STORAGE_PERMISSIONS, REQUEST_GET_SDCARD_PERMISSION);
            }
        } else {
            sendBitmapToFriend(this.shareImageToFriendParam, this.shareImageToFriendJSCallback);
        }

    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_GET_SDCARD_PERMISSION:
                // Re-checks the permission instead of reading grantResults. If it is still denied
                // a toast is shown and the pending callback gets no reply.
                if (PermissionManager.getInstance().checkPermissions(mWXSDKInstance.getContext(), PermissionManager.STORAGE_PERMISSIONS)) {
                    sendBitmapToFriend(shareImageToFriendParam, shareImageToFriendJSCallback);
                } else {
                    Toast.makeText(mWXSDKInstance.getContext(), R.string.open_storage_permissions_tip, Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_GET_CAPTURE_SDCARD_PERMISSION:
                if (PermissionManager.getInstance().checkPermissions(mWXSDKInstance.getContext(), PermissionManager.STORAGE_PERMISSIONS)) {
                    // Resumes the capture with the stored param and callback. callbackObject turns
                    // a null capture result into a text reply.
                    callbackObject(captureJSCallback, CaptureUtil.captureToSdCard((Activity)mWXSDKInstance.getContext(),captureParam));
                } else {
                    Toast.makeText(mWXSDKInstance.getContext(), R.string.open_storage_permissions_tip, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 退出群
     * @param params
     */
    @JSMethod(uiThread = true)
    public void quitGroupChat(String params) {
        if (TextUtils.isEmpty(params)) return;
        // The single-element list holds only the current user's identity id, and it is sent with
        // the group id in a QuitGroupEvent.
        JSONObject resObj = JSONObject.parseObject(params);
        String groupId = resObj.getString("groupId");
        if(TextUtils.isEmpty(groupId)) return;
        EventBus.getDefault().post(new QuitGroupEvent(groupId, Collections.singletonList(UserHelper.getUserIdentityId())));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including a cancel, is reported as res "0" with a
        // send-failed message.
        if (REQUEST_SHARE_IMAGE_TO_FRIEND == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                JSONObject object = new JSONObject();
                object.put("res", "1");
                object.put("msg", getStringFromRes(R.string.errcod_send_success));
                shareImageToFriendJSCallback.invoke(object);
            } else {
                JSONObject object = new JSONObject();
                object.put("res", "0");
                object.put("msg", getStringFromRes(R.string.errcode_send_failed));
                shareImageToFriendJSCallback.invoke(object);
            }
            // Clears the static message handed over by sendBitmapToFriend so the next transmit
            // does not reuse it.
            TransmitMessageActivity.setTransmitMessage(null);
        }
    }

    /**
     * Builds {"res":code} and adds "data" and "errorMessage" only when those strings are
     * non-empty. It then sends the JSON text, not the object, to the share callback.
     */
    private void resultData(int code, String msg, String errorMsg) {
        JSONObject object = new JSONObject();
        object.put("res", code);
        if (!TextUtils.isEmpty(msg)) {
            object.put("data", msg);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            object.put("errorMessage", errorMsg);
        }

        shareImageToFriendJSCallback.invoke(object.toString());
    }

    /**
     * Reply shape for getSSOToken: res as a number, the token under ssoToken and the error text
     * under msg. Unused fields hold empty strings.
     */
    private Object getMsg(int code,String message,String errorMessage){
        JSONObject msg = new JSONObject();
        msg.put("res",code);
        msg.put("ssoToken",message);
        msg.put("msg",errorMessage);
        return msg;
    }

    /**
     * A null callback is skipped. Null data is replaced by a fixed text so the script always gets
     * some reply.
     */
    private void callbackObject(JSCallback callback, Object data) {
        if (callback != null) {
            callback.invoke((data == null ? "back is null!" : data));
        }
    }

    /**
     * weex 截屏
     * @param params
     * @param captureJS
     */
    @JSMethod(uiThread = true)
    public void capture(String params,JSCallback captureJS) {
        // Same deferral as shareImageToFriend: the params and callback are stored so the capture
        // can resume when permission is granted.
        this.captureParam = params;
        this.captureJSCallback = captureJS;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (PermissionManager.getInstance().checkPermissions(mWXSDKInstance.getContext(), PermissionManager.STORAGE_PERMISSIONS)) {
                callbackObject(captureJS,CaptureUtil.captureToSdCard((Activity)mWXSDKInstance.getContext(),params));
            } else {
                PermissionManager.getInstance().requestDevicesPermissions((Activity) mWXSDKInstance.getContext(),
                        PermissionManager.STORAGE_PERMISSIONS, REQUEST_GET_CAPTURE_SDCARD_PERMISSION);
            }
        } else {
            callbackObject(captureJS,CaptureUtil.captureToSdCard((Activity)mWXSDKInstance.getContext(),params));
        }
    }


    /**
     * 刷新accessToken给前端
     * @param params
     * @param callback
     */
    @JSMethod(uiThread = true)
    public void refreshTokenToTheFrontEnd(String params, final JSCallback callback) {
        try{
            // Example: the script sends "A" while the stored token is "B". The stored token is
            // newer, so "B" is returned at once. If the script also holds "B", or either token is
            // null, a refresh is attempted instead.
            JSONObject resObj = JSONObject.parseObject(params);
            final String oldToken = resObj.getString("accessToken");
            String token = UserHelper.getToken();
            if(token == null || oldToken == null || oldToken.equals(token)){
                // The refresh runs on a YCThreadManager thread, so any UI work must be posted back
                // to the Activity.
                YCThreadManager.getInstance().execute(new YCRunnable() {
                    @Override
                    public void run() {
                        final boolean resultCode = RefreshTokenManager.autoRefreshAccessToken();
                        final String token = UserHelper.getToken();
                        // The refresh counts as failed when it reports false or leaves the token
                        // null or equal to the old one. The user is logged out and the callback is
                        // never invoked.
                        if(!resultCode || (token == null || token.equals(oldToken))) {
                            //如果刷新失败，返回需要重新登录
                            if(mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof Activity){
                                ((Activity)mWXSDKInstance.getContext()).runOnUiThread(new Runnable(){
                                    @Override
                                    public void run() {
                                        IMLoginHelper.logoutAppIMCleanCache();
                                        IMLoginHelper.toLoginPage("Weex\u5237\u65b0token\u5931\u8d25",mWXSDKInstance.getContext());
                                        Toast.makeText(mWXSDKInstance.getContext(),R.string.yc_login_again, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                            return;
                        }
                        // Example: old token "A" is refreshed to "C", and the script receives "C"
                        // as a plain string.
                        if (null != callback) callback.invoke(token);
                    }
                });
            }else {
                if (null != callback) callback.invoke(token);
            }
        }catch(Exception e){

        }
    }

    /**
     * This method has no uiThread flag, unlike most in this class.
     */
    @JSMethod
    public void toIPCMonitor(String params, JSCallback callback) {
        if (TextUtils.isEmpty(params)) return;
        try {
            JSONObject resObj = JSONObject.parseObject(params);
            String videoPath = resObj.getString("url");
            String streamType = "";
            // isClipboard "1" becomes a true boolean extra, and any other value or a missing key
            // becomes false.
            String isClipboard = "";//1是剪切板过来的
            int liveStreaming;
            try {
                streamType = resObj.getString("streamType");
                isClipboard = resObj.getString("isClipboard");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null ||
                    TextUtils.isEmpty(videoPath)) return;
            // When the player route is not registered with ARouter, the reply is
            // {"code":1,"msg":""} and nothing is launched.
            if (!YCRouterUtil.existARouterTarget(mWXSDKInstance.getContext(), "/pili/piliPlayer")) {
                if (callback != null) {
                    JSONObject object = new JSONObject();
                    object.put("code", 1);
                    object.put("msg", "");
                    callback.invoke(object);
                }
                return;
            }
            if (callback != null) {
                if (weexCallbackList == null) {
                    weexCallbackList = new SparseArray<>();
                }
                // Kept so playerStatusReceiver can send the play, error and close events to this
                // script callback.
                weexCallbackList.put(SPARSE_KEY_VIDEO_PLAYER,callback);
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("VIDEO_PLAYER_PLAY_SUCCESS");
            intentFilter.addAction("VIDEO_PLAYER_PLAY_ERROR");
            intentFilter.addAction("VIDEO_PLAYER_CLOSE");
            // The receiver is registered before navigating so it already listens when the player
            // reports its status. The player's close broadcast unregisters it.
            LocalBroadcastManager.getInstance(mWXSDKInstance.getContext())
                    .registerReceiver(playerStatusReceiver,intentFilter);
            // "history" selects liveStreaming 0, and any other or missing streamType selects 1.
            if (!TextUtils.isEmpty(streamType) && streamType.equals("history")) {
                liveStreaming = 0;
            } else {
                liveStreaming = 1;
            }
            ARouter.getInstance().build("/pili/piliPlayer")
                    .withString("videoPath", videoPath)
                    .withInt("liveStreaming",liveStreaming)
                    .withBoolean("disable-log",!BuildConfig.DEBUG)
                    .withBoolean("isClipboard","1".equals(isClipboard))
                    .withString("jsonParams",params)
                    .navigation();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取设备Id
     * @param callback
     */
    @JSMethod
    public void getDeviceId(JSCallback callback) {
        if (callback == null) return;
        if (mWXSDKInstance.getContext() == null) return;
        // Reply: {"code":0,"msg":<success>,"data":{"deviceId":...}}. Without a context or a
        // callback nothing is sent.
        String deviceId = Utils.getCustomDevicesId(mWXSDKInstance.getContext());
        JSONObject deviceIdJson = new JSONObject();
        deviceIdJson.put("deviceId",deviceId);
        JSONObject msg = new JSONObject();
        msg.put("code",0);
        msg.put("msg",getStringFromRes(R.string.yc_success));
        msg.put("data",deviceIdJson);
        callback.invoke(msg);
    }

    /**
     * 进入启动app的引导页
     * @param callback
     */
    @JSMethod(uiThread = true)
    public void openGuidePage(JSCallback callback) {
        if (callback == null) return;
        JSONObject object = new JSONObject();
        if (mWXSDKInstance.getContext() == null) {
            object.put("code", 1);
            object.put("msg", getStringFromRes(R.string.no_gide_page));
            callback.invoke(object);
            return;
        }
        int length = 0;
        try {
            // Counts the entries in the guide_page array. Any failure leaves length at 0, so the
            // reply is code 1 and no page is opened.
            TypedArray arrayDrawables = mWXSDKInstance.getContext().getResources().obtainTypedArray(R.array.guide_page);
            length = arrayDrawables.length();
            arrayDrawables.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (length < 1) {
            object.put("code", 1);
            object.put("msg", getStringFromRes(R.string.no_gide_page));
            callback.invoke(object);
            return;
        }
        Intent intent = new Intent(mWXSDKInstance.getContext(),GuideActivity.class);
        // False marks this launch as coming from a script request rather than from app start.
        intent.putExtra("KEY_GUIDE_SOURCE_LAUNCHER",false);
        // Prefers the host Activity, then the current foreground Activity. Only as a last resort
        // is FLAG_ACTIVITY_NEW_TASK added, because starting an activity from a non-Activity
        // context requires it.
        if (mWXSDKInstance.getContext() instanceof Activity) {
            mWXSDKInstance.getContext().startActivity(intent);
        } else {
            if(Foreground.get().getCurrentActivity() != null &&
                    Foreground.get().getCurrentActivity().get() != null) {
                Foreground.get().getCurrentActivity().get().startActivity(intent);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mWXSDKInstance.getContext().startActivity(intent);
            }
        }
        object.put("code",0);
        object.put("msg", getStringFromRes(R.string.open_gide_page));
        callback.invoke(object);
    }


    @JSMethod(uiThread = true)
    public void customizeChannels(String labelData,JSCallback callback) {
        if (TextUtils.isEmpty(labelData)) return;
        // Registers only once, because EventBus rejects a second registration of the same
        // subscriber. Action type 17 in onLabelActivityEventReceiver unregisters it again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Overwritten on each call, so edits from LabelActivity go to the latest caller.
        this.customizeChannelsJsCallback = callback;
        if (mWXSDKInstance.getContext() instanceof Activity) {
            Intent intent = new Intent(WeexApplication.getContext(), LabelActivity.class);
            intent.putExtra("labelData",labelData);
            mWXSDKInstance.getContext().startActivity(intent);
        } else {
            Intent intent = new Intent(WeexApplication.getContext(), LabelActivity.class);
            intent.putExtra("labelData",labelData);
            // FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from a non-Activity
            // context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mWXSDKInstance.getContext().startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLabelActivityEventReceiver(YCEvent event) {
        if (event == null) return;
        // Action type 16 sends the "EDIT_LABEL_MENU" extra to the script, 17 ends the
        // subscription, and other types are ignored. Delivery happens on the main thread.
        switch (event.actionType) {
            case 16: {
                Map<String, String> map = event.getExtra();
                if(map != null){
                    callbackEditLabel(map.get("EDIT_LABEL_MENU"));
                }
                break;
            }
            case 17:
                EventBus.getDefault().unregister(this);
                break;
            default:
                break;
        }
    }

    private void callbackEditLabel(String params) {
        if (TextUtils.isEmpty(params)) return;
        try {
            JSONObject labelObject = JSON.parseObject(params);
            // invokeAndKeepAlive keeps the callback valid, so every later edit event can reply
            // through it again.
            customizeChannelsJsCallback.invokeAndKeepAlive(labelObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户协议或者隐私权限
     *
     * @param callback
     */
    @JSMethod(uiThread = true)
    public void getAgreePrivacyAgreementInfo(JSCallback callback) {
        String privacyPolicy = UserHelper.getPrivacyPolicy();
        String serviceAgreement = UserHelper.getServiceAgreement();
        String protectionRules = UserHelper.getProtectionRules();
        JSONObject object = new JSONObject();
        // Only the privacy policy and service agreement versions decide the result. The protection
        // rules version is returned but not required here, although savePrivacyAgreement requires
        // all three.
        if (TextUtils.isEmpty(privacyPolicy) || TextUtils.isEmpty(serviceAgreement)) {
            object.put("code", 1);
            object.put("msg", getStringFromRes(R.string.disagree_service_agreement_privacy_policy));
        } else {
            JSONObject dataObj = new JSONObject();
            dataObj.put("privacyPolicyVersion", privacyPolicy);
            dataObj.put("serviceAgreementVersion", serviceAgreement);
            dataObj.put("protectionRulesVersion", protectionRules);
            object.put("code", 0);
            object.put("msg", getStringFromRes(R.string.agree_service_agreement_privacy_policy));
            object.put("data", dataObj);
        }
        if (null != callback) {
            callback.invoke(object);
        }
    }

    /**
     * 保存用户协议和隐私权限
     *
     * @param params
     * @param callback
     */
    @JSMethod(uiThread = true)
    public void savePrivacyAgreement(String params, JSCallback callback) {
        // Analytics are initialized before the input is checked, so this happens even when the
        // save fails.
        YCUMengConfig.init(mWXSDKInstance.getContext());//同意用户协议，采集参数初始化
        boolean isSuccess = false;
        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject param = JSON.parseObject(params);
                String privacyPolicyVersion = param.getString("privacyPolicyVersion");
                String serviceAgreementVersion = param.getString("serviceAgreementVersion");
                String protectionRulesVersion = param.getString("protectionRulesVersion");
                // All three versions must be non-empty. If any is missing nothing is saved and the
                // reply is code 1.
                if (!TextUtils.isEmpty(privacyPolicyVersion) && !TextUtils.isEmpty(serviceAgreementVersion)&& !TextUtils.isEmpty(protectionRulesVersion)) {
                    UserHelper.savePrivacyPolicy(privacyPolicyVersion);
                    UserHelper.saveServiceAgreement(serviceAgreementVersion);
                    UserHelper.saveProtectionRules(protectionRulesVersion);
                    isSuccess = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject object = new JSONObject();
        object.put("code", isSuccess ? 0 : 1);
        object.put("msg", isSuccess ? getStringFromRes(R.string.save_success) : getStringFromRes(R.string.save_fail));
        if (null != callback) {
            callback.invoke(object);
        }
    }

    /**
     * weex获取本地的隐私协议数据
     *
     * @param callback
     */
    @JSMethod(uiThread = true)
    public void getLocalPrivacyAgreementInfo(JSCallback callback) {
        if (null == callback || mWXSDKInstance.getContext() == null) return;
        // A null model yields code 1. Otherwise the text and URL of both documents go under data
        // with code 0.
        PrivacyAgreementModule model = PrivacyAgreementHelper.getLocalPrivacyAgreement(mWXSDKInstance.getContext());
        JSONObject object = new JSONObject();
        if (model == null) {
            object.put("code", 1);
            object.put("msg", getStringFromRes(R.string.no_service_agreement_privacy_policy));
        } else {
            JSONObject dataObject = new JSONObject();
            dataObject.put("privacyPolicy", model.getPrivacyPolicy());
            dataObject.put("serviceAgreement", model.getServiceAgreement());
            dataObject.put("privacyPolicyUrl", model.getPrivacyPolicyUrl());
            dataObject.put("serviceAgreementUrl", model.getServiceAgreementUrl());
            object.put("code", 0);
            object.put("msg", getStringFromRes(R.string.get_service_agreement_privacy_policy));
            object.put("data", dataObject);
        }
        callback.invoke(object);
    }

    /**
     * 退出app
     */
    @JSMethod(uiThread = true)
    public void quitYCApp() {
        if (mWXSDKInstance.getContext() == null) return;
        // Finishes every activity tracked by ActivityUtil. It is skipped only when the host has no
        // context.
        ActivityUtil.finishAll();
    }

    @JSMethod(uiThread = true)
    public void clearPrivacyAgreement() {
        // Works only in debug builds. Clearing the versions makes getAgreePrivacyAgreementInfo
        // report code 1 until they are saved again.
        if (!BuildConfig.DEBUG) return;
        UserHelper.savePrivacyPolicy("");
        UserHelper.saveServiceAgreement("");
        UserHelper.saveProtectionRules("");
    }

    /**
     * 获取园区相关信息
     * @param callback
     */
    @JSMethod(uiThread = true)
    public void getParkDeployInfo(JSCallback callback) {
        if (callback == null) return;
        JSONObject result = new JSONObject();
        // code is always 1 in this reply, and the state is carried only in data.
        result.put("code", 1);
        result.put("msg", "");
        JSONObject data = new JSONObject();
        data.put("redIndicateStatus", UserHelper.getPreferenceSettingRemindShowState());//园区部署红点
        // The boolean helper result is turned into the strings "1" and "0" so it matches the
        // format accepted by setParkDeployInfo.
        data.put("editionStatusIconRedShow", UserHelper.isShowVersionUpdateRemind() ? "1" : "0");//园区部署-版本升级红点
        result.put("data", data);
        Logger.t(TAG).d("getParkDeployInfo json:" + result.toJSONString());
        callback.invoke(result);
    }

    /**
     * 设置园区相关信息
     * @param params
     */
    @JSMethod(uiThread = true)
    public void setParkDeployInfo(String params) {
        if (TextUtils.isEmpty(params)) {
            Logger.t(TAG).d("setParkDeployInfo params is null");
            return;
        }
        Logger.t(TAG).d("setParkDeployInfo params:" + params);
        try {
            JSONObject paramsJson = JSON.parseObject(params);
            if (paramsJson == null) {
                Logger.t(TAG).d("setParkDeployInfo paramsJson is null");
                return;
            }
            //redIndicateStatus:0已读,1未读
            String redIndicateStatus = paramsJson.getString("redIndicateStatus");
            // Any non-null value is stored as given. The other field is acted on only when it
            // equals "0".
            if (redIndicateStatus != null) {
                UserHelper.setPreferenceSettingRemind(redIndicateStatus);
            }
            String editionStatusIconRedShow = paramsJson.getString("editionStatusIconRedShow");
            //editionStatusIconRedShow:0已读,1未读
            if ("0".equals(editionStatusIconRedShow)) {
                UserHelper.setNewVersionAlreadyRead();
            }
        } catch (Exception e) {
            Logger.t(TAG).e(e, "call setParkDeployInfo failed.");
        }
    }

    /**
     * 设置是否禁止当前Activity截屏
     *
     * @param params
     */
    @JSMethod(uiThread = true)
    public void setScreenShotAction(String params, JSCallback callback) {
        try {
            // Empty params end the call without any reply to the callback.
            if (TextUtils.isEmpty(params)) return;
            JSONObject param = JSON.parseObject(params);
            String isBanScreenshot = param.getString("isBanScreenshot");
            // "1" sets FLAG_SECURE on the window to block screenshots. Any other value, including
            // a missing key, clears it. Both paths need an Activity context and report failure
            // without one.
            if (!TextUtils.isEmpty(isBanScreenshot) && isBanScreenshot.equals("1")) {//禁止截屏
                if (mWXSDKInstance.getContext() instanceof Activity) {
                    ((Activity)mWXSDKInstance.getContext()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                    PluginCallbackUtil.callbackObject(callback, PluginCallbackUtil.getCallbackData(true, getStringFromRes(R.string.net_request_success), new JSONObject()));
                } else {
                    PluginCallbackUtil.callbackObject(callback, PluginCallbackUtil.getCallbackData(false, getStringFromRes(R.string.net_request_fail), new JSONObject()));
                }
            }else {//允许截屏
                if (mWXSDKInstance.getContext() instanceof Activity) {
                    ((Activity)mWXSDKInstance.getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    PluginCallbackUtil.callbackObject(callback, PluginCallbackUtil.getCallbackData(true, getStringFromRes(R.string.net_request_success), new JSONObject()));
                } else {
                    PluginCallbackUtil.callbackObject(callback, PluginCallbackUtil.getCallbackData(false, getStringFromRes(R.string.net_request_fail), new JSONObject()));
                }
            }
        } catch (Exception e) {
            PluginCallbackUtil.callbackObject(callback, PluginCallbackUtil.getCallbackData(false, getStringFromRes(R.string.net_request_fail), new JSONObject()));
            e.printStackTrace();
        }
    }


    /**
     * 表单邮件发送
     * mailAddress:收件地址
     * subject:主题
     * content:内容
     *
     * @param params
     */
    @JSMethod(uiThread = true)
    public void sendToEmail(String params, JSCallback callback) {
        JSONObject object = new JSONObject();
        try {
            if (!TextUtils.isEmpty(params)) {
                try {
                    JSONObject param = JSON.parseObject(params);
                    String mailAddress = param.getString("mailAddress");
                    String subject = param.getString("subject");
                    String content = param.getString("content");
                    object.put(KEY_IS_EXIST_MAIL_APP, "1");
                    // Example: {"mailAddress":"x@y","subject":"s","content":"c"} opens the mail
                    // app through a mailto: URI with ACTION_SENDTO, and the reply is success with
                    // isExistMailApp "1". An empty address replies params_error.
                    if (!TextUtils.isEmpty(mailAddress)) {
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse("mailto:" + mailAddress));
                        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                        intent.putExtra(Intent.EXTRA_TEXT, content);
                        mWXSDKInstance.getContext().startActivity(intent);
                        PluginCallbackUtil.callbackObject(callback, PluginCallbackUtil.getCallbackData(true, getStringFromRes(R.string.net_request_success), object));
                    } else {
                        PluginCallbackUtil.callbackObject(callback, PluginCallbackUtil.getCallbackData(false, getStringFromRes(R.string.params_error), object));
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    object.put(KEY_IS_EXIST_MAIL_APP, "0");
                    PluginCallbackUtil.callbackObject(callback, PluginCallbackUtil.getCallbackData(false, getStringFromRes(R.string.net_request_fail), object));
                }
            } else {
                object.put(KEY_IS_EXIST_MAIL_APP, "1");
                PluginCallbackUtil.callbackObject(callback, PluginCallbackUtil.getCallbackData(false, getStringFromRes(R.string.net_request_fail), object));
            }
        } catch (Exception e) {
            object.put(KEY_IS_EXIST_MAIL_APP, "1");
            PluginCallbackUtil.callbackObject(callback, PluginCallbackUtil.getCallbackData(false, getStringFromRes(R.string.net_request_fail), object));
            e.printStackTrace();
        }
    }

    /**
     * 分享到第三方
     * 参数: imageUrl, linkUrl, contentText, shareType, serviceType
     */
    @JSMethod(uiThread = true)
    public void gotoShareTarget(String params, JSCallback callback) {
        try{
            if(!TextUtils.isEmpty(params)){
                JSONObject resObj = JSONObject.parseObject(params);
                String imageUrl = resObj.getString("imageUrl");
                String linkUrl = resObj.getString("linkUrl");
                String contentText = resObj.getString("contentText");
                String shareType = resObj.getString("shareType");
                String serviceType = resObj.getString("serviceType");
                // Only linkUrl and shareType must be non-empty, and only these two are passed to
                // ShareTargetUtil.
                if(TextUtils.isEmpty(linkUrl) || TextUtils.isEmpty(shareType) || TextUtils.isEmpty(linkUrl)){
                    PluginCallbackUtil.callbackObject(callback, PluginCallbackUtil.getCallbackData(false, getStringFromRes(R.string.net_request_fail), new JSONObject()));
                    return;
                }
                // Success is reported before the share starts, so it only means the request was
                // accepted.
                PluginCallbackUtil.callbackObject(callback, PluginCallbackUtil.getCallbackData(true, getStringFromRes(R.string.net_request_success), new JSONObject()));
                ShareTargetUtil.gotoShareTarget(mWXSDKInstance.getContext(), shareType, linkUrl);
            }else{
                PluginCallbackUtil.callbackObject(callback, PluginCallbackUtil.getCallbackData(false, getStringFromRes(R.string.net_request_fail), new JSONObject()));
            }
        }catch(Exception e){
            PluginCallbackUtil.callbackObject(callback, PluginCallbackUtil.getCallbackData(false, getStringFromRes(R.string.net_request_fail), new JSONObject()));
            e.printStackTrace();
        }
    }

    /**
     * 保存选择的园区信息，value 为空时清除
     * @see #getSelectParkInfo(String, JSCallback)
     * @param key 缓存的key
     * @param value json格式的园区类
     */
    @JSMethod(uiThread = false)
    public void setSelectParkInfo(String key, String value) {
        // An empty value clears the stored park selection instead of saving it.
        if (TextUtils.isEmpty(value)) {
            ParkHelper.cleanSelectParInfo();
            return;
        }
        ParkHelper.saveSelectParkWeex(value);
    }

    /**
     * 获取当前选择的园区信息
     * @param key
     * @param callback
     */
    @JSMethod(uiThread = false)
    public void getSelectParkInfo(String key, @Nullable JSCallback callback) {
        if (callback == null) return;
        // The saved park is looked up per user id. Its period list is attached only when the
        // database returns at least one entry.
        String userId = UserHelper.getUserId();
        ParkModule selectPark = ParkHelper.getSelectPark(userId);
        ReceiveServerParkModule receiveServerParkModule = null;
        if (selectPark != null) {
            List<ParkPeriodModule> parkPeriodModules = ParkUtil.queryParkPeriodByParkId(selectPark.getId());
            receiveServerParkModule = ParkHelper.changeParkUse2Server(selectPark);
            if (receiveServerParkModule != null && parkPeriodModules != null && parkPeriodModules.size() > 0) {
                receiveServerParkModule.setParkPeriodList(parkPeriodModules);
            }
        }
        // Reply map: result is "success" or "failed". data holds the park as JSON text, or the
        // literal string "undefined" when no park is selected.
        Map<String, String> data = new HashMap<>(4);
        data.put("result", receiveServerParkModule != null ? "success" : "failed");
        data.put("data", receiveServerParkModule != null ? JSON.toJSONString(receiveServerParkModule) : "undefined");
        callback.invoke(data);
    }


    /**
     * Receives the player's local broadcasts for the callback stored by toIPCMonitor. Play success
     * and play error keep the callback alive for later events. Close sends the last reply,
     * unregisters this receiver and removes the callback.
     */
    private BroadcastReceiver playerStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            JSCallback callback = null;
            if (weexCallbackList == null) {
                callback = null;
            } else {
                callback = weexCallbackList.get(SPARSE_KEY_VIDEO_PLAYER);
            }
            // Without a stored callback the broadcast is ignored, and the receiver stays
            // registered.
            if (callback == null) return;
            boolean isKeepAlive = true;
            String action = intent.getAction();
            String desc = "";
            JSONObject data = new JSONObject();
            if ("VIDEO_PLAYER_PLAY_SUCCESS".equals(action)) {
                desc = getStringFromRes(R.string.yc_player_success);
                data.put("play", "1");
                isKeepAlive = true;
            } else if ("VIDEO_PLAYER_PLAY_ERROR".equals(action)) {
                desc = getStringFromRes(R.string.yc_player_failed);
                data.put("play", "0");
                isKeepAlive = true;
            } else if ("VIDEO_PLAYER_CLOSE".equals(action)) {
                desc = getStringFromRes(R.string.yc_player_close);
                data.put("close", "1");
                isKeepAlive = false;
                //注销BroadCast
                LocalBroadcastManager.getInstance(mWXSDKInstance.getContext()).unregisterReceiver(playerStatusReceiver);
                weexCallbackList.remove(SPARSE_KEY_VIDEO_PLAYER);
            } else {
                return;
            }
            JSONObject result = new JSONObject();
            result.put("code",0);
            result.put("msg",desc);
            result.put("data",data);
            if (isKeepAlive) {
                callback.invokeAndKeepAlive(result);
            } else {
                callback.invoke(result);
            }
        }
    };


    /**
     * Returns an empty string when the host has no context. Otherwise the text is read through
     * YCResourcesUtil rather than the host context.
     */
    private String getStringFromRes(@StringRes int stringId) {
        if (mWXSDKInstance.getContext() == null) {
            return "";
        }
        return YCResourcesUtil.getStringFromRes(stringId);
    }
}
