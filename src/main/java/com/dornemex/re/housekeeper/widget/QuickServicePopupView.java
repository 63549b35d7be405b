/*
 * Shows a full-width popup with cancel and confirm buttons, dimming the host window to half alpha
 * while open and restoring it on dismiss. The room and problem passed in are captured by the
 * confirm handler. That handler passes them to the host activity when the host is a
 * CheckProblemDetailActivity.
 */
package com.dornemex.re.housekeeper.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.CheckProblemDetailEntity;
import com.dornemex.re.housekeeper.ui.CheckProblemDetailActivity;
import com.dornemex.re.housekeeper.utils.ScreenUtil;

/**
 * 功能描述：处理检查问题，完成整改时确认
 */
public class QuickServicePopupView extends PopupWindow {
    private Activity mActivity = null;
    /**
     * When true, dimming goes to the given activity's parent window instead of its own.
     */
    private boolean mInTabActivity = false;
    private View mConvertView = null;

    public QuickServicePopupView(Activity activity,
                                 boolean InTabActivity,
                                 String roomId,
                                 String roomName,
                                 CheckProblemDetailEntity problemEntity) {
        super(activity);
        mActivity = activity;
        mInTabActivity = InTabActivity;

        initWindow(roomId, roomName, problemEntity);
    }

    private void initWindow(String roomId, String roomName, CheckProblemDetailEntity problemEntity) {
        mConvertView = mActivity.getLayoutInflater().inflate(R.layout.hk_screens_popup_quick_service_check_problem, null);

        this.setContentView(mConvertView);
        // A non-null background lets outside touches and the back key close the popup on older
        // Android releases.
        this.setBackgroundDrawable(new BitmapDrawable());

        this.setOutsideTouchable(true);
        // Focusable so the popup receives key events such as back.
        this.setFocusable(true);

        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        init(roomId, roomName, problemEntity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        final ScreenUtil screenutil = new ScreenUtil();
        if (mInTabActivity) {
            // If the activity has no parent, backgroundAlpha returns without dimming anything.
            screenutil.backgroundAlpha(mActivity.getParent(), 0.50f);
        } else {
            screenutil.backgroundAlpha(mActivity, 0.50f);
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        final ScreenUtil screenutil = new ScreenUtil();
        if (mInTabActivity) {
            screenutil.backgroundAlpha(mActivity.getParent(), 1.00f);
        } else {
            screenutil.backgroundAlpha(mActivity, 1.00f);
        }
        super.dismiss();
    }

    private void init(final String roomId, final String roomName, final CheckProblemDetailEntity problemEntity) {
        mConvertView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        //确认完成整改
        mConvertView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm action runs only for that host type; for any other activity the
                // button just closes the popup.
                if (mActivity instanceof CheckProblemDetailActivity) {
                    ((CheckProblemDetailActivity) mActivity).dealQuickServiceCheckProblem(roomId, roomName, problemEntity);
                }
                dismiss();
            }
        });
    }
}
