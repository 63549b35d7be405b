/*
 * Sets up the IM SDK once per process and wires its callbacks into the app. imInit is the entry
 * point. It runs initImSdk, which configures the SDK and the TLS login helpers. Only when SDK init
 * returns true does it register the user, connection, message, friendship and group listeners.
 * imInit then opens local storage for the logged-in user. Once storage opens, a pool thread posts
 * the chat recorded from a notification as a sticky EventBus event and hands the offline
 * conversation list to IMConversationChatManager. Two volatile flags make a second initImSdk call
 * return early while one is running or after one has succeeded.
 */
package com.aldemex.weexframe.util.tencent;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.share.SPManager;
import com.bellelia.thread.YCThreadManager;
import com.bellelia.thread.task.YCRunnable;
import com.bellelia.user.UserHelper;
import com.bellelia.utils.YCResourcesUtil;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipSettings;
import com.tencent.imsdk.TIMGroupSettings;
import com.tencent.imsdk.TIMLogLevel;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMUserConfigGroupExt;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.tencent.imsdk.ext.message.TIMUserConfigMsgExt;
import com.tencent.imsdk.ext.sns.TIMUserConfigSnsExt;
import com.aldemex.base.lib.BuildConfig;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.contact.event.OfflineChatRecordEvent;
import com.aldemex.weexframe.business.message.IMConversationChatManager;
import com.aldemex.weexframe.business.message.event.FriendshipEvent;
import com.aldemex.weexframe.business.message.event.GroupEvent;
import com.aldemex.weexframe.business.message.event.MessageEvent;
import com.aldemex.weexframe.business.message.event.RefreshEvent;
import com.aldemex.weexframe.business.user.login.IMLoginHelper;
import com.aldemex.weexframe.business.user.logout.IMForceOutHelper;
import com.aldemex.weexframe.listener.InterfaceImUserConnectedListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tencent.tls.platform.TLSAccountHelper;
import tencent.tls.platform.TLSLoginHelper;

/**
 * @details:Im帮助类，单例
 */

public class TencentImHelper {
    private static final String TAG = TencentImHelper.class.getSimpleName();
    // 云通信 SdkAppID
    private static final int IM_SDK_APP_ID = 0;
    /**
     * Holds the boolean returned by SDK init; once true, later initImSdk calls return early, while
     * a false result leaves a later retry possible.
     */
    private volatile boolean tencentIMInit = false;
    /**
     * True only while one initImSdk run is in progress, so an overlapping call returns early; it
     * is cleared at the end whether init succeeded or not.
     */
    private volatile boolean imSDKInitializing = false;
    private static volatile TencentImHelper tencentImHelper;

    private TencentImHelper() {
    }

    /**
     * Lazily creates the single instance; the method lock makes concurrent first calls share one
     * object.
     */
    public static synchronized TencentImHelper getInstance() {
        if (tencentImHelper == null) {
            tencentImHelper = new TencentImHelper();
        }
        return tencentImHelper;
    }

    /**
     * Read each time a connection callback fires, so a listener set after init still receives
     * events; while it is null those events are dropped.
     */
    private InterfaceImUserConnectedListener imUserConnectedListener;

    public InterfaceImUserConnectedListener getImUserConnectedListener() {
        return imUserConnectedListener;
    }

    public void setImUserConnectedListener(InterfaceImUserConnectedListener imUserConnectedListener) {
        this.imUserConnectedListener = imUserConnectedListener;
    }

    /**
     * 初始化IM-SDK
     */
    private void initImSdk(Context pContext, int pLogLevelIndex) {
        if (imSDKInitializing) {
            Logger.t(TAG).e("IM SDK 在初始化中，请稍后");
            return;
        }
        if (tencentIMInit) {
            Logger.t(TAG).e("IM SDK 已经初始化，无需再次初始化");
            return;
        }
        // Set before any SDK call so a parallel call during setup sees it and leaves. In the
        // config below, pLogLevelIndex picks a TIMLogLevel constant by ordinal, and an index
        // outside the enum's range throws ArrayIndexOutOfBoundsException.
        imSDKInitializing = true;
        //云通信全局的初始化
        TIMSdkConfig config = new TIMSdkConfig(IM_SDK_APP_ID)
                //初始化SDK基本配置
                .enableCrashReport(false)
                .enableLogPrint(BuildConfig.DEBUG)
                .setLogLevel(TIMLogLevel.values()[pLogLevelIndex])
                .setLogPath(Environment.getExternalStorageDirectory().getPath() + "/justfortest/");
        //初始化SDK
        tencentIMInit = TIMManager.getInstance().init(pContext.getApplicationContext(), config);
        //腾讯IM本地帐号服务类（自定义登录）
        initTlsSdk(pContext);
        //初始化SDK后，才能对SDK进行的其他操作
        if (tencentIMInit) {
            // Listeners and the user config are attached only after a successful init; on failure
            // the TLS helpers are still set up, but no events are registered and tencentIMInit
            // stays false.
            initIMEvents(pContext);
        }
        imSDKInitializing = false;
    }

