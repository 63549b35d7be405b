/*
 * Binds the views of InspectionDetailActivity's layout into its fields and clears them again.
 * Construction looks up each required view by id and stores it in the matching field, and unbind
 * nulls every field it set. The binding holds the activity as its target until unbind, and unbind
 * may run only once.
 */
package com.dornemex.re.housekeeper.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class InspectionDetailActivity_ViewBinding implements Unbinder {
    private InspectionDetailActivity target;

    @UiThread
    public InspectionDetailActivity_ViewBinding(InspectionDetailActivity target) {
        // Looks views up in the window's decor view, so the activity's content view must already
        // be set; any missing id makes findRequiredViewAsType throw instead of leaving a null
        // field.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InspectionDetailActivity_ViewBinding(InspectionDetailActivity target, View source) {
        this.target = target;

        // Each lookup checks both that the id exists and that the view has the stated class; the
        // quoted field name appears in the error message when it fails.
        target.mTvInspectionName = Utils.findRequiredViewAsType(source, R.id.tv_inspection_name, "field 'mTvInspectionName'", TextView.class);
        target.mTvInspectionWay = Utils.findRequiredViewAsType(source, R.id.tv_inspection_way, "field 'mTvInspectionWay'", TextView.class);
        target.mTvInspectionRequirement = Utils.findRequiredViewAsType(source, R.id.tv_inspection_requirement, "field 'mTvInspectionRequirement'", TextView.class);
        target.mTvInspectionTime = Utils.findRequiredViewAsType(source, R.id.tv_inspection_time, "field 'mTvInspectionTime'", TextView.class);
        target.mTvInspectionActualTime = Utils.findRequiredViewAsType(source, R.id.tv_inspection_actual_time, "field 'mTvInspectionActualTime'", TextView.class);
        target.mTvInspectionResult = Utils.findRequiredViewAsType(source, R.id.tv_inspection_result, "field 'mTvInspectionResult'", TextView.class);
        target.mTvInspectionBreakdown = Utils.findRequiredViewAsType(source, R.id.tv_inspection_breakdown, "field 'mTvInspectionBreakdown'", TextView.class);
        target.mTvInspectionRemark = Utils.findRequiredViewAsType(source, R.id.tv_inspection_remark, "field 'mTvInspectionRemark'", TextView.class);
        target.mLabelPiture = Utils.findRequiredViewAsType(source, R.id.label_piture, "field 'mLabelPiture'", TextView.class);
        target.mRvFeedbackPic = Utils.findRequiredViewAsType(source, R.id.rv_feedback_pic, "field 'mRvFeedbackPic'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InspectionDetailActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields are nulled, so a repeated call hits the check above
        // even if nulling were interrupted.
        this.target = null;

        target.mTvInspectionName = null;
        target.mTvInspectionWay = null;
        target.mTvInspectionRequirement = null;
        target.mTvInspectionTime = null;
        target.mTvInspectionActualTime = null;
        target.mTvInspectionResult = null;
        target.mTvInspectionBreakdown = null;
        target.mTvInspectionRemark = null;
        target.mLabelPiture = null;
        target.mRvFeedbackPic = null;
    }
}
