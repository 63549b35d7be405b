package com.aldemex.plugin.time.wheel.listener;

/**
 * OnItemSelectedListener
 * 条目选中监听
 */
public interface OnItemSelectedListener {
    /**
     * onItemSelected
     *
     * @param index 选中条目的位置
     */
    void onItemSelected(int index);
}
