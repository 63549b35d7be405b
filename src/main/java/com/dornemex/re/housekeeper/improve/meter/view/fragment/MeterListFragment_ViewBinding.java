/*
 * Looks up the fragment's four views by id with Butter Knife, stores them in its fields, and
 * routes clicks on the submit button to onViewClicked. The button view is kept so that unbind can
 * remove its click listener; unbind also clears the fields and the target, so a second call
 * throws.
 */
package com.dornemex.re.housekeeper.improve.meter.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.widget.stickyitemdecoration.StickyHeadContainer;

public class MeterListFragment_ViewBinding implements Unbinder {
  private MeterListFragment target;

  private View btnSubmitView;

  @UiThread
  public MeterListFragment_ViewBinding(final MeterListFragment target, View source) {
    this.target = target;

    View view;
    target.mRvMeterList = Utils.findRequiredViewAsType(source, R.id.rv_meter_list, "field 'mRvMeterList'", RecyclerView.class);
    target.mStickyHeadContainer = Utils.findRequiredViewAsType(source, R.id.sticky_container, "field 'mStickyHeadContainer'", StickyHeadContainer.class);
    target.mTvFloorName = Utils.findRequiredViewAsType(source, R.id.tv_floor_name, "field 'mTvFloorName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onViewClicked'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    btnSubmitView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap does not call onViewClicked twice.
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
    MeterListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvMeterList = null;
    target.mStickyHeadContainer = null;
    target.mTvFloorName = null;
    target.mBtnSubmit = null;

    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
