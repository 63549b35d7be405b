/*
 * Forwards a stored list of messages to one picked chat, and adds a typed note if the user writes
 * one. getLocalConversation builds the pickable rows from the IM manager's conversations and hands
 * them to the view. onItemClick turns the picked row into a one-recipient list and opens the send
 * dialog. The dialog's send button calls sendMessage, which starts one async send per message per
 * recipient and keeps a shared counter, so only the last callback reports to the view.
 * setTransmitMessageList must be called before sending; if the list is null or empty, no send
 * starts.
 */
package com.aldemex.weexframe.business.contact.mvp;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;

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
import com.aldemex.weexframe.db.util.FriendInfoNetUtil;
import com.aldemex.weexframe.dialog.SendMessageDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Description: 消息转发页面的P层
 */
public class TransmitMessageListPresenter extends TransmitMessageContract.Presenter {

    /**
     * Count of sends started but not yet answered. Each send adds one before it starts and each
     * callback takes one off, so zero marks the end of the batch.
     */
    int times = 0;
    /**
     * Set by any error callback in the current batch and reset by sendMessage. It decides whether
     * the final callback reports an error or a success.
     */
    private boolean sendFailed = false;
    /**
     * Code and text of the latest error, used when the final callback is a success but an earlier
     * send failed.
     */
    private int errorCode;
    private String errorMsg;
    /**
     * Rows shown in the picker; onItemClick indexes into this list by position, so positions refer
     * to the list as last loaded.
     */
    private ArrayList<Conversation> mConversations = new ArrayList<>();

    /**
     * Static, so it is shared by every instance and stays set until replaced; sendMessage reads it
     * for each recipient.
     */
    private static List<Message> transmitMessageList = null;

    Context mContext;
    Activity mActivity;

    public static void setTransmitMessageList(List<Message> list) {
        transmitMessageList = list;
    }


    public TransmitMessageListPresenter(Context context, Activity activity) {
        mContext = context;
        mActivity = activity;
    }

    /**
     * 获取本地的会话
     *
     * @param filterByCompany 是否按单位过滤
     * @param keyword         搜索关键词
     * @param company         单位领域id
     */
    @Override
    public void getLocalConversation(boolean filterByCompany, String keyword, String company) {

        if (mConversations == null) {
            mConversations = new ArrayList<>();
        }


        // Cleared on every call, so loading again, for example with a new keyword, does not append
        // duplicate rows.
        mConversations.clear();
        List<Conversation> conversationList = IMConversationChatManager.getInstance().getConversationList();
        if (conversationList == null) {
            return;
        }

        // The loop walks a copy rather than the manager's own list.
        List<Conversation> tempConversationLists = new ArrayList<>(conversationList);

        for (Conversation conversation : tempConversationLists) {
            // Example: with filterByCompany true and keyword "12", a conversation whose company id
            // is "A12B" passes the keyword check. A C2C chat then still needs a friend record, and
            // a group must be a company group.
            if (conversation == null)
                continue;
            // With filterByCompany, only conversations whose company id contains the keyword are
            // listed, as in TransmitMessagePresenter.
            if (filterByCompany && (TextUtils.isEmpty(keyword) || !conversation.getCompanyId().contains(keyword)))
                continue;
            //添加好友的会话
            if (conversation.getType() == TIMConversationType.C2C && !TextUtils.isEmpty(conversation.getIdentify())) {


                // A C2C chat is listed only if a friend record exists for it under the current
                // user. Its avatar is replaced by the friend's head icon, or "" if that is empty.
                FriendInfoNet friendInfoNet = FriendInfoNetUtil.queryData(conversation.getIdentify(), UserHelper.getUserId());
                if (friendInfoNet != null) {
                    conversation.setAvatarUrl(TextUtils.isEmpty(friendInfoNet.getHeadIconUrl()) ? "" : friendInfoNet.getHeadIconUrl());
                    mConversations.add(conversation);
                }
            }

            // Group conversations need a non-empty identify, and with filterByCompany must be
            // company groups.
            if (conversation.getType() == TIMConversationType.Group) {
                // Casts to NomalConversation to read the group type. When not filtering, any group
                // with a non-empty identify is listed.
                if (!TextUtils.isEmpty(conversation.getIdentify()) && (!filterByCompany || "company".equals(((NomalConversation) conversation).getGroupType()))) {


                    mConversations.add(conversation);
                }
            }
        }

        // The view receives the presenter's own list object, not a copy.
        getView().onLoadLocalConversationSuccess(mConversations);
    }


