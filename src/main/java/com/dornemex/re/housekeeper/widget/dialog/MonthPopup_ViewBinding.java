/*
 * Wires the six month option views of a MonthPopup to its onViewClicked method, and detaches them
 * again in unbind. The constructor looks up each view by id in source and gives it a debounced
 * click listener that forwards the clicked view. That view is the only thing telling onViewClicked
 * which option was chosen. The bound views are kept so unbind can clear their listeners.
 */
package com.dornemex.re.housekeeper.widget.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

/**
 * Routes the six month options of MonthPopup to onViewClicked.
 */
public class MonthPopup_ViewBinding implements Unbinder {
  private MonthPopup target;

  /**
   * Kept only so unbind can remove the listeners from these views.
   */
  private View viewTvOneMonth;

  private View viewTvTwoMonth;

  private View viewTvThreeMonth;

  private View viewTvFourthMonth;

  private View viewTvFiveMonth;

  private View viewTvSixMonth;

  @UiThread
  public MonthPopup_ViewBinding(final MonthPopup target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, so the layout must contain all six
    // ids.
    view = Utils.findRequiredView(source, R.id.tv_one_month, "method 'onViewClicked'");
    viewTvOneMonth = view;
    // DebouncingOnClickListener drops a click that comes straight after another, so a quick double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_two_month, "method 'onViewClicked'");
    viewTvTwoMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_three_month, "method 'onViewClicked'");
    viewTvThreeMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fourth_month, "method 'onViewClicked'");
    viewTvFourthMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_five_month, "method 'onViewClicked'");
    viewTvFiveMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_six_month, "method 'onViewClicked'");
    viewTvSixMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops the anonymous listeners that hold a reference to target.
    viewTvOneMonth.setOnClickListener(null);
    viewTvOneMonth = null;
    viewTvTwoMonth.setOnClickListener(null);
    viewTvTwoMonth = null;
    viewTvThreeMonth.setOnClickListener(null);
    viewTvThreeMonth = null;
    viewTvFourthMonth.setOnClickListener(null);
    viewTvFourthMonth = null;
    viewTvFiveMonth.setOnClickListener(null);
    viewTvFiveMonth = null;
    viewTvSixMonth.setOnClickListener(null);
    viewTvSixMonth = null;
  }
}
