/*
 * Builds the title and body text of an offline push notification from a Tencent IM conversation
 * and a wrapped chat message. For group chats the title comes from the locally cached group
 * profile. For one-to-one chats the title is the local user's name. The body is a localized type
 * label chosen by message class, and some types add a detail read from the message's JSON payload.
 * In group chats the body is prefixed with the local user's name and a colon. JSON or decoding
 * failures are printed and yield whatever text was built before the failure, so callers get an
 * empty or partial string rather than an exception.
 */
package com.aldemex.weexframe.business.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellelia.user.UserHelper;
import com.bellelia.utils.YCResourcesUtil;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.base.WeexApplication;
import com.aldemex.weexframe.business.message.model.conversations.ConversationTools;
import com.aldemex.weexframe.business.message.model.messages.ChatFileMessage;
import com.aldemex.weexframe.business.message.model.messages.CustomMessage;
import com.aldemex.weexframe.business.message.model.messages.ImageMessage;
import com.aldemex.weexframe.business.message.model.messages.Message;
import com.aldemex.weexframe.business.message.model.messages.TextMessage;
import com.aldemex.weexframe.business.message.model.messages.UGCMessage;
import com.aldemex.weexframe.business.message.model.messages.VideoMessage;
import com.aldemex.weexframe.business.message.model.messages.VoiceMessage;
import com.aldemex.weexframe.db.model.GroupProfileInfo;
import com.aldemex.weexframe.db.util.GroupUtil;

//离线 消息 帮助类
public class OfflineMessageHelper {

    //标题
    public static String createOfflineMessageTitle(TIMConversation conversation) {
        //如果是群组，则以群组名称为标题，否则以当前用户名称为标题
        if (conversation.getType() == TIMConversationType.Group) {
            // A group that has no cached profile, or whose profile has an empty name, gets an
            // empty title rather than its peer id.
            GroupProfileInfo query = GroupUtil.queryGroupProfileInfo(conversation.getPeer());
            if (query!=null && !TextUtils.isEmpty(query.getName())){
                return query.getName();
            }
            return "";
        } else if(conversation.getType() == TIMConversationType.C2C){
            // The C2C title is the local user's name, not the peer's.
            return UserHelper.getUserName(WeexApplication.getContext());
        }
        // Any other conversation type gets an empty title.
        return "";
    }

    //内容
    public static String createOfflineMessageDesc(Message message, TIMConversationType type) {
        // This stays empty for any message class not matched below, and an empty result also skips
        // the group prefix.
        String offlineMessageDesc = "";

        if (message instanceof CustomMessage) {
            offlineMessageDesc = createOfflineCustomMessageDesc((CustomMessage)message);
        } else if (message instanceof UGCMessage || message instanceof VideoMessage) {
            // Media messages pass an empty detail, so their body is the type label alone.
            offlineMessageDesc = joinOfflineMessage(YCResourcesUtil.getStringFromRes(R.string.im_msg_type_video), "");
        } else if (message instanceof TextMessage) {
            offlineMessageDesc = getTextOfflineMessageDesc((TextMessage)message);
        } else if (message instanceof ImageMessage) {
            offlineMessageDesc = joinOfflineMessage(YCResourcesUtil.getStringFromRes(R.string.im_msg_type_img), "");
        } else if (message instanceof VoiceMessage) {
            offlineMessageDesc = joinOfflineMessage(YCResourcesUtil.getStringFromRes(R.string.im_msg_type_voice), "");
        }else if (message instanceof ChatFileMessage) {
            offlineMessageDesc = joinOfflineMessage(YCResourcesUtil.getStringFromRes(R.string.im_msg_type_file), "");
        }
        // Skipping the prefix on an empty description means an unrecognized message never becomes
        // just "name:".
        if (!TextUtils.isEmpty(offlineMessageDesc) && type == TIMConversationType.Group) {
            String userName = UserHelper.getUserName(WeexApplication.getContext());
            return userName + ":" + offlineMessageDesc;
        }

        return offlineMessageDesc;
    }

