/*
 * Binds and releases the RecyclerView field of WorkReportActivity. The constructor looks up
 * rv_work_report under the given root view, or under the activity's window decor view, and stores
 * it in mRvWorkReport; unbind clears it.
 */
package com.dornemex.re.housekeeper.improve.work.view.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class WorkReportActivity_ViewBinding implements Unbinder {
  private WorkReportActivity target;

  @UiThread
  public WorkReportActivity_ViewBinding(WorkReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkReportActivity_ViewBinding(WorkReportActivity target, View source) {
    this.target = target;

    target.mRvWorkReport = Utils.findRequiredViewAsType(source, R.id.rv_work_report, "field 'mRvWorkReport'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkReportActivity target = this.target;
    // A second unbind call fails here, because the first call already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvWorkReport = null;
  }
}
