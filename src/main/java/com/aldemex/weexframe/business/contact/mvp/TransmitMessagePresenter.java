/*
 * Forwards one message to a single picked chat, then sends a typed note only after the forward
 * succeeds. getLocalConversation filters the IM manager's conversations. C2C chats need a local
 * friend record and groups need a local group profile, with an optional company-id keyword filter.
 * setTransmitMessage, and setOldMessage for the dialog, must be called before sending; a null
 * forwarded message makes sending do nothing. showSendMessageDialog fills the dialog's avatar from
 * local group, friend or profile tables. For a C2C chat it also starts a server profile fetch
 * whose result is cached in the local tables.
 */
package com.aldemex.weexframe.business.contact.mvp;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;

import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.user.UserHelper;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.contact.bean.FriendInfoNet;
import com.aldemex.weexframe.business.contact.bean.GroupMemberInfo;
import com.aldemex.weexframe.business.message.IMConversationChatManager;
import com.aldemex.weexframe.business.message.model.conversations.Conversation;
import com.aldemex.weexframe.business.message.model.conversations.ConversationTools;
import com.aldemex.weexframe.business.message.model.conversations.NomalConversation;
import com.aldemex.weexframe.business.message.model.messages.Message;
import com.aldemex.weexframe.business.message.model.messages.TextMessage;
import com.aldemex.weexframe.db.model.GroupProfileInfo;
import com.aldemex.weexframe.db.util.FriendInfoNetUtil;
import com.aldemex.weexframe.db.util.GroupUtil;
import com.aldemex.weexframe.db.util.ProfileInfoUtil;
import com.aldemex.weexframe.db.util.UserCompanyUtil;
import com.aldemex.weexframe.dialog.SendMessageDialog;
import com.aldemex.weexframe.net.response.ProfileInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Description: 消息转发界面的P层
 */
public class TransmitMessagePresenter extends TransmitMessageContract.Presenter {
    /**
     * Tag used for every Logger call in this class.
     */
    private final String TAG = TransmitMessagePresenter.class.getSimpleName();

    Context mContext;
    Activity mActivity;

    /**
     * Rows shown in the picker; onItemClick indexes into this list by position.
     */
    private ArrayList<Conversation> mConversations = new ArrayList<>();

    /**
     * The message being forwarded, set by setTransmitMessage; sendMessage returns at once while it
     * is null.
     */
    private Message transmitMessage = null;
    /**
     * Only passed to the send dialog; no send here uses it.
     */
    private Message oldMessage = null;

    public TransmitMessagePresenter(Context context, Activity activity) {
        mContext = context;
        mActivity = activity;
    }


    /**
     * 获取本地的通讯录列表
     *
     * @param filterByCompany 是否按单位过滤
     * @param keyword         关键词
     * @param company         公司id
     */
    @Override
    public void getLocalConversation(boolean filterByCompany, String keyword, String company) {


        if (mConversations == null) {
            mConversations = new ArrayList<>();
        }


        mConversations.clear();


        // Company filtering with an empty keyword matches nothing. This path, and the
        // empty-conversation path below, return before the view callback, so the view gets no
        // update.
        if (filterByCompany && TextUtils.isEmpty(keyword)) {
            return;
        }

        List<Conversation> conversationList =
                IMConversationChatManager.getInstance().getConversationList();

        if (conversationList == null || conversationList.isEmpty()) {
            return;
        }

        // Unlike the list presenter, this loop iterates over the manager's list directly.
        for (Conversation conversation : conversationList) {

            if (conversation == null) {
                continue;
            }

            if (TextUtils.isEmpty(conversation.getIdentify())) {
                continue;
            }

            // Stays "" when not filtering. Its value is only read in the filterByCompany branches.
            String tempCompany = "";

            if (filterByCompany) {
                tempCompany = conversation.getCompanyId();
                if (TextUtils.isEmpty(tempCompany)) {
                    continue;
                }
            }


            if (conversation.getType() == TIMConversationType.C2C) {

                // Example: with keyword "12" and company id "A12B", a C2C chat with a friend
                // record is added; with company id "B34" it is skipped.
                FriendInfoNet friendInfoNet = FriendInfoNetUtil.queryData(conversation.getIdentify(), UserHelper.getUserId());
                if (friendInfoNet != null) {
                    conversation.setAvatarUrl(TextUtils.isEmpty(friendInfoNet.getHeadIconUrl()) ? "" : friendInfoNet.getHeadIconUrl());
                    if (filterByCompany) {
                        if (tempCompany.contains(keyword)) {
                            mConversations.add(conversation);
                        }
                    } else {
                        mConversations.add(conversation);
                    }

                }


            }
            if (conversation.getType() == TIMConversationType.Group) {

                // Group rows need a local group profile. The avatar comes from its face URL, or ""
                // if that is empty.
                GroupProfileInfo groupProfileInfo = GroupUtil.queryGroupProfileInfo(conversation.getIdentify());
                if (groupProfileInfo != null) {

                    conversation.setAvatarUrl(TextUtils.isEmpty(groupProfileInfo.getFaceurl())?"":groupProfileInfo.getFaceurl());

                    if (filterByCompany) {
                        // When filtering, the group must be of type "company" and its company id
                        // must contain the keyword.
                        if ("company".equals(groupProfileInfo.getGroupType()) && tempCompany.contains(keyword)) {
                            mConversations.add(conversation);
                        }
                    } else {
                        mConversations.add(conversation);
                    }

                }


            }
        }

        // The view receives the presenter's own list object, not a copy.
        getView().onLoadLocalConversationSuccess(mConversations);

    }

