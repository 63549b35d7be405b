/*
 * Reusable prompt for patrol sign-in results: a title, an optional content line, a confirm button
 * and an optional cancel button. Each public show method calls render with its texts. render
 * replaces both button listeners and shows the dialog, so only the actions from the latest call
 * are live. The overridden show falls back to a plain "签到成功" prompt when nothing has been
 * rendered. In photo mode the confirm button passes the task to the TakePhotoListener.
 */
package com.dornemex.re.housekeeper.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.re.housekeeper.improve.patrol.calllback.TakePhotoListener;
import com.dornemex.re.housekeeper.model.PatrolTaskEntity;

/**
 * 巡更签到提示：签到成功（及下一个点）、需要拍照、拍照成功、未按顺序签到、上一点未拍照
 */
public class PatrolSignInDialog extends RxDialog {

    /**
     * Null when built with the one-argument constructor; then the photo button only closes the
     * dialog.
     */
    private final TakePhotoListener mTakePhotoListener;
    private TextView mTitleTv;
    private TextView mContentTv;
    private Button mConfirmBtn;
    private Button mCancelBtn;

    public PatrolSignInDialog(Context context) {
        this(context, null);
    }

    public PatrolSignInDialog(Context context, TakePhotoListener takePhotoListener) {
        super(context);
        mTakePhotoListener = takePhotoListener;
        int padding = (int) (context.getResources().getDisplayMetrics().density * 16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);
        // The root is at least 80% of the screen width, with 16dp padding on every side.
        root.setMinimumWidth((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f));

        mTitleTv = new TextView(context);
        mTitleTv.setGravity(Gravity.CENTER);
        mTitleTv.setTextSize(18);
        mTitleTv.setTextColor(Color.BLACK);
        root.addView(mTitleTv);

        mContentTv = new TextView(context);
        mContentTv.setGravity(Gravity.CENTER);
        mContentTv.setPadding(0, padding, 0, padding);
        root.addView(mContentTv);

        LinearLayout buttons = new LinearLayout(context);
        mCancelBtn = new Button(context);
        mCancelBtn.setText("取消");
        buttons.addView(mCancelBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        mConfirmBtn = new Button(context);
        mConfirmBtn.setText("确定");
        buttons.addView(mConfirmBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    /**
     * Overwrites every text and both listeners on the shared views, then shows the dialog.
     */
    private void render(String title, String content, String confirmText, final View.OnClickListener onConfirm,
                        boolean showCancel) {
        mTitleTv.setText(title);
        mContentTv.setText(content);
        // An empty content string hides the line entirely instead of leaving a blank gap.
        mContentTv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        mConfirmBtn.setText(confirmText);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before running onConfirm, so the callback can open another dialog or
                // screen. A null onConfirm only closes the dialog.
                dismiss();
                if (onConfirm != null) {
                    onConfirm.onClick(v);
                }
            }
        });
        mCancelBtn.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        show();
    }

    @Override
    public void show() {
        // An empty title means render has not set one, so the dialog shows a bare success title
        // with a single OK button that just closes it.
        if (TextUtils.isEmpty(mTitleTv.getText())) {
            mTitleTv.setText("签到成功");
            mContentTv.setVisibility(View.GONE);
            mCancelBtn.setVisibility(View.GONE);
            mConfirmBtn.setText("确定");
            mConfirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        super.show();
    }

    /**
     * 签到成功，该点要求拍照
     */
    public void showAddPhoto(final PatrolTaskEntity taskEntity) {
        // taskEntity is dereferenced to build the text, so it must not be null. The same entity is
        // handed to the photo listener.
        render("签到成功", taskEntity.pointName + "需要拍照", "拍照", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTakePhotoListener != null) {
                    mTakePhotoListener.onTakePhoto(taskEntity);
                }
            }
        }, true);
    }

    /**
     * 签到成功，提示下一个巡更点
     */
    public void showNextPoint(String pointName, String nextPointName) {
        // Informational only: no cancel button, and confirm just closes the dialog.
        render(pointName + "签到成功", nextPointText(nextPointName), "确定", null, false);
    }

    /**
     * 拍照上传成功，提示下一个巡更点
     */
    public void showAddPhotoSuc(String nextPointName) {
        render("拍照成功", nextPointText(nextPointName), "确定", null, false);
    }

    /**
     * 没有按顺序签到
     */
    public void showNotSignInOrder(String preTaskName) {
        render("签到失败", "请先签到" + preTaskName, "确定", null, false);
    }

    /**
     * 上一个点没有拍照
     */
    public void showNotTakePhoto(String preTaskName) {
        render("签到失败", "请先为" + preTaskName + "拍照", "确定", null, false);
    }

    private String nextPointText(String nextPointName) {
        // A null or empty next point name produces the "last patrol point" message instead.
        return TextUtils.isEmpty(nextPointName) ? "已是最后一个巡更点" : "下一个巡更点：" + nextPointName;
    }
}
