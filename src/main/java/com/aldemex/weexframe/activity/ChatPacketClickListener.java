/*
 * Captures the red-packet dialog's state when the listener is built and, on each click, passes all
 * thirteen stored values plus the clicked view to the static
 * ChatActivity._lambda$showPacketDialog$15, which does the work. The listener has no logic of its
 * own, and its fields are final, so every click forwards the same values.
 */
package com.aldemex.weexframe.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldemex.weexframe.business.message.IMMessageUtil;
import com.aldemex.weexframe.business.message.model.messages.Message;

// View.OnClickListener for a lambda in ChatActivity.showPacketDialog(...)
public final class ChatPacketClickListener implements View.OnClickListener {
    private final ChatActivity activity;
    private final String packetId;
    private final Message message;
    private final String sendName;
    private final String sendAvatar;
    private final String title;
    private final IMMessageUtil.RedPacketType type;
    private final String content;
    private final TextView textView;
    private final View contentView;
    private final ImageView imageView;
    private final RelativeLayout.LayoutParams params;
    private final View boxView;

    /**
     * Stores each argument unchanged, and the parameter order mirrors the target method so onClick
     * can forward the values positionally.
     */
    public ChatPacketClickListener(ChatActivity activity, String packetId, Message message, String sendName,
                                   String sendAvatar, String title, IMMessageUtil.RedPacketType type, String content,
                                   TextView textView, View contentView, ImageView imageView,
                                   RelativeLayout.LayoutParams params, View boxView) {
        this.activity = activity;
        this.packetId = packetId;
        this.message = message;
        this.sendName = sendName;
        this.sendAvatar = sendAvatar;
        this.title = title;
        this.type = type;
        this.content = content;
        this.textView = textView;
        this.contentView = contentView;
        this.imageView = imageView;
        this.params = params;
        this.boxView = boxView;
    }

    @Override
    public final void onClick(View view) {
        // Arguments go out in constructor order with the clicked view appended last; several
        // neighbours share a type (String, View), so reordering either side would compile and
        // silently swap values.
        ChatActivity._lambda$showPacketDialog$15(this.activity, this.packetId, this.message, this.sendName,
            this.sendAvatar, this.title, this.type, this.content, this.textView, this.contentView, this.imageView,
            this.params, this.boxView, view);
    }
}