    /**
     * 是否初始化SDK成功
     */
    public boolean isTencentIMInit() {
        return tencentIMInit;
    }

    /**
     * TLS sdk 初始化
     */
    private void initTlsSdk(Context pContext) {
        // Both TLS helpers are initialised with the same app id, the same numeric arguments, the
        // same timeout and the same local id, so login and account operations are configured
        // alike.
        TLSLoginHelper loginHelper = TLSLoginHelper.getInstance().init(
                pContext.getApplicationContext(),
                IM_SDK_APP_ID,
                36862,
                "1.0");
        loginHelper.setTimeOut(10000);
        loginHelper.setLocalId(2052);
        loginHelper.setTestHost("", true);
        TLSAccountHelper accountHelper = TLSAccountHelper.getInstance().init(
                pContext.getApplicationContext(),
                IM_SDK_APP_ID,
                36862,
                "1.0");
        accountHelper.setCountry(Integer.parseInt("86"));
        accountHelper.setTimeOut(10000);
        accountHelper.setLocalId(2052);
        accountHelper.setTestHost("", true);
    }

    /**
     * 对IM SDK进行的一些初始化操作
     */
    public void imInit(Application pApplication) {
        // Index 0 selects the first TIMLogLevel constant. The conversation manager is set up only
        // when a saved session allows auto-login, while local storage is opened in both cases and
        // returns at once when no user id is stored.
        initImSdk(pApplication, 0);
        if (UserHelper.checkAutoLogin()) {
            IMConversationChatManager.getInstance().init();
        }
        initIMLocalStorage("IM-SDK初始化之后-->初始化IM-SDK本地缓存");
    }

    /**
     * 初始化IM SDK事件监听
     */
    private void initIMEvents(final Context pContext) {
        //用户状态变化事件
        TIMUserConfig userConfig = new TIMUserConfig().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                //被踢下线
                Logger.t(TAG).e("onForceOffline");
                // Called when the SDK reports that this account was pushed offline; the user sees
                // the force-out dialog with the signed-in-on-another-device text.
                IMForceOutHelper.getInstance().showForceOutDialog(pContext, YCResourcesUtil.getStringFromRes(R.string.login_in_other_device));
            }

