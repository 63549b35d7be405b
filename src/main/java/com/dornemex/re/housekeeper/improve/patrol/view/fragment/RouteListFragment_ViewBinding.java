/*
 * Connects RouteListFragment to its layout. The constructor looks up the route RecyclerView and
 * the back-to-top button, failing if either id is missing, and routes button clicks through a
 * debouncing listener to onViewClicked. unbind clears the field and the listener, and throws if
 * called a second time.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class RouteListFragment_ViewBinding implements Unbinder {
  private RouteListFragment target;

  private View viewBackTop;

  @UiThread
  public RouteListFragment_ViewBinding(final RouteListFragment target, View source) {
    this.target = target;

    View view;
    target.mRvRouteList = Utils.findRequiredViewAsType(source, R.id.rv_route_list, "field 'mRvRouteList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fab_back_top, "method 'onViewClicked'");
    viewBackTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteListFragment target = this.target;
    // target doubles as the bound flag. It is nulled before clearing, so a second unbind fails
    // here instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvRouteList = null;

    viewBackTop.setOnClickListener(null);
    viewBackTop = null;
  }
}
