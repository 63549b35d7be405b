/*
 * Holds the views of one chat row. They are looked up once, when the row is created, so binding
 * code can switch between received, sent and system layouts without repeated lookups. The
 * selection icons are not looked up in the constructor: loadSelectView must be called for rows in
 * the selection list before leftSelectView or rightSelectView are used.
 */
package com.aldemex.weexframe.business.message.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldemex.weexframe.R;

/**
 * 聊天消息条目：左侧为收到的消息，右侧为自己发出的消息，中间为系统提示；
 * 每侧有带气泡和不带气泡两个容器，卡片类消息使用整行的卡片容器
 */
public class ChatViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout leftPanel;
    public RelativeLayout rightPanel;
    public RelativeLayout leftMessage;
    public RelativeLayout rightMessage;
    public RelativeLayout leftNoBgMessage;
    public RelativeLayout rightNoBgMessage;
    public RelativeLayout llMessageCard;
    public ImageView leftAvatar;
    public ImageView rightAvatar;
    public TextView sender;
    public TextView systemMessage;
    public TextView rightDesc;
    public ProgressBar sending;
    public ImageView error;
    /**
     * Both selection icons are null until loadSelectView runs.
     */
    public ImageView leftSelectView;
    public ImageView rightSelectView;

    /**
     * Any id missing from the inflated layout leaves its field null, so binding code must match
     * the layout that was used.
     */
    public ChatViewHolder(@NonNull View itemView) {
        super(itemView);
        leftPanel = itemView.findViewById(R.id.leftPanel);
        rightPanel = itemView.findViewById(R.id.rightPanel);
        leftMessage = itemView.findViewById(R.id.leftMessage);
        rightMessage = itemView.findViewById(R.id.rightMessage);
        leftNoBgMessage = itemView.findViewById(R.id.leftNoBgMessage);
        rightNoBgMessage = itemView.findViewById(R.id.rightNoBgMessage);
        llMessageCard = itemView.findViewById(R.id.llMessageCard);
        leftAvatar = itemView.findViewById(R.id.leftAvatar);
        rightAvatar = itemView.findViewById(R.id.rightAvatar);
        sender = itemView.findViewById(R.id.sender);
        systemMessage = itemView.findViewById(R.id.systemMessage);
        rightDesc = itemView.findViewById(R.id.rightDesc);
        sending = itemView.findViewById(R.id.sending);
        error = itemView.findViewById(R.id.error);
    }

    /**
     * 聊天记录选择列表的条目两侧还有选择图标
     */
    public void loadSelectView(View itemView) {
        // Searches the view passed in as a parameter, not the holder's own itemView.
        leftSelectView = itemView.findViewById(R.id.leftSelectView);
        rightSelectView = itemView.findViewById(R.id.rightSelectView);
    }
}
