/*
 * Connects device-maker push services to Tencent IM offline push. initThreePush registers with
 * OppoPush or ViVoPush when the device supports one of them. After IM login, bindingPushToTIM
 * reads each token saved in SPManager under the PUSH_KEYS entries and sends it to TIMManager with
 * the id at the same index in PUSH_BUSINESS_IDS. extractIMPushMessageFromJson handles a tapped
 * notification by opening ChatActivity for the session named in its extra data.
 */
package com.aldemex.weexframe.im;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bellelia.share.SPManager;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushToken;
import com.aldemex.weexframe.activity.ChatActivity;
import com.aldemex.weexframe.base.WeexApplication;
import com.aldemex.weexframe.push.oppo.OppoPush;
import com.aldemex.weexframe.push.vivo.ViVoPush;
import com.aldemex.weexframe.util.tencent.PushUtil;

/**
 * 厂商推送与 IM 离线推送的绑定：各厂商推送注册得到的 token 保存在 SP 中，IM 登录成功后交给 IM 服务
 */
public class TIMPushHelper {

    private static final String TAG = "TIMPushHelper";

    private static final String OPPO_PUSH_APP_KEY = "YOUR_OPPO_PUSH_APP_KEY";
    private static final String OPPO_PUSH_APP_SECRET = "YOUR_OPPO_PUSH_APP_SECRET";

    /**
     * 各厂商 token 的存储key及 IM 控制台为该厂商分配的证书id
     */
    private static final String[] PUSH_KEYS = {"KEY_MI_REGISTER_ID", "KEY_HUAWEI_REGISTER_ID", "KEY_MEIZU_REGISTER_ID",
            "KEY_OPPO_PUSH_REGISTER_ID", "KEY_VIVO_PUSH_REGISTER_ID"};
    /**
     * Paired by index with PUSH_KEYS, so both arrays must keep the same order and length; if this
     * one were shorter, bindingPushToTIM would throw ArrayIndexOutOfBoundsException.
     */
    private static final long[] PUSH_BUSINESS_IDS = {15675L, 15676L, 15685L, 15677L, 9255L};

    private TIMPushHelper() {
    }

    /**
     * 应用在后台时收到的消息以通知栏提示
     */
    public static void initOfflinePush(Application application) {
        PushUtil.getInstance();
    }

    /**
     * 按手机厂商注册厂商推送，注册结果在各厂商的回调中保存
     */
    public static void initThreePush(Application application) {
        // else-if, so at most one service is registered: OppoPush wins when both report support,
        // and on other devices neither is registered.
        if (OppoPush.isSupport(application)) {
            OppoPush.register(application, OPPO_PUSH_APP_KEY, OPPO_PUSH_APP_SECRET);
        } else if (ViVoPush.isSupport(application)) {
            ViVoPush.register(application);
        }
    }

    /**
     * IM 登录成功后，把已保存的厂商 token 交给 IM 服务
     */
    public static void bindingPushToTIM(Context context) {
        // Keys without a saved token are skipped inside registerPushToTIM, so a call made before
        // any vendor token is stored sends nothing.
        for (int i = 0; i < PUSH_KEYS.length; i++) {
            registerPushToTIM(PUSH_KEYS[i], PUSH_BUSINESS_IDS[i]);
        }
    }

    /**
     * 把 key 下保存的厂商 token 交给 IM 服务
     *
     * @param businessId IM 控制台为该厂商分配的证书id
     */
    public static void registerPushToTIM(String key, long businessId) {
        // The empty-string default sends a missing key and a stored empty token to the same early
        // return.
        String token = SPManager.getInstance().getString(key, "");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // The call is asynchronous; its result only reaches the log, and a failure is not retried
        // here.
        TIMManager.getInstance().setOfflinePushToken(new TIMOfflinePushToken(businessId, token), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Logger.t(TAG).e("setOfflinePushToken failed, key: " + key + " code: " + code + " desc: " + desc);
            }

            @Override
            public void onSuccess() {
                Logger.t(TAG).i("setOfflinePushToken succ, key: " + key);
            }
        });
    }

    /**
     * 点击离线推送通知：ext 中带有会话类型(C2C、GROUP、SYSTEM)和会话id，打开对应的聊天页面
     */
    public static void extractIMPushMessageFromJson(String ext) {
        if (TextUtils.isEmpty(ext)) {
            return;
        }
        try {
            // Malformed JSON throws and is caught below; parseObject can also return null, so that
            // case is checked before any field is read.
            JSONObject json = JSONObject.parseObject(ext);
            if (json == null) {
                return;
            }
            String sessionId = json.getString("sessionId");
            String type = json.getString("type");
            // Both fields are required; if either is missing or empty, nothing is opened.
            if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(type)) {
                return;
            }
            // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed for
            // startActivity to succeed from it.
            Context context = WeexApplication.getContext();
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("identify", sessionId);
            // Only the exact string GROUP opens a group chat; any other type, including lower-case
            // group, opens as C2C.
            intent.putExtra("chatType", "GROUP".equals(type) ? TIMConversationType.Group : TIMConversationType.C2C);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.t(TAG).e("extractIMPushMessageFromJson error: " + e.getMessage());
        }
    }
}
