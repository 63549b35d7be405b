/*
 * Backs a RecyclerView of chat messages. updateMessageList copies the given messages into the
 * adapter's own list and redraws every row. Each bound row is filled by the message itself through
 * Message.showMessage, and then the adapter picks the bubble background for it. Every row comes
 * from the same item_message layout in a ChatViewHolder, so each message type draws into shared
 * panels that binding hides first. Error taps and long presses are reported by adapter position to
 * the registered listeners.
 */
package com.aldemex.weexframe.business.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.message.listener.ErrorOnClickListener;
import com.aldemex.weexframe.business.message.model.messages.CustomMessage;
import com.aldemex.weexframe.business.message.model.messages.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话消息列表的适配器
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = "ChatAdapter";
    private Context context;
    private ErrorOnClickListener errorOnClickListener;
    /**
     * Adapter-owned list. updateMessageList clears and refills it instead of keeping the caller's
     * list, so later changes to the caller's list only show after the next update.
     */
    private List<Message> messageList;
    private OnChatItemLongClickListener chatItemLongClickListener;
    /**
     * When false, getItemCount reports 0, so the list shows nothing while messageList keeps its
     * contents. The setter does not notify, so the change shows on the next refresh.
     */
    private boolean isMessageNeedShow = true;

    public ChatAdapter(Context context) {
        this.context = context;
        messageList = new ArrayList<>(0);
    }


    /**
     * A null argument leaves the list empty. notifyDataSetChanged then rebinds every visible row.
     */
    public void updateMessageList(List<Message> data) {

        if (messageList == null) {
            messageList = new ArrayList<>();

        } else {
            messageList.clear();
        }

        if (data != null) {
            messageList.addAll(data);
        }

        notifyDataSetChanged();
    }

    public void setErrorOnClickListener(ErrorOnClickListener errorOnClickListener) {
        this.errorOnClickListener = errorOnClickListener;
    }

    public void setChatItemLongClickListener(OnChatItemLongClickListener chatItemLongClickListener) {
        this.chatItemLongClickListener = chatItemLongClickListener;
    }

    public void setMessageNeedShow(boolean isMessageNeedShow) {
        this.isMessageNeedShow = isMessageNeedShow;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        return new ChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ChatViewHolder chatViewHolder = (ChatViewHolder) holder;
        // Rows are recycled, so the panels a previous message may have shown are hidden first.
        // showMessage then turns on only the ones its type needs.
        chatViewHolder.systemMessage.setVisibility(View.GONE);
        chatViewHolder.rightPanel.setVisibility(View.GONE);
        chatViewHolder.rightPanel.setVisibility(View.GONE);
        chatViewHolder.llMessageCard.setVisibility(View.GONE);

        Message message = null;
        // The check uses getItemCount, not the list size, so no message is read while
        // isMessageNeedShow is false.
        if (position < getItemCount()) {
            message = messageList.get(position);
        }

        if (message == null) {
            return;
        }
        // The message type fills the holder and returns the view that should react to a long
        // press, or null when it has none.
        View messageContentView  = message.showMessage(chatViewHolder, context);

        showBackground(chatViewHolder, message);

        // Tapping the error view reports the bound position to the registered listener.
        if (errorOnClickListener != null) {
            chatViewHolder.error.setOnClickListener(v -> {
                errorOnClickListener.onClickListener(position);
            });
        }
        if (messageContentView != null) {
            messageContentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (chatItemLongClickListener != null) {
                        chatItemLongClickListener.OnChatItemLongClick(position);
                    }
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (!isMessageNeedShow || messageList == null) return 0;
        return messageList.size();
    }


    /**
     * 设置聊天背景
     */
    private void showBackground(ChatViewHolder viewHolder, Message message) {
        // Own messages use the right bubble and others the left. The solid or transparent drawable
        // follows showMessageBackground. A red-packet custom message is then set to the
        // transparent drawable even if the first choice was solid.
        View parent;
        if (message.isSelf()) {
            parent = viewHolder.rightMessage;
        } else {
            parent = viewHolder.leftMessage;
        }
        int meRes = R.drawable.me_bg;
        int taRes = R.drawable.ta_bg;
        int meTransRes = R.drawable.me_transparent_bg;
        int taTransRes = R.drawable.ta_transparent_bg;
        if (message.showMessageBackground()) {
            parent.setBackgroundResource(message.isSelf() ? meRes : taRes);
        } else {
            parent.setBackgroundResource(message.isSelf() ? meTransRes : taTransRes);
        }
        //红包消息背景透明
        if (message instanceof CustomMessage) {
            CustomMessage customMessage = (CustomMessage) message;
            if (customMessage.getType() == CustomMessage.Type.TYPE_RED_PACKET_MESSAGE) {
                parent.setBackgroundResource(message.isSelf() ? meTransRes : taTransRes);
            }
        }
    }

    /**
     * 消息列表长按
     */
    public interface OnChatItemLongClickListener {
        /**
         * Receives the adapter position of the row whose content view was long-pressed.
         */
        void OnChatItemLongClick(int position);
    }
}
