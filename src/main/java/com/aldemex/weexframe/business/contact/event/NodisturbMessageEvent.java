/*
 * Carries a conversation identify, a checked flag and the IM SDK conversation type for the
 * do-not-disturb checkbox; every field has a setter, so a holder can be changed after
 * construction.
 */
package com.aldemex.weexframe.business.contact.event;

import com.tencent.imsdk.TIMConversationType;

/**
 * 消息免打扰勾选事件
 */

public class NodisturbMessageEvent {
    private String identify;
    /**
     * True when the checkbox was ticked; the accessors follow the JavaBean boolean naming of
     * isChecked and setChecked.
     */
    private boolean isChecked;
    /**
     * Tells readers which kind of conversation the identify string refers to, using the SDK's
     * conversation type enum.
     */
    private TIMConversationType conversationType;

    public NodisturbMessageEvent(String identify, boolean isChecked,TIMConversationType conversationType) {
        this.identify = identify;
        this.isChecked = isChecked;
        this.conversationType = conversationType;
    }

    public TIMConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(TIMConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
