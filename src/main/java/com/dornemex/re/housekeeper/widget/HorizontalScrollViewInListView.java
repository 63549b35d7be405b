/*
 * Keeps a horizontal drag inside a ListView row from being taken over by the list by toggling the
 * list's disallow-intercept flag. setmListView must be called before any up or move event reaches
 * onTouchEvent, since both of those cases dereference mFlow.
 */
package com.dornemex.re.housekeeper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;
import android.widget.ListView;

public class HorizontalScrollViewInListView extends HorizontalScrollView {

    private ListView mFlow;
    private float downX = 0;
    public HorizontalScrollViewInListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollViewInListView(Context context) {
        super(context);
    }

    public void setmListView(ListView mFlow){
        this.mFlow = mFlow;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                mFlow.requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the horizontal drag passes the touch slop, keep the list from taking over the gesture
                if(Math.abs(ev.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()){
                    mFlow.requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
