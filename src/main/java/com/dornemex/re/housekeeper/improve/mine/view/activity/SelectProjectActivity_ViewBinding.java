/*
 * Binds SelectProjectActivity's annotated fields to views found under a root view and wires the
 * cancel button to onViewClicked; unbind undoes both. The single-argument constructor uses the
 * window's decor view as that root.
 */
package com.dornemex.re.housekeeper.improve.mine.view.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;

public class SelectProjectActivity_ViewBinding implements Unbinder {
    private SelectProjectActivity target;

    private View view7f0b0233;

    @UiThread
    public SelectProjectActivity_ViewBinding(SelectProjectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectProjectActivity_ViewBinding(final SelectProjectActivity target, View source) {
        this.target = target;

        View view;
        // Utils.findRequiredView throws if an id is absent, so a layout that lacks any of these
        // views fails here at bind time rather than later on a null field.
        target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
        target.mSearchDivider = Utils.findRequiredView(source, R.id.divider_search, "field 'mSearchDivider'");
        target.mRvGuideTitle = Utils.findRequiredViewAsType(source, R.id.rv_guide_title, "field 'mRvGuideTitle'", RecyclerView.class);
        target.mRvProjectList = Utils.findRequiredViewAsType(source, R.id.rv_project_list, "field 'mRvProjectList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        view7f0b0233 = view;
        // DebouncingOnClickListener ignores further clicks until the main thread's next pass after
        // one is handled, so a double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectProjectActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainer = null;
        target.mEtSearch = null;
        target.mSearchDivider = null;
        target.mRvGuideTitle = null;
        target.mRvProjectList = null;

        // The listener is cleared so the button stops holding the activity through the anonymous
        // listener, which captured target.
        view7f0b0233.setOnClickListener(null);
        view7f0b0233 = null;
    }
}
