package com.aldemex.weexframe.business.message;

import android.content.Context;

import com.bellelia.user.UserHelper;
import com.tencent.imsdk.TIMMessage;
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
        return getMessage(null, message);
    }

    /**
     * 没有元素或第一个元素类型无法识别的消息返回 null
     */
    public static Message getMessage(Context context, TIMMessage message) {
        if (message == null || message.getElementCount() == 0 || message.getElement(0) == null) {
            return null;
        }
        switch (message.getElement(0).getType()) {
            case Text:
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
        return currentUserIdentityId != null && message.getAtMsgUsrId().contains(currentUserIdentityId);
    }
}
