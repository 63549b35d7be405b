/*
 * Provides a Dialog that skips show and cancel while its Activity is finishing or destroyed, and a
 * Builder that assembles a titled message dialog with a confirm button and an optional cancel
 * button, or hosts a caller's own view instead. The Builder's setters only record values. create()
 * inflates the layout, sizes the window as a share of the screen width, wires the buttons, and
 * then fills in either the default title and message or the custom view. Both buttons run their
 * listener first and then cancel the dialog, so cancel's guard also applies to button clicks.
 */
package com.bellelia.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.bellelia.utils.DensityUtil;
import com.aldemex.base.lib.R;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    protected CustomDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Unwraps the dialog's context one level to reach the context it was built with. If that is an
     * Activity that is finishing or destroyed, the call does nothing, so no window is attached to
     * an Activity that is going away. Any other context shows normally. The cast requires
     * getContext() to be a ContextWrapper.
     */
    @Override
    public void show() {
        Context context = ((ContextWrapper) getContext()).getBaseContext();
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                super.show();
            }
        } else
            super.show();
    }

    /**
     * Returns early when the dialog is not showing, so repeated cancels from both buttons are
     * harmless. It then applies the same Activity check as show(), which means a dialog left open
     * on a finishing Activity is not cancelled here.
     */
    @Override
    public void cancel() {
        if (!isShowing()) return;
        Context context = ((ContextWrapper) getContext()).getBaseContext();
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                super.cancel();
            }
        } else
            super.cancel();
    }

    public static class Builder {
        private Context                          context;
        private String                           titleStr;
        private String                           conStr;
        private String                           positiveStr;
        private String                           negativeStr;
        private View                             contentView;
        private View.OnClickListener             positiveClickListener;
        private View.OnClickListener             negativeClickListener;
        private Drawable                         icon;
        private TextView                         tvTitle;
        private TextView                         tv_Sure;
        private TextView                         tv_Cancel;
        private TextView                         tvConMsg;
        private boolean                          isNegativeShow;
        /**
         * Passed straight to setCancelable in create(). It is a boxed Boolean, so setting it to
         * null makes create() throw when the value is unboxed. The default false keeps back-press
         * and outside touches from closing the dialog.
         */
        private Boolean                          dialogCancelable = false;
        private int                              windowGravity = Gravity.CENTER;
        /**
         * A fraction of the screen width in pixels that becomes the window width in create().
         */
        private float                            widthPercentage = 0.8f;
        private int                              dialogDefaultBgId = R.drawable.bg_custom_dialog_default;
        private int                              conViewGravity = -1;
        @ColorInt
        private int                              negativeColor = 0xFF616672;
        @ColorInt
        private int                              positiveColor ;
        private View llBottom;
        private View vHLine;
        private LinearLayout llConView;
        private View v_Line;

        /**
         * The context is kept for resource lookups and inflation in create(), and it also becomes
         * the dialog's context.
         */
        public Builder(Context context) {
            this.context = context;
            setPositiveColor(context.getResources().getColor(R.color.app_blue_button_bg_normal));
        }

        public Builder setDialogCancelable(Boolean dialogCancelable) {
            this.dialogCancelable = dialogCancelable;
            return this;
        }

        public Builder setWindowGravity(int windowGravity) {
            this.windowGravity = windowGravity;
            return this;
        }

        public Builder setWidthPercentage(float widthPercentage) {
            this.widthPercentage = widthPercentage;
            return this;
        }

        public Builder setDialogBgId(int dialogDefaultBgId) {
            this.dialogDefaultBgId = dialogDefaultBgId;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setConViewGravity(int conViewGravity) {
            this.conViewGravity = conViewGravity;
            return this;
        }

        public Builder setTitle(@StringRes int stringTitle) {
            this.titleStr = context.getResources().getString(stringTitle);
            return this;
        }

        public Builder setTitle(String stringTitle) {
            this.titleStr = stringTitle;
            return this;
        }

        public Builder setConMsg(@StringRes int stringTitle) {
            this.conStr = context.getResources().getString(stringTitle);
            return this;
        }

        public Builder setConMsg(String stringTitle) {
            this.conStr = stringTitle;
            return this;
        }

        public Builder isNegativeShow(boolean isNegativeShow) {
            this.isNegativeShow = isNegativeShow;
            return this;
        }

        public Builder setPositive(@StringRes int res) {
            this.positiveStr = context.getResources().getString(res);
            return this;
        }

        public Builder setPositive(String res) {
            this.positiveStr = res;
            return this;
        }

        public Builder setNegative(@StringRes int res) {
            this.negativeStr = context.getResources().getString(res);
            return this;
        }

        public Builder setNegative(String res) {
            this.negativeStr = res;
            return this;
        }

        /**
         * Leaves the current color unchanged when the string is empty or null. A string that
         * Color.parseColor rejects is logged and also leaves the color unchanged, so an invalid
         * value never aborts the builder chain.
         */
        public Builder setPositiveColor(String color) {
            if (!TextUtils.isEmpty(color)) {
                try {
                    positiveColor = Color.parseColor(color);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return this;
        }

        public Builder setPositiveColor(@ColorInt int color) {
            positiveColor = color;
            return this;
        }

        public Builder setNegativeColor(String color) {
            if (!TextUtils.isEmpty(color)) {
                try {
                    negativeColor = Color.parseColor(color);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return this;
        }

        public Builder setNegativeColor(@ColorInt int color) {
            negativeColor = color;
            return this;
        }

        public Builder setPositiveClickListener(View.OnClickListener listener) {
            this.positiveClickListener = listener;
            return this;
        }

        public Builder setNegativeClickListener(View.OnClickListener listener) {
            this.negativeClickListener = listener;
            return this;
        }

        public Builder setIcon(int iconId) {
            Resources rs = this.context.getResources();
            icon = rs.getDrawable(iconId);
            return this;
        }

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        /**
         * Looks up the inflated layout's views and stores them in the Builder's fields. It must
         * run before any button or content setup in create(), which reads these fields. Each
         * create() call replaces them with the views of the new dialog.
         */
        private void initDialogView(View content) {
            tvTitle = content.findViewById(R.id.title_tv);
            llConView = content.findViewById(R.id.content_layout);
            tvConMsg = content.findViewById(R.id.content_tv);
            vHLine = content.findViewById(R.id.v_h_line);
            llBottom = content.findViewById(R.id.ll_bottom);
            tv_Sure = content.findViewById(R.id.tv_send);
            v_Line = content.findViewById(R.id.un_certified_settled_line);
            tv_Cancel = content.findViewById(R.id.tv_cancel);
        }

        /**
         * Each call builds a new dialog from the values recorded so far. Setters called afterwards
         * do not affect dialogs already created.
         */
        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            CustomDialog customDialog = new CustomDialog(context, R.style.choice_dialog);
            View content = inflater.inflate(R.layout.common_dialog_have_title_content, null);
            // The background drawable goes on the inflated root view, so setDialogBgId must be
            // called before create() to have any effect.
            content.setBackgroundDrawable(context.getResources().getDrawable(dialogDefaultBgId));
            customDialog.addContentView(content,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            
            initDialogView(content);
            customDialog.setCancelable(dialogCancelable);
            Window window = customDialog.getWindow();
            window.setGravity(windowGravity);
            WindowManager.LayoutParams lp = window.getAttributes();
            // For example, a 1080 px wide screen with the default 0.8 gives a window 864 px wide.
            // If getScreenWidth returns 0, the width becomes 0.
            lp.width = (int) (getScreenWidth(context) * widthPercentage);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            tv_Cancel.setTextColor(negativeColor);
            // The cancel button is hidden by default, because isNegativeShow starts false. When it
            // is hidden, its divider is also hidden and its listener is cleared.
            if (isNegativeShow) {
                tv_Cancel.setVisibility(View.VISIBLE);
                v_Line.setVisibility(View.VISIBLE);
                // An empty or null negative label falls back to the shared cancel string resource.
                tv_Cancel.setText(TextUtils.isEmpty(negativeStr)? context.getString(R.string.cancel) : negativeStr);
                // The caller's listener runs while the dialog is still showing, and the dialog is
                // cancelled afterwards whether or not a listener was set.
                tv_Cancel.setOnClickListener(v -> {
                    if (negativeClickListener != null)
                        negativeClickListener.onClick(v);
                    customDialog.cancel();
                });
            } else {
                tv_Cancel.setVisibility(View.GONE);
                v_Line.setVisibility(View.GONE);
                tv_Cancel.setOnClickListener(null);
            }

            tv_Sure.setTextColor(positiveColor);
            // With both buttons visible, the confirm button sits on the right and only rounds its
            // bottom-right corner. When it is alone, it rounds both bottom corners.
            int sureBgId = isNegativeShow? R.drawable.item_bg_default_for_right_bottom_corners : R.drawable.item_bg_default_for_bottom_corners;
            tv_Sure.setBackgroundResource(sureBgId);
            tv_Sure.setText(TextUtils.isEmpty(positiveStr)? context.getString(R.string.yc_confirm) : positiveStr);
            tv_Sure.setOnClickListener(v -> {
                if (positiveClickListener != null)
                    positiveClickListener.onClick(v);
                customDialog.cancel();
            });

            // A custom view takes priority: title and message set through the setters are ignored
            // whenever contentView is non-null.
            if (contentView != null) {
                showCustomView();
            }else {
                showDefaultView();
            }

            return customDialog;
        }

        /**
         * Hides the title, the horizontal line and the whole bottom button row, so a dialog built
         * with a custom view shows neither button. The custom view must offer its own way to close
         * the dialog, unless the Builder was made cancelable.
         */
        private void showCustomView() {
            llConView.setGravity(conViewGravity);
            tvTitle.setVisibility(View.GONE);
            // Clears whatever content_layout already holds before the custom view is added.
            llConView.removeAllViews();
            // A View can have only one parent, and addView throws if it already has one. Detaching
            // it first lets the same view be reused across create() calls.
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            llConView.addView(contentView);
            vHLine.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
        }

        /**
         * Title and message are each shown only when non-empty, so an empty title leaves just the
         * message, and both empty leave only the buttons.
         */
        private void showDefaultView() {
            if (TextUtils.isEmpty(titleStr)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(titleStr);
            }

            if (TextUtils.isEmpty(conStr)) {
                tvConMsg.setVisibility(View.GONE);
            } else {
                tvConMsg.setVisibility(View.VISIBLE);
                tvConMsg.setText(conStr);
            }

            // For a title with no message, the title gets new LayoutParams with a 24 dp top margin
            // and a 12 dp bottom margin, both passed through DensityUtil.dip2px. These params
            // replace any margins from the layout.
            if (TextUtils.isEmpty(conStr) && !TextUtils.isEmpty(titleStr)) {
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                llp.topMargin = DensityUtil.dip2px(context, 24);
                llp.bottomMargin = DensityUtil.dip2px(context, 12);
                tvTitle.setLayoutParams(llp);
            }
        }

        /**
         * Reads the default display's width in pixels from the WindowManager obtained through the
         * given context.
         */
        private int getScreenWidth(@NonNull Context context) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                return displayMetrics.widthPixels;
            }
            // When no WindowManager is available, 0 is returned, and create() then sets a 0 px
            // window width.
            return 0;
        }
    }
}
