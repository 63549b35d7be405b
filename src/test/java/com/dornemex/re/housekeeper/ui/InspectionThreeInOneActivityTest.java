/*
 * Covers the three-in-one inspection screen: scanning, recording an item, the download service,
 * submitting all items, and the done filter. Most tests log in with no server and write equipment
 * and tasks straight into the database with addPump and task. They then drive the screen through
 * Robolectric's shadows: the scanner never runs, its result is fed back with receiveResult, and
 * the entry screen it leads to is built from the captured intent. The download test uses
 * HousekeeperServer instead and runs the started service by hand. Camera and fine-location
 * permissions are granted in setUp, before any screen is built.
 */
package com.dornemex.re.housekeeper.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.dornemex.re.housekeeper.HkScreensTestEnv;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.InspectionEquipmentDao;
import com.dornemex.re.housekeeper.db.InspectionProjectDao;
import com.dornemex.re.housekeeper.db.InspectionProjectSubmitDao;
import com.dornemex.re.housekeeper.db.ProjectTypeDao;
import com.dornemex.re.housekeeper.improve.HousekeeperServer;
import com.dornemex.re.housekeeper.improve.main.view.activity.SplashActivityTest;
import com.dornemex.re.housekeeper.model.InspectionEquipmentListEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectSubmitEntity;
import com.dornemex.re.housekeeper.module.zxing.com.hctforgreen.greenservice.CaptureActivity;
import com.dornemex.re.housekeeper.service.InspectionThreeInOneInsertDbService;
import com.dornemex.re.housekeeper.ui.fragment.InspectionFragment;
import com.dornemex.re.housekeeper.utils.CalendarTools;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The to-do's "scan for inspection" opens the inspection screen straight into the scanner;
 * a code that matches no downloaded equipment is refused with a hint; a scanned device's item is
 * recorded abnormal with a general repair, chosen by their labels; submitting all items passes over
 * one that already has a repair number.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectionThreeInOneActivityTest {

    private Context context;

    @Before
    public void setUp() {
        // These tests read only what they store locally, so login is given no server.
        context = HkScreensTestEnv.login(null);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void scanOpensTheScannerAndRefusesUnknownEquipment() {
        // as the to-do url /devices/inspection_scan starts it
        Intent intent = new Intent(context, InspectionThreeInOneActivity.class).putExtra(InspectionThreeInOneActivity.KEY_TO_SCAN, true);
        // setup() runs the lifecycle to resumed. Idling the main looper then lets work posted
        // during start-up run before the started activities are checked.
        InspectionThreeInOneActivity activity = Robolectric.buildActivity(InspectionThreeInOneActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner is started for result with request code 23, and receiveResult below answers
        // that same intent.
        assertEquals(23, scan.requestCode);

        // Nothing was stored after login, so the code EQU-404 matches no equipment.
        shadow.receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("code", "EQU-404").putExtra("imgPath", "/x.jpg"));
        assertEquals(context.getString(R.string.today_barcode_inspection_error_hint), ShadowToast.getTextOfLatestToast());
        // A refused code leaves the screen open; it does not finish.
        org.junit.Assert.assertFalse(activity.isFinishing());
    }

    @Test
    public void abnormalResultWithAGeneralRepairIsChosenByItsLabels() {
        String today = CalendarTools.getCurrentDate();
        // The pump and one of its items due today are stored before the screen is built, so the
        // scan can find them.
        addPump();
        List<InspectionProjectEntity> tasks = new ArrayList<>();
        tasks.add(task("ins1", today));
        new InspectionProjectDao().insertOrUpdateList(tasks);

        Intent intent = new Intent(context, InspectionThreeInOneActivity.class).putExtra(InspectionThreeInOneActivity.KEY_TO_SCAN, true);
        InspectionThreeInOneActivity activity = Robolectric.buildActivity(InspectionThreeInOneActivity.class, intent).setup().get();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        // An empty imgPath: the scan result carries no picture.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("code", "EQ1").putExtra("imgPath", ""));
        // A matching code opens the item entry screen for result. The test builds that screen from
        // the captured intent so it gets the same extras.
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(InspectionProjectTabActivity.class.getName(), opened.intent.getComponent().getClassName());
        InspectionProjectTabActivity entry = Robolectric.buildActivity(InspectionProjectTabActivity.class, opened.intent).setup().get();
        View root = entry.getWindow().getDecorView();

        // findText looks views up by their visible label: first the abnormal choice, then the
        // general-repair choice.
        SplashActivityTest.findText(root, "异常").performClick();
        SplashActivityTest.findText(root, "一般维修").performClick();
        ((EditText) entry.findViewById(R.id.et_description)).setText("水泵异响");
        entry.findViewById(R.id.btn_submit).performClick();

        // Submitting queues the result locally as one entity. For the abnormal, general-repair
        // choice its status, isMai and level are all "0".
        List<InspectionProjectSubmitEntity> queued = new InspectionProjectSubmitDao().findAllByUserId(HkScreensTestEnv.USER_ID, false);
        assertEquals(1, queued.size());
        assertEquals("0", queued.get(0).status);
        assertEquals("0", queued.get(0).isMai);
        assertEquals("0", queued.get(0).level);
    }

    @Test
    public void downloadThatFailsOnTheNetworkEndsFailed() throws Exception {
        // HousekeeperServer signs in and answers by path. The equipment download path is set to
        // fail with 500.
        HousekeeperServer server = new HousekeeperServer();
        Application app = server.signIn();
        server.answerStatus("/api/equipInspections/getInsEquTypeEquipmentEquProject", 500);
        Robolectric.buildActivity(InspectionThreeInOneActivity.class, new Intent(app, InspectionThreeInOneActivity.class)).setup();
        // The screen finds nothing stored and starts the download service. The test waits for that
        // intent, then runs the service itself.
        HousekeeperServer.waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
        Robolectric.buildService(InspectionThreeInOneInsertDbService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        // The service records its outcome as bookZipState on the ProjectTypeDao row found by these
        // ids and the inspection info title. A network failure must end in the fail state.
        HousekeeperServer.waitUntil(() -> "book.zip.state.download.fail".equals(new ProjectTypeDao().find("e1", "u1", "zhangsan", "p1",
                app.getString(R.string.inspection_three_in_one_info_hint)).bookZipState));
        server.shutdown();
    }

    @Test
    public void submitAllSkipsAnItemThatAlreadyHasARepairNumber() {
        String today = CalendarTools.getCurrentDate();
        addPump();
        List<InspectionProjectEntity> tasks = new ArrayList<>();
        for (String id : new String[]{"ins1", "ins2"}) {
            InspectionProjectEntity task = task(id, today);
            // Distinct idAddPlanDate keys, "ins1_" and "ins2_" followed by today's date, keep the
            // two tasks as separate rows.
            task.idAddPlanDate = id + "_" + today;
            tasks.add(task);
        }
        // the second item, planned a second later, was already sent for repair: its page is read-only
        tasks.get(1).planDateTime = today + " 00:00:01";
        tasks.get(1).maiNumber = "WX001";
        new InspectionProjectDao().insertOrUpdateList(tasks);

        Intent intent = new Intent(context, InspectionThreeInOneActivity.class).putExtra(InspectionThreeInOneActivity.KEY_TO_SCAN, true);
        InspectionThreeInOneActivity activity = Robolectric.buildActivity(InspectionThreeInOneActivity.class, intent).setup().get();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("code", "EQ1").putExtra("imgPath", ""));
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        InspectionProjectTabActivity entry = Robolectric.buildActivity(InspectionProjectTabActivity.class, opened.intent).setup().get();
        View root = entry.getWindow().getDecorView();

        // the first page is the item still to do
        SplashActivityTest.findText(root, "正常").performClick();
        ((EditText) entry.findViewById(R.id.et_description)).setText("运行正常");
        // btn_right is the submit-all action. It must queue ins1 and pass over ins2.
        entry.findViewById(R.id.btn_right).performClick();

        List<InspectionProjectSubmitEntity> queued = new InspectionProjectSubmitDao().findAllByUserId(HkScreensTestEnv.USER_ID, false);
        assertEquals(1, queued.size());
        assertEquals("ins1", queued.get(0).id);
        // The tips string is filled with "1" and "2", matching one item queued out of the two.
        assertEquals(String.format(context.getString(R.string.submit_all_tips), "1", "2"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doneFilterOnADayWithoutItemsShowsNothing() throws Exception {
        // the equipment is downloaded, but none of its items falls on today
        addPump();

        InspectionThreeInOneActivity activity = Robolectric.buildActivity(InspectionThreeInOneActivity.class,
                new Intent(context, InspectionThreeInOneActivity.class)).setup().get();
        // The pager becoming visible marks the screen as loaded.
        HkScreensTestEnv.idleUntil(() -> activity.findViewById(R.id.vp_inspection).getVisibility() == View.VISIBLE);
        // Switching to the inspected tab and laying out ensures that tab's fragment and its view
        // exist.
        activity.findViewById(R.id.rb_inspected).performClick();
        HkScreensTestEnv.layout(activity);
        View done = null;
        // Several InspectionFragment pages share the manager; the PAGE_TYPE argument picks out the
        // inspected one.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof InspectionFragment
                    && fragment.getArguments().getInt("PAGE_TYPE") == InspectionFragment.PAGE_INSPECTED) {
                done = fragment.getView();
            }
        }

        ((CheckBox) done.findViewById(R.id.cb_normal)).performClick();
        // Ticking the normal filter on a day with no items must still leave the list with no rows.
        assertEquals(0, ((ListView) done.findViewById(R.id.lv_inspection)).getAdapter().getCount());
    }

    /** The downloaded pump EQ1, due today. */
    private static void addPump() {
        InspectionEquipmentListEntity.InspectionEquipmentEntity equipment = new InspectionEquipmentListEntity.InspectionEquipmentEntity();
        equipment.id = "EQ1";
        equipment.userId = HkScreensTestEnv.USER_ID;
        equipment.projectId = HkScreensTestEnv.PROJECT_ID;
        equipment.name = "1号水泵";
        // Today's date, so the pump counts as due today, as every test using it assumes.
        equipment.planDelayDate = CalendarTools.getCurrentDate();
        new InspectionEquipmentDao().insertOrUpdate(equipment);
    }

    /** An item of EQ1 still to do on the given day. */
    private static InspectionProjectEntity task(String id, String day) {
        InspectionProjectEntity task = new InspectionProjectEntity();
        task.id = id;
        task.equId = "EQ1";
        task.userId = HkScreensTestEnv.USER_ID;
        task.projectId = HkScreensTestEnv.PROJECT_ID;
        task.checkName = "水泵运行检查";
        task.planDelayDate = day;
        // The plan time is midnight of the given day; the submit-all test moves its second task
        // one second later to place it second.
        task.planDateTime = day + " 00:00:00";
        // Status "2" is the value these tests use for an item still to do.
        task.status = "2";
        // Result fields start as empty strings, not null.
        task.isMai = "";
        task.level = "";
        task.description = "";
        task.imgPathList = "";
        task.urlList = "";
        return task;
    }
}
