// Stand-in for the unpublished zhy base adapter (com.zhy.adapter.recyclerview): only the members this app calls.
package com.zhy.adapter.recyclerview;

import android.content.Context;

import java.util.List;

/**
 * Adapter whose rows all come from one layout.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    protected int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return mLayoutId;
    }
}
