/*
 * Wraps one Tencent IM custom element as a chat message whose kind comes from the integer
 * userAction field of its JSON payload. The kinds cover typing and do-not-disturb signals, group
 * notices, friend and stranger tips, service images and cards, to-do cards, share links, business
 * cards and red packets. Received messages pass through the TIMMessage constructor, where parse
 * maps userAction to a Type and keeps the relevant JSON slice in data. The other constructors
 * build an outgoing element from a Type. showMessage, getSummary and getContentView then branch on
 * that Type and re-parse data with fastjson on every call, sharing the fields type, data,
 * currentUserIdentityId and mContext.
 */
package com.aldemex.weexframe.business.message.model.messages;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.app.hubert.ycguide.util.ScreenUtils;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.user.UserHelper;
import com.bellelia.utils.FileUtil;
import com.bellelia.utils.HtmlUtils;
import com.bellelia.utils.Utils;
import com.bellelia.utils.YCResourcesUtil;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.tencent.qcloud.ui.EmojiManager;
import com.aldemex.mcc.widget.model.MccWidgetModel;
import com.aldemex.mcc.widget.util.FastClickUtil;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.base.WeexApplication;
import com.aldemex.weexframe.business.contact.bean.FriendInfoNet;
import com.aldemex.weexframe.business.contact.bean.GroupMemberInfo;
import com.aldemex.weexframe.business.contact.event.PreviewChatImageEvent;
import com.aldemex.weexframe.business.contact.view.activity.ProfileActivityNew;
import com.aldemex.weexframe.business.message.IMMessageUtil;
import com.aldemex.weexframe.business.message.MessageFactory;
import com.aldemex.weexframe.business.message.adapter.ChatViewHolder;
import com.aldemex.weexframe.business.message.event.EditRevokeMessage;
import com.aldemex.weexframe.business.message.event.MessageEvent;
import com.aldemex.weexframe.business.message.event.RedPacketEvent;
import com.aldemex.weexframe.business.message.event.RedPacketTipEvent;
import com.aldemex.weexframe.business.message.event.StrangerAddFriendEvent;
import com.aldemex.weexframe.business.message.model.CustomUserActionBean;
import com.aldemex.weexframe.business.message.model.EnterpriseCertificationBean;
import com.aldemex.weexframe.business.message.view.activity.GroupOwnerConfirmationActivity;
import com.aldemex.weexframe.db.util.RingMessageUtil;
import com.aldemex.weexframe.db.model.GroupMemberProfileInfo;
import com.aldemex.weexframe.db.util.FriendInfoNetUtil;
import com.aldemex.weexframe.db.util.GroupUtil;
import com.aldemex.weexframe.util.ConversionUtil;
import com.aldemex.weexframe.util.RichTextUtils;
import com.aldemex.weexframe.util.ServiceAppUtil;
import com.aldemex.weexframe.util.ShareTargetUtil;
import com.aldemex.weexframe.util.TimeUtil;
import com.aldemex.weexframe.util.tencent.GlideUtils;
import com.aldemex.weexframe.util.tencent.TCUtil;

import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息，按 userAction 字段区分消息类型
 */

public class CustomMessage extends Message {

    /**
     * Integer codes carried in the userAction JSON field. parse maps each one to a Type value and
     * the constructors write them back out, so changing a number here stops it from matching
     * messages already sent with the old value.
     */
    private final int TYPE_MODIFY_BASE_INFO             = 13  ;//改群基本信息

    private final int TYPE_TYPING                       = 14  ;
    /**
     * Both NODISTURB and DISTURB use this one code. The actionParam string tells opening from
     * closing, and parse turns the closing variant into DISTURB.
     */
    private final int TYPE_NODISTURB                    = 17  ;
    private final int TYPE_CREATE_GORUP                 = 18  ;//发起群聊
    private final int TYPE_ADD_FRIEND_AGREE             = 19  ;//同意加好友
    private final int TYPE_AT_FRIEND                    = 20  ;//@消息
    private final int TYPE_DEL_GROUP_MEMBER             = 21  ;//群成员被踢
    private final int TYPE_MODIFY_APP_JOIN_OPTION       = 22  ;//修改AppJoinOption
    private final int TYPE_INVITATION_MEMBER_NEED_PERMISSION      = 23  ;//邀请群成员需要管理员审核
    private final int TYPE_INVITATION_MEMBER_SUCCESS    = 24  ;//群成员被邀请
    private final int TYPE_QUIT_GROUP                   = 25  ;//退群
    private final int TYPE_QR_CODE_IN_GROUP             = 26  ;//通过群二维码入群

    private final int TYPE_FEED_BACK_REPORT             = 27  ;//意见反馈反馈系统通知

    private final int TYPE_SERVICE_IM_IMG_MESSAGE       = 28  ;//系统推送img消息
    private final int TYPE_SERVICE_IM_CARD_MESSAGE      = 29  ;//系统推送card消息

    private final int TYPE_SEND_MESSAGE_STRANGER_TIP    = 30  ;//陌生人得提示

    private final int TYPE_TO_DO_TASK_MESSAGE           = 31  ;//待办消息

    private final int TYPE_GROUP_OWNER_TRANSFER_MESSAGE = 32  ;//转让群主

    private final int TYPE_SHOP_INTERNAL_SHARE_MESSAGE  = 33  ;//内购分享

    private final int TYPE_PERSONAL_BUSINESS_CARD_MESSAGE  = 34  ;//个人名片

    private final int TYPE_SEND_ADD_FRIEND_STRANGER_TIP = 35  ;//陌生人添加好友得提示

    private final int TYPE_PAYMAENT_NOTICE_CARD_MESSAGE = 36;//支付通知

    private final int TYPE_RED_PACKET_MESSAGE           = 37;//红包消息

    private final int TYPE_RED_PACKET_OPEN_TIP_MESSAGE  = 38;//领取红包提示消息

    /**
     * These two codes lie outside the 13 to 38 run used by the others, but parse still matches
     * them by exact value in its switch.
     */
    private final int TYPE_ENTERPRISE_CERTIFICATION     = 100 ;
    private final int TYPE_CLEAR_HISTORY_RECORD_MESSAGE = -13 ;

    /**
     * JSON key names used both when building outgoing payloads and when reading incoming ones.
     * KEY_INDOOR_NAV is not used as a key; getContentView compares it against the shareType value
     * of share messages.
     */
    private final static String KEY_CUSTOM_INFO             = "customInfo";
    private final static String KEY_OPUSERINFO              = "opUserInfo";
    private final static String KEY_GROUP_NAME              = "groupName";
    private final static String KEY_GROUP_ID                = "groupId";
    private final static String KEY_MESSAGE_CONTENT         = "messageContent";
    private final static String KEY_NICK_NAME               = "nickName";
    private final static String KEY_SERVICE_TYPE            = "serviceType";
    private final static String KEY_INDOOR_NAV              = "indoor_nav";
    private final static String KEY_CONTENT_TEXT            = "contentText";
    private final static String KEY_USER_ACTION             = "userAction";
    private final static String KEY_CHANGEUSERLIST          = "changeUserList";
    private final static String KEY_STRANGER_TIP            = "stranger_tip";
    private final static String KEY_CONTENT                 = "content";
    private final static String KEY_ALIAS_NAME              = "aliasName";
    private final static String KEY_IDENTITY_ID             = "identityId";
    private final static String KEY_SUB_TITLE               = "subTitle";
    private final static String KEY_TITLE                   = "title";
    private final static String KEY_ROUTE                   = "route";
    private static final String KEY_ACTION_PARAM = "actionParam";

    /**
     * The part of the payload that the summary and view code reads. It is the customInfo string
     * for most types and the whole JSON text for friend-agree, @, enterprise and feedback
     * messages. Stranger tips keep stranger_tip, service images keep messageContent, and typing
     * and do-not-disturb keep actionParam.
     */
    private String data;
    /**
     * Copied from the received element only. ext is decoded as UTF-8 and stays null when the
     * element carries no ext bytes. The builder constructors leave both null.
     */
    private String desc;
    private String ext;
    /**
     * parse sets this to INVALID before any branch runs. The constructor taking a Type and a
     * string sets it directly. The typing, do-not-disturb and group-creation builders never assign
     * it, so getType returns null for those objects.
     */
    private Type type;
    /**
     * Starts at 198, but the service-image branch of getContentView overwrites it with the
     * chat_image_min_width_height dimension before using it, and likewise turns radius into 8dp in
     * pixels.
     */
    private int MIN_WIDTH_HEIGHT = 198;
    private int radius = 8;
    /**
     * Captured once at construction. Every check of whether the current user is the operator,
     * opener, inviter or removed member compares against this snapshot, not against a fresh
     * lookup.
     */
    private String currentUserIdentityId;
    /**
     * Set only by showMessage. getContentView uses it for Glide loads, the banner ImageView and
     * the to-do row clicks, so content built before showMessage runs has no context.
     */
    private Context mContext;

    public Type getType() {
        return type;
    }
    public void setType(Type type){
        this.type=type;
    }

    /**
     * DISTURB and INVALID have no userAction code of their own. DISTURB comes from a
     * do-not-disturb message whose actionParam is the closing one. INVALID comes from a parse
     * failure, an unknown code or a typing-ended signal.
     */
    public enum Type {
        TYPING,
        INVALID,
        NODISTURB,
        DISTURB,
        TYPE_CREATE_GORUP,
        TYPE_ADD_FRIEND_AGREE,
        TYPE_AT_FRIEND,
        TYPE_MODIFY_BASE_INFO,
        TYPE_MODIFY_APP_JOIN_OPTION,
        TYPE_DEL_GROUP_MEMBER,
        TYPE_INVITATION_MEMBER_NEED_PERMISSION,
        TYPE_INVITATION_MEMBER_SUCCESS,
        TYPE_QUIT_GROUP,
        TYPE_QR_CODE_IN_GROUP,
        TYPE_ENTERPRISE_CERTIFICATION,
        TYPE_FEED_BACK_REPORT,
        TYPE_SERVICE_IM_IMG_MESSAGE,
        TYPE_SERVICE_IM_CARD_MESSAGE,
        TYPE_SEND_MESSAGE_STRANGER_TIP,
        TYPE_TO_DO_TASK_MESSAGE,
        TYPE_GROUP_OWNER_TRANSFER_MESSAGE,
        TYPE_CLEAR_HISTORY_RECORD_MESSAGE,
        TYPE_SHOP_INTERNAL_SHARE_MESSAGE,
        TYPE_PERSONAL_BUSINESS_CARD_MESSAGE,
        TYPE_SEND_ADD_FRIEND_STRANGER_TIP,
        TYPE_RED_PACKET_MESSAGE,
        TYPE_RED_PACKET_OPEN_TIP_MESSAGE,
    }

    /**
     * Assumes element 0 is a TIMCustomElem; any other element type makes the cast throw. message
     * is assigned before parse because the do-not-disturb branch of parse reads the sender through
     * getMessage().
     */
    public CustomMessage(TIMMessage message) {
        currentUserIdentityId = UserHelper.getUserIdentityId();
        this.message = message;
        TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
        parse(elem.getData());
        desc = elem.getDesc();
        if(elem.getExt() != null)
            ext = new String(elem.getExt(), StandardCharsets.UTF_8);
    }

