/*
 * Replaces the link touch handling of TextView text so a ClickableSpan fires only when the finger
 * lifts within 500 ms of touching it. A press on a link selects the link's text and records the
 * time; the release checks the elapsed time before calling the span. Touches outside links clear
 * the selection and fall through to the standard handling.
 */
package com.aldemex.weexframe.util;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class CustomLinkMovementMethod extends LinkMovementMethod {
    /**
     * One shared instance is created lazily and returned to every caller, so all TextViews using
     * it share lastClickTime.
     */
    private static CustomLinkMovementMethod sInstance;
    /**
     * Time of the last ACTION_DOWN on a link; a later ACTION_UP compares against it.
     */
    private long lastClickTime;
    /**
     * Threshold in milliseconds; a release at 499 ms after the press clicks, one at 500 ms does
     * not.
     */
    private static final long CLICK_DELAY = 500;

    public static CustomLinkMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new CustomLinkMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            // Converts the touch point to text-layout coordinates: e.g. x=120 with 20 px left
            // padding and no scroll gives 100, then scroll is added so scrolled text maps
            // correctly.
            int x = (int) event.getX();
            int y = (int) event.getY();
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Asking for spans at a single offset returns every ClickableSpan covering that
            // character; only the first is used.
            ClickableSpan[] link = buffer.getSpans(off, off,
                    ClickableSpan.class);

            if (link.length != 0) {
                // only a short press counts as a click on the link
                if (action == MotionEvent.ACTION_UP) {
                    if (System.currentTimeMillis() - lastClickTime < CLICK_DELAY) {
                        link[0].onClick(widget);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                    lastClickTime = System.currentTimeMillis();
                }
                // Returning true for both press and release on a link keeps the parent method from
                // also firing the span on a long press.
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }
        // Move, cancel and all other events, and presses off a link, use the standard
        // LinkMovementMethod behaviour.
        return super.onTouchEvent(widget, buffer, event);
    }
}
