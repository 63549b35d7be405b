/*
 * Checks the contact index bar by drawing it onto a recording Canvas and then touching where it
 * drew. shown() attaches the bar at 100 by 1027 and idles the main looper so that layout runs
 * before anything is drawn. touch() registers a listener, sends a down and an up at one point, and
 * returns the first letter reported, or null.
 */
package com.aldemex.weexframe.widget.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The contact index bar as Transmit2NewFriendActivity shows it: where its letters are drawn and
 * which letter a touch picks.
 */
@RunWith(RobolectricTestRunner.class)
public class WaveSideBarViewTest {

    /** Records where the bar draws its letters and its bubble. */
    private static class Drawn extends Canvas {
        /**
         * Kept in draw order. A letter drawn twice keeps its last y. letterX holds only the x of
         * the last text drawn.
         */
        final Map<String, Float> letterY = new LinkedHashMap<>();
        float letterX;
        float bubbleLeft;

        /**
         * Only this four-argument drawText is overridden, so text drawn through another overload
         * is not recorded.
         */
        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            letterY.put(text, y);
            letterX = x;
        }

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            bubbleLeft = left;
        }
    }

    /** Built the way a layout inflates it. */
    private static WaveSideBarView fromLayout() {
        // Passing an empty attribute set goes through the two-argument constructor, as layout
        // inflation does.
        return new WaveSideBarView(Robolectric.buildActivity(Activity.class).get(),
                Robolectric.buildAttributeSet().build());
    }

    private static WaveSideBarView shown(WaveSideBarView bar) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(bar, new ViewGroup.LayoutParams(100, 1027));
        // Idling runs the posted layout pass, so the bar has its size before it is drawn or
        // touched.
        shadowOf(Looper.getMainLooper()).idle();
        return bar;
    }

    private static Drawn draw(WaveSideBarView bar) {
        Drawn drawn = new Drawn();
        bar.draw(drawn);
        return drawn;
    }

    private static String touch(WaveSideBarView bar, float x, float y) {
        final List<String> chosen = new ArrayList<>();
        bar.setOnTouchLetterChangeListener(chosen::add);
        long now = SystemClock.uptimeMillis();
        // Down and up are sent at the same point and time, so no move event can report a different
        // letter.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        return chosen.isEmpty() ? null : chosen.get(0);
    }

    @Test
    public void touchingALetterWhereItIsDrawnChoosesIt() {
        WaveSideBarView bar = shown(fromLayout());
        Drawn drawn = draw(bar);
        for (Map.Entry<String, Float> letter : drawn.letterY.entrySet()) {
            // Each letter's recorded baseline y must map back to that same letter when touched.
            assertEquals(letter.getKey(), touch(bar, drawn.letterX, letter.getValue()));
        }
    }

    @Test
    public void lettersSetLaterAreSpreadOverTheBar() {
        WaveSideBarView bar = shown(fromLayout());
        bar.setLetters(Arrays.asList("A", "B", "C"));
        // Idled again so the new letters are laid out before drawing.
        shadowOf(Looper.getMainLooper()).idle();
        Drawn drawn = draw(bar);
        // In integer arithmetic 1027 * 2 / 3 is 684, so with three letters spread over the bar, C
        // must sit in the bottom third. The message prints all recorded positions if it does not.
        assertTrue(String.valueOf(drawn.letterY), drawn.letterY.get("C") > 1027 * 2 / 3);
    }

    @Test
    public void aBarBuiltInCodeDrawsItsBubbleWhereOneFromALayoutDoes() {
        float fromLayout = draw(shown(fromLayout())).bubbleLeft;
        // A delta of 0 requires the two bubble positions to be exactly equal.
        assertEquals(fromLayout, draw(shown(new WaveSideBarView(Robolectric.buildActivity(Activity.class).get()))).bubbleLeft, 0f);
    }
}
