/*
 * Binds WorkFragment's two ButterKnife fields: the constructor looks up the list and the refresh
 * layout in the source view and assigns them to the fragment, and unbind sets both to null again.
 */
package com.dornemex.re.housekeeper.improve.work.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WorkFragment_ViewBinding implements Unbinder {
    private WorkFragment target;

    @UiThread
    public WorkFragment_ViewBinding(WorkFragment target, View source) {
        this.target = target;

        target.mRvWork = Utils.findRequiredViewAsType(source, R.id.rv_work, "field 'mRvWork'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WorkFragment target = this.target;
        // Clearing target makes a second unbind fail here rather than silently do nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvWork = null;
        target.mRefreshLayout = null;
    }
}
