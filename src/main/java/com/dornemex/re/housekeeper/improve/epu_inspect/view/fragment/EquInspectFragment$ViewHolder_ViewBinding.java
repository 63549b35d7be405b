/*
 * Looks up each view of one inspection-record list row by its resource ID and stores it in the
 * matching field of EquInspectFragment.ViewHolder, then sets those fields back to null on unbind.
 * All eight lookups happen in the constructor. If the row layout lacks any of the IDs, or holds a
 * view of another type there, binding fails at once instead of on first use. The holder's own
 * constructor triggers this binding through ButterKnife.bind.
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

public class EquInspectFragment$ViewHolder_ViewBinding implements Unbinder {
  private EquInspectFragment.ViewHolder target;

  @UiThread
  public EquInspectFragment$ViewHolder_ViewBinding(EquInspectFragment.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name is the description the lookup uses to report which binding failed.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLlTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'mLlTitle'", LinearLayout.class);
    target.mTvInspectResult = Utils.findRequiredViewAsType(source, R.id.tv_inspect_result, "field 'mTvInspectResult'", TextView.class);
    target.mTvInspectPeople = Utils.findRequiredViewAsType(source, R.id.tv_inspect_people, "field 'mTvInspectPeople'", TextView.class);
    target.mTvInspectHandler = Utils.findRequiredViewAsType(source, R.id.tv_inspect_handler, "field 'mTvInspectHandler'", TextView.class);
    target.mTvInspectPhoto = Utils.findRequiredViewAsType(source, R.id.tv_inspect_photo, "field 'mTvInspectPhoto'", TextView.class);
    target.mRvInspectPhoto = Utils.findRequiredViewAsType(source, R.id.rv_inspect_photo, "field 'mRvInspectPhoto'", RecyclerView.class);
    target.mTvInspectRemark = Utils.findRequiredViewAsType(source, R.id.tv_inspect_remark, "field 'mTvInspectRemark'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EquInspectFragment.ViewHolder target = this.target;
    // Because target is set to null on the first call, a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mLlTitle = null;
    target.mTvInspectResult = null;
    target.mTvInspectPeople = null;
    target.mTvInspectHandler = null;
    target.mTvInspectPhoto = null;
    target.mRvInspectPhoto = null;
    target.mTvInspectRemark = null;
  }
}
