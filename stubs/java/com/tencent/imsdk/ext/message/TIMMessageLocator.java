// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;

/** Names one message (by conversation and id) without holding it, e.g. in a revoke notice. */
public class TIMMessageLocator {
    private final TIMConversationType conversationType;
    private final String conversationId;
    private final String msgId;
    private final long timestamp;

    TIMMessageLocator(TIMMessage msg) {
        conversationType = msg.getConversation() == null ? TIMConversationType.Invalid : msg.getConversation().getType();
        conversationId = msg.getConversation() == null ? "" : msg.getConversation().getPeer();
        msgId = msg.getMsgId();
        timestamp = msg.timestamp();
    }

    boolean names(TIMMessage msg) {
        return msgId.equals(msg.getMsgId()) && timestamp == msg.timestamp();
    }
}
