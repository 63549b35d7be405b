/*
 * Pairs the SDK's TIMMessageLocator for a revoked message with the id of its conversation. Both
 * are set once in the constructor and read only through getters.
 */
package com.aldemex.weexframe.business.message.event;

import com.tencent.imsdk.ext.message.TIMMessageLocator;

/**
 * 声明一个消息已撤回的事件
 */
public class WithdrawEvent {

    private TIMMessageLocator timMessageLocator;
    // 会话id
    private String sessionId;

    public WithdrawEvent(TIMMessageLocator timMessageLocator, String sessionId) {
        this.timMessageLocator = timMessageLocator;
        this.sessionId = sessionId;
    }

    public TIMMessageLocator getTimMessageLocator() {
        return timMessageLocator;
    }

    public String getSessionId() {
        return sessionId;
    }
}
