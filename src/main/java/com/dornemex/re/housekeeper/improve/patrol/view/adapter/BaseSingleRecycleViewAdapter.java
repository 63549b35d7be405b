/*
 * Base for list adapters that show one row layout. Subclasses give the layout id and fill each row
 * in bindData, while this class holds the item list, counts items, inflates rows and keeps one
 * shared click listener. BaseViewHolder caches looked-up child views and tags clickable views with
 * the row index, so callbacks can recover which item was tapped. setList must be given a non-null
 * list before refresh, addData or removeData, because those three change the held list in place.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.re.housekeeper.improve.patrol.calllback.AdapterClickListener;

import java.util.List;

/**
 * desc: 适用一种itemview type
 *
 */
public abstract  class BaseSingleRecycleViewAdapter<T> extends RecyclerView.Adapter {

    /**
     * Kept by reference, not copied, so refresh, addData and removeData also change the caller's
     * list passed to setList. Null makes getItemCount report zero.
     */
    public List<T> list;
    /**
     * May be null, so subclasses check it before calling it.
     */
    public AdapterClickListener<T> mAdapterClickListener;

    protected  int type=0;

    public int getType() {
        return type;
    }

    public void setmAdapterClickListener(AdapterClickListener mAdapterClickListener) {
        this.mAdapterClickListener = mAdapterClickListener;
    }

    public void setType(int type) {
        this.type = type;
        // Rebinds every row so that bindData can show the new value.
        notifyDataSetChanged();
    }

    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    protected String getText(Context context, int id) {
        return context.getResources().getString(id);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public List<T> getList(){
        return list;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder builds every holder as a BaseViewHolder.
        bindData((BaseViewHolder) holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses getLayoutId. Passing false for attachToRoot lets
        // RecyclerView attach the row itself, while parent still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent,
                false);
        return new BaseViewHolder(view);
    }

    protected abstract void bindData(BaseViewHolder holder, int position);

    public abstract int getLayoutId();

    public void refresh(List<T> list) {
        // Clearing and then refilling keeps the same list object rather than replacing it.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void removeData(List<T> list) {
        this.list.removeAll(list);
        notifyDataSetChanged();
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        private SparseArray<View> mViewMap;

        public BaseViewHolder(View itemView) {
            super(itemView);
            mViewMap = new SparseArray<>();
        }

        public View getView(int id) {
            // The first lookup of an id searches the row's view tree. Later lookups return the
            // cached view, which stays valid because a holder keeps the same itemView.
            View view = mViewMap.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                mViewMap.put(id, view);
            }
            return view;
        }

        public void setText(int id, String text) {
            TextView textView = (TextView) getView(id);
            // Null or empty text shows as blank.
            textView.setText(TextUtils.isEmpty(text) ? "" : text);
        }

        public void addClickListener(int id, View.OnClickListener listener, int index) {
            View view = getView(id);
            // The index is stored as the view's tag and set again on every bind. A listener
            // reading getTag therefore gets the row now shown, not the row the view was first
            // bound to.
            view.setTag(index);
            view.setOnClickListener(listener);
        }
    }



}
