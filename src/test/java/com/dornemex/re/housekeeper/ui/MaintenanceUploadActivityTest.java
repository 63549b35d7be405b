/*
 * Stores one offline maintenance record for the logged-in user, opens the upload screen, and
 * checks that the record is posted to the mock server and then removed from the database. The
 * upload service is built by Robolectric and its binder is registered for binding, so the screen
 * talks to this instance. Robolectric only records the service start, so the test passes the
 * captured intent to onStartCommand itself. The single success response is queued in setUp, before
 * the screen exists.
 */
package com.dornemex.re.housekeeper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.dornemex.re.housekeeper.HkScreensTestEnv;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.MaintenanceProjectSubmitDao;
import com.dornemex.re.housekeeper.model.MaintenanceProjectSubmitEntity;
import com.dornemex.re.housekeeper.service.MaintenanceProjectSubmitServiceV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A maintenance record kept offline is listed on the upload screen and sent by the upload
 * service; once the server accepts it (code 1) it leaves the database.
 */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceUploadActivityTest {

    /**
     * Local HTTP server handed to login, so the app's requests reach it and can be read back with
     * takeRequest.
     */
    private final MockWebServer server = new MockWebServer();
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Queued before start, so the response is ready when the upload's request arrives; code 1
        // is the acceptance that removes the record.
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"code\":1,\"msg\":\"\"}"));
        server.start();
        context = HkScreensTestEnv.login(server);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void acceptedRecordIsSentAndRemoved() throws Exception {
        MaintenanceProjectSubmitEntity record = new MaintenanceProjectSubmitEntity();
        // Key made from equPartId, an underscore and a plan date, so "ep1" and "2024-05-01" give
        // "ep1_2024-05-01".
        record.equPartIdAddPlanDate = "ep1_2024-05-01";
        record.equPartId = "ep1";
        record.equId = "e1";
        record.maiPlanId = "mp1";
        record.description = "更换滤网";
        // Must equal USER_ID, because the last check reads findAllByUserId(USER_ID); a record
        // saved under another user would make that list empty from the start and prove nothing.
        record.userId = HkScreensTestEnv.USER_ID;
        new MaintenanceProjectSubmitDao().insertOrUpdate(record);

        // create() runs the service's onCreate, and onBind gives the binder registered below, so
        // binding to this component returns this instance rather than a new one.
        MaintenanceProjectSubmitServiceV2 service = Robolectric.buildService(MaintenanceProjectSubmitServiceV2.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, MaintenanceProjectSubmitServiceV2.class), service.onBind(new Intent()));
        // as the work bench's maintenance upload icon starts it
        MaintenanceUploadActivity activity = Robolectric.buildActivity(MaintenanceUploadActivity.class,
                new Intent(context, MaintenanceUploadActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.lst_default_list);
        // Header and footer views are subtracted, so 1 means exactly the one stored record and not
        // the pull-to-refresh row.
        HkScreensTestEnv.idleUntil(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(MaintenanceProjectSubmitServiceV2.class.getName(), started.getComponent().getClassName());
        // Flags 0 and start id 1; this call is what begins the upload, since the recorded start
        // never ran the service.
        service.onStartCommand(started, 0, 1);

        RecordedRequest request = null;
        // At most 500 tries of 10 ms each, about five seconds; idling the main looper each time
        // lets work posted there run while the request is awaited.
        for (int i = 0; i < 500 && request == null; i++) {
            ShadowLooper.idleMainLooper();
            request = server.takeRequest(10, TimeUnit.MILLISECONDS);
        }
        assertTrue(request != null);
        assertEquals("/api/equMaintenance/addMaintenanceRecord", request.getRequestUrl().encodedPath());
        String body = request.getBody().readUtf8();
        assertTrue(body.contains("maiPlanId=mp1"));
        // The trailing "&" requires PROJECT_ID to be a whole field value followed by another
        // field, not the prefix of a longer id; the body is the failure message.
        assertTrue(body, body.contains("projectId=" + HkScreensTestEnv.PROJECT_ID + "&"));
        // The record leaves the database only after the accepting response is handled, so this
        // condition also waits for that response.
        HkScreensTestEnv.idleUntil(() -> new MaintenanceProjectSubmitDao().findAllByUserId(HkScreensTestEnv.USER_ID).isEmpty());
    }
}
