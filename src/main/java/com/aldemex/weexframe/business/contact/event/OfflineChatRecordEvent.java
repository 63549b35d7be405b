/*
 * Bundles a channel identify, the IM conversation type and the last few chat messages, all
 * supplied at construction and exposed only through getters.
 */
package com.aldemex.weexframe.business.contact.event;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;

import java.util.List;

public class OfflineChatRecordEvent {
    private String chatFriendIdentify;          // 聊天频道
    private TIMConversationType chatType;       // 聊天类型
    /**
     * The list is stored by reference, so a caller that mutates it after construction changes what
     * readers of this holder see.
     */
    private List<TIMMessage> lastChatRecordList;     // 最后几条聊天记录

    public OfflineChatRecordEvent(String chatFriendIdentify, TIMConversationType chatType, List<TIMMessage> lastChatRecordList) {
        this.chatFriendIdentify = chatFriendIdentify;
        this.chatType = chatType;
        this.lastChatRecordList = lastChatRecordList;
    }

    public String getChatFriendIdentify() {
        return chatFriendIdentify;
    }


    public List<TIMMessage> getLastChatRecordList() {
        return lastChatRecordList;
    }

    public TIMConversationType getChatType() {
        return chatType;
    }
}
