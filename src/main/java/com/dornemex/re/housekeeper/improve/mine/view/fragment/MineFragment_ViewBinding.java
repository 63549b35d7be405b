/*
 * Binds MineFragment's views and click handling: the constructor looks up each view by id in the
 * fragment's layout, sets the fragment's six view fields and points eleven clickable views at
 * onViewClicked. unbind undoes this by clearing those fields and every listener, and it can run
 * only once per binding because a second call throws. The eleven click views are stored here only
 * so that unbind can detach their listeners.
 */
package com.dornemex.re.housekeeper.improve.mine.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a later unbind call fail.
   */
  private MineFragment target;

  private View ivPortraitView;
  private View rlProjectAndNameView;
  private View llOrderRecordView;
  private View llAppraiseView;
  private View llKeysView;
  private View llSyncDataView;
  private View llSafeCenterView;
  private View llHelpCenterView;
  private View llQuestionsView;
  private View llGuideView;
  private View tvLogoutView;

  /**
   * source is the fragment's inflated root; each lookup below is required, so a missing id fails
   * here rather than at first use.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.mPbUserInfo = Utils.findRequiredViewAsType(source, R.id.pb_user_info, "field 'mPbUserInfo'", ProgressBar.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    // The portrait is both a bound field and a click target, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.iv_portrait, "field 'mIvPortrait' and method 'onViewClicked'");
    target.mIvPortrait = Utils.castView(view, R.id.iv_portrait, "field 'mIvPortrait'", ImageView.class);
    ivPortraitView = view;
    // The debouncing listener drops a click that arrives right after another, so a fast double tap
    // cannot open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvProject = Utils.findRequiredViewAsType(source, R.id.tv_project, "field 'mTvProject'", TextView.class);
    target.mTvNewVersion = Utils.findRequiredViewAsType(source, R.id.tv_new_version, "field 'mTvNewVersion'", TextView.class);
    // This row is only a click target; the fragment keeps no field for it.
    view = Utils.findRequiredView(source, R.id.rl_project_and_name, "method 'onViewClicked'");
    rlProjectAndNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_order_record, "method 'onViewClicked'");
    llOrderRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_appraise, "method 'onViewClicked'");
    llAppraiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Bound like the other rows; onViewClicked alone decides what a tap here does.
    view = Utils.findRequiredView(source, R.id.ll_keys, "method 'onViewClicked'");
    llKeysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sync_data, "method 'onViewClicked'");
    llSyncDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_safe_center, "method 'onViewClicked'");
    llSafeCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_help_center, "method 'onViewClicked'");
    llHelpCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_questions, "method 'onViewClicked'");
    llQuestionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_guide, "method 'onViewClicked'");
    llGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Logout is bound to the same method as the others and handled by its id branch.
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onViewClicked'");
    tvLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Takes a local copy so the field can be cleared before the fragment's fields are reset.
    MineFragment target = this.target;
    // Guards against a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the fragment's references lets the destroyed view hierarchy be released.
    target.mPbUserInfo = null;
    target.mRefreshLayout = null;
    target.mIvPortrait = null;
    target.mTvNickname = null;
    target.mTvProject = null;
    target.mTvNewVersion = null;

    // Each listener captures the fragment, so removing it breaks the link from the views back to
    // the fragment.
    ivPortraitView.setOnClickListener(null);
    ivPortraitView = null;
    rlProjectAndNameView.setOnClickListener(null);
    rlProjectAndNameView = null;
    llOrderRecordView.setOnClickListener(null);
    llOrderRecordView = null;
    llAppraiseView.setOnClickListener(null);
    llAppraiseView = null;
    llKeysView.setOnClickListener(null);
    llKeysView = null;
    llSyncDataView.setOnClickListener(null);
    llSyncDataView = null;
    llSafeCenterView.setOnClickListener(null);
    llSafeCenterView = null;
    llHelpCenterView.setOnClickListener(null);
    llHelpCenterView = null;
    llQuestionsView.setOnClickListener(null);
    llQuestionsView = null;
    // The stored view fields are cleared too, so this binding keeps no view alive.
    llGuideView.setOnClickListener(null);
    llGuideView = null;
    tvLogoutView.setOnClickListener(null);
    tvLogoutView = null;
  }
}
