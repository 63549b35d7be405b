/*
 * Wraps the Tencent IM SDK for this app's messaging layer. It sorts peer ids into kinds of service
 * accounts, builds text and custom messages with offline push settings, writes group and member
 * rows to the local database from incoming group custom messages, and wipes sessions tied to a
 * company. The send methods share one pattern: build a TIMMessage, look up the conversation by
 * type and peer, fill the push settings (an ext JSON, an optional description and Android
 * settings), then send it with a callback. No mutable state is kept here; the signed-in user is
 * read from UserHelper on each call.
 */
package com.aldemex.weexframe.business.message.model.conversations;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.thread.YCThreadManager;
import com.bellelia.thread.task.YCRunnable;
import com.bellelia.user.UserHelper;
import com.bellelia.utils.YCResourcesUtil;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMGroupAddOpt;
import com.tencent.imsdk.TIMGroupMemberRoleType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.base.WeexApplication;
import com.aldemex.weexframe.business.contact.bean.CompanyGroupAndUser;
import com.aldemex.weexframe.business.contact.bean.FriendInfoNet;
import com.aldemex.weexframe.business.contact.bean.GroupMemberInfo;
import com.aldemex.weexframe.business.contact.event.QuitGroupEvent;
import com.aldemex.weexframe.business.message.IMConversationChatManager;
import com.aldemex.weexframe.business.message.OfflineMessageHelper;
import com.aldemex.weexframe.business.message.event.MessageEvent;
import com.aldemex.weexframe.business.message.model.messages.CustomMessage;
import com.aldemex.weexframe.business.message.model.messages.Message;
import com.aldemex.weexframe.business.user.login.bean.LoginUserDetailBean;
import com.aldemex.weexframe.db.model.ConversationSetting;
import com.aldemex.weexframe.db.model.GroupMemberProfileInfo;
import com.aldemex.weexframe.db.model.GroupProfileInfo;
import com.aldemex.weexframe.db.util.ConversationSettingUtil;
import com.aldemex.weexframe.db.util.FriendInfoNetUtil;
import com.aldemex.weexframe.db.util.GroupUtil;
import com.aldemex.weexframe.db.util.ProfileInfoUtil;
import com.aldemex.weexframe.db.util.UserCompanyUtil;
import com.aldemex.weexframe.net.response.ProfileInfo;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Holds only constants and static methods. The user id, identity id and name are fetched from
 * UserHelper when a method runs, so results follow whoever is signed in at that moment.
 */
public class ConversationTools {

    private static final String TAG = ConversationTools.class.getSimpleName();

    //系统通知账号
    public static final String SYSTEM_NOTIFICATION_ID = "SYSTEM_INFORM";

    //系统通知账号
    public static final String SYSTEM_OFFICE_ID = "SYSTEM_OFFICE";

    //系统提醒账号
    public static final String SYSTEM_BACKLOG_INFORM = "SYSTEM_BACKLOG_INFORM";

    //好友通知账号
    public static final String SYSTEM_FRIEND_INFORM = "FRIEND_INFORM";

    //智慧园区账号
    public static final String CLOUD_CITY_OFFICIAL_INFORM = "CLOUDCITY_OFFICIAL_INFORM";

    //员工福利账号
    public static final String CLOUD_CITY_COMPANY_WELFARE_INFORM = "CLOUDCITY_COMPANY_WELFARE_INFORM";

    //代缴账号
    public static final String CLOUD_CITY_PAYMENT_INFORM = "CLOUDCITY_PAYMENT_INFORM";

    //发票管家账号
    public static final String CLOUD_CITY_INVOICE_INFORM = "CLOUDCITY_INVOICE_INFORM";

    //活动通知账号
    public static final String CLOUD_CITY_ACTITY_INFORM = "CLOUDCITY_ACTITY_INFORM";

    /**
     * Written as both key and value into the push ext JSON by sendCustomMessage and
     * sendTextMessageToSystemInform. sendMessage does not add it.
     */
    private static final String KEY_CUSTOMIZE = "customize";
    /**
     * Key for the peer id in the push ext JSON built by sendMessage. sendCustomMessage writes the
     * same literal key directly.
     */
    private static final String KEY_SESSIONID = "sessionId";

    private static final String KEY_NICK_NAME = "nickName";
    /**
     * This and the next two values go under the "type" key of the push ext JSON. SYSTEM is chosen
     * by sendMessage when a C2C peer passes isPlatformServiceNumber.
     */
    public static final String CONVERSATION_TYPE_C2C = "C2C";
    public static final String CONVERSATION_TYPE_GROUP = "GROUP";
    public static final String CONVERSATION_TYPE_SYSTEM = "SYSTEM";
    /**
     * Encoding used for custom element data and for the push ext bytes in the send methods.
     */
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
    /**
     * The next three substrings are matched with contains() by the narrower service-number checks,
     * after isPlatformServiceNumber has already passed.
     */
    private static final String CORPORATION_SERVICE_NUMBER_HAVE_STR = "CORPORATION";
    private static final String PRAK_SERVICE_NUMBER_HAVE_STR = "PARK";
    private static final String PLATFORM_MANAGER_SERVICE_NUMBER_HAVE_STR = "PLATFORM";
    /**
     * Prefix and suffix are checked together. For example, CLOUD_CITY_PAYMENT_INFORM starts with
     * CLOUDCITY and ends with INFORM, so it counts as a platform service number without being
     * listed by name.
     */
    private static final String PLATFORM_SERVICE_NUMBER_START_STR = "CLOUDCITY";
    private static final String PLATFORM_SERVICE_NUMBER_START_END = "INFORM";
    /**
     * Matched anywhere in the id by isServiceProviderServiceNumber, not only as a prefix.
     */
    public static final String SERVICE_IM_TAG = "service-im-";

    public static final int LOCAL_SAVE_MESSAGE_TO_LOCAL_DB = -101;