    /**
     * isDailog is true only when a non-empty note was typed. Example: with 2 recipients, 3
     * forwarded messages and a note, the loop starts 2 × (3 + 1) = 8 sends.
     */
    private void sendMessage(List<GroupMemberInfo> conversations, final Message leavingMessage, final boolean isDailog) {
        if (transmitMessageList == null || transmitMessageList.size() == 0) {
            return;
        }

        // Resets the counter and the failure flag, so each batch starts with no pending sends and
        // no error.
        times = 0;
        sendFailed = false;
        //给对应的用户发送转发消息及留言消息
        for (int moreindex = 0; moreindex < conversations.size(); moreindex++) {
            GroupMemberInfo groupMemberInfo1 = conversations.get(moreindex);
            for (int j = 0; j < transmitMessageList.size(); j++) {
                times++;
                // For each recipient the forwarded messages are started in list order. Their
                // callbacks may arrive in any order.
                ConversationTools.sendMessage(groupMemberInfo1.getUserId(), groupMemberInfo1.getConversationType(), transmitMessageList.get(j), new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        Logger.e(code + ":errorId   sendMessage  onError:" + desc);
                        sendFailed = true;
                        errorCode = code;
                        errorMsg = desc;
                        times--;
                        // Only the callback that brings the count to zero reports; the view gets
                        // an error if any send in the batch failed, otherwise success.
                        if (times == 0 && getView() != null) {

                            getView().hideLoading();

                            // Reports the code and text of this callback, which is also the latest
                            // error.
                            getView().onSendMessageError(code, desc, isDailog);
                        }

                    }

                    @Override
                    public void onSuccess(TIMMessage message) {
                        times--;
                        if (times == 0 && getView() != null) {
                            getView().hideLoading();
                            if (sendFailed) {
                                // The last callback succeeded, but an earlier send in the batch
                                // failed, so the stored error is reported.
                                getView().onSendMessageError(errorCode, errorMsg, isDailog);
                            } else {
                                // Only the message from the final callback is passed to the view.
                                getView().onSendMessageSuccess(message, isDailog);
                            }
                        }

                    }
                });

            }

            // The note is started right after that recipient's forwarded sends are started, not
            // after they finish.
            if (isDailog && leavingMessage != null) {
                times++;
                ConversationTools.sendMessage(groupMemberInfo1.getUserId(), groupMemberInfo1.getConversationType(), leavingMessage, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        Logger.e(code + ":errorId   sendMessage  onError:" + desc);
                        sendFailed = true;
                        errorCode = code;
                        errorMsg = desc;

                        times--;
                        if (times == 0 && getView() != null) {
                            getView().hideLoading();
                            getView().onSendMessageError(code, desc, isDailog);
                        }

                    }

                    @Override
                    public void onSuccess(TIMMessage message) {

                        times--;
                        if (times == 0 && getView() != null) {
                            getView().hideLoading();
                            if (sendFailed) {
                                getView().onSendMessageError(errorCode, errorMsg, isDailog);
                            } else {
                                getView().onSendMessageSuccess(message, isDailog);
                            }
                        }

                    }
                });

            }


        }

    }

    @Override
    public void onDestroy() {

    }

    /**
     * 会话列表点击事件处理
     *
     * @param position 具体的item位置
     */
    @Override
    public void onItemClick(int position) {

        // The cast assumes every row is a NomalConversation. position must be a valid index into
        // the list as last loaded.
        NomalConversation conversation = (NomalConversation) (mConversations.get(position));

        // Builds a single-recipient list from the row's type, identify, name and avatar, the shape
        // the dialog and sendMessage take.
        List<GroupMemberInfo> conversations = Collections.singletonList(new GroupMemberInfo(conversation.getType(),
                conversation.getIdentify(),
                conversation.getName(),
                conversation.getAvatarUrl()));

        showSendMessageDialog(conversations);
    }

    /**
     * 显示发送带留言 的消息框
     *
     * @param conversations 会话列表
     */
    @Override
    public void showSendMessageDialog(final List<GroupMemberInfo> conversations) {


        // Passes null for both message arguments, so this dialog gets no forwarded message or
        // original message.
        SendMessageDialog dialog = new SendMessageDialog(mContext,
                mActivity,
                R.style.DialogTheme,
                null,
                null,
                new SendMessageDialog.ClickListener() {
                    @Override
                    public void onSend(Editable leaveMessage) {


                        // Loading is shown before sending. It is hidden by the callback that
                        // brings the counter to zero.
                        getView().showLoading();
                        // Any non-zero length counts as a note here, so a note of only spaces is
                        // still sent as a TextMessage.
                        if (leaveMessage != null && leaveMessage.length() > 0) {

                            TextMessage textMessage = new TextMessage(leaveMessage);

                            sendMessage(conversations, textMessage, true);
                        } else {

                            sendMessage(conversations, null, false);

                        }

                    }

                    @Override
                    public void onCancle() {

                    }
                });

        // The dialog is shown first and its recipients are set afterwards.
        dialog.show();

        dialog.setDatas(conversations);


    }


}
