/*
 * Ties PatrolPhotoActivity's name, time and picture grid fields to its layout and sends
 * confirm-button clicks to onViewClicked. The constructor looks up each view by id under the given
 * root, and keeps the button only so unbind can later remove its listener. unbind nulls the
 * fields, detaches that listener and may run only once.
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

public class PatrolPhotoActivity_ViewBinding implements Unbinder {
  private PatrolPhotoActivity target;

  private View viewConfirm;

  @UiThread
  public PatrolPhotoActivity_ViewBinding(PatrolPhotoActivity target) {
    // The decor view is the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PatrolPhotoActivity_ViewBinding(final PatrolPhotoActivity target, View source) {
    this.target = target;

    View view;
    target.mTvPatrolName = Utils.findRequiredViewAsType(source, R.id.tv_patrol_name, "field 'mTvPatrolName'", TextView.class);
    target.mTvPatrolTime = Utils.findRequiredViewAsType(source, R.id.tv_patrol_time, "field 'mTvPatrolTime'", TextView.class);
    target.mRvPatrolPic = Utils.findRequiredViewAsType(source, R.id.rv_patrol_pic, "field 'mRvPatrolPic'", RecyclerView.class);
    // The confirm button is not stored on the activity; it is looked up only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PatrolPhotoActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPatrolName = null;
    target.mTvPatrolTime = null;
    target.mRvPatrolPic = null;

    // Removing the listener drops the button's reference back to the activity.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
