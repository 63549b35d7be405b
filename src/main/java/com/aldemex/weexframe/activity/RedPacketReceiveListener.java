/*
 * Handles the outcome of claiming a red packet from a chat message in ChatActivity. On success it
 * closes the packet dialog, marks the message as received and adds the current user to the JSON
 * list of claimers stored on the message. It then sends an open-packet custom message and opens
 * the detail screen whether that send succeeds or fails. Error code 432001 marks the packet as
 * over and switches the dialog to its detail layout. Every other failure, error or network fault
 * dismisses the dialog and shows a toast. It reads and changes ChatActivity fields directly,
 * including packetDialog, adapter, the current user and the conversation.
 */
package com.aldemex.weexframe.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.hubert.ycguide.util.ScreenUtils;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.message.IMMessageUtil;
import com.aldemex.weexframe.business.message.model.ReceiveRedPacketModel;
import com.aldemex.weexframe.business.message.model.conversations.ConversationTools;
import com.aldemex.weexframe.business.message.model.messages.Message;
import com.aldemex.weexframe.pay.cash.listener.ReceiveRedPacketListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 收红包操作结果回调监听回调处理类
 */
class RedPacketReceiveListener implements ReceiveRedPacketListener {
    private final ChatActivity activity;
    private final Message message;
    private final String redPacketServiceId;
    private final String sendPacketUserIdentityId;
    private final String sendPacketUserName;
    private final String sendPacketAvatarUrl;
    /**
     * Its ordinal is sent as a string in the open message, so the enum order matters to whoever
     * reads it.
     */
    private final IMMessageUtil.RedPacketType packetType;
    private final String blessingStr;
    private final View vPacketDetail;
    private final TextView tvPacketStatus;
    private final ImageView ivSwitch;
    /**
     * Layout params of llSendPacket, changed and reapplied on the sold-out path.
     */
    private final RelativeLayout.LayoutParams params;
    private final View llSendPacket;

    RedPacketReceiveListener(ChatActivity activity, Message message, String redPacketServiceId, String sendPacketUserIdentityId, String sendPacketUserName, String sendPacketAvatarUrl, IMMessageUtil.RedPacketType packetType, String blessingStr, TextView tvPacketStatus, View vPacketDetail, ImageView ivSwitch, RelativeLayout.LayoutParams params, View llSendPacket) {
        this.activity = activity;
        this.message = message;
        this.redPacketServiceId = redPacketServiceId;
        this.sendPacketUserIdentityId = sendPacketUserIdentityId;
        this.sendPacketUserName = sendPacketUserName;
        this.sendPacketAvatarUrl = sendPacketAvatarUrl;
        this.packetType = packetType;
        this.blessingStr = blessingStr;
        this.tvPacketStatus = tvPacketStatus;
        this.vPacketDetail = vPacketDetail;
        this.ivSwitch = ivSwitch;
        this.params = params;
        this.llSendPacket = llSendPacket;
    }

    @Override
    public void onReceiveRedPacketSuccess(ReceiveRedPacketModel result) {
        // Dismisses only while it is still showing, so a dialog already closed is left alone.
        if (activity.packetDialog != null && activity.packetDialog.isShowing()) {
            activity.packetDialog.dismiss();
        }
        activity.hideLoadingProgress();
        // 将红包状态更改为已领取
        TIMMessageExt ext = new TIMMessageExt(message.getMessage());
        // Writes the RECEIVED status code to the message extension.
        ext.setCustomInt(IMMessageUtil.RedPacketStatus.RECEIVED.getStatusCode());
        // The custom string holds a JSON array of claimer ids; the null check covers a message
        // with no list yet.
        List<String> uidList = JSONObject.parseArray(ext.getCustomStr(), String.class);
        if (uidList == null) {
            uidList = new ArrayList<>();
        }
        // 当前用户不在已领取列表中时加入并写回消息
        if (!uidList.contains(activity.currentUserIdentityId)) {
            uidList.add(activity.currentUserIdentityId);
            // Serialized back as a JSON array string such as ["u1","u2"]; the contains check keeps
            // the same id from being added twice.
            ext.setCustomStr(JSONArray.parseArray(JSON.toJSONString(uidList)).toJSONString());
        }
        // 领完红包发送一条会话消息，发送结束后进入红包详情页
        ConversationTools.sendOpenRedPacketCustomMessage(redPacketServiceId, activity.chatConversationId, activity.chatType, message.getMessage().getMsgId(), result.isLast() ? "1" : "0", sendPacketUserIdentityId, sendPacketUserName, sendPacketAvatarUrl, packetType.ordinal() + "", blessingStr, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                // A failed send still opens the detail, because the claim itself has already
                // succeeded.
                activity.go2RedPacketDetail(redPacketServiceId, message.getMessage().getMsgId(), sendPacketUserIdentityId, sendPacketUserName, sendPacketAvatarUrl, blessingStr, packetType, IMMessageUtil.RedPacketStatus.RECEIVED);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                activity.go2RedPacketDetail(redPacketServiceId, message.getMessage().getMsgId(), sendPacketUserIdentityId, sendPacketUserName, sendPacketAvatarUrl, blessingStr, packetType, IMMessageUtil.RedPacketStatus.RECEIVED);
            }
        });
    }

    @Override
    public void onReceiveRedPacketFailed(String errorCode, String errorMsg) {
        activity.hideLoadingProgress();
        // For 432001 the message is marked OVER and the list redrawn, and the dialog stays open in
        // a finished state instead of being dismissed.
        if ("432001".equals(errorCode)) {
            new TIMMessageExt(message.getMessage()).setCustomInt(IMMessageUtil.RedPacketStatus.OVER.getStatusCode());
            activity.adapter.notifyDataSetChanged();
            tvPacketStatus.setText(activity.getString(R.string.str_group_open_packet_over));
            vPacketDetail.setVisibility(View.VISIBLE);
            ivSwitch.setVisibility(View.GONE);
            // Places llSendPacket 152 dp from the top, converted to pixels for this screen;
            // setLayoutParams then applies the changed params.
            params.topMargin = ScreenUtils.dp2px(activity, 152);
            llSendPacket.setLayoutParams(params);
        } else {
            if (activity.packetDialog != null && activity.packetDialog.isShowing()) {
                activity.packetDialog.dismiss();
            }
            // errorMsg is shown as given, and the message status stays unchanged.
            activity.showToast(errorMsg);
        }
    }

    @Override
    public void onReceiveRedPacketError(String s) {
        activity.hideLoadingProgress();
        if (activity.packetDialog != null && activity.packetDialog.isShowing()) {
            activity.packetDialog.dismiss();
        }
        activity.showToast(s);
    }

    @Override
    public void onPayNetErrorListener() {
        // Loading is hidden first on every callback, so no spinner remains after a failure.
        activity.hideLoadingProgress();
        if (activity.packetDialog != null && activity.packetDialog.isShowing()) {
            activity.packetDialog.dismiss();
        }
        activity.showToast(R.string.str_networkerror);
    }
}
