/*
 * Binds the fragment's six view fields to views in the inflated layout and later clears them. The
 * constructor looks up each id with findRequiredViewAsType, which throws if a view is missing or
 * of the wrong type. unbind nulls those fields and drops the fragment reference, so calling it a
 * second time throws IllegalStateException.
 */
package com.dornemex.re.housekeeper.ui.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class InspectionFragment_ViewBinding implements Unbinder {
    private InspectionFragment target;

    /**
     * Keeps the fragment so that unbind clears the fields of the same instance it filled.
     */
    @UiThread
    public InspectionFragment_ViewBinding(InspectionFragment target, View source) {
        this.target = target;

        target.mTvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'mTvCurrentTime'", TextView.class);
        target.mCbNormal = Utils.findRequiredViewAsType(source, R.id.cb_normal, "field 'mCbNormal'", CheckBox.class);
        target.mTvNormalCount = Utils.findRequiredViewAsType(source, R.id.tv_normal_count, "field 'mTvNormalCount'", TextView.class);
        target.mCbAbnormal = Utils.findRequiredViewAsType(source, R.id.cb_abnormal, "field 'mCbAbnormal'", CheckBox.class);
        target.mTvAbnormalCount = Utils.findRequiredViewAsType(source, R.id.tv_abnormal_count, "field 'mTvAbnormalCount'", TextView.class);
        target.mLvInspection = Utils.findRequiredViewAsType(source, R.id.lv_inspection, "field 'mLvInspection'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null target means unbind already ran. Clearing this.target before the fields marks the
        // bindings as released, so a repeated call fails instead of silently doing nothing.
        InspectionFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvCurrentTime = null;
        target.mCbNormal = null;
        target.mTvNormalCount = null;
        target.mCbAbnormal = null;
        target.mTvAbnormalCount = null;
        target.mLvInspection = null;
    }
}
