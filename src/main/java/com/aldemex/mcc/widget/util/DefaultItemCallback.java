/*
 * Lets users reorder RecyclerView items by long-press drag through ItemTouchHelper in all four
 * directions, with swiping turned off. Each drag step is passed to an ItemTouchHelperAdapter,
 * which can refuse a drag start for one item or refuse a single move, and the isCanEdit switch set
 * through canEdit blocks both. Drag start and drag end are reported to the adapter. A null adapter
 * skips every adapter callback but still allows moves.
 */
package com.aldemex.mcc.widget.util;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;

public class DefaultItemCallback extends ItemTouchHelper.Callback {

  private ItemTouchHelperAdapter touchHelperAdapter;

  boolean isCanEdit = true;

  public DefaultItemCallback(ItemTouchHelperAdapter touchHelperAdapter) {
    this.touchHelperAdapter = touchHelperAdapter;
  }

  public void canEdit(boolean isCanEdit) {
    this.isCanEdit = isCanEdit;
  }

  @Override
  public boolean isLongPressDragEnabled() {
    return true;
  }

  @Override
  public boolean isItemViewSwipeEnabled() {
    return false;
  }

  @Override
  public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    if (isCanEdit) {
      //拖拽的方向
      if (touchHelperAdapter != null && !touchHelperAdapter.onSourceItemMove(viewHolder)) {
        // Zero drag and swipe flags keep this item from being picked up at all.
        return makeMovementFlags(0, 0);
      }
      int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
      return makeMovementFlags(dragFlags, 0);
    } else {
      return makeMovementFlags(0, 0);
    }
  }

  @Override
  public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
    if (isCanEdit) {
      if (touchHelperAdapter == null) {
        // With no adapter every move is accepted.
        return true;
      }
      return touchHelperAdapter.onItemMove(srcViewHolder, srcViewHolder.getAdapterPosition(), targetViewHolder.getAdapterPosition());
    } else {
      return false;
    }
  }


  @Override
  public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    Logger.i("onSwiped");
  }

  @Override
  public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int i) {
    // The idle state arrives when a drag is released, so only the start of a drag reaches
    // onItemSelect.
    if (i != ItemTouchHelper.ACTION_STATE_IDLE) {
      if (touchHelperAdapter != null)
        touchHelperAdapter.onItemSelect(viewHolder);
    }
  }

  @Override
  public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    super.clearView(recyclerView, viewHolder);
    if (!recyclerView.isComputingLayout()) {
      if (touchHelperAdapter != null)
        touchHelperAdapter.onItemClear(viewHolder);
    }
  }

}
