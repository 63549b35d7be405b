/*
 * Connects the two switch fields of WorkOrderSoundActivity to their layout views and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as the root for the
 * lookups.
 */
package com.dornemex.re.housekeeper.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;
import com.suke.widget.SwitchButton;

public class WorkOrderSoundActivity_ViewBinding implements Unbinder {
    private WorkOrderSoundActivity target;

    @UiThread
    public WorkOrderSoundActivity_ViewBinding(WorkOrderSoundActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WorkOrderSoundActivity_ViewBinding(WorkOrderSoundActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
        // SwitchButton, so a layout mismatch fails at bind time, not later in the activity.
        target.mSbWorkOrderAdd = Utils.findRequiredViewAsType(source, R.id.sb_work_order_add, "field 'mSbWorkOrderAdd'", SwitchButton.class);
        target.mSbWorkOrderSend = Utils.findRequiredViewAsType(source, R.id.sb_work_order_send, "field 'mSbWorkOrderSend'", SwitchButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WorkOrderSoundActivity target = this.target;
        // target is cleared on the first unbind, so a second call throws instead of nulling the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSbWorkOrderAdd = null;
        target.mSbWorkOrderSend = null;
    }
}
