/*
 * Connects LeakSignatureInfoActivity's annotated fields to views in its layout and routes
 * back-button clicks to its onClicked method. The constructor looks up each view by id, and a
 * missing or wrongly typed view fails right away. unbind reverses this by nulling the fields and
 * removing the listener. It may run only once.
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

public class LeakSignatureInfoActivity_ViewBinding implements Unbinder {

  /**
   * Cleared in unbind; a null value marks the bindings as already released.
   */
  private LeakSignatureInfoActivity target;

  /**
   * Kept only so unbind can detach the click listener from the back button.
   */
  private View view7f0a0222;
  @UiThread
  public LeakSignatureInfoActivity_ViewBinding(LeakSignatureInfoActivity target) {
    // With no explicit root, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeakSignatureInfoActivity_ViewBinding(final LeakSignatureInfoActivity target,
      View source) {
    this.target = target;

    // The quoted description appears in the error message if the view is missing or not a
    // TextView.
    target.tv_patrol_way_name = Utils.findRequiredViewAsType(source, R.id.tv_patrol_way_name, "field 'tv_patrol_way_name'", TextView.class);
    target.tv_patrol_way_date = Utils.findRequiredViewAsType(source, R.id.tv_patrol_way_date, "field 'tv_patrol_way_date'", TextView.class);
    target.tv_patrol_way_time = Utils.findRequiredViewAsType(source, R.id.tv_patrol_way_time, "field 'tv_patrol_way_time'", TextView.class);
    target.tv_patrol_member_name = Utils.findRequiredViewAsType(source, R.id.tv_patrol_member_name, "field 'tv_patrol_member_name'", TextView.class);
    target.tv_patrol_point_name = Utils.findRequiredViewAsType(source, R.id.tv_patrol_point_name, "field 'tv_patrol_point_name'", TextView.class);
    target.tv_feedback_msg = Utils.findRequiredViewAsType(source, R.id.tv_feedback_msg, "field 'tv_feedback_msg'", TextView.class);
    target.rv_image_res = Utils.findRequiredViewAsType(source, R.id.rv_image_res, "field 'rv_image_res'", RecyclerView.class);
    // The back button is looked up only to attach a click handler, not stored on the activity.
    view7f0a0222 = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'onClicked'");
    // The debouncing listener ignores a repeat click that arrives before the previous one is
    // released, so onClicked does not run twice for one tap.
    view7f0a0222.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LeakSignatureInfoActivity target = this.target;
    // A second unbind fails here instead of running on the cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call hits the guard above.
    this.target = null;

    target.tv_patrol_way_name = null;
    target.tv_patrol_way_date = null;
    target.tv_patrol_way_time = null;
    target.tv_patrol_member_name = null;
    target.tv_patrol_point_name = null;
    target.tv_feedback_msg = null;
    target.rv_image_res = null;

    // Removing the listener drops its reference to the activity along with the stored view.
    view7f0a0222.setOnClickListener(null);
    view7f0a0222 = null;
  }
}
