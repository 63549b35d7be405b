/*
 * Carries no data; posting an instance is the entire signal.
 */
package com.aldemex.weexframe.business.message.event;

/**
 * 未读消息数字
 */
public class UnReadMessageNumEvent {

    public UnReadMessageNumEvent() {
    }

}
