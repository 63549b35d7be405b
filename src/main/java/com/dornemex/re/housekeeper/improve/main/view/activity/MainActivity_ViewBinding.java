/*
 * Binds MainActivity's views and click handlers by ID, following ButterKnife's Unbinder contract.
 * The constructor looks up each required view, stores it in the activity's field and attaches a
 * listener that forwards to onViewClicked or onCheckChanged; the views that carry listeners are
 * also kept here. unbind reverses this: it clears the activity's fields, removes every listener
 * and drops the kept views, and it may run only once.
 */
package com.dornemex.re.housekeeper.improve.main.view.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null as its already-unbound marker.
   */
  private MainActivity target;

  /**
   * Each view field here holds a view that received a listener, kept only so unbind can detach it;
   * views bound without a listener have no such field.
   */
  private View viewTvTakeOrder;

  private View viewRbWork;

  private View viewRbTodo;

  private View viewRbMine;

  private View viewTvOrderCount;

  private View viewIvCircle;

  private View viewTabWork;

  private View viewTabTodo;

  private View viewTabMine;

  private View viewIvBtnBack;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so any ID in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // One local is reused for every view that needs both a field and a listener.
    View view;
    // findRequiredView fails with the quoted description when the ID is missing from source, so
    // every ID used here must exist in the layout.
    view = Utils.findRequiredView(source, R.id.tv_take_order, "field 'mTvTakeOrder' and method 'onViewClicked'");
    target.mTvTakeOrder = Utils.castView(view, R.id.tv_take_order, "field 'mTvTakeOrder'", TextView.class);
    viewTvTakeOrder = view;
    // Clicks pass through ButterKnife's debouncing before they reach onViewClicked. Several views
    // share that one method, and it receives the clicked view so it can tell them apart by ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Fields that need no listener are looked up and cast in a single step.
    target.mRgMain = Utils.findRequiredViewAsType(source, R.id.rg_main, "field 'mRgMain'", RadioGroup.class);
    target.mVpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'mVpMain'", ViewPager.class);
    // The three radio buttons share onCheckChanged, which fires both when a button becomes checked
    // and when it becomes unchecked; p1 carries the new state.
    view = Utils.findRequiredView(source, R.id.rb_work, "field 'mRbWork' and method 'onCheckChanged'");
    target.mRbWork = Utils.castView(view, R.id.rb_work, "field 'mRbWork'", RadioButton.class);
    viewRbWork = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_todo, "field 'mRbTodo' and method 'onCheckChanged'");
    target.mRbTodo = Utils.castView(view, R.id.rb_todo, "field 'mRbTodo'", RadioButton.class);
    viewRbTodo = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_mine, "field 'mRbMine' and method 'onCheckChanged'");
    target.mRbMine = Utils.castView(view, R.id.rb_mine, "field 'mRbMine'", RadioButton.class);
    viewRbMine = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckChanged(p0, p1);
      }
    });
    target.mTvTodoCount = Utils.findRequiredViewAsType(source, R.id.tv_todo_count, "field 'mTvTodoCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_order_count, "field 'mTvOrderCount' and method 'onViewClicked'");
    target.mTvOrderCount = Utils.castView(view, R.id.tv_order_count, "field 'mTvOrderCount'", TextView.class);
    viewTvOrderCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_circle, "field 'mIvCircle' and method 'onViewClicked'");
    target.mIvCircle = Utils.castView(view, R.id.iv_circle, "field 'mIvCircle'", ImageView.class);
    viewIvCircle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvCircleNewMsg = Utils.findRequiredViewAsType(source, R.id.iv_circle_new_msg, "field 'mIvCircleNewMsg'", ImageView.class);
    // Bound as a plain View, so the layout may use any view type for this ID.
    target.mToolbarDivider = Utils.findRequiredView(source, R.id.tool_bar_divider, "field 'mToolbarDivider'");
    // The tab containers are bound for their clicks only, and MainActivity has no field for them.
    view = Utils.findRequiredView(source, R.id.tab_work, "method 'onViewClicked'");
    viewTabWork = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_todo, "method 'onViewClicked'");
    viewTabTodo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_mine, "method 'onViewClicked'");
    viewTabMine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button also goes through onViewClicked.
    view = Utils.findRequiredView(source, R.id.iv_btn_back, "method 'onViewClicked'");
    viewIvBtnBack = view;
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
    MainActivity target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field on the activity is nulled, so MainActivity code must not touch these
    // fields after unbind.
    target.mTvTakeOrder = null;
    target.mRgMain = null;
    target.mVpMain = null;
    target.mRbWork = null;
    target.mRbTodo = null;
    target.mRbMine = null;
    target.mTvTodoCount = null;
    target.mTvOrderCount = null;
    target.mIvCircle = null;
    target.mIvCircleNewMsg = null;
    target.mToolbarDivider = null;

    // Listeners are removed before the references are dropped. The casts mirror the constructor,
    // since the radio buttons carry a checked-change listener instead of a click listener.
    viewTvTakeOrder.setOnClickListener(null);
    viewTvTakeOrder = null;
    ((CompoundButton) viewRbWork).setOnCheckedChangeListener(null);
    viewRbWork = null;
    ((CompoundButton) viewRbTodo).setOnCheckedChangeListener(null);
    viewRbTodo = null;
    ((CompoundButton) viewRbMine).setOnCheckedChangeListener(null);
    viewRbMine = null;
    viewTvOrderCount.setOnClickListener(null);
    viewTvOrderCount = null;
    viewIvCircle.setOnClickListener(null);
    viewIvCircle = null;
    viewTabWork.setOnClickListener(null);
    viewTabWork = null;
    viewTabTodo.setOnClickListener(null);
    viewTabTodo = null;
    viewTabMine.setOnClickListener(null);
    viewTabMine = null;
    viewIvBtnBack.setOnClickListener(null);
    viewIvBtnBack = null;
  }
}