    /**
     * 是否是平台官方服务号（不管扩展服务号）
     */
    public static boolean isPlatformServiceNumber(String userIdentityId) {
        // A null or empty id is never a service number. The helpers below depend on this to avoid
        // calling contains() on null.
        if (TextUtils.isEmpty(userIdentityId)) {
            return false;
        }
        // Four ids match exactly, and any other id matches when it has both the prefix and the
        // suffix. FRIEND_INFORM does not start with CLOUDCITY, so only the exact equality accepts
        // it.
        if (ConversationTools.SYSTEM_NOTIFICATION_ID.equals(userIdentityId)
                || ConversationTools.SYSTEM_OFFICE_ID.equals(userIdentityId)
                || ConversationTools.SYSTEM_FRIEND_INFORM.equals(userIdentityId)
                || ConversationTools.SYSTEM_BACKLOG_INFORM.equals(userIdentityId)
                || (userIdentityId.startsWith(PLATFORM_SERVICE_NUMBER_START_STR) && userIdentityId.endsWith(PLATFORM_SERVICE_NUMBER_START_END))) {
            return true;
        }
        return false;
    }

    /**
     * 是否是服务提供商的服务号
     */
    public static boolean isServiceProviderServiceNumber(String userIdentityId) {
        if (TextUtils.isEmpty(userIdentityId)) {
            return false;
        }
        // Any id containing the tag counts, at any position. For example, "x-service-im-7" returns
        // true.
        return userIdentityId.contains(SERVICE_IM_TAG);
    }

    /**
     * 是否是园区服务日常服务号
     */
    public static boolean isParkServiceNumber(String userIdentityId) {
        // An id must first pass the platform check, so "PARK_INFORM" returns false while an id
        // like "CLOUDCITY_PARK_INFORM" returns true. A null id stops here, before contains() is
        // reached.
        boolean isPlatformServiceNumber = ConversationTools.isPlatformServiceNumber(userIdentityId);
        if (!isPlatformServiceNumber) {
            return false;
        }
        return userIdentityId.contains(PRAK_SERVICE_NUMBER_HAVE_STR);
    }

    /**
     * 是否是企业服务号
     */
    public static boolean isCorporationServiceNumber(String userIdentityId) {
        // Same two-step test as isParkServiceNumber, with CORPORATION as the substring. The
        // substring checks do not exclude each other, so one id can satisfy more than one of them.
        boolean isPlatformServiceNumber = ConversationTools.isPlatformServiceNumber(userIdentityId);
        if (!isPlatformServiceNumber) {
            return false;
        }
        return userIdentityId.contains(CORPORATION_SERVICE_NUMBER_HAVE_STR);
    }

    /**
     * 是否是平台管家服务号
     */
    public static boolean isPlatformManagerServiceNumber(String userIdentityId) {
        // Same two-step test with PLATFORM as the substring. Null and empty ids return false
        // through the platform check.
        boolean isPlatformServiceNumber = ConversationTools.isPlatformServiceNumber(userIdentityId);
        if (!isPlatformServiceNumber) {
            return false;
        }
        return userIdentityId.contains(PLATFORM_MANAGER_SERVICE_NUMBER_HAVE_STR);
    }

