/*
 * Fills and clears the fields of a WorkRvAdapter.MenuViewHolder. The constructor finds the menu
 * icon, the menu label and the upload icon under the cell's root view, and unbind nulls all three.
 */
package com.dornemex.re.housekeeper.improve.work.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class WorkRvAdapter$MenuViewHolder_ViewBinding implements Unbinder {
  private WorkRvAdapter.MenuViewHolder target;

  @UiThread
  public WorkRvAdapter$MenuViewHolder_ViewBinding(WorkRvAdapter.MenuViewHolder target, View source) {
    this.target = target;

    target.mIvMenuIcon = Utils.findRequiredViewAsType(source, R.id.iv_work_menu, "field 'mIvMenuIcon'", ImageView.class);
    target.mTvMenuIcon = Utils.findRequiredViewAsType(source, R.id.tv_work_menu, "field 'mTvMenuIcon'", TextView.class);
    // Like the two lookups above, this throws IllegalStateException when iv_upload is absent or is
    // not an ImageView. MenuViewHolder's constructor catches exceptions from binding, so such a
    // failure leaves the remaining fields unset instead of failing construction.
    target.mIvUploadIcon = Utils.findRequiredViewAsType(source, R.id.iv_upload, "field 'mIvUploadIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkRvAdapter.MenuViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvMenuIcon = null;
    target.mTvMenuIcon = null;
    target.mIvUploadIcon = null;
  }
}
