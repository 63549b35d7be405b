/*
 * Bottom sheet dialog with a fixed frame holding a title and a close button, into which caller
 * content is placed. The constructor inflates the frame and finds its views. After that, the
 * setContentView and addContentView overrides route caller views into mContentLayout instead of
 * replacing the frame. onCreate then sets the background dim.
 */
package com.aldemex.weexframe.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.bellelia.utils.DensityUtil;
import com.aldemex.weexframe.R;

public class BottomDialog extends BottomSheetDialog {

    private ImageButton mCloseBtn;
    private TextView mTitleView;
    private FrameLayout mContentLayout;

    public BottomDialog(@NonNull Context context) {
        super(context);
        init();
    }

    private static Drawable createRoundDrawable(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        int radius = DensityUtil.dip2px(context, 8);
        // The array holds x and y radii for top-left, top-right, bottom-right and bottom-left in
        // that order, so only the two top corners get 8dp rounding.
        drawable.setCornerRadii(new float[]{radius,radius,radius,radius,0,0,0,0});
        drawable.setColor(Color.WHITE);
        return drawable;
    }

    private void init() {

        // This must call super because the overridden setContentView writes into mContentLayout,
        // which is still null at this point.
        super.setContentView(R.layout.dialog_bottom_layout);

        ViewGroup bottomDialog = findViewById(R.id.bottom_dialog_layout);
        mCloseBtn = findViewById(R.id.close_btn);
        mTitleView = findViewById(R.id.title);

        mContentLayout = findViewById(R.id.bottom_content_layout);

        ViewCompat.setBackground(bottomDialog, createRoundDrawable(getContext()));
        // Clearing the parent's background leaves only the rounded white shape visible at the
        // corners.
        ViewCompat.setBackground((ViewGroup) bottomDialog.getParent(), null);

        mCloseBtn.setOnClickListener(mOnClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Sets a half-strength dim behind the sheet through the window attributes, after the
            // base onCreate has run.
            lp.dimAmount = 0.5f;
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Both the window title and the visible title view receive the text.
        mTitleView.setText(title);
    }

    @Override
    public void setContentView(int layoutResID) {
        mContentLayout.removeAllViews();
        // Inflating against mContentLayout without attaching applies the layout's own layout
        // parameters before the view is added.
        View view = getLayoutInflater().inflate(layoutResID, mContentLayout, false);
        mContentLayout.addView(view);
    }

    @Override
    public void setContentView(View view) {
        mContentLayout.removeAllViews();
        mContentLayout.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mContentLayout.removeAllViews();
        mContentLayout.addView(view, params);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        // Unlike the setContentView variants, this appends to the existing content without
        // clearing it.
        mContentLayout.addView(view, params);
    }
}