    public void setTransmitMessage(Message transmitMessage) {
        this.transmitMessage = transmitMessage;
    }

    public void setOldMessage(Message oldMessage) {
        this.oldMessage = oldMessage;
    }

    /**
     * isDailog is true only when a note was typed; only the first send's callbacks receive it.
     */
    private void sendMessage(GroupMemberInfo conversations, final Message leavingMessage, final boolean isDailog) {
        if (transmitMessage == null) {
            return;
        }


        // Loading is shown here, so every path after it must hide it: the first error, a plain
        // success, or the note's callback.
        getView().showLoading();
        ConversationTools.sendMessage(conversations.getUserId(), conversations.getConversationType(), transmitMessage, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                Logger.t(TAG).e(code + ":errorId   sendMessage  onError:" + desc);
                if (getView() != null) {
                    getView().hideLoading();
                    // Errors are always reported with isDailog false, whether or not a note was
                    // pending.
                    getView().onSendMessageError(code, desc, false);
                }

            }

            @Override
            public void onSuccess(TIMMessage message) {
                // In dialog mode loading stays up until the note's callback. Like the others,
                // this success call checks the view for null.
                if (!isDailog && getView() != null) {

                    getView().hideLoading();
                }
                if (getView() != null) {
                    getView().onSendMessageSuccess(message, isDailog);
                }

                // 转发消息发送成功后再发送留言
                if (isDailog && leavingMessage != null) {
                    ConversationTools.sendMessage(conversations.getUserId(), conversations.getConversationType(), leavingMessage, new TIMValueCallBack<TIMMessage>() {
                        @Override
                        public void onError(int code, String desc) {
                            Logger.t(TAG).e(code + ":errorId   sendMessage  onError:" + desc);
                            if (getView() != null) {
                                getView().hideLoading();
                                getView().onSendMessageError(code, desc, false);
                            }
                        }

                        @Override
                        public void onSuccess(TIMMessage message) {
                            if (getView() != null) {
                                getView().hideLoading();
                                // The note's success is reported with false. The view therefore
                                // sees true for the forwarded message and false for the note.
                                getView().onSendMessageSuccess(message, false);
                            }
                        }
                    });
                }


            }
        });

    }


    /**
     * 点击出现留言编辑对话框
     *
     * @param position 对应点击的位置
     */
    @Override
    public void onItemClick(int position) {

        // The cast assumes every row is a NomalConversation. position must be a valid index into
        // the list as last loaded.
        NomalConversation conversation = (NomalConversation) mConversations.get(position);

        List<GroupMemberInfo> conversations = Collections.singletonList(new GroupMemberInfo(conversation.getType(),
                conversation.getIdentify(),
                conversation.getName(),
                conversation.getAvatarUrl()));


        showSendMessageDialog(conversations);
    }

    /***
     * 专门用来转发个人名片的
     * @param conversation
     */
    public void onItemClickForSharePersonalCard(NomalConversation conversation){
        List<GroupMemberInfo> conversations = Collections.singletonList(new GroupMemberInfo(conversation.getType(),
                conversation.getIdentify(),
                conversation.getName(),
                conversation.getAvatarUrl()));
        showSendMessageDialog(conversations);
    }

    /**
     * @param conversations 会话列表
     */
    @Override
    public void showSendMessageDialog(final List<GroupMemberInfo> conversations) {

        // The forwarded and original messages are handed to the dialog, unlike the list presenter,
        // which passes nulls.
        SendMessageDialog dialog = new SendMessageDialog(mContext,
                mActivity,
                R.style.DialogTheme,
                transmitMessage,
                oldMessage,
                new SendMessageDialog.ClickListener() {
                    @Override
                    public void onSend(Editable leaveMessage) {


                        // Trims before checking, so a note of only spaces is treated as no note
                        // and just the forwarded message is sent.
                        if (leaveMessage != null && !TextUtils.isEmpty(leaveMessage.toString().trim())) {

                            TextMessage textMessage = new TextMessage(leaveMessage);


                            // Only the first recipient is used, matching the single-item lists
                            // built by the click handlers.
                            sendMessage(conversations.get(0), textMessage, true);
                        } else {

                            sendMessage(conversations.get(0), null, false);

                        }

                    }

                    @Override
                    public void onCancle() {

                    }
                });


        if (conversations != null && conversations.size() > 0) {
            switch (conversations.get(0).getConversationType()) {
                case Group:

                    // For groups the dialog gets the group icon drawable and the face URL, or ""
                    // when there is no profile or face URL.
                    GroupProfileInfo groupProfileInfo = GroupUtil.queryGroupProfileInfo(conversations.get(0).getUserId());


                    dialog.setAvatarIv(conversations.get(0).getConversationType(), conversations.get(0).getUserId(),
                            R.drawable.icon_common_group,
                            groupProfileInfo != null && !TextUtils.isEmpty(groupProfileInfo.getFaceurl()) ? groupProfileInfo.getFaceurl() : "");


                    break;

                case C2C:

                    // Starts the profile fetch. Its result is stored by its callback, so the
                    // lookup below only sees what an earlier fetch stored.
                    getProfileInfo(mContext, conversations.get(0).getUserId());

                    // The friend record comes first and the cached profile is the fallback. If
                    // neither exists, setAvatarIv is not called.
                    FriendInfoNet friendInfoNet = FriendInfoNetUtil.queryData(conversations.get(0).getUserId(),
                            UserHelper.getUserId());
                    if (friendInfoNet != null) {

                        dialog.setAvatarIv(conversations.get(0).getConversationType(), conversations.get(0).getUserId(),

                                R.drawable.head_other,
                                friendInfoNet.getHeadIconUrl());

                    } else {
                        ProfileInfo profileInfo = ProfileInfoUtil.queryData(conversations.get(0).getUserId());
                        if (profileInfo != null) {

                            dialog.setAvatarIv(conversations.get(0).getConversationType(), conversations.get(0).getUserId(),

                                    R.drawable.head_other,
                                    profileInfo.getHeadIconUrl());

                        }

                    }
                    break;

                default:
                    break;
            }

        }

        // Recipients are set before the dialog is shown here, the reverse of the list presenter's
        // order.
        dialog.setDatas(conversations);

        dialog.show();


    }


    /**
     * Posts with a null body and the identity id in the path. On success the profile and its
     * intersect list are written to the local tables.
     */
    private void getProfileInfo(Context context, final String identityId) {

        String url = "https://app.example/userservice/userCenter/getUserInfo/" + identityId;
        HttpManager.RequestAsyncManager.requestPost(context, url, null, ProfileInfo.class, new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {

                if (responseModel.isSuccess()) {

                    try {
                        ProfileInfo profileInfo = (ProfileInfo) responseModel.getBody();
                        // The id is set from the request argument before storing, so the record is
                        // keyed by the user that was asked for.
                        profileInfo.setIdentityId(identityId);

                        ProfileInfoUtil.insertOrUpdate(profileInfo);

                        if (profileInfo.getIntersectInfoList() != null && !profileInfo.getIntersectInfoList().isEmpty()) {
                            UserCompanyUtil.batchInsertOrUpdate(profileInfo.getIntersectInfoList());
                        }
                    } catch (Exception e) {
                        // Any exception while casting or storing is printed and dropped; the
                        // caller is not told.
                        e.printStackTrace();
                    }


                } else

                    Logger.t(TAG).e("获取服务端用户数据failure:" + responseModel.getErrorMessage());
            }

            @Override
            public void onError(ResponseModel responseModel) {
                // Transport errors are only logged; nothing is stored and the open dialog keeps
                // its current avatar.
                Logger.t(TAG).e("获取服务端用户数据error:" + responseModel.getErrorMessage());
            }
        });
    }


    @Override
    public void onDestroy() {

    }

}
