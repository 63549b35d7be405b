/*
 * Drives a single chat screen by linking one IM SDK conversation, the app's HTTP backend, the
 * local database helpers and a ChatView. The constructor resolves the conversation for the peer id
 * and type and caches the logged-in user's two ids. start() subscribes to the MessageEvent and
 * FriendshipEvent observables and stop() unsubscribes, so the two must be paired with the screen's
 * lifecycle. Incoming events pass through update() into two handlers that filter, hide or forward
 * them to the view; unless a handler consumes the event, the conversation is then marked read.
 * Sending, revoking, drafts and history paging use the SDK, while profile, group-member, wallet
 * and red-packet queries run as HttpManager callbacks that report to the view or a caller-supplied
 * listener.
 */
package com.aldemex.weexframe.business.message.presenter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.share.SPManager;
import com.bellelia.user.UserHelper;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.base.WeexApplication;
import com.aldemex.weexframe.business.contact.bean.FriendInfoNet;
import com.aldemex.weexframe.business.contact.bean.GroupDetailFromVK;
import com.aldemex.weexframe.business.contact.event.DissolveGroupEvent;
import com.aldemex.weexframe.business.home.model.OpenParkCardModel;
import com.aldemex.weexframe.business.message.MediaSoundUtil;
import com.aldemex.weexframe.business.message.MessageFactory;
import com.aldemex.weexframe.business.message.RingMessageHandler;
import com.aldemex.weexframe.business.message.event.FriendshipEvent;
import com.aldemex.weexframe.business.message.event.MessageEvent;
import com.aldemex.weexframe.business.message.event.StrangerAddFriendResultEvent;
import com.aldemex.weexframe.business.message.model.CompanyInfo;
import com.aldemex.weexframe.business.message.model.RedPacketStatusModel;
import com.aldemex.weexframe.business.message.model.conversations.ConversationTools;
import com.aldemex.weexframe.business.message.model.messages.CustomMessage;
import com.aldemex.weexframe.business.message.model.messages.GroupSystemMessage;
import com.aldemex.weexframe.business.message.model.messages.GroupTipMessage;
import com.aldemex.weexframe.business.message.model.messages.Message;
import com.aldemex.weexframe.business.message.view.ChatView;
import com.aldemex.weexframe.business.system.park.ParkHelper;
import com.aldemex.weexframe.business.system.park.module.ParkModule;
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
import com.aldemex.weexframe.pay.cash.PayH5Activity;
import com.aldemex.weexframe.pay.cash.listener.OnGetOpenParkCardListener;
import com.aldemex.weexframe.pay.cash.listener.RedPacketStatusListener;
import com.aldemex.weexframe.pay.cash.wx.YCPayHelper;
import com.aldemex.weexframe.pay.module.ParkCardInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered as an Observer on the MessageEvent and FriendshipEvent singletons. All results go
 * back through the ChatView passed to the constructor, or through listeners and callbacks supplied
 * by the caller.
 */
public class ChatPresenter implements Observer {
    private static final String TAG                  = "ChatPresenter";
    /**
     * Request-map key used by saveUser2Contact and canSendStrangerMsgNum;
     * updateVkServiceClearAtMessage writes the same key as a literal into its JSON body.
     */
    private static final String KEY_DIALOGUEID       = "dialogueId";
    // 每次拉取的消息数量
    public static final  int    LAST_MESSAGE_NUM = 30;
    /**
     * Serves as the SDK peer, as the group id and dialogueId in backend requests, and as the
     * identifier that friendship events are matched against.
     */
    private String chatConversationId;// 当前会话的Id
    /**
     * Login user id, used as the owner key for database rows (loginUUid, member uuid, friend and
     * setting lookups) and for the selected park.
     */
    private String currentUserId;
    /**
     * Identity id, compared with group-owner accounts and kicked-member lists, sent in the at-mark
     * clearing request and used in the local at-mark key.
     */
    private String currentUserIdentityId;
    private ChatView view;
    /**
     * Resolved once in the constructor. Every SDK extension call wraps it in a fresh
     * TIMConversationExt rather than keeping one.
     */
    private TIMConversation conversation;
    // 避免重复请求，加个标志位
    private boolean isGettingMessage = false;
    /**
     * Defaults to false and is changed only by setColleague. It selects the enterprise-group
     * branch when the current user is kicked and is passed to showTitleRight, so it must be set
     * before events arrive.
     */
    private boolean isColleague       = false;
    private TIMConversationType conversationType;

    /**
     * The user ids are read once here, so a presenter keeps the ids of whoever was logged in when
     * it was built.
     */
    public ChatPresenter(ChatView view, String chatConversationId, TIMConversationType conversationType) {
        this.view = view;
        this.chatConversationId = chatConversationId;
        this.conversationType = conversationType;
        this.currentUserIdentityId = UserHelper.getUserIdentityId();
        this.currentUserId = UserHelper.getUserId();
        conversation = TIMManager.getInstance().getConversation(conversationType, this.chatConversationId);
    }

