/*
 * Binds SubmitTaskDialog's views and click handling. It finds the two progress bars and two count
 * texts by ID and writes them into the dialog's fields. It routes clicks on both task rows and the
 * submit button through debouncing listeners to onViewClicked. unbind undoes all of this once, and
 * a second call throws.
 */
package com.dornemex.re.housekeeper.improve.work.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

/**
 * ButterKnife
 */
public class SubmitTaskDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private SubmitTaskDialog target;

    /**
     * These views are kept only so unbind can remove their click listeners.
     */
    private View inspectionTaskView;
    private View maintenanceTaskView;
    private View submitView;

    /**
     * Looks the views up in the window's decor view, so the dialog's content view must already be
     * set.
     */
    @UiThread
    public SubmitTaskDialog_ViewBinding(SubmitTaskDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SubmitTaskDialog_ViewBinding(final SubmitTaskDialog target, View source) {
        this.target = target;

        View view;
        target.mPbInspection = Utils.findRequiredViewAsType(source, R.id.pb_inspection, "field 'mPbInspection'", ProgressBar.class);
        target.mTvInspectionCount = Utils.findRequiredViewAsType(source, R.id.tv_inspection_count, "field 'mTvInspectionCount'", TextView.class);
        target.mPbMaintenance = Utils.findRequiredViewAsType(source, R.id.pb_maintenance, "field 'mPbMaintenance'", ProgressBar.class);
        target.mTvMaintenanceCount = Utils.findRequiredViewAsType(source, R.id.tv_maintenance_count, "field 'mTvMaintenanceCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_inspection_task, "method 'onViewClicked'");
        inspectionTaskView = view;
        // The debouncing listener ignores taps that come before it re-enables itself, so a rapid
        // double tap normally reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_maintenance_task, "method 'onViewClicked'");
        maintenanceTaskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SubmitTaskDialog target = this.target;
        // Reading target and then clearing it makes any second unbind fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPbInspection = null;
        target.mTvInspectionCount = null;
        target.mPbMaintenance = null;
        target.mTvMaintenanceCount = null;

        // Listeners are removed before the view references are dropped, so the clicked views no
        // longer call into the dialog.
        inspectionTaskView.setOnClickListener(null);
        inspectionTaskView = null;
        maintenanceTaskView.setOnClickListener(null);
        maintenanceTaskView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
