/*
 * Carries a conversation identify and a checked flag for pinning; unlike the do-not-disturb holder
 * it has no conversation type, and both fields remain settable.
 */
package com.aldemex.weexframe.business.contact.event;

/**
 * 会话置顶消息事件
 */

public class StickMessageEvent {
    private String identify;
    private boolean isChecked;

    public StickMessageEvent(String identify, boolean isChecked) {
        this.identify = identify;
        this.isChecked = isChecked;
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
