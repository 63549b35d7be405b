/*
 * Logs the current user into the IM SDK's TIMManager, retries on some error codes, and logs out
 * while clearing stored login data. Two static flags are shared: imLogining drops overlapping
 * login calls while one is pending, and userLoginSuccess records the last result. userLoginSuccess
 * is pushed to the connected-status listener each time it is set. manualLogin and autoLogin both
 * enter login with a count of 1. login either reuses a matching SDK session or starts
 * TIMManager.login with an IMCallback, whose onError schedules a delayed retry or forces logout,
 * and whose onSuccess enables offline push and loads conversations.
 */
package com.aldemex.weexframe.business.user.login;

import android.content.Context;
import android.text.TextUtils;

import com.bellelia.thread.YCThreadManager;
import com.bellelia.thread.task.YCRunnable;
import com.bellelia.user.UserHelper;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.aldemex.weexframe.business.YCEvent;
import com.aldemex.weexframe.business.message.IMConversationChatManager;
import com.aldemex.weexframe.im.TIMPushHelper;
import com.aldemex.weexframe.listener.InterfaceImUserConnectedListener;
import com.aldemex.weexframe.util.CaCheUtil;
import com.aldemex.weexframe.util.tencent.TencentImHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * IM 帮助类
 */

public class IMLoginHelper {
    private static final String TAG = "IMLoginHelper";
    /**
     * Written only through setUserLoginSuccess, so every change also reaches the status listener.
     */
    private static boolean userLoginSuccess = false; //是否登录成功
    /**
     * Set true just before TIMManager.login, and cleared by the callback, by a missing identity or
     * signature, or by logout.
     */
    private static boolean imLogining = false; //是否处于登录中

    public static boolean isUserLoginSuccess() {
        return userLoginSuccess;
    }

    // 设置是否已经登录
    private static void setUserLoginSuccess(boolean loginSuccess) {
        userLoginSuccess = loginSuccess;
        // Each call notifies the listener, even when the value is unchanged.
        refreshImLoginStatus(loginSuccess ? InterfaceImUserConnectedListener.ConnectedType.CONNECTED : InterfaceImUserConnectedListener.ConnectedType.DISCONNECTED);
    }

    // 设置是否在登录中
    private static void setImLogining(boolean logining) {
        imLogining = logining;
    }


    public static void refreshImLoginStatus(InterfaceImUserConnectedListener.ConnectedType type) {
        InterfaceImUserConnectedListener imUserConnectedListener =
                TencentImHelper.getInstance().getImUserConnectedListener();
        // When no listener is registered, the status change is only logged.
        if (imUserConnectedListener != null) {
            Logger.t(TAG).e("InterfaceImUserConnectedListener is not null");
            imUserConnectedListener.onIMUserConnectedListener(type);
        } else {
            Logger.t(TAG).e("InterfaceImUserConnectedListener is null");
        }
    }

