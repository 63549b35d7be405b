/*
 * RecyclerView adapter for a list of FriendProfile rows with a letter header at the start of each
 * run of equal first letters. It expects the data already sorted by first letter; unsorted data
 * would show the same letter header more than once. In multi-select mode each row shows a checkbox
 * drawn from the profile's own selected flag, and rows that are also in the selecteds list are
 * drawn at 40% opacity. Clicks report the row's current layout position to a listener, which
 * resolves the profile itself.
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

/**
 * 选择好友或同事：按姓名首字母分组显示，多选时每行带选中标记；已在群里的成员显示为选中且置灰
 */
public class ChooseEnterpriseFriendAdapter extends RecyclerView.Adapter<ChooseEnterpriseFriendAdapter.ViewHolder> {

    private final Context mContext;
    private final boolean isMultiSelect;
    /**
     * Stores the caller's list itself, not a copy, so changes the caller makes later show after
     * the next notify.
     */
    private List<FriendProfile> mDatas = new ArrayList<>();
    /**
     * Membership uses List.contains, so it depends on FriendProfile's equals.
     */
    private List<FriendProfile> mSelecteds = new ArrayList<>();
    private OnClickListener mListener;

    public ChooseEnterpriseFriendAdapter(Context context, boolean isMultiSelect) {
        this.mContext = context;
        this.isMultiSelect = isMultiSelect;
    }

    public void setListener(OnClickListener listener) {
        this.mListener = listener;
    }

    public void setDatas(List<FriendProfile> datas) {
        // Null becomes an empty list, so getItemCount and binding never meet null.
        this.mDatas = datas == null ? new ArrayList<FriendProfile>() : datas;
        notifyDataSetChanged();
    }

    /**
     * 已在群里的成员
     */
    public void setSelecteds(List<FriendProfile> selecteds) {
        // No notify is sent here, so the change appears only when rows are next bound; calling it
        // before setDatas makes the first bind use it.
        this.mSelecteds = selecteds == null ? new ArrayList<FriendProfile>() : selecteds;
    }

    /**
     * 首字母为 letter 的第一行的位置，没有时为 -1
     */
    public int getPositionForSection(String letter) {
        // Linear scan from the top. For example, with letters A, A, B, "B" gives 2, while "C" or a
        // null letter gives -1.
        for (int i = 0; i < mDatas.size(); i++) {
            if (letter != null && letter.equals(mDatas.get(i).getFirstLetter())) {
                return i;
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.im_item_choose_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        FriendProfile profile = mDatas.get(position);
        // 每组的第一行显示首字母
        if (position == 0 || !profile.getFirstLetter().equals(mDatas.get(position - 1).getFirstLetter())) {
            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(profile.getFirstLetter());
        } else {
            // Hidden explicitly because recycled views may still show a header from an earlier
            // row.
            holder.catalog.setVisibility(View.GONE);
        }
        holder.name.setText(profile.getName());
        GlideUtils.loadAvatarCircleImg(mContext, profile.getAvatarUrl(), holder.avatar);
        if (isMultiSelect) {
            holder.check.setVisibility(View.VISIBLE);
            // The checked image comes from the profile's own flag, so toggling a row means
            // changing that flag and rebinding.
            holder.check.setImageResource(profile.isSelected() ? R.drawable.checkbox_on : R.drawable.checkbox_off);
            // Rows already in the group are dimmed but still get clicks; the listener must ignore
            // them if needed.
            holder.check.setAlpha(mSelecteds.contains(profile) ? 0.4f : 1f);
        } else {
            holder.check.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read at click time, not at bind time, so it stays correct
                    // after items move without a rebind.
                    mListener.onItemClick(holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView catalog;
        ImageView avatar;
        TextView name;
        ImageView check;

        ViewHolder(View itemView) {
            super(itemView);
            catalog = itemView.findViewById(R.id.catalog);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            check = itemView.findViewById(R.id.check_iv);
        }
    }

    public interface OnClickListener {
        void onItemClick(int position);
    }
}
