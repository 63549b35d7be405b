/*
 * Checks that a queued inspection result is uploaded by InspectionProjectSubmitServiceV2, and that
 * a faulty one also files a repair order before its local row is deleted. Results are written
 * directly with storeFaultyResult. The mock server answers every path with success and a numeric
 * code 1 unless a test swaps the dispatcher. In the first test the screen binds to a service
 * instance the test created, and the test delivers the start command to that same instance, so
 * binding and uploading share one object. The second test runs the service on its own.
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
import com.dornemex.re.housekeeper.db.InspectionProjectSubmitDao;
import com.dornemex.re.housekeeper.model.InspectionProjectSubmitEntity;
import com.dornemex.re.housekeeper.service.InspectionProjectSubmitServiceV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * An inspection result kept offline is sent by the upload service; a result with a fault
 * level also files a repair order before it leaves the database.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectionUploadActivityTest {

    private final MockWebServer server = new MockWebServer();
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Every path gets the same success reply, so the order of requests depends on the service
        // alone.
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"success\":true,\"code\":1,\"msg\":\"\"}");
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
    public void faultyResultAlsoFilesARepairOrder() throws Exception {
        storeFaultyResult();

        InspectionProjectSubmitServiceV2 service = Robolectric.buildService(InspectionProjectSubmitServiceV2.class).create().get();
        // Registers this service's binder for bindService on its component, so when the screen
        // binds it gets this exact instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, InspectionProjectSubmitServiceV2.class), service.onBind(new Intent()));
        // as the work bench's inspection upload icon starts it
        InspectionUploadActivity activity = Robolectric.buildActivity(InspectionUploadActivity.class,
                new Intent(context, InspectionUploadActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.lst_default_list);
        HkScreensTestEnv.idleUntil(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        // The screen also starts the service. Its intent is checked, then handed to the instance
        // already created.
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(InspectionProjectSubmitServiceV2.class.getName(), started.getComponent().getClassName());
        service.onStartCommand(started, 0, 1);

        List<String> paths = new ArrayList<>();
        List<String> bodies = new ArrayList<>();
        // Two requests are expected in order: the result save, then the repair order.
        for (int i = 0; i < 2; i++) {
            RecordedRequest request = null;
            for (int wait = 0; wait < 500 && request == null; wait++) {
                ShadowLooper.idleMainLooper();
                request = server.takeRequest(10, TimeUnit.MILLISECONDS);
            }
            assertTrue("request " + i, request != null);
            paths.add(request.getRequestUrl().encodedPath());
            bodies.add(request.getBody().readUtf8());
        }
        assertEquals("/api/equipInspections/editSavaProject", paths.get(0));
        // The trailing & checks that projectId carries exactly the test project id and is followed
        // by another field, not merely that the id begins with that value.
        assertTrue(bodies.get(0), bodies.get(0).contains("projectId=" + HkScreensTestEnv.PROJECT_ID + "&"));
        assertEquals("/api/equipInspections/insertRepairOrder", paths.get(1));
        // The queue must end up empty once both calls are answered.
        HkScreensTestEnv.idleUntil(() -> new InspectionProjectSubmitDao().findAllByUserId(HkScreensTestEnv.USER_ID, false).isEmpty());
    }

    @Test
    public void retryOfAnAcceptedFaultyResultStillFilesItsRepairOrder() throws Exception {
        // the result went through before, but its repair order failed: the server now calls the task inspected
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // editSavaProject is refused with code 606008, while the repair order is answered
                // with success and a result of BX1.
                return new MockResponse().setBody(request.getRequestUrl().encodedPath().endsWith("editSavaProject")
                        ? "{\"success\":false,\"code\":606008,\"msg\":\"设备任务已巡检\"}"
                        : "{\"success\":true,\"code\":1,\"msg\":\"\",\"result\":\"BX1\"}");
            }
        });
        storeFaultyResult();

        Robolectric.buildService(InspectionProjectSubmitServiceV2.class).create().startCommand(0, 1);

        // Even though the save was refused, the row still leaves the queue.
        HkScreensTestEnv.idleUntil(() -> new InspectionProjectSubmitDao().findAllByUserId(HkScreensTestEnv.USER_ID, false).isEmpty());
        assertEquals("/api/equipInspections/editSavaProject", server.takeRequest().getRequestUrl().encodedPath());
        // Waits at most one second; a null here would mean the repair order was never sent.
        RecordedRequest repair = server.takeRequest(1, TimeUnit.SECONDS);
        assertTrue(repair != null && repair.getRequestUrl().encodedPath().equals("/api/equipInspections/insertRepairOrder"));
    }

    /** A faulty inspection result with a repair level, kept offline. */
    private static void storeFaultyResult() {
        InspectionProjectSubmitEntity result = new InspectionProjectSubmitEntity();
        result.idAddPlanDate = "ins1_2024-05-01";
        result.id = "ins1";
        result.equId = "e1";
        result.status = "2";
        result.isMai = "1";
        result.description = "水泵异响";
        result.performDate = "2024-05-01 10:00:00";
        result.equCheckResult = "";
        // Together with isMai "1", level "1" makes this the faulty result with a repair level that
        // the class describes.
        result.level = "1";
        result.userId = HkScreensTestEnv.USER_ID;
        new InspectionProjectSubmitDao().insertOrUpdate(result);
    }
}
