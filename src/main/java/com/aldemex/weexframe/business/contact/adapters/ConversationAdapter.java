/*
 * RecyclerView adapter for the conversation list, which keeps its own copy of the conversations
 * and binds one row per item. Extra flags such as pinned, do-not-disturb, enterprise group and
 * at-me are read only from NomalConversation; other Conversation types use defaults with all of
 * these off. Every bind sets each visibility and the background in both branches, because row
 * views are recycled. Clicks and long clicks pass the current layout position to the listener,
 * which fetches the item through getUseConversationList.
 */
package com.aldemex.weexframe.business.contact.adapters;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.message.model.conversations.Conversation;
import com.aldemex.weexframe.business.message.model.conversations.NomalConversation;
import com.aldemex.weexframe.util.TimeUtil;
import com.aldemex.weexframe.util.tencent.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表：会话的头像、名称、最后一条消息、时间和未读数；企业群带企业标记，置顶会话底色不同，免打扰会话不显示未读数
 */
public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.ViewHolder> {

    /**
     * ARGB colour literals for the pinned-row and normal-row backgrounds.
     */
    private static final int STICKIED_BACKGROUND = 0xFFF4F5F7;
    private static final int NORMAL_BACKGROUND = 0xFFFFFFFF;
    /**
     * ARGB colour applied only to the at-me prefix in front of the summary.
     */
    private static final int AT_ME_COLOR = 0xFFFF5471;
    /**
     * Counts above this limit are shown as "99+".
     */
    private static final int MAX_UNREAD_NUM = 99;

    private final Context mContext;
    @LayoutRes
    private final int resourceId;
    /**
     * Final and may be null; every click path checks it.
     */
    private final OnItemClickListener mListener;
    /**
     * Owned by the adapter and only refilled through setDisplayConversationList, so outside edits
     * to the source list do not show.
     */
    private final List<Conversation> conversationList = new ArrayList<>();

    public ConversationAdapter(Context context, @LayoutRes int resourceId, OnItemClickListener listener) {
        this.mContext = context;
        this.resourceId = resourceId;
        this.mListener = listener;
    }

    /**
     * 复制一份会话列表显示
     */
    public void setDisplayConversationList(List<Conversation> list) {
        // A null list clears the display to an empty list.
        conversationList.clear();
        if (list != null) {
            conversationList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list; changing it requires a notify call to show the change.
     */
    public List<Conversation> getAdapterConversationList() {
        return conversationList;
    }

    /**
     * 位置越界时返回 null
     */
    public Conversation getUseConversationList(int position) {
        if (position < 0 || position >= conversationList.size()) {
            return null;
        }
        return conversationList.get(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(resourceId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        Conversation conversation = conversationList.get(position);
        holder.name.setText(conversation.getName());
        // With no URL, the avatar is the resource id from getAvatar; with a URL, the same resource
        // is the placeholder and the error image while loading.
        if (TextUtils.isEmpty(conversation.getAvatarUrl())) {
            holder.avatar.setImageResource(conversation.getAvatar());
        } else {
            GlideUtils.loadCircleImg(mContext, conversation.getAvatarUrl(), holder.avatar, conversation.getAvatar(), conversation.getAvatar());
        }

        CharSequence summary = conversation.getLastMessageSummary();
        boolean stickied = false;
        boolean notDisturb = false;
        boolean companyGroup = false;
        // Only NomalConversation carries these flags; other conversation types keep them false.
        if (conversation instanceof NomalConversation) {
            NomalConversation nomalConversation = (NomalConversation) conversation;
            stickied = nomalConversation.isStickied();
            // The literal is compared first, so a null group type just means not an enterprise
            // group.
            companyGroup = "company".equals(nomalConversation.getGroupType());
            notDisturb = nomalConversation.isUnreadNotNotify();
            if (nomalConversation.isAtFriend()) {
                String atMe = mContext.getString(R.string.im_conversation_at_me);
                SpannableStringBuilder builder = new SpannableStringBuilder(atMe);
                // Only the prefix is coloured, because the span is set before the summary is
                // appended. EXCLUSIVE_EXCLUSIVE stops text appended later from taking the colour.
                builder.setSpan(new ForegroundColorSpan(AT_ME_COLOR), 0, atMe.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A null summary gives only the coloured prefix.
                builder.append(summary == null ? "" : summary);
                summary = builder;
            }
        }
        holder.lastMessage.setText(summary == null ? "" : summary);
        holder.companyTag.setVisibility(companyGroup ? View.VISIBLE : View.GONE);

        long time = conversation.getLastMessageTime();
        // A time of zero or less counts as no last message and shows blank.
        holder.time.setText(time > 0 ? TimeUtil.getChatTimeStr(time) : "");

        long unreadNum = conversation.getUnreadNum();
        // For example, 0 hides the badge, 5 shows "5" and 150 shows "99+"; do-not-disturb hides
        // even a positive count.
        if (unreadNum <= 0 || notDisturb) {
            holder.unread.setVisibility(View.GONE);
        } else {
            holder.unread.setVisibility(View.VISIBLE);
            holder.unread.setText(unreadNum > MAX_UNREAD_NUM ? MAX_UNREAD_NUM + "+" : String.valueOf(unreadNum));
        }
        // Set on every bind so a recycled row does not keep the pinned colour.
        holder.itemView.setBackgroundColor(stickied ? STICKIED_BACKGROUND : NORMAL_BACKGROUND);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is taken at click time, so the listener should look it up
                    // through getUseConversationList, which returns null out of range.
                    mListener.onItemClick(holder.getLayoutPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onItemLongClick(v, holder.getLayoutPosition());
                }
                // 不消费长按事件，列表的长按菜单随后弹出
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return conversationList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        TextView lastMessage;
        TextView time;
        TextView unread;
        ImageView companyTag;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            lastMessage = itemView.findViewById(R.id.last_message);
            time = itemView.findViewById(R.id.message_time);
            unread = itemView.findViewById(R.id.unread_num);
            companyTag = itemView.findViewById(R.id.company_tag_iv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemLongClick(View view, int position);
    }
}