    /**
     * Builds an outgoing group-creation notice. opUserInfo names the sender, userList holds the
     * other members' ids, and usersInfo maps each id to its id and nickName, which
     * getCreateGroupInvitationTip later reads. Any other Type, or a JSONException, produces an
     * element with empty data bytes. userList must be non-null for the creation case.
     */
    public CustomMessage(Type type, String groupId, String groupName, String groupType, List<GroupMemberInfo> userList) {
        currentUserIdentityId = UserHelper.getUserIdentityId();
        message = new TIMMessage();
        String customInfo = "";//自定义消息
        JSONObject obj = new JSONObject();
        try {
            switch (type) {
                case TYPE_CREATE_GORUP:
                    JSONObject customObj = new JSONObject();

                    JSONObject opUserInfo = new JSONObject();
                    opUserInfo.put("id", currentUserIdentityId);
                    opUserInfo.put("nickName", UserHelper.getUserName(WeexApplication.getContext()));

                    JSONArray users = new JSONArray();

                    JSONObject usersInfo = new JSONObject();
                    for (int ii = 0; ii < userList.size(); ii++) {
                        // The sender is left out only when the current id is known; with an empty
                        // id every member is kept. Example: members A, B and C with current user B
                        // give userList [A, C], and usersInfo gets only A and C.
                        if(!TextUtils.isEmpty(currentUserIdentityId) && currentUserIdentityId.equals(userList.get(ii).getUserId())) {
                            continue;
                        }
                        // The id is appended, so skipping the sender leaves no gap in the array.
                        users.put(userList.get(ii).getUserId());
                        JSONObject jsonInfo = new JSONObject();
                        jsonInfo.put("id", userList.get(ii).getUserId());
                        jsonInfo.put("nickName", userList.get(ii).getUserName());
                        usersInfo.put(userList.get(ii).getUserId(), jsonInfo);
                    }
                    customObj.put("opUserInfo", opUserInfo);
                    customObj.put("usersInfo", usersInfo);
                    customObj.put("userList", users);
                    customObj.put("groupId", groupId);
                    customObj.put("groupName", groupName);
                    customObj.put("groupType", groupType);

                    obj.put("customInfo", customObj);
                    // Written as an int so that the receiver's getInt in parse reads it back
                    // unchanged. The literal key text matches KEY_USER_ACTION.
                    obj.put("userAction", TYPE_CREATE_GORUP);
                    customInfo = obj.toString();
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {

        }
        TIMCustomElem elem = new TIMCustomElem();
        // getBytes without a charset uses the platform default, which is UTF-8 on Android, so it
        // matches the UTF-8 decoding in parse.
        elem.setData(customInfo.getBytes());
        message.addElement(elem);
    }

    /**
     * Builds typing and do-not-disturb signals. NODISTURB and DISTURB share one userAction code
     * and differ only in actionParam, which receivers map back in parse. Any other Type leaves the
     * data bytes empty. this.type and this.data stay unset.
     */
    public CustomMessage(Type type) {
        currentUserIdentityId = UserHelper.getUserIdentityId();
        message = new TIMMessage();
        String customInfo = "";//自定义消息
        JSONObject obj = new JSONObject();
        try {
            switch (type) {
                case TYPING:
                    obj.put("userAction", TYPE_TYPING);
                    obj.put(KEY_ACTION_PARAM, "EIMAMSG_InputStatus_Ing");
                    customInfo = obj.toString();
                    break;
                case NODISTURB:
                    obj.put("userAction", TYPE_NODISTURB);
                    obj.put(KEY_ACTION_PARAM, "EIMAMSG_SetNoDisturb_Open");
                    customInfo = obj.toString();
                    break;
                case DISTURB:
                    obj.put("userAction", TYPE_NODISTURB);
                    obj.put(KEY_ACTION_PARAM, "EIMAMSG_SetNoDisturb_Close");
                    customInfo = obj.toString();
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {

        }
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(customInfo.getBytes());
        message.addElement(elem);
    }

    /**
     * Builds stranger tips, business cards and red-packet messages from a ready string. The two
     * stranger tips store it under stranger_tip and the rest under customInfo. Unlike the other
     * builders it sets type and data, so the sender can render the message at once. A null str
     * makes put remove the key, so getString throws and the element goes out with empty data while
     * type is already set.
     */
    public CustomMessage(Type type, String str) {
        this.currentUserIdentityId = UserHelper.getUserIdentityId();
        this.message = new TIMMessage();
        String customInfo = ""; // 自定义消息
        JSONObject obj = new JSONObject();
        try {
            switch (type) {
                case TYPE_SEND_ADD_FRIEND_STRANGER_TIP:
                    this.type = Type.TYPE_SEND_ADD_FRIEND_STRANGER_TIP;
                    obj.put(KEY_USER_ACTION, TYPE_SEND_ADD_FRIEND_STRANGER_TIP);
                    obj.put(KEY_STRANGER_TIP, str);
                    customInfo = obj.toString();
                    // Reading the value back from obj gives the same string that was put, so data
                    // equals str whenever the put succeeded.
                    data = obj.getString(KEY_STRANGER_TIP);
                    break;
                case TYPE_SEND_MESSAGE_STRANGER_TIP:
                    this.type = Type.TYPE_SEND_MESSAGE_STRANGER_TIP;
                    obj.put(KEY_USER_ACTION, TYPE_SEND_MESSAGE_STRANGER_TIP);
                    obj.put(KEY_STRANGER_TIP, str);
                    customInfo = obj.toString();
                    data = obj.getString(KEY_STRANGER_TIP);
                    break;
                case TYPE_PERSONAL_BUSINESS_CARD_MESSAGE:
                    this.type = Type.TYPE_PERSONAL_BUSINESS_CARD_MESSAGE ;
                    obj.put(KEY_USER_ACTION, TYPE_PERSONAL_BUSINESS_CARD_MESSAGE);
                    obj.put(KEY_CUSTOM_INFO, str);
                    customInfo = obj.toString();
                    data = obj.getString(KEY_CUSTOM_INFO);
                    break;
                case TYPE_RED_PACKET_MESSAGE:
                    this.type = Type.TYPE_RED_PACKET_MESSAGE ;
                    obj.put(KEY_USER_ACTION, TYPE_RED_PACKET_MESSAGE);
                    obj.put(KEY_CUSTOM_INFO, str);
                    customInfo = obj.toString();
                    data = obj.getString(KEY_CUSTOM_INFO);
                    break;
                case TYPE_RED_PACKET_OPEN_TIP_MESSAGE:
                    this.type = Type.TYPE_RED_PACKET_OPEN_TIP_MESSAGE ;
                    obj.put(KEY_USER_ACTION, TYPE_RED_PACKET_OPEN_TIP_MESSAGE);
                    obj.put(KEY_CUSTOM_INFO, str);
                    customInfo = obj.toString();
                    data = obj.getString(KEY_CUSTOM_INFO);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(customInfo.getBytes());
        message.addElement(elem);
    }

    /**
     * Decodes the bytes as UTF-8 JSON and switches on userAction. Each branch sets type before it
     * reads its key. So a missing key throws JSONException after type is already chosen, leaving
     * data null. A missing or non-numeric userAction leaves INVALID, and null bytes raise a
     * NullPointerException that the catch also logs.
     */
    private void parse(byte[] bytes) {
        type = Type.INVALID;
        try {
            String str = new String(bytes, StandardCharsets.UTF_8);
            JSONObject data = new JSONObject(str);
            switch (data.getInt("userAction")) {
                case TYPE_TYPING:
                    type = Type.TYPING;
                    this.data = data.getString("actionParam");
                    // A typing-ended signal is downgraded to INVALID, so only the in-progress
                    // parameter yields TYPING.
                    if (this.data.equals("EIMAMSG_InputStatus_End")) {
                        type = Type.INVALID;
                    }
                    break;
                case TYPE_NODISTURB:
                    type = Type.NODISTURB;
                    this.data = data.getString("actionParam");
                    if(this.data.equals("EIMAMSG_SetNoDisturb_Open")){
                        // Parsing has a side effect here: the sender is added to or removed from
                        // the local do-not-disturb list. Any actionParam other than the two known
                        // ones keeps NODISTURB and changes nothing. A null sender profile throws
                        // NullPointerException, which the catch below logs, leaving type
                        // NODISTURB.
                        MessageEvent.getInstance().addNoDisturbToMine(getMessage().getSenderProfile().getIdentifier());
                    } else

                    if(this.data.equals("EIMAMSG_SetNoDisturb_Close")){
                        type = Type.DISTURB;
                        MessageEvent.getInstance().delNoDisturbToMine(getMessage().getSenderProfile().getIdentifier());
                    }

                    break;
                case TYPE_CREATE_GORUP:
                    type = Type.TYPE_CREATE_GORUP;
                    this.data =data.getString(KEY_CUSTOM_INFO);
                    break;
                case TYPE_ADD_FRIEND_AGREE:
                    type = Type.TYPE_ADD_FRIEND_AGREE;
                    // These types keep the whole JSON text, so later readers parse it and then go
                    // down into customInfo themselves.
                    this.data = data.toString();
                    break;
                case TYPE_AT_FRIEND:
                    type = Type.TYPE_AT_FRIEND;
                    this.data = data.toString();
                    break;
                case TYPE_MODIFY_BASE_INFO:
                    type = Type.TYPE_MODIFY_BASE_INFO;
                    this.data = data.getString(KEY_CUSTOM_INFO);
                    break;
                case TYPE_DEL_GROUP_MEMBER:
                    type = Type.TYPE_DEL_GROUP_MEMBER;
                    this.data = data.getString(KEY_CUSTOM_INFO);
                    break;
                case TYPE_MODIFY_APP_JOIN_OPTION:
                    type = Type.TYPE_MODIFY_APP_JOIN_OPTION;
                    this.data = data.getString(KEY_CUSTOM_INFO);
                    break;
                case TYPE_INVITATION_MEMBER_NEED_PERMISSION:
                    type = Type.TYPE_INVITATION_MEMBER_NEED_PERMISSION;
                    this.data = data.getString(KEY_CUSTOM_INFO);
                    break;
                case TYPE_INVITATION_MEMBER_SUCCESS:
                    type = Type.TYPE_INVITATION_MEMBER_SUCCESS;
                    this.data = data.getString(KEY_CUSTOM_INFO);
                    break;
                case TYPE_QUIT_GROUP:
                    type = Type.TYPE_QUIT_GROUP;
                    this.data = data.getString(KEY_CUSTOM_INFO);
                    break;
                case TYPE_QR_CODE_IN_GROUP:
                    type = Type.TYPE_QR_CODE_IN_GROUP;
                    this.data = data.getString(KEY_CUSTOM_INFO);
                    break;
                case TYPE_CLEAR_HISTORY_RECORD_MESSAGE:
                    type = Type.TYPE_CLEAR_HISTORY_RECORD_MESSAGE;
                    this.data = data.getString(KEY_CUSTOM_INFO);
                    break;
                case TYPE_ENTERPRISE_CERTIFICATION:
                    type = Type.TYPE_ENTERPRISE_CERTIFICATION;
                    this.data = data.toString();
                    break;
                case TYPE_FEED_BACK_REPORT:
                    type = Type.TYPE_FEED_BACK_REPORT;
                    this.data = data.toString();
                    break;
                case TYPE_SERVICE_IM_IMG_MESSAGE:
                    type = Type.TYPE_SERVICE_IM_IMG_MESSAGE;
                    // Service images keep the messageContent string. getContentView reads content,
                    // width and height from it, and save reads content.
                    this.data = data.getString(KEY_MESSAGE_CONTENT);
                    break;
                case TYPE_SERVICE_IM_CARD_MESSAGE:
                    type = Type.TYPE_SERVICE_IM_CARD_MESSAGE;
                    this.data = data.getString(KEY_CUSTOM_INFO);
                    break;
                case TYPE_SEND_MESSAGE_STRANGER_TIP:
                    type = Type.TYPE_SEND_MESSAGE_STRANGER_TIP;
                    this.data = data.getString(KEY_STRANGER_TIP);
                    break;
                case TYPE_SEND_ADD_FRIEND_STRANGER_TIP:
                    type = Type.TYPE_SEND_ADD_FRIEND_STRANGER_TIP;
                    this.data = data.getString(KEY_STRANGER_TIP);
                    break;
                case TYPE_TO_DO_TASK_MESSAGE:
                    type = Type.TYPE_TO_DO_TASK_MESSAGE;
                    this.data = data.getString(KEY_CUSTOM_INFO);
                    break;
                case TYPE_GROUP_OWNER_TRANSFER_MESSAGE:
                    type = Type.TYPE_GROUP_OWNER_TRANSFER_MESSAGE;
                    this.data = data.getString(KEY_CUSTOM_INFO);
                    break;
                case TYPE_SHOP_INTERNAL_SHARE_MESSAGE:
                    type = Type.TYPE_SHOP_INTERNAL_SHARE_MESSAGE;
                    this.data = data.getString(KEY_CUSTOM_INFO);
                    break;
                case TYPE_PERSONAL_BUSINESS_CARD_MESSAGE:
                    type = Type.TYPE_PERSONAL_BUSINESS_CARD_MESSAGE ;
                    this.data = data.getString(KEY_CUSTOM_INFO);
                    break;
                case TYPE_RED_PACKET_MESSAGE:
                    type = Type.TYPE_RED_PACKET_MESSAGE ;
                    this.data = data.getString(KEY_CUSTOM_INFO);
                    break;
                case TYPE_RED_PACKET_OPEN_TIP_MESSAGE:
                    type = Type.TYPE_RED_PACKET_OPEN_TIP_MESSAGE ;
                    this.data = data.getString(KEY_CUSTOM_INFO);
                    break;
                default:
                    break;
            }
        } catch (JSONException | NullPointerException e) {
            Logger.t("Message").e("parse json error");
        }
    }

    /**
     * Renders this message into the holder's bubble. It returns null when there is no bubble or
     * the message is revoked. Notice types hide both chat panels and put getSummary text in the
     * centred systemMessage view. Content types add getContentView to the bubble, some with a
     * send-status indicator and a click handler. Types with no branch, such as TYPING or INVALID,
     * return the bubble cleared and empty.
     */
    @Override
    public View showMessage(ChatViewHolder holder, Context mContext) {
        ViewGroup parent = getBubbleView(holder);
        if (parent == null) {
            return null;
        }
        // clearView runs before the revoke check, so a recycled holder drops the previous
        // message's views even when this message turns out to be revoked.
        clearView(parent);
        if (checkRevoke(holder)) {
            return null;
        }

        // Stored before any branch because getContentView and the click lambdas below read
        // mContext.
        this.mContext = mContext;
        // Every branch compares with equals on getType(), so type must be non-null here. The
        // TIMMessage constructor always sets it; the typing, do-not-disturb and group-creation
        // builders do not.
        if (getType().equals(Type.TYPE_CREATE_GORUP)) {
            // 发起群聊或者添加群聊成员
            holder.leftPanel.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.GONE);
            holder.systemMessage.setVisibility(View.VISIBLE);
            holder.systemMessage.setText(getSummary());
        } else if (getType().equals(Type.TYPE_ADD_FRIEND_AGREE)) {
            // 添加好友
            if (!message.isSelf()) {
                // A received friend-agree notice shows as a normal bubble with status. The current
                // user's own copy takes the else path and shows as a centred notice instead.
                parent.addView(getContentView());
                showStatus(holder);
            } else {
                holder.leftPanel.setVisibility(View.GONE);
                holder.rightPanel.setVisibility(View.GONE);
                holder.systemMessage.setVisibility(View.VISIBLE);
                holder.systemMessage.setText(getSummary());
            }
        } else if (getType().equals(Type.TYPE_AT_FRIEND)) {
            parent.addView(getContentView());
            showStatus(holder);
        } else if (getType().equals(Type.TYPE_MODIFY_BASE_INFO)) {
            // 群名修改
            holder.leftPanel.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.GONE);
            holder.systemMessage.setVisibility(View.VISIBLE);
            holder.systemMessage.setText(getSummary());
            holder.systemMessage.setFocusable(false);
        } else if (getType().equals(Type.TYPE_MODIFY_APP_JOIN_OPTION)) {
            // 设置入群方式
            holder.leftPanel.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.GONE);
            holder.systemMessage.setVisibility(View.VISIBLE);
            holder.systemMessage.setText(getSummary());
        } else if (getType().equals(Type.TYPE_DEL_GROUP_MEMBER)) {
            // 移除群成员
            holder.leftPanel.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.GONE);
            holder.systemMessage.setVisibility(View.VISIBLE);
            holder.systemMessage.setText(getSummary());
        } else if (getType().equals(Type.TYPE_INVITATION_MEMBER_NEED_PERMISSION)) {
            //邀请群成员时候需要管理员审核
            holder.leftPanel.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.GONE);
            holder.systemMessage.setVisibility(View.VISIBLE);
            holder.systemMessage.setText(getSummary());
            // Must run after setText, because it reads the summary back from systemMessage and
            // extends it with the confirm link.
            invitationMemberNeedPermission(holder);
        } else if (getType().equals(Type.TYPE_INVITATION_MEMBER_SUCCESS)) {
            //成员被邀请成功
            holder.leftPanel.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.GONE);
            holder.systemMessage.setVisibility(View.VISIBLE);
            holder.systemMessage.setText(getSummary());
        } else if (getType().equals(Type.TYPE_GROUP_OWNER_TRANSFER_MESSAGE)) {
            //群主转让
            holder.leftPanel.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.GONE);
            holder.systemMessage.setVisibility(View.VISIBLE);
            holder.systemMessage.setText(getSummary());
        } else if (getType().equals(Type.TYPE_QUIT_GROUP)) {
            //退群
            holder.leftPanel.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.GONE);
            holder.systemMessage.setVisibility(View.VISIBLE);
            holder.systemMessage.setText(getSummary());
        } else if (getType().equals(Type.TYPE_QR_CODE_IN_GROUP)) {
            //二维码入群
            holder.leftPanel.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.GONE);
            holder.systemMessage.setVisibility(View.VISIBLE);
            holder.systemMessage.setText(getSummary());
        } else if (getType().equals(Type.TYPE_ENTERPRISE_CERTIFICATION)) {
            //企业认证
            holder.leftPanel.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.GONE);
            holder.systemMessage.setVisibility(View.VISIBLE);
            holder.systemMessage.setText(getSummary());
        } else if (getType().equals(Type.TYPE_FEED_BACK_REPORT)) {
            //意见反馈反馈系统通知
            holder.leftPanel.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.GONE);
            holder.systemMessage.setVisibility(View.VISIBLE);
            holder.systemMessage.setText(getSummary());
        } else if (getType().equals(Type.TYPE_SERVICE_IM_IMG_MESSAGE)) {
            //图片
            parent.addView(getContentView());
            showStatus(holder);
            // Only the message id is posted, so an EventBus subscriber can open the image preview
            // for this message.
            parent.setOnClickListener(v -> {
                EventBus.getDefault().post(new PreviewChatImageEvent(message.getMsgId()));
            });
        } else if (getType().equals(Type.TYPE_SERVICE_IM_CARD_MESSAGE)) {
            //卡片
            parent.addView(getContentView());
            parent.setOnClickListener(v->{
                if (!TextUtils.isEmpty(getBusinessType())){
                    // A card that carries a businessType is deleted from the local ring-message
                    // store, keyed by sender and message id, before the route is followed.
                    RingMessageUtil.delDataBySessionIdAndMessageId(message.getSender(),message.getMsgId());
                }
                // The route field is itself a JSON string whose value key holds the path. An empty
                // route or an empty path leaves the tap doing nothing.
                com.alibaba.fastjson.JSONObject dataJson = com.alibaba.fastjson.JSONObject.parseObject(data);
                String routeString = dataJson.getString(KEY_ROUTE);
                if (TextUtils.isEmpty(routeString)) {
                    return;
                }
                com.alibaba.fastjson.JSONObject routeJson = com.alibaba.fastjson.JSONObject.parseObject(routeString);
                String routePath    = routeJson.getString("value");
                if (TextUtils.isEmpty(routePath)) {
                    return;
                }
                // The two trailing arguments are passed as empty strings; only the path chosen
                // from the card varies.
                ServiceAppUtil.openRouteServiceDetailPage(mContext, routePath ,"" ,"");
            });
        }else if (getType().equals(Type.TYPE_SEND_MESSAGE_STRANGER_TIP)) {
            //陌生人得消息提示
            holder.leftPanel.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.GONE);
            holder.systemMessage.setVisibility(View.VISIBLE);
            holder.systemMessage.setText(getSummary());
        }else if (getType().equals(Type.TYPE_SEND_ADD_FRIEND_STRANGER_TIP)) {
            //陌生人添加好友成功得提示
            holder.leftPanel.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.GONE);
            holder.systemMessage.setVisibility(View.VISIBLE);
            holder.systemMessage.setText(getSummary());
            strangersAddFriendsInvitationsTip(holder);
        }  else if (getType().equals(Type.TYPE_TO_DO_TASK_MESSAGE)) {
            parent.addView(getContentView());
        }  else if (getType().equals(Type.TYPE_SHOP_INTERNAL_SHARE_MESSAGE)) {
            parent.addView(getContentView());
            showStatus(holder);
            // The share target needs both linkUrl and shareType. Any exception from a malformed
            // payload is caught and printed, so a bad share message cannot crash the tap.
            parent.setOnClickListener(view -> {
                try {
                    com.alibaba.fastjson.JSONObject dataJson    = com.alibaba.fastjson.JSONObject.parseObject(data);
                    String                          linkUrl     = dataJson.getString("linkUrl");
                    String                          shareType   = dataJson.getString("shareType");
                    if (TextUtils.isEmpty(shareType) || TextUtils.isEmpty(linkUrl)) { return; }
                    ShareTargetUtil.gotoShareTarget(mContext, shareType, linkUrl);
                } catch (Exception e) { e.printStackTrace(); }
            });
        }  else if (getType().equals(Type.TYPE_PERSONAL_BUSINESS_CARD_MESSAGE)) {
            parent.addView(getContentView());
            showStatus(holder);
            parent.setOnClickListener(view -> {
                try {
                    com.alibaba.fastjson.JSONObject dataJson    = com.alibaba.fastjson.JSONObject.parseObject(data);
                    // The key read here is identifyId, spelled differently from the identityId
                    // used by KEY_IDENTITY_ID, so the payload must use this spelling.
                    String                          identityId  = dataJson.getString("identifyId");
                    if (TextUtils.isEmpty(identityId)) { return; }
                    ProfileActivityNew.navToProfile(mContext,identityId);
                } catch (Exception e) { e.printStackTrace(); }
            });
        } else if (getType().equals(Type.TYPE_RED_PACKET_MESSAGE)) {
            // 内容过宽时限制红包消息宽度
            View childView = getContentView();

            // Measures with UNSPECIFIED specs to learn the view's natural width before it is
            // attached. Example: a 1080px screen gives itemWidth 756. A child measuring 800px is
            // narrowed to 756 minus 16dp, which is 708px at density 3. A 600px child keeps
            // WRAP_CONTENT.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
            // measure
            childView.measure(widthMeasureSpec,heightMeasureSpec);
            int childMeasuredWidth = childView.getMeasuredWidth();
            int screenWidth = ConversionUtil.getScreenWidth(WeexApplication.getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A screen width of zero or less skips the cap entirely, so the packet view keeps its
            // wrap-content width.
            if (screenWidth > 0) {
                int itemWidth = screenWidth * 7 / 10;
                if (childMeasuredWidth > itemWidth) {
                    layoutParams.width = itemWidth - ConversionUtil.dp2px(WeexApplication.getContext() , 16);
                }
            }
            parent.addView(childView , layoutParams);
            showStatus(holder);
            parent.setOnClickListener(view -> {
                // FastClickUtil throttles repeated taps, so one quick burst of taps posts at most
                // one RedPacketEvent.
                if (FastClickUtil.isFastClick()) { return; }
                try {
                    // The event carries the conversation peer and this message itself. Any
                    // exception, for example from a null conversation, is caught and printed.
                    EventBus.getDefault().post(new RedPacketEvent("点击红包",getMessage().getConversation().getPeer(),CustomMessage.this));
                } catch (Exception e) { e.printStackTrace(); }
            });
        }else if (getType().equals(Type.TYPE_RED_PACKET_OPEN_TIP_MESSAGE)) {
            parent.addView(getContentView());
        }
        return parent;
    }

    /**
     * Returns the one-line text used for notices and the chat list. A revoke summary from the base
     * class takes priority; after it each type formats its own tip from data. TYPING, NODISTURB,
     * DISTURB and INVALID have no branch and return null.
     */
    @Override
    public CharSequence getSummary() {
        String revokeSummary = super.getRevokeSummary();
        if (revokeSummary != null) {
            return revokeSummary;
        }
        if (getType().equals(Type.TYPE_CREATE_GORUP)) {
            // 发起群聊或者添加群聊成员

            String groupInvitationTip = getCreateGroupInvitationTip(data);
            return groupInvitationTip;
        } else if (getType().equals(Type.TYPE_ADD_FRIEND_AGREE)) {
            // The whole JSON is passed because this type keeps the full payload in data, not just
            // customInfo.
            return getOperatingFriendTip(data);
        } else if (getType().equals(Type.TYPE_AT_FRIEND)) {
            return getAtFriendMsgSummary();
        } else if (getType().equals(Type.TYPE_MODIFY_BASE_INFO)) {
            // 修改群名
            String baseTip = getModifyGroupBaseTip(data);
            return baseTip;
        } else if (getType().equals(Type.TYPE_MODIFY_APP_JOIN_OPTION)) {
            //设置加入群方式
            String joinOptionTip = getModifyApplyJoinOption(data);
            return joinOptionTip;
        } else if (getType().equals(Type.TYPE_DEL_GROUP_MEMBER)) {
            // 踢出群成员
            String removeMemberTip = getRemoveMemberTip(data);
            return removeMemberTip;
        } else if (getType().equals(Type.TYPE_INVITATION_MEMBER_NEED_PERMISSION)) {
            //邀请群成员需管理员审核
            String memberNeedPermissionTip = getInvitationMemberNeedPermissionTip(data);
            return memberNeedPermissionTip;
        } else if (getType().equals(Type.TYPE_INVITATION_MEMBER_SUCCESS)) {
            //成员被邀请成功
            String memberSuccessTip = getInvitationMemberSuccessTip(data);
            return memberSuccessTip;
        } else if (getType().equals(Type.TYPE_GROUP_OWNER_TRANSFER_MESSAGE)) {
            //转让群主
            String transferGroupTip = getTransferGroupTip(data);
            return transferGroupTip;
        } else if (getType().equals(Type.TYPE_QUIT_GROUP)) {
            //退群
            String transferGroupTip = getQuitGroupTip(data);
            return transferGroupTip;
        } else if (getType().equals(Type.TYPE_QR_CODE_IN_GROUP)) {
            //二维码入群
            String qrCodeInGroupTip = getQRCodeInGroupTip(data);
            return qrCodeInGroupTip;
        } else if (getType().equals(Type.TYPE_ENTERPRISE_CERTIFICATION)) {
            //企业认证
            String tip = getEnterpriseCertificationTip(data);
            return tip;
        } else if (getType().equals(Type.TYPE_FEED_BACK_REPORT)) {
            //意见反馈反馈系统通知
            String tip = getFeedBackOrReportTip(data);
            return tip;
        }else if(getType().equals(Type.TYPE_SERVICE_IM_IMG_MESSAGE)){
            //系统推送img消息
            return getStringFromRes(R.string.im_summary_img);
        }else if(getType().equals(Type.TYPE_SERVICE_IM_CARD_MESSAGE)){
            //系统推送card消息
            String tip = getSystemCardTip(data);
            return tip;
        }else if(getType().equals(Type.TYPE_SEND_MESSAGE_STRANGER_TIP)){
            // 陌生人消息提示
            return data;
        }else if(getType().equals(Type.TYPE_SEND_ADD_FRIEND_STRANGER_TIP)){
            // 陌生人添加好友提示
            if(TextUtils.isEmpty(data))
               return getStringFromRes(R.string.im_summary_error);
            // The stranger tip stored in data is itself JSON with a tip key. An empty data string
            // or a parse failure falls back to the im_summary_error resource.
            try{
                com.alibaba.fastjson.JSONObject dataJson = com.alibaba.fastjson.JSONObject.parseObject(data);
                String tip = dataJson.getString("tip");
                if(TextUtils.isEmpty(tip)){
                    return "null";
                }else{
                    return tip;
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
            return getStringFromRes(R.string.im_summary_error);
        } else if (getType().equals(Type.TYPE_TO_DO_TASK_MESSAGE)) {
            if(TextUtils.isEmpty(data))
                return getStringFromRes(R.string.im_summary_error);
            com.alibaba.fastjson.JSONObject dataJson = com.alibaba.fastjson.JSONObject.parseObject(data);
            // A missing title gives an empty summary rather than the error resource.
            return TextUtils.isEmpty(dataJson.getString(KEY_TITLE)) ? "" : dataJson.getString(KEY_TITLE);
        }  else if (getType().equals(Type.TYPE_SHOP_INTERNAL_SHARE_MESSAGE)) {
            if(TextUtils.isEmpty(data)) { return getStringFromRes(R.string.im_summary_error); }
            com.alibaba.fastjson.JSONObject dataJson    = com.alibaba.fastjson.JSONObject.parseObject(data);
            String contentText                          = dataJson.getString("contentText");
            return String.format(getStringFromRes(R.string.im_summary_link),contentText);
        }  else if (getType().equals(Type.TYPE_PERSONAL_BUSINESS_CARD_MESSAGE)) {
            if(TextUtils.isEmpty(data)) { return getStringFromRes(R.string.im_summary_error); }
            com.alibaba.fastjson.JSONObject dataJson    = com.alibaba.fastjson.JSONObject.parseObject(data);
            String aliasName                            = dataJson.getString("aliasName");
            return String.format(getStringFromRes(R.string.im_summary_visiting_card),aliasName);
        }  else if (getType().equals(Type.TYPE_RED_PACKET_MESSAGE)) {
            if(TextUtils.isEmpty(data)) { return getStringFromRes(R.string.im_summary_error); }
            com.alibaba.fastjson.JSONObject dataJson    = com.alibaba.fastjson.JSONObject.parseObject(data);
            String blessing                             = dataJson.getString("blessing");
            // A missing or empty blessing is replaced by the str_default_blessing resource before
            // formatting.
            return String.format(getStringFromRes(R.string.im_summary_red_package),TextUtils.isEmpty(blessing) ? getStringFromRes(R.string.str_default_blessing) : blessing);
        }  else if (getType().equals(Type.TYPE_RED_PACKET_OPEN_TIP_MESSAGE)) {
            if(TextUtils.isEmpty(data)) { return getStringFromRes(R.string.im_summary_error); }
            com.alibaba.fastjson.JSONObject dataJson    = com.alibaba.fastjson.JSONObject.parseObject(data);
            String openPacketUserNickName               = dataJson.getString("openPacketUserNickName"); //领取红包的人的昵称
            String openPacketUserIdentifyId             = dataJson.getString("openPacketUserIdentifyId"); //领取红包的人的ID
            String sendPacketUserIdentifyId             = dataJson.getString("sendPacketUserIdentifyId");
            String sendPacketUserNickName               = dataJson.getString("sendPacketUserNickName");
            String isLastPacket                         = dataJson.getString("isLastPacket");

            String text = null ;
            // Self-references become pronoun resources. The opener becomes im_your when the opener
            // is the current user. The sender becomes im_own when the current user both sent and
            // opened the packet, or im_your when the current user only sent it. Other empty names
            // become empty strings so the template never receives null.
            if (!TextUtils.isEmpty(currentUserIdentityId) && currentUserIdentityId.equals(openPacketUserIdentifyId)) {
                openPacketUserNickName = getStringFromRes(R.string.im_your);
            } else if (TextUtils.isEmpty(openPacketUserNickName)) {
                openPacketUserNickName = "";
            }

            if (!TextUtils.isEmpty(currentUserIdentityId) && currentUserIdentityId.equals(sendPacketUserIdentifyId)) {
                if (sendPacketUserIdentifyId.equals(openPacketUserIdentifyId)) {
                    sendPacketUserNickName = getStringFromRes(R.string.im_own);
                } else {
                    sendPacketUserNickName = getStringFromRes(R.string.im_your);
                }
            } else if (TextUtils.isEmpty(sendPacketUserNickName)) {
                sendPacketUserNickName = "";
            }

            text = String.format(getStringFromRes(R.string.str_open_packet_name), openPacketUserNickName , sendPacketUserNickName);
            // In group chats the isLastPacket flag "1" switches to a three-argument template that
            // names the sender twice. Single chats always keep the two-argument text.
            if (message.getConversation().getType() == TIMConversationType.Group && "1".equals(isLastPacket)) {
                text = String.format(getStringFromRes(R.string.str_group_red_packet_last_tip), openPacketUserNickName , sendPacketUserNickName , sendPacketUserNickName);
            }
            return text;
        }
        return null;
    }

    public String getData() {
        return data;
    }

    public String getExt() {
        return ext;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    /**
     * Reads opUserInfo.id from the customInfo slice kept for group creation. A missing opUserInfo
     * makes the chained lookup throw, which is why getGroupOwnerAccount calls this inside a try.
     */
    public String createGroupOpUserId() {
        com.alibaba.fastjson.JSONObject dataJson        = com.alibaba.fastjson.JSONObject.parseObject(data);
        com.alibaba.fastjson.JSONObject opUserInfo      = com.alibaba.fastjson.JSONObject.parseObject(dataJson.getString(KEY_OPUSERINFO));
        return opUserInfo.getString("id");
    }

    /**
     * Joins the message's Face and Text elements in order and skips the custom element and any
     * other kind. A face tag that EmojiManager knows becomes its emoji span; an index outside the
     * emoji range leaves the raw tag text.
     */
    private SpannableStringBuilder getAtFriendMsgSummary() {
        SpannableStringBuilder msgSummary = new SpannableStringBuilder();
        for (int index = 0; index < message.getElementCount(); ++index) {

            if (message.getElement(index).getType() == TIMElemType.Face) {
                TIMFaceElem faceElem = (TIMFaceElem) message.getElement(index);
                String customFaceData = new String(faceElem.getData(), StandardCharsets.UTF_8);
                int customFaceIndex = EmojiManager.getTagIndex(customFaceData);
                if (customFaceIndex >= 0 && customFaceIndex < EmojiManager.emojiSize) {
                    msgSummary.append(EmojiManager.transformSpannableString(customFaceIndex));
                } else {
                    msgSummary.append(customFaceData);
                }

            } else if (message.getElement(index).getType() == TIMElemType.Text) {
                TIMTextElem textElem = (TIMTextElem) message.getElement(index);
                msgSummary.append(textElem.getText());
            }
        }
        return msgSummary;
    }

    /**
     * Expects the whole payload, with customInfo holding opUserId, opUserInfo and changeUserInfo.
     * When the current user is the operator the tip names the other party's nickName; otherwise a
     * fixed continue-chat text is used. A missing customInfo or a JSONException returns an empty
     * string.
     */
    private String getOperatingFriendTip(String data) {
        try {
            JSONObject dataJson = new JSONObject(data);
            JSONObject customInfo = dataJson.optJSONObject(KEY_CUSTOM_INFO);
            if(customInfo == null) {
                return "";
            }
            StringBuilder tip = new StringBuilder();
            String opUserId = customInfo.getString("opUserId");
            JSONObject opUserInfo = customInfo.optJSONObject(KEY_OPUSERINFO);
            String opUserAliasName = opUserInfo.getString(KEY_NICK_NAME);
            JSONObject changeUserInfo = customInfo.optJSONObject("changeUserInfo");
            String changeUserAliasName = changeUserInfo.getString(KEY_NICK_NAME);
            if (currentUserIdentityId != null && currentUserIdentityId.equals(opUserId)) {
                tip.append(String.format(getStringFromRes(R.string.im_add_other_friend), changeUserAliasName));
            } else {
                tip.append(getStringFromRes(R.string.im_add_friend_done_continue_chat));
            }

            return tip.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds the invitation tip from the userList and usersInfo written by the group-creation
     * builder. Invitees other than the current user are HTML-decoded and joined with the
     * enumeration comma, and hasCurrentUser records whether the current user was invited. Example:
     * current user C, operator A, userList [B, C] give the name list B and hasCurrentUser true, so
     * the own-and-other template is used with A's name.
     */
    private String getCreateGroupInvitationTip(String data) {
        try {
            JSONObject dataJson                     = new JSONObject(data);
            JSONObject opUserInfo                   = dataJson.optJSONObject(KEY_OPUSERINFO);
            if(opUserInfo == null) {
                return "";
            }
            String createGroupOpUserId              = opUserInfo.getString("id");
            JSONArray users                         = dataJson.optJSONArray("userList");
            JSONObject usersInfo                    = dataJson.optJSONObject("usersInfo");
            StringBuilder userNickNames = new StringBuilder();
            boolean hasCurrentUser                  = false;
            // Both userList and usersInfo must be present, because optJSONArray and optJSONObject
            // return null for absent keys and the loop dereferences them directly.
            // currentUserIdentityId must also be non-null for the equals call.
            for (int index = 0, usersLength = users.length(); index < usersLength; index++) {
                JSONObject userInfo = usersInfo.optJSONObject(users.getString(index));
                if (currentUserIdentityId.equals(userInfo.getString("id"))) { hasCurrentUser = true;} else {
                    if (userNickNames.length() != 0) { userNickNames.append("、"); }
                    userNickNames.append(HtmlUtils.htmlDecode(userInfo.getString(KEY_NICK_NAME)));
                }
            }

            // When the current user created the group, an empty invitee list yields no tip at all
            // rather than a template with no names.
            if (currentUserIdentityId != null && currentUserIdentityId.equals(createGroupOpUserId)) {
                //你邀请“对方用户名”加入群聊
                if (userNickNames.length() == 0) { return ""; }
                return String.format(getStringFromRes(R.string.im_own_invitation_other), userNickNames.toString());
            } else {
                // The inviter's display name prefers local group-member data over the nickName
                // embedded in the payload.
                String opUserAliasName = getInviterName(createGroupOpUserId,opUserInfo);
                if (hasCurrentUser) {
                    if (userNickNames.length() == 0) {
                        // Only the current user was invited. The template still receives the empty
                        // name list as its second argument.
                        return String.format(getStringFromRes(R.string.im_other_invitation_only_own),opUserAliasName, userNickNames.toString());
                    } else {
                        return String.format(getStringFromRes(R.string.im_other_invitation_own_and_other),opUserAliasName, userNickNames.toString());
                    }
                } else {
                    return String.format(getStringFromRes(R.string.im_other_invitation_only_other),opUserAliasName, userNickNames.toString());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Looks up the operator in the local member table of this conversation's group. It takes
     * remark, then userName, then nameCard, and otherwise aliasName, each only when the earlier
     * ones are empty. With no member row, or a name still empty, the payload's nickName is used.
     * The result is HTML-decoded.
     */
    private String getInviterName(String opUserId,JSONObject opUserInfo) {
        String inviterName = null;
        if(!TextUtils.isEmpty(getMessage().getConversation().getPeer())) {
            GroupMemberProfileInfo groupMemberProfileInfo = GroupUtil.queryGroupMember(getMessage().getConversation().getPeer(),opUserId);
            if(groupMemberProfileInfo != null) {
                if(TextUtils.isEmpty(groupMemberProfileInfo.getRemark())) {
                    if(TextUtils.isEmpty(groupMemberProfileInfo.getUserName())) {
                        if(TextUtils.isEmpty(groupMemberProfileInfo.getNameCard())) {
                            inviterName = groupMemberProfileInfo.getAliasName();
                        } else {
                            inviterName = groupMemberProfileInfo.getNameCard();
                        }
                    } else {
                        inviterName = groupMemberProfileInfo.getUserName();
                    }
                } else {
                    inviterName = groupMemberProfileInfo.getRemark();
                }
            }
        }

        // optString returns an empty string, not null, for a missing nickName, so the decode
        // always receives a non-null value on this path.
        if(TextUtils.isEmpty(inviterName)) {
            inviterName = opUserInfo.optString(KEY_NICK_NAME);
        }

        return HtmlUtils.htmlDecode(inviterName);
    }

    /**
     * Reads groupName and opUserInfo from the customInfo slice, and an empty groupName suppresses
     * the tip. With no operator identityId, the payload's nameCard or aliasName is shown. When the
     * operator is the current user the self template applies. Otherwise the name is resolved from
     * the local friend table and then the group-member table.
     */
    private String getModifyGroupBaseTip(String data) {
        com.alibaba.fastjson.JSONObject dataJson            = com.alibaba.fastjson.JSONObject.parseObject(data);
        String groupName                                    = dataJson.getString(KEY_GROUP_NAME);
        if(TextUtils.isEmpty(groupName)) {
            return "";
        }

        com.alibaba.fastjson.JSONObject opUserInfo          = com.alibaba.fastjson.JSONObject.parseObject(dataJson.getString(KEY_OPUSERINFO));
        String createGroupOpUserId                          = opUserInfo.getString(KEY_IDENTITY_ID);
        String nameCard                                     = opUserInfo.getString("nameCard");
        String aliasName                                    = opUserInfo.getString(KEY_ALIAS_NAME);
        if(createGroupOpUserId == null) {
            String opUserName = !TextUtils.isEmpty(nameCard) ? nameCard : aliasName;
            return String.format(getStringFromRes(R.string.im_modify_group_name_by_other), opUserName, groupName);
        } else if(createGroupOpUserId.equals(currentUserIdentityId)) {
            //你修改群名为“XXXX”
            return String.format(getStringFromRes(R.string.im_modify_group_name_by_self), groupName);
        } else {
            String nickName = null;
            String groupId                                  = dataJson.getString(KEY_GROUP_ID);
            // The friend lookup keys on the operator id plus the current user's id. A friend row
            // supplies remark or userName first, then the group nameCard, and finally the friend's
            // aliasName.
            FriendInfoNet friendInfoNet                     = FriendInfoNetUtil.queryData(createGroupOpUserId, UserHelper.getUserId());
            if(friendInfoNet == null) {
                // With no friend row: member remark, userName, nameCard and aliasName are tried in
                // order. With no member row either, the payload's nameCard is used, or its
                // aliasName when nameCard is empty.
                GroupMemberProfileInfo groupMemberProfileInfo = GroupUtil.queryGroupMember(groupId, createGroupOpUserId);
                if(groupMemberProfileInfo != null) {
                    if(!TextUtils.isEmpty(groupMemberProfileInfo.getRemark())) {
                        nickName = groupMemberProfileInfo.getRemark();
                    } else if(!TextUtils.isEmpty(groupMemberProfileInfo.getUserName())) {
                        nickName = groupMemberProfileInfo.getUserName();
                    } else if(!TextUtils.isEmpty(groupMemberProfileInfo.getNameCard())) {
                        nickName = groupMemberProfileInfo.getNameCard();
                    } else {
                        nickName = groupMemberProfileInfo.getAliasName();
                    }
                } else if (TextUtils.isEmpty(nameCard)) {
                    nickName = aliasName;
                } else {
                    nickName = nameCard;
                }
            } else {
                if(!TextUtils.isEmpty(friendInfoNet.getRemark())) {
                    nickName = friendInfoNet.getRemark();
                } else if(!TextUtils.isEmpty(friendInfoNet.getUserName())) {
                    nickName = friendInfoNet.getUserName();
                } else {
                    GroupMemberProfileInfo groupMemberProfileInfo = GroupUtil.queryGroupMember(groupId, createGroupOpUserId);
                    if(groupMemberProfileInfo != null && !TextUtils.isEmpty(groupMemberProfileInfo.getNameCard())){
                        nickName = groupMemberProfileInfo.getNameCard();
                    }
                    if(TextUtils.isEmpty(nickName)){
                        nickName = friendInfoNet.getAliasName();
                    }
                }
            }

            // Only a null name suppresses the tip; an empty name still formats the other-operator
            // template.
            if(nickName == null) {
                return "";
            }
            //“用户昵称”修改群名为“XXXX”
            return String.format(getStringFromRes(R.string.im_modify_group_name_by_other), nickName, groupName);
        }
    }

    private String getModifyApplyJoinOption(String data){
        com.alibaba.fastjson.JSONObject dataJson = com.alibaba.fastjson.JSONObject.parseObject(data);
        // The payload's open flag selects the invitation-mode text when true and the normal
        // join-mode text when false.
        boolean temp = dataJson.getBoolean("open");
        if(temp){
            return getStringFromRes(R.string.im_join_group_mode_invitation);
        }else{
            return getStringFromRes(R.string.im_join_group_mode_normal);
        }
    }

    /**
     * If any removed user is the current user, the tip only says you were removed, whoever else is
     * listed. Otherwise every removed aliasName is joined, without HTML decoding, and the template
     * depends on who operated. Example: list [A, B] with the current user as operator uses
     * im_self_remove_other_from_group with the names A、B.
     */
    private String getRemoveMemberTip(String data) {
        CustomUserActionBean bean = JSON.parseObject(data, new TypeReference<CustomUserActionBean>() {});
        if(bean == null || bean.getChangeUserList() == null){
            return "";
        }
        int removeSelf = 0;
        //判断是否有自己，有的话，你被移除群聊
        if (currentUserIdentityId != null) {
            // The loop keeps scanning after a match, so a duplicate entry for the current user
            // changes nothing; the flag only records that at least one entry matched.
            for (int i = 0; i < bean.getChangeUserList().size(); i++) {
                if (currentUserIdentityId.equals(bean.getChangeUserList().get(i).getIdentityId())) {
                    removeSelf = 1;
                }
            }
        }
        if (removeSelf == 1) {
            //判断在群聊列表是否有自己，有自己，你被移除群聊
            return getStringFromRes(R.string.im_own_remove_self_from_group);
        } else {
            //你将群聊成员“XXX”移除群聊
            StringBuilder userNickNames = new StringBuilder();
            for (int i = 0; i < bean.getChangeUserList().size(); i++) {
                userNickNames.append(bean.getChangeUserList().get(i).getAliasName());
                // The separator is skipped after the last entry, so two names give A、B with no
                // trailing comma.
                userNickNames.append(i == bean.getChangeUserList().size() - 1 ? "" : "、");
            }
            if (userNickNames.length() == 0) {
                return "";
            }
            // opUserInfo and its identityId must be present. Matching the current user selects
            // im_self_remove_other_from_group; anyone else selects im_own_remove_other_from_group.
            if(bean.getOpUserInfo().getIdentityId().equals(currentUserIdentityId)) {
                return String.format(getStringFromRes(R.string.im_self_remove_other_from_group), userNickNames);
            } else {
                return String.format(getStringFromRes(R.string.im_own_remove_other_from_group), userNickNames);
            }
        }
    }

    /**
     * Formats the operator's aliasName with the number of users awaiting approval. A missing
     * changeUserList counts as 0, and the count includes the current user if listed. opUserInfo
     * must be present.
     */
    private String getInvitationMemberNeedPermissionTip(String data) {
        CustomUserActionBean bean = JSON.parseObject(data, CustomUserActionBean.class);
        if (bean == null) {
            return "";
        }
        int size = 0;
        if (bean.getChangeUserList() != null) {
            size = bean.getChangeUserList().size();
        }

        return String.format(getStringFromRes(R.string.im_invitation_notify),bean.getOpUserInfo().getAliasName(),size);
    }

    /**
     * Names the invited members and the inviter. The inviter comes from inviterInfo when it
     * carries an identityId, otherwise from opUserInfo. So a member added on someone else's behalf
     * is credited to the actual inviter.
     */
    private String getInvitationMemberSuccessTip(String data) {
        CustomUserActionBean bean = JSON.parseObject(data, new TypeReference<CustomUserActionBean>() {});
        if(bean == null) {
            return "";
        }
        StringBuilder  userNickNames    = new StringBuilder();
        boolean        hasCurrentUser   = false;

        //邀请用户信息
        CustomUserActionBean.OpUserInfoBean opUserInfoBean = new CustomUserActionBean.OpUserInfoBean();
        // The inviter fields are copied one by one into an OpUserInfoBean, so both sources expose
        // the same getters below.
        if(bean.getInviterInfo() != null && !TextUtils.isEmpty(bean.getInviterInfo().getIdentityId())){
            opUserInfoBean.setNameCard(bean.getInviterInfo().getNameCard());
            opUserInfoBean.setIdentityId(bean.getInviterInfo().getIdentityId());
            opUserInfoBean.setHeadIconUrl(bean.getInviterInfo().getHeadIconUrl());
            opUserInfoBean.setAliasName(bean.getInviterInfo().getAliasName());
        }else{
            opUserInfoBean = bean.getOpUserInfo();
        }

        if (bean.getChangeUserList() != null && bean.getChangeUserList().size() > 0) {
            for (int index = 0; index < bean.getChangeUserList().size(); index++) {
                // currentUserIdentityId must be non-null here because equals is called on it
                // directly. As in the creation tip, the current user is counted separately and
                // left out of the joined names.
                if (currentUserIdentityId.equals(bean.getChangeUserList().get(index).getIdentityId())) {
                    hasCurrentUser = true;
                } else {
                    if (userNickNames.length() != 0) {
                        userNickNames.append("、");
                    }
                        userNickNames.append(HtmlUtils.htmlDecode(bean.getChangeUserList().get(index).getAliasName()));
                }
            }
        }
        // The chosen identity must carry a non-null id. inviterInfo is only taken when its id is
        // non-empty, but opUserInfo is used as received.
        if(opUserInfoBean.getIdentityId().equals(currentUserIdentityId)) {
            //你邀请“对方用户名”加入群聊
            if(userNickNames.length() == 0) {
                return "";
            }
            return String.format(getStringFromRes(R.string.im_own_invitation_other), userNickNames.toString());
        } else {
            String opUserAliasName = null;
            // The name order follows getInviterName, but the fallback is the payload's nameCard or
            // aliasName rather than nickName, and the inviter's name is not HTML-decoded.
            GroupMemberProfileInfo groupMemberProfileInfo = GroupUtil.queryGroupMember(getMessage().getConversation().getPeer(),opUserInfoBean.getIdentityId());
            if(groupMemberProfileInfo != null) {
                if(TextUtils.isEmpty(groupMemberProfileInfo.getRemark())) {
                    if(TextUtils.isEmpty(groupMemberProfileInfo.getUserName())) {
                        if(TextUtils.isEmpty(groupMemberProfileInfo.getNameCard())) {
                            opUserAliasName = groupMemberProfileInfo.getAliasName();
                        } else {
                            opUserAliasName = groupMemberProfileInfo.getNameCard();
                        }
                    } else {
                        opUserAliasName = groupMemberProfileInfo.getUserName();
                    }
                } else {
                    opUserAliasName = groupMemberProfileInfo.getRemark();
                }
            } else {
                if(TextUtils.isEmpty(opUserInfoBean.getNameCard()))
                    opUserAliasName = opUserInfoBean.getAliasName();
                else
                    opUserAliasName = opUserInfoBean.getNameCard();
            }

            //“对方用户名”邀请你加入群聊
            if (hasCurrentUser) {
               // Only the current user was invited, so the second argument is the empty name list.
               if (userNickNames.length() == 0) {
                    return String.format(getStringFromRes(R.string.im_other_invitation_only_own),opUserAliasName, userNickNames.toString());
               } else {
                   //自己和别人时，不展示自己
                   return String.format(getStringFromRes(R.string.im_other_invitation_own_and_other),opUserAliasName, userNickNames.toString());
               }
            } else {
                return String.format(getStringFromRes(R.string.im_other_invitation_only_other),opUserAliasName, userNickNames.toString());
            }
        }
    }

    /**
     * Announces the new owner from ownerInfo. The current user gets the self text; anyone else is
     * named by aliasName. A missing ownerInfo, or an empty identityId or aliasName, suppresses the
     * tip.
     */
    private String getTransferGroupTip(String data) {
        com.alibaba.fastjson.JSONObject dataJson    = com.alibaba.fastjson.JSONObject.parseObject(data);
        com.alibaba.fastjson.JSONObject opUserInfo  = com.alibaba.fastjson.JSONObject.parseObject(dataJson.getString(KEY_OPUSERINFO));
        com.alibaba.fastjson.JSONObject ownerInfo   = com.alibaba.fastjson.JSONObject.parseObject(dataJson.getString("ownerInfo"));
        boolean                         isManual    = dataJson.getBoolean("manualTransfer");
        if(ownerInfo == null) {
            return "";
        }

        String identityId = ownerInfo.getString(KEY_IDENTITY_ID);
        String aliasName = ownerInfo.getString(KEY_ALIAS_NAME);
        if(TextUtils.isEmpty(identityId) || TextUtils.isEmpty(aliasName)) {
            return "";
        }
        if(identityId.equals(currentUserIdentityId)) {
         return getStringFromRes(R.string.im_self_is_group_administrator);
        } else {
         return String.format(getStringFromRes(R.string.im_other_is_group_administrator),aliasName);
        }
    }

    /**
     * Only the first changeUserList entry is named; further entries are ignored. A null or empty
     * list returns an empty string.
     */
    private String getQuitGroupTip(String data) {
        CustomUserActionBean bean = JSON.parseObject(data, CustomUserActionBean.class);
        if(bean == null) {
            return "";
        }
        if(bean.getChangeUserList() == null || bean.getChangeUserList().size() <= 0) {
            return "";
        }
        //“退群用户名”退出群聊
        return String.format(getStringFromRes(R.string.im_self_quit_group),bean.getChangeUserList().get(0).getAliasName());
    }

    /**
     * Covers three cases: the current user joined through someone's code, someone joined through
     * the current user's code, or two other users. Only the first changeUserList entry counts, and
     * any missing name gives an empty tip. Example: the current user is the inviter and B joined,
     * so the other-added-by-self template is used with B.
     */
    private String getQRCodeInGroupTip(String data) {
        CustomUserActionBean bean = JSON.parseObject(data, new TypeReference<CustomUserActionBean>(){});
        if(bean == null) {
            return "";
        }

        String  inviterName         = null;
        String  changeUserAliasName = null;
        boolean isCurrentUserInvite = false;
        boolean isCurrentUserChange = false;

        // The inviter counts only when both its aliasName and identityId are non-empty. When it is
        // the current user, inviterName stays null.
        if(bean.getInviterInfo() != null && !TextUtils.isEmpty(bean.getInviterInfo().getAliasName()) && !TextUtils.isEmpty(bean.getInviterInfo().getIdentityId())){
            if(bean.getInviterInfo().getIdentityId().equals(currentUserIdentityId)) {
                isCurrentUserInvite = true;
            } else {
                inviterName = bean.getInviterInfo().getAliasName();
            }
        }
        if(bean.getChangeUserList() != null && bean.getChangeUserList().size() > 0){
            CustomUserActionBean.ChangeUserListBean changeUserListBean = bean.getChangeUserList().get(0);
            if(changeUserListBean != null && !TextUtils.isEmpty(changeUserListBean.getIdentityId())){
                if(changeUserListBean.getIdentityId().equals(currentUserIdentityId)){
                    isCurrentUserChange = true;
                } else {
                    changeUserAliasName = changeUserListBean.getAliasName();
                }
            }
        }

        // Being the joiner is checked first. So when the current user is both joiner and inviter,
        // inviterName is null and the tip is empty.
        if(isCurrentUserChange) {
            if(TextUtils.isEmpty(inviterName))
                return "";
            else return String.format(getStringFromRes(R.string.im_self_add_group_by_other_qr),inviterName);
        }

        if(isCurrentUserInvite) {
            if(TextUtils.isEmpty(changeUserAliasName))
                return "";
            else return String.format(getStringFromRes(R.string.im_other_add_group_by_self_qr),changeUserAliasName);
        }

        // Neither party is the current user, so both names are needed, joiner first and inviter
        // second.
        if(!TextUtils.isEmpty(changeUserAliasName) && !TextUtils.isEmpty(inviterName)){
            return String.format(getStringFromRes(R.string.im_other_add_group_by_other_qr),changeUserAliasName, inviterName);
        }

        return "";
    }

    /**
     * 企业认证提示
     */
    private String getEnterpriseCertificationTip(String data) {
        // Reads messageContent from the whole JSON kept for this type and turns a missing value
        // into an empty string.
        com.alibaba.fastjson.JSONObject dataJson    = com.alibaba.fastjson.JSONObject.parseObject(data);
        String                          tip         = dataJson.getString(KEY_MESSAGE_CONTENT);
        return TextUtils.isEmpty(tip) ? "" : tip;
    }

    /**
     * feedBack Report
     */
    private String getFeedBackOrReportTip(String data) {
        com.alibaba.fastjson.JSONObject dataJson    = com.alibaba.fastjson.JSONObject.parseObject(data);
        String                          tip         = dataJson.getString(KEY_MESSAGE_CONTENT);
        return TextUtils.isEmpty(tip) ? "" : tip;
    }

    /**
     * 服务消息推送提示
     */
    private String getSystemCardTip(String data) {
        // Prefers subTitle, then title, then an empty string.
        com.alibaba.fastjson.JSONObject dataJson    = com.alibaba.fastjson.JSONObject.parseObject(data);
        String                          subTitle    = dataJson.getString(KEY_SUB_TITLE);
        String                          title       = dataJson.getString(KEY_TITLE);
        String                          tip         = TextUtils.isEmpty(subTitle) ? TextUtils.isEmpty(title) ? "" : title : subTitle;
        return tip;
    }

    /**
     * 获取BusinessType字段
     */
    public String getBusinessType() {
        // Each of these accessors re-parses data and turns a missing value into an empty string.
        // data must hold JSON object text: fastjson's parseObject returns null for null or empty
        // text, and the next lookup would then throw.
        com.alibaba.fastjson.JSONObject data    = com.alibaba.fastjson.JSONObject.parseObject(this.data);
        String                          temp    = data.getString("businessType");
        return TextUtils.isEmpty(temp) ? "" : temp;
    }

    /**
     * 获取PromptType字段
     */
    public String getPromptType() {
        com.alibaba.fastjson.JSONObject data    = com.alibaba.fastjson.JSONObject.parseObject(this.data);
        String                          temp    = data.getString("promptType");
        return TextUtils.isEmpty(temp) ? "" : temp;
    }

    /**
     * 获取PromptTone字段
     */
    public String getPromptTone() {
        com.alibaba.fastjson.JSONObject data    = com.alibaba.fastjson.JSONObject.parseObject(this.data);
        String                          temp    = data.getString("promptTone");
        return TextUtils.isEmpty(temp) ? "" : temp;
    }

    /**
     * 获取PromptToneName字段
     */
    public String getPromptToneName() {
        com.alibaba.fastjson.JSONObject data    = com.alibaba.fastjson.JSONObject.parseObject(this.data);
        String                          temp    = data.getString("promptToneName");
        return TextUtils.isEmpty(temp) ? "" : temp;
    }

    /**
     * 解析企业认证信息
     */
    public EnterpriseCertificationBean getEnterpriseCertification(){
        // data holds the whole payload for this type, so customInfo is pulled out first and then
        // mapped onto EnterpriseCertificationBean.
        com.alibaba.fastjson.JSONObject data = com.alibaba.fastjson.JSONObject.parseObject(this.data);
        String bean = data.getString(KEY_CUSTOM_INFO);
        EnterpriseCertificationBean entpriseCertification = JSON.parseObject(bean, new TypeReference<EnterpriseCertificationBean>(){});
        return entpriseCertification;
    }

    /**
     * 获取PromptToneText字段
     */
    public String getPromptToneText() {
        com.alibaba.fastjson.JSONObject data    = com.alibaba.fastjson.JSONObject.parseObject(this.data);
        // Unlike its sibling accessors, this returns null rather than an empty string when the
        // field is absent.
        return data.getString("promptToneText");
    }

    /**
     * 获取 promptToneExpireDate 字段
     */
    public long getPromptToneExpireDate() {
        com.alibaba.fastjson.JSONObject data    = com.alibaba.fastjson.JSONObject.parseObject(this.data);
        String                          temp    = data.getString("promptToneExpireDate");
        if (TextUtils.isEmpty(temp)) {
            return 0 ;
        }
        // \d* matches only ASCII digits. Empty text has already returned 0. Example: 12345 parses
        // to 12345, while -5 or 12.5 return 0. A digit string beyond the range of long still makes
        // parseLong throw.
        Pattern pattern = Pattern.compile("\\d*");
        Matcher isNum   =  pattern.matcher(temp);
        if( !isNum.matches() ){
            return 0;
        }
        return Long.parseLong(temp);
    }
    /**
     * 重写save方法
     */
    @Override
    public void save(){
        // Acts only for service images. It toasts failure when there is no content path and
        // file-exists when FileUtil reports a cached copy; otherwise it toasts success. Other
        // types do nothing.
        if(getType() == Type.TYPE_SERVICE_IM_IMG_MESSAGE){
            com.alibaba.fastjson.JSONObject dataJson    = com.alibaba.fastjson.JSONObject.parseObject(data);
            String                          imgPath     = dataJson.getString(KEY_CONTENT);
            if(TextUtils.isEmpty(imgPath)) {
                Toast.makeText(WeexApplication.getContext(), R.string.save_fail, Toast.LENGTH_SHORT).show();
                return;
            }
            if(FileUtil.isCacheFileExist(imgPath)){
                Toast.makeText(WeexApplication.getContext(), R.string.file_is_exist, Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(WeexApplication.getContext(), R.string.save_success, Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * 图片和卡片消息不显示气泡背景
     */
    @Override
    public boolean showMessageBackground() {
        if(getType() == Type.TYPE_SERVICE_IM_IMG_MESSAGE
                || getType() == Type.TYPE_SERVICE_IM_CARD_MESSAGE )
            return false;
        return true;
    }

    @Override
    boolean checkRevoke(ChatViewHolder holder) {
        // When not revoked, only focusability is cleared. When revoked, the method always returns
        // true so that showMessage stops rendering, whatever the age or sender.
        boolean revoke = super.checkRevoke(holder);
        if(!revoke){
            holder.systemMessage.setFocusable(false);
            return false;
        } else {
            // message.timestamp() is in seconds, so the current time is divided by 1000 first.
            // Example: a revoke 299 seconds after sending still gets the link; at 300 seconds it
            // does not.
            if(System.currentTimeMillis() / 1000 - message.timestamp() < 300){
                RichTextUtils.Builder builder = RichTextUtils.getBuilder(holder.systemMessage.getText().toString());
                // The sender id is compared with the id captured at construction. Share and
                // business-card messages are excluded from the re-edit link.
                if (message.getSender().equals(currentUserIdentityId)) {
                    if(!getType().equals(Type.TYPE_SHOP_INTERNAL_SHARE_MESSAGE) && !getType().equals(Type.TYPE_PERSONAL_BUSINESS_CARD_MESSAGE)){
                        builder.append(getStringFromRes(R.string.im_revoke_msg_edit))
                                .setProportion(1f)
                                .setForegroundColor(0xFF2676FF)
                                .setClickSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        // Collects every element in order for
                                        // IMMessageUtil.recoveryMessage. A null result posts
                                        // nothing; otherwise the rebuilt text is posted for
                                        // editing.
                                        List<TIMElem> elemList = new ArrayList<>();
                                        elemList.clear();
                                        for (int ii = 0; ii < message.getElementCount(); ii++) {
                                            elemList.add(message.getElement(ii));
                                        }
                                        SpannableStringBuilder withoutAt = IMMessageUtil.recoveryMessage(elemList, true);
                                        if (withoutAt == null) {
                                            return;
                                        }
                                        EventBus.getDefault().post(EditRevokeMessage.newInstance(withoutAt));
                                    }
                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        ds.setColor(TCUtil.getColor(R.color.colorPrimaryDark));
                                    }
                                });
                    }

                }
                // Rebuilds systemMessage with the revoke text and any link for every revoke within
                // the window, including other users' revokes, which get no link.
                builder.into(holder.systemMessage);
                holder.systemMessage.setFocusable(false);
            }
        }
        return true;
    }

    /**
     * Appends a confirm link to an approval notice. The message's local custom int chooses the
     * label: any non-zero value is treated as confirmed, and 0 counts as confirmed only when every
     * listed user is already in the local group table. Example: custom int 0, users [A, B], only A
     * found, so the go-confirm label shows with isConfirmed false.
     */
    private void invitationMemberNeedPermission(final ChatViewHolder holder){
        // LinkMovementMethod lets the ClickableSpan receive taps, and the long-click listener is
        // cleared from the recycled view.
        holder.systemMessage.setMovementMethod(LinkMovementMethod.getInstance());
        holder.systemMessage.setOnLongClickListener(null);
        RichTextUtils.Builder builder = RichTextUtils.getBuilder(holder.systemMessage.getText().toString());
        builder.append(" ");

        TIMMessageExt ext = new TIMMessageExt(message);
        int tempStatus = ext.getCustomInt();
        boolean confirmResult = true;
        if(tempStatus == 0){
            List<String> userIdentityIdList = changeUserIdentityIdList();
            if(userIdentityIdList != null && userIdentityIdList.size() > 0){
                for (String identityId:userIdentityIdList) {
                    // getGroupId falls back to the conversation peer when the payload has no
                    // groupId.
                    GroupMemberProfileInfo groupMember = GroupUtil.queryGroupMember(getGroupId(), identityId);
                    if(groupMember == null){
                        confirmResult = false;
                        break;
                    }
                }
            }else{
                // An empty or null user list also counts as not confirmed.
                confirmResult = false;
            }
        }
        final boolean isConfirmed = confirmResult;
        builder.append(getStringFromRes(confirmResult ? R.string.already_confirm :  R.string.go_confirm))
                .setProportion(1f)
                .setForegroundColor(0xFF2676FF)
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {

                        // The message is passed through a static setter, so it must be set before
                        // startActivity. The parsed bean goes as a Serializable extra, so
                        // CustomUserActionBean must implement Serializable for the cast to
                        // succeed.
                        GroupOwnerConfirmationActivity.setConfirmationMessage(message);
                        Intent intent = new Intent(WeexApplication.getContext(), GroupOwnerConfirmationActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is required because the intent is started from
                        // the application context, not from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("Action_Is_Over", isConfirmed);
                        intent.putExtra("Action_Data",(Serializable) JSON.parseObject(data,CustomUserActionBean.class));
                        WeexApplication.getContext().startActivity(intent);

                    }
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(TCUtil.getColor(R.color.colorPrimaryDark));
                    }
                });
        builder.into(holder.systemMessage);
    }

    /**
     * Fallback content showing an error string in small, grey, centred text. The card and to-do
     * branches use it when their JSON does not parse to an object.
     */
    private View getNullView(String errorString) {
        RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView imageError = new TextView(WeexApplication.getContext());
        imageError.setTextColor(TCUtil.getResources().getColor(R.color.app_text_color_level3));
        imageError.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        imageError.setLayoutParams(relativeLayout);
        imageError.setGravity(Gravity.CENTER_HORIZONTAL);
        imageError.setPadding(10, 5, 10, 5);
        imageError.setText(errorString);
        return imageError;
    }

    /**
     * Builds the bubble content for each type. Types without a branch return null, so showMessage
     * adds it only for the types it lists. Several branches read mContext, which only showMessage
     * sets.
     */
    @Override
    public View getContentView() {
        int screenWidth  = ConversionUtil.getScreenWidth(WeexApplication.getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (screenWidth > 0) {
            // Example: a 1080px screen gives 702px. Only the share and business-card branches
            // apply these params to their views.
            layoutParams.width = (int) (screenWidth * 0.65);
        }
        if(getType() == Type.TYPE_SERVICE_IM_IMG_MESSAGE){//推送于咨询的图片消息render
            MIN_WIDTH_HEIGHT = (int)WeexApplication.getContext().getResources().getDimension(R.dimen.chat_image_min_width_height);
            radius = Utils.dp2px(WeexApplication.getContext(), 8);
            com.alibaba.fastjson.JSONObject data = com.alibaba.fastjson.JSONObject.parseObject(this.data);
            String imgUri   = data.getString(KEY_CONTENT);
            int width       = data.getIntValue("width");
            int height      = data.getIntValue("height");
            // Missing or zero dimensions fall back to a square of the minimum size, which also
            // keeps the divisions below away from zero.
            if (width == 0 || height == 0) {
                width = MIN_WIDTH_HEIGHT;
                height = MIN_WIDTH_HEIGHT;
            }
            int imgViewWidth;
            int imgViewHeight;

            // The longer side is set to MIN_WIDTH_HEIGHT and the other side scaled by the aspect
            // ratio with integer division. Example: with a minimum of 198, an 800x400 image gives
            // 198x99 and a 300x600 image gives 99x198.
            if (width > height) {
                imgViewWidth = MIN_WIDTH_HEIGHT;
                imgViewHeight = imgViewWidth * height / width;
            } else {
                imgViewHeight = MIN_WIDTH_HEIGHT;
                imgViewWidth = width * imgViewHeight / height;
            }
            ImageView image = new ImageView(WeexApplication.getContext());
            image.setLayoutParams(new RelativeLayout.LayoutParams(imgViewWidth, imgViewHeight));
            // With a context, Glide loads the image with rounded corners. Without one, imgUri is
            // decoded directly as a local file path through getThumb, which can return null and
            // leave the view empty.
            if (mContext != null) {
                GlideUtils.loadRoundImg(mContext,imgUri,image,0, 0, radius, null);
            } else {
                image.setImageBitmap(getThumb(imgUri, width, height, imgViewWidth, imgViewHeight));
            }
            return image;
        } else if(getType() == Type.TYPE_SERVICE_IM_CARD_MESSAGE) {//推送于咨询的卡片消息render
            com.alibaba.fastjson.JSONObject dataJson = com.alibaba.fastjson.JSONObject.parseObject(this.data);
            if(dataJson == null){
                return getNullView(getStringFromRes(R.string.im_summary_error));
            }

            // The card inflates a fixed layout. route decides whether the detail link and divider
            // show, date feeds both the time and month-day labels, and a banner replaces the
            // key-value rows entirely.
            View view = LayoutInflater.from(WeexApplication.getContext()).inflate(R.layout.message_card_layout, null);
            TextView timeTv = view.findViewById(R.id.time_tv);
            TextView titleTv = view.findViewById(R.id.title_tv);
            TextView dateTv = view.findViewById(R.id.date_tv);
            TextView contentTv = view.findViewById(R.id.content_tv);
            LinearLayout otherLl = view.findViewById(R.id.other_ll);
            TextView detailTv = view.findViewById(R.id.detail_tv);
            View vLine = view.findViewById(R.id.v_line);

            String routeString = dataJson.getString(KEY_ROUTE);
            if (TextUtils.isEmpty(routeString)) {
                detailTv.setVisibility(View.GONE);
                vLine.setVisibility(View.INVISIBLE);
            } else {
                com.alibaba.fastjson.JSONObject routeJson = com.alibaba.fastjson.JSONObject.parseObject(routeString);
                String routePath = routeJson == null ? "" : routeJson.getString("value");
                // A route whose JSON lacks a value yields an empty path, which isCorrectRoutePath
                // judges, hiding or showing the detail link and divider together.
                detailTv.setVisibility(ServiceAppUtil.isCorrectRoutePath(routePath) ? View.VISIBLE : View.GONE);
                vLine.setVisibility(ServiceAppUtil.isCorrectRoutePath(routePath) ? View.VISIBLE : View.INVISIBLE);
            }

            timeTv.setText(TimeUtil.getTimeByTimeStamp(dataJson.getLong("date")));
            titleTv.setText(TextUtils.isEmpty(dataJson.getString(KEY_TITLE)) ? "" : dataJson.getString(KEY_TITLE));
            dateTv.setText(TimeUtil.getMonthAndDayByTimeStamp(dataJson.getLong("date")));
            if (TextUtils.isEmpty(dataJson.getString(KEY_SUB_TITLE))) {
                contentTv.setVisibility(View.GONE);
            } else {
                contentTv.setVisibility(View.VISIBLE);
                contentTv.setText(dataJson.getString(KEY_SUB_TITLE));
            }
            String banner = dataJson.getString("banner");
            if (!TextUtils.isEmpty(banner)) {//属于图片消息，无文字消息。
                // The banner ImageView and its Glide load both use mContext, so this path relies
                // on showMessage having run first.
                ImageView bannerIv = new ImageView(mContext);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.height = ConversionUtil.dp2px(WeexApplication.getContext(), 145);
                bannerIv.setLayoutParams(lp);
                bannerIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideUtils.loadRoundImg(mContext, banner, bannerIv, R.drawable.default_service_im_push, R.drawable.default_service_im_push,0,null);
                otherLl.setVisibility(View.VISIBLE);
                otherLl.removeAllViews();
                otherLl.addView(bannerIv);
                return view;
            }

            // content is read as a JSON array of title and content pairs, each becoming one row. A
            // missing value shows as -, and a colon is appended to present titles. Example: title
            // Fee with empty content shows Fee: and -.
            if (dataJson.getJSONArray(KEY_CONTENT) != null && !TextUtils.isEmpty(dataJson.getJSONArray(KEY_CONTENT).toJSONString())) {
                otherLl.setVisibility(View.VISIBLE);
                otherLl.removeAllViews();
                com.alibaba.fastjson.JSONArray contentArray = dataJson.getJSONArray(KEY_CONTENT);
                for (int index = 0; index < contentArray.size(); index++) {
                    com.alibaba.fastjson.JSONObject indexObj = contentArray.getJSONObject(index);
                    String itemTitle = indexObj.getString(KEY_TITLE);
                    String itemContent = indexObj.getString(KEY_CONTENT);
                    String titleStr = TextUtils.isEmpty(itemTitle) ? "-" : itemTitle + ":";
                    String contentStr = TextUtils.isEmpty(itemContent) ? "-" : itemContent;
                    View itemView = LayoutInflater.from(WeexApplication.getContext()).inflate(R.layout.item_message_card_layout, null);
                    itemView.setId(index);
                    TextView titleItemTv = itemView.findViewById(R.id.title_item_tv);
                    TextView contentItemTv = itemView.findViewById(R.id.content_item_tv);
                    titleItemTv.setText(titleStr);
                    contentItemTv.setText(contentStr);
                    otherLl.addView(itemView);
                }
            } else {
                otherLl.setVisibility(View.GONE);
            }
            return view;
        } else if(getType() == Type.TYPE_TO_DO_TASK_MESSAGE) {//待办消息render
            com.alibaba.fastjson.JSONObject dataJson = com.alibaba.fastjson.JSONObject.parseObject(this.data);
            if(dataJson == null){
                return getNullView(getStringFromRes(R.string.im_summary_error));
            }

            View view = LayoutInflater.from(WeexApplication.getContext()).inflate(R.layout.message_card_for_to_do_task_layout, null);
            TextView titleTv = view.findViewById(R.id.title_tv);
            LinearLayout otherLl = view.findViewById(R.id.other_ll);

            // count fills the title template, and then the first occurrence of its digits is
            // coloured. Example: count 3 colours the first 3 in the formatted title, which is an
            // earlier character if the template text itself contains that digit.
            int    count        = dataJson.getIntValue("count");
            String title        = String.format(getStringFromRes(R.string.message_to_do_task_title_str),count);
            SpannableStringBuilder style = new SpannableStringBuilder(title);
            String counts       = String.valueOf(count);
            int    startIndex   = title.indexOf(counts);
            int    endIndex     = startIndex + counts.length();
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5471")),startIndex,endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleTv.setText(style);

            if (dataJson.getJSONArray(KEY_CONTENT) != null && !TextUtils.isEmpty(dataJson.getJSONArray(KEY_CONTENT).toJSONString())) {
                otherLl.setVisibility(View.VISIBLE);
                otherLl.removeAllViews();
                com.alibaba.fastjson.JSONArray contentArray     = dataJson.getJSONArray(KEY_CONTENT);
                for (int index = 0; index < contentArray.size(); index++) {

                    com.alibaba.fastjson.JSONObject indexObj     = contentArray.getJSONObject(index);

                    String itemIcon                              = indexObj.getString("icon");
                    String itemTitle                             = indexObj.getString(KEY_TITLE);
                    String itemSubTitle                          = indexObj.getString(KEY_SUB_TITLE);
                    // Each row's route string is passed whole to openRouteServiceDetailPage. The
                    // card click, by contrast, pulls value out of a route JSON first.
                    String routeString                           = indexObj.getString(KEY_ROUTE);


                    View   itemView = LayoutInflater.from(WeexApplication.getContext()).inflate(R.layout.item_message_card_for_task_layout, null);

                    itemView.setId(index);

                    ImageView itemIconIv        = itemView.findViewById(R.id.item_icon_iv);
                    TextView  itemTitleTv       = itemView.findViewById(R.id.item_title_tv);
                    TextView  itemSubTitleTv    = itemView.findViewById(R.id.item_sub_title_tv);
                    View      itemContentLineV  = itemView.findViewById(R.id.item_content_line_v);

                    // Row icons load as circles, with the to-do icon as both placeholder and error
                    // image.
                    GlideUtils.loadCircleImg(WeexApplication.getContext(),itemIcon,itemIconIv,R.drawable.icon_message_todo,R.drawable.icon_message_todo);

                    itemTitleTv.setText(itemTitle);
                    itemSubTitleTv.setText(itemSubTitle);

                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(routeString)) {
                                return;
                            }
                            ServiceAppUtil.openRouteServiceDetailPage(mContext, routeString,"","");
                        }
                    });

                    // Only the last row hides its divider line.
                    if(index == contentArray.size() - 1){
                        itemContentLineV.setVisibility(View.GONE);
                    }

                    otherLl.addView(itemView);
                }
            } else {
                otherLl.setVisibility(View.GONE);
            }
            return view;
        } else if(getType() == Type.TYPE_AT_FRIEND) {//处理消息中带@消息的render
            // Same face-and-text assembly as getAtFriendMsgSummary, rendered at 15sp in near-black
            // with the shared line spacing.
            TextView tv = new TextView(WeexApplication.getContext());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setLineSpacing(IMMessageUtil.LINE_SPACING_EXTRA, 1);
            tv.setTextColor(0xFF101010);
            SpannableStringBuilder msgContent = new SpannableStringBuilder();
            for (int index = 0; index < message.getElementCount(); ++index) {
                if (message.getElement(index).getType() == TIMElemType.Face) {
                    TIMFaceElem faceElem = (TIMFaceElem) message.getElement(index);
                    String customFaceData = new String(faceElem.getData(), StandardCharsets.UTF_8);
                    int customFaceIndex = EmojiManager.getTagIndex(customFaceData);
                    if (customFaceIndex >= 0 && customFaceIndex < EmojiManager.emojiSize) {
                        msgContent.append(EmojiManager.transformSpannableString(customFaceIndex));
                    } else {
                        msgContent.append(customFaceData);
                    }
                } else if (message.getElement(index).getType() == TIMElemType.Text) {
                    TIMTextElem textElem = (TIMTextElem) message.getElement(index);
                    msgContent.append(textElem.getText());
                }
            }
            tv.setText(msgContent);
            return tv;
        } else if(getType() == Type.TYPE_SHOP_INTERNAL_SHARE_MESSAGE) {//内购分享的消息
            com.alibaba.fastjson.JSONObject dataJson    = com.alibaba.fastjson.JSONObject.parseObject(this.data);
            String  iconUrl                             = dataJson.getString("imageUrl");
            String  contentText                         = dataJson.getString(KEY_CONTENT_TEXT);
            String  linkUrl                             = dataJson.getString("linkUrl");
            String  shareType                           = dataJson.getString("shareType");
            // Own and received share messages use different layouts with the same view ids.
            int      layoutId                           = (getMessage().isSelf()) ? R.layout.item_internal_share_self : R.layout.item_internal_share_other;
            View    view                                = LayoutInflater.from(WeexApplication.getContext()).inflate(layoutId, null);
            ImageView                       icon        = view.findViewById(R.id.icon_iv);
            TextView                        title       = view.findViewById(R.id.goods_title_tv);
            TextView                        subTitle    = view.findViewById(R.id.goods_from_tv);
            // Indoor navigation shares use a built-in location icon with 4dp corners; others load
            // imageUrl with a radius argument of 2.
            if("indoor_nav".equals(shareType)){
                GlideUtils.loadRoundImg(mContext, R.drawable.ic_share_location, icon, R.drawable.ic_share_launcher, 0 ,Utils.dp2px(mContext, 4),null);
            }else{
                GlideUtils.loadRoundImg(mContext, iconUrl, icon, R.drawable.ic_share_launcher, 0 ,2,null);
            }
            title.setText(contentText);
            // trade and active map to fixed resources. service, shop_web, common_web and
            // indoor_nav show serviceType or nothing. Any other non-empty shareType shows an empty
            // subtitle that stays visible, and an empty shareType hides it.
            if(!TextUtils.isEmpty(shareType)) {
                if(shareType.equals("trade")) {
                    subTitle.setText(R.string.im_share_shop_name);
                } else if(shareType.equals("active")){
                    subTitle.setText(R.string.im_share_active_name);
                }else if(shareType.equals("service")){
                    String text = dataJson.getString(KEY_SERVICE_TYPE);
                    if(!TextUtils.isEmpty(text)) {
                        subTitle.setText(text);
                    } else {
                        subTitle.setText("");
                    }
                }else if(shareType.equals("shop_web")){
                    String text = dataJson.getString(KEY_SERVICE_TYPE);
                    if(!TextUtils.isEmpty(text)) {
                        subTitle.setText(text);
                    } else {
                        subTitle.setText("");
                    }
                }else if(shareType.equals("common_web")){
                    String text = dataJson.getString(KEY_SERVICE_TYPE);
                    if(!TextUtils.isEmpty(text)) {
                        subTitle.setText(text);
                    } else {
                        subTitle.setText("");
                    }
                }else if(shareType.equals(KEY_INDOOR_NAV)){
                    String text = dataJson.getString(KEY_SERVICE_TYPE);
                    if(!TextUtils.isEmpty(text)) {
                        subTitle.setText(text);
                    } else {
                        subTitle.setText("");
                    }
                }else{
                    subTitle.setText("");
                }
                    subTitle.setVisibility(View.VISIBLE);
            } else {
                subTitle.setVisibility(View.GONE);
            }
            view.setLayoutParams(layoutParams);
            return view;
        } else if(getType() == Type.TYPE_PERSONAL_BUSINESS_CARD_MESSAGE) {//个人名片
            com.alibaba.fastjson.JSONObject dataJson    = com.alibaba.fastjson.JSONObject.parseObject(this.data);
            String  avatarUrl                           = dataJson.getString("avatarUrl");
            String  aliasName                           = dataJson.getString(KEY_ALIAS_NAME);
            // The self layout is inflated for both sent and received business cards.
            View    view                                = LayoutInflater.from(WeexApplication.getContext()).inflate(R.layout.item_personal_business_card_self, null);
            ImageView                headerIv           = view.findViewById(R.id.friend_header_iv);
            TextView                aliasNameTv         = view.findViewById(R.id.alias_name_tv);
            aliasNameTv.setText(aliasName);
            GlideUtils.loadCircleImg(mContext, avatarUrl, headerIv, R.drawable.head_other, R.drawable.head_other);
            view.setLayoutParams(layoutParams);
            return view;
        } else if(getType() == Type.TYPE_ADD_FRIEND_AGREE) {//与“对方备注或用户名”的好友关系已建立成功，现在可以开始聊天了
            // Shows the same text that getSummary produces, so the bubble and the list stay in
            // step.
            TextView tv = new TextView(WeexApplication.getContext());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setLineSpacing(IMMessageUtil.LINE_SPACING_EXTRA, 1);
            tv.setTextColor(0xFF101010);
            tv.setText(getSummary());
            return tv;
        } else if(getType() == Type.TYPE_RED_PACKET_MESSAGE) {//发红包
            com.alibaba.fastjson.JSONObject dataJson    = com.alibaba.fastjson.JSONObject.parseObject(this.data);
            String  blessing                            = dataJson.getString("blessing");
            String  packetFrom                          = dataJson.getString("packetFrom");
            String  sendTimeStamp                       = dataJson.getString("send_timestamp");
            String  packetNum                           = dataJson.getString("packetNum");
            int      layoutId                           = (getMessage().isSelf()) ? R.layout.item_send_red_packet_self : R.layout.item_send_red_packet_other;
            View    view                                = LayoutInflater.from(WeexApplication.getContext()).inflate(layoutId, null);
            ImageView                       icon        = view.findViewById(R.id.icon_iv);
            TextView                        title       = view.findViewById(R.id.blessing_title_tv);
            TextView                        status      = view.findViewById(R.id.packet_status_tv);
            View                            stateV      = view.findViewById(R.id.packet_is_open_v);
            // The message's local custom int holds the packet state. Received, expired and over
            // each show a status line and marker. Any other value hides both and stretches the
            // title to full height, centred vertically.
            try{
                TIMMessageExt timMessageExt = new TIMMessageExt(getMessage());
                int statusCode = timMessageExt.getCustomInt();
                RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                status.setVisibility(View.VISIBLE);
                stateV.setVisibility(View.VISIBLE);

                // With a status line, the title sits right of the icon, top-aligned, with an 8dp
                // right margin. The else branch removes the top rule.
                titleParams.addRule(RelativeLayout.RIGHT_OF,R.id.icon_iv);
                titleParams.addRule(RelativeLayout.ALIGN_TOP,R.id.icon_iv);
                titleParams.setMargins(0,0, ScreenUtils.dp2px(WeexApplication.getContext(),8),0);
                title.setGravity(Gravity.LEFT);
                if(IMMessageUtil.RedPacketStatus.RECEIVED.getStatusCode() == statusCode){
                    status.setText(R.string.im_red_package_already_receive);
                }else if(IMMessageUtil.RedPacketStatus.EXPIRED.getStatusCode() == statusCode){
                    status.setText(R.string.im_red_package_already_expired);
                }else if(IMMessageUtil.RedPacketStatus.OVER.getStatusCode() == statusCode){
                    status.setText(R.string.im_red_package_without);
                }else{
                    status.setVisibility(View.GONE);
                    stateV.setVisibility(View.GONE);
                    titleParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    titleParams.removeRule(RelativeLayout.ALIGN_TOP);
                    title.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                }
                title.setLayoutParams(titleParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            TextView redPacketFrom = view.findViewById(R.id.red_packet_from_tv);

            // icon 全部为未打开，根据状态设置右侧icon状态图片
            icon.setImageResource(R.drawable.icon_item_packet_no_open);

            title.setText(blessing);
            redPacketFrom.setText(packetFrom);
            return view;
        } else if(getType() == Type.TYPE_RED_PACKET_OPEN_TIP_MESSAGE) {//领取后，Tip红包消息
            // Builds one styled line: an icon, grey text saying who opened whose packet, an orange
            // clickable details link, and, in groups for the last packet, a grey suffix saying all
            // are claimed. Everything is then sized to 12sp. Any exception shows the
            // unknown-message text instead.
            View    view                                = LayoutInflater.from(WeexApplication.getContext()).inflate(R.layout.item_open_red_packet, null);
            TextView                 packetName         = view.findViewById(R.id.packet_name_tv);

            try{
                com.alibaba.fastjson.JSONObject dataJson    = com.alibaba.fastjson.JSONObject.parseObject(this.data);
                String  sendUserNickName                    = dataJson.getString("sendPacketUserNickName"); //发红包的人的昵称
                String  isLastPacket                        = dataJson.getString("isLastPacket"); //是否是最后一包

                if(TextUtils.isEmpty(sendUserNickName)){
                    sendUserNickName = "";
                }
                boolean openPacketUserIsSelf = false , sendPacketUserIsSelf = false;
                // Self checks need a non-empty current id. The opener's nickname is read only on
                // the branch where the opener is someone else.
                if (!TextUtils.isEmpty(currentUserIdentityId) && currentUserIdentityId.equals(dataJson.getString("openPacketUserIdentifyId"))) {
                    openPacketUserIsSelf = true ;
                }

                if (!TextUtils.isEmpty(currentUserIdentityId) && currentUserIdentityId.equals(dataJson.getString("sendPacketUserIdentifyId"))) {
                    sendPacketUserIsSelf = true ;
                }
                String packetString = null ;
                if (openPacketUserIsSelf) {
                    //你领取了自己的%s的红包
                    packetString = sendPacketUserIsSelf ?
                            getStringFromRes(R.string.im_red_package_self_self) : String.format(getStringFromRes(R.string.im_red_package_self_other) , sendUserNickName);
                } else {
                    String openUserNickName = dataJson.getString("openPacketUserNickName"); //领取红包的人的昵称
                    if(TextUtils.isEmpty(openUserNickName)){
                        openUserNickName = "";
                    }
                    //“领取人昵称”领取了自己的%s的红包
                    packetString = sendPacketUserIsSelf ?
                            String.format(getStringFromRes(R.string.im_red_package_other_self) , openUserNickName) :
                            String.format(getStringFromRes(R.string.im_red_package_other_other) , openUserNickName , sendUserNickName);
                }
                SpannableStringBuilder builder = new SpannableStringBuilder();

                // The placeholder text is appended only so that the ImageSpan has characters to
                // cover. Its length fixes firstIndex, where the grey text begins.
                builder.append("占位符A");
                int firstIndex = builder.length() ;
                Drawable drawable = TCUtil.getResources().getDrawable(R.drawable.icon_open_red_packet_tip);
                drawable.setBounds(0 , 0 , ScreenUtils.dp2px(WeexApplication.getContext() , 15) , ScreenUtils.dp2px(WeexApplication.getContext(),18) );
                ImageSpan imageSpan = new EmojiManager.VerticalImageSpan(drawable);
                // The image covers the range from 0 up to firstIndex. The grey span then runs from
                // firstIndex through the space and the packet text to secondIndex.
                builder.setSpan(imageSpan , 0 , firstIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(" ").append(packetString);
                int secondIndex = builder.length();
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#bfc2c4")) , firstIndex , secondIndex , Spannable.SPAN_EXCLUSIVE_INCLUSIVE );
                //追加可点击的领取详情文字
                builder.append(getStringFromRes(R.string.im_red_package_marking_string));
                int thirdIndex = builder.length();
                // The span covers only the appended link text, from secondIndex up to thirdIndex,
                // so taps elsewhere on the line do nothing. The underline is turned off to keep
                // the link plain orange.
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) { ds.setUnderlineText(false); }
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (FastClickUtil.isFastClick()) { return; }
                        try {
                            // The event carries the result of MessageFactory.getMessage for the
                            // raw TIMMessage, together with the conversation peer.
                            EventBus.getDefault().post(new RedPacketTipEvent("点击Tip红包",getMessage().getConversation().getPeer(), MessageFactory.getMessage(message)));
                        } catch (Exception e) { e.printStackTrace(); }
                    }
                },secondIndex ,thirdIndex , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFD9931")), secondIndex , thirdIndex , Spannable.SPAN_EXCLUSIVE_INCLUSIVE );
                // The all-claimed suffix appears only in group chats with isLastPacket equal to
                // "1", and is grey from thirdIndex to the new end.
                if (message.getConversation().getType() == TIMConversationType.Group && "1".equals(isLastPacket)) {
                    String secondString = sendPacketUserIsSelf ?
                            getStringFromRes(R.string.im_red_package_self_receive_over) : String.format(getStringFromRes(R.string.im_red_package_other_receive_over) , sendUserNickName);
                    builder.append("，").append(secondString);
                    int lastIndex = builder.length();
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#bfc2c4")) , thirdIndex, lastIndex , Spannable.SPAN_EXCLUSIVE_INCLUSIVE );
                }
                // With dip set to true, 12 is taken in density-independent pixels and applied over
                // the whole line, including the icon placeholder.
                builder.setSpan(new AbsoluteSizeSpan(12,true),0,builder.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                packetName.setText(builder);
                // Needed for the ClickableSpan to receive taps inside the TextView.
                packetName.setMovementMethod(LinkMovementMethod.getInstance());
            } catch (Exception e) {
                e.printStackTrace();
                packetName.setText(R.string.im_unknown_msg);
            }

            return view;
        }
        return null;
    }

    /**
     * Picks the largest power-of-two sample size that keeps both half-dimensions above the view
     * size, using the payload's width and height rather than the file's. Example: an 800x400 image
     * for a 198x99 view halves to 400 and 200. Sizes 1 and 2 pass both checks, doubling to 4; at
     * 4, 100 is not above 198, so inSampleSize is 4.
     */
    private Bitmap getThumb(String path, int width, int height, int viewWidth, int viewHeight) {
        int inSampleSize = 1;
        if (height > viewHeight || width > viewWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > viewHeight
                    && (halfWidth / inSampleSize) > viewWidth) {
                inSampleSize *= 2;
            }
        }
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = inSampleSize;
            opts.inJustDecodeBounds = false;
            Matrix matrix = new Matrix();
            Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
            if (bitmap == null) {
                return null;
            }
            ExifInterface exif = new ExifInterface(path);
            //读取图片中相机方向信息
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only 90 and 180 degree EXIF orientations are applied; every other value leaves the
            // matrix as the identity.
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90f);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180f);
                    break;
            }
            // createBitmap with the matrix returns a rotated, filtered copy. An IOException from
            // reading EXIF returns null, just as a failed decode does.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Reads groupName only for base-info and group-creation payloads; every other type returns an
     * empty string.
     */
    public String groupName(){
        if (getType().equals(Type.TYPE_MODIFY_BASE_INFO)
                || getType().equals(Type.TYPE_CREATE_GORUP)) {
            com.alibaba.fastjson.JSONObject dataJson    = com.alibaba.fastjson.JSONObject.parseObject(data);
            return dataJson.getString(KEY_GROUP_NAME);
        }
        return "";
    }

    /**
     * The four change-user accessors share one pattern. For the five membership types they return
     * one entry per changeUserList element in array order, null where the field is missing. An
     * absent or empty array gives an empty list, and any other type returns null.
     */
    public List<String> changeUserIdentityIdList(){
        if (getType().equals(Type.TYPE_DEL_GROUP_MEMBER)
                || getType().equals(Type.TYPE_QUIT_GROUP)
                || getType().equals(Type.TYPE_INVITATION_MEMBER_NEED_PERMISSION)
                || getType().equals(Type.TYPE_INVITATION_MEMBER_SUCCESS)
                || getType().equals(Type.TYPE_QR_CODE_IN_GROUP) ) {
            com.alibaba.fastjson.JSONObject dataJson    = com.alibaba.fastjson.JSONObject.parseObject(data);
            com.alibaba.fastjson.JSONArray array        = dataJson.getJSONArray(KEY_CHANGEUSERLIST);
            List<String> list = new ArrayList<>();
            if(array != null && array.size() > 0){
                list.clear();
                for (int i = 0; i < array.size(); i++) {
                    // Each element is serialized and parsed back before its field is read, so
                    // nested objects and strings are handled the same way.
                    com.alibaba.fastjson.JSONObject user = com.alibaba.fastjson.JSONObject.parseObject(array.get(i).toString());
                    list.add(user.getString(KEY_IDENTITY_ID));
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Same pattern as changeUserIdentityIdList, collecting aliasName.
     */
    public List<String> changeUserAliasNameList() {
        if (getType().equals(Type.TYPE_DEL_GROUP_MEMBER)
                || getType().equals(Type.TYPE_QUIT_GROUP)
                || getType().equals(Type.TYPE_INVITATION_MEMBER_NEED_PERMISSION)
                || getType().equals(Type.TYPE_INVITATION_MEMBER_SUCCESS)
                || getType().equals(Type.TYPE_QR_CODE_IN_GROUP) ) {
            com.alibaba.fastjson.JSONObject dataJson    = com.alibaba.fastjson.JSONObject.parseObject(data);
            com.alibaba.fastjson.JSONArray array        = dataJson.getJSONArray(KEY_CHANGEUSERLIST);
            List<String> list = new ArrayList<>();
            if (array != null && array.size() > 0) {
                list.clear();
                for (int i = 0; i < array.size(); i++) {
                    com.alibaba.fastjson.JSONObject user = com.alibaba.fastjson.JSONObject.parseObject(array.get(i).toString());
                    list.add(user.getString(KEY_ALIAS_NAME));
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Same pattern, collecting headIconUrl.
     */
    public List<String> changeUserHeadIconUrlList() {
        if (getType().equals(Type.TYPE_DEL_GROUP_MEMBER)
                || getType().equals(Type.TYPE_QUIT_GROUP)
                || getType().equals(Type.TYPE_INVITATION_MEMBER_NEED_PERMISSION)
                || getType().equals(Type.TYPE_INVITATION_MEMBER_SUCCESS)
                || getType().equals(Type.TYPE_QR_CODE_IN_GROUP) ) {
            com.alibaba.fastjson.JSONObject dataJson    = com.alibaba.fastjson.JSONObject.parseObject(data);
            com.alibaba.fastjson.JSONArray array        = dataJson.getJSONArray(KEY_CHANGEUSERLIST);
            List<String> list = new ArrayList<>();
            if (array != null && array.size() > 0) {
                list.clear();
                for (int i = 0; i < array.size(); i++) {
                    com.alibaba.fastjson.JSONObject user = com.alibaba.fastjson.JSONObject.parseObject(array.get(i).toString());
                    list.add(user.getString("headIconUrl"));
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Same pattern, collecting the uuid field.
     */
    public List<String> changeUserUUiList() {
        if (getType().equals(Type.TYPE_DEL_GROUP_MEMBER)
                || getType().equals(Type.TYPE_QUIT_GROUP)
                || getType().equals(Type.TYPE_INVITATION_MEMBER_NEED_PERMISSION)
                || getType().equals(Type.TYPE_INVITATION_MEMBER_SUCCESS)
                || getType().equals(Type.TYPE_QR_CODE_IN_GROUP) ) {
            com.alibaba.fastjson.JSONObject dataJson    = com.alibaba.fastjson.JSONObject.parseObject(data);
            com.alibaba.fastjson.JSONArray array        = dataJson.getJSONArray(KEY_CHANGEUSERLIST);
            List<String> list = new ArrayList<>();
            if (array != null && array.size() > 0) {
                list.clear();
                for (int i = 0; i < array.size(); i++) {
                    com.alibaba.fastjson.JSONObject user = com.alibaba.fastjson.JSONObject.parseObject(array.get(i).toString());
                    list.add(user.getString("uuid"));
                }
            }
            return list;
        }
        return null;
    }

    /**
     * For group event types it returns the payload's groupId, or the conversation peer when that
     * is empty and a conversation exists. Other types return an empty string.
     */
    public String getGroupId() {
        String groupId = "";
        switch (getType()) {
            case TYPE_CREATE_GORUP:
            case TYPE_INVITATION_MEMBER_NEED_PERMISSION:
            case TYPE_INVITATION_MEMBER_SUCCESS:
            case TYPE_MODIFY_APP_JOIN_OPTION:
            case TYPE_DEL_GROUP_MEMBER:
            case TYPE_MODIFY_BASE_INFO:
            case TYPE_QUIT_GROUP:
            case TYPE_QR_CODE_IN_GROUP:
            case TYPE_GROUP_OWNER_TRANSFER_MESSAGE:
                com.alibaba.fastjson.JSONObject dataJson = com.alibaba.fastjson.JSONObject.parseObject(data);
                groupId = dataJson.getString(KEY_GROUP_ID);
                if (TextUtils.isEmpty(groupId) && message.getConversation() != null) {
                    groupId = message.getConversation().getPeer();
                }
                break;
        }
        return groupId;
    }

    /**
     * The source of the owner id depends on type: the creator's id for group creation,
     * ownerAccount for membership events, and ownerInfo.identityId for owner transfer. Parse
     * failures are caught, and any empty or null result becomes an empty string.
     */
    public String getGroupOwnerAccount() {
        String groupOwnerAccount = "";
        try {
            if (TextUtils.isEmpty(data)) { return ""; }
            com.alibaba.fastjson.JSONObject data = com.alibaba.fastjson.JSONObject.parseObject(this.data);
            switch (getType()) {
                case TYPE_CREATE_GORUP:
                    // createGroupOpUserId can throw on a missing opUserInfo; the surrounding catch
                    // turns that into an empty result.
                    groupOwnerAccount = createGroupOpUserId();
                    break;
                case TYPE_INVITATION_MEMBER_NEED_PERMISSION:
                case TYPE_INVITATION_MEMBER_SUCCESS:
                case TYPE_MODIFY_APP_JOIN_OPTION:
                case TYPE_DEL_GROUP_MEMBER:
                case TYPE_QUIT_GROUP:
                case TYPE_QR_CODE_IN_GROUP:
                    groupOwnerAccount = data.getString("ownerAccount");
                    break;
                case TYPE_GROUP_OWNER_TRANSFER_MESSAGE:
                    com.alibaba.fastjson.JSONObject ownerInfo = com.alibaba.fastjson.JSONObject.parseObject(data.getString("ownerInfo"));
                    if (ownerInfo != null && !TextUtils.isEmpty(ownerInfo.getString(KEY_IDENTITY_ID))) {
                        groupOwnerAccount = ownerInfo.getString(KEY_IDENTITY_ID);
                    }
                    break;
            }
        } catch (Exception e) { e.printStackTrace(); }
        if (!TextUtils.isEmpty(groupOwnerAccount)) { return groupOwnerAccount; }
        return "";
    }

    /**
     * groupType is read only for creation, invitation-success and QR-join payloads; other types
     * return an empty string.
     */
    public String getGroupType() {
        String groupType = "";
        switch (getType()) {
            case TYPE_CREATE_GORUP:
            case TYPE_INVITATION_MEMBER_SUCCESS:
            case TYPE_QR_CODE_IN_GROUP:
                com.alibaba.fastjson.JSONObject dataJson    = com.alibaba.fastjson.JSONObject.parseObject(data);
                groupType                                   = dataJson.getString("groupType");
                break;
        }
        return groupType;
    }

    /**
     * For @ messages, customInfo is an object keyed by the mentioned users' ids, and its keys are
     * returned in the set's iteration order. Other types return an empty list.
     */
    public List<String> getAtMsgUsrId(){
        List<String> ls = new ArrayList<>();
        switch(getType()) {
            case TYPE_AT_FRIEND:
                com.alibaba.fastjson.JSONObject dataJson    = com.alibaba.fastjson.JSONObject.parseObject(data);
                String strCustomInfo                        = dataJson.getString(KEY_CUSTOM_INFO);
                com.alibaba.fastjson.JSONObject info        = com.alibaba.fastjson.JSONObject.parseObject(strCustomInfo);
                Set<String> set                             = info.keySet();
                for (String s : set) {
                    ls.add(s);
                }
                break;
        }
        return ls;
    }

    /**
     * Reads customInfo.opUserInfo.userId from the whole-JSON payload. The key is userId here,
     * whereas getOperatingFriendTip compares customInfo.opUserId.
     */
    public String agreeAddFriendOpUserId(){
        if (getType() == Type.TYPE_ADD_FRIEND_AGREE) {
            com.alibaba.fastjson.JSONObject dataJson    = com.alibaba.fastjson.JSONObject.parseObject(data);
            String createGroupOpUserId                  = dataJson.getString(KEY_CUSTOM_INFO);
            com.alibaba.fastjson.JSONObject customInfo  = com.alibaba.fastjson.JSONObject.parseObject(createGroupOpUserId);

            return com.alibaba.fastjson.JSONObject.parseObject(customInfo.getString(KEY_OPUSERINFO)).getString("userId");

        }
        return null;
    }

    /**
     * Same path as agreeAddFriendOpUserId, returning the operator's nickName; other types return
     * null.
     */
    public String agreeAddFriendOpUserAliasName(){
        if (getType() == Type.TYPE_ADD_FRIEND_AGREE) {
            com.alibaba.fastjson.JSONObject dataJson    = com.alibaba.fastjson.JSONObject.parseObject(data);
            String createGroupOpUserId                  = dataJson.getString(KEY_CUSTOM_INFO);
            com.alibaba.fastjson.JSONObject customInfo  = com.alibaba.fastjson.JSONObject.parseObject(createGroupOpUserId);

            return com.alibaba.fastjson.JSONObject.parseObject(customInfo.getString(KEY_OPUSERINFO)).getString(KEY_NICK_NAME);

        }
        return null;
    }

    /**
     * Reads opUserInfo.identityId from the customInfo slice of a member-removal message; other
     * types return null.
     */
    public String delMembersOpUserId(){
        if (getType() == Type.TYPE_DEL_GROUP_MEMBER) {
            com.alibaba.fastjson.JSONObject dataJson    = com.alibaba.fastjson.JSONObject.parseObject(data);
            String strOpIdentityId                      = dataJson.getString(KEY_OPUSERINFO);
            com.alibaba.fastjson.JSONObject opUser      = com.alibaba.fastjson.JSONObject.parseObject(strOpIdentityId);
            return opUser.getString(KEY_IDENTITY_ID);
        }
        return null;
    }

    /**
     * Posts the appkey asynchronously to the service-info endpoint. On success the body is cast to
     * MccWidgetModel inside the callback, and errors are logged. Nothing is returned to the
     * caller.
     */
    public void getServiceInfoByAppKey(String appKey){
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("appkey", appKey);
        HttpManager.RequestAsyncManager.requestPostMap(
                WeexApplication.getContext(),
                "https://service.example/appservice/serviceInfo/getServiceInfoByAppkey4App",
                hashMap,
                MccWidgetModel.class,
                new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel resp) {
                        if (resp.isSuccess()) {
                            MccWidgetModel newsItemModel = (MccWidgetModel) resp.getBody();
                        }
                    }
                    @Override
                    public void onError(ResponseModel resp) {
                        Logger.t("Message").i("查询服务Error：" + resp.getErrorMessage());
                    }
                });
    }

    /**
     * Unlike groupName(), this override reads groupName only for group creation and returns an
     * empty string for base-info changes.
     */
    @Override
    public String getGroupName(){
        String groupName = "";
        switch(getType()) {
            case TYPE_CREATE_GORUP:
                com.alibaba.fastjson.JSONObject dataJson    = com.alibaba.fastjson.JSONObject.parseObject(data);
                groupName                                   = dataJson.getString(KEY_GROUP_NAME);
                break;
        }
        return groupName;
    }

    /**
     * The manualTransfer flag decides the result only for owner-transfer messages; every other
     * type returns false.
     */
    public boolean showTransferGroupTip(){
        if(type == Type.TYPE_GROUP_OWNER_TRANSFER_MESSAGE) {
            com.alibaba.fastjson.JSONObject dataJson    = com.alibaba.fastjson.JSONObject.parseObject(data);
            return dataJson.getBoolean("manualTransfer");
        }
        return false;
    }

    private String getStringFromRes(@StringRes int resId){
        return YCResourcesUtil.getStringFromRes(resId);
    }


    /**
     * 陌生人提示，追加可点击的“去添加”好友入口
     */
    private void strangersAddFriendsInvitationsTip(final ChatViewHolder holder){
        // The summary must already be set on systemMessage, since the tip text is read back and
        // extended. The movement method lets the span get taps, and the long-click listener is
        // cleared from the recycled view.
        holder.systemMessage.setMovementMethod(LinkMovementMethod.getInstance());
        holder.systemMessage.setOnLongClickListener(null);
        RichTextUtils.Builder builder = RichTextUtils.getBuilder(holder.systemMessage.getText().toString());
        builder.append( getStringFromRes(R.string.im_stranger_notice_add_friend))
                .setProportion(1f)
                .setForegroundColor(0xFF2676FF)
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        try{
                            com.alibaba.fastjson.JSONObject dataJson    = com.alibaba.fastjson.JSONObject.parseObject(data);
                            String                          sessionId   = dataJson.getString("sessionId");
                            // Only the sessionId from the stranger-tip payload is posted. An empty
                            // one, or a parse failure, makes the tap do nothing.
                            if (TextUtils.isEmpty(sessionId)) { return; }
                            EventBus.getDefault().post(new StrangerAddFriendEvent(sessionId));
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(0xFF2676FF);
                    }
                });
        builder.into(holder.systemMessage);
        holder.systemMessage.setClickable(false);
    }

}
