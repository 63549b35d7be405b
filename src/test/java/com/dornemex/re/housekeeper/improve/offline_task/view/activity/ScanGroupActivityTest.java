/*
 * Checks the equipment-group screen under Robolectric. setUp seeds one equipment in group
 * GROUP_CODE and one inspection task planned for today, both for user u1 and project p1. Each test
 * opens the screen the way a scan does: ScanUtils.handleCommonScan runs on a bare activity, and
 * the ScanGroupActivity intent it starts is built into a real activity. The batch steps always run
 * in this order: tap batch operation, idle the main looper, tick select-all, tap mark-normal. The
 * queued rows are then read back from the submit DAOs. The maintenance test first runs the to-do
 * maintenance sync and its insert service, so the delayed task is stored before the screen opens.
 */
package com.dornemex.re.housekeeper.improve.offline_task.view.activity;

import static com.dornemex.re.housekeeper.improve.HousekeeperServer.waitUntil;
import static com.dornemex.re.housekeeper.improve.main.view.activity.SplashActivityTest.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ServiceManager;
import com.dornemex.re.housekeeper.db.InspectionEquipmentDao;
import com.dornemex.re.housekeeper.db.InspectionProjectDao;
import com.dornemex.re.housekeeper.db.InspectionProjectSubmitDao;
import com.dornemex.re.housekeeper.db.MaintenanceProjectDao;
import com.dornemex.re.housekeeper.db.MaintenanceProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.HousekeeperServer;
import com.dornemex.re.housekeeper.improve.utils.ScanUtils;
import com.dornemex.re.housekeeper.model.InspectionEquipmentListEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectSubmitEntity;
import com.dornemex.re.housekeeper.model.MaintenanceProjectSubmitEntity;
import com.dornemex.re.housekeeper.service.MaintenanceThreeInOneInsertDbService;
import com.dornemex.re.housekeeper.utils.CalendarTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A scanned 32-character equipment-group code opens today's inspection tasks of the
 * group; marking them all normal in one batch queues them for upload. Its maintenance page lists
 * a downloaded task delayed from an earlier day, queued the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanGroupActivityTest {

    /**
     * The equipment's equSubareaID is set to this same value, so scanning it opens the group that
     * holds the seeded equipment.
     */
    private static final String GROUP_CODE = "0123456789abcdef0123456789abcdef";

    private HousekeeperServer server;

    @Before
    public void setUp() throws Exception {
        server = new HousekeeperServer();
        server.signIn();
        // Today's date in CalendarTools' own format; planDelayDate set to it is what puts the task
        // among today's tasks.
        String today = CalendarTools.getCurrentDate();
        InspectionEquipmentListEntity.InspectionEquipmentEntity equipment = new InspectionEquipmentListEntity.InspectionEquipmentEntity();
        equipment.id = "eq1";
        equipment.userId = "u1";
        equipment.projectId = "p1";
        equipment.name = "1号水泵";
        equipment.equSubareaID = GROUP_CODE;
        equipment.planDelayDate = today;
        // The equipment is stored first and the task after; the task points to it through equId
        // eq1.
        new InspectionEquipmentDao().insertOrUpdate(equipment);
        InspectionProjectEntity task = new InspectionProjectEntity();
        task.id = "ins1";
        task.equId = "eq1";
        task.userId = "u1";
        task.projectId = "p1";
        task.planDelayDate = today;
        // The task's planned time is midnight of the same day.
        task.planDateTime = today + " 00:00:00";
        List<InspectionProjectEntity> tasks = new ArrayList<>();
        tasks.add(task);
        new InspectionProjectDao().insertOrUpdateList(tasks);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Returns only the activity, for tests that never recreate it.
     */
    private ScanGroupActivity openGroup() {
        return openGroupScreen().get();
    }

    /**
     * Returns the controller so a test can recreate the screen; a plain Activity serves only as
     * the context whose started intent is captured.
     */
    private ActivityController<ScanGroupActivity> openGroupScreen() {
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        ScanUtils.handleCommonScan(scanner, new Intent().putExtra("code", GROUP_CODE));
        Intent opened = shadowOf(scanner).getNextStartedActivity();
        return Robolectric.buildActivity(ScanGroupActivity.class, opened).setup();
    }

    /**
     * Polls with a fresh 1080 by 1920 layout each pass, because page lists fill asynchronously and
     * attach rows only during layout.
     */
    private static void waitForText(View root, String text) {
        waitUntil(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return findText(root, text) != null;
        });
    }

    @Test
    public void groupTasksAreMarkedNormalInOneBatch() {
        ScanGroupActivity group = openGroup();
        waitForText(group.getWindow().getDecorView(), "1号水泵");

        group.findViewById(R.id.tv_batch_operation).performClick();
        // Lets work the batch tap posted to the main looper run before select-all is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        group.findViewById(R.id.cb_ins_all).performClick();
        group.findViewById(R.id.tv_ins_normal_all).performClick();

        List<InspectionProjectSubmitEntity> queued = new InspectionProjectSubmitDao().findAllByUserId("u1", false);
        assertEquals(1, queued.size());
        // Marking the group normal queues a single submit row for u1 with status "1".
        assertEquals("1", queued.get(0).status);
    }

    @Test
    public void batchActsOnTheShownPageAfterTheScreenIsRecreated() {
        // recreate destroys and rebuilds the screen from saved state; the batch steps must still
        // reach the tasks of the page that is shown.
        ScanGroupActivity group = openGroupScreen().recreate().get();
        waitForText(group.getWindow().getDecorView(), "1号水泵");

        group.findViewById(R.id.tv_batch_operation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        group.findViewById(R.id.cb_ins_all).performClick();
        group.findViewById(R.id.tv_ins_normal_all).performClick();

        assertEquals(1, new InspectionProjectSubmitDao().findAllByUserId("u1", false).size());
    }

    @Test
    public void delayedMaintenanceTaskOfTheGroupIsQueued() {
        // a task planned three days ago and still open: the to-do's maintenance sync keeps it under today
        String planDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L));
        // One equipment in the group, eq2, with one part whose maiPlanId is MP1, both planned
        // three days back; the test later expects MP1 in the queue.
        server.data("/api/equMaintenance/getMaintenanceUntreatedRecord", "{\"total\":\"1\",\"rows\":[{\"typeID\":\"t1\",\"typeName\":\"水泵\","
                + "\"equpmentList\":[{\"equId\":\"eq2\",\"equName\":\"2号水泵\",\"equSubareaID\":\"" + GROUP_CODE + "\",\"planDate\":\"" + planDate + "\","
                + "\"mainList\":[{\"equPartId\":\"EP1\",\"maiPlanId\":\"MP1\",\"equPartName\":\"叶轮\",\"planDate\":\"" + planDate + "\","
                + "\"planDateTime\":\"" + planDate + " 08:00:00\"}]}]}]}");
        Application app = RuntimeEnvironment.getApplication();
        // The sync can start several services, so the loop below pulls started services in order
        // until the insert service turns up.
        new ServiceManager(app).startMaintenanceSync("");
        Intent download;
        do {
            download = shadowOf(app).getNextStartedService();
        } while (!MaintenanceThreeInOneInsertDbService.class.getName().equals(download.getComponent().getClassName()));
        // Robolectric does not run started services, so the insert service is created and given
        // its command here with startId 1.
        Robolectric.buildService(MaintenanceThreeInOneInsertDbService.class, download).create().startCommand(0, 1);
        // Looked up under today's date: the delayed task must be stored under today, not under its
        // planned day.
        waitUntil(() -> new MaintenanceProjectDao().queryAll("eq2", CalendarTools.getCurrentDate()).size() == 1);

        ScanGroupActivity group = openGroup();
        ((ViewPager) group.findViewById(R.id.vp_group)).setCurrentItem(1);
        // Waits for the part-name label built from the downloaded equPartName.
        waitForText(group.getWindow().getDecorView(), "部件名称：叶轮");

        group.findViewById(R.id.tv_batch_operation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        group.findViewById(R.id.cb_main_all).performClick();
        group.findViewById(R.id.tv_main_normal_all).performClick();

        List<MaintenanceProjectSubmitEntity> queued = new MaintenanceProjectSubmitDao().findAllByUserId("u1");
        assertEquals(1, queued.size());
        // The queued maintenance row carries the plan id from the scripted download.
        assertEquals("MP1", queued.get(0).maiPlanId);
    }
}
