/*
 * Image span that centers its drawable vertically on the text line, both in the line metrics it
 * reports and in where it draws.
 */
package com.dornemex.re.housekeeper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class MyImageSpan extends ImageSpan{
    public MyImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect r = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = r.bottom - r.top;

            int halfDrHeight = drHeight / 2;
            int quarterFontHeight = fontHeight / 4;

            // Places ascent and descent around the drawable's midpoint, shifted up by a quarter of
            // the font height; e.g. a 40px drawable with a 48px font gives top -32 and bottom 8.
            int top = -(halfDrHeight + quarterFontHeight);
            int bottom = halfDrHeight - quarterFontHeight;

            fm.top = fm.ascent = top;
            fm.descent = fm.bottom = bottom;
        }
        // The advance width is the right edge of the drawable's bounds.
        return r.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        // Centers the drawable between the line's top and bottom; e.g. top 0, bottom 60 and a
        // drawable 40 high give an offset of 10.
        int transY = (bottom - top - d.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
