// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.LocalImService;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/** Local storage operations of a conversation: history, unread count, draft, revoke. */
public class TIMConversationExt {
    /** How long after sending a message may still be revoked, in seconds. */
    private static final long REVOKE_LIMIT_SECONDS = 120;

    private final TIMConversation conversation;

    public TIMConversationExt(TIMConversation conversation) {
        this.conversation = conversation;
    }

    /** Up to count messages older than lastMsg (from the newest when null), newest first. */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> callBack) {
        // This stub reads only stored messages; the SDK's getMessage also fetches roaming history
        // from the server.
        getLocalMessage(count, lastMsg, callBack);
    }

    /** Up to count stored messages older than lastMsg (from the newest when null), newest first. */
    public void getLocalMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> callBack) {
        if (conversation == null) {
            LocalImService.error(callBack, 6004, "no conversation");
            return;
        }
        LocalImService.success(callBack, page(count, lastMsg));
    }

    /** Up to count stored messages, newest first. */
    public List<TIMMessage> getLastMsgs(long count) {
        return conversation == null ? new ArrayList<TIMMessage>() : page((int) count, null);
    }

    private List<TIMMessage> page(int count, TIMMessage lastMsg) {
        List<TIMMessage> stored = LocalImService.messages(conversation);
        int end = stored.size();
        if (lastMsg != null) {
            for (int i = 0; i < stored.size(); i++) {
                if (stored.get(i).getMsgId().equals(lastMsg.getMsgId())) {
                    end = i;
                    break;
                }
            }
        }
        List<TIMMessage> page = new ArrayList<>();
        for (int i = end - 1; i >= 0 && page.size() < count; i--) {
            page.add(stored.get(i));
        }
        return page;
    }

    /** Stores messages made or kept elsewhere (e.g. one that failed to send); 0 on success. */
    public int importMsg(List<TIMMessage> msgs) {
        if (conversation == null || msgs == null) {
            return 1;
        }
        for (TIMMessage msg : msgs) {
            if (msg != null) {
                LocalImService.add(conversation, msg);
            }
        }
        return 0;
    }

    /** Marks received messages up to lastRead (all when null) read. */
    public void setReadMessage(TIMMessage lastRead, TIMCallBack callBack) {
        if (conversation == null) {
            LocalImService.error(callBack, 6004, "no conversation");
            return;
        }
        LocalImService.markRead(conversation, lastRead);
        LocalImService.success(callBack);
    }

    public long getUnreadMessageNum() {
        long unread = 0;
        if (conversation != null) {
            for (TIMMessage msg : LocalImService.messages(conversation)) {
                if (!msg.isSelf() && !LocalImService.isRead(msg)) {
                    unread++;
                }
            }
        }
        return unread;
    }

    public void deleteLocalMessage(TIMCallBack callBack) {
        if (conversation == null) {
            LocalImService.error(callBack, 6004, "no conversation");
            return;
        }
        LocalImService.clearMessages(conversation);
        LocalImService.success(callBack);
    }

    /** Messages sent through the conversation from now on are not stored. */
    public void disableStorage() {
        if (conversation != null) {
            LocalImService.disableStorage(conversation);
        }
    }

    public boolean hasDraft() {
        return getDraft() != null;
    }

    public TIMMessageDraft getDraft() {
        return conversation == null ? null : (TIMMessageDraft) LocalImService.draft(conversation);
    }

    /** Keeps the draft; null or an empty one clears it. */
    public void setDraft(TIMMessageDraft draft) {
        if (conversation != null) {
            if (draft != null) {
                draft.timestamp = System.currentTimeMillis() / 1000;
            }
            LocalImService.setDraft(conversation, draft == null || draft.getElems().isEmpty() ? null : draft);
        }
    }

    /** Revokes a message this user sent in the last two minutes; error 6223 after that. */
    public void revokeMessage(TIMMessage msg, TIMCallBack callBack) {
        if (conversation == null || msg == null || !msg.isSelf() || msg.status() != TIMMessageStatus.SendSucc) {
            LocalImService.error(callBack, 6224, "message cannot be revoked");
            return;
        }
        if (System.currentTimeMillis() / 1000 - msg.timestamp() > REVOKE_LIMIT_SECONDS) {
            LocalImService.error(callBack, 6223, "revoke time limit exceeded");
            return;
        }
        LocalImService.revoke(msg, new TIMMessageLocator(msg));
        LocalImService.success(callBack);
    }
}
