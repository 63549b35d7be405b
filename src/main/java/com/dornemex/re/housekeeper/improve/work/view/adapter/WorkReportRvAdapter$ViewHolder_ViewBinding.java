/*
 * Fills and clears the three view fields of a WorkReportRvAdapter.ViewHolder. The constructor
 * finds the icon, title and description views under the row's root view, and unbind sets them back
 * to null so the holder no longer refers to them.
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

public class WorkReportRvAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WorkReportRvAdapter.ViewHolder target;

  @UiThread
  public WorkReportRvAdapter$ViewHolder_ViewBinding(WorkReportRvAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the ID is missing or the view
    // has another type, so the row layout must contain all three.
    target.mIvWorkReport = Utils.findRequiredViewAsType(source, R.id.iv_work_report, "field 'mIvWorkReport'", ImageView.class);
    target.mTvWorkReportTitle = Utils.findRequiredViewAsType(source, R.id.tv_work_report_title, "field 'mTvWorkReportTitle'", TextView.class);
    target.mTvWorkReportDesc = Utils.findRequiredViewAsType(source, R.id.tv_work_report_desc, "field 'mTvWorkReportDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkReportRvAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvWorkReport = null;
    target.mTvWorkReportTitle = null;
    target.mTvWorkReportDesc = null;
  }
}
