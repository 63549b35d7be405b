/*
 * Runs the patrol screen against a server whose dispatcher gives every request the same reply with
 * empty rows. The first test checks that the calendar opens on the current month and that a date
 * picked in the month dialog moves calendar and heading together. The second stores one Bluetooth
 * patrol line and one point for today, turns automatic Bluetooth sign-in off, waits for the
 * Bluetooth area to show, then pauses and resumes the screen. After that the sign-in button must
 * still be clickable and the progress bar hidden.
 */
package com.dornemex.re.housekeeper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dornemex.re.housekeeper.HkScreensTestEnv;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.PatrolTaskDao;
import com.dornemex.re.housekeeper.db.PatrolTaskLineDao;
import com.dornemex.re.housekeeper.model.PatrolTaskEntity;
import com.dornemex.re.housekeeper.model.PatrolTaskLineEntity;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.widget.calendar.KCalendarForTwoColorMarker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Legacy patrol 3-in-1: the patrol calendar opens on today; the month picker moves it to
 * another month; the Bluetooth sign-in button of a Bluetooth route can be tapped when nothing scans.
 */
@RunWith(RobolectricTestRunner.class)
public class PatrolThreeInOneActivityV5Test {

    private final MockWebServer server = new MockWebServer();
    private Context context;

    @Before
    public void setUp() throws Exception {
        // A dispatcher answers any number of requests in any order, unlike a queue that runs out.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // rows is empty, so any list the screen loads from the server adds nothing.
                return new MockResponse().setBody("{\"success\":\"true\",\"code\":\"0\",\"msg\":\"\",\"data\":{\"rows\":[]}}");
            }
        });
        server.start();
        context = HkScreensTestEnv.login(server);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void monthPickerMovesThePatrolCalendar() throws Exception {
        PatrolThreeInOneActivityV5 activity = Robolectric.buildActivity(PatrolThreeInOneActivityV5.class,
                new Intent(context, PatrolThreeInOneActivityV5.class)).setup().get();
        TextView dateWord = activity.findViewById(R.id.tv_calendar_year);
        HkScreensTestEnv.idleUntil(() -> dateWord.getText().length() > 0);
        KCalendarForTwoColorMarker calendar = activity.findViewById(R.id.kc_calendar_year);
        java.util.Calendar today = java.util.Calendar.getInstance();
        // Calendar.MONTH counts from 0 and getCalendarMonth from 1, so May is 4 + 1 = 5.
        assertEquals(today.get(java.util.Calendar.MONTH) + 1, calendar.getCalendarMonth());

        dateWord.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // Month is 0-based here too: (2023, 0, 1) is 1 January 2023, expected below as year 2023,
        // month 1 and text starting "2023年1月".
        picker.updateDate(2023, 0, 1);
        // Clicking the positive button posts its handler, which the next step runs by idling the
        // main looper.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // the dialog's button handler runs on the main looper
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(2023, calendar.getCalendarYear());
        assertEquals(1, calendar.getCalendarMonth());
        assertTrue(dateWord.getText().toString().startsWith("2023年1月"));
    }

    @Test
    public void bluetoothSignInStaysOpenAfterComingBack() throws Exception {
        // Today's date string goes into keys and planDate so both records belong to the day the
        // screen shows.
        String today = CalendarTools.getCurrentDate();
        PatrolTaskLineEntity line = new PatrolTaskLineEntity();
        line.id = "PL1";
        // Key is id, underscore and date, e.g. "PL1_" followed by today.
        line.idAddPlanDate = "PL1_" + today;
        line.planDate = today;
        line.userId = HkScreensTestEnv.USER_ID;
        line.projectId = HkScreensTestEnv.PROJECT_ID;
        line.name = "东区夜巡";
        // Covers the whole day, so the test falls inside the line's time at any hour it runs.
        line.time = "00:00-23:59";
        line.hasBlueTooth = "1";
        new PatrolTaskLineDao().insertOrUpdate(line);
        PatrolTaskEntity point = new PatrolTaskEntity();
        point.id = "PT1";
        point.idAddPlanDate = "PT1_" + today;
        point.planDate = today;
        point.userId = HkScreensTestEnv.USER_ID;
        point.projectId = HkScreensTestEnv.PROJECT_ID;
        // Ties the point to line "PL1" stored above.
        point.patrolLineTaskID = "PL1";
        point.patrolPointID = "PP1";
        point.pointName = "1号门";
        point.status = "1";
        point.time = "00:00-23:59";
        point.blueToothAddress = "FDA50693-A4E2-4FB1-AFCF-C6EB07647825";
        new PatrolTaskDao().insertOrUpdate(point);
        // automatic Bluetooth sign-in turned off: scanning starts only from the button
        LoginStoreUtil.savePatrolAutoBluetooth(context, false);

        // The controller is kept so the lifecycle can be driven after setup.
        ActivityController<PatrolThreeInOneActivityV5> controller = Robolectric.buildActivity(PatrolThreeInOneActivityV5.class,
                new Intent(context, PatrolThreeInOneActivityV5.class)).setup();
        PatrolThreeInOneActivityV5 activity = controller.get();
        HkScreensTestEnv.idleUntil(() -> activity.findViewById(R.id.lyt_bluetooth).getVisibility() == View.VISIBLE);

        // e.g. back from another screen, nothing scanning
        controller.pause().resume();
        assertTrue(activity.findViewById(R.id.btn_bluetooth).isClickable());
        // GONE, not just invisible, since no scan is running.
        assertEquals(View.GONE, activity.findViewById(R.id.pb_bluetooth).getVisibility());
    }
}
