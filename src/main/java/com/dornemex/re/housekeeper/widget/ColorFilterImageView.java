/*
 * Darkens its image while pressed by multiplying it with gray, and clears the filter on up or
 * cancel.
 */
package com.dornemex.re.housekeeper.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 按下时变暗的图片，松开恢复
 */
public class ColorFilterImageView extends AppCompatImageView {

    public ColorFilterImageView(Context context) {
        super(context);
    }

    public ColorFilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                clearColorFilter();
                break;
            default:
                break;
        }
        // The event still goes to ImageView, so clicks and long clicks work as usual. The pressed
        // filter replaces any colour filter set elsewhere, and clearing removes that one too.
        return super.onTouchEvent(event);
    }
}