    public void setColleague(boolean colleague) {
        isColleague = colleague;
    }

    /**
     * The observables keep a reference to this presenter, and through it to the view, until stop()
     * is called.
     */
    public void start() {
        //注册消息监听器
        MessageEvent.getInstance().addObserver(this);
        FriendshipEvent.getInstance().addObserver(this);
    }

    /**
     * Loads the saved draft into the input, or clears the input when there is none. It does
     * nothing if the SDK returned no conversation.
     */
    public void showDraft() {
        if (conversation != null) {
            TIMConversationExt ext = new TIMConversationExt(conversation);
            if (ext.hasDraft()) {
                view.showDraft(ext.getDraft());
            } else {
                view.clearInput();
            }
        }
    }

    public void stop() {
        //反注册消息监听器
        MessageEvent.getInstance().deleteObserver(this);
        FriendshipEvent.getInstance().deleteObserver(this);
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /**
     * Sends through ConversationTools with the app-level wrapper from MessageFactory. On failure
     * the raw message is imported into the local store so it stays in the history; on success a
     * null MessageEvent prompts observers to refresh and the saved draft is cleared.
     */
    public void sendMessage(final TIMMessage message) {
        ConversationTools.sendMessage(chatConversationId, conversation.getType(), MessageFactory.getMessage(message), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                // Importing keeps the unsent message in local storage so it still appears when the
                // history is reloaded.
                new TIMConversationExt(conversation).importMsg(Collections.singletonList(message));
                view.onSendMessageFail(code, desc, message);
                if (code == 6011) {//无效用户
                    Logger.t(TAG).e("code：6011 无效用户");
                }
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                // A null payload reaches handleMessageEvent as view.showMessage(null), followed by
                // readMessages in update().
                MessageEvent.getInstance().onNewMessage(null);
                // Passing null takes the else branch of saveDraft, which leaves the conversation
                // with no draft.
                saveDraft(null);
                view.onSendMessageSuccess(timMessage);
            }
        });
    }

    /**
     * Online messages are reported to the view only on failure. Unlike sendMessage, nothing is
     * imported locally and a success is ignored.
     */
    public void sendOnlineMessage(final TIMMessage message) {
        conversation.sendOnlineMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                view.onSendMessageFail(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {

            }
        });
    }

    /**
     * A successful revoke broadcasts a null MessageEvent so observers refresh. Failures are logged
     * and shown as a toast.
     */
    public void revokeMessage(TIMMessage message) {
        new TIMConversationExt(conversation).revokeMessage(message, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Logger.t(TAG).e(code + "：revoke error " + desc);
                // Error code 6223 selects the revoke_time_out string; every other code gets the
                // generic revoke_failed string.
                if (code == 6223) {
                    view.showToast(R.string.revoke_time_out);
                } else {
                    view.showToast(R.string.revoke_failed);
                }
            }

            @Override
            public void onSuccess() {
                Logger.t(TAG).e("revoke success");
                MessageEvent.getInstance().onNewMessage(null);
            }
        });
    }

    public void copyMessage(Activity activity, CharSequence content) {
        ClipboardManager myClipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text also serves as the clip label.
        ClipData myClip = ClipData.newPlainText(content, content);
        myClipboard.setPrimaryClip(myClip);
    }

    /**
     * Reports success only when the response succeeded and its body is non-null. Both a null body
     * and a non-success response fail with the server's result message, while a transport error
     * uses the error message instead.
     */
    public void getLoginUserDetail() {
        HttpManager.RequestAsyncManager.requestPostMap(WeexApplication.getContext(),
                "https://api.example/userservice/userCenter/queryUserInfo", null,
                LoginUserDetailBean.class, new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel model) {
                        if (model.isSuccess()) {
                            LoginUserDetailBean loginUserDetailBean = (LoginUserDetailBean) model.getBody();
                            if (loginUserDetailBean != null) {
                                view.loginUserDetailSuccess(loginUserDetailBean);
                            } else {
                                view.loginUserDetailFailed(model.getResMessage());
                            }
                        } else {
                            view.loginUserDetailFailed(model.getResMessage());
                        }
                    }

                    @Override
                    public void onError(ResponseModel model) {
                        view.loginUserDetailFailed(model.getErrorMessage());
                    }
                });
    }

    //上报vk服务端，我发送了@消息
    public void sendAtMessageToVkService(String bodyString) {
        // The caller builds the JSON body and it is posted unchanged. The outcome is only logged
        // and the view is never told.
        HttpManager.RequestAsyncManager.requestPostString(WeexApplication.getContext(),
                "https://api.example/userservice/dialogueInfo/updateAtByDialogue", bodyString,
                null, new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel model) {
                        if (model.isSuccess()) {
                            Logger.t(TAG).e("上报vk服务端，我发送了@消息-成功");
                        } else {
                            Logger.t(TAG).e("上报vk服务端，我发送了@消息-failed：" + model.getResMessage());
                        }
                    }

                    @Override
                    public void onError(ResponseModel model) {
                        Logger.t(TAG).e("上报vk服务端，我发送了@消息-error：" + model.getErrorMessage());
                    }
                });
    }

    //请求服务器接口,清除@标记
    private void updateVkServiceClearAtMessage(String toId) {
        // The local count is zeroed before the request, so the local mark is cleared even if the
        // server call fails.
        updateSpManagerAtMessage(toId, 0);
        // Body fields: dialogueId is the current conversation, dialogue is 1, at is 0, and
        // identifyIdList holds only the current user's identity id.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("dialogueId", chatConversationId);
        jsonObject.put("dialogue", 1);
        jsonObject.put("at", 0);
        JSONArray jsonArray = new JSONArray();
        jsonArray.add(currentUserIdentityId);
        jsonObject.put("identifyIdList", jsonArray);
        HttpManager.RequestAsyncManager.requestPostString(WeexApplication.getContext(),
                "https://api.example/userservice/dialogueInfo/updateAtByDialogue", jsonObject.toJSONString(), null, new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel model) {
                        Logger.t(TAG).e("清除vk服务器-@我的消息成功");
                        // view.clearAtMessage runs on both success and error, so the screen drops
                        // the at-mark whatever the server answers.
                        view.clearAtMessage();
                    }

                    @Override
                    public void onError(ResponseModel model) {
                        Logger.t(TAG).e("清除vk服务器-@我的消息失败：：" + model.getErrorMessage());
                        view.clearAtMessage();
                    }
                });
    }

    /**
     * @param toId:标记的消息来源用户的identityId
     * @param count:标记个数
     */
    private void updateSpManagerAtMessage(String toId, int count) {
        //存储到spManager，清除别人@你的信息
        String key = toId + "_" + currentUserIdentityId;
        // The key joins the sender and the current user with an underscore. For example, toId "g1"
        // and identity "u9" give "g1_u9"; a count of 0 clears the mark.
        SPManager.getInstance().putInt(key, count);
    }

    @Override
    public void update(Observable o, Object arg) {
        // A handler returns true when it has consumed the event, and then the read-marking below
        // is skipped. Messages from other conversations return false, so they still mark this
        // conversation read.
        if (o instanceof MessageEvent) {
            if (handleMessageEvent(arg)) {
                return;
            }
        } else if (o instanceof FriendshipEvent) {
            if (handleFriendshipEvent(arg)) {
                return;
            }
        } else {
            Logger.t(TAG).e("接收到非MessageEvent、FriendShipEvent 事件");
        }
        // Reached for any non-consumed event, including events of an unknown type, and marks the
        // whole conversation read.
        readMessages();
    }


    /**
     * @param isLoadMoreData 是否是加载更多数据
     * @param timMessage     拉取消息的起始位置，可为null
     */
    public void getMessageFromIm(final boolean isLoadMoreData, @Nullable TIMMessage timMessage) {
        // A call made while a fetch is in flight is dropped silently rather than queued, so a
        // scroll-triggered load needs to be retried by the caller.
        if (isGettingMessage) {
            return;
        }
        isGettingMessage = true;
        // When the SDK reports no logged-in user, only locally stored messages are read; otherwise
        // getMessage is used. Both branches pass the optional anchor straight to the SDK and hand
        // isLoadMoreData back to the view so it can tell a page append from a fresh load.
        final TIMConversationExt ext = new TIMConversationExt(conversation);
        //获取此会话的消息
        if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            //获取本地消息
            ext.getLocalMessage(LAST_MESSAGE_NUM, timMessage, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int code, String desc) {
                    // The flag must be cleared on error too, or every later load would be ignored.
                    isGettingMessage = false;
                    Logger.t(TAG).e("get message error" + desc);
                }

                @Override
                public void onSuccess(List<TIMMessage> timMessages) {
                    isGettingMessage = false;
                    view.showMessage(isLoadMoreData, timMessages);

                }
            });
        } else {
            //获取会话消息
            ext.getMessage(LAST_MESSAGE_NUM, timMessage, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int code, String desc) {
                    isGettingMessage = false;
                    Logger.t(TAG).e("get message error" + desc);

                }

                @Override
                public void onSuccess(List<TIMMessage> timMessages) {
                    isGettingMessage = false;
                    view.showMessage(isLoadMoreData, timMessages);
                }
            });
        }
    }


    public void readMessages() {
        // Passes no message anchor and no callback, so any failure of the read report goes unseen
        // here.
        TIMConversationExt ext = new TIMConversationExt(conversation);
        ext.setReadMessage(null, null);
    }

    public void saveDraft(TIMMessage timMessage) {
        // Any existing draft is cleared first. Each element of the given message is then copied in
        // order into a new draft; for example, a text element plus an image element give a
        // two-element draft. A null or element-less message leaves no draft.
        TIMConversationExt ext = new TIMConversationExt(conversation);
        ext.setDraft(null);
        if (timMessage != null && timMessage.getElementCount() > 0) {
            TIMMessageDraft timMessageDraft = new TIMMessageDraft();
            for (int i = 0; i < timMessage.getElementCount(); i++) {
                timMessageDraft.addElem(timMessage.getElement(i));
            }
            ext.setDraft(timMessageDraft);
        } else {
            ext.setDraft(null);
        }
    }


    /**
     * Deletes the conversation and its local history for this type and id. The presenter still
     * holds its conversation reference afterwards.
     */
    public void delLocalConversation() {
        //删除历史消息
        TIMManagerExt.getInstance().deleteConversationAndLocalMsgs(conversationType, chatConversationId);
    }


    /**
     * Casts the view to Activity, so the ChatView must be an Activity. On a successful response
     * with a member list, it notifies the view, upserts the group profile and then upserts every
     * member. Transport errors are ignored.
     */
    public void getGroupMemberFromVk(String groupId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupId", groupId);
        HttpManager.RequestAsyncManager.requestPostString((Activity) view, "https://api.example/userservice/group/getGroupMember", jsonObject.toString(),
                GroupDetailFromVK.class, new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel model) {
                        if (model.isSuccess()) {
                            final GroupDetailFromVK groupDetailFromVK = (GroupDetailFromVK) model.getBody();
                            // With no body or no member list, it returns without notifying the
                            // view.
                            if (groupDetailFromVK == null || groupDetailFromVK.getMemberList() == null) {
                                return;
                            }
                            view.groupDetailSuccess(groupDetailFromVK);
                            GroupProfileInfo groupProfileInfo = GroupUtil.queryGroupProfileInfo(chatConversationId);
                            // Reusing the stored row means fields that are not set below keep
                            // their cached values.
                            if (groupProfileInfo == null) {
                                groupProfileInfo = new GroupProfileInfo();
                            }
                            groupProfileInfo.setGroupId(chatConversationId);
                            groupProfileInfo.setGroupType(groupDetailFromVK.getGroupType());
                            groupProfileInfo.setName(groupDetailFromVK.getGroupName());
                            groupProfileInfo.setLoginUUid(currentUserId);
                            // The avatar is overwritten only when the server sends a non-empty
                            // URL, so a blank value keeps the cached one. The company fields store
                            // "" rather than null.
                            if (!TextUtils.isEmpty(groupDetailFromVK.getFaceurl())) {
                                groupProfileInfo.setFaceurl(groupDetailFromVK.getFaceurl());
                            }
                            groupProfileInfo.setCompanyId(TextUtils.isEmpty(groupDetailFromVK.getCompanyId()) ? "" : groupDetailFromVK.getCompanyId());
                            groupProfileInfo.setCompanyName(TextUtils.isEmpty(groupDetailFromVK.getCompanyName()) ? "" : groupDetailFromVK.getCompanyName());
                            //存储群信息
                            GroupUtil.insertOrUpdateGroupProfileInfo(groupProfileInfo);
                            List<GroupMemberProfileInfo> groupMemberProfileInfos = groupDetailFromVK.getMemberList();
                            for (GroupMemberProfileInfo groupMemberProfileInfo : groupMemberProfileInfos) {
                                // Each member row is stamped with the login user id, so cached
                                // members are kept apart per account.
                                groupMemberProfileInfo.setUuid(currentUserId);
                                groupMemberProfileInfo.setGroupId(chatConversationId);
                                // The composite key joins group, member and login user: "g1" +
                                // "m2" + "u3" gives "g1m2u3", unique for each member of each group
                                // per account.
                                groupMemberProfileInfo.setGroupOnlyId(chatConversationId
                                        + groupMemberProfileInfo.getMemberAccount()
                                        + currentUserId);
                                //群成员信息
                                GroupUtil.insertOrUpdateGroupMemberProfileInfo(groupMemberProfileInfo);
                            }
                        }
                    }

                    @Override
                    public void onError(ResponseModel model) {

                    }
                });
    }


    public void getC2CDetail(final Context context, final String identifier) {
        // Platform and service-provider service numbers use the service-info endpoint and are
        // converted by SpecialService2ProfileInfo. Any other identifier goes to getProfileInfo,
        // and the return below prevents both requests from running.
        if (ConversationTools.isPlatformServiceNumber(identifier)
                || ConversationTools.isServiceProviderServiceNumber(identifier)) {//当前会话的用户为虚拟的用户
            Map<String, String> map = new HashMap<>();
            map.put("identityId", identifier);
            HttpManager.RequestAsyncManager.requestPostMap(context,
                    "https://api.example/openservice/serviceImInfo/queryServiceIMInfoByIdentityId",
                    map, String.class, new HttpManager.HttpCallback() {
                        @Override
                        public void onSuccess(ResponseModel model) {
                            if (model.isSuccess()) {
                                // A null body becomes "". Parse failures in
                                // SpecialService2ProfileInfo are caught and only printed, so in
                                // that case the view receives nothing.
                                String content = model.getBody() == null ? "" : model.getBody().toString();
                                SpecialService2ProfileInfo(content);
                            } else {
                                String content = TextUtils.isEmpty(model.getResMessage()) ? "" : model.getResMessage();
                                view.userDetailFailed(content);
                            }
                        }

                        @Override
                        public void onError(ResponseModel model) {
                            // Only logged: a transport error in the service-number branch does not
                            // call view.userDetailFailed.
                            Logger.t(TAG).e("model is error " + model.getErrorMessage());
                        }
                    });
            return;
        }
        getProfileInfo(context, identifier);
    }


    private void getProfileInfo(final Context context, final String identify) {
        // The identity id is appended to the request path. On success the identity id is written
        // into the profile, which is shown, saved, and its intersect-company list stored when
        // non-empty. A null body or any failure in these steps is caught and printed, and
        // non-success responses are only logged, so the view gets no failure callback from this
        // path.
        HttpManager.RequestAsyncManager.requestPost(context, "https://api.example/userservice/userCenter/getUserInfo/" + identify,
                null, ProfileInfo.class, new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel model) {
                        if (model.isSuccess()) {
                            try {
                                ProfileInfo profileInfo = (ProfileInfo) model.getBody();
                                profileInfo.setIdentityId(identify);
                                view.userDetailSuccess(profileInfo);
                                ProfileInfoUtil.insertOrUpdate(profileInfo);
                                //存储聊天信息公司信息
                                if (profileInfo.getIntersectInfoList() != null && !profileInfo.getIntersectInfoList().isEmpty()) {
                                    UserCompanyUtil.batchInsertOrUpdate(profileInfo.getIntersectInfoList());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Logger.t(TAG).e("获取服务端用户数据failure:" + model.getErrorMessage());
                        }
                    }

                    @Override
                    public void onError(ResponseModel model) {
                        Logger.t(TAG).e("获取服务端用户数据error:" + model.getErrorMessage());
                    }
                });
    }

    /*
     *  将服务号信息转换为用户资料
     */
    private void SpecialService2ProfileInfo(String bodyturn) {
        // Maps imIdentityId, imName and imHeadUrl into a ProfileInfo. The service account is
        // marked neither colleague nor friend, then shown and saved like a normal profile.
        ProfileInfo profile = new ProfileInfo();
        try {
            JSONObject jsonObject = JSONObject.parseObject(bodyturn);
            profile.setIdentityId(jsonObject.getString("imIdentityId"));
            profile.setAliasName(jsonObject.getString("imName"));
            profile.setHeadIconUrl(jsonObject.getString("imHeadUrl"));
            profile.setIsColleague(false);
            profile.setIsFriend(false);
            jsonObject.getString("imType");
            view.userDetailSuccess(profile);
            ProfileInfoUtil.insertOrUpdate(profile);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    public void saveUser2Contact(String identityId, String companyId) {
        Map<String, String> map = new HashMap<>();
        // companyId is sent only when non-empty. Both callbacks are empty, so the caller never
        // learns the result.
        map.put(KEY_DIALOGUEID, identityId);
        if (!TextUtils.isEmpty(companyId)) {
            map.put("companyId", companyId);
        }
        HttpManager.RequestAsyncManager.requestPostMap(WeexApplication.getContext(),
                "https://api.example/userservice/dialogueInfo/updateAddressBook",
                map, Object.class, new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel model) {
                    }

                    @Override
                    public void onError(ResponseModel model) {
                    }
                });
    }


    /*
     * 陌生人消息校验
     */
    public void canSendStrangerMsgNum(Context context, HttpManager.HttpCallback callback) {
        // Only the current conversation id is sent. The caller's callback receives the raw
        // response, with the body typed as String, and decides what it means.
        Map<String, String> map = new HashMap<>();
        map.put(KEY_DIALOGUEID, chatConversationId);
        HttpManager.RequestAsyncManager.requestPostMap(context,
                "https://api.example/userservice/dialogueInfo/sendStrangerMessage",
                map, String.class, callback);
    }

    public void openParkCard(final Context context) {
        YCPayHelper.openParkCard(context, new OnGetOpenParkCardListener() {
            @Override
            public void onGetOpenParkCardSuccess(OpenParkCardModel model) {
                // With permission, opens the H5 page at the returned register URL for a result
                // with request code 4397, so the context must be an Activity and its result
                // handler must match that code. Without permission, it asks the view to show the
                // enterprise-certification prompt.
                if (model.isHasOpenCardPermission()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("KEY_SOURCE_TYPE", 1);
                    bundle.putString("KEY_SOURCE_DATA", model.getRegisterPageUrl());
                    PayH5Activity.startActivityForResult((Activity) context, bundle, 4397);
                } else {
                    //没有权限开通钱包
                    view.displayEnterpriseCertification();
                }
            }

            @Override
            public void onGetOpenParkCardFailed(String failMessage) {
                view.showToast(failMessage);
            }

            @Override
            public void onPayNetErrorListener() {
                view.showToast(R.string.str_networkerror);
            }
        });

    }

    /**
     * 查询是否开通了钱包
     */
    public void isOpenParkCard(Context context, boolean sendRedPacket, TIMMessage timMessage) {
        // parkId is sent only when the user has a selected park. A successful response is decided
        // by isOpenParkCardSuccess; a non-success response reports a false status with the server
        // message, and a transport error goes to packetCardStatusError.
        Map<String, String> map = new HashMap<>();
        ParkModule parkModule = ParkHelper.getSelectPark(currentUserId);
        if (parkModule != null) {
            map.put("parkId", parkModule.getId());
        }
        HttpManager.RequestAsyncManager.requestPostMap(context,
                "https://api.example/payservice/pkcard/queryBalance",
                map, ParkCardInfo.class, new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel model) {
                        if (model.isSuccess()) {
                            isOpenParkCardSuccess((ParkCardInfo) model.getBody(), sendRedPacket, timMessage);
                        } else {
                            view.packetCardStatus(false, model.getResMessage(), sendRedPacket);
                        }
                    }

                    @Override
                    public void onError(ResponseModel model) {
                        view.packetCardStatusError(model.getErrorMessage());
                    }
                });
    }

    private void isOpenParkCardSuccess(ParkCardInfo body, boolean sendRedPacket, TIMMessage timMessage) {
        // A null body or a disabled card reports a false status with an empty message. An enabled
        // card reports true when sendRedPacket is set, and otherwise hands the given message to
        // view.clickRedPacket.
        if (body == null || !body.isEnable()) {
            view.packetCardStatus(false, "", sendRedPacket);
            return;
        }
        if (sendRedPacket) {
            view.packetCardStatus(true, "", sendRedPacket);
        } else {
            view.clickRedPacket(timMessage);
        }
    }

    public void queryRedPacketStatus(Activity activity, String redEnvelopeNo, final RedPacketStatusListener listener) {
        // The listener receives exactly one callback per response. Success requires a body with a
        // non-empty status, and each failure path falls back to a fixed text when the server
        // supplies no message.
        Map<String, String> map = new HashMap<>();
        map.put("redEnvelopeNo", redEnvelopeNo);
        HttpManager.RequestAsyncManager.requestPostMap(activity,
                "https://api.example/payservice/pkcard/queryRedEnvelopeStatus",
                map, RedPacketStatusModel.class, new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel model) {
                        if (model.isSuccess()) {
                            RedPacketStatusModel body = (RedPacketStatusModel) model.getBody();
                            if (body == null || TextUtils.isEmpty(body.getStatus())) {
                                listener.onRedPacketStatusFailed(TextUtils.isEmpty(model.getResMessage()) ? "查询红包状态 is success" : model.getResMessage());
                            } else {
                                listener.onRedPacketStatusSuccess(body);
                            }
                        } else {
                            listener.onRedPacketStatusFailed(TextUtils.isEmpty(model.getResMessage()) ? "查询红包状态 is no success" : model.getResMessage());
                        }
                    }

                    @Override
                    public void onError(ResponseModel model) {
                        listener.onRedPacketStatusFailed(TextUtils.isEmpty(model.getErrorMessage()) ? "查询红包状态 is error" : model.getErrorMessage());
                    }
                });
    }

    /**
     * 查询C2C单聊的交集公司
     */
    public void queryCompanyIntersectInfo(Activity activity, String c2CIdentityId, final Message message) {
        // An empty id returns without a request or any callback.
        if (TextUtils.isEmpty(c2CIdentityId)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("uuid", c2CIdentityId);

        HttpManager.RequestAsyncManager.requestPostMap(activity,
                "https://api.example/platformservice/orgUserInfo/getIntersectInfos ",
                map, CompanyInfo.class, new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel model) {
                        if (model.isSuccess()) {
                            // The body is cast to a list unchecked. An empty or null list counts
                            // as failure, and the given message is passed back unchanged on
                            // success.
                            List<CompanyInfo> companyInfos = (List<CompanyInfo>) model.getBody();
                            if (companyInfos == null || companyInfos.isEmpty()) {
                                view.queryC2CIntersectCompanyFailed(model.getResMessage());
                            } else {
                                view.queryC2CIntersectCompanySuccess(companyInfos, message);
                            }
                        } else {
                            view.queryC2CIntersectCompanyFailed(model.getResMessage());
                        }
                    }

                    @Override
                    public void onError(ResponseModel model) {
                        view.queryC2CIntersectCompanyFailed(model.getErrorMessage());
                    }
                });
    }

    /**
     * 处理消息事件
     */
    private boolean handleMessageEvent(Object data) {
        // A null payload refreshes the view and returns false. Messages from this conversation are
        // filtered through the checks below, and a return of true hides them and skips
        // read-marking. Revoke locators are passed to showRevokeMessage, and any other payload
        // type is ignored.
        if (data instanceof TIMMessage || data == null) {
            TIMMessage timMessage = (TIMMessage) data;
            if (timMessage == null) {
                view.showMessage(null);
                return false;
            }
            //判断是当前的Conversation产生的通知才进行处理
            if (!timMessage.getConversation().getPeer().equals(conversation.getPeer())
                    || timMessage.getConversation().getType() != conversation.getType()) {
                // Both the peer and the conversation type must match; otherwise the method returns
                // false, which still lets update() mark this conversation read.
                return false;
            }
            Message realMessage = MessageFactory.getMessage(timMessage);
            //群提示不显示
            if (realMessage instanceof GroupTipMessage) {
                // Group tips are consumed: they are not shown and they do not trigger
                // read-marking.
                return true;
            }
            //群系统消息不显示，解散群时发出通知
            if (realMessage instanceof GroupSystemMessage) {
                GroupSystemMessage systemMessage = (GroupSystemMessage) realMessage;
                if (systemMessage.isDissolveGroupMessage()) {
                    // A dissolve notice is broadcast over EventBus so that other screens can
                    // react. The system message itself is still hidden.
                    EventBus.getDefault().post(new DissolveGroupEvent(systemMessage.getGroupId()));
                }
                return true;
            }
            //被@未读消息
            if (realMessage instanceof CustomMessage) {
                CustomMessage customMessages = (CustomMessage) realMessage;
                if (customMessages.getType() == CustomMessage.Type.TYPE_AT_FRIEND) {//被@消息
                    // Runs only when the message carries an unread at-mark for the current user.
                    // It clears both the local and the server mark, and because there is no return
                    // here, the message is still shown.
                    if (MessageFactory.haveAtMeMessage(customMessages)) {//有@点未读
                        //清除@标记
                        updateVkServiceClearAtMessage(timMessage.getConversation().getPeer());
                    }
                }
            }
            /*
             * 邀请群成员需审批的消息，非群主不显示
             */
            if (realMessage instanceof CustomMessage) {
                CustomMessage customMessages = (CustomMessage) realMessage;
                if (customMessages.getType() == CustomMessage.Type.TYPE_INVITATION_MEMBER_NEED_PERMISSION) {//邀请群成员
                    // Invitations that need approval are hidden for everyone except the group
                    // owner.
                    if (!customMessages.getGroupOwnerAccount().equals(currentUserIdentityId)) {//当前用户不是群主
                        return true;
                    }
                }
            }

            /*
             * 1、当前用户不是群主
             * 2、被踢的成员包含当前用户
             *
             */
            if (realMessage instanceof CustomMessage) {
                CustomMessage customMessages = (CustomMessage) realMessage;
                if (customMessages.getType() == CustomMessage.Type.TYPE_DEL_GROUP_MEMBER) {//被踢人
                    if (!customMessages.getGroupOwnerAccount().equals(currentUserIdentityId)) {//当前用户不是群主
                        // Applies only when the current user is not the owner and is in the kicked
                        // list. In a colleague group the conversation is closed and the message
                        // consumed; otherwise the view is told the user left, and the message is
                        // still shown.
                        if (customMessages.changeUserIdentityIdList().contains(currentUserIdentityId)) {//被踢的成员包含当前用户
                            // 判断是不是企业群
                            if (isColleague) {
                                view.onConversationDel();
                                return true;
                            }
                            // 不是企业群的处理
                            view.userNoExistGroupChat();
                        }
                    }
                }
            }
            /*
            *  不需要显示转让群主提示时过滤掉
            * */
            if (realMessage instanceof CustomMessage) {
                CustomMessage customMessages = (CustomMessage) realMessage;
                if (customMessages.getType() == CustomMessage.Type.TYPE_GROUP_OWNER_TRANSFER_MESSAGE) {
                    // Ownership-transfer messages are consumed when the message says the tip
                    // should not be shown.
                    if (!customMessages.showTransferGroupTip()) {
                        return true;
                    }
                }
            }
            // 处理服务端消息提醒
            if (realMessage instanceof CustomMessage) {
                CustomMessage customMessages = (CustomMessage) realMessage;
                if (customMessages.getType() == CustomMessage.Type.TYPE_SERVICE_IM_CARD_MESSAGE) {
                    String promptToneName = customMessages.getPromptToneName();
                    String promptTone = customMessages.getPromptTone();
                    String promptType = customMessages.getPromptType();
                    // A non-empty businessType takes priority and plays its sound. Otherwise a
                    // promptType triggers a ring, but an already-read message returns true, which
                    // means it is neither shown nor marked read again.
                    if (!TextUtils.isEmpty(customMessages.getBusinessType())) {
                        MediaSoundUtil.getInstance(WeexApplication.getContext()).playSound(customMessages.getBusinessType());
                    } else if (!TextUtils.isEmpty(promptType)) {
                        boolean haveRead = new TIMMessageExt(timMessage).isRead();
                        if (haveRead) {
                            Logger.t(TAG).e("该消息已读，不需要提醒");
                            return true;
                        }
                        RingMessageHandler.handleRingMessage(timMessage.getMsgId(), promptType, promptToneName, promptTone);
                    }
                }
            }
            // Every message that survives the filters reaches the view.
            view.showMessage(timMessage);
        } else if (data instanceof TIMMessageLocator) {
            TIMMessageLocator locator = (TIMMessageLocator) data;
            view.showRevokeMessage(locator);
        }
        return false;
    }

    /**
     * 处理好友关系链事件
     */
    private boolean handleFriendshipEvent(Object data) {
        // Always returns false, so every friendship event marks the conversation read. The
        // remark-name refresh runs for every command before the payload is cast to NotifyCmd, and
        // a payload of any other type would throw.
        view.onRemarkNameUpdate();
        FriendshipEvent.NotifyCmd cmd = (FriendshipEvent.NotifyCmd) data;
        switch (cmd.type) {
            case ADD:
                Logger.t(TAG).e("Add_Friend");
                // The payload is a list of profiles. The first one matching this chat switches the
                // title to the friend state, posts an ADD result and stops the loop.
                if (((ArrayList) cmd.data).size() > 0) {
                    for (Object item : (ArrayList) cmd.data) {
                        if (item instanceof TIMUserProfile) {
                            if (((TIMUserProfile) item).getIdentifier().equals(chatConversationId)) {
                                view.showTitleRight(true, isColleague, false);
                                EventBus.getDefault().post(new StrangerAddFriendResultEvent(chatConversationId, StrangerAddFriendResultEvent.StrangerAddFriendResultType.ADD));
                                break;
                            }
                        }
                    }
                }
                break;
            case DEL:
                if (((ArrayList) cmd.data).size() > 0) {
                    // Only the first element of the deleted-id list is compared. For example,
                    // ["a","b"] with chat id "b" does not match.
                    if (((ArrayList) cmd.data).get(0).equals(chatConversationId)) {
                        view.showTitleRight(false, isColleague, false);
                        EventBus.getDefault().post(new StrangerAddFriendResultEvent(chatConversationId, StrangerAddFriendResultEvent.StrangerAddFriendResultType.DEL));
                    }
                }
                break;
            case PROFILE_UPDATE:
                for (TIMUserProfile userProfile : (List<TIMUserProfile>) cmd.data) {
                    if (userProfile.getIdentifier().equals(chatConversationId)) {
                        // The cached friend row is keyed by chat id and login user. If there is
                        // none, nothing is stored, but the remark update is still signalled to the
                        // view.
                        FriendInfoNet friendInfoNet = FriendInfoNetUtil.queryData(chatConversationId, currentUserId);
                        if (friendInfoNet != null) {
                            friendInfoNet.setRemark(userProfile.getRemark());
                            friendInfoNet.setAliasName(userProfile.getNickName());
                            friendInfoNet.setHeadIconUrl(userProfile.getFaceUrl());
                            //更新好友信息
                            FriendInfoNetUtil.insertOrUpdate(friendInfoNet);
                            view.refreshData();
                        }
                        view.onRemarkNameUpdate();
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    public boolean userQuitChatGroup() {
        // Non-group conversations always return false. For a group, it returns true only when a
        // saved conversation setting exists and has its quit flag set.
        if (conversationType != TIMConversationType.Group) {
            return false;
        }
        ConversationSetting conversationSetting = ConversationSettingUtil.queryData(chatConversationId, currentUserId);
        return conversationSetting != null && conversationSetting.getQuitGroup();
    }
}
