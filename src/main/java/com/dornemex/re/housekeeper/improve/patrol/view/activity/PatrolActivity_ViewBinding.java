/*
 * Connects PatrolActivity's annotated fields to its layout's views and routes clicks on three
 * views to one onViewClicked method. The constructor looks up each view by id, and a missing or
 * wrongly typed view fails at once. It keeps the three clickable views so unbind can detach their
 * listeners. unbind nulls the activity's fields and may run only once.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.lib.view.tablayout.SlidingTabLayout;
import com.dornemex.re.housekeeper.R;

public class PatrolActivity_ViewBinding implements Unbinder {
  private PatrolActivity target;

  /**
   * This and the next two fields hold the clickable views, kept only so unbind can remove their
   * listeners.
   */
  private View view7f0a0140;

  private View view7f0a025a;

  private View view7f0a0145;

  @UiThread
  public PatrolActivity_ViewBinding(PatrolActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PatrolActivity_ViewBinding(final PatrolActivity target, View source) {
    this.target = target;

    // One local is reused for each clickable view found below.
    View view;
    // container is kept as a plain View, so no type check is made.
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.mTvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'mTvCurrentTime'", TextView.class);
    target.mTlPatrol = Utils.findRequiredViewAsType(source, R.id.tl_patrol, "field 'mTlPatrol'", SlidingTabLayout.class);
    target.mVpPatrol = Utils.findRequiredViewAsType(source, R.id.vp_patrol, "field 'mVpPatrol'", ViewPager.class);
    target.mBottomBtn = Utils.findRequiredViewAsType(source, R.id.bottom_btn, "field 'mBottomBtn'", LinearLayout.class);
    // The scan button is both a field and a click source, so it is found once and then cast to
    // Button.
    view = Utils.findRequiredView(source, R.id.btn_scan, "field 'mBtnScan' and method 'onViewClicked'");
    target.mBtnScan = Utils.castView(view, R.id.btn_scan, "field 'mBtnScan'", Button.class);
    view7f0a0140 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The batch operation view is wired only for clicks and gets no field on the activity.
    view = Utils.findRequiredView(source, R.id.tv_batch_operation, "method 'onViewClicked'");
    view7f0a025a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The record button is also click-only. All three listeners call the same onViewClicked, which
    // has to tell them apart by the view passed in.
    view = Utils.findRequiredView(source, R.id.btn_record, "method 'onViewClicked'");
    view7f0a0145 = view;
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
    PatrolActivity target = this.target;
    // A second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.mTvCurrentTime = null;
    target.mTlPatrol = null;
    target.mVpPatrol = null;
    target.mBottomBtn = null;
    target.mBtnScan = null;

    // Each stored click view has its listener removed before the reference is dropped, releasing
    // the listeners' hold on the activity.
    view7f0a0140.setOnClickListener(null);
    view7f0a0140 = null;
    view7f0a025a.setOnClickListener(null);
    view7f0a025a = null;
    view7f0a0145.setOnClickListener(null);
    view7f0a0145 = null;
  }
}