    /**
     * 退出登录,停止腾讯IM
     */
    public static void logoutAppIMCleanCache() {
        // The web cache is cleared on the calling thread; user data and the SDK logout run on a
        // pool thread.
        CaCheUtil.cleanWebViewCache();//清除h5缓存
        YCThreadManager.getInstance().execute(new YCRunnable() {
            @Override
            public void run() {
                try {
                    UserHelper.clearLoginInfo();//清除用户信息
                    // Resetting the flag here stops a pending attempt from blocking the next login
                    // after logout.
                    imLogining = false;
                    // With no SDK user logged in, the SDK logout is skipped; the user info has
                    // already been cleared.
                    if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
                        return;
                    }
                    TIMManager.getInstance().logout(new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {
                            Logger.t(TAG).i("TIMManager.getInstance().logout--onError");
                        }

                        @Override
                        public void onSuccess() {
                            Logger.t(TAG).i("TIMManager.getInstance().logout--onSuccess");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 直接跳转到登录页面
     *
     * @param reason  标记
     * @param context current activity
     */
    public static void toLoginPage(String reason, Context context) {
        //退出本地账号系统
        LoginHelper.logout(context);
    }

    /**
     * 手动点击登录按钮，调用该方法
     *
     * @param context current activity
     */
    public static void manualLogin(Context context) {
        // The conversation manager is set up before login so onSuccess can check its list.
        IMConversationChatManager.getInstance().init();//IM session 会话列表
        IMLoginHelper.login(context, 1, true);
    }

    /**
     * 自动登录
     *
     * @param context current activity
     */

    public static void autoLogin(Context context, boolean checkLoginUser) {
        // Passing checkLoginUser as false skips the session check and always starts a new SDK
        // login.
        IMLoginHelper.login(context, 1, checkLoginUser);
    }


    /**
     * 登录腾讯IM
     * loginCount : login retry count
     */

    private static void login(Context context, int loginCount, boolean checkLoginUser) {
        //IM 已经在登录中、直接结束
        if (imLogining) {
            // Drops overlapping attempts; the callback, or a missing identity or signature below,
            // clears the flag.
            return;
        }

        String userId = UserHelper.getUserIdentityId();
        String userSig = UserHelper.getUserSign();

        if (checkLoginUser) { //检查已登录的账号是否和要登录的账号相同
            // If the SDK already holds a session for this identity, no new login starts. The
            // status is marked connected and any SDK conversations are handed to the manager,
            // while imLogining is left untouched.
            String loginUser = TIMManager.getInstance().getLoginUser();
            if (loginUser.equals(userId)) {
                setUserLoginSuccess(true);
                List<TIMConversation> list = TIMManagerExt.getInstance().getConversationList();
                if (list != null && list.size() > 0) {
                    IMConversationChatManager.getInstance().setOfflineConversationList(UserHelper.getUserIdentityId(), list);
                }
                Logger.t(TAG).e("已登录的账号和要登录的账号相同 -------> ");
                return;
            }
        }

        //登录TIM
        imLogining = true;
        Logger.t(TAG).e("IM登录 \nUserIdentityId：" + userId + "\n imLogining:" + imLogining);
        // Clears imLogining when the identity or signature is missing, so later login calls
        // are not blocked.
        if (userId == null || userSig == null) {
            setImLogining(false);
            return;
        }

        // The application context is handed to the callback so it does not hold the calling
        // activity; loginCount travels along for the retry.
        TIMManager.getInstance().login(
                userId,
                userSig,
                new IMCallback(context.getApplicationContext(), loginCount)
        );
    }

    static class IMCallback implements TIMCallBack {
        private Context context;
        /**
         * Starts at 1 from manualLogin or autoLogin and rises by one with each retry; it is only
         * logged and incremented.
         */
        private int loginCount = 0; //IM 重试登录次数

        IMCallback(Context context, int loginCount) {
            this.context = context;
            this.loginCount = loginCount;
        }

        @Override
        public void onError(int code, String desc) {
            //错误码 code 和错误描述 desc，可用于定位请求失败原因
            IMLoginHelper.setUserLoginSuccess(false);
            IMLoginHelper.setImLogining(false);
            Logger.t(TAG).e("IM登录失败####################### \n错误码：" + code + "\n错误信息:" + desc + "  imLogining:" + imLogining + "  loginCount:" + loginCount);
            // Local storage is re-initialised on every failure, before the error code is examined.
            TencentImHelper.getInstance().initIMLocalStorage("IM 登录失败，初始化本地存储");

            // For these codes, a pool thread waits one second and calls login again with the count
            // plus one and checkLoginUser true, so a session that came up in the meantime is
            // reused. The flag was cleared above, so this retry is not dropped.
            if (code == 6012 || code == 6016 || code == 6200 || code == 6201) {
                YCThreadManager.getInstance().execute(new YCRunnable() {
                    @Override
                    public void run() {
                        // 重新登录之前进行等待
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        IMLoginHelper.login(context, loginCount + 1, true);
                    }
                });
            } else if (code == 6208 || code == 70001) {
                // For these two codes, stored login data is cleared and the user is sent to the
                // login page; any other code only leaves the status disconnected.
                IMLoginHelper.logoutAppIMCleanCache();//清除用户信息
                IMLoginHelper.toLoginPage("6208 im login fail", context);
            }
        }

        @Override
        public void onSuccess() {
            IMLoginHelper.setUserLoginSuccess(true);
            IMLoginHelper.setImLogining(false);
            // The success event is posted before push setup, and the flags are already updated
            // when it fires.
            EventBus.getDefault().post(new YCEvent(13)); // IM User login success
            //thirdpush token
            TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
            // Offline push is enabled in the SDK before the device's push token is bound.
            settings.setEnabled(true);
            TIMManager.getInstance().setOfflinePushSettings(settings);
            TIMPushHelper.bindingPushToTIM(context);

            //获取会话数据
            if (IMConversationChatManager.getInstance().getConversationList().size() > 0) {
                // Conversations the manager already holds are kept; the SDK list is loaded only
                // when the manager's list is empty.
                return;
            }

            List<TIMConversation> list = TIMManagerExt.getInstance().getConversationList();
            if (list != null && list.size() > 0) {
                IMConversationChatManager.getInstance().setOfflineConversationList(UserHelper.getUserIdentityId(), list);
            }

        }
    }

}
