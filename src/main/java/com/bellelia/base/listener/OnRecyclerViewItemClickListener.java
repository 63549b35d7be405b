/*
 * Generic one-method callback that delivers a position index together with the item of type T.
 */
package com.bellelia.base.listener;

public interface OnRecyclerViewItemClickListener<T> {
    void onItemClick(int position, T item);
}
