/*
 * Collects static helpers for IM messages, plus the constants used to show them and to track red
 * packets. transmitMessage copies a message with copyMessage, parks the copy in
 * TransmitMessageActivity's static field and opens that screen for a result. recoveryMessage turns
 * message elements back into editable text, rebuilding emoji spans. It can also remove the
 * @mentions named in custom elements, using getAtNames and removeAll. getVideoCachePath finds a
 * local video file for UGC and video messages, and playRing picks how a service card message's
 * sound is played.
 */
package com.aldemex.weexframe.business.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.bellelia.utils.FileUtil;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMVideoElem;
import com.tencent.imsdk.ext.ugc.TIMUGCElem;
import com.tencent.qcloud.ui.EmojiManager;
import com.aldemex.weexframe.base.WeexApplication;
import com.aldemex.weexframe.business.contact.view.activity.TransmitMessageActivity;
import com.aldemex.weexframe.business.message.model.messages.CustomMessage;
import com.aldemex.weexframe.business.message.model.messages.Message;
import com.aldemex.weexframe.business.message.model.messages.UGCMessage;
import com.aldemex.weexframe.business.message.model.messages.VideoMessage;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * IM 消息的公共方法：转发、复制、撤回后重新编辑，以及红包状态和显示用的常量
 */
public class IMMessageUtil {

    /**
     * 语音消息播放方式的存储key前缀，后接用户标识id；true 为扬声器，false 为听筒
     */
    public static final String VOICE_MESSAGE_PLAY_MODE = "VOICE_MESSAGE_PLAY_MODE_";

    /**
     * 消息文字的行间距(px)
     */
    public static final float LINE_SPACING_EXTRA = 4 * Resources.getSystem().getDisplayMetrics().density;

    /**
     * 聊天中显示的表情大小(px)
     */
    public static final int EMOJI_SHOW_SIZE = (int) (20 * Resources.getSystem().getDisplayMetrics().density);

    /**
     * 会话列表摘要中的表情大小(px)
     */
    public static final int EMOJI_SUMMARY_SIZE = (int) (16 * Resources.getSystem().getDisplayMetrics().density);

    /**
     * 红包金额输入只能是数字和小数点
     */
    public static final Pattern mPattern = Pattern.compile("([0-9]|\\.)*");

    /**
     * 红包类型，序号即发红包时的类型值：0 拼手气，1 普通
     */
    public enum RedPacketType {
        /**
         * The ordinal is the value sent, so the declaration order must stay LUCK then NORMAL.
         */
        LUCK,
        NORMAL,
    }

    /**
     * 红包消息在本地的领取状态，保存在消息的 customInt 中
     */
    public enum RedPacketStatus {
        /**
         * The codes are explicit, so reordering the constants does not change the values saved in
         * customInt.
         */
        UNRECEIVED(0),
        RECEIVED(1),
        OVER(2),
        EXPIRED(3);

        private final int statusCode;

        RedPacketStatus(int statusCode) {
            this.statusCode = statusCode;
        }

        public int getStatusCode() {
            return statusCode;
        }
    }

    /**
     * 服务端的红包状态
     */
    public enum RedPacketStatusService {
        VALID,
        FINISHED,
        EXPIRED,
        UNKNOWN;

        /**
         * Matches the enum name exactly and case-sensitively; null, "valid" or any unlisted string
         * gives UNKNOWN.
         */
        public static RedPacketStatusService getServiceRedPacketStatus(String status) {
            for (RedPacketStatusService value : values()) {
                if (value.name().equals(status)) {
                    return value;
                }
            }
            return UNKNOWN;
        }
    }

    private IMMessageUtil() {
    }

