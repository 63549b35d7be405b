/*
 * RecyclerView subclass that adds one-call setup and sizing of the recycled-view pool per view
 * type.
 */
package com.aldemex.weexframe.pagerv.rv;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * <p>
 * 列表控件
 */
public class PageRecyclerView extends RecyclerView {

    public PageRecyclerView(@NonNull Context context) {
        super(context);
    }

    public PageRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PageRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Call before showing data; passing a null item animator turns off the default change and move
     * animations, so notifyItemChanged redraws in place without a cross-fade.
     */
    public void init(LayoutManager layoutManager, boolean isFixedSize, final PageRecyclerViewAdapter adapter) {
        setLayoutManager(layoutManager);
        setHasFixedSize(isFixedSize);
        setAdapter(adapter);
        setItemAnimator(null);
    }

    /**
     * Caps how many detached holders of viewType the pool keeps, e.g. setRecycledViewPoolSize(1,
     * 10) keeps up to ten type-1 views instead of the default five.
     */
    public void setRecycledViewPoolSize(int viewType,int maxRecycledView){
        getRecycledViewPool().setMaxRecycledViews(viewType,maxRecycledView);
    }

}
