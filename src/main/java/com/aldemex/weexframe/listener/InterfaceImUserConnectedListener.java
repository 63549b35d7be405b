/*
 * Callback through which the IM connection state is reported as one of three ConnectedType values.
 */
package com.aldemex.weexframe.listener;

/**
 * IM 连接状态的回调
 */
public interface InterfaceImUserConnectedListener {

    enum ConnectedType {
        //已连接
        CONNECTED,
        //连接断开
        DISCONNECTED,
        //wifi 需要认证
        WIFINEEDAUTH
    }

    void onIMUserConnectedListener(ConnectedType type);
}
