/*
 * Binds the view fields of an InspectionAdapter.ViewHolder and later clears them. The constructor
 * looks up each view by id inside the row's source view and assigns it to the holder. unbind sets
 * those fields back to null. The binding may be unbound only once, because a second call finds no
 * target.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class InspectionAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. It is null once unbind has run, and unbind uses that null to detect a
   * repeated call.
   */
  private InspectionAdapter.ViewHolder target;

  @UiThread
  public InspectionAdapter$ViewHolder_ViewBinding(InspectionAdapter.ViewHolder target, View source) {
    // The target is stored before the lookups, so unbind can reach the same holder later.
    this.target = target;

    // Each lookup names the field in its description string, so a missing or mistyped view fails
    // with a message that points at the field. The title field is looked up as a TextView, which
    // matches its declared type in ViewHolder.
    target.mIvInspectionTitle = Utils.findRequiredViewAsType(source, R.id.iv_inspection_title, "field 'mIvInspectionTitle'", TextView.class);
    target.mTvMachineAddress = Utils.findRequiredViewAsType(source, R.id.tv_machine_address, "field 'mTvMachineAddress'", TextView.class);
    target.mTvMachineCode = Utils.findRequiredViewAsType(source, R.id.tv_machine_code, "field 'mTvMachineCode'", TextView.class);
    target.mLytMachineCode = Utils.findRequiredViewAsType(source, R.id.lyt_machine_code, "field 'mLytMachineCode'", LinearLayout.class);
    target.mTvInspectProject = Utils.findRequiredViewAsType(source, R.id.tv_inspect_project, "field 'mTvInspectProject'", TextView.class);
    target.mTvPlanDate = Utils.findRequiredViewAsType(source, R.id.tv_plan_date, "field 'mTvPlanDate'", TextView.class);
    target.mIvStu6 = Utils.findRequiredViewAsType(source, R.id.iv_stu6, "field 'mIvStu6'", ImageView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mLytContentBg = Utils.findRequiredViewAsType(source, R.id.lyt_content_bg, "field 'mLytContentBg'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InspectionAdapter.ViewHolder target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so the binding counts as cleared even if
    // a later line fails.
    this.target = null;

    target.mIvInspectionTitle = null;
    target.mTvMachineAddress = null;
    target.mTvMachineCode = null;
    target.mLytMachineCode = null;
    target.mTvInspectProject = null;
    target.mTvPlanDate = null;
    target.mIvStu6 = null;
    target.mTvStatus = null;
    target.mLytContentBg = null;
  }
}
