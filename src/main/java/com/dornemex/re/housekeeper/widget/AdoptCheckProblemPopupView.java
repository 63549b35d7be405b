/*
 * Shows a confirmation popup for adopting a check problem, with confirm and cancel buttons. The
 * constructor captures the batch, building, room and type identifiers. It inflates
 * popup_adopt_check_problem and wires the buttons through initWindow and init. Confirm forwards
 * those identifiers to CheckRoomActivityV2.dealAdoptCheckProblem when the host is that activity.
 * Both buttons then close the window. Showing passes alpha 0.5 to ScreenUtil.backgroundAlpha, and
 * dismissing passes 1.0. The tab flag selects whether the host or its parent activity gets that
 * call.
 */
package com.dornemex.re.housekeeper.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ui.CheckRoomActivityV2;
import com.dornemex.re.housekeeper.utils.ScreenUtil;

public class AdoptCheckProblemPopupView extends PopupWindow {

    //是否是tab下的activity
    private boolean mInTabActivity = false;

    private Activity mActivity;
    private View mConvertView;

    /**
     * The four identifiers are not stored as fields. They are captured by the confirm listener and
     * used only when it is tapped.
     */
    public AdoptCheckProblemPopupView(Activity activity, boolean inTabActivity, final String checkBatchId, final String buildingId, final String roomId, final String type) {
        super(activity);
        this.mActivity = activity;
        this.mInTabActivity = inTabActivity;
        initWindow(checkBatchId,buildingId,roomId,type);
    }

    private void initWindow(final String checkBatchId, final String buildingId, final String roomId, final String type) {
        mConvertView = getLayout();

        setContentView(mConvertView);
        // A background drawable lets the outside-touchable and focusable settings close the window
        // on an outside tap or the back key.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        init(checkBatchId,buildingId,roomId,type);
    }

    /**
     * With inTabActivity true, the alpha goes to mActivity.getParent(), the enclosing activity,
     * instead of the host itself.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        ScreenUtil screenUtil = new ScreenUtil();
        if (mInTabActivity) {
            screenUtil.backgroundAlpha(mActivity.getParent(), 0.5f);
        } else {
            screenUtil.backgroundAlpha(mActivity, 0.5f);
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Restores alpha 1.0 on the same target chosen in showAtLocation before closing. Both buttons
     * rely on this.
     */
    @Override
    public void dismiss() {
        ScreenUtil screenUtil = new ScreenUtil();
        if (mInTabActivity) {
            screenUtil.backgroundAlpha(mActivity.getParent(), 1f);
        } else {
            screenUtil.backgroundAlpha(mActivity, 1f);
        }
        super.dismiss();
    }


    private View getLayout() {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        return inflater.inflate(R.layout.popup_adopt_check_problem, null);
    }

    private void init(final String checkBatchID, final String buildingId, final String roomId, final String type) {

        View btnCancel = mConvertView.findViewById(R.id.btn_cancel);
        View btnConfirm = mConvertView.findViewById(R.id.btn_confirm);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The instanceof check means a host of any other type only closes the popup. In that case
        // no problem handling happens.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AdoptCheckProblemPopupView.this.mActivity instanceof  CheckRoomActivityV2){
                    ((CheckRoomActivityV2)AdoptCheckProblemPopupView.this.mActivity).dealAdoptCheckProblem(checkBatchID, buildingId, roomId, type);
                }
                dismiss();
            }
        });
    }
}
