/*
 * Connects HandlerActivity's annotated fields to views in a layout by id. It also routes clicks on
 * the cancel view through a DebouncingOnClickListener to onViewClicked. unbind reverses this by
 * clearing every bound field and the click listener.
 */
package com.dornemex.re.housekeeper.improve.common.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class HandlerActivity_ViewBinding implements Unbinder {
  private HandlerActivity target;

  private View viewTvCancel;

  @UiThread
  public HandlerActivity_ViewBinding(HandlerActivity target) {
    // Uses the activity window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HandlerActivity_ViewBinding(final HandlerActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls fail when an id is missing from the layout, and the quoted text names
    // the field in that failure.
    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    // Kept so unbind can remove the click listener from this same view.
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mDividerSearch = Utils.findRequiredView(source, R.id.divider_search, "field 'mDividerSearch'");
    target.mRvHandler = Utils.findRequiredViewAsType(source, R.id.rv_handler, "field 'mRvHandler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HandlerActivity target = this.target;
    // A second unbind call throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mEtSearch = null;
    target.mTvCancel = null;
    target.mDividerSearch = null;
    target.mRvHandler = null;

    // Clearing the listener drops its reference to the activity held through target.
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
  }
}
