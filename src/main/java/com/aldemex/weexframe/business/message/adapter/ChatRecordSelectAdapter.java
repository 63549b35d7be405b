/*
 * Shows chat messages as a selectable list. Each row reuses the chat bubble rendering, adds a
 * select icon on the sender's side and reports taps by position to an OnChatRecodeSelectListener.
 * The adapter changes no selection itself: it shows whatever ChatRecordSelectModel entries
 * updateSelectList last supplied, matched against each message's msgId. Only TextMessage rows get
 * the enabled icon and an enabled row. Each row's itemView tag records the msgId it last rendered,
 * so rebinding the same message refreshes only the select state and skips redrawing the content.
 */
package com.aldemex.weexframe.business.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.message.listener.OnChatRecodeSelectListener;
import com.aldemex.weexframe.business.message.model.messages.CustomMessage;
import com.aldemex.weexframe.business.message.model.messages.Message;
import com.aldemex.weexframe.business.message.model.messages.TextMessage;
import com.aldemex.weexframe.business.message.model.report.ChatRecordSelectModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息记录页面选择chatRecord Adapter
 */
public class ChatRecordSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Message> messageList;
    /**
     * Null until the first updateSelectList call. While null, no row is shown as selected.
     */
    private List<ChatRecordSelectModel> selectChatRecordList;
    /**
     * Used only as the initial capacity of selectChatRecordList. Nothing here limits how many
     * entries a caller passes in.
     */
    private final int maxSelectCount;
    private OnChatRecodeSelectListener chatRecodeSelectListener;

    public ChatRecordSelectAdapter(Context context, int maxSelectCount, OnChatRecodeSelectListener listener) {
        this.context = context;
        this.maxSelectCount = maxSelectCount;
        messageList = new ArrayList<>();
        this.chatRecodeSelectListener = listener;
    }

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

    public void updateSelectList(List<ChatRecordSelectModel> data) {
        updateSelectList(-1, data);
    }

    /**
     * Pass a row's position to redraw just that row after a single change. A negative position, as
     * the one-argument overload passes with -1, rebinds all rows.
     */
    public void updateSelectList(int position, List<ChatRecordSelectModel> data) {

        if (selectChatRecordList == null) {
            selectChatRecordList = new ArrayList<>(maxSelectCount);

        } else {
            selectChatRecordList.clear();
        }

        if (data != null) {
            selectChatRecordList.addAll(data);
        }

        if (position < 0) {
            notifyDataSetChanged();
        } else {
            notifyItemChanged(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chat_record, parent, false);

        ChatViewHolder chatViewHolder = new ChatViewHolder(view);

        // Called on every new holder, so each row is prepared for the left and right select icons
        // that setItemSelect uses.
        chatViewHolder.loadSelectView(view);

        return chatViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ChatViewHolder chatViewHolder = (ChatViewHolder) holder;

        Message message = null;
        if (position < getItemCount()) {
            message = messageList.get(position);
        }
        if (message == null) {
            return;
        }

        // A message without an underlying IM message has a null msgId. Such a message never
        // matches a select entry and never counts as already rendered, so it is redrawn on every
        // bind.
        String msgId = null;
        if (message.getMessage() != null) {
            msgId = message.getMessage().getMsgId();
        }

        // Selection is refreshed before the early return below, so a row whose content is still
        // current still shows the latest selection.
        setItemSelect(msgId, message, chatViewHolder);
        // The whole row is the tap target. What selecting that position means is left to the
        // listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatRecodeSelectListener != null) {
                    chatRecodeSelectListener.onChatRecodeSelectChange(position);
                }
            }
        });

        // The tag holds the msgId last rendered into this holder. A match means the content views
        // are still current, so hiding and redrawing them is skipped.
        if (msgId != null && msgId.equals(chatViewHolder.itemView.getTag())) {
            return;
        }

        chatViewHolder.systemMessage.setVisibility(View.GONE);
        chatViewHolder.rightPanel.setVisibility(View.GONE);
        chatViewHolder.rightPanel.setVisibility(View.GONE);
        chatViewHolder.llMessageCard.setVisibility(View.GONE);

        message.showMessage(chatViewHolder, context);


        showBackground(chatViewHolder, message);
        // Written only after rendering, so setItemSelect on this bind still saw the previous
        // msgId.
        chatViewHolder.itemView.setTag(msgId);//记录已加载消息的msgId
    }

    @Override
    public int getItemCount() {
        if (messageList == null) return 0;
        return messageList.size();
    }

    /**
     * 设置聊天背景
     */
    private void showBackground(ChatViewHolder viewHolder, Message message) {
        // Own messages use the right bubble and others the left. A red-packet custom message is
        // set to the transparent drawable after the first choice is made.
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
     * 将View及其所有子View设为不可操作
     */
    private void setAllViewDisable(View v) {

        // Depth-first. Each leaf is disabled and each ViewGroup is disabled after its children. A
        // null view ends that branch.
        if (v == null) {
            return;
        }

        if (!(v instanceof ViewGroup)) {
            if (v.isEnabled()) {
                v.setEnabled(false);
            }

        } else {
            ViewGroup viewGroup = ((ViewGroup) v);
            for (int i = 0, count = viewGroup.getChildCount(); i < count; i++) {
                setAllViewDisable(viewGroup.getChildAt(i));
            }
            viewGroup.setEnabled(false);
        }
    }


    /**
     * Only text messages can be picked. Other types still show the icon, in its disabled drawable.
     */
    private boolean isSupportSelect(Message message) {
        return message instanceof TextMessage;
    }

    /**
     * 设置消息为已选定
     */
    private void setItemSelect(String msgId, Message message, ChatViewHolder viewHolder) {
        // The icon sits on the same side as the bubble: right for own messages, left for others.
        // It is made visible on every bind.
        ImageView imageView;
        if (message.isSelf()) {
            imageView = viewHolder.rightSelectView;
        } else {
            imageView = viewHolder.leftSelectView;
        }
        imageView.setVisibility(View.VISIBLE);

        boolean selected = false;//当前图标是否已选中

        // A message counts as selected when any non-null entry contains its msgId. A null list or
        // a null msgId leaves it unselected.
        if (selectChatRecordList != null && msgId != null) {
            for (ChatRecordSelectModel selectModel : selectChatRecordList) {
                if (selectModel != null && selectModel.containPosition(msgId)) {
                    selected = true;
                    break;
                }
            }
        }
        // setSelected is skipped when the state already matches.
        if (imageView.isSelected() != selected) {
            imageView.setSelected(selected);
        }

        // Runs only when the holder has not yet recorded this msgId, which is also when
        // onBindViewHolder goes on to redraw the content. A first bind of any message therefore
        // disables the whole row.
        if (msgId == null || !msgId.equals(viewHolder.itemView.getTag())) {
            setAllViewDisable(viewHolder.itemView);//全部设为不可点击
        }
        // Comes after the blanket disable, so a supported row's itemView is enabled again and can
        // take the tap. Unsupported rows keep the disabled state.
        setItemViewEnable(isSupportSelect(message), viewHolder, imageView);
    }

    private void setItemViewEnable(boolean enable, RecyclerView.ViewHolder holder, ImageView imageView) {
        if (enable) {
            holder.itemView.setEnabled(true);
            imageView.setImageResource(R.drawable.img_chat_record_select_switch);
        } else {
            imageView.setImageResource(R.drawable.yc_mode_switch_disable);
        }
    }
}
