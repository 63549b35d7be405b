/*
 * Shows a list of group members. Each row has a display name, a circular avatar and, only in edit
 * mode, a checkbox icon that reflects the member's checked flag. The caller supplies the list and
 * the edit flag. In edit mode a tap flips that member's checked flag in place, rebinds the row,
 * and then reports the position and member to the listener. The selection lives on the model
 * objects themselves, so the list returned by getDataList carries it back to the caller.
 */
package com.aldemex.weexframe.business.contact.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldemex.weexframe.R;
import com.aldemex.weexframe.db.model.GroupMemberProfileInfo;
import com.aldemex.weexframe.listener.OnGroupItemClickListener;
import com.aldemex.weexframe.util.tencent.GlideUtils;

import java.util.List;

public class GroupMemberInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Null until setDataList is called; getItemCount then reports zero rows.
     */
    private List<GroupMemberProfileInfo> dataList;
    /**
     * Read both when binding and when a row is tapped. setCanEdit does not notify, so rows already
     * on screen keep their checkbox visibility until they are rebound.
     */
    private boolean isCanEdit = false;

    private OnGroupItemClickListener onGroupItemClickListener;

    public GroupMemberInfoAdapter(Context context) {
        this.context = context;
    }

    public List<GroupMemberProfileInfo> getDataList() {
        return dataList;
    }

    /**
     * Keeps the caller's list by reference and redraws every row. Later changes to that list only
     * appear after another notify.
     */
    public void setDataList(List<GroupMemberProfileInfo> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setOnGroupItemClickListener(OnGroupItemClickListener onGroupItemClickListener) {
        this.onGroupItemClickListener = onGroupItemClickListener;
    }

    public void setCanEdit(boolean canEdit) {
        isCanEdit = canEdit;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_group_memberinfo, null);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        final GroupMemberProfileInfo groupMemberInfo = dataList.get(position);
        // Picks the first non-empty name in this order: remark, user name, name card, alias. For
        // example, an empty remark with user name "Lee" shows "Lee". If remark, user name and name
        // card are all empty, the alias is shown even if it is empty too.
        itemViewHolder.usernameTv.setText(TextUtils.isEmpty(groupMemberInfo.getRemark()) ? TextUtils.isEmpty(groupMemberInfo.getUserName()) ?
                (TextUtils.isEmpty(groupMemberInfo.getNameCard()) ? groupMemberInfo.getAliasName() : groupMemberInfo.getNameCard()) : groupMemberInfo.getUserName() : groupMemberInfo.getRemark());
        GlideUtils.loadAvatarCircleImg(context, groupMemberInfo.getHeadIconUrl(), itemViewHolder.iconIv);
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onGroupItemClickListener != null) {
                    onGroupItemClickListener.onItemClickListener(position, groupMemberInfo);
                }
            }
        });
        // The checkbox drawable follows the member's checked flag in edit mode. Outside edit mode
        // the icon is GONE, so it takes no space in the row.
        if (isCanEdit) {
            if (groupMemberInfo.isChecked()) {
                itemViewHolder.statusIv.setImageDrawable(context.getResources().getDrawable(R.drawable.checkbox_on));
            } else {
                itemViewHolder.statusIv.setImageDrawable(context.getResources().getDrawable(R.drawable.checkbox_off));
            }
            itemViewHolder.statusIv.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.statusIv.setVisibility(View.GONE);
        }
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flipping the model's flag and then calling notifyItemChanged rebinds this row,
                // so the checkbox image follows the new state. The listener therefore receives the
                // member after the toggle.
                if (isCanEdit) {
                    if (groupMemberInfo.isChecked()) {
                        groupMemberInfo.setChecked(false);
                    } else {
                        groupMemberInfo.setChecked(true);
                    }
                    notifyItemChanged(position);
                }
                if (onGroupItemClickListener != null) {
                    onGroupItemClickListener.onItemClickListener(position, groupMemberInfo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }


    /**
     * Looks up the status icon, avatar and name views once per inflated row, so binding does not
     * search the view tree again.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView statusIv;
        ImageView iconIv;
        TextView usernameTv;

        public ItemViewHolder(View itemView) {
            super(itemView);
            statusIv = itemView.findViewById(R.id.status_iv);
            iconIv = itemView.findViewById(R.id.icon_iv);
            usernameTv = itemView.findViewById(R.id.name_tv);
        }
    }
}
