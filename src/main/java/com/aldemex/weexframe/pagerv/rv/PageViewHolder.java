/*
 * ViewHolder that adds a generic, cast-free view lookup.
 */
package com.aldemex.weexframe.pagerv.rv;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * <p>
 * 封装的ViewHolder
 */
public class PageViewHolder extends RecyclerView.ViewHolder {

    View clickView;

    public PageViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Unchecked cast: a wrong V fails with ClassCastException at the caller, and an unknown id
     * returns null.
     */
    public <V> V findView(@IdRes int id) {
        return (V) itemView.findViewById(id);
    }
}
