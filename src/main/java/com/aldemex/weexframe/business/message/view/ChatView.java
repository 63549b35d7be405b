/*
 * Declares the callbacks a chat screen implements on top of MvpView. They cover incoming messages
 * and pages of older ones, drafts, send results, revokes, the title and unread count, the side
 * panel flags, red packets, and the results of user, group and company queries. Every method
 * returns void, so results reach the screen only through the arguments.
 */
package com.aldemex.weexframe.business.message.view;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.qcloud.ui.MvpView;
import com.aldemex.weexframe.business.message.model.CompanyInfo;
import com.aldemex.weexframe.business.message.model.messages.Message;
import com.aldemex.weexframe.business.user.login.bean.LoginUserDetailBean;

import java.util.List;

/**
 * 聊天界面抽象类
 */
public interface ChatView extends MvpView {
    /**
     * 通知界面列表更新
     */
    void showMessage(TIMMessage message);

    /**
     * 通知界面查看跟多消息
     */
    void showMessage(boolean older, List<TIMMessage> introduction);

    /**
     * 刷新
     */
    void refreshData();

    /**
     * 清空列表
     */
    void clearAllMessage();

    /**
     * 清空组成员@缓存
     */
    void clearAtMessage();

    /**
     * 个人发送消息是显示草稿缓存
     */
    void showDraft(TIMMessageDraft draft);

    /**
     * 消息发送成功
     */
    void onSendMessageSuccess(TIMMessage message);

    /**
     * 消息发送失败
     */
    void onSendMessageFail(int code, String desc, TIMMessage message);

    /**
     * 显示群名称
     */
    void updateTitle(String title, int unReadCount);

    /**
     * 清空消息
     */
    void clearInput();

    /**
     * 显示群管理侧滑
     */
    void showTitleRight(boolean showList, boolean showEdit, boolean showEnd);

    /**
     * The success and failure callbacks take a plain Object, so the implementer must cast to
     * whatever type the caller passes.
     */
    void groupDetailSuccess(Object object);

    void groupDetailFailed(Object object);

    /**
     * Takes no arguments, so the implementer must work out the affected chat from its own state.
     */
    void userNoExistGroupChat();

    /**
     * 撤回显示
     */
    void showRevokeMessage(TIMMessageLocator locator);

    /**
     * None of the send hooks below take an argument except sendVideo.
     */
    void sending();


    void sendText();

    void sendVoice();

    void sendImage();//照片和拍摄

    void sendPhoto();

    void sendFile();

    /**
     * The only send hook that carries data: the local path of the video to send.
     */
    void sendVideo(String videoPath);

    void sendPersonalCard();

    void sendRedPacket();

    /**
     * The user detail result is an untyped Object, unlike the login user detail below, which
     * arrives as a LoginUserDetailBean.
     */
    void userDetailSuccess(Object object);
    /**
     * One overload takes a string resource id and the other takes ready text, so callers need not
     * resolve resources first.
     */
    void showToast(int toastResId);
    void showToast(String msg);
    void userDetailFailed(String msg);

    void loginUserDetailSuccess(LoginUserDetailBean data);
    void loginUserDetailFailed(String msg);

    /**
     * The company list arrives together with the Message it concerns, so the implementer can tie
     * the result to that message.
     */
    void queryC2CIntersectCompanySuccess(List<CompanyInfo> list, Message message);
    void queryC2CIntersectCompanyFailed(String msg);

    /**
     * 点击了红包消息
     * @param timMessage
     */
    void clickRedPacket(TIMMessage timMessage);

    /**
     * 企业认证卡片显示与隐藏
     */
    void displayEnterpriseCertification();

    /**
     * 好友 备注名更新
     */
    void onRemarkNameUpdate();

    /**
     * 回调 点击选择了某好友
     */
    void onSelectedFriend(String nickname);

    /**
     * 删除：设置单聊会话
     */
    void onConversationDel();

    /**
     * The status comes with the identifier and a group flag, so the implementer can match it to
     * the right conversation.
     */
    void packetCardStatus(boolean status, String identifier, boolean isGroup);

    //获取会话红包状态失败
    void packetCardStatusError(String errMsg);
}