            @Override
            public void onUserSigExpired() {
                //票据过期，需要重新获取sign
                HttpManager.RequestAsyncManager.requestPost(pContext, "https://im.example/imservice/information/getSignV2", null, null, new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel pResponseModel) {
                        if (pResponseModel.isSuccess()) {
                            String responseContent = pResponseModel.getResponseContent();
                            if (TextUtils.isEmpty(responseContent)) {
                                IMForceOutHelper.getInstance().showForceOutDialog(pContext, YCResourcesUtil.getStringFromRes(R.string.login_im_sig_out));
                                return;
                            }
                            try {
                                // Expects a body shaped like {"data":{"sign":"..."}}; a missing
                                // data object makes getJSONObject return null and the chained call
                                // throws, which the catch below turns into the dialog. A missing
                                // sign is stored as an empty string, and login is still retried.
                                String sign = JSON.parseObject(responseContent).getJSONObject("data").getString("sign");
                                UserHelper.updateUserSign(sign == null ? "" : sign);
                                IMLoginHelper.autoLogin(pContext, false);
                            } catch (Exception pE) {
                                pE.printStackTrace();
                                IMForceOutHelper.getInstance().showForceOutDialog(pContext, YCResourcesUtil.getStringFromRes(R.string.login_im_sig_out));
                            }
                        } else {
                            IMForceOutHelper.getInstance().showForceOutDialog(pContext, YCResourcesUtil.getStringFromRes(R.string.login_im_sig_out));
                        }
                    }

                    @Override
                    public void onError(ResponseModel pResponseModel) {
                        IMForceOutHelper.getInstance().showForceOutDialog(pContext, YCResourcesUtil.getStringFromRes(R.string.login_im_sig_out));
                    }
                });
            }
        }).setConnectionListener(new TIMConnListener() {
            @Override
            public void onConnected() {
                //链接成功
                if (imUserConnectedListener != null) {
                    imUserConnectedListener.onIMUserConnectedListener(InterfaceImUserConnectedListener.ConnectedType.CONNECTED);
                }
            }

            @Override
            public void onDisconnected(int code, String desc) {
                //连接断开
                if (imUserConnectedListener != null) {
                    imUserConnectedListener.onIMUserConnectedListener(InterfaceImUserConnectedListener.ConnectedType.DISCONNECTED);
                }
            }

            @Override
            public void onWifiNeedAuth(String name) {
                //wifi 需要重新验证
                if (imUserConnectedListener != null) {
                    imUserConnectedListener.onIMUserConnectedListener(InterfaceImUserConnectedListener.ConnectedType.WIFINEEDAUTH);
                }
            }
        });
        //配置消息相关的配置
        TIMUserConfig msgUserConfig = new TIMUserConfigMsgExt(userConfig)
                .enableStorage(true)//开启消息已读回执
                .enableReadReceipt(true)
                //禁用自动上报的上下线功能
                .enableAutoReport(false)
                //消息被撤销的监听
                .setMessageRevokedListener(MessageEvent.getInstance());
        //会话刷新监听
        msgUserConfig.setRefreshListener(RefreshEvent.getInstance());
        //好友关系更改通知
        TIMFriendshipSettings friendshipSettings = new TIMFriendshipSettings();
        // Each Ext wrapper is built from the previous config, layering message, friendship and
        // group options onto one chain. Only the outermost groupConfig is bound to the manager at
        // the end, so a new setting has to join this chain before that call.
        msgUserConfig.setFriendshipSettings(friendshipSettings);
        //好友相关配置
        TIMUserConfig friendshipConfig = new TIMUserConfigSnsExt(msgUserConfig)
                .enableFriendshipStorage(true)
                .setFriendshipProxyListener(FriendshipEvent.getInstance());
        //群信息变化监听
        TIMGroupSettings groupSettings = new TIMGroupSettings();
        // The new-message listener and the conversation manager's observer are registered on
        // MessageEvent in this same method, so incoming messages reach IMConversationChatManager
        // only after a successful init.
        friendshipConfig.setGroupSettings(groupSettings);
        //群相关配置
        TIMUserConfig groupConfig = new TIMUserConfigGroupExt(friendshipConfig)
                .enableGroupStorage(true)
                .setGroupAssistantListener(GroupEvent.getInstance());
        //设置新消息监听器
        TIMManager.getInstance().addMessageListener(MessageEvent.getInstance());
        //注册观察者
        MessageEvent.getInstance().addObserver(IMConversationChatManager.getIMMessageUpdateObserver());
        //将用户配置与通讯管理器进行绑定
        TIMManager.getInstance().setUserConfig(groupConfig);
    }

    /**
     * 初始化 IM SDK 本地存储
     */
    public void initIMLocalStorage(final String pFunctionTag) {
        // Storage is keyed by the logged-in identity; when no id is stored the method does
        // nothing, and nothing is loaded until it is called with a user present.
        final String loginUser = UserHelper.getUserIdentityId();
        if (TextUtils.isEmpty(loginUser)) {
            return;
        }
        TIMManagerExt.getInstance().initStorage(loginUser, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Logger.t(TAG).e("initStorage failed, code: " + code + "|descr: " + desc);
            }

            @Override
            public void onSuccess() {
                // Both offline loads run on a pool thread rather than inside the SDK callback,
                // with the notification chat record loaded before the conversation list.
                YCThreadManager.getInstance().execute(new YCRunnable() {
                    @Override
                    public void run() {
                        loadOfflineChatRecord();
                        //获取离线会话列表数据
                        loadOfflineConversationList(loginUser, pFunctionTag);
                    }
                });
            }
        });
    }

    /**
     * 读取通知中记录的会话，加载其本地聊天记录并以粘性事件发出
     */
    private void loadOfflineChatRecord() {
        // These two preference keys hold the conversation and its type recorded from a
        // notification; both must be non-empty for anything to load.
        String friendIdentify = SPManager.getInstance().getString("KEY_NOTIFICATION_IDENTITY_ID");
        String typeStr = SPManager.getInstance().getString("KEY_NOTIFICATION_CHAT_TYPE_STR");
        if (TextUtils.isEmpty(friendIdentify) || TextUtils.isEmpty(typeStr)) {
            return;
        }
        // Only the type strings C2C and GROUP are handled, and any other value loads nothing.
        if (typeStr.equals("C2C") || typeStr.equals("GROUP")) {
            TIMConversationType timConversationType;
            if (typeStr.equals("GROUP")) {
                timConversationType = TIMConversationType.Group;
            } else {
                // 默认
                timConversationType = TIMConversationType.C2C;
            }
            final TIMConversation conversation = TIMManager.getInstance().getConversation(timConversationType, friendIdentify);
            TIMConversationType finalTimConversationType = timConversationType;
            // Asks for at most 30 locally stored messages of that conversation. On success they
            // are posted as a sticky event, so a subscriber that registers with EventBus later
            // still receives them.
            new TIMConversationExt(conversation).getLocalMessage(30, null, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int i, String s) {
                    Logger.t(TAG).e("IMLoginHelper offline聊天记录返回 失败<<<<<< i:" + i + " s:" + s);
                }

                @Override
                public void onSuccess(final List<TIMMessage> pTimMessages) {
                    OfflineChatRecordEvent evt = new OfflineChatRecordEvent(friendIdentify, finalTimConversationType, pTimMessages);
                    EventBus.getDefault().postSticky(evt);
                }
            });
        }
    }

    /**
     * 加载IM SDK离线会话数据
     */
    private void loadOfflineConversationList(String loginUser, String pFunctionTag) {
        List<TIMConversation> datas = TIMManagerExt.getInstance().getConversationList();
        // A null or empty list from the SDK leaves the manager's offline conversation data
        // untouched.
        if (datas != null && datas.size() > 0) {
            // 加载ConversationData数据
            IMConversationChatManager.getInstance().setOfflineConversationList(loginUser, datas);
        }
    }


}
