/*
 * Defines the MVP contract for sending a message: the presenter loads local conversations filtered
 * by group mode, search key and group id, reacts to item clicks and shows a send dialog for chosen
 * members. It then reports results back through the view callbacks.
 */
package com.aldemex.weexframe.business.contact.mvp;

import com.bellelia.base.mvp.BasePresenter;
import com.bellelia.base.mvp.BaseView;
import com.tencent.imsdk.TIMMessage;
import com.aldemex.weexframe.business.contact.bean.GroupMemberInfo;
import com.aldemex.weexframe.business.message.model.conversations.Conversation;

import java.util.ArrayList;
import java.util.List;

public interface TransmitMessageContract {
    /**
     * Callbacks the presenter invokes: a send outcome, with an error code and message on failure,
     * and the loaded conversation list or its error.
     */
    interface View extends BaseView {
        void onSendMessageSuccess(TIMMessage timMessage,boolean isSendMessage);
        void onSendMessageError(int code, String msg,boolean isSendMessage);
        /**
         * Takes an ArrayList rather than a List, so presenters must hand over that concrete type.
         */
        void onLoadLocalConversationSuccess(ArrayList<Conversation> conversationList);
        void onLoadLocalConversationError(int code, String msg);
    }


    /**
     * 发送
     */
    abstract class Presenter extends BasePresenter<View> {
        //加载会话
        public abstract void getLocalConversation(boolean isGroup, String searchKey, String groupIdentify);
        //条目点击
        public abstract void onItemClick(int position);
        //显示发送信息
        public abstract void showSendMessageDialog(List<GroupMemberInfo> userS);
    }
}
