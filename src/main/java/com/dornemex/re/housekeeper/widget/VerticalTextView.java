/*
 * Draws a TextView's text turned a quarter turn counter-clockwise, so it reads from bottom to top.
 */
package com.dornemex.re.housekeeper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 使TextView的内容垂直显示
 */
@Deprecated
public class VerticalTextView extends TextView {
    public VerticalTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        canvas.rotate(-90);
        // After the -90 rotation the text would sit above the view; shifting by -height along the
        // rotated axis brings it back inside the bounds.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }
}
