/*
 * Binds rv_equ_ins into the fragment's list field and sets it back to null on unbind. A layout
 * without that view fails at construction.
 */
package com.dornemex.re.housekeeper.improve.epu_inspect.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class EquInspectionFragment_ViewBinding implements Unbinder {
  private EquInspectionFragment target;

  @UiThread
  public EquInspectionFragment_ViewBinding(EquInspectionFragment target, View source) {
    this.target = target;

    target.mRvEquIns = Utils.findRequiredViewAsType(source, R.id.rv_equ_ins, "field 'mRvEquIns'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EquInspectionFragment target = this.target;
    // Calling unbind twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvEquIns = null;
  }
}
