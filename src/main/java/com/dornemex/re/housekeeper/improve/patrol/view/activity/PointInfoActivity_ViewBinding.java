/*
 * Connects PointInfoActivity's annotated fields and click handler to its layout, and reverses this
 * in unbind. The constructor looks up the four TextViews and the RecyclerView by id. It routes
 * both the back arrow and the time icon to the single onClicked method, which tells them apart by
 * view id. The two clickable views are kept so that unbind can detach their listeners.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class PointInfoActivity_ViewBinding implements Unbinder {
  private PointInfoActivity target;

  private View viewToolbarBack;

  private View viewSelectTime;

  @UiThread
  public PointInfoActivity_ViewBinding(PointInfoActivity target) {
    // Binds against the window's decor view, so the activity's layout must already be in the
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PointInfoActivity_ViewBinding(final PointInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has a different type. A layout
    // that drops one of these ids therefore fails at bind time.
    target.tv_point_name = Utils.findRequiredViewAsType(source, R.id.tv_point_name, "field 'tv_point_name'", TextView.class);
    target.tv_point_address = Utils.findRequiredViewAsType(source, R.id.tv_point_address, "field 'tv_point_address'", TextView.class);
    target.tv_point_time = Utils.findRequiredViewAsType(source, R.id.tv_point_time, "field 'tv_point_time'", TextView.class);
    target.tv_sign_count = Utils.findRequiredViewAsType(source, R.id.tv_sign_count, "field 'tv_sign_count'", TextView.class);
    target.rv_patrol_line = Utils.findRequiredViewAsType(source, R.id.rv_patrol_line, "field 'rv_patrol_line'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'onClicked'");
    viewToolbarBack = view;
    // DebouncingOnClickListener drops a click that arrives before it re-enables itself after the
    // previous one, so a double tap runs onClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_select_time, "method 'onClicked'");
    viewSelectTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PointInfoActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields and listeners are cleared so that this binding no longer links the activity to its
    // views.
    target.tv_point_name = null;
    target.tv_point_address = null;
    target.tv_point_time = null;
    target.tv_sign_count = null;
    target.rv_patrol_line = null;

    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewSelectTime.setOnClickListener(null);
    viewSelectTime = null;
  }
}
