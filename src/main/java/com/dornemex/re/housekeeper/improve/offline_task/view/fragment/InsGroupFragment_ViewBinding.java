/*
 * Binds the views of an InsGroupFragment layout to the fragment's fields and connects the period
 * label's click to the fragment's onViewClicked. The constructor runs on the UI thread with the
 * inflated root view. unbind reverses the work: it nulls every bound field and detaches the click
 * listener. It can succeed only once per binding.
 */
package com.dornemex.re.housekeeper.improve.offline_task.view.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

/**
 * Holds the fragment between construction and unbind; a null target marks the binding as already
 * cleared.
 */
public class InsGroupFragment_ViewBinding implements Unbinder {
  private InsGroupFragment target;

  /**
   * Keeps the period view so unbind can still reach it and remove its listener after the
   * fragment's field has been nulled.
   */
  private View viewTvPeriod;

  @UiThread
  public InsGroupFragment_ViewBinding(final InsGroupFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has the wrong type, and the
    // quoted text names the field in that error.
    target.mRvInsGroup = Utils.findRequiredViewAsType(source, R.id.rv_ins_group, "field 'mRvInsGroup'", RecyclerView.class);
    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mLLBatchContainer = Utils.findRequiredView(source, R.id.ll_batch_container, "field 'mLLBatchContainer'");
    target.mCbInsAll = Utils.findRequiredViewAsType(source, R.id.cb_ins_all, "field 'mCbInsAll'", CheckBox.class);
    target.mTvInsNormal = Utils.findRequiredViewAsType(source, R.id.tv_ins_normal_all, "field 'mTvInsNormal'", TextView.class);
    target.mTvInsAbnormal = Utils.findRequiredViewAsType(source, R.id.tv_ins_abnormal_all, "field 'mTvInsAbnormal'", TextView.class);
    // One lookup serves both as the mTvPeriod field and as the click target, so both refer to the
    // same view.
    view = Utils.findRequiredView(source, R.id.tv_period, "field 'mTvPeriod' and method 'onViewClicked'");
    target.mTvPeriod = Utils.castView(view, R.id.tv_period, "field 'mTvPeriod'", TextView.class);
    viewTvPeriod = view;
    // The debouncing listener ignores extra taps that land before its reset runs, so a quick
    // double tap calls onViewClicked once.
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
    // The target is read into a local and the field is cleared before the views, so a second call
    // fails at the check instead of touching the fragment again.
    InsGroupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvInsGroup = null;
    target.mContainer = null;
    target.mLLBatchContainer = null;
    target.mCbInsAll = null;
    target.mTvInsNormal = null;
    target.mTvInsAbnormal = null;
    target.mTvPeriod = null;
    target.mEtSearch = null;
    target.mTvSearch = null;
    target.mIvSearchDelete = null;
    target.mRvSearchHistory = null;

    // Removing the listener drops the anonymous class's reference to the fragment held by the
    // view.
    viewTvPeriod.setOnClickListener(null);
    viewTvPeriod = null;
  }
}
