/*
 * Confirmation popup for passing a check problem. Cancel only closes it; confirm hands the room
 * and the problem to the host CheckProblemDetailActivity and then closes it. The constructor
 * stores the activity, the entity and the tab flag before the window is configured and the buttons
 * are wired, because the click handlers read them. While the popup is open the host window is
 * dimmed to half opacity, and dismiss restores it. When the activity runs inside a tab host, the
 * parent activity's window is dimmed instead.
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
 * 功能描述：处理检查问题，通过时验证
 */
public class PassCheckProblemPopupView extends PopupWindow{
    private Activity mActivity = null;
    /**
     * When true, dimming targets mActivity.getParent() rather than mActivity.
     */
    private boolean mInTabActivity = false;
    private View mConvertView = null;
    private CheckProblemDetailEntity problemEntity;

    public PassCheckProblemPopupView(Activity activity,
                                     boolean InTabActivity,
                                     String roomId,
                                     String roomName,
                                     CheckProblemDetailEntity problemEntity) {
        super(activity);
        mActivity = activity;
        this.problemEntity = problemEntity;
        mInTabActivity = InTabActivity;

        initWindow(roomId, roomName, problemEntity);
    }

    private void initWindow(String roomId,
                            String roomName,
                            CheckProblemDetailEntity problemEntity){
        mConvertView = getLayout();

        this.setContentView(mConvertView);
        // A non-null background, together with setOutsideTouchable, lets a tap outside the popup
        // dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());

        this.setOutsideTouchable(true);
        this.setFocusable(true);

        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        this.setInputMethodMode(INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        init(roomId, roomName, problemEntity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        final ScreenUtil screenutil = new ScreenUtil();
        if(mInTabActivity) {
            // Dims the parent activity's window, the one hosting the tabs, rather than the
            // embedded activity's own window.
            screenutil.backgroundAlpha(mActivity.getParent(),0.50f);
        }else {
            screenutil.backgroundAlpha(mActivity,0.50f);
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Both buttons and an outside tap all end here, so the alpha goes back to full each time the
     * popup closes.
     */
    @Override
    public void dismiss(){
        final ScreenUtil screenutil = new ScreenUtil();

        if(mInTabActivity) {
            screenutil.backgroundAlpha(mActivity.getParent(),1.00f);
        }else {
            screenutil.backgroundAlpha(mActivity,1.00f);
        }
        super.dismiss();
    }

    private View getLayout(){
        return mActivity.getLayoutInflater().inflate(R.layout.popup_pass_check_problem, null);
    }


    private void init(final String roomId,
                      final String roomName,
                      final CheckProblemDetailEntity problemEntity){
        View btnCancel = mConvertView.findViewById(R.id.btn_cancel);
        View btnConfirm = mConvertView.findViewById(R.id.btn_confirm);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        //确认操作
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With any other host activity the confirm button only closes the popup.
                if(mActivity instanceof CheckProblemDetailActivity){
                    ((CheckProblemDetailActivity) mActivity).dealPassCheckProblem(roomId, roomName, problemEntity);
                }

                // Dismisses whether or not the host handled the confirm.
                dismiss();
            }
        });
    }
}
