/*
 * Checks the work-order sound screen end to end against a MockWebServer. The security centre's
 * entry starts WorkOrderSoundActivity, which fetches the sound status and shows it on two
 * switches. Toggling one switch posts both values. The dispatcher answers every path with a
 * success envelope, fills in data only for the status fetch and records each update request, so
 * the test can assert that loading posted nothing and what the later post carried.
 */
package com.dornemex.re.housekeeper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.dornemex.re.housekeeper.HkScreensTestEnv;
import com.dornemex.re.housekeeper.R;
import com.suke.widget.SwitchButton;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Work-order sounds, opened from the security centre: the two switches show what the server
 * holds, and changing one saves both.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderSoundActivityTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * The dispatcher fills this list on MockWebServer's own thread while the test thread reads it,
     * hence a copy-on-write list.
     */
    private final List<RecordedRequest> updates = new CopyOnWriteArrayList<>();
    private Context context;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                // Any other path, including requests made during login, gets an empty object as
                // data inside the success envelope.
                String data = "{}";
                if (path.equals("/api/homepage/getWorkOrderSoundStatus")) {
                    // Both statuses are strings: add "1" and send "0", which the test expects to
                    // show as checked and unchecked.
                    data = "{\"workOrderADDStatus\":\"1\",\"workOrderSendStatus\":\"0\"}";
                } else if (path.equals("/api/homepage/updateWorkOrderSoundStatus")) {
                    updates.add(request);
                }
                return new MockResponse().setBody("{\"success\":true,\"code\":0,\"msg\":\"\",\"data\":" + data + "}");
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
    public void theSwitchesShowTheServerStateAndAChangeSavesBoth() throws Exception {
        UserSafeCenterActivity centre = Robolectric.buildActivity(UserSafeCenterActivity.class,
                new Intent(context, UserSafeCenterActivity.class)).setup().get();
        centre.findViewById(R.id.lyt_user_safe_center_work_order_sound).performClick();
        Intent started = shadowOf(centre).getNextStartedActivity();
        assertEquals(WorkOrderSoundActivity.class.getName(), started.getComponent().getClassName());

        WorkOrderSoundActivity sounds = Robolectric.buildActivity(WorkOrderSoundActivity.class, started).setup().get();
        SwitchButton add = sounds.findViewById(R.id.sb_work_order_add);
        SwitchButton send = sounds.findViewById(R.id.sb_work_order_send);
        // Waits on isFetchedData so the switch assertions run only after the status answer has
        // been applied to the switches.
        HkScreensTestEnv.idleUntil(() -> sounds.isFetchedData);
        assertTrue(add.isChecked());
        assertFalse(send.isChecked());
        assertTrue(updates.isEmpty()); // showing the server state saves nothing

        // Turning send on while add stays on should post add=1 and send=1 together; a change made
        // from code is expected to save just as a tap would.
        send.setChecked(true);
        HkScreensTestEnv.idleUntil(() -> !updates.isEmpty());
        // Only the prefix is compared, so extra form fields after these two are allowed, but the
        // order of the two fields matters.
        assertTrue(updates.get(0).getBody().readUtf8().startsWith("workOrderADDStatus=1&workOrderSendStatus=1"));
    }
}
