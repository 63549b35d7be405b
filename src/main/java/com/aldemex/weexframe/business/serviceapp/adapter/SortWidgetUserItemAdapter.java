/*
 * Shows the user's chosen services in a list that can be reordered by dragging. The
 * ItemTouchHelperAdapter callbacks drive the drag. While editing is on, onItemMove shifts the
 * dragged item through the list in place and tells both the RecyclerView and the
 * OnSortItemListener. onItemSelect and onItemClear scale the dragged row down and back. Binding
 * dims disabled services and shows the delete badge only in edit mode.
 */
package com.aldemex.weexframe.business.serviceapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.aldemex.mcc.widget.util.ItemTouchHelperAdapter;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.serviceapp.bean.ThirdServiceInfo;

import java.util.Collections;
import java.util.List;

public class SortWidgetUserItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {
    private Context context;
    /**
     * Reordered in place by moveAction, so getDataList returns the current dragged order. Null
     * until setDataList is called.
     */
    private List<ThirdServiceInfo> dataList;
    /**
     * Controls both the delete badge at bind time and whether drag moves change the list.
     */
    private boolean isCanEdit = false;
    private OnSortItemListener listener;

    public List<ThirdServiceInfo> getDataList() {
        return dataList;
    }

    public void setDataList(List<ThirdServiceInfo> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void canEdit(boolean isCanEdit) {
        this.isCanEdit = isCanEdit;
    }

    /**
     * Host callbacks: onItemClick when a row is tapped, onMoveAction after each applied move.
     */
    public interface OnSortItemListener {
        void onItemClick(ThirdServiceInfo model, int curPosition);

        void onMoveAction();
    }

    public void setOnItemSortListener(OnSortItemListener listener) {
        this.listener = listener;
    }

    public SortWidgetUserItemAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View layoutView = LayoutInflater.from(context).inflate(R.layout.widget_item_sort_user, null);
        ViewHolder viewHolder = new ViewHolder(layoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewHolder myViewHolder = (ViewHolder) holder;
        final ThirdServiceInfo model = dataList.get(position);
        myViewHolder.setAppName(model.getName());
        myViewHolder.setAppIcon(model.getIconLoc());
        if (model.isServiceEnable()) {
            myViewHolder.iconIv.setImageAlpha(255);
            myViewHolder.titleTv.setTextColor(context.getResources().getColor(R.color.color_title));
        } else {
            myViewHolder.iconIv.setImageAlpha(76);
            myViewHolder.titleTv.setTextColor(context.getResources().getColor(R.color.app_text_color_level3));
        }
        // The handler is attached on every bind and looks up the listener at click time, so a
        // listener registered later still receives clicks.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // position is fixed at bind time and does not follow later drag moves until
                    // the row is rebound.
                    listener.onItemClick(model, position);
                }
            }
        });
        if (isCanEdit) {
            myViewHolder.deleteIv.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.deleteIv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public boolean onItemMove(RecyclerView.ViewHolder fromHolder, int fromPosition, int toPosition) {
        if (isCanEdit) {
            // Only the upper bound is compared with the list size. When editing is off the data is
            // left untouched, yet the method still returns true.
            if (fromPosition < dataList.size() && toPosition < dataList.size()) {
                moveAction(fromPosition, toPosition);
                if (null != listener) {
                    listener.onMoveAction();
                }
            }
        }
        return true;
    }

    /**
     * 把fromIndex处的数据移到toIndex，中间的数据依次平移一位
     * <p/>
     * 0 1 2 3 4 5 6 7
     * fromIndex :2;toIndex：5 列表向下滑
     * 0 1 3 4 5 2 6 7
     * fromIndex :5;toIndex：2 列表向上滑
     * 0 1 5 2 3 4 6 7
     */
    private void moveAction(int fromIndex, int toIndex) {
        // Adjacent swaps move the element one step at a time, so a move of n places costs n swaps
        // and keeps the other items in their relative order. Equal indices do no swaps.
        // notifyItemMoved then animates just that one row.
        if (fromIndex < toIndex) {
            for (int i = fromIndex; i < toIndex; i++) {
                Collections.swap(dataList, i, i + 1);
            }
        } else {
            for (int i = fromIndex; i > toIndex; i--) {
                Collections.swap(dataList, i, i - 1);
            }
        }
        notifyItemMoved(fromIndex, toIndex);
    }


    @Override
    public void onItemDismiss(RecyclerView.ViewHolder holder) {

    }

    @Override
    public boolean onSourceItemMove(RecyclerView.ViewHolder holder) {
        return true;
    }


    @Override
    public void onItemSelect(RecyclerView.ViewHolder holder) {
        // Shrinks the held row to 80 percent of its size, and onItemClear sets the scale back to
        // 1. Scale is a property of the view, so it stays on a recycled row until reset.
        holder.itemView.setScaleX(0.8f);
        holder.itemView.setScaleY(0.8f);
    }

    @Override
    public void onItemClear(RecyclerView.ViewHolder holder) {
        holder.itemView.setScaleX(1);
        holder.itemView.setScaleY(1);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTv;
        public ImageView iconIv;
        private ImageView deleteIv;

        public ViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.market_item_text);
            iconIv = itemView.findViewById(R.id.market_item_image);
            iconIv = itemView.findViewById(R.id.market_item_image);
            deleteIv = itemView.findViewById(R.id.market_item_app_point);
        }

        void setAppName(String name) {
            titleTv.setText(name);
        }

        /**
         * Accepts an Object so any model Glide can load will do; onBindViewHolder passes the icon
         * location string.
         */
        void setAppIcon(Object appIcon) {
            RequestOptions options = new RequestOptions()
                    .placeholder(0)
                    .error(0)
                    .centerCrop()
                    .priority(Priority.HIGH);

            Glide.with(context).load(appIcon)
                    .apply(options)
                    .into(iconIv);
        }
    }

}
