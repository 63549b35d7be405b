/*
 * Shows a group's members in a grid, followed by up to two action cells for adding and removing
 * members, all within a fixed cell budget. setGroupDetailData decides which buttons appear, trims
 * the member list to the space that is left and refreshes the grid. getItemViewType, getItemCount
 * and onBindViewHolder all read the same three pieces of state (displayMembers, showAddButton and
 * showDelButton), so they stay in step. Member cells report their position and profile through one
 * shared listener, while the buttons report -1 or -2 with a null profile.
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
import com.aldemex.weexframe.business.contact.bean.GroupSettingUiConfigure;
import com.aldemex.weexframe.db.model.GroupMemberProfileInfo;
import com.aldemex.weexframe.listener.OnGroupMemberItemClickListener;
import com.aldemex.weexframe.util.tencent.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 群设置页的成员宫格：先显示成员，后面是加成员按钮（点击回调位置 -1）和群主才有的删成员按钮（位置 -2）；
 * 成员与按钮一共最多显示 maxDisplayCount 个
 */
public class GroupDetailMemberInfoAdapter extends RecyclerView.Adapter<GroupDetailMemberInfoAdapter.ViewHolder> {

    /**
     * View types follow display order: members first, then the add cell, then the remove cell.
     */
    private static final int TYPE_MEMBER = 0;
    private static final int TYPE_ADD = 1;
    private static final int TYPE_DEL = 2;

    private final Context mContext;
    /**
     * Total cell count including the buttons; each visible button takes its space from this before
     * any member is placed.
     */
    private final int maxDisplayCount;
    /**
     * Holds only the members that fit and is rebuilt on every setGroupDetailData call.
     */
    private final List<GroupMemberProfileInfo> displayMembers = new ArrayList<>();
    private boolean showAddButton;
    private boolean showDelButton;
    private GroupSettingUiConfigure.ConfigureItem addMemberButtonConfig;
    private GroupSettingUiConfigure.ConfigureItem delMemberButtonConfig;
    /**
     * May stay null, in which case every click is ignored.
     */
    private OnGroupMemberItemClickListener onGroupItemClickListener;

    public GroupDetailMemberInfoAdapter(Context context, int maxDisplayCount) {
        this.mContext = context;
        this.maxDisplayCount = maxDisplayCount;
    }

    public void setOnGroupItemClickListener(OnGroupMemberItemClickListener listener) {
        this.onGroupItemClickListener = listener;
    }

    public GroupSettingUiConfigure.ConfigureItem getAddMemberButtonConfig() {
        return addMemberButtonConfig;
    }

    public GroupSettingUiConfigure.ConfigureItem getDelMemberButtonConfig() {
        return delMemberButtonConfig;
    }

    /**
     * 没有配置时加成员按钮显示；删成员按钮只有群主可见
     *
     * @return 显示出来的成员数
     */
    public int setGroupDetailData(List<GroupMemberProfileInfo> members, boolean isGroupOwner,
                                  GroupSettingUiConfigure.ConfigureItem addMemberItem,
                                  GroupSettingUiConfigure.ConfigureItem delMemberItem) {
        // Both configs are kept so callers can read them back through the getters, even when they
        // are null.
        this.addMemberButtonConfig = addMemberItem;
        this.delMemberButtonConfig = delMemberItem;
        showAddButton = addMemberItem == null || addMemberItem.isVisibility();
        showDelButton = isGroupOwner && (delMemberItem == null || delMemberItem.isVisibility());
        // Worked example: with maxDisplayCount 10, an owner and both configs null, both buttons
        // show and memberSpace is 10 - 1 - 1 = 8. With 20 members the first 8 are kept and
        // getItemCount returns 10. A non-owner gets memberSpace 9. When memberSpace is zero or
        // negative the loop adds no members.
        int memberSpace = maxDisplayCount - (showAddButton ? 1 : 0) - (showDelButton ? 1 : 0);
        // Members keep the order of the input list; a null list leaves only the buttons.
        displayMembers.clear();
        if (members != null) {
            for (int i = 0; i < members.size() && displayMembers.size() < memberSpace; i++) {
                displayMembers.add(members.get(i));
            }
        }
        // A full refresh is used because both the member count and the set of buttons may have
        // changed.
        notifyDataSetChanged();
        return displayMembers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < displayMembers.size()) {
            return TYPE_MEMBER;
        }
        // The add cell sits right after the members. When it is hidden, that same position falls
        // through to the remove cell. With 8 members and both buttons shown, position 8 is add and
        // position 9 is remove. This relies on positions never reaching getItemCount.
        if (position == displayMembers.size() && showAddButton) {
            return TYPE_ADD;
        }
        return TYPE_DEL;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout serves all three view types; onBindViewHolder fills it according to the type.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_group_memberinfo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Reset on every bind because holders are recycled across positions; no branch makes it
        // visible again.
        holder.statusIv.setVisibility(View.GONE);
        int viewType = getItemViewType(position);
        if (viewType == TYPE_MEMBER) {
            final GroupMemberProfileInfo info = displayMembers.get(position);
            // 名称依次取备注、姓名、群昵称、昵称
            holder.nameTv.setText(TextUtils.isEmpty(info.getRemark()) ? TextUtils.isEmpty(info.getUserName()) ?
                    (TextUtils.isEmpty(info.getNameCard()) ? info.getAliasName() : info.getNameCard()) : info.getUserName() : info.getRemark());
            GlideUtils.loadAvatarCircleImg(mContext, info.getHeadIconUrl(), holder.iconIv);
            // The position is captured at bind time; the list only changes through
            // setGroupDetailData, which rebinds every cell.
            final int memberPosition = position;
            holder.itemView.setOnClickListener(v -> {
                if (onGroupItemClickListener != null) {
                    onGroupItemClickListener.onItemClickListener(memberPosition, info);
                }
            });
        } else {
            final boolean isAdd = viewType == TYPE_ADD;
            // Clears any member name left over from a recycled holder.
            holder.nameTv.setText("");
            holder.iconIv.setImageResource(isAdd ? R.drawable.im_group_member_add : R.drawable.im_group_member_del);
            holder.itemView.setOnClickListener(v -> {
                if (onGroupItemClickListener != null) {
                    // -1 means add and -2 means remove; both pass a null profile.
                    onGroupItemClickListener.onItemClickListener(isAdd ? -1 : -2, null);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Must count exactly the cells that getItemViewType can classify: the members plus each
        // visible button.
        return displayMembers.size() + (showAddButton ? 1 : 0) + (showDelButton ? 1 : 0);
    }

    /**
     * Caches the three views found in item_group_memberinfo so binding does not search for them
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView statusIv;
        ImageView iconIv;
        TextView nameTv;

        ViewHolder(View itemView) {
            super(itemView);
            statusIv = itemView.findViewById(R.id.status_iv);
            iconIv = itemView.findViewById(R.id.icon_iv);
            nameTv = itemView.findViewById(R.id.name_tv);
        }
    }
}
