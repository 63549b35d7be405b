// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk;

import com.tencent.imcore.Msg;

import java.util.ArrayList;
import java.util.List;

/** A message: its elements, sender, time and state. The receiver's store holds a copy of a sent one. */
public class TIMMessage {
    private final List<TIMElem> elements;
    private final Msg msg = new Msg();
    private final String msgId;
    private final long uniqueId;
    long timestamp;
    private String sender = "";
    TIMConversation conversation;
    TIMMessageStatus status = TIMMessageStatus.Sending;
    private TIMMessageOfflinePushSettings offlinePushSettings;
    /** The receivers' copies of a message this user sent. */
    final List<TIMMessage> copies = new ArrayList<>();
    boolean read;
    int customInt;
    String customStr = "";

    public TIMMessage() {
        uniqueId = LocalImService.get().nextSequence();
        msgId = "msg-" + uniqueId;
        timestamp = System.currentTimeMillis() / 1000;
        elements = new ArrayList<>();
    }

    private TIMMessage(TIMMessage sent) {
        uniqueId = sent.uniqueId;
        msgId = sent.msgId;
        timestamp = sent.timestamp;
        sender = sent.sender;
        elements = sent.elements;
        offlinePushSettings = sent.offlinePushSettings;
        status = sent.status;
    }

    /** 0 on success, 1 when the element is null. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int index) {
        return index >= 0 && index < elements.size() ? elements.get(index) : null;
    }

    public long getElementCount() {
        return elements.size();
    }

    public Msg getMsg() {
        return msg;
    }

    /** The conversation the message was sent, received or imported in; null before that. */
    public TIMConversation getConversation() {
        return conversation;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    public TIMMessageStatus status() {
        return status;
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return timestamp;
    }

    public boolean isSelf() {
        return sender.isEmpty() || conversation == null || sender.equals(conversation.owner());
    }

    public String getSender() {
        return sender;
    }

    public TIMUserProfile getSenderProfile() {
        String identifier = sender;
        if (identifier.isEmpty()) {
            identifier = conversation != null ? conversation.owner() : TIMManager.getInstance().getLoginUser();
        }
        return LocalImService.get().profile(identifier);
    }

    /** The sender as a member of the group, null outside a group or after the sender left. */
    public TIMGroupMemberInfo getSenderGroupMemberProfile() {
        if (conversation == null || conversation.getType() != TIMConversationType.Group) {
            return null;
        }
        LocalImService.Group group = LocalImService.get().group(conversation.getPeer());
        return group == null ? null : group.member(sender.isEmpty() ? conversation.owner() : sender);
    }

    public TIMGroupReceiveMessageOpt getRecvFlag() {
        if (conversation == null || conversation.getType() != TIMConversationType.Group) {
            return TIMGroupReceiveMessageOpt.ReceiveAndNotify;
        }
        LocalImService.Group group = LocalImService.get().group(conversation.getPeer());
        return group == null ? TIMGroupReceiveMessageOpt.ReceiveAndNotify : group.receiveOption(conversation.owner());
    }

    public TIMMessageOfflinePushSettings getOfflinePushSettings() {
        return offlinePushSettings;
    }

    public void setOfflinePushSettings(TIMMessageOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    /** Deletes the message from local storage. */
    public boolean remove() {
        if (conversation == null) {
            return false;
        }
        boolean removed = LocalImService.remove(conversation, this);
        status = TIMMessageStatus.HasDeleted;
        return removed;
    }

    // ---- used by the stand-in's service (LocalImService)

    void prepareSend(TIMConversation conversation, String sender) {
        this.conversation = conversation;
        this.sender = sender;
        this.timestamp = System.currentTimeMillis() / 1000;
        this.status = TIMMessageStatus.Sending;
        for (TIMElem elem : elements) {
            elem.prepare(msgId);
        }
    }

    TIMMessage copyFor(TIMConversation receiverConversation) {
        TIMMessage copy = new TIMMessage(this);
        copy.conversation = receiverConversation;
        copy.status = TIMMessageStatus.SendSucc;
        copies.add(copy);
        return copy;
    }
}
