// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.group.TIMGroupAssistantListener;
import com.tencent.imsdk.ext.message.TIMMessageRevokedListener;
import com.tencent.imsdk.ext.sns.TIMFriendshipProxyListener;

/** The listeners and settings of one login; the Ext configs copy and extend it. */
public class TIMUserConfig {
    TIMUserStatusListener userStatusListener;
    TIMConnListener connectionListener;
    TIMRefreshListener refreshListener;
    TIMFriendshipSettings friendshipSettings;
    TIMGroupSettings groupSettings;
    protected TIMMessageRevokedListener messageRevokedListener;
    protected TIMFriendshipProxyListener friendshipProxyListener;
    protected TIMGroupAssistantListener groupAssistantListener;
    protected boolean storageEnabled = true;
    protected boolean readReceiptEnabled;
    protected boolean autoReportEnabled = true;
    protected boolean friendshipStorageEnabled;
    protected boolean groupStorageEnabled;

    public TIMUserConfig() {
    }

    protected TIMUserConfig(TIMUserConfig config) {
        if (config == null) {
            return;
        }
        userStatusListener = config.userStatusListener;
        connectionListener = config.connectionListener;
        refreshListener = config.refreshListener;
        friendshipSettings = config.friendshipSettings;
        groupSettings = config.groupSettings;
        messageRevokedListener = config.messageRevokedListener;
        friendshipProxyListener = config.friendshipProxyListener;
        groupAssistantListener = config.groupAssistantListener;
        storageEnabled = config.storageEnabled;
        readReceiptEnabled = config.readReceiptEnabled;
        autoReportEnabled = config.autoReportEnabled;
        friendshipStorageEnabled = config.friendshipStorageEnabled;
        groupStorageEnabled = config.groupStorageEnabled;
    }

    public TIMUserConfig setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
        return this;
    }

    public TIMUserConfig setConnectionListener(TIMConnListener listener) {
        connectionListener = listener;
        return this;
    }

    public TIMUserConfig setRefreshListener(TIMRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public TIMUserConfig setFriendshipSettings(TIMFriendshipSettings settings) {
        friendshipSettings = settings;
        return this;
    }

    public TIMUserConfig setGroupSettings(TIMGroupSettings settings) {
        groupSettings = settings;
        return this;
    }
}
