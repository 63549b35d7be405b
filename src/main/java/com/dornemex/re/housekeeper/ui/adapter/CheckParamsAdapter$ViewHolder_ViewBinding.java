/*
 * Binds the eight view fields of CheckParamsAdapter.ViewHolder to views found by id in a row view,
 * and clears them again in unbind. ButterKnife's findRequiredViewAsType throws if an id is missing
 * or the view has another type, and names the field in its message. As a result, a layout without
 * these ids fails at bind time. Bindings are one-shot: unbind drops the target, and a second call
 * throws IllegalStateException.
 */
package com.dornemex.re.housekeeper.ui.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class CheckParamsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CheckParamsAdapter.ViewHolder target;

  @UiThread
  public CheckParamsAdapter$ViewHolder_ViewBinding(CheckParamsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTvCheckContent = Utils.findRequiredViewAsType(source, R.id.tv_check_content, "field 'mTvCheckContent'", TextView.class);
    target.mIvHelpCheck = Utils.findRequiredViewAsType(source, R.id.iv_help_check, "field 'mIvHelpCheck'", ImageView.class);
    target.mTvCheckStandard = Utils.findRequiredViewAsType(source, R.id.tv_check_standard, "field 'mTvCheckStandard'", TextView.class);
    target.mEtCheckValue = Utils.findRequiredViewAsType(source, R.id.et_check_value, "field 'mEtCheckValue'", EditText.class);
    target.mTvCheckStatus = Utils.findRequiredViewAsType(source, R.id.tv_check_status, "field 'mTvCheckStatus'", TextView.class);
    target.mRbCheckNormal = Utils.findRequiredViewAsType(source, R.id.rb_check_normal, "field 'mRbCheckNormal'", RadioButton.class);
    target.mRbCheckAbnormal = Utils.findRequiredViewAsType(source, R.id.rb_check_abnormal, "field 'mRbCheckAbnormal'", RadioButton.class);
    target.mRgCheckStatus = Utils.findRequiredViewAsType(source, R.id.rg_check_status, "field 'mRgCheckStatus'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckParamsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields so that any repeat call trips the check above.
    this.target = null;

    // Nulling each field lets the holder stop referencing the row's views.
    target.mTvCheckContent = null;
    target.mIvHelpCheck = null;
    target.mTvCheckStandard = null;
    target.mEtCheckValue = null;
    target.mTvCheckStatus = null;
    target.mRbCheckNormal = null;
    target.mRbCheckAbnormal = null;
    target.mRgCheckStatus = null;
  }
}
