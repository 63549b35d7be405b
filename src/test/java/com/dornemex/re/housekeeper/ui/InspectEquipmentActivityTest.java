/*
 * Queues two responses on a MockWebServer, a 500 followed by one equipment row, and opens the
 * equipment screen for type t1. It checks that the first failure shows the reload panel, and that
 * tapping reload fetches again and lists the single item. Responses are served in queue order, so
 * the test relies on the screen making exactly one request per load.
 */
package com.dornemex.re.housekeeper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dornemex.re.housekeeper.HkScreensTestEnv;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.InspectEquipmentTypeEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Legacy equipment inspection: with nothing downloaded, a type's equipment screen asks
 * the server for its equipment; a failed first load can be tried again.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectEquipmentActivityTest {

    private final MockWebServer server = new MockWebServer();
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Queued before start, so the first request, made as the screen opens, gets the failure.
        server.enqueue(new MockResponse().setResponseCode(500));
        // The second reply carries total "1" and a single row for equipment e1.
        server.enqueue(new MockResponse().setBody("{\"success\":\"true\",\"code\":\"0\",\"msg\":\"\",\"data\":{\"total\":\"1\",\"rows\":["
                + "{\"equID\":\"e1\",\"equName\":\"消防泵\",\"equNumber\":\"XF-01\",\"level\":\"key\"}]}}"));
        server.start();
        context = HkScreensTestEnv.login(server);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void aFailedFirstLoadCanBeRetried() throws Exception {
        InspectEquipmentTypeEntity type = new InspectEquipmentTypeEntity();
        type.equTypeID = "t1";
        type.equTypeName = "消防栓";
        InspectEquipmentActivity activity = Robolectric.buildActivity(InspectEquipmentActivity.class,
                new Intent(context, InspectEquipmentActivity.class).putExtra("InspectEquipmentTypeEntity", type)).setup().get();
        View reload = activity.findViewById(R.id.lyt_default_reload);
        // isShown also requires every parent to be visible, so the panel must really be on screen,
        // not just flagged visible.
        HkScreensTestEnv.idleUntil(() -> reload.getVisibility() == View.VISIBLE && reload.isShown());

        activity.findViewById(R.id.btn_default_reload).performClick();
        ListView list = activity.findViewById(R.id.lst_default_list);
        // After the retry the list must be visible and hold exactly one data row.
        HkScreensTestEnv.idleUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        // Two requests are expected, the failed one and the retry; a third would mean a duplicate
        // load.
        assertEquals(2, server.getRequestCount());
        // The reload panel must no longer be on screen once data has arrived.
        assertFalse(reload.isShown());
    }
}
