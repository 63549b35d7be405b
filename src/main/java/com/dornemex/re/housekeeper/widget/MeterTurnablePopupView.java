/*
 * Confirmation popup over a meter reading list. It is shown at full width, dims the host window
 * while open and restores it on close. Both buttons act on the adapter's current row: one closes
 * the popup and refreshes the list, the other records the typed reading on the row and submits it
 * through the adapter. Inside a tab container the dimming targets the parent activity instead of
 * the given one.
 */
package com.dornemex.re.housekeeper.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.RoomEntity;
import com.dornemex.re.housekeeper.ui.adapter.MeterRegisterRoomLstAdapterV3;
import com.dornemex.re.housekeeper.utils.ScreenUtil;

/**
 * 表抄转盘Popup:
 */
public class MeterTurnablePopupView extends PopupWindow {

    private Activity mActivity;
    private View mConvertView;
    /**
     * When true, dimming and restoring are applied to mActivity.getParent() instead of mActivity.
     */
    private boolean mInTabActivity = false;

    public MeterTurnablePopupView(Activity context, boolean inTabActivity, MeterRegisterRoomLstAdapterV3 adapter) {
        super(context);
        this.mActivity = context;
        this.mInTabActivity = inTabActivity;
        this.initWindow(adapter);
    }

    private void initWindow(MeterRegisterRoomLstAdapterV3 adapter) {
        mConvertView = getLayout();
        setContentView(mConvertView);
        // A non-null background together with setOutsideTouchable lets a touch outside the popup
        // close it. Focusable plus the input-method settings let the keyboard open and resize the
        // window.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        init(adapter);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Dims to half opacity before showing. dismiss restores full opacity, and it must choose
        // its target activity the same way, or the wrong window stays dimmed.
        ScreenUtil screenUtil = new ScreenUtil();
        if (mInTabActivity) {
            screenUtil.backgroundAlpha(mActivity.getParent(), 0.5f);
        } else {
            screenUtil.backgroundAlpha(mActivity, 0.5f);
        }
        super.showAtLocation(parent, gravity, x, y);
    }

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
        return mActivity.getLayoutInflater().inflate(R.layout.popup_meter_turntable_v2, null);
    }

    /**
     * Both handlers call dismiss first, so the window is undimmed before any list work starts.
     */
    private void init(final MeterRegisterRoomLstAdapterV3 adapter) {
        mConvertView.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                adapter.notifyDataSetChanged();
            }
        });
        mConvertView.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                // getIndex is called twice, so the row read here matches the index passed to
                // submitData only if the index does not change in between. The row is marked with
                // isBack "1" and takes the adapter's current content as thisReading before
                // submitting.
                RoomEntity meterEntity = adapter.mEntities.get(adapter.getIndex());
                meterEntity.isBack = "1";
                meterEntity.thisReading = adapter.getContent();
                adapter.submitData(meterEntity, adapter.getIndex());
            }
        });
    }
}
