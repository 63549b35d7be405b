package com.dornemex.re.housekeeper.improve.todo.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.housekeeper.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TodoActivity_ViewBinding implements Unbinder {
    private TodoActivity target;

    @UiThread
    public TodoActivity_ViewBinding(TodoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TodoActivity_ViewBinding(TodoActivity target, View source) {
        this.target = target;

        target.mRvTodo = Utils.findRequiredViewAsType(source, R.id.rv_todo, "field 'mRvTodo'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TodoActivity target = this.target;
        // target is cleared before the fields are nulled, so a repeated unbind fails here instead
        // of touching the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvTodo = null;
        target.mRefreshLayout = null;
    }
}
