/*
 * Shows a list of friend profiles in two kinds of row chosen by itemType. Type 0 is a contact with
 * an avatar, name, an optional checkbox and a letter header on the first row of each first letter.
 * Type 1 is a fixed "select group chat" entry with a right arrow and no avatar, checkbox or
 * header. getItemViewType returns itemType, so each kind is recycled only into its own kind even
 * though both inflate the same layout. A tap reports the row's bind-time position.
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

import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.message.model.FriendProfile;
import com.aldemex.weexframe.util.tencent.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class Transmit2NewFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<FriendProfile> datas;
    Context mContext;
    OnItemClickListener listener;
    /**
     * Decides whether contact rows show the checkbox. It is fixed at construction.
     */
    boolean selectable = false;

    public Transmit2NewFriendAdapter(Context mContext, boolean selectable) {
        this.mContext = mContext;
        this.selectable = selectable;
    }

    public Transmit2NewFriendAdapter(Context mContext) {
        this(mContext, false);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null list is ignored and the previous rows stay. clearDataS is the way to empty the list.
     */
    public void setDatas(List<FriendProfile> datas) {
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
        FriendProfile friendProfile = datas.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        //是否显示复选框
        viewHolder.tag.setVisibility(selectable ? View.VISIBLE : View.GONE);

        switch (friendProfile.itemType) {
            case 0:// 联系人
                //不显示右侧箭头icon
                viewHolder.ivRight.setVisibility(View.GONE);
                //显示联系人头像
                viewHolder.avatar.setVisibility(View.VISIBLE);
                GlideUtils.loadAvatarCircleImg(mContext, friendProfile.getAvatarUrl(), viewHolder.avatar);
                viewHolder.name.setText(friendProfile.getName());
                viewHolder.tag.setImageResource(friendProfile.isSelected() ? R.drawable.checkbox_on : R.drawable.checkbox_off);
                //如果等于自己的头一个首字母，那么显示
                if (position == getPositionForSection(friendProfile.getFirstLetter())) {
                    viewHolder.catalog.setVisibility(View.VISIBLE);
                    viewHolder.catalog.setText(friendProfile.getFirstLetter().toUpperCase());
                } else {
                    viewHolder.catalog.setVisibility(View.GONE);
                }
                break;
            // This row's text is a fixed string resource, so its profile's name and avatar are
            // never read.
            case 1:// 群聊
                //显示右侧箭头icon
                viewHolder.ivRight.setVisibility(View.VISIBLE);
                //不显示复选框
                viewHolder.tag.setVisibility(View.GONE);
                //不显示首字母
                viewHolder.catalog.setVisibility(View.GONE);
                //不显示联系人头像
                viewHolder.avatar.setVisibility(View.GONE);
                viewHolder.name.setText(R.string.im_select_group_chat);
                break;
            default:
                break;
        }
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

    @Override
    public int getItemViewType(int position) {
        // The returned itemType drives both view pooling and the switch in onBindViewHolder.
        return datas == null ? 0 : datas.get(position).itemType;
    }

    /**
     * 根据分类的首字母获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(String catalog) {
        // "↑" always maps to row 0, whatever the list holds, so it works as a jump-to-top key. Any
        // other null catalog would throw here.
        if (catalog.equals("↑")) {
            return 0;
        }
        // Returns the first row whose first letter matches, ignoring case, or -1 if none does.
        // Rows with a null first letter never match, because equalsIgnoreCase(null) is false.
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = datas.get(i).getFirstLetter();
            if (catalog.equalsIgnoreCase(sortStr)) {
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
