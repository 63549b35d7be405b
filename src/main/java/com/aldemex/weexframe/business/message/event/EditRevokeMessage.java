/*
 * Wraps one SpannableStringBuilder in a public field; newInstance only forwards to the
 * constructor, so both give the same result.
 */
package com.aldemex.weexframe.business.message.event;

import android.text.SpannableStringBuilder;

/**
 * 撤回修改消息后发往EventBus消息
 */
public class EditRevokeMessage {

    public SpannableStringBuilder message;

    public EditRevokeMessage(SpannableStringBuilder message) {
        this.message = message;
    }

    public static EditRevokeMessage newInstance(SpannableStringBuilder message) {
        return new EditRevokeMessage(message);
    }
}
