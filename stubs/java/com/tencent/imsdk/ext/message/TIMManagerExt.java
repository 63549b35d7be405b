// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.LocalImService;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;

import java.util.ArrayList;
import java.util.List;

public class TIMManagerExt {
    private static final TIMManagerExt INSTANCE = new TIMManagerExt();

    private TIMManagerExt() {
    }

    public static TIMManagerExt getInstance() {
        return INSTANCE;
    }

    /** Opens the local messages of a user before (or without) login. */
    public void initStorage(String identifier, TIMCallBack callBack) {
        if (identifier == null || identifier.isEmpty()) {
            LocalImService.error(callBack, 6017, "invalid identifier");
            return;
        }
        LocalImService.openStorage(identifier);
        LocalImService.success(callBack);
    }

    /** The conversations holding messages or drafts, most recent first. */
    public List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<>();
        for (TIMConversation conversation : LocalImService.get().conversations(LocalImService.storageUser())) {
            if (LocalImService.isListed(conversation)) {
                list.add(conversation);
            }
        }
        java.util.Collections.sort(list, new java.util.Comparator<TIMConversation>() {
            @Override
            public int compare(TIMConversation a, TIMConversation b) {
                return Long.compare(lastTime(b), lastTime(a));
            }
        });
        return list;
    }

    private static long lastTime(TIMConversation conversation) {
        List<com.tencent.imsdk.TIMMessage> messages = LocalImService.messages(conversation);
        return messages.isEmpty() ? 0 : messages.get(messages.size() - 1).timestamp();
    }

    /** Removes the conversation from the list; its messages stay. */
    public boolean deleteConversation(TIMConversationType type, String peer) {
        TIMConversation conversation = find(type, peer);
        if (conversation == null) {
            return false;
        }
        LocalImService.setListed(conversation, false);
        return true;
    }

    /** Removes the conversation from the list together with its local messages. */
    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        TIMConversation conversation = find(type, peer);
        if (conversation == null) {
            return false;
        }
        LocalImService.clearMessages(conversation);
        LocalImService.setDraft(conversation, null);
        LocalImService.setListed(conversation, false);
        return true;
    }

    private static TIMConversation find(TIMConversationType type, String peer) {
        for (TIMConversation conversation : LocalImService.get().conversations(LocalImService.storageUser())) {
            if (conversation.getType() == type && conversation.getPeer().equals(peer)) {
                return conversation;
            }
        }
        return null;
    }
}
