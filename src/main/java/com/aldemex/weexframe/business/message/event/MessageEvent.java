/*
 * Serves as one shared java.util.Observable that the IM SDK can call as a message listener and a
 * revoke listener. Each incoming TIMMessage and each revoke locator is passed to every registered
 * Observer as the notify argument, so observers tell the two apart by the argument's type. It also
 * keeps an in-memory list of peer ids muted for one-to-one chats. A static helper switches off
 * offline push on an outgoing message.
 */
package com.aldemex.weexframe.business.message.event;

import android.text.TextUtils;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.ext.message.TIMMessageRevokedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 新消息监听类
 */

public class MessageEvent extends Observable implements TIMMessageListener, TIMMessageRevokedListener {
    private static volatile MessageEvent INSTANCE;

    //免打扰会话(双人)
    private List<String> noDisturbToMine = new ArrayList<>();

    private MessageEvent() {
    }

    /**
     * Synchronizing the whole method means threads that race on the first call still share one
     * instance.
     */
    public static synchronized MessageEvent getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MessageEvent();
        }
        return INSTANCE;
    }

    /**
     * 设置消息免打扰
     */
    public static TIMMessage setNoDisturbSetting(TIMMessage offLineMsg) {
        TIMMessageOfflinePushSettings messageOfflinePushSettings = new TIMMessageOfflinePushSettings();
        //关闭消息推送
        messageOfflinePushSettings.setEnabled(false);
        offLineMsg.setOfflinePushSettings(messageOfflinePushSettings);
        return offLineMsg;
    }

    @Override
    public synchronized void addObserver(Observer o) {
        super.addObserver(o);
    }

    /**
     * Returns the live list, so callers that change it change this state directly.
     */
    public List<String> getNoDisturbToMine() {
        return noDisturbToMine;
    }

    public void setNoDisturbToMine(List<String> noDisturbToMine) {
        this.noDisturbToMine = noDisturbToMine;
    }

    /**
     * Ids already present are skipped, so adding through this method never creates duplicates.
     */
    public void addNoDisturbToMine(String otherId) {
        if (!noDisturbToMine.contains(otherId)) {
            noDisturbToMine.add(otherId);
        }
    }

    /**
     * Removes the first matching entry and does nothing when the id is absent.
     */
    public void delNoDisturbToMine(String otherId) {
        noDisturbToMine.remove(otherId);
    }

    /**
     * Null or empty ids return false without searching the list.
     */
    public boolean isNoDisturbToMine(String otherId) {
        if (TextUtils.isEmpty(otherId)) {
            return false;
        }
        return noDisturbToMine.contains(otherId);
    }

    public void onNewMessage(TIMMessage msg) {
        // notifyObservers does nothing unless setChanged ran first, and it clears the flag
        // afterwards, so the loop below calls setChanged again for each message.
        setChanged();
        notifyObservers(msg);
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        for (TIMMessage e : list) {
            setChanged();
            notifyObservers(e);
        }

        return false;
    }

    @Override
    public void onMessageRevoked(TIMMessageLocator timMessageLocator) {
        setChanged();
        notifyObservers(timMessageLocator);
    }
}
