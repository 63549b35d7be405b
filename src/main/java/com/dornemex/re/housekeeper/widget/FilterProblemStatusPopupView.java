/*
 * Offers a full-width popup of radio buttons for choosing a problem-status filter code, with the
 * button matching the current code checked on creation. When the host is a CheckRoomActivityV2,
 * each button passes its code to updateFilterStatus and then closes the popup; the lyt_dismiss
 * area closes it without a choice. Opening through showAtLocation or the one-argument
 * showAsDropDown passes 0.5f to ScreenUtil.backgroundAlpha, and dismiss passes 1f, on the parent
 * activity when inTabActivity is true and on the host activity otherwise. The initial status flows
 * from the constructor through initWindow into init.
 */
package com.dornemex.re.housekeeper.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ui.CheckRoomActivityV2;
import com.dornemex.re.housekeeper.utils.ScreenUtil;

public class FilterProblemStatusPopupView extends PopupWindow {
    private Activity mActivity;
    private View mConvertView;
    /**
     * Picks the activity whose window receives the backgroundAlpha calls, read alike by both show
     * methods and by dismiss.
     */
    private boolean mInTabActivity = false;

    public FilterProblemStatusPopupView(Activity context, boolean inTabActivity, String status) {
        super(context);

        this.mActivity = context;
        this.mInTabActivity = inTabActivity;

        this.initWindow(status);
    }

    private void initWindow(String status) {
        mConvertView = this.getLayout();
        setContentView(mConvertView);

    // A non-null background drawable lets outside touches and back presses close the popup through
    // the overridden dismiss.
    setBackgroundDrawable(new BitmapDrawable());
    setOutsideTouchable(true);
    setFocusable(true);


    // FILL_PARENT is the older name for MATCH_PARENT and has the same value.
    setWidth(ViewGroup.LayoutParams.FILL_PARENT);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    setInputMethodMode(INPUT_METHOD_NEEDED);
    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        this.init(status);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {

        ScreenUtil util = new ScreenUtil();
        if(mInTabActivity){
            util.backgroundAlpha(mActivity.getParent(), 0.5f);
        }else {
            util.backgroundAlpha(mActivity, 0.5f);
        }

        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Only this one-argument showAsDropDown overload is overridden; the overloads that take
        // offsets do not route through it and so show without the 0.5f call.
        ScreenUtil util = new ScreenUtil();
        if(mInTabActivity){
            util.backgroundAlpha(mActivity.getParent(), 0.5f);
        }else {
            util.backgroundAlpha(mActivity, 0.5f);
        }

        super.showAsDropDown(anchor);
    }

    //隐藏窗口，恢复屏幕背景
    @Override
    public void dismiss() {
        ScreenUtil util = new ScreenUtil();
        if(mInTabActivity){
            util.backgroundAlpha(mActivity.getParent(), 1f);
        }else {
            util.backgroundAlpha(mActivity, 1f);
        }

        super.dismiss();
    }

    //获得主视图
    private View getLayout(){
        return mActivity.getLayoutInflater().inflate(R.layout.popup_filter_problem_status, null);
    }

    /**
     * status must be non-null because status.equals is called on it below; the click listeners are
     * attached before the preselection.
     */
    private void init(String status) {
        View viewDismiss = mConvertView.findViewById(R.id.lyt_dismiss);
        //点击窗口外部关闭窗口
        viewDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        RadioGroup radioGroup = (RadioGroup) mConvertView.findViewById(R.id.rg_problem_status);
        RadioButton rbAll = (RadioButton) mConvertView.findViewById(R.id.rb_problem_status_all);
        RadioButton rb0 = (RadioButton) mConvertView.findViewById(R.id.rb_problem_status0);
        RadioButton rb1 = (RadioButton) mConvertView.findViewById(R.id.rb_problem_status1);
        RadioButton rb2 = (RadioButton) mConvertView.findViewById(R.id.rb_problem_status2);
        RadioButton rb9 = (RadioButton) mConvertView.findViewById(R.id.rb_problem_status9);
        RadioButton rb_1 = (RadioButton) mConvertView.findViewById(R.id.rb_problem_status_1);

        // The six buttons map to the codes "", "0", "1", "2", "9" and "-1", with the empty string
        // belonging to the all button. A host of any other activity type gets no callback, and the
        // popup only closes.
        rbAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // updateFilterStatus runs before dismiss, so the host receives the code while the
                // popup is still showing.
                if(mActivity instanceof CheckRoomActivityV2){
                    ((CheckRoomActivityV2)mActivity).updateFilterStatus("");
                }
                dismiss();
            }
        });

        rb0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mActivity instanceof CheckRoomActivityV2){
                    ((CheckRoomActivityV2)mActivity).updateFilterStatus("0");
                }
                dismiss();
            }
        });

        rb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mActivity instanceof CheckRoomActivityV2){
                    ((CheckRoomActivityV2)mActivity).updateFilterStatus("1");
                }
                dismiss();
            }
        });

        rb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mActivity instanceof CheckRoomActivityV2){
                    ((CheckRoomActivityV2)mActivity).updateFilterStatus("2");
                }
                dismiss();
            }
        });

        rb9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mActivity instanceof CheckRoomActivityV2){
                    ((CheckRoomActivityV2)mActivity).updateFilterStatus("9");
                }
                dismiss();
            }
        });

        rb_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mActivity instanceof CheckRoomActivityV2){
                    ((CheckRoomActivityV2)mActivity).updateFilterStatus("-1");
                }
                dismiss();
            }
        });

        // setChecked does not fire the click listeners set above, so preselecting never calls
        // updateFilterStatus; status "9", for example, only checks rb9. A code not in this chain
        // leaves every button unchecked.
        if(status.equals("")){
            rbAll.setChecked(true);
        }else if(status.equals("0")) {
            rb0.setChecked(true);
        }else if(status.equals("1")){
            rb1.setChecked(true);
        }else if(status.equals("2")){
            rb2.setChecked(true);
        }else if(status.equals("9")){
            rb9.setChecked(true);
        }else if(status.equals("-1")){
            rb_1.setChecked(true);
        }
    }
}
