/*
 * Lists stored conversation settings as rows showing the target name and a circular avatar. Rows
 * inflate from a caller-supplied layout that must contain the name and avatar ids. When the avatar
 * URL is empty, a local head image is set directly instead of starting a load. Clicks and long
 * presses send the holder's current layout position to the listener given at construction.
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

import com.tencent.qcloud.ui.CircleImageView;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.db.model.ConversationSetting;
import com.aldemex.weexframe.util.tencent.GlideUtils;

import java.util.List;

public class VKConversationAdapter extends RecyclerView.Adapter<VKConversationAdapter.ViewHolder> {


    /**
     * Null until setDatas is called; getItemCount then reports zero rows.
     */
    private List<ConversationSetting> mDatas;
    private Context mContext;
    OnItemClickListener mListener;
    @LayoutRes
    int resourceId;


    public VKConversationAdapter(Context context, @LayoutRes int resourceId, OnItemClickListener mListener) {
        this.mContext = context;
        this.mListener = mListener;
        this.resourceId = resourceId;
    }

    /**
     * Keeps the caller's list by reference and redraws every row.
     */
    public void setDatas(List<ConversationSetting> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VKConversationAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(resourceId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int position) {
        ConversationSetting conversationSetting = mDatas.get(position);
        viewHolder.tvName.setText(conversationSetting.getTargetName());
        // Both branches set the image, so a recycled row never keeps another conversation's
        // avatar.
        if (!TextUtils.isEmpty(conversationSetting.getHeadIconUrl())) {
            GlideUtils.loadAvatarCircleImg(mContext, conversationSetting.getHeadIconUrl(), viewHolder.avatar);
        } else {
            viewHolder.avatar.setImageResource(R.drawable.head_other);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read when the tap happens, so it stays correct after items
                    // shift without this row being rebound.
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
                // True consumes the event, so no click follows the long press.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatar;
        public TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            tvName = (TextView) itemView.findViewById(R.id.name);
            avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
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


}
