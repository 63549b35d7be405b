/*
 * Binds a MainGroupFragment's views from an inflated layout into its fields, then releases them.
 * The constructor looks up each required view by id, casts it to the field's type and stores it on
 * the target. The period view also gets a debounced click listener that calls
 * target.onViewClicked(). unbind() reverses this: it clears every field the constructor set and
 * detaches the listener, so it runs once, after construction, when the fragment's view goes away.
 */
package com.dornemex.re.housekeeper.improve.offline_task.view.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class MainGroupFragment_ViewBinding implements Unbinder {
  private MainGroupFragment target;

  /**
   * Kept only so unbind() can remove the click listener; the target's mTvPeriod field is cleared
   * separately.
   */
  private View periodView;

  @UiThread
  public MainGroupFragment_ViewBinding(final MainGroupFragment target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mRvGroupMain = Utils.findRequiredViewAsType(source, R.id.rv_group_main, "field 'mRvGroupMain'", RecyclerView.class);
    target.mCbMainAll = Utils.findRequiredViewAsType(source, R.id.cb_main_all, "field 'mCbMainAll'", CheckBox.class);
    target.mTvMainNormalAll = Utils.findRequiredViewAsType(source, R.id.tv_main_normal_all, "field 'mTvMainNormalAll'", TextView.class);
    target.mLlBatchContainer = Utils.findRequiredViewAsType(source, R.id.ll_batch_container, "field 'mLlBatchContainer'", LinearLayout.class);
    // The view is looked up once and used twice, as the field value and as the click source, so
    // the description names both uses for the error a missing view produces.
    View view = Utils.findRequiredView(source, R.id.tv_period, "field 'mTvPeriod' and method 'onViewClicked'");
    target.mTvPeriod = Utils.castView(view, R.id.tv_period, "field 'mTvPeriod'", TextView.class);
    periodView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession after the first, so a
    // rapid double tap calls onViewClicked() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", TextView.class);
    target.mTvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mTvSearch'", TextView.class);
    target.mIvSearchDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mIvSearchDelete'", ImageView.class);
    target.mRvSearchHistory = Utils.findRequiredViewAsType(source, R.id.rv_search_history, "field 'mRvSearchHistory'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainGroupFragment target = this.target;
    // A second unbind() throws here instead of passing silently, because the first call already
    // set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mRvGroupMain = null;
    target.mCbMainAll = null;
    target.mTvMainNormalAll = null;
    target.mLlBatchContainer = null;
    target.mTvPeriod = null;
    target.mEtSearch = null;
    target.mTvSearch = null;
    target.mIvSearchDelete = null;
    target.mRvSearchHistory = null;

    // Removing the listener drops the anonymous class's hold on the fragment through the captured
    // target.
    periodView.setOnClickListener(null);
    periodView = null;
  }
}
