/*
 * Binds EquCheckInActivity's view fields by id and routes clicks and check changes to its
 * onViewClicked and onCheckedChanged methods. The constructor looks up each required view under
 * source, casts it into the matching target field, and keeps its own reference to every view that
 * got a listener. unbind nulls the target fields and detaches those listeners, after which the
 * binder is used up. Every lookup is required, so a layout missing any of these ids fails inside
 * the constructor.
 */
package com.dornemex.re.housekeeper.improve.epu_inspect.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class EquCheckInActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private EquCheckInActivity target;

  /**
   * Views that received a listener are held here so unbind can remove those listeners after the
   * target's fields are nulled.
   */
  private View viewTvFaultType;

  private View viewBtnFinish;

  private View viewLlHandler;

  private View viewRbCheckNormal;

  private View viewRbCheckRepairing;

  private View viewRbCheckAbnormal;

  private View viewRbRepair;

  private View viewRbNotRepair;

  private View viewTvCheckParam;

  @UiThread
  public EquCheckInActivity_ViewBinding(EquCheckInActivity target) {
    // This form searches the whole window, starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EquCheckInActivity_ViewBinding(final EquCheckInActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field so that a missing id gives a readable error.
    target.mTvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'mTvDeviceName'", TextView.class);
    target.mRgCheckStatus = Utils.findRequiredViewAsType(source, R.id.rg_check_status, "field 'mRgCheckStatus'", RadioGroup.class);
    // Lookup and cast are separate steps so the same view can also be given a listener.
    view = Utils.findRequiredView(source, R.id.tv_fault_type, "field 'mTvFaultType' and method 'onViewClicked'");
    target.mTvFaultType = Utils.castView(view, R.id.tv_fault_type, "field 'mTvFaultType'", TextView.class);
    viewTvFaultType = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRgRepair = Utils.findRequiredViewAsType(source, R.id.rg_repair, "field 'mRgRepair'", RadioGroup.class);
    target.mTvHandler = Utils.findRequiredViewAsType(source, R.id.tv_handler, "field 'mTvHandler'", TextView.class);
    target.mEtCheckResult = Utils.findRequiredViewAsType(source, R.id.et_check_result, "field 'mEtCheckResult'", EditText.class);
    // The finish button shares onViewClicked with the other clickable views; each call receives
    // the clicked view as p0.
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'mBtnFinish' and method 'onViewClicked'");
    target.mBtnFinish = Utils.castView(view, R.id.btn_finish, "field 'mBtnFinish'", Button.class);
    viewBtnFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlRepair = Utils.findRequiredViewAsType(source, R.id.ll_repair, "field 'mLlRepair'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_handler, "field 'mLlHandler' and method 'onViewClicked'");
    target.mLlHandler = Utils.castView(view, R.id.ll_handler, "field 'mLlHandler'", LinearLayout.class);
    viewLlHandler = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlFaultType = Utils.findRequiredViewAsType(source, R.id.ll_fault_type, "field 'mLlFaultType'", LinearLayout.class);
    // The divider fields are typed as plain View, so no cast is needed.
    target.mDividerHandler = Utils.findRequiredView(source, R.id.divider_handler, "field 'mDividerHandler'");
    target.mDividerFaultType = Utils.findRequiredView(source, R.id.divider_fault_type, "field 'mDividerFaultType'");
    target.mDividerRepair = Utils.findRequiredView(source, R.id.divider_repair, "field 'mDividerRepair'");
    target.mRvCheckIn = Utils.findRequiredViewAsType(source, R.id.rv_check_in, "field 'mRvCheckIn'", RecyclerView.class);
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    // The five radio buttons get only a listener and no target field; each is found as a View and
    // cast to CompoundButton so the listener can be attached.
    view = Utils.findRequiredView(source, R.id.rb_check_normal, "method 'onCheckedChanged'");
    viewRbCheckNormal = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Passes the button and its new checked state; inside a RadioGroup, checking one button
        // also fires this for the button that becomes unchecked.
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_check_repairing, "method 'onCheckedChanged'");
    viewRbCheckRepairing = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_check_abnormal, "method 'onCheckedChanged'");
    viewRbCheckAbnormal = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_repair, "method 'onCheckedChanged'");
    viewRbRepair = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_not_repair, "method 'onCheckedChanged'");
    viewRbNotRepair = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // The check-param text gets only a click listener and no target field.
    view = Utils.findRequiredView(source, R.id.tv_check_param, "method 'onViewClicked'");
    viewTvCheckParam = view;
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
    EquCheckInActivity target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the cleared marker is set before the fields are nulled.
    this.target = null;

    // Nulls every bound field so the activity keeps no view references through them.
    target.mTvDeviceName = null;
    target.mRgCheckStatus = null;
    target.mTvFaultType = null;
    target.mRgRepair = null;
    target.mTvHandler = null;
    target.mEtCheckResult = null;
    target.mBtnFinish = null;
    target.mLlRepair = null;
    target.mLlHandler = null;
    target.mLlFaultType = null;
    target.mDividerHandler = null;
    target.mDividerFaultType = null;
    target.mDividerRepair = null;
    target.mRvCheckIn = null;
    target.container = null;

    // Listeners are removed through the binder's own references, because the target's fields are
    // already null and the radio buttons never had fields.
    viewTvFaultType.setOnClickListener(null);
    viewTvFaultType = null;
    viewBtnFinish.setOnClickListener(null);
    viewBtnFinish = null;
    viewLlHandler.setOnClickListener(null);
    viewLlHandler = null;
    ((CompoundButton) viewRbCheckNormal).setOnCheckedChangeListener(null);
    viewRbCheckNormal = null;
    ((CompoundButton) viewRbCheckRepairing).setOnCheckedChangeListener(null);
    viewRbCheckRepairing = null;
    ((CompoundButton) viewRbCheckAbnormal).setOnCheckedChangeListener(null);
    viewRbCheckAbnormal = null;
    ((CompoundButton) viewRbRepair).setOnCheckedChangeListener(null);
    viewRbRepair = null;
    ((CompoundButton) viewRbNotRepair).setOnCheckedChangeListener(null);
    viewRbNotRepair = null;
    viewTvCheckParam.setOnClickListener(null);
    viewTvCheckParam = null;
  }
}
