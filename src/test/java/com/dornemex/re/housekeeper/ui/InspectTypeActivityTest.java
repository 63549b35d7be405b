/*
 * Drives the legacy equipment-type screen under Robolectric against a local mock server that the
 * login helper points the app at. setUp queues one two-type reply before the server starts, so
 * that reply answers the screen's first request. The first test waits for that request and then
 * counts the listed rows. The retry test uses a second server whose first reply is a 500 and whose
 * second is a one-type list, and checks that the reload button sends one more request that fills
 * the list.
 */
package com.dornemex.re.housekeeper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dornemex.re.housekeeper.HkScreensTestEnv;
import com.dornemex.re.housekeeper.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Legacy equipment inspection: with nothing downloaded, the equipment-type screen asks
 * the server for the types and lists them with the equipment-documents entry.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectTypeActivityTest {

    private final MockWebServer server = new MockWebServer();
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Queued before start, so it answers the first request: total 2 with two rows, plus the
        // one entry the parser adds, gives the 3 rows the first test expects.
        server.enqueue(new MockResponse().setBody("{\"success\":\"true\",\"code\":\"0\",\"msg\":\"\",\"data\":{\"total\":2,\"rows\":["
                + "{\"equTypeID\":\"t1\",\"equTypeName\":\"消防栓\",\"equNum\":\"12\"},"
                + "{\"equTypeID\":\"t2\",\"equTypeName\":\"电梯\",\"equNum\":\"4\"}]}}"));
        server.start();
        context = HkScreensTestEnv.login(server);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void typesAreFetchedAndListed() throws Exception {
        InspectTypeActivity activity = Robolectric.buildActivity(InspectTypeActivity.class,
                new Intent(context, InspectTypeActivity.class)).setup().get();
        RecordedRequest request = null;
        // Polls for up to 500 rounds of 10 ms, about five seconds. Each round idles the main
        // looper so posted callbacks run and the request can go out, then waits briefly for it to
        // arrive.
        for (int i = 0; i < 500 && request == null; i++) {
            ShadowLooper.idleMainLooper();
            request = server.takeRequest(10, TimeUnit.MILLISECONDS);
        }
        assertTrue(request != null);
        assertEquals("/api/equipInsPatrole/getEquipmentType", request.getRequestUrl().encodedPath());
        ListView list = activity.findViewById(R.id.lst_default_list);
        // Header and footer views are subtracted so that only data rows are compared with 3.
        HkScreensTestEnv.idleUntil(() -> list.getAdapter() != null
                // the two types plus the "equipment documents" entry the reply parser adds
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
    }

    @Test
    public void aFailedFirstLoadCanBeRetried() throws Exception {
        // A separate server whose queue serves a 500 first and a one-type reply second, so the
        // first load fails and only the retry can succeed.
        MockWebServer failing = new MockWebServer();
        failing.enqueue(new MockResponse().setResponseCode(500));
        failing.enqueue(new MockResponse().setBody("{\"success\":\"true\",\"code\":\"0\",\"msg\":\"\",\"data\":{\"total\":1,\"rows\":["
                + "{\"equTypeID\":\"t1\",\"equTypeName\":\"消防栓\",\"equNum\":\"12\"}]}}"));
        failing.start();
        try {
            // Logs in against this server so the screen's requests reach it and not the server
            // from setUp.
            HkScreensTestEnv.login(failing);
            InspectTypeActivity activity = Robolectric.buildActivity(InspectTypeActivity.class,
                    new Intent(context, InspectTypeActivity.class)).setup().get();
            View reload = activity.findViewById(R.id.lyt_default_reload);
            // The reload panel becoming visible is the sign that the failed first load was
            // handled.
            HkScreensTestEnv.idleUntil(() -> reload.isShown());

            activity.findViewById(R.id.btn_default_reload).performClick();
            ListView list = activity.findViewById(R.id.lst_default_list);
            HkScreensTestEnv.idleUntil(() -> list.isShown() && list.getAdapter() != null
                    && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
            // Exactly two requests are allowed: the failed load and one retry.
            assertEquals(2, failing.getRequestCount());
        } finally {
            // Runs in finally so the extra server is shut down even when an assertion fails.
            failing.shutdown();
        }
    }
}