    /**
     * Concatenates the elements in order: text elements as-is, face elements by their decoded
     * name, and custom elements by their customInfo.content value. Other element types add
     * nothing. For example, text "hi" followed by face "smile" gives "hismile".
     */
    private static String getTextOfflineMessageDesc(TextMessage message){
        StringBuilder sb = new StringBuilder();
        TIMMessage content = message.getMessage();
        for (int index = 0; index < content.getElementCount(); ++index) {
            TIMElem elem = content.getElement(index);
            TIMElemType elemType = elem.getType();
            switch (elemType) {
                case Text:
                    TIMTextElem textElem = (TIMTextElem) elem;
                    sb.append(textElem.getText());
                    break;
                case Face:
                    // 解析表情
                    TIMFaceElem faceElem = (TIMFaceElem) elem;
                    appendFaceTextMessage(sb, faceElem);
                    break;
                case Custom:
                    // 解析@消息
                    try {
                        // The element is looked up again by index; this is the same object as
                        // elem.
                        TIMCustomElem customElem = (TIMCustomElem) content.getElement(index);
                        // The payload is decoded as UTF-8 and expected to be JSON holding a
                        // customInfo object. If customInfo is missing, a NullPointerException is
                        // caught below, only this element is dropped, and later elements are still
                        // appended.
                        String chatBody = new String(customElem.getData(), ConversationTools.UTF_8);
                        JSONObject object = JSON.parseObject(chatBody);
                        String customInfo = object.getJSONObject("customInfo").getString("content");
                        sb.append(customInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * The face's raw data bytes are decoded as UTF-8 and appended with no separator.
     */
    private static void appendFaceTextMessage(StringBuilder sb, TIMFaceElem faceElem) {
        String emotionName = new String(faceElem.getData(), ConversationTools.UTF_8);
        sb.append(emotionName);
    }


    /**
     * Parses the custom message's JSON data and chooses a field according to the custom message
     * type. Empty data, JSON that parses to null, or an unhandled type all return "".
     */
    private static String createOfflineCustomMessageDesc(CustomMessage message) {
        String offlineMessage = "";
        String data = message.getData();
        if (TextUtils.isEmpty(data)) {
            return "";
        }

        try {
            JSONObject object = JSON.parseObject(data);
            if (object == null) {
                return "";
            }
            switch (message.getType()) {
                case TYPE_PERSONAL_BUSINESS_CARD_MESSAGE:
                    String aliasName = object.getString("aliasName");
                    // The label and alias are joined with no separator, so the body is the label
                    // immediately followed by the alias.
                    offlineMessage = joinOfflineMessage(YCResourcesUtil.getStringFromRes(R.string.im_msg_type_business_card), aliasName);
                    break;
                case TYPE_RED_PACKET_MESSAGE:
                    String blessing = object.getString("blessing");
                    offlineMessage = joinOfflineMessage(YCResourcesUtil.getStringFromRes(R.string.im_msg_type_red_package), blessing);
                    break;
                case TYPE_SHOP_INTERNAL_SHARE_MESSAGE:
                    String contentText = object.getString("contentText");
                    offlineMessage = joinOfflineMessage(YCResourcesUtil.getStringFromRes(R.string.im_msg_type_link), contentText);
                    break;

                // This payload is nested: customInfo is itself a JSON string, and its content
                // field becomes the whole body, with no type label.
                case TYPE_AT_FRIEND:
                    String customInfo = object.getString("customInfo");
                    if (TextUtils.isEmpty(customInfo)) {
                        return "";
                    }
                    object = JSON.parseObject(customInfo);
                    if (object == null) {
                        return "";
                    }
                    offlineMessage = object.getString("content");
                    break;

            }
        } catch (Exception e) {
            // On a parse failure, offlineMessage still holds "" unless a case had already assigned
            // it.
            e.printStackTrace();
        }
        return offlineMessage;
    }

    /**
     * Plain concatenation with no separator or trimming.
     */
    private static String joinOfflineMessage(String title, String desc) {
        return title + desc;
    }
}
