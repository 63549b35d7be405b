/*
 * Binds the fragment's single RecyclerView field from the inflated layout and sets it back to null
 * on unbind. A layout without rv_equ_inspect fails at construction.
 */
package com.dornemex.re.housekeeper.improve.epu_inspect.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class EquInspectFragment_ViewBinding implements Unbinder {
  private EquInspectFragment target;

  @UiThread
  public EquInspectFragment_ViewBinding(EquInspectFragment target, View source) {
    this.target = target;

    target.mRvEquInspect = Utils.findRequiredViewAsType(source, R.id.rv_equ_inspect, "field 'mRvEquInspect'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EquInspectFragment target = this.target;
    // Calling unbind twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvEquInspect = null;
  }
}
