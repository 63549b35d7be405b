/*
 * Keeps one list of items for a RecyclerView and leaves view creation and binding to subclasses.
 * setDataList replaces the whole list and redraws every row. onCreateViewHolder forwards to
 * onCreate, and onBindViewHolder looks up the item, forwards to onBindData, then sets a click
 * handler on the row. A click reads the holder's position when the click happens, so the listener
 * gets the item that is at that row now.
 */
package com.bellelia.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelia.base.listener.OnRecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一数据类型的 RecyclerView.Adapter: 子类创建 ViewHolder 和绑定数据, 点击回调给 OnRecyclerViewItemClickListener
 */
public abstract class BaseSimpleRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own list. setDataList copies the caller's items into it, so later changes to
     * the caller's list show only after setDataList is called again.
     */
    private final List<T> dataList = new ArrayList<>();

    private OnRecyclerViewItemClickListener<T> onItemClickListener;

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    public abstract void onBindData(RecyclerView.ViewHolder viewHolder, int position, T data);

    public void setDataList(List<T> list) {
        // A null list leaves the adapter empty. notifyDataSetChanged redraws every row, with no
        // per-item animation.
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final T data = dataList.get(position);
        onBindData(holder, position, data);
        // The click listener is set again on every bind, so a recycled view never keeps the
        // handler of an earlier item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // NO_POSITION is returned while the row is being removed or the data has just
                    // changed. Such clicks are dropped.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(adapterPosition, dataList.get(adapterPosition));
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
