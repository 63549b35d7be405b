/*
 * Drives the security centre's gesture-lock checkbox in both directions. Enabling starts
 * GestureEditActivity for a result, and patterns are fed straight to its onGesture. Disabling
 * starts GestureVerifyActivity the same way. Robolectric does not hand a finished child's result
 * back to the caller, so each receiveResult call carries it to the centre. The pattern stored
 * through LoginStoreUtil is the state shared by the screens and the assertions.
 */
package com.dornemex.re.housekeeper.widget.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.dornemex.re.housekeeper.HkScreensTestEnv;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ui.UserSafeCenterActivity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Security centre: turning the gesture lock on draws a pattern twice and stores it;
 * turning it off asks for the stored pattern first.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityCentreGestureTest {

    private final MockWebServer server = new MockWebServer();
    private Context context;

    @Before
    public void setUp() throws Exception {
        // the screen checks the app version when it opens
        server.enqueue(new MockResponse().setBody("{\"success\":\"true\",\"code\":\"0\",\"msg\":\"\",\"data\":{}}"));
        server.start();
        context = HkScreensTestEnv.login(server);
        // Clears any pattern left by an earlier test, so the checkbox starts unchecked as asserted
        // below.
        LoginStoreUtil.saveGesturePassword(context, "");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void gestureLockIsSetWithTwoMatchingPatternsAndClearedWithTheStoredOne() {
        UserSafeCenterActivity centre = Robolectric.buildActivity(UserSafeCenterActivity.class,
                new Intent(context, UserSafeCenterActivity.class)).setup().get();
        CheckBox gestureCb = centre.findViewById(R.id.cb_gesture);
        assertFalse(gestureCb.isChecked());

        // Clicking the unchecked box must open the editor for a result rather than tick the box at
        // once.
        gestureCb.performClick();
        ShadowActivity shadowCentre = shadowOf(centre);
        Intent editIntent = shadowCentre.getNextStartedActivityForResult().intent;
        assertEquals(GestureEditActivity.class.getName(), editIntent.getComponent().getClassName());
        GestureEditActivity edit = Robolectric.buildActivity(GestureEditActivity.class, editIntent).setup().get();
        edit.onGesture("012");          // too short: refused
        edit.onGesture("01258");
        edit.onGesture("01254");        // differs from the first: starts over
        // After the mismatch the editor is still open and waits for a fresh first pattern.
        assertFalse(edit.isFinishing());
        // A new pair of identical patterns of five points completes the setup and finishes the
        // editor.
        edit.onGesture("03678");
        edit.onGesture("03678");
        assertTrue(edit.isFinishing());
        // Copies the editor's result code and intent into the centre, which then stores the
        // pattern and ticks the box.
        shadowCentre.receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("03678", LoginStoreUtil.getGesturePassword(context));
        assertTrue(gestureCb.isChecked());

        // With a pattern stored, clicking the ticked box must first ask for that pattern through
        // the verify screen.
        gestureCb.performClick();
        Intent verifyIntent = shadowCentre.getNextStartedActivityForResult().intent;
        assertEquals(GestureVerifyActivity.class.getName(), verifyIntent.getComponent().getClassName());
        GestureVerifyActivity verify = Robolectric.buildActivity(GestureVerifyActivity.class, verifyIntent).setup().get();
        // A pattern other than the stored one keeps the verify screen open.
        verify.onGesture("01258");
        assertFalse(verify.isFinishing());
        verify.onGesture("03678");
        assertTrue(verify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        // Only RESULT_OK is passed back, with no intent; on it the centre clears the stored
        // pattern and unticks the box.
        shadowCentre.receiveResult(verifyIntent, Activity.RESULT_OK, null);
        assertEquals("", LoginStoreUtil.getGesturePassword(context));
        assertFalse(gestureCb.isChecked());
    }
}
