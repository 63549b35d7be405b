/*
 * Abstract base for entries in a conversation list, keyed by conversation type and the peer's
 * identify string. Subclasses supply name, avatar, unread count, last message time and navigation.
 * equals and hashCode use only identify and type, and compareTo orders by last message time with
 * the newest first. Two static helpers wrap Tencent IM calls that remove a conversation's locally
 * stored messages.
 */
package com.aldemex.weexframe.business.message.model.conversations;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMManagerExt;

public abstract class Conversation implements Comparable<Conversation>{

    protected TIMConversationType type;
    protected String identify;
    protected String avatarUrl;
    protected String name;
    protected long unreadCount;

    /**
     * If identify is empty it returns at once and callBack is never invoked, so a caller waiting
     * on the callback gets no result.
     */
    public static void delLocalChatRecord(TIMConversationType type, String identify, TIMCallBack callBack) {
        if (TextUtils.isEmpty(identify)) return;
        TIMConversation timConversation =
                TIMManager.getInstance().getConversation(
                        type, //会话类型
                        identify); //会话对方用户帐号
        TIMConversationExt conExt = new TIMConversationExt(timConversation);
        // Storage is disabled on the conversation wrapper before the local messages are deleted.
        conExt.disableStorage();
        //删除本地聊天消息
        conExt.deleteLocalMessage(callBack);
    }

    /**
     * Returns false for an empty identify without calling the SDK; otherwise it returns the SDK's
     * own result.
     */
    public static boolean deleteConversationAndLocalMsgs(TIMConversationType type, String identify) {
        if (TextUtils.isEmpty(identify)) return false;
        return  TIMManagerExt.getInstance().deleteConversationAndLocalMsgs(type, identify);
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setName(String name) {
        this.name = name;
    }
    public abstract int getAvatar();

    public abstract String getName();

    public abstract String getCompanyId();

    public abstract void navToDetail(Context context);

    public abstract void readAllMessage();

    public abstract long getLastMessageTime();

    public abstract CharSequence getLastMessageSummary();

    public abstract long getUnreadNum();

    public TIMConversationType getType() {
        return type;
    }

    public String getIdentify() {
        return identify;
    }

    public String getAvatarUrl() {
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Requires the exact same runtime class, so two different subclasses with the same
        // identify and type are never equal.
        if (obj == null || getClass() != obj.getClass()) return false;

        Conversation that = (Conversation) obj;

        // identify must be non-null here, or this line throws NullPointerException.
        if (!identify.equals(that.identify)) return false;
        return type == that.type;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal conversations hash alike; like
        // equals, it throws if identify is null.
        int result = identify.hashCode();
        result = 31 * result + type.hashCode();
        return result;
    }

    @Override
    public int compareTo(Conversation another) {
        // A null argument compares as equal (0).
        if (another != null) {
            long other = another.getLastMessageTime();
            long self = getLastMessageTime();
            // Example: if this conversation's last message time is 100 and the other's is 200,
            // then result = 100 > 0 and the method returns 1, so the newer conversation sorts
            // ahead.
            long result = other - self;
            if (result > 0) return 1;
            else if (result < 0) return -1;
            else return 0;
        }
        return 0;
    }

}
