/*
 * Builds the work bench of MainActivity from a stubbed permission list. setUp turns each ROUTES
 * flag into an engineer menu entry whose name and flag are both the flag and whose url is
 * "/m/<flag>". It also adds one report entry and a receiving status, enters MainActivity, switches
 * to the work tab and waits for the menu. Tests find cells by their text through cell(), which
 * lays out the list and climbs to the item view, and read started intents through nextStarted().
 * The other tests cover order receiving, the report screen, the unfinished count after a project
 * switch and the pending-upload dialog.
 */
package com.dornemex.re.housekeeper.improve.work.view.fragment;

import static com.dornemex.re.housekeeper.improve.HousekeeperServer.waitUntil;
import static com.dornemex.re.housekeeper.improve.main.view.activity.SplashActivityTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.MaintenanceProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.HousekeeperServer;
import com.dornemex.re.housekeeper.improve.common.GlobalManager;
import com.dornemex.re.housekeeper.improve.epu_inspect.view.activity.DeviceInspectActivity;
import com.dornemex.re.housekeeper.improve.event.SwitchProjectEvent;
import com.dornemex.re.housekeeper.improve.main.view.activity.MainActivity;
import com.dornemex.re.housekeeper.improve.patrol.view.activity.PatrolActivity;
import com.dornemex.re.housekeeper.improve.web.TargetDetailActivityV10;
import com.dornemex.re.housekeeper.improve.work.view.activity.WorkReportActivity;
import com.dornemex.re.housekeeper.model.MaintenanceProjectSubmitEntity;
import com.dornemex.re.housekeeper.ui.CheckBatchActivityV3;
import com.dornemex.re.housekeeper.ui.CheckRoomUploadActivity;
import com.dornemex.re.housekeeper.ui.DealPatrolUploadActivity;
import com.dornemex.re.housekeeper.ui.InspectUploadActivity;
import com.dornemex.re.housekeeper.ui.InspectionThreeInOneActivity;
import com.dornemex.re.housekeeper.ui.InspectionUploadActivity;
import com.dornemex.re.housekeeper.ui.MaintenanceThreeInOneActivity;
import com.dornemex.re.housekeeper.ui.MaintenanceUploadActivity;
import com.dornemex.re.housekeeper.ui.MeterBuildingActivityV2;
import com.dornemex.re.housekeeper.ui.MeterUploadActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The work bench of the main screen shows the server's menu and opens each
 * module by its flag (native screen, upload screen, or an H5 page for any other flag), the order
 * receiving page, the work reports and the pending uploads; on each load its 未完成 is the to-do
 * total less the tasks kept offline.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkFragmentTest {

    /**
     * flag, tapping the cell opens, extra meterType, tapping its upload icon opens
     */
    private static final Object[][] ROUTES = {
            {"WATER_METER", MeterBuildingActivityV2.class, "1", MeterUploadActivity.class},
            {"AM_METER", MeterBuildingActivityV2.class, "2", MeterUploadActivity.class},
            {"GAS_METER", MeterBuildingActivityV2.class, "3", MeterUploadActivity.class},
            {"HOTWATER_METER", MeterBuildingActivityV2.class, "4", MeterUploadActivity.class},
            {"HEAT_METER", MeterBuildingActivityV2.class, "5", MeterUploadActivity.class},
            {"AIRELECTRIC_METER", MeterBuildingActivityV2.class, "6", MeterUploadActivity.class},
            {"RENOVATION_INSPECTIONS", InspectionThreeInOneActivity.class, null, InspectionUploadActivity.class},
            {"EQUIPMENT_MAINTENANCE", MaintenanceThreeInOneActivity.class, null, MaintenanceUploadActivity.class},
            {"CHK_ROOM", CheckBatchActivityV3.class, null, CheckRoomUploadActivity.class},
            {"EQU_INSPECTION", DeviceInspectActivity.class, null, InspectUploadActivity.class},
            {"PATROL_OFFLINE", PatrolActivity.class, null, DealPatrolUploadActivity.class},
            {"REPAIR", TargetDetailActivityV10.class, null, null},
    };

    private HousekeeperServer server;
    private Application app;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private RecyclerView workList;

    @Before
    public void setUp() throws Exception {
        server = new HousekeeperServer();
        app = server.signIn();
        StringBuilder menu = new StringBuilder();
        for (Object[] route : ROUTES) {
            // A comma is added only between entries. The first entry becomes
            // {"name":"WATER_METER","flag":"WATER_METER","url":"/m/WATER_METER"}, and because the
            // name equals the flag, cell(flag) finds the cell by its shown text.
            menu.append(menu.length() == 0 ? "" : ",").append("{\"name\":\"").append(route[0])
                    .append("\",\"flag\":\"").append(route[0]).append("\",\"url\":\"/m/").append(route[0]).append("\"}");
        }
        // "engineer" fills the menu grid and "reportcenter" holds the single row the report screen
        // lists. A receivingStatus of "1" is the state the receiving test expects to see as 接单中.
        // data() returns the server, so the stubs chain.
        server.data("/system/getGroupPermissionList", "{\"engineer\":[" + menu + "],"
                + "\"reportcenter\":[{\"name\":\"巡检报表\",\"flag\":\"REPORT\",\"url\":\"/report/inspection\"}]}")
                .data("/api/receiveRecord/getReceivingStatus", "{\"receivingStatus\":\"1\"}");
        HousekeeperServer.bindOfflineTaskService(app);
        GlobalManager.enterMain(app);
        // enterMain only records the start; the recorded intent is built into the real
        // MainActivity.
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        main = controller.get();
        main.findViewById(R.id.tab_work).performClick();
        workList = main.findViewById(R.id.rv_work);
        // REPAIR is the last ROUTES entry, so waiting for it means every menu cell is bound before
        // a test begins.
        waitUntil(() -> cell("REPAIR") != null);
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        server.shutdown();
    }

    private void layout(View view) {
        // A tall exact size binds rows below the first screenful as well. Without measure and
        // layout, the RecyclerView binds nothing and findText finds nothing.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /**
     * The grid cell whose name is {@code name}: the row the item click listener sits on.
     */
    private View cell(String name) {
        layout(workList);
        TextView text = findText(workList, name);
        if (text == null) {
            // Returning null for a cell that is not yet bound lets waitUntil keep polling on it.
            return null;
        }
        View view = text;
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private Intent nextStarted() {
        // Pops from the main activity's record, so each call returns the next unread intent, or
        // null when there is none.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void menuFlagsOpenTheirModules() {
        for (Object[] route : ROUTES) {
            View cell = cell((String) route[0]);
            // Each route clicks the cell and then its upload icon. Both intents are popped in that
            // order so neither leaks into the next route's checks.
            cell.performClick();
            Intent opened = nextStarted();
            assertEquals((String) route[0], ((Class<?>) route[1]).getName(), opened.getComponent().getClassName());
            if (route[2] != null) {
                assertEquals(route[2], opened.getStringExtra("meterType"));
            }
            // The icon is looked up inside this cell, because every cell carries its own
            // iv_upload.
            View upload = cell.findViewById(R.id.iv_upload);
            if (route[3] != null) {
                upload.performClick();
                assertEquals((String) route[0], ((Class<?>) route[3]).getName(), nextStarted().getComponent().getClassName());
            } else {
                // REPAIR has no upload screen, so its icon must be either gone or invisible.
                assertTrue(upload.getVisibility() != View.VISIBLE);
            }
        }
        // any other flag: the H5 page of the menu's route with the user's parameters
        cell("REPAIR").performClick();
        String url = nextStarted().getStringExtra("targetUrl");
        // The url must have a '/' right after the server base and end with "#/m/REPAIR", taken
        // from the menu url "/m/REPAIR".
        assertTrue(url, url.startsWith(server.baseUrl() + "/") && url.endsWith("#/m/REPAIR"));
        // projectId=p1 is not in the stubbed menu, so it must be added by the app together with
        // the token.
        assertTrue(url, url.contains("access_token=WY-TOKEN") && url.contains("projectId=p1"));
    }

    @Test
    public void orderReceivingShowsStatusAndOpensItsPage() {
        TextView receiving = main.findViewById(R.id.tv_order_receiving);
        // Polls until the stubbed status "1" has been loaded and shown as the receiving label.
        waitUntil(() -> "接单中".contentEquals(receiving.getText()));
        receiving.performClick();
        // The receiving page is started for a result, so its intent is taken from the for-result
        // record.
        Intent page = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(TargetDetailActivityV10.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("targetUrl").contains("access_token=WY-TOKEN"));
    }

    @Test
    public void reportBlockOpensWorkReportsAndTheirPages() {
        // No layout call is needed here, because the wait in setUp already laid the list out. The
        // click goes to the label's direct parent, which holds the listener.
        View report = findText(workList, main.getString(R.string.hk_improve_work_report));
        ((View) report.getParent()).performClick();
        Intent reports = nextStarted();
        assertEquals(WorkReportActivity.class.getName(), reports.getComponent().getClassName());

        // Built from the popped intent, so the report screen gets the same extras and lists the
        // "reportcenter" entry.
        WorkReportActivity activity = Robolectric.buildActivity(WorkReportActivity.class, reports).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_work_report);
        layout(list);
        TextView row = findText(list, "巡检报表");
        View item = row;
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        // The report's url "/report/inspection" must end targetUrl after the '#'.
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("targetUrl").endsWith("#/report/inspection"));
    }

    @Test
    public void unfinishedIsTheToDoTotalLessTheOfflineTasks() {
        // One maintenance record saved offline for user u1 is the task that makes the unfinished
        // count one less than the to-do total.
        MaintenanceProjectSubmitEntity kept = new MaintenanceProjectSubmitEntity();
        kept.equPartIdAddPlanDate = "ep1_2024-05-01";
        kept.userId = "u1";
        new MaintenanceProjectSubmitDao().insertOrUpdate(kept);
        server.data("/api/homepage/getHomePageCountInfoV2", "{\"toDoCount\":19,\"resultList\":[]}");

        // the mine page's project switch reloads the work bench
        EventBus.getDefault().post(new SwitchProjectEvent());
        // The tab title showing 19 proves the reload has happened; only after that is the
        // unfinished cell checked.
        waitUntil(() -> findText(main.getWindow().getDecorView(), "待办(19)") != null);
        // 19 to-dos less the 1 offline record gives "18". The list is laid out on each poll
        // because the reload rebinds it.
        waitUntil(() -> {
            layout(workList);
            TextView unfinished = workList.findViewById(R.id.tv_unfinished_count);
            return unfinished != null && "18".contentEquals(unfinished.getText());
        });
    }

    @Test
    public void uncommittedShowsPendingUploads() {
        // Lays the list out first so view_work_uncommitted is bound before it is looked up.
        layout(workList);
        workList.findViewById(R.id.view_work_uncommitted).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // No pending inspections were saved, so the count reads "0". Tapping the row must still
        // open InspectionUploadActivity.
        assertEquals("0", ((TextView) dialog.findViewById(R.id.tv_inspection_count)).getText().toString());
        dialog.findViewById(R.id.ll_inspection_task).performClick();
        assertEquals(InspectionUploadActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
