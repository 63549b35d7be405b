/*
 * Wires the three option views of a ThirdLoginDialog to its onViewClicked and detaches them again.
 * No dialog fields are set: the views are found only to attach debouncing click listeners. Each
 * view is kept here so unbind can remove its listener. unbind may run once; a second call throws
 * IllegalStateException.
 */
package com.dornemex.re.housekeeper.improve.login.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class ThirdLoginDialog_ViewBinding implements Unbinder {
  private ThirdLoginDialog target;

  private View wechatView;

  private View qqView;

  private View cancelView;

  @UiThread
  public ThirdLoginDialog_ViewBinding(ThirdLoginDialog target) {
    // Searches the dialog window's decor view, so the dialog's content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThirdLoginDialog_ViewBinding(final ThirdLoginDialog target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the id is missing from the layout, so renaming one of these
    // ids makes binding fail.
    view = Utils.findRequiredView(source, R.id.tv_login_wechat, "method 'onViewClicked'");
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_qq, "method 'onViewClicked'");
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_cacel, "method 'onViewClicked'");
    cancelView = view;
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
    // The target is dropped before the listeners are removed, so any later call fails at this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    wechatView.setOnClickListener(null);
    wechatView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
