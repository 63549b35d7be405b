/*
 * Relays the IM SDK refresh callback to Observable observers through one lazily created instance.
 */
package com.aldemex.weexframe.business.message.event;

import com.tencent.imsdk.TIMRefreshListener;

import java.util.Observable;

/**
 * 会话刷新通知：登录后本地会话加载完成时通知观察者
 */
public class RefreshEvent extends Observable implements TIMRefreshListener {

    private static volatile RefreshEvent INSTANCE;

    private RefreshEvent() {
    }

    public static synchronized RefreshEvent getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new RefreshEvent();
        }
        return INSTANCE;
    }

    @Override
    public void onRefresh() {
        setChanged();
        // Notifies with no argument, so observers receive null as the data.
        notifyObservers();
    }
}
