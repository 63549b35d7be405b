/*
 * Lists conversations from a row layout chosen by the caller. That layout must contain the name,
 * group-type and icon view ids the holder looks up. Each row shows the name and a circular avatar
 * whose placeholder depends on whether the conversation is one-to-one. A NomalConversation of
 * group type whose group type is exactly "company" also shows an enterprise badge. Clicks and long
 * presses report the holder's current layout position to the listener passed at construction.
 */
package com.aldemex.weexframe.business.contact.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.ui.CircleImageView;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.message.model.conversations.Conversation;
import com.aldemex.weexframe.business.message.model.conversations.NomalConversation;
import com.aldemex.weexframe.util.tencent.GlideUtils;

import java.util.List;

public class SelectConversationAdapter extends RecyclerView.Adapter<SelectConversationAdapter.ViewHolder> {


    /**
     * Null until setDatas is called; getItemCount then reports zero rows.
     */
    private List<Conversation> mDatas;
    private Context mContext;
    OnItemClickListener mListener;
    @LayoutRes
    int resourceId;
    private boolean isTransmitItem = false;


    public SelectConversationAdapter(Context context, @LayoutRes int resourceId, SelectConversationAdapter.OnItemClickListener mListener) {
        this.mContext = context;
        this.mListener = mListener;
        this.resourceId = resourceId;
    }

    public void setDatas(List<Conversation> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(resourceId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int position) {
        Conversation conversation = mDatas.get(position);

            /* 初始化消息标题 */
        viewHolder.conversationName.setText(conversation.getName());
        viewHolder.avatar.setVisibility(View.VISIBLE);
        // One-to-one (C2C) conversations use the personal head image; all other types use the
        // group icon. The same drawable serves as both placeholder and error image in the load
        // call.
        int resId = conversation.getType() == TIMConversationType.C2C ?
                R.drawable.head_other : R.drawable.icon_common_group;
        GlideUtils.loadCircleImg(mContext, conversation.getAvatarUrl(), viewHolder.avatar, resId, resId);
        // The badge is reset before the type checks so that a recycled row which showed it does
        // not carry it over. A conversation that is not a NomalConversation keeps it INVISIBLE,
        // which still reserves its space. A NomalConversation without the badge gets GONE instead.
        viewHolder.groupType.setText("");
        viewHolder.groupType.setVisibility(View.INVISIBLE);
        if (conversation instanceof NomalConversation) {
            NomalConversation nomalConversation = (NomalConversation) conversation;
            if (nomalConversation.getConversationType() == TIMConversationType.Group) {
                if (!TextUtils.isEmpty(nomalConversation.getGroupType())) {
                    // This match is case-sensitive, so any spelling other than exactly "company"
                    // hides the badge.
                    if ("company".equals(nomalConversation.getGroupType())) {
                        //公司群
                        visibleGroupType(viewHolder);
                    } else {
                        invisibleGroupType(viewHolder);
                    }
                } else {
                    invisibleGroupType(viewHolder);
                }
            } else {
                invisibleGroupType(viewHolder);
            }
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read when the tap happens, not at bind time, so it stays
                    // correct after items shift without this row being rebound.
                    mListener.onItemClick(viewHolder.getLayoutPosition());
                }
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onItemLongClick(v, viewHolder.getLayoutPosition());
                }
                // Returning false leaves the long press unconsumed, so Android may still run the
                // click listener when the finger lifts.
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Returns the adapter's own list reference, which is null before setDatas is called.
     */
    public List<Conversation> getmDatas() {
        return mDatas;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatar;
        public TextView conversationName;
        public TextView groupType;

        public ViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            conversationName = (TextView) itemView.findViewById(R.id.transmit_conversation_name);
            groupType = (TextView) itemView.findViewById(R.id.transmit_conversation_group_type);
            avatar = (CircleImageView) itemView.findViewById(R.id.transmit_conversation_icon);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
        /**
         * 长按事件监听回调函数
         *
         * @param view     点击的item视图
         * @param position 点击的位置
         */
        public void onItemLongClick(View view, int position);
    }

    /**
     * GONE removes the badge from layout entirely, unlike the INVISIBLE reset in onBindViewHolder.
     */
    private void invisibleGroupType(ViewHolder holder) {
        holder.groupType.setVisibility(View.GONE);
    }

    /**
     * Shows the badge with the enterprise label string.
     */
    private void visibleGroupType(ViewHolder holder) {
        holder.groupType.setVisibility(View.VISIBLE);
        holder.groupType.setText(R.string.search_name_enterprise);
    }

}
