/*
 * Assigns ScanGroupActivity's tab layout, pager and batch button from views found by ID under a
 * root, and clears them again in unbind.
 */
package com.dornemex.re.housekeeper.improve.offline_task.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.lib.view.tablayout.SlidingTabLayout;
import com.dornemex.re.housekeeper.R;

public class ScanGroupActivity_ViewBinding implements Unbinder {
  private ScanGroupActivity target;

  @UiThread
  public ScanGroupActivity_ViewBinding(ScanGroupActivity target) {
    // With no explicit root, lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanGroupActivity_ViewBinding(ScanGroupActivity target, View source) {
    this.target = target;

    // Each view is required; a missing ID or a view of another type throws rather than leaving the
    // field null.
    target.mTlGroup = Utils.findRequiredViewAsType(source, R.id.tl_group, "field 'mTlGroup'", SlidingTabLayout.class);
    target.mVpGroup = Utils.findRequiredViewAsType(source, R.id.vp_group, "field 'mVpGroup'", ViewPager.class);
    target.mTvBatchOp = Utils.findRequiredViewAsType(source, R.id.tv_batch_operation, "field 'mTvBatchOp'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanGroupActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTlGroup = null;
    target.mVpGroup = null;
    target.mTvBatchOp = null;
  }
}
