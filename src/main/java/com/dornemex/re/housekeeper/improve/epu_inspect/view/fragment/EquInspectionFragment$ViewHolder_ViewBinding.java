/*
 * Looks up the seven views of one row in the device-inspection record list, stores them in
 * EquInspectionFragment.ViewHolder, and sets them back to null on unbind. All lookups run in the
 * constructor, so a missing ID or a wrong view type fails as soon as the holder binds. Unlike the
 * inspect-record row, there is no photo label view; only the photo grid is bound.
 */
package com.dornemex.re.housekeeper.improve.epu_inspect.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class EquInspectionFragment$ViewHolder_ViewBinding implements Unbinder {
  private EquInspectionFragment.ViewHolder target;

  @UiThread
  public EquInspectionFragment$ViewHolder_ViewBinding(EquInspectionFragment.ViewHolder target,
      View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLlTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'mLlTitle'", LinearLayout.class);
    target.mTvProjectName = Utils.findRequiredViewAsType(source, R.id.tv_project_name, "field 'mTvProjectName'", TextView.class);
    target.mTvInspectionName = Utils.findRequiredViewAsType(source, R.id.tv_inspection_name, "field 'mTvInspectionName'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mRvInsPhoto = Utils.findRequiredViewAsType(source, R.id.rv_ins_photo, "field 'mRvInsPhoto'", RecyclerView.class);
    target.mTvInspectionRemark = Utils.findRequiredViewAsType(source, R.id.tv_inspection_remark, "field 'mTvInspectionRemark'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EquInspectionFragment.ViewHolder target = this.target;
    // A repeat unbind throws, since target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mLlTitle = null;
    target.mTvProjectName = null;
    target.mTvInspectionName = null;
    target.mTvStatus = null;
    target.mRvInsPhoto = null;
    target.mTvInspectionRemark = null;
  }
}
