/*
 * Holds a single tag string, set in the constructor and only read through getTag.
 */
package com.aldemex.weexframe.business.message.event;

public class IMConversationEvent {
    private String tag;

    public IMConversationEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
