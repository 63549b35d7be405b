package com.dornemex.re.housekeeper.improve.todo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dornemex.re.housekeeper.improve.HousekeeperServer;
import com.dornemex.re.housekeeper.improve.epu_inspect.view.activity.DeviceInspectActivity;
import com.dornemex.re.housekeeper.improve.patrol.view.activity.PatrolActivity;
import com.dornemex.re.housekeeper.improve.todo.view.TodoActivity;
import com.dornemex.re.housekeeper.improve.web.TargetDetailActivityV10;
import com.dornemex.re.housekeeper.module.zxing.com.hctforgreen.greenservice.CaptureActivity;
import com.dornemex.re.housekeeper.service.InspectionProjectSubmitServiceV2;
import com.dornemex.re.housekeeper.service.MaintenanceProjectSubmitServiceV2;
import com.dornemex.re.housekeeper.service.OfflineTaskService;
import com.dornemex.re.housekeeper.ui.CheckBatchActivityV3;
import com.dornemex.re.housekeeper.ui.InspectionThreeInOneActivity;
import com.dornemex.re.housekeeper.ui.MaintenanceThreeInOneActivity;
import com.dornemex.re.housekeeper.ui.MeterBuildingActivityV2;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The to-do url table: each url a to-do (or the host, through KingdeeManager) names opens its
 * screen or starts its sync; with useH5 the url is the H5 route.
 */
@RunWith(RobolectricTestRunner.class)
public class TodoManagerTest {

    private static final Object[][] PAGES = {
            {"common/todo/page", TodoActivity.class, null},
            {"common/scan0", CaptureActivity.class, "isHandleBySelf"},
            {"/inspection/type", InspectionThreeInOneActivity.class, null},
            {"/devices/inspection_scan", InspectionThreeInOneActivity.class, "isToScan"},
            {"/service/type", MaintenanceThreeInOneActivity.class, null},
            {"/devices/maintenance_scan", MaintenanceThreeInOneActivity.class, "isToScan"},
            {"/patrol", DeviceInspectActivity.class, null},
            {"/patrolOffline", PatrolActivity.class, null},
            {"/house/1", CheckBatchActivityV3.class, null},
    };

    private HousekeeperServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new HousekeeperServer();
        // The H5 check later expects the token WY-TOKEN in its url, and the sign-in is the only
        // thing in this test that can put it there, so it must run before any show call.
        server.signIn();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void urlsOpenTheirScreens() {
        for (Object[] page : PAGES) {
            TodoManager.show(activity, (String) page[0]);
            // getNextStartedActivity pops the intent, so each iteration sees only what its own
            // show call started. A url that starts nothing makes this return null, and the next
            // line then fails with a NullPointerException rather than an assertion.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals((String) page[0], ((Class<?>) page[1]).getName(), opened.getComponent().getClassName());
            if (page[2] != null) {
                // The extra is read with default false, so a missing extra fails the same way as
                // an extra set to false.
                assertTrue((String) page[0], opened.getBooleanExtra((String) page[2], false));
            }
        }
        for (int meter = 1; meter <= 6; meter++) {
            // All six meter types share one url pattern, and the trailing number is passed on as a
            // String extra: "/meter/3" gives meterType "3", not the int 3.
            TodoManager.show(activity, "/meter/" + meter);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(MeterBuildingActivityV2.class.getName(), opened.getComponent().getClassName());
            assertEquals(String.valueOf(meter), opened.getStringExtra("meterType"));
        }
        // an unknown url opens nothing
        TodoManager.show(activity, "/unknown");
        // Every earlier intent has already been popped, so null here proves the unknown url
        // started nothing at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // as an H5 route
        TodoManager.show(activity, "/order/list", true);
        Intent h5 = shadowOf(activity).getNextStartedActivity();
        assertEquals(TargetDetailActivityV10.class.getName(), h5.getComponent().getClassName());
        String url = h5.getStringExtra("targetUrl");
        // For "/order/list", the url must start with the server base, end with "#/order/list", and
        // carry the token somewhere in between.
        assertTrue(url, url.startsWith(server.baseUrl()) && url.endsWith("#/order/list") && url.contains("access_token=WY-TOKEN"));
    }

    @Test
    public void uploadUrlStartsBothSubmitServicesUnderTheOfflineTaskService() {
        TodoManager.show(activity, "/devices/inspection_maintenance_upload");
        List<String> started = new ArrayList<>();
        Intent service;
        // The upload url starts services, not an activity, so the loop drains the application's
        // started-service record in order.
        while ((service = shadowOf(activity.getApplication()).getNextStartedService()) != null) {
            started.add(service.getComponent().getClassName());
            if (service.getComponent().getClassName().equals(OfflineTaskService.class.getName())) {
                // Only OfflineTaskService carries from_url, which holds the url that triggered it.
                assertEquals("/devices/inspection_maintenance_upload", service.getStringExtra("from_url"));
            }
        }
        // OfflineTaskService must be the first service started. The two submit services are
        // checked only with contains, so they may start in either order.
        assertEquals(OfflineTaskService.class.getName(), started.get(0));
        assertTrue(started.toString(), started.contains(InspectionProjectSubmitServiceV2.class.getName()));
        assertTrue(started.toString(), started.contains(MaintenanceProjectSubmitServiceV2.class.getName()));
    }
}
