/*
 * Binds ReportProjectActivity's search box and list fields to the layout, and wires the Cancel
 * view to onViewClicked; unbind reverses both. The Cancel view is kept so that its listener can be
 * removed. A second unbind throws IllegalStateException.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class ReportProjectActivity_ViewBinding implements Unbinder {
  private ReportProjectActivity target;

  private View viewCancel;

  @UiThread
  public ReportProjectActivity_ViewBinding(ReportProjectActivity target) {
    // Uses the window's decor view, so the layout must already be in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportProjectActivity_ViewBinding(final ReportProjectActivity target, View source) {
    this.target = target;

    View view;
    // Both lookups are required: a missing id or the wrong view type throws here, at bind time.
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.mRvReportProject = Utils.findRequiredViewAsType(source, R.id.rv_report_project, "field 'mRvReportProject'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    viewCancel = view;
    // Debounced, so a rapid second tap on Cancel does not call onViewClicked again before the
    // listener re-enables.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportProjectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearch = null;
    target.mRvReportProject = null;

    // Detaching the listener drops its reference to the activity before the view reference is
    // cleared.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
