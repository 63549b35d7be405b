/*
 * A confirmation dialog set up only through its Builder. The Builder copies every option into the
 * dialog and then calls init, which inflates the layout, binds the views and applies the title,
 * content, button text and cancel-button rule. Tapping confirm calls the confirm listener and
 * dismisses, and tapping cancel only dismisses. With a countdown enabled, each onStart starts a
 * one-second timer that counts the confirm label down and confirms by itself at zero. onStop
 * disposes that timer.
 */
package com.dornemex.re.housekeeper.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornemex.re.housekeeper.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ConfirmDialog extends RxDialog {
    @BindView(R.id.dialog_confirm_title)
    TextView mDialogConfirmTitle;
    @BindView(R.id.dialog_confirm_content)
    TextView mDialogConfirmContent;
    @BindView(R.id.divider_dialog_content)
    View mDividerDialogContent;
    @BindView(R.id.btn_dialog_confirm)
    Button mBtnDialogConfirm;
    @BindView(R.id.divider_btn)
    View mDividerBtn;
    @BindView(R.id.btn_dialog_cancel)
    Button mBtnDialogCancel;
    private String title;
    private String content;
    private OnConfirmListener mConfirmListener;
    private boolean isCancelable;
    private boolean isShowTitle;
    private boolean isHasCountDown;
    private String confirmBtnText;
    /**
     * Held so onStop can stop the countdown when the dialog leaves the screen.
     */
    private Disposable countDownDisposable;

    ConfirmDialog(Context context) {
        super(context);
    }

    /**
     * Fallback countdown length in seconds; Builder.build always overwrites confirmInterval,
     * and an unset Builder value also gives 3.
     */
    private final int DEF_INTERVAL = 3;
    private int confirmInterval = DEF_INTERVAL;

    /**
     * Runs once, from Builder.build, after all fields are set. Changing a field afterwards does
     * not change the dialog already built.
     */
    private void init() {
        setContentView(R.layout.k_dialog_confirm);
        ButterKnife.bind(this);
        // A shown title with empty or null text falls back to the common dialog title string.
        if (isShowTitle) {
            if (TextUtils.isEmpty(title)) {
                mDialogConfirmTitle.setText(R.string.common_dialog_title);
            } else {
                mDialogConfirmTitle.setText(title);
            }
            mDialogConfirmTitle.setVisibility(View.VISIBLE);
        } else {
            mDialogConfirmTitle.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(content)) {
            mDialogConfirmContent.setVisibility(View.GONE);
        } else {
            mDialogConfirmContent.setText(content);
        }
        if (!TextUtils.isEmpty(confirmBtnText)) {
            mBtnDialogConfirm.setText(confirmBtnText);
        } else {
            mDialogConfirmContent.setVisibility(View.VISIBLE);
            mDialogConfirmContent.setText(content);
        }
        // A countdown or the cancelable flag each hide the cancel button and its divider and block
        // closing by an outside tap, which leaves confirm as the only button.
        if (isHasCountDown || isCancelable) {
            // 强制确认
            mDividerBtn.setVisibility(View.GONE);
            mBtnDialogCancel.setVisibility(View.GONE);
            setCanceledOnTouchOutside(false);
        }
    }

    @OnClick({R.id.btn_dialog_confirm, R.id.btn_dialog_cancel})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.btn_dialog_confirm) {
            if (mConfirmListener != null) mConfirmListener.onConfirm();
            dismiss();
        } else if (i == R.id.btn_dialog_cancel) {
            dismiss();
        }
    }

    /**
     * Ticks start at once and then come each second. takeWhile lets ticks 0 through
     * confirmInterval pass, so an interval of 3 gives four ticks that show 3, 2, 1 and 0 seconds
     * left. The ticks come from a background timer, so observeOn moves the label updates onto the
     * main thread.
     */
    private void intervalButton() {
        Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .takeWhile(aLong -> aLong <= confirmInterval)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(aLong -> {
                    long time = confirmInterval - aLong;
                    mBtnDialogConfirm.setText(String.format(Locale.getDefault(), "%s(%dS)", confirmBtnText, time));
                    // At zero the plain label comes back and the dialog confirms itself. It runs
                    // the listener and dismisses only when a listener is set.
                    if (time == 0) {
                        mBtnDialogConfirm.setText(confirmBtnText);
                        if (mConfirmListener != null) {
                            mConfirmListener.onConfirm();
                            dismiss();
                        }
                    }
                    // The emitted value is never used; flatMap only runs the work for each tick.
                    return Observable.just(true);
                })
                .doOnSubscribe(disposable -> this.countDownDisposable = disposable)
                .subscribe();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The timer restarts on every start, so a dialog shown again counts down from the full
        // interval.
        if (isHasCountDown) {
            intervalButton();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disposing stops the timer, so it no longer edits the button or confirms after the dialog
        // is hidden.
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * Collects options through plain setters that return the builder for chaining. Each build call
     * makes a fresh dialog from the current values.
     */
    public static class Builder {
        private String title;
        private boolean isShowTitle = false;
        private String content;
        private OnConfirmListener mConfirmListener;
        private boolean isCancelable;
        private boolean isHasCountDown;
        private String confirmBtnText;
        /**
         * Defaults to 3 seconds, matching the dialog's own default.
         */
        private int confirmInterval = 3;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setIsShowTitle(boolean isShowTitle) {
            this.isShowTitle = isShowTitle;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setConfirmBtnText(String confirmBtnText) {
            this.confirmBtnText = confirmBtnText;
            return this;
        }

        public Builder setHasCountDown(boolean hasCountDown) {
            isHasCountDown = hasCountDown;
            return this;
        }

        public Builder setIsCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        public Builder setConfirmInterval(int confirmInterval) {
            this.confirmInterval = confirmInterval;
            return this;
        }

        public Builder setConfirmListener(OnConfirmListener confirmListener) {
            mConfirmListener = confirmListener;
            return this;
        }


        /**
         * Copies every option into a new dialog and only then calls init, because init reads these
         * fields to set up the views.
         */
        public ConfirmDialog build(Context context) {
            ConfirmDialog confirmDialog = new ConfirmDialog(context);
            confirmDialog.title = this.title;
            confirmDialog.isShowTitle = this.isShowTitle;
            confirmDialog.content = this.content;
            confirmDialog.mConfirmListener = this.mConfirmListener;
            confirmDialog.isCancelable = this.isCancelable;
            confirmDialog.isHasCountDown = this.isHasCountDown;
            confirmDialog.confirmBtnText = this.confirmBtnText;
            confirmDialog.confirmInterval = this.confirmInterval;
            confirmDialog.init();
            return confirmDialog;
        }
    }
}
