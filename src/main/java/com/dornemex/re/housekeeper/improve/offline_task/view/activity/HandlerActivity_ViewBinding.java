/*
 * Connects HandlerActivity's view fields and its cancel click handler to views found by ID under a
 * given root, and detaches them again in unbind.
 */
package com.dornemex.re.housekeeper.improve.offline_task.view.activity;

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

  private View tvCancelView;

  @UiThread
  public HandlerActivity_ViewBinding(HandlerActivity target) {
    // With no root given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HandlerActivity_ViewBinding(final HandlerActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing ID or a view of the wrong type throws instead of leaving
    // the field null.
    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    tvCancelView = view;
    // Clicks on cancel are forwarded to onViewClicked, and the debouncing listener drops rapid
    // repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mDividerSearch = Utils.findRequiredView(source, R.id.divider_search, "field 'mDividerSearch'");
    target.mRvHandler = Utils.findRequiredViewAsType(source, R.id.rv_handler, "field 'mRvHandler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HandlerActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mEtSearch = null;
    target.mTvCancel = null;
    target.mDividerSearch = null;
    target.mRvHandler = null;

    // Removing the listener stops the cancel view from calling into the activity after unbinding.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
