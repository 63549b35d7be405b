/*
 * Fills and clears the fields of a WorkRvAdapter.ViewHolder. The constructor finds the group icon,
 * the group title and the nested menu RecyclerView under the row's root view, and unbind nulls
 * them.
 */
package com.dornemex.re.housekeeper.improve.work.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class WorkRvAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WorkRvAdapter.ViewHolder target;

  @UiThread
  public WorkRvAdapter$ViewHolder_ViewBinding(WorkRvAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mIvWorkIcon = Utils.findRequiredViewAsType(source, R.id.iv_work_icon, "field 'mIvWorkIcon'", ImageView.class);
    target.mTvWorkTitle = Utils.findRequiredViewAsType(source, R.id.tv_work_title, "field 'mTvWorkTitle'", TextView.class);
    // WorkRvAdapter.convert sets up this nested RecyclerView on the first bind and reuses it
    // afterwards. A missing rv_work_menu ID therefore fails here with IllegalStateException before
    // convert runs.
    target.mRvWorkMenu = Utils.findRequiredViewAsType(source, R.id.rv_work_menu, "field 'mRvWorkMenu'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkRvAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvWorkIcon = null;
    target.mTvWorkTitle = null;
    target.mRvWorkMenu = null;
  }
}
