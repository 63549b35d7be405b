/*
 * Turns a raw TIMMessage into the display Message subclass chosen by the type of its first
 * element. It also offers two helpers for custom messages: testing whether an @-mention names the
 * signed-in user, and building a received-state copy of a red packet message. The factory holds no
 * state, and callers must treat a null result as an empty or unsupported message.
 */
package com.aldemex.weexframe.business.message;

import android.content.Context;

import com.bellelia.user.UserHelper;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.aldemex.weexframe.business.message.model.messages.ChatFileMessage;
import com.aldemex.weexframe.business.message.model.messages.CustomMessage;
import com.aldemex.weexframe.business.message.model.messages.GroupSystemMessage;
import com.aldemex.weexframe.business.message.model.messages.GroupTipMessage;
import com.aldemex.weexframe.business.message.model.messages.ImageMessage;
import com.aldemex.weexframe.business.message.model.messages.Message;
import com.aldemex.weexframe.business.message.model.messages.TextMessage;
import com.aldemex.weexframe.business.message.model.messages.UGCMessage;
import com.aldemex.weexframe.business.message.model.messages.VideoMessage;
import com.aldemex.weexframe.business.message.model.messages.VoiceMessage;

/**
 * 消息工厂：按 TIMMessage 第一个元素的类型包装成界面使用的消息
 */
public class MessageFactory {

    private MessageFactory() {
    }

    public static Message getMessage(TIMMessage message) {
        // Only image messages use the context, so here they receive a null context.
        return getMessage(null, message);
    }

    /**
     * 没有元素或第一个元素类型无法识别的消息返回 null
     */
    public static Message getMessage(Context context, TIMMessage message) {
        if (message == null || message.getElementCount() == 0 || message.getElement(0) == null) {
            return null;
        }
        // Only the first element decides the wrapper class; later elements have no effect on the
        // choice.
        switch (message.getElement(0).getType()) {
            case Text:
            // Emoji face elements share the text wrapper.
            case Face:
                return new TextMessage(message);
            case Image:
                return new ImageMessage(context, message);
            case Sound:
                return new VoiceMessage(message);
            case Video:
                return new VideoMessage(message);
            case UGC:
                return new UGCMessage(message);
            case File:
                return new ChatFileMessage(message);
            case Custom:
                return new CustomMessage(message);
            case GroupTips:
                return new GroupTipMessage(message);
            case GroupSystem:
                return new GroupSystemMessage(message);
            default:
                return null;
        }
    }

    /**
     * 是否为@了当前用户的消息
     */
    public static boolean haveAtMeMessage(CustomMessage message) {
        if (message == null || message.getType() != CustomMessage.Type.TYPE_AT_FRIEND) {
            return false;
        }
        String currentUserIdentityId = UserHelper.getUserIdentityId();
        // A missing current user id counts as not mentioned and is never passed to contains.
        return currentUserIdentityId != null && message.getAtMsgUsrId().contains(currentUserIdentityId);
    }

    /**
     * 领取成功后替换原红包消息的副本：内容和时间与原消息相同，标记为已领取，并保留已领取人的记录
     */
    public static CustomMessage copyRedPacketMessage(Message message) {
        // The cast assumes the caller passes a CustomMessage; any other Message fails here with
        // ClassCastException. The copy is rebuilt from the original's data with the red packet
        // type.
        CustomMessage copy = new CustomMessage(CustomMessage.Type.TYPE_RED_PACKET_MESSAGE, ((CustomMessage) message).getData());
        TIMMessageExt oldExt = new TIMMessageExt(message.getMessage());
        TIMMessageExt copyExt = new TIMMessageExt(copy.getMessage());
        // Carrying the original timestamp over keeps the copy's time equal to that of the message
        // it replaces.
        copyExt.setTimestamp(message.getMessage().timestamp());
        // customInt holds the red packet status and customStr the record of who has received it,
        // so both are set on the copy's extension.
        copyExt.setCustomInt(IMMessageUtil.RedPacketStatus.RECEIVED.getStatusCode());
        copyExt.setCustomStr(oldExt.getCustomStr());
        return copy;
    }
}
