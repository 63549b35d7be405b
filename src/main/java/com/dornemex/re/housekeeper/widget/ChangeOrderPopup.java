/*
 * Shows a slide-up menu with three repair choices (device, room, public) and a cancel option,
 * using the razerdp BasePopupWindow. The base class builds the view from popup_change_order via
 * onCreateContentView. The constructor routes all four views' clicks to onClick and enables
 * background blur. Each repair choice notifies the optional OnSelectMenuClickListener and closes
 * without animation. Cancel closes with the slide-down animation.
 */
package com.dornemex.re.housekeeper.widget;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.utils.ViewUtil;

import razerdp.basepopup.BasePopupWindow;

/**
 * 追加或新建工单类型选择
 */
public class ChangeOrderPopup extends BasePopupWindow implements View.OnClickListener {
    /**
     * Java runs these field initializers only after super(context) returns. The findViewById
     * lookups therefore happen after the base constructor has finished.
     */
    private View tvRepairDevice = findViewById(R.id.tvRepairDevice);
    private View tvRepairRoom = findViewById(R.id.tvRepairRoom);
    private View tvRepairPublic = findViewById(R.id.tvRepairPublic);
    private View cancel = findViewById(R.id.cancel);
    private OnSelectMenuClickListener listener;

    public ChangeOrderPopup(Activity context) {
        super(context);
        ViewUtil.setViewsClickListener(this, tvRepairDevice, tvRepairRoom, tvRepairPublic, cancel);
        setBlurBackgroundEnable(true);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Slides in vertically from offset 1 to 0 over 500 ms. The dismiss animation below
        // reverses it.
        return getTranslateVerticalAnimation(1, 0, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1, 500);
    }

    @Override
    public View onCreateContentView() {

        return createPopupById(R.layout.popup_change_order);
    }

    public OnSelectMenuClickListener getOnSelectMenuClickListener() {
        return listener;
    }

    /**
     * Returns this so the setter can be chained onto construction or show calls.
     */
    public ChangeOrderPopup setOnSelectMenuClickListener(OnSelectMenuClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A missing listener is tolerated: the menu still closes. Repair choices close immediately
        // via dismissWithOutAnimate. Only cancel plays the dismiss animation.
        if (id == R.id.tvRepairDevice) {
            if (listener != null) {
                listener.onSelectRepairDevice();
            }
            dismissWithOutAnimate();
        } else if (id == R.id.tvRepairRoom) {
            if (listener != null) {
                listener.onSelectRepairRoom();
            }
            dismissWithOutAnimate();
        } else if (id == R.id.tvRepairPublic) {
            if (listener != null) {
                listener.onSelectRepairPublic();
            }
            dismissWithOutAnimate();
        } else if (id == R.id.cancel) {
            dismiss();
        }
    }


    public interface OnSelectMenuClickListener {

        void onSelectRepairRoom();
        void onSelectRepairDevice();
        void onSelectRepairPublic();
    }
}
