package com.dornemex.re.housekeeper.improve.todo.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.dornemex.re.housekeeper.R;

public class TodoRvAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields were filled; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private TodoRvAdapter.ViewHolder target;

  @UiThread
  public TodoRvAdapter$ViewHolder_ViewBinding(TodoRvAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mIvTodoIcon = Utils.findRequiredViewAsType(source, R.id.iv_todo_icon, "field 'mIvTodoIcon'", ImageView.class);
    target.mTvTodoTitle = Utils.findRequiredViewAsType(source, R.id.tv_todo_title, "field 'mTvTodoTitle'", TextView.class);
    // The divider and the two click areas are bound as plain View with no type check, since the
    // adapter only sets their visibility, layer type and click listeners.
    target.mDashDivider = Utils.findRequiredView(source, R.id.dash_divider, "field 'mDashDivider'");
    target.mTvTodoDesc = Utils.findRequiredViewAsType(source, R.id.tv_todo_desc, "field 'mTvTodoDesc'", TextView.class);
    target.mTvTodoCount = Utils.findRequiredViewAsType(source, R.id.tv_todo_count, "field 'mTvTodoCount'", TextView.class);
    target.mTvProgressText = Utils.findRequiredViewAsType(source, R.id.tv_progress_text, "field 'mTvProgressText'", TextView.class);
    target.mPbTodo = Utils.findRequiredViewAsType(source, R.id.pb_todo, "field 'mPbTodo'", ProgressBar.class);
    target.mTvRemainingText = Utils.findRequiredViewAsType(source, R.id.tv_remaining_text, "field 'mTvRemainingText'", TextView.class);
    target.mIvAction1 = Utils.findRequiredViewAsType(source, R.id.iv_action1, "field 'mIvAction1'", ImageView.class);
    target.mAnimView1 = Utils.findRequiredViewAsType(source, R.id.anim_action1, "field 'mAnimView1'", LottieAnimationView.class);
    target.mAnimView2 = Utils.findRequiredViewAsType(source, R.id.anim_action2, "field 'mAnimView2'", LottieAnimationView.class);
    target.mTvAction1 = Utils.findRequiredViewAsType(source, R.id.tv_action1, "field 'mTvAction1'", TextView.class);
    target.mActionClick1 = Utils.findRequiredView(source, R.id.action1_click_view, "field 'mActionClick1'");
    target.mActionClick2 = Utils.findRequiredView(source, R.id.action2_click_view, "field 'mActionClick2'");
    target.mIvAction2 = Utils.findRequiredViewAsType(source, R.id.iv_action2, "field 'mIvAction2'", ImageView.class);
    target.mTvAction2 = Utils.findRequiredViewAsType(source, R.id.tv_action2, "field 'mTvAction2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first, so the holder's fields can still be cleared after the field itself
    // is nulled.
    TodoRvAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvTodoIcon = null;
    target.mTvTodoTitle = null;
    target.mDashDivider = null;
    target.mTvTodoDesc = null;
    target.mTvTodoCount = null;
    target.mTvProgressText = null;
    target.mPbTodo = null;
    target.mTvRemainingText = null;
    target.mIvAction1 = null;
    target.mAnimView1 = null;
    target.mAnimView2 = null;
    target.mTvAction1 = null;
    target.mActionClick1 = null;
    target.mActionClick2 = null;
    target.mIvAction2 = null;
    target.mTvAction2 = null;
  }
}
