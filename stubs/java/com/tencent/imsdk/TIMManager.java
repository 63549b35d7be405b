// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk;

import android.content.Context;

import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.ext.sns.TIMFriendshipProxyListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Logs one user in at a time and hands out that user's conversations. */
public class TIMManager {

    private static final TIMManager INSTANCE = new TIMManager();

    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private volatile boolean initialized;
    private volatile String loginUser = "";
    /** The user whose local storage is open: the login user, or the one given to initStorage. */
    private volatile String storageUser = "";
    private volatile TIMUserConfig userConfig = new TIMUserConfig();
    private TIMOfflinePushSettings offlinePushSettings;
    private TIMOfflinePushToken offlinePushToken;

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        initialized = context != null && config != null;
        if (initialized) {
            // the app's server reaches the service this SDK talks to
            LocalImService.serveAdmin();
        }
        return initialized;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config == null ? new TIMUserConfig() : config;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void setOfflinePushSettings(TIMOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    /** Keeps the login user's push token; nothing is pushed here, there is no push service. */
    public void setOfflinePushToken(TIMOfflinePushToken token, TIMCallBack callBack) {
        if (loginUser.isEmpty()) {
            LocalImService.error(callBack, 6014, "not logged in");
            return;
        }
        if (token == null || token.getToken() == null || token.getToken().isEmpty()) {
            LocalImService.error(callBack, 6017, "invalid token");
            return;
        }
        offlinePushToken = token;
        LocalImService.success(callBack);
    }

    /**
     * The sig is only checked for being non-empty, while the real SDK has the IM server verify it
     * and fails the login on a bad sig.
     */
    public void login(String identifier, String userSig, final TIMCallBack callBack) {
        if (!initialized) {
            LocalImService.error(callBack, 6013, "sdk not initialized");
            return;
        }
        if (identifier == null || identifier.isEmpty()) {
            LocalImService.error(callBack, 6017, "invalid identifier");
            return;
        }
        if (userSig == null || userSig.isEmpty()) {
            LocalImService.error(callBack, 70001, "user sig is empty");
            return;
        }
        loginUser = identifier;
        storageUser = identifier;
        final TIMUserConfig config = userConfig;
        LocalImService.post(new Runnable() {
            @Override
            public void run() {
                if (config.connectionListener != null) {
                    config.connectionListener.onConnected();
                }
                if (callBack != null) {
                    callBack.onSuccess();
                }
                if (config.refreshListener != null) {
                    config.refreshListener.onRefresh();
                }
            }
        });
    }

    public void logout(TIMCallBack callBack) {
        if (loginUser.isEmpty()) {
            LocalImService.error(callBack, 6014, "not logged in");
            return;
        }
        loginUser = "";
        LocalImService.success(callBack);
    }

    /** The logged-in user's identifier, "" when nobody is logged in. */
    public String getLoginUser() {
        return loginUser;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return LocalImService.get().conversation(storageUser, type, peer == null ? "" : peer);
    }

    // ---- used by the stand-in's service (LocalImService)

    /** The push token the login user handed over last, null before any. */
    TIMOfflinePushToken offlinePushToken() {
        return offlinePushToken;
    }

    /** The user whose local messages are read and written. */
    String storageUser() {
        return storageUser;
    }

    void openStorage(String identifier) {
        if (loginUser.isEmpty()) {
            storageUser = identifier == null ? "" : identifier;
        }
    }

    void notifyNewMessage(TIMMessage message) {
        final List<TIMMessage> messages = Collections.singletonList(message);
        LocalImService.post(new Runnable() {
            @Override
            public void run() {
                for (TIMMessageListener listener : messageListeners) {
                    if (listener.onNewMessages(messages)) {
                        break;
                    }
                }
            }
        });
    }

    /** Tells the login user's friendship listener that {@code friend} became, or stopped being, a friend. */
    void notifyFriendship(final boolean added, final String friend) {
        final TIMFriendshipProxyListener listener = userConfig.friendshipProxyListener;
        if (listener == null) {
            return;
        }
        final TIMUserProfile profile = LocalImService.get().profile(friend);
        LocalImService.post(new Runnable() {
            @Override
            public void run() {
                if (added) {
                    listener.OnAddFriends(new ArrayList<>(Collections.singletonList(profile)));
                } else {
                    listener.OnDelFriends(new ArrayList<>(Collections.singletonList(friend)));
                }
            }
        });
    }

    void notifyRevoked(final TIMMessageLocator locator) {
        final TIMUserConfig config = userConfig;
        if (config.messageRevokedListener == null) {
            return;
        }
        LocalImService.post(new Runnable() {
            @Override
            public void run() {
                config.messageRevokedListener.onMessageRevoked(locator);
            }
        });
    }
}
