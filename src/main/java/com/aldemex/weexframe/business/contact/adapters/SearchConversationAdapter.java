/*
 * Shows conversation search results in two sections, each row with a circular avatar and a name.
 * One-to-one (C2C) conversations fall under the friend label, and every other type falls under the
 * group label. A section's header text appears only on the first row of that kind, which
 * getPositionForSection finds by scanning the list. The checkbox and right arrow are always
 * hidden, and a tap reports the row's bind-time position to the listener.
 */
package com.aldemex.weexframe.business.contact.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.TIMConversationType;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.message.model.conversations.Conversation;
import com.aldemex.weexframe.util.tencent.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<Conversation> datas;
    Context mContext;
    OnItemClickListener listener;
    boolean selectable = false;

    public SearchConversationAdapter(Context mContext, boolean selectable) {
        this.mContext = mContext;
        this.selectable = selectable;
    }

    public SearchConversationAdapter(Context mContext) {
        this(mContext, false);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null list is ignored and the previous rows stay. clearDataS is the way to empty the list.
     */
    public void setDatas(List<Conversation> datas) {
        if (datas == null) {
            return;
        }
        this.datas = datas;
        notifyDataSetChanged();
    }


    public void clearDataS() {
        this.datas = new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_transmit_2_new_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        Conversation friendProfile = datas.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        //不显示复选框以及右侧箭头icon
        viewHolder.ivRight.setVisibility(View.GONE);
        viewHolder.tag.setVisibility(View.GONE);
        //显示联系人头像
        viewHolder.avatar.setVisibility(View.VISIBLE);
        GlideUtils.loadAvatarCircleImg(mContext,friendProfile.getAvatarUrl(), viewHolder.avatar);
        viewHolder.name.setText(friendProfile.getName());
        // Any conversation type other than C2C maps to the group label. The same rule is repeated
        // in getPositionForSection, and the two must agree for headers to appear.
        String catalog = friendProfile.getType() == TIMConversationType.C2C ? mContext.getString(R.string.im_address_book_friend) : mContext.getString(R.string.search_name_im_group);
        //如果是该分类的第一项，那么显示分类标题
        if (position == getPositionForSection(catalog)) {
            viewHolder.catalog.setVisibility(View.VISIBLE);
            viewHolder.catalog.setText(catalog);
        } else {
            viewHolder.catalog.setVisibility(View.GONE);
        }
        // The position is captured when the row is bound, so the listener gets the index the row
        // had at that bind.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * 根据分类名称获取其第一次出现的位置
     */
    public int getPositionForSection(String catalog) {
        // A linear scan run on every bind, so each bind costs time in proportion to the list size.
        // Labels are compared ignoring case. The result -1 (no row of that kind) never equals a
        // real position, so no header is shown.
        for (int i = 0; i < getItemCount(); i++) {
            String sortName = datas.get(i).getType() == TIMConversationType.C2C ? mContext.getString(R.string.im_address_book_friend) : mContext.getString(R.string.search_name_im_group);
            if (catalog.equalsIgnoreCase(sortName)) {
                return i;
            }
        }
        return -1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public ImageView tag;
        public TextView name;
        public TextView catalog;
        public ImageView ivRight;

        public ViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            tag = (ImageView) itemView.findViewById(R.id.chooseTag);
            name = (TextView) itemView.findViewById(R.id.name);
            catalog = (TextView) itemView.findViewById(R.id.catalog);
            ivRight = (ImageView) itemView.findViewById(R.id.right_iv);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(int position);
    }

}
