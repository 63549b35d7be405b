package com.aldemex.mcc.widget.util;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Hooks used by DefaultItemCallback; every call to them comes from the main thread during touch
 * handling.
 */
public interface ItemTouchHelperAdapter {
  /**
   * 初始化时，是否能被拖动
   *
   * @param holder ViewHolder
   * @return bool 是否可被拖动
   */
  boolean onSourceItemMove(RecyclerView.ViewHolder holder);

  /**
   * item移动
   *
   * @param holder     ViewHolder
   * @param fromPosition 当前移动的item的位置
   * @param toPosition   即将要移动到的位置
   * @return bool 是否可拖动到
   */
  boolean onItemMove(RecyclerView.ViewHolder holder, int fromPosition, int toPosition);

  /**
   * 滑动完成后调用
   *
   * @param holder ViewHolder
   */
  void onItemDismiss(RecyclerView.ViewHolder holder);

  /**
   * 拖动选中事件
   *
   * @param holder ViewHolder
   */
  void onItemSelect(RecyclerView.ViewHolder holder);

  /**
   * 拖动完成后调用
   *
   * @param holder ViewHolder
   */
  void onItemClear(RecyclerView.ViewHolder holder);
}
