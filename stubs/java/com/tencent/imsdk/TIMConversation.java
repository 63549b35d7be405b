// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** One user's conversation with a peer or a group; keeps the messages sent and received through it. */
public class TIMConversation {
    private final String owner;
    private final TIMConversationType type;
    private final String peer;
    /** Oldest first. */
    final List<TIMMessage> messages = new ArrayList<>();
    boolean listed;
    boolean storageDisabled;
    Object draft;

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /**
     * Delivers through the in-process LocalImService, not through the IM server as the real SDK
     * does.
     */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callBack) {
        if (!prepareSend(msg, callBack)) {
            return;
        }
        LocalImService.add(this, msg);
        LocalImService.post(new Runnable() {
            @Override
            public void run() {
                msg.status = TIMMessageStatus.SendSucc;
                LocalImService.get().deliver(msg);
                if (callBack != null) {
                    callBack.onSuccess(msg);
                }
            }
        });
    }

    /** Sent to whoever is online now and stored nowhere (typing notices and the like). */
    public void sendOnlineMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        if (!prepareSend(msg, callBack)) {
            return;
        }
        msg.status = TIMMessageStatus.SendSucc;
        LocalImService.success(callBack, msg);
    }

    private boolean prepareSend(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        if (msg == null) {
            LocalImService.error(callBack, 6017, "message is null");
            return false;
        }
        String loginUser = TIMManager.getInstance().getLoginUser();
        if (loginUser.isEmpty() || !loginUser.equals(owner)) {
            msg.status = TIMMessageStatus.SendFail;
            LocalImService.error(callBack, 6014, "not logged in");
            return false;
        }
        if (peer.isEmpty()) {
            msg.status = TIMMessageStatus.SendFail;
            LocalImService.error(callBack, 6011, "invalid receiver");
            return false;
        }
        msg.prepareSend(this, owner);
        return true;
    }

    String owner() {
        return owner;
    }
}
