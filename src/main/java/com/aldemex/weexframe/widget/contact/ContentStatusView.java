/*
 * Builds the status layer in code as a centred column holding a progress bar, an empty title, an
 * empty message and a failure text. showStatus switches their visibility for each state. Every
 * other method uses the views that getContentView creates, so it must have run first. initViews
 * then starts in the loading state. The failure text is the only clickable part and serves as the
 * retry target, and isEmptyShow reads the state back from what is visible.
 */
package com.aldemex.weexframe.widget.contact;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aldemex.weexframe.pagerv.status.PageStatusView;

/**
 * 页面内容的状态视图: 加载中显示进度, 失败显示原因(点击重试), 无数据显示标题和说明, 成功时只隐藏状态部分(布局中放在其内的内容照常显示)
 */
public class ContentStatusView extends PageStatusView {

    private ProgressBar progressBar;
    private TextView emptyTitleTv;
    private TextView emptyMsgTv;
    private TextView failedTv;

    public ContentStatusView(Context context) {
        super(context);
    }

    public ContentStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View getContentView() {
        // The column fills the parent and centres its children; showStatus hides the whole column
        // when no status applies.
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(getContext());
        content.addView(progressBar);
        // The title is larger (16 sp) than the message and failure texts (14 sp).
        emptyTitleTv = createText(16);
        content.addView(emptyTitleTv);
        emptyMsgTv = createText(14);
        content.addView(emptyMsgTv);
        failedTv = createText(14);
        content.addView(failedTv);
        return content;
    }

    /**
     * Shared styling: grey, centred text at the given sp size, with 8 dp padding converted to px
     * on every side.
     */
    private TextView createText(int sizeSp) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTextColor(Color.GRAY);
        textView.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    @Override
    protected void initViews() {
        // Starts in the loading state, in which only the progress bar is visible.
        showStatus(true, false, false);
    }

    @Override
    public void setOnFailedClickListener(OnClickListener listener) {
        // Only the failure text takes clicks, and a GONE view gets none, so retry works only while
        // the failed state is shown.
        failedTv.setOnClickListener(listener);
    }

    @Override
    public void setDefaultMsg(String title, String msg) {
        emptyTitleTv.setText(title);
        emptyMsgTv.setText(msg);
    }

    @Override
    protected void setFailedMsg(String msg) {
        failedTv.setText(msg);
    }

    @Override
    protected void showStatus(boolean showProgress, boolean showFailed, boolean isEmpty) {
        ((View) progressBar.getParent()).setVisibility(showProgress || showFailed || isEmpty ? VISIBLE : GONE);
        progressBar.setVisibility(showProgress ? VISIBLE : GONE);
        failedTv.setVisibility(showFailed ? VISIBLE : GONE);
        // In the empty state the title shows only if setDefaultMsg gave it non-empty text; the
        // message shows even when its text is empty.
        emptyTitleTv.setVisibility(isEmpty && !TextUtils.isEmpty(emptyTitleTv.getText()) ? VISIBLE : GONE);
        emptyMsgTv.setVisibility(isEmpty ? VISIBLE : GONE);
    }

    @Override
    public boolean isEmptyShow() {
        // Derived from visibility, not a stored flag: only showStatus changes emptyMsgTv's
        // visibility, so this is true exactly when the last showStatus call had isEmpty set.
        return emptyMsgTv.getVisibility() == VISIBLE;
    }
}
