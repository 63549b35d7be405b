/*
 * Opens the dialling-code picker with an empty intent and waits for its list to fill. It types a
 * filter, taps the match, and checks that the screen finishes with RESULT_OK and the code in the
 * "shortNumber" extra. The app singleton is first initialised with the Robolectric application,
 * and unlike the other screen tests there is no login.
 */
package com.dornemex.re.housekeeper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Pick a country dialling code from the canned list, filter it, return the code.
 */
@RunWith(RobolectricTestRunner.class)
public class IddDiallingCodeActivityTest {

    @Before
    public void setUp() {
        // The singleton is given the Robolectric application before any activity is built.
        KingdeeApp.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void pickingACountryReturnsItsCode() throws Exception {
        ActivityController<IDD_Dialling_CodeActivity> controller =
                Robolectric.buildActivity(IDD_Dialling_CodeActivity.class, new Intent()).setup();
        IDD_Dialling_CodeActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.lst_default_list);
        // The list fills asynchronously, so the test waits for rows before typing.
        waitForRows(list);
        ((EditText) activity.findViewById(R.id.et_fuzzy)).setText("香港");
        waitForRows(list);
        // The match is read at adapter position 1, not 0.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("中国香港", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.findViewById(R.id.lyt_selector).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
        assertEquals("852", org.robolectric.Shadows.shadowOf(activity).getResultIntent().getStringExtra("shortNumber"));
    }

    private static void waitForRows(ListView list) throws InterruptedException {
        // Waits while the adapter is missing or has three or fewer entries, for up to 200 rounds
        // of 10 ms. On timeout it returns silently and leaves the assertions to fail.
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getCount() <= 3); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }
}
