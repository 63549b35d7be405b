/*
 * Binds the three views that MeterBuildingActivityV2 annotates with @BindView into its fields, and
 * clears them again on unbind.
 */
package com.dornemex.re.housekeeper.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.lib.view.tablayout.SlidingTabLayout;
import com.dornemex.re.housekeeper.R;

public class MeterBuildingActivityV2_ViewBinding implements Unbinder {
  private MeterBuildingActivityV2 target;

  @UiThread
  public MeterBuildingActivityV2_ViewBinding(MeterBuildingActivityV2 target) {
    // Without a given root, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeterBuildingActivityV2_ViewBinding(MeterBuildingActivityV2 target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of the wrong class for the typed lookups,
    // makes the constructor throw.
    target.mToolbarDivider = Utils.findRequiredView(source, R.id.toolbar_divider, "field 'mToolbarDivider'");
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mVpMeter = Utils.findRequiredViewAsType(source, R.id.vp_meter, "field 'mVpMeter'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeterBuildingActivityV2 target = this.target;
    // A second unbind throws because target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarDivider = null;
    target.mTabLayout = null;
    target.mVpMeter = null;
  }
}
