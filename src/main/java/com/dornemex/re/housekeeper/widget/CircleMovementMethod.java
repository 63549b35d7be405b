/*
 * Handles touches on clickable spans in a TextView, highlighting the pressed span with a
 * background colour on down and firing its click on up. The touch point is mapped into layout
 * coordinates to find the character under the finger. A tap outside any span clears the highlight
 * and the selection and is not consumed. Cancel removes the highlight, and all other actions go to
 * LinkMovementMethod.
 */
package com.dornemex.re.housekeeper.widget;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 可点击文字的触摸处理：按下时给被点的文字加背景色，抬起时触发点击并去掉背景
 */
public class CircleMovementMethod extends LinkMovementMethod {

    private final int mPressedColor;
    /**
     * Holds the highlight added on the last down, so that up, cancel or a miss can remove that
     * exact span.
     */
    private BackgroundColorSpan mPressedSpan;

    public CircleMovementMethod(int pressedColor) {
        mPressedColor = pressedColor;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            // Converts view coordinates to text layout coordinates: a tap at x=120 with 20px total
            // left padding and no scroll becomes x=100.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            if (widget.getLayout() == null) {
                return false;
            }
            int line = widget.getLayout().getLineForVertical(y);
            int offset = widget.getLayout().getOffsetForHorizontal(line, x);
            ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
            if (links.length > 0) {
                if (action == MotionEvent.ACTION_DOWN) {
                    mPressedSpan = new BackgroundColorSpan(mPressedColor);
                    // Only the first span at the offset is highlighted, over its full start-to-end
                    // range.
                    buffer.setSpan(mPressedSpan, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    removePressed(buffer);
                    links[0].onClick(widget);
                }
                return true;
            }
            removePressed(buffer);
            Selection.removeSelection(buffer);
            return false;
        }
        if (action == MotionEvent.ACTION_CANCEL) {
            removePressed(buffer);
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    private void removePressed(Spannable buffer) {
        if (mPressedSpan != null) {
            buffer.removeSpan(mPressedSpan);
            mPressedSpan = null;
        }
    }
}
