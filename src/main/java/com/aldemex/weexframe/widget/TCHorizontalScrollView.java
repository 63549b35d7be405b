/*
 * Horizontal scroller whose single child ViewGroup is filled with one view per Adapter item. The
 * child must already exist, usually from layout, because every method reads getChildAt(0). A
 * DataSetObserver rebuilds the row on data changes and clears it when the data is invalidated.
 */
package com.aldemex.weexframe.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;

public class TCHorizontalScrollView extends HorizontalScrollView {
    private DataSetObserver observer;
    private Adapter adapter;

    public TCHorizontalScrollView(Context context) {
        super(context);
        initialize();
    }

    public TCHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public TCHorizontalScrollView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public void setAdapter(Adapter adapter) {
        // The old adapter is unregistered first so only the current adapter can trigger rebuilds
        // through the shared observer.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }

        this.adapter = adapter;
        // Registration is not null-guarded; the new adapter must be non-null.
        adapter.registerDataSetObserver(observer);
        updateAdapter();
    }

    private void updateAdapter() {
        ViewGroup linear = (ViewGroup) getChildAt(0);
        // Every view is rebuilt from scratch with no convertView, so nothing is recycled between
        // updates.
        linear.removeAllViews();

        for (int i = 0; i < adapter.getCount(); i++) {
            linear.addView(adapter.getView(i, null, linear));
        }
    }

    void initialize() {
        observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateAdapter();
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
                ((ViewGroup) getChildAt(0)).removeAllViews();
            }
        };
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // On API 17 and later the 30 px insets are start/end, so they follow RTL layouts; earlier
        // versions get plain left/right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.getChildAt(0).setPaddingRelative(30, 0, 30, 0);
        } else {
            this.getChildAt(0).setPadding(30, 0, 30, 0);
        }
    }

    /**
     * set the child item clicked
     *
     * @param index position
     */
    public void setClicked(int index) {
        // The index must be below the child count; otherwise getChildAt returns null and
        // performClick throws.
        ViewGroup vg = (ViewGroup) this.getChildAt(0);
        View v = vg.getChildAt(index);
        v.performClick();
    }
}
