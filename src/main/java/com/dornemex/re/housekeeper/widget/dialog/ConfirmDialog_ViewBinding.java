/*
 * Wires ConfirmDialog's annotated view fields and click method to the dialog's inflated views, and
 * undoes that wiring on unbind. Each required view is looked up by id and cast to its field type.
 * Both buttons get a debouncing click listener that forwards the tap to onViewClicked. unbind
 * clears the fields and listeners and can run only once.
 */
package com.dornemex.re.housekeeper.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class ConfirmDialog_ViewBinding implements Unbinder {
  private ConfirmDialog target;

  private View viewBtnDialogConfirm;

  private View viewBtnDialogCancel;

  @UiThread
  public ConfirmDialog_ViewBinding(ConfirmDialog target) {
    // Looks views up from the dialog window's decor view, so the content view has to be set before
    // binding, as init does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmDialog_ViewBinding(final ConfirmDialog target, View source) {
    this.target = target;

    View view;
    target.mDialogConfirmTitle = Utils.findRequiredViewAsType(source, R.id.dialog_confirm_title, "field 'mDialogConfirmTitle'", TextView.class);
    target.mDialogConfirmContent = Utils.findRequiredViewAsType(source, R.id.dialog_confirm_content, "field 'mDialogConfirmContent'", TextView.class);
    target.mDividerDialogContent = Utils.findRequiredView(source, R.id.divider_dialog_content, "field 'mDividerDialogContent'");
    view = Utils.findRequiredView(source, R.id.btn_dialog_confirm, "field 'mBtnDialogConfirm' and method 'onViewClicked'");
    target.mBtnDialogConfirm = Utils.castView(view, R.id.btn_dialog_confirm, "field 'mBtnDialogConfirm'", Button.class);
    // Kept so unbind can remove the listener from this exact view.
    viewBtnDialogConfirm = view;
    // The debouncing listener filters repeated taps that arrive in quick succession, so a fast
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mDividerBtn = Utils.findRequiredView(source, R.id.divider_btn, "field 'mDividerBtn'");
    view = Utils.findRequiredView(source, R.id.btn_dialog_cancel, "field 'mBtnDialogCancel' and method 'onViewClicked'");
    target.mBtnDialogCancel = Utils.castView(view, R.id.btn_dialog_cancel, "field 'mBtnDialogCancel'", Button.class);
    viewBtnDialogCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmDialog target = this.target;
    // Clearing target first makes a second unbind fail here, before it touches views that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDialogConfirmTitle = null;
    target.mDialogConfirmContent = null;
    target.mDividerDialogContent = null;
    target.mBtnDialogConfirm = null;
    target.mDividerBtn = null;
    target.mBtnDialogCancel = null;

    viewBtnDialogConfirm.setOnClickListener(null);
    viewBtnDialogConfirm = null;
    viewBtnDialogCancel.setOnClickListener(null);
    viewBtnDialogCancel = null;
  }
}
