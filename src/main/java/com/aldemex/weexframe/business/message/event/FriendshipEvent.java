/*
 * Forwards the IM SDK's friend list callbacks to java.util.Observable observers through one shared
 * instance. That instance must be registered with the SDK as the listener before these events can
 * arrive. Each callback wraps its list in a NotifyCmd tagged with the kind of change.
 */
package com.aldemex.weexframe.business.message.event;

import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.ext.sns.TIMFriendshipProxyListener;

import java.util.List;
import java.util.Observable;

/**
 * 好友关系链变化通知，观察者收到的数据为 NotifyCmd
 */
public class FriendshipEvent extends Observable implements TIMFriendshipProxyListener {

    private static volatile FriendshipEvent INSTANCE;

    private FriendshipEvent() {
    }

    public static synchronized FriendshipEvent getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FriendshipEvent();
        }
        return INSTANCE;
    }

    @Override
    public void OnAddFriends(List<TIMUserProfile> users) {
        // setChanged is required before every notify; without it, Observable delivers nothing.
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.ADD, users));
    }

    @Override
    public void OnDelFriends(List<String> identifiers) {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.DEL, identifiers));
    }

    @Override
    public void OnFriendProfileUpdate(List<TIMUserProfile> profiles) {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.PROFILE_UPDATE, profiles));
    }

    /**
     * 通知的类型
     */
    public enum NotifyType {
        ADD,
        DEL,
        PROFILE_UPDATE,
    }

    /**
     * 通知的内容：ADD 和 PROFILE_UPDATE 为 TIMUserProfile 列表，DEL 为标识id列表
     */
    public class NotifyCmd {
        public final NotifyType type;
        /**
         * The data field is untyped, so observers cast it according to type.
         */
        public final Object data;

        NotifyCmd(NotifyType type, Object data) {
            this.type = type;
            this.data = data;
        }
    }
}
