/*
 * Serves a fixed list of ready-made pages to a paging view: each position maps straight to the
 * View at that index, so getItem and getView return the same object. Nothing is inflated or
 * recycled, and a null list gives a count of zero.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ViewFlow的适配器：每一页就是传入的一个View，getItem返回该页本身。
 */
public class SwitchCategoryAdapter extends BaseAdapter {

    private Context mContext;
    private List<View> mViews;

    public SwitchCategoryAdapter(Context context, List<View> views) {
        mContext = context;
        mViews = views;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no pages rather than failing on size().
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public Object getItem(int position) {
        return mViews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * convertView is ignored because every page is a distinct, prebuilt View that must keep its
     * own state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return mViews.get(position);
    }
}