    /**
     * 转发消息：复制一份待发送的消息交给转发页面，结果回到 requestCode
     *
     * @param sendAnyOne  是否可以发给任何人，为 false 时只能发给 companyId 企业内的同事
     */
    public static void transmitMessage(Activity activity, boolean sendAnyOne, String companyId, String companyName,
                                       Message message, int requestCode) {
        // Null input returns without starting anything, so the caller gets no result for
        // requestCode.
        if (activity == null || message == null) {
            return;
        }
        // The forward sends a new TIMMessage, and the original message object is left unchanged
        // here.
        Message transmit = copyMessage(activity, message);
        // No copy means nothing is forwarded and no screen opens.
        if (transmit == null) {
            return;
        }
        // This must come before the start: the forward screen reads this field when it creates its
        // presenter and finishes if the field is null.
        TransmitMessageActivity.setTransmitMessage(transmit);
        Intent intent = new Intent(activity, TransmitMessageActivity.class);
        // These keys must match the ones TransmitMessageActivity reads.
        intent.putExtra("sendAnyOne", sendAnyOne);
        intent.putExtra("companyId", companyId);
        intent.putExtra("companyName", companyName);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 用原消息的元素组成一条新的待发送消息
     */
    public static Message copyMessage(Context context, Message message) {
        // Returns null both for a null message and for one that wraps no TIMMessage.
        if (message == null || message.getMessage() == null) {
            return null;
        }
        TIMMessage old = message.getMessage();
        TIMMessage copy = new TIMMessage();
        // Element objects are passed to addElement as they are, and none is cloned here; null
        // elements are skipped.
        for (int i = 0; i < old.getElementCount(); i++) {
            TIMElem elem = old.getElement(i);
            if (elem != null) {
                copy.addElement(elem);
            }
        }
        // MessageFactory builds the wrapper from the copied elements; transmitMessage treats a
        // null result as nothing to forward.
        return MessageFactory.getMessage(context, copy);
    }

    /**
     * 把消息元素还原成输入框中可编辑的文字，表情还原为表情图片
     *
     * @param withoutAt 为 true 时去掉其中@成员的文字
     * @return 没有可编辑内容时返回 null
     */
    public static SpannableStringBuilder recoveryMessage(List<TIMElem> elems, boolean withoutAt) {
        // Null or empty input gives null.
        if (elems == null || elems.isEmpty()) {
            return null;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        List<String> atNames = new ArrayList<>();
        // Text and emoji are appended in element order; other element types add nothing to the
        // text.
        for (TIMElem elem : elems) {
            if (elem == null) {
                continue;
            }
            switch (elem.getType()) {
                case Text:
                    builder.append(((TIMTextElem) elem).getText());
                    break;
                case Face:
                    // The face data is read as UTF-8 text, giving the emoji tag.
                    String tag = new String(((TIMFaceElem) elem).getData(), StandardCharsets.UTF_8);
                    int index = EmojiManager.getTagIndex(tag);
                    // A known tag stays in the text but is covered by an image span at
                    // EMOJI_SHOW_SIZE, while an unknown index keeps the tag as plain text. The
                    // bounds check keeps getImageSpan in range.
                    if (index >= 0 && index < EmojiManager.emojiSize) {
                        int start = builder.length();
                        builder.append(tag);
                        builder.setSpan(EmojiManager.getImageSpan(index, EMOJI_SHOW_SIZE), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        builder.append(tag);
                    }
                    break;
                case Custom:
                    // @消息的自定义元素只记录被@的成员，文字在其后的文本元素中
                    atNames.addAll(getAtNames((TIMCustomElem) elem));
                    break;
                default:
                    break;
            }
        }
        // For each name, the variant with a trailing space is removed first; for example, with
        // name Tom, "@Tom hi" becomes "hi". The bare "@Tom" pass then removes mentions at the end
        // of the text.
        if (withoutAt) {
            for (String name : atNames) {
                removeAll(builder, "@" + name + " ");
                removeAll(builder, "@" + name);
            }
        }
        // If nothing is left, for example a message that was only "@Tom " with withoutAt set, the
        // result is null rather than empty text.
        return builder.length() == 0 ? null : builder;
    }

    /**
     * Collects every non-empty value in customInfo, except the content key, as a mentioned name;
     * key order follows the JSONObject iterator.
     */
    private static List<String> getAtNames(TIMCustomElem elem) {
        List<String> names = new ArrayList<>();
        // No data gives an empty list, never null.
        if (elem.getData() == null) {
            return names;
        }
        try {
            // Parse errors are printed, and any names collected before the error are still
            // returned.
            JSONObject data = new JSONObject(new String(elem.getData(), StandardCharsets.UTF_8));
            JSONObject customInfo = data.optJSONObject("customInfo");
            if (customInfo == null) {
                return names;
            }
            Iterator<String> keys = customInfo.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns missing keys into empty strings and non-string values into their
                // text, so numbers or nested objects also count as names.
                if (!"content".equals(key) && !TextUtils.isEmpty(customInfo.optString(key))) {
                    names.add(customInfo.optString(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return names;
    }

    private static void removeAll(SpannableStringBuilder builder, String text) {
        // After each delete the search restarts from the beginning, so every occurrence goes,
        // including ones formed when a deletion joins the text around it. Spans on the remaining
        // text shift along with it.
        int index = builder.toString().indexOf(text);
        while (index >= 0) {
            builder.delete(index, index + text.length());
            index = builder.toString().indexOf(text);
        }
    }

    /**
     * 已在本地的视频文件路径：消息自带的视频文件，或已下载到相册目录的文件；没有时返回 ""
     */
    public static String getVideoCachePath(Context context, Message message) {
        // Returns an empty string, never null, when nothing is found.
        if (message == null || message.getMessage() == null || message.getMessage().getElementCount() == 0) {
            return "";
        }
        if (message instanceof UGCMessage) {
            // The first element is cast to the video element type that matches the message class.
            TIMUGCElem elem = (TIMUGCElem) message.getMessage().getElement(0);
            if (isFile(elem.getVideoPath())) {
                return elem.getVideoPath();
            }
            if (elem.getVideo() != null && !TextUtils.isEmpty(elem.getFileId())) {
                // The gallery name is video_ plus the file id plus the video type; for example,
                // file id abc with type mp4 gives video_abc.mp4 in the gallery path.
                String galleryFile = FileUtil.getGalleryPath("video_" + elem.getFileId() + "." + elem.getVideo().getType());
                if (isFile(galleryFile)) {
                    return galleryFile;
                }
            }
        } else if (message instanceof VideoMessage) {
            TIMVideoElem elem = (TIMVideoElem) message.getMessage().getElement(0);
            if (isFile(elem.getVideoPath())) {
                return elem.getVideoPath();
            }
        }
        return "";
    }

    private static boolean isFile(String path) {
        // Requires an existing regular file, so a directory or a missing path is rejected.
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /**
     * 服务卡片消息的提示音：有业务类型时按业务类型播放铃声，否则按提示音设置播放
     */
    public static void playRing(Context context, CustomMessage message) {
        // Only service card messages that wrap a TIMMessage ring; everything else returns
        // silently.
        if (message == null || message.getType() != CustomMessage.Type.TYPE_SERVICE_IM_CARD_MESSAGE
                || message.getMessage() == null) {
            return;
        }
        if (!TextUtils.isEmpty(message.getBusinessType())) {
            // A null context falls back to the application context.
            MediaSoundUtil.getInstance(context == null ? WeexApplication.getContext() : context).playSound(message.getBusinessType());
        } else if (!TextUtils.isEmpty(message.getPromptType())) {
            RingMessageHandler.handleRingMessage(message.getMessage().getMsgId(), message.getPromptType(),
                    message.getPromptToneName(), message.getPromptTone());
        }
    }
}
