package com.aldemex.plugin.time.wheel.adapter;

/**
 * WheelAdapter.
 */
public interface WheelAdapter<T> {

    /**
     * 根据index获取Item
     *
     * @param index the item's position
     * @return the item object
     */
    T getItem(int index);

    /**
     * item数量
     *
     * @return the items count
     */
    int getItemsCount();

    /**
     * 获取Item所在的位置
     *
     * @param o the item object
     * @return the item's position
     */
    int indexOf(T o);
}
