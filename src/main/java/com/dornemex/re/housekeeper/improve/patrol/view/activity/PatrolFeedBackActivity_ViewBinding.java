/*
 * Ties PatrolFeedBackActivity's view fields to its layout and sends clicks on the type row and on
 * the save button to onViewClicked. The constructor looks up each view by id under the given root
 * and stores it in the matching activity field. The two clickable views are kept here as well.
 * unbind can then remove their listeners and null every field, and it may run only once.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class PatrolFeedBackActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which marks the binding as cleared.
   */
  private PatrolFeedBackActivity target;

  /**
   * Clickable views are kept only so unbind can detach their listeners.
   */
  private View viewFeedbackType;

  private View viewSave;

  @UiThread
  public PatrolFeedBackActivity_ViewBinding(PatrolFeedBackActivity target) {
    // The window's decor view is used as the search root, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PatrolFeedBackActivity_ViewBinding(final PatrolFeedBackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing under the root or the view has another
    // type, so the layout must contain every bound view.
    target.mTvFeedbackErrDetail = Utils.findRequiredViewAsType(source, R.id.tv_feedback_err_detail, "field 'mTvFeedbackErrDetail'", TextView.class);
    target.mTvFeedbackTime = Utils.findRequiredViewAsType(source, R.id.tv_feedback_time, "field 'mTvFeedbackTime'", TextView.class);
    target.mTvFeedbackType = Utils.findRequiredViewAsType(source, R.id.tv_feedback_type, "field 'mTvFeedbackType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_feedback_type, "field 'mLlFeedbackType' and method 'onViewClicked'");
    target.mLlFeedbackType = Utils.castView(view, R.id.ll_feedback_type, "field 'mLlFeedbackType'", LinearLayout.class);
    viewFeedbackType = view;
    // The debouncing listener drops clicks that come in quick succession, so a double tap does not
    // run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtFeedbackRemark = Utils.findRequiredViewAsType(source, R.id.et_feedback_remark, "field 'mEtFeedbackRemark'", EditText.class);
    target.mRvFeedbackPic = Utils.findRequiredViewAsType(source, R.id.rv_feedback_pic, "field 'mRvFeedbackPic'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onViewClicked'");
    target.mBtnSave = Utils.castView(view, R.id.btn_save, "field 'mBtnSave'", Button.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvToolbarBack = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_back, "field 'mIvToolbarBack'", ImageView.class);
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatrolFeedBackActivity target = this.target;
    // A second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvFeedbackErrDetail = null;
    target.mTvFeedbackTime = null;
    target.mTvFeedbackType = null;
    target.mLlFeedbackType = null;
    target.mEtFeedbackRemark = null;
    target.mRvFeedbackPic = null;
    target.mBtnSave = null;
    target.mIvToolbarBack = null;
    target.mTvToolbarTitle = null;
    target.mCommonToolbar = null;

    // Removing the listeners stops the views from keeping references back to the activity.
    viewFeedbackType.setOnClickListener(null);
    viewFeedbackType = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
