/*
 * Base for list status views. The constructor adds the subclass's content view and calls
 * initViews. Each public state method maps to one flag combination passed to showStatus: loading,
 * shown, empty or failed.
 */
package com.aldemex.weexframe.pagerv.status;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 列表的状态视图: 加载中、加载失败(可点击重试)、无数据; 子类给出内容布局和各状态的显示
 */
public abstract class PageStatusView extends FrameLayout {

    public PageStatusView(Context context) {
        this(context, null);
    }

    public PageStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getContentView and initViews run inside the superclass constructor, before any subclass
        // field initialisers, so they cannot rely on those fields.
        View content = getContentView();
        // A view that already has a parent is not added, since addView would throw for it.
        if (content != null && content.getParent() == null) {
            addView(content);
        }
        initViews();
    }

    protected View inflate(int layoutId) {
        // attachToRoot is false, so layout params come from this view but the caller decides when
        // to add it.
        return LayoutInflater.from(getContext()).inflate(layoutId, this, false);
    }

    /**
     * 重新开始加载
     */
    public void resetUI() {
        showStatus(true, false, false);
    }

    /**
     * 加载成功, 有数据
     */
    public void success() {
        showStatus(false, false, false);
    }

    /**
     * 加载成功, 无数据
     */
    public void empty() {
        showStatus(false, false, true);
    }

    /**
     * 加载失败
     */
    public void failed(String msg) {
        // The message is set before switching state, so the failed view shows the new text.
        setFailedMsg(msg);
        showStatus(false, true, false);
    }

    public abstract void setOnFailedClickListener(OnClickListener listener);

    /**
     * 无数据时的标题和说明
     */
    public abstract void setDefaultMsg(String title, String msg);

    public abstract boolean isEmptyShow();

    protected abstract void setFailedMsg(String msg);

    protected abstract View getContentView();

    protected abstract void initViews();

    protected abstract void showStatus(boolean showProgress, boolean showFailed, boolean isEmpty);
}
