/*
 * Status view whose only visible state is an empty-state message: getContentView supplies the
 * footer layout, initViews binds its TextView, and showStatus and isEmptyShow toggle and read that
 * TextView's visibility. Progress and failure states and the failure click listener have no
 * effect. tv_empty is assigned only in initViews, so the other methods need it to have run first.
 */
package com.aldemex.weexframe.widget.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.aldemex.weexframe.R;
import com.aldemex.weexframe.pagerv.status.PageStatusView;

public class ContactGroupNumView extends PageStatusView {

    TextView tv_empty;

    public ContactGroupNumView(Context context) {
        super(context);
    }

    public ContactGroupNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactGroupNumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnFailedClickListener(OnClickListener listener) {

    }

    @Override
    protected void setFailedMsg(String msg) {

    }

    @Override
    protected View getContentView() {
        return inflate(R.layout.view_contact_group_num_footer);
    }

    @Override
    protected void initViews() {
        tv_empty = (TextView) findViewById(R.id.tv_empty);
    }

    /**
     * The title argument is ignored; only msg reaches the screen.
     */
    @Override
    public void setDefaultMsg(String title, String msg) {
        tv_empty.setText(msg);
    }

    @Override
    protected void showStatus(boolean showProgress, boolean showFailed, boolean isEmpty) {
        tv_empty.setVisibility(isEmpty ? VISIBLE : GONE );
    }

    @Override
    public boolean isEmptyShow() {
        return tv_empty.getVisibility() == VISIBLE;
    }
}
