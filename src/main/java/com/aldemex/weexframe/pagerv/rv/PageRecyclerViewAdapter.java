/*
 * Adapter for a paged list with an optional single header at position 0. Adapter positions are
 * shifted by the header count to index the data list. Rows are inflated from one layout and
 * wrapped by getViewHolder, then filled by bindView. Click and long-click go to overridable hooks
 * with the data position.
 */
package com.aldemex.weexframe.pagerv.rv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表的适配器: 每项用同一个布局, 可以有一个头部; 子类创建 ViewHolder 并绑定数据
 *
 * @param <T> 数据项类型
 * @param <H> 列表项的 ViewHolder 类型
 */
public abstract class PageRecyclerViewAdapter<T, H extends PageViewHolder> extends RecyclerView.Adapter<PageViewHolder> {

    /**
     * The header uses negative view types so it never clashes with TYPE_ITEM (0).
     */
    private static final int TYPE_HEADER = -1;
    private static final int TYPE_ITEM = 0;

    private final int layoutId;
    private final List<T> list = new ArrayList<>();
    private PageViewHolder header;
    /**
     * Decremented whenever a different header is set, so each new header gets a view type with no
     * cached holders. For example, it is -1 at first and -2 after one replacement.
     */
    private int headerType = TYPE_HEADER;

    public PageRecyclerViewAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    protected abstract PageViewHolder getViewHolder(View view, int viewType);

    protected abstract void bindView(H holder, T item, int position, int viewType);

    protected void onItemClick(View view, T item, int position) {
    }

    protected void onItemLongClick(View view, T item, int position) {
    }

    /**
     * 数据列表, 改动后需自行刷新
     */
    public List<T> list() {
        return list;
    }

    public T get(int position) {
        return list.get(position);
    }

    /**
     * 清空数据, 重新加载时调用
     *
     * @param notify 是否立即刷新列表
     */
    public void resetUI(boolean notify) {
        list.clear();
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * 设置列表头部, 再次设置时刷新
     */
    public void setHeader(PageViewHolder header) {
        // Setting the same holder again keeps its type and only refreshes. Null counts as
        // different when a header existed.
        if (header != this.header) {
            headerType--;
        }
        this.header = header;
        notifyDataSetChanged();
    }

    private int getHeaderCount() {
        return header == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < getHeaderCount() ? headerType : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return list.size() + getHeaderCount();
    }

    @NonNull
    @Override
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == headerType) {
            // The header is one fixed holder instance. Removing its view from any old parent lets
            // it be attached again when the RecyclerView asks for it anew.
            if (header.itemView.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.itemView.getParent()).removeView(header.itemView);
            }
            return header;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return getViewHolder(view, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull PageViewHolder holder, int adapterPosition) {
        // The header has nothing to bind.
        if (getItemViewType(adapterPosition) == headerType) {
            return;
        }
        // With a header, adapter position 3 maps to data position 2.
        final int position = adapterPosition - getHeaderCount();
        final T item = list.get(position);
        // The cast to H is unchecked, so getViewHolder must return H instances for item views.
        bindView((H) holder, item, position, getItemViewType(adapterPosition));
        // Listeners go on clickView when the holder sets one, otherwise on the whole row. They are
        // replaced on every bind so they capture the current item and position.
        View clickView = holder.clickView != null ? holder.clickView : holder.itemView;
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v, item, position);
            }
        });
        clickView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClick(v, item, position);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }
}