    /**
     * Sends the destination a C2C custom message. Its JSON names the destination as the changed
     * user and the signed-in user as the operator, and its description comes from the
     * add_friend_agree_msg string. On success the sent message is passed to
     * IMConversationChatManager.updateSingletonMessage; on failure the error is only logged.
     */
    public static void sendCustomMessage(String destinationIdentifyId, String destinationNickname) {
        TIMMessage message = new TIMMessage();
        // The body uses org.json, whose put() throws the checked JSONException caught at the end
        // of the method. The push ext uses fastjson instead.
        JSONObject jsonObject = new JSONObject();
        String userIdentityId = UserHelper.getUserIdentityId();
        try {
            // The numeric userAction is written as is. The nested customInfo carries
            // changeUserInfo (destination id and nickname), opUserId, opUserInfo (the sender) and
            // type "add".
            jsonObject.put("userAction", 19);
            JSONObject changeUserInfo = new JSONObject();
            changeUserInfo.put("userId", destinationIdentifyId);
            changeUserInfo.put("nickName", destinationNickname);

            JSONObject customInfo = new JSONObject();
            customInfo.put("changeUserInfo", changeUserInfo);
            customInfo.put( "opUserId", userIdentityId );
            JSONObject opUserInfo = new JSONObject();
            opUserInfo.put("userId", userIdentityId);
            opUserInfo.put("nickName", UserHelper.getUserName(WeexApplication.getContext()));
            customInfo.put("opUserInfo", opUserInfo);
            customInfo.put("type", "add");

            jsonObject.put("customInfo", customInfo);
            TIMCustomElem elem = new TIMCustomElem();
            // The payload is stored as UTF-8 bytes of the JSON text. setDesc gives the element a
            // readable text alongside the data.
            elem.setData(jsonObject.toString().getBytes(UTF_8));
            elem.setDesc(getAddFriendAgreeMsg());

            // A non-zero result from addElement means the element was not attached, so the method
            // returns silently and nothing is sent.
            if (message.addElement(elem) != 0) {
                return;
            }
            TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, destinationIdentifyId);
            TIMMessageOfflinePushSettings pushSettings = message.getOfflinePushSettings();
            // Existing push settings on the message are reused when present; otherwise a fresh
            // instance is filled in.
            if (pushSettings == null) pushSettings = new TIMMessageOfflinePushSettings();
            com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
            json.put(KEY_CUSTOMIZE, KEY_CUSTOMIZE);
            // The C2C fields are added only when the conversation reports type C2C; fromAccount
            // below is added either way.
            if (TIMConversationType.C2C == conversation.getType()) {
                json.put("isC2C", 1);
                json.put("sender", userIdentityId);
                json.put("type", CONVERSATION_TYPE_C2C);
                json.put("sessionId", destinationIdentifyId);
            }

            json.put("fromAccount", userIdentityId);
            // fastjson's JSONException is unchecked. Catching it here lets the message still go
            // out without an ext if serialization fails.
            try {
                pushSettings.setExt(json.toJSONString().getBytes(UTF_8));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TIMMessageOfflinePushSettings.AndroidSettings androidSettings = new TIMMessageOfflinePushSettings.AndroidSettings();
            // The push title is the sender's own name, set only when non-empty so the SDK's
            // default title is otherwise kept.
            String title = UserHelper.getUserName(WeexApplication.getContext());
            if (!TextUtils.isEmpty(title)) {
                androidSettings.setTitle(title);
            }

            pushSettings.setDescr(getAddFriendAgreeMsg());
            // Custom notify mode is used here and in the other friend and group senders, while
            // sendMessage uses Normal.
            androidSettings.setNotifyMode(TIMMessageOfflinePushSettings.NotifyMode.Custom);
            pushSettings.setAndroidSettings(androidSettings);
            message.setOfflinePushSettings(pushSettings);

            //消息发送
            conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {
                    Logger.t(TAG).e("创建，添加好友会话列表失败");
                }

                @Override
                public void onSuccess(TIMMessage message) {
                    IMConversationChatManager.getInstance().updateSingletonMessage(message);
                }
            });
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }

    }

    private static String getAddFriendAgreeMsg() {
        return YCResourcesUtil.getStringFromRes(R.string.add_friend_agree_msg);
    }

    /**
     * 成为好友之后，给系统通知发一条消息
     */
    public static void sendTextMessageToSystemInform(Context context, String nickName) {
        // Sends a plain text message to the SYSTEM_FRIEND_INFORM peer, built from the
        // im_already_friend format string with nickName filled in as its argument.
        TIMMessage message = new TIMMessage();

        //消息元素
        TIMTextElem textElem = new TIMTextElem();
        textElem.setText(String.format(context.getString(R.string.im_already_friend), nickName));

        // If the text element cannot be attached, the failure is logged and nothing is sent.
        if (message.addElement(textElem) != 0) {
            Logger.d("addElement failed");
            return;
        }

        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, SYSTEM_FRIEND_INFORM);
        TIMMessageOfflinePushSettings pushSettings = message.getOfflinePushSettings();
        if (pushSettings == null) pushSettings = new TIMMessageOfflinePushSettings();
        // This ext carries only the customize marker, isC2C and sender, without the type,
        // sessionId or fromAccount keys that the other senders add.
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put(KEY_CUSTOMIZE, KEY_CUSTOMIZE);
        json.put("isC2C", 1);
        json.put("sender", UserHelper.getUserIdentityId());

        try {
            pushSettings.setExt(json.toJSONString().getBytes(UTF_8));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TIMMessageOfflinePushSettings.AndroidSettings androidSettings = new TIMMessageOfflinePushSettings.AndroidSettings();
        androidSettings.setNotifyMode(TIMMessageOfflinePushSettings.NotifyMode.Custom);
        pushSettings.setAndroidSettings(androidSettings);
        message.setOfflinePushSettings(pushSettings);
        //消息发送
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                Logger.t(TAG).e("send message to SYSTEM_FRIEND_INFORM 失败. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess(TIMMessage message) {
                Logger.t(TAG).e("Send message to SYSTEM_FRIEND_INFORM 成功");
                // On success the sent message goes to the chat manager, the same as in
                // sendCustomMessage, so the local conversation entry can reflect it.
                IMConversationChatManager.getInstance().updateSingletonMessage(message);
            }
        });

    }

    /**
     * 发送创建群的自定义消息
     */
    public static void sendGroupTimMessage(String groupId, String groupName, String groupType, List<GroupMemberInfo> memberInfoList, TIMValueCallBack<TIMMessage> callBack) {
        // CustomMessage builds the TIMMessage for the create-group payload from the id, name, type
        // and member list. Its inner message is then sent to the group conversation named by
        // groupId.
        CustomMessage message = new CustomMessage(CustomMessage.Type.TYPE_CREATE_GORUP, groupId, groupName, groupType, memberInfoList);
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
        TIMMessage msg = message.getMessage();
        TIMMessageOfflinePushSettings pushSettings = msg.getOfflinePushSettings();
        if (pushSettings == null) pushSettings = new TIMMessageOfflinePushSettings();
        TIMMessageOfflinePushSettings.AndroidSettings androidSettings = new TIMMessageOfflinePushSettings.AndroidSettings();
        androidSettings.setNotifyMode(TIMMessageOfflinePushSettings.NotifyMode.Custom);
        pushSettings.setAndroidSettings(androidSettings);
        // Offline push is explicitly enabled here. No ext JSON or description is set, unlike
        // sendMessage.
        pushSettings.setEnabled(true);
        msg.setOfflinePushSettings(pushSettings);
        // Success and failure are reported only to the caller's callback; nothing local is updated
        // here.
        conversation.sendMessage(msg, callBack);
    }

    /**
     * Builds, but does not send, a custom message whose body is {"customInfo":{}, "userAction":
     * type}. The caller decides where it goes.
     */
    public static TIMMessage createClearMessageCustomMessage(long clearTime, int type) {
        String data = "";
        TIMMessage clearMessage = new TIMMessage();
        JSONObject customInfoObject = new JSONObject();
        try {
            customInfoObject.put("customInfo", new JSONObject());
            customInfoObject.put("userAction", type);
            // If building the JSON throws, data stays as the empty string and the returned message
            // carries an element with no bytes.
            data = customInfoObject.toString();
        } catch (org.json.JSONException e) {
            Logger.t(TAG).e("generate json error");
        }
        TIMCustomElem customElem = new TIMCustomElem();
        customElem.setData(data.getBytes());
        // The return value of addElement is not checked, so the message is returned whether or not
        // the element was attached.
        clearMessage.addElement(customElem);
        return clearMessage;
    }

    /**
     * 将讨论组或者群组的信息保存到本地数据库
     */
    public static void saveTIMGroupDetailInfo2LocationDB(String groupTmpType, String defaultName, List<TIMGroupDetailInfo> timGroupDetailInfoList) {
        // A null list is a no-op; an empty list simply runs no iterations.
        if (timGroupDetailInfoList == null) return;
        String userId = UserHelper.getUserId();

        for (TIMGroupDetailInfo item : timGroupDetailInfoList) {
            GroupProfileInfo profileInfo = GroupUtil.queryGroupProfileInfo(item.getGroupId());
            if (profileInfo == null) {
                profileInfo = new GroupProfileInfo();
            }
            profileInfo.setGroupId(item.getGroupId());//群id
            profileInfo.setOwnerAccount(item.getGroupOwner());//群主id
            profileInfo.setType(item.getGroupType());//群类型
            // defaultName fills in only when the SDK returns an empty group name.
            profileInfo.setName(TextUtils.isEmpty(item.getGroupName()) ? defaultName : item.getGroupName());//群名
            profileInfo.setFaceurl(item.getFaceUrl());//群头像
            profileInfo.setMaxMemberCount(item.getMaxMemberNum());//最大成员数量

            // Only TIM_GROUP_ADD_AUTH maps to "NeedPermission"; every other add option is stored
            // as "FreeAccess".
            profileInfo.setApplyJoinOption(item.getGroupAddOpt() == TIMGroupAddOpt.TIM_GROUP_ADD_AUTH ? "NeedPermission" : "FreeAccess");
            // An empty groupTmpType leaves the stored groupType untouched. customMessageForGroup
            // relies on this by passing "".
            if (!TextUtils.isEmpty(groupTmpType)) {
                profileInfo.setGroupType(groupTmpType);
            }
            profileInfo.setCreateTime(item.getCreateTime());

            profileInfo.setIntroduction(item.getGroupIntroduction());
            profileInfo.setNotification(item.getGroupNotification());

            // Rows are tagged with the signed-in user's id so each account on the device keeps its
            // own group list.
            profileInfo.setLoginUUid(userId);
            GroupUtil.insertOrUpdateGroupProfileInfo(profileInfo);
        }
    }

    /**
     * Stores a group the signed-in user owns, then each listed member, then the user as a member.
     * memberInfoList must be non-null because the loop has no null check.
     */
    public static void saveVkGroup2Db(String groupId, String groupType, String groupName, String groupIconPath, List<GroupMemberInfo> memberInfoList) {
        String mineIdentityId = UserHelper.getUserIdentityId();
        String userId = UserHelper.getUserId();
        GroupProfileInfo profileInfo = GroupUtil.queryGroupProfileInfo(groupId);
        if (profileInfo == null) {
            profileInfo = new GroupProfileInfo();
        }
        profileInfo.setGroupId(groupId);
        profileInfo.setGroupType(groupType);
        profileInfo.setFaceurl(TextUtils.isEmpty(groupIconPath) ? "" : groupIconPath);
        profileInfo.setName(groupName);
        // The owner is set to the signed-in user's identity id, not to any entry from
        // memberInfoList.
        profileInfo.setOwnerAccount(mineIdentityId);
        profileInfo.setLoginUUid(userId);
        GroupUtil.insertOrUpdateGroupProfileInfo(profileInfo);

        for (GroupMemberInfo bean : memberInfoList) {
            GroupMemberProfileInfo memberProfileInfo = GroupUtil.queryGroupMember(groupId, bean.getUserId());
            if (memberProfileInfo == null) {
                memberProfileInfo = new GroupMemberProfileInfo();
            }
            memberProfileInfo.setUuid(userId);
            memberProfileInfo.setGroupId(groupId);
            // The composite key joins group id, member id and the signed-in user id. For example,
            // "g1" + "u2" + "me" gives "g1u2me", so the same member in the same group is stored
            // separately per logged-in account.
            memberProfileInfo.setGroupOnlyId(groupId + bean.getUserId() + userId);
            memberProfileInfo.setMemberAccount(bean.getUserId());
            memberProfileInfo.setHeadIconUrl(bean.getUserIconPath());
            memberProfileInfo.setAliasName(bean.getUserName());
            GroupUtil.insertOrUpdateGroupMemberProfileInfo(memberProfileInfo);
        }


        // The signed-in user gets a fresh row keyed the same way. insertOrUpdate resolves whether
        // an entry with that key already exists.
        GroupMemberProfileInfo memberProfileInfo = new GroupMemberProfileInfo();
        memberProfileInfo.setUuid(userId);
        memberProfileInfo.setGroupId(groupId);
        memberProfileInfo.setGroupOnlyId(groupId + mineIdentityId + userId);
        memberProfileInfo.setAliasName(UserHelper.getUserName(WeexApplication.getContext()));
        memberProfileInfo.setHeadIconUrl(UserHelper.getUserHeadPhoto());
        memberProfileInfo.setMemberAccount(mineIdentityId);
        GroupUtil.insertOrUpdateGroupMemberProfileInfo(memberProfileInfo);

    }

    /**
     * Maps the SDK role to the stored role text. Any value not covered is logged, and the method
     * returns "".
     */
    private static String getGroupMemberRole(TIMGroupMemberRoleType roleType) {
        String role = "";
        switch (roleType) {
            case Owner:
                role = "owner";
                break;
            case Admin:
                role = "admin";
                break;
            case Normal:
                role = "Member";
                break;
            case NotMember:
                role = "notmember";
                break;

            default:
                Logger.t(TAG).i("getGroupMemberRole--default");
        }
        return role;
    }

    /**
     * Looks up the conversation by the given type and the message's peer, then marks it read up to
     * msg. The null callback means the outcome is not observed.
     */
    public static void setMessageIsRead(TIMMessage msg, TIMConversationType conversationType) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(conversationType, msg.getConversation().getPeer());
        TIMConversationExt ext = new TIMConversationExt(conversation);
        ext.setReadMessage(msg, null);
    }

    /**
     * Applies a received group custom message to local storage, branching on its type: create, QR
     * join, invite, rename, remove member, quit and owner transfer. Other types are ignored.
     */
    public static void customMessageForGroup(CustomMessage message) {
        String uuid = UserHelper.getUserId();
        if (message.getType() == CustomMessage.Type.TYPE_CREATE_GORUP) {
            // Only the create branch parses the raw data. The JSON must contain opUserInfo,
            // groupName, groupType, usersInfo and userList.
            com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(message.getData());
            // Both the group id and the signed-in user id are required, because the rows written
            // below are keyed by both.
            if (TextUtils.isEmpty(message.getGroupId()) || TextUtils.isEmpty(uuid))
                return;
            //群创建成功，将信息保存至数据库
            GroupProfileInfo profileInfo = GroupUtil.queryGroupProfileInfo(message.getGroupId());
            if (profileInfo == null) {
                profileInfo = new GroupProfileInfo();
            }

            // opUserInfo is a JSON string nested in the data and is parsed again. Its id and
            // nickName describe the operator, and ownerAccount names the owner.
            com.alibaba.fastjson.JSONObject opUserJson = com.alibaba.fastjson.JSONObject.parseObject(json.getString("opUserInfo"));
            String opUserInfoUuid = opUserJson.getString("id");
            String ownerAccount = opUserJson.getString("ownerAccount");
            String opUserNickName = opUserJson.getString("nickName");

            profileInfo.setGroupId(message.getGroupId());//群id
            // The owner is overwritten only when the payload supplies one, so an existing owner
            // survives an empty value.
            if (!TextUtils.isEmpty(ownerAccount))
                profileInfo.setOwnerAccount(ownerAccount);//群主id
            profileInfo.setName(json.getString("groupName"));//群名
            profileInfo.setGroupType(json.getString("groupType"));//群类型
            profileInfo.setLoginUUid(uuid);//不同用户的群列表分别保存

            GroupUtil.insertOrUpdateGroupProfileInfo(profileInfo);

            //群创建成功，将成员的信息保存至数据库
            com.alibaba.fastjson.JSONObject usersInfoJson = com.alibaba.fastjson.JSONObject.parseObject(json.getString("usersInfo"));

            JSONArray memberListJsonArr = JSONArray.parseArray(json.getString("userList"));
            com.alibaba.fastjson.JSONObject memberInfoJson;
            // Member rows, including the operator's row after the loop, are written only when
            // userList parsed to a non-empty array. With an empty list the operator is not saved
            // either.
            if (memberListJsonArr != null) {
                if (memberListJsonArr != null && memberListJsonArr.size() > 0) {
                    for (int i = 0; i < memberListJsonArr.size(); i++) {
                        // Each key from userList is looked up in usersInfo and its value parsed
                        // again. For userList ["a","b"], the entries under usersInfo.a and
                        // usersInfo.b become two member rows.
                        memberInfoJson = com.alibaba.fastjson.JSONObject.parseObject(usersInfoJson.getString(memberListJsonArr.getString(i)));
                        String memberInfoUuid = memberInfoJson.getString("id");
                        String memberNickName = memberInfoJson.getString("nickName");
                        GroupMemberProfileInfo memberProfileInfo = new GroupMemberProfileInfo();
                        String groupOnlyId = message.getGroupId() + memberInfoUuid + uuid;
                        memberProfileInfo.setGroupId(message.getGroupId());
                        memberProfileInfo.setGroupOnlyId(groupOnlyId);
                        memberProfileInfo.setUuid(uuid);

                        memberProfileInfo.setMemberAccount(memberInfoUuid);
                        memberProfileInfo.setAliasName(memberNickName);
                        GroupUtil.insertOrUpdateGroupMemberProfileInfo(memberProfileInfo);
                    }

                    //群创建成功，将群主的信息保存至数据库
                    GroupMemberProfileInfo memberProfileInfo = new GroupMemberProfileInfo();
                    String groupOnlyId = message.getGroupId() + opUserInfoUuid + uuid;
                    memberProfileInfo.setGroupId(message.getGroupId());
                    memberProfileInfo.setGroupOnlyId(groupOnlyId);
                    memberProfileInfo.setUuid(uuid);
                    memberProfileInfo.setMemberAccount(opUserInfoUuid);
                    memberProfileInfo.setAliasName(opUserNickName);
                    GroupUtil.insertOrUpdateGroupMemberProfileInfo(memberProfileInfo);
                }
            }
            // When the signed-in user created the group, the method stops here. Otherwise the
            // whole conversation is marked read by passing a null message, provided a conversation
            // is attached.
            if (!TextUtils.isEmpty(message.createGroupOpUserId())
                    && message.createGroupOpUserId().equals(UserHelper.getUserIdentityId())) {
                return;
            } else {
                if (message.getMessage().getConversation() != null) {
                    TIMConversationExt ext = new TIMConversationExt(message.getMessage().getConversation());
                    ext.setReadMessage(null, null);
                }
            }

        } else if (message.getType() == CustomMessage.Type.TYPE_QR_CODE_IN_GROUP) {
            //加入群，并获取群的信息
            String groupId = message.getGroupId();
            String groupName = message.getGroupName();
            // QR-code joins need a group id. The detail request itself uses the message's
            // conversation peer.
            if (TextUtils.isEmpty(groupId)) {
                return;
            }
            String finalGroupName = groupName;
            // The group details are fetched asynchronously. On success they are saved with "" as
            // the type, keeping the stored groupType, and with the message's group name as
            // fallback. Errors are ignored.
            TIMGroupManagerExt.getInstance().getGroupDetailInfo(Arrays.asList(message.getMessage().getConversation().getPeer()), new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
                @Override
                public void onError(int code, String desc) {

                }

                @Override
                public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfoList) {
                    saveTIMGroupDetailInfo2LocationDB("", finalGroupName, timGroupDetailInfoList);
                }
            });
        } else if (message.getType() == CustomMessage.Type.TYPE_INVITATION_MEMBER_SUCCESS) {
            //被邀请的成员更新信息到数据库
            if (TextUtils.isEmpty(message.getGroupId()))
                return;

            // The four lists are parallel and read by the same index i: identity ids, user ids,
            // names and icon urls.
            List<String> changeUuiList = message.changeUserIdentityIdList();
            List<String> inviteUuiList = message.changeUserUUiList();
            List<String> inviteNameList = message.changeUserAliasNameList();
            List<String> inviteIconList = message.changeUserHeadIconUrlList();
            // If any list is null, nothing is written.
            if (changeUuiList == null || inviteUuiList == null || inviteNameList == null || inviteIconList == null)
                return;
            // Rows are written only when all four sizes match. For example, two identity ids with
            // one name saves nothing, silently.
            if (inviteUuiList.size() == changeUuiList.size()) {
                if (inviteUuiList.size() == inviteNameList.size() && inviteNameList.size() == inviteIconList.size()) {
                    for (int i = 0; i < changeUuiList.size(); i++) {
                        // Each invited member gets a fresh row with blank role, join time, flags
                        // and remarks. An existing row with the same composite key is therefore
                        // overwritten with these blanks.
                        GroupMemberProfileInfo profileInfo = new GroupMemberProfileInfo();
                        profileInfo.setGroupId(message.getGroupId());
                        profileInfo.setGroupOnlyId(message.getGroupId() + changeUuiList.get(i) + uuid);
                        profileInfo.setUuid(uuid);
                        profileInfo.setMemberUuid(inviteUuiList.get(i));
                        profileInfo.setRole("");
                        profileInfo.setJoinTime("");
                        profileInfo.setMsgSeq(0);
                        profileInfo.setMsgFlag("");
                        profileInfo.setLastSendMsgTime("");
                        profileInfo.setMemberAccount(changeUuiList.get(i));
                        profileInfo.setShutUpUntil(0);
                        profileInfo.setNameCard("");
                        profileInfo.setRemark("");
                        profileInfo.setUserName("");
                        profileInfo.setAliasName(inviteNameList.get(i));
                        profileInfo.setHeadIconUrl(inviteIconList.get(i));
                        GroupUtil.insertOrUpdateGroupMemberProfileInfo(profileInfo);
                    }
                }
            }
        } else if (message.getType() == CustomMessage.Type.TYPE_MODIFY_BASE_INFO) {
            //群名更新
            GroupUtil.updateGroupName(message.getGroupId(), message.groupName());
        } else if (message.getType() == CustomMessage.Type.TYPE_DEL_GROUP_MEMBER) {
            //删除成员
            if (message.changeUserIdentityIdList() == null
                    || message.changeUserIdentityIdList().size() == 0
                    || TextUtils.isEmpty(message.getGroupId()))
                return;
            // If the signed-in user is among the removed members, the whole local group and its
            // members are deleted. Otherwise only the listed members' rows are removed.
            if (message.changeUserIdentityIdList().contains(UserHelper.getUserIdentityId())) {
                //本人被删除，删除群及本地保存信息
                GroupUtil.delGroupAndGroupMember(message.getGroupId());
            } else {
                for (String identityId : message.changeUserIdentityIdList()) {
                    GroupUtil.delGroupMember(message.getGroupId(),identityId);
                }
            }
        } else if (message.getType() == CustomMessage.Type.TYPE_QUIT_GROUP) {//主动退群
            // A voluntary quit removes only the listed member rows. Unlike the removal branch, it
            // never deletes the group itself, even when the signed-in user is listed.
            if (message.changeUserIdentityIdList() == null
                    || message.changeUserIdentityIdList().size() == 0
                    || TextUtils.isEmpty(message.getGroupId()))
                return;
            for (String identityId : message.changeUserIdentityIdList()) {
                GroupUtil.delGroupMember(message.getGroupId(),identityId);
            }
        } else if (message.getType() == CustomMessage.Type.TYPE_GROUP_OWNER_TRANSFER_MESSAGE) {//群主变更更新
            // Both the group id and the new owner account are required. The update is scoped by
            // the signed-in user's id.
            if (TextUtils.isEmpty(message.getGroupId())
                    || TextUtils.isEmpty(message.getGroupOwnerAccount())){
                return;
            }
            GroupUtil.updateGroupOwner(message.getGroupId(),uuid,message.getGroupOwnerAccount());
        }
    }

    /**
     * Wipes local sessions tied to a company. A matching current company is cleared synchronously,
     * then a background task collects that company's groups, user profiles and friends and deletes
     * their conversations, local data and settings.
     */
    public static void exitCertificationClearCacheData(final String companyId) {
        // An empty company id does nothing at all, not even the background cleanup.
        if (TextUtils.isEmpty(companyId)) return;
        //如果是当前公司，删除当前公司信息
        if (companyId.equals(UserHelper.getCompanyId())) {
            // The stored company is cleared on the caller's thread, before the background work
            // starts, and only when it is the company being removed.
            UserHelper.saveCompanyId("");
            UserHelper.saveCompanyName("");
        }
        // The database and SDK work below runs on YCThreadManager's executor. Its effects,
        // including the event posts, happen after this method returns.
        YCThreadManager.getInstance().execute(new YCRunnable() {
            @Override
            public void run() {
                String uuid = UserHelper.getUserId();
                List<GroupProfileInfo> groups = GroupUtil.queryGroupByCompanyId(companyId, uuid);
                List<ProfileInfo> infos = ProfileInfoUtil.queryUseInfoByCompanyId(companyId);
                List<FriendInfoNet> friends = FriendInfoNetUtil.queryFriendByCompanyId(companyId);

                List<CompanyGroupAndUser> datas = new ArrayList<>();
                String mineIdentityId = UserHelper.getUserIdentityId();
                // Groups become Group-type entries; rows with an empty group id are skipped.
                if (null != groups)
                    for (GroupProfileInfo info : groups) {
                        if (TextUtils.isEmpty(info.getGroupId())) continue;
                        CompanyGroupAndUser group = new CompanyGroupAndUser();
                        group.setConversationType(TIMConversationType.Group);
                        group.setSessionId(info.getGroupId());
                        datas.add(group);
                    }

                // Profiles become C2C entries without a duplicate check. Only friends, below, are
                // checked against entries already collected.
                if (null != infos)
                    for (ProfileInfo info : infos) {
                        if (TextUtils.isEmpty(info.getIdentityId())) continue;
                        CompanyGroupAndUser user = new CompanyGroupAndUser();
                        user.setSessionId(info.getIdentityId());
                        user.setConversationType(TIMConversationType.C2C);
                        datas.add(user);
                    }

                if (null != friends) {
                    for (FriendInfoNet friend : friends) {
                        if (TextUtils.isEmpty(friend.getFriendIdentifyId())) continue;
                        CompanyGroupAndUser user = new CompanyGroupAndUser();
                        user.setSessionId(friend.getFriendIdentifyId());
                        user.setConversationType(TIMConversationType.C2C);
                        // Deduplication depends on CompanyGroupAndUser.equals. A friend who also
                        // appears as a profile is added once only if equals compares session id
                        // and type.
                        if (!datas.contains(user)) {
                            datas.add(user);
                        }
                    }
                }
                // Despite its name, this flag is true whenever at least one session was collected,
                // whether or not companyId was the current company. It decides the server refresh
                // at the end.
                boolean isCurrentCompany = datas.size() > 0;

                // The user-company link is deleted even when no sessions were found.
                UserCompanyUtil.deleteUserCompanyInfo(uuid, companyId);

                for (CompanyGroupAndUser bean : datas) {

                    // Both SDK deletions are called for each session: one also drops local
                    // messages, the other removes the conversation entry.
                    TIMManagerExt.getInstance().deleteConversationAndLocalMsgs(bean.getConversationType(), bean.getSessionId());
                    TIMManagerExt.getInstance().deleteConversation(bean.getConversationType(), bean.getSessionId());
                    // The per-session setting is created if missing. Do-not-disturb, sticky and
                    // mention flags are turned off, and the clear time is set to now.
                    ConversationSetting setting = ConversationSettingUtil.queryData(bean.getSessionId(), uuid);
                    if (null == setting) {
                        setting = new ConversationSetting();
                        setting.setDialogueId(bean.getSessionId());
                        setting.setUuid(uuid);
                    }

                    setting.setNoDisturb(false);
                    setting.setStickied(false);
                    setting.setAt(false);
                    setting.setClearChatTime(System.currentTimeMillis());
                    ConversationSettingUtil.insertOrUpdate(setting);

                    // Group sessions lose their local group and member rows. C2C sessions keep
                    // their rows, but the stored user names are cleared.
                    if (bean.getConversationType() == TIMConversationType.Group) {
                        GroupUtil.delGroupAndGroupMember(bean.getSessionId());
                    } else if (bean.getConversationType() == TIMConversationType.C2C) {
                        ProfileInfoUtil.clearProfileUserName(bean.getSessionId());
                        FriendInfoNetUtil.clearFriendUserName(bean.getSessionId(), uuid);
                    }


                    // Removes the session from the manager's in-memory list. The loop stops at the
                    // first match, so at most one remove call is made per session.
                    List<Conversation> conversations = IMConversationChatManager.getInstance().getConversationList();

                    if (conversations != null && conversations.size() > 0) {
                        for (Conversation conversation : conversations) {
                            if (bean.getSessionId().equals(conversation.getIdentify())) {
                                IMConversationChatManager.getInstance().removeSingleConversation(bean.getSessionId());
                                break;
                            }
                        }
                    }

                    // One QuitGroupEvent per removed group is posted, naming only the signed-in
                    // user's identity id as the leaver.
                    if (bean.getConversationType() == TIMConversationType.Group) {
                        QuitGroupEvent quitGroupEvent = new QuitGroupEvent(bean.getSessionId(), Collections.singletonList(mineIdentityId));
                        EventBus.getDefault().post(quitGroupEvent);
                    }
                }

                // Refreshes the login user's company details from the server only when sessions
                // were removed.
                if (isCurrentCompany) {
                    updateLoginUserCompanyDetail();
                }
            }
        });
    }

    /**
     * 解绑企业后更新登录用户的信息
     */
    private static void updateLoginUserCompanyDetail() {
        // Posts with no parameters and updates the saved company only when the response carries a
        // company id. Otherwise values cleared earlier stay empty, and request errors are ignored.
        HttpManager.RequestAsyncManager.requestPostMap(WeexApplication.getContext(), "https://api.example/userservice/userCenter/queryUserInfo", null, LoginUserDetailBean.class, new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                if (responseModel.isSuccess()) {
                    LoginUserDetailBean userDetailBean = (LoginUserDetailBean) responseModel.getBody();
                    if (userDetailBean == null || userDetailBean.getApprovalsBaseInfoList() == null)
                        return;
                    if (!TextUtils.isEmpty(userDetailBean.getApprovalsBaseInfoList().getCompanyId())) {
                        UserHelper.saveCompanyId(userDetailBean.getApprovalsBaseInfoList().getCompanyId());
                        UserHelper.saveCompanyName(userDetailBean.getApprovalsBaseInfoList().getCompanyName());
                    }

                    // The real name is saved independently of the company fields, whenever the
                    // response has a non-empty user name.
                    if (!TextUtils.isEmpty(userDetailBean.getApprovalsBaseInfoList().getUserName())) {
                        UserHelper.saveUserReallyName(userDetailBean.getApprovalsBaseInfoList().getUserName());
                    }
                }
            }

            @Override
            public void onError(ResponseModel responseModel) {

            }
        });
    }

    /**
     * 发送红包消息
     *
     * @param redPacketServiceId 红包ID 为服务器返回的主表id
     * @param destinationId      发送到到目标  对方identityId 或者群组Id
     * @param redPacketType      会话类型
     * @param blessing           祝福语
     * @param packetFrom         红包来源
     * @param packetNum          红包总个数
     * @param paketType          红包类型
     */
    public static void sendRedPacketCustomMessage(String redPacketServiceId, String destinationId, TIMConversationType redPacketType, String blessing,
                                                  String packetFrom, String packetNum, String paketType,
                                                  String sendRedPacketUseIdentifyId, String sendRedPacketUserNickName, String sendRedPacketUserHeaderUrl, TIMValueCallBack<TIMMessage> callBack) {
        // The red-packet payload is a fastjson object. send_timestamp is the current epoch
        // milliseconds written as a string, and every value is passed through unchanged.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();

        jsonObject.put("redPacketServiceId", redPacketServiceId);
        jsonObject.put("blessing", blessing);
        jsonObject.put("packetFrom", packetFrom);
        jsonObject.put("send_timestamp", System.currentTimeMillis() + "");
        jsonObject.put("packetNum", packetNum);
        jsonObject.put("packetType", paketType);


        jsonObject.put("sendUserIdentifyId", sendRedPacketUseIdentifyId);
        jsonObject.put("sendUserNickName", sendRedPacketUserNickName);
        jsonObject.put("sendUserHeaderUrl", sendRedPacketUserHeaderUrl);
        // Push settings and sending are delegated to sendMessage, which also records the message
        // locally.
        ConversationTools.sendMessage(destinationId, redPacketType, new CustomMessage(CustomMessage.Type.TYPE_RED_PACKET_MESSAGE, jsonObject.toJSONString()), callBack);

    }


    /**
     * 抢红包后的提示
     *
     * @param redPacketServiceId        后台分配的红包对应的ID
     * @param destinationId             发送到到目标  对方identityId 或者群组Id
     * @param redPacketType             会话类型
     * @param redPacketId               红包Id
     * @param isLastOfRedPacket         是否是最后一个抢红包的人
     * @param sendRedPacketUseIdentity  发红包用户的identityId
     * @param sendRedPacketUserName     昵称
     * @param sendRedPacketUserHeadIcon 头像
     * @param messageType               红包类型
     * @param content                   祝福语
     */
    public static void sendOpenRedPacketCustomMessage(String redPacketServiceId, String destinationId, TIMConversationType redPacketType,
                                                      String redPacketId, String isLastOfRedPacket,
                                                      String sendRedPacketUseIdentity, String sendRedPacketUserName, String sendRedPacketUserHeadIcon, String messageType,
                                                      String content, TIMValueCallBack<TIMMessage> callBack) {
        // Builds the "packet opened" tip. The opener fields always come from the signed-in user,
        // and the sender fields come from the arguments.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("messageId", redPacketId);
        jsonObject.put("redPacketServiceId", redPacketServiceId);
        jsonObject.put("isLastPacket", isLastOfRedPacket);
        jsonObject.put("sendPacketUserIdentifyId", sendRedPacketUseIdentity);
        jsonObject.put("sendPacketUserNickName", sendRedPacketUserName);

        jsonObject.put("openPacketUserIdentifyId", UserHelper.getUserIdentityId());
        jsonObject.put("openPacketUserNickName", UserHelper.getUserName(WeexApplication.getContext()));


        jsonObject.put("sendPacketUserHeaderUrl", sendRedPacketUserHeadIcon);
        jsonObject.put("packetType", messageType);
        jsonObject.put("blessing", content);
        // Sent through sendMessage with the caller's callback, like sendRedPacketCustomMessage.
        sendMessage(destinationId, redPacketType, new CustomMessage(CustomMessage.Type.TYPE_RED_PACKET_OPEN_TIP_MESSAGE, jsonObject.toJSONString()), callBack);
    }


    /**
     * Common sender for Message wrappers. It sets push ext, description and title, sends the
     * message, then records it locally. A null message returns without doing anything.
     */
    public static void sendMessage(final String sessionId, final TIMConversationType conversationType, final Message message, TIMValueCallBack callBack) {
        if (message == null) return;
        TIMConversation conversation = TIMManager.getInstance().getConversation(conversationType, sessionId);

        // If the user has muted this session, the message is flagged for do-not-disturb before its
        // push settings are filled in.
        if (MessageEvent.getInstance().isNoDisturbToMine(sessionId)) {
            MessageEvent.setNoDisturbSetting(message.getMessage());
        }

        TIMMessageOfflinePushSettings pushSettings = message.getMessage().getOfflinePushSettings();
        if (pushSettings == null) pushSettings = new TIMMessageOfflinePushSettings();
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        // A C2C peer that is a platform service number is tagged SYSTEM and any other C2C peer is
        // tagged C2C; for example, SYSTEM_INFORM is tagged SYSTEM. Groups are tagged GROUP. Other
        // conversation types get no type or session id.
        if (TIMConversationType.C2C == conversation.getType()) {
            if (isPlatformServiceNumber(sessionId)) {
                json.put("type", CONVERSATION_TYPE_SYSTEM);
            } else {
                json.put("type", CONVERSATION_TYPE_C2C);
            }
            json.put(KEY_SESSIONID, sessionId);
        } else if (TIMConversationType.Group == conversation.getType()) {
            json.put("type", CONVERSATION_TYPE_GROUP);
            json.put(KEY_SESSIONID, sessionId);
        }

        json.put("fromAccount", UserHelper.getUserIdentityId());
        // A broad catch keeps a failure in the ext or the description builder from stopping the
        // send. The message then goes out with whatever settings were applied.
        try {
            pushSettings.setExt(json.toJSONString().getBytes(UTF_8));
            // The description is set only when OfflineMessageHelper returns text, so an empty
            // result leaves any existing description in place.
            String offlineMessageDesc = OfflineMessageHelper.createOfflineMessageDesc(message, conversationType);
            if (!TextUtils.isEmpty(offlineMessageDesc)){
                pushSettings.setDescr(offlineMessageDesc);
            }
        } catch (Exception e) {
            Logger.t(TAG).e(e.getMessage());
            e.printStackTrace();
        }

        TIMMessageOfflinePushSettings.AndroidSettings androidSettings = new TIMMessageOfflinePushSettings.AndroidSettings();
        // Normal notify mode, unlike the Custom mode of the friend and group senders above.
        androidSettings.setNotifyMode(TIMMessageOfflinePushSettings.NotifyMode.Normal);
        String title = OfflineMessageHelper.createOfflineMessageTitle(conversation);
        if (!TextUtils.isEmpty(title)){
            androidSettings.setTitle(title);
        }

        pushSettings.setAndroidSettings(androidSettings);

        message.getMessage().setOfflinePushSettings(pushSettings);

        conversation.sendMessage(message.getMessage(), callBack);
        // The message is recorded locally right after the asynchronous send is started, without
        // waiting for the callback, so it appears locally even if the send later fails.
        MessageEvent.getInstance().onNewMessage(message.getMessage());
    }

}
