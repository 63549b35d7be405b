/*
 * Binds SignatrueRankActivity's count label, day label and ranking list to the layout. Taps on
 * both the day selector row and the back arrow go to the activity's single onClicked method, which
 * tells them apart by view id. Both clickable views are kept so that unbind can detach their
 * listeners and clear the fields. A second unbind throws IllegalStateException.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class SignatrueRankActivity_ViewBinding implements Unbinder {
  private SignatrueRankActivity target;

  private View viewMonthSelect;

  private View viewToolbarBack;

  @UiThread
  public SignatrueRankActivity_ViewBinding(SignatrueRankActivity target) {
    // Uses the window's decor view, so the layout must already be in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignatrueRankActivity_ViewBinding(final SignatrueRankActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is absent or the view has a different type.
    target.tv_sign_count = Utils.findRequiredViewAsType(source, R.id.tv_sign_count, "field 'tv_sign_count'", TextView.class);
    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
    target.rv_sign_rank = Utils.findRequiredViewAsType(source, R.id.rv_sign_rank, "field 'rv_sign_rank'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_month_select, "method 'onClicked'");
    viewMonthSelect = view;
    // Debounced: a second tap before the listener re-enables is dropped, so one double tap does
    // not build two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'onClicked'");
    viewToolbarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignatrueRankActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_sign_count = null;
    target.tv_month = null;
    target.rv_sign_rank = null;

    // Listeners are removed before the references are dropped, because they hold the activity.
    viewMonthSelect.setOnClickListener(null);
    viewMonthSelect = null;
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
  }
}
