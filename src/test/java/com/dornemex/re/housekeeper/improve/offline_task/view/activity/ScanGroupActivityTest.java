package com.dornemex.re.housekeeper.improve.offline_task.view.activity;

import static com.dornemex.re.housekeeper.improve.HousekeeperServer.waitUntil;
import static com.dornemex.re.housekeeper.improve.main.view.activity.SplashActivityTest.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.InspectionEquipmentDao;
import com.dornemex.re.housekeeper.db.InspectionProjectDao;
import com.dornemex.re.housekeeper.db.InspectionProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.HousekeeperServer;
import com.dornemex.re.housekeeper.improve.utils.ScanUtils;
import com.dornemex.re.housekeeper.model.InspectionEquipmentListEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectSubmitEntity;
import com.dornemex.re.housekeeper.utils.CalendarTools;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 16: a scanned 32-character equipment-group code opens today's inspection tasks of the
 * group; marking them all normal in one batch queues them for upload.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanGroupActivityTest {

    private static final String GROUP_CODE = "0123456789abcdef0123456789abcdef";

    private HousekeeperServer server;

    @Before
    public void setUp() throws Exception {
        server = new HousekeeperServer();
        server.signIn();
        String today = CalendarTools.getCurrentDate();
        InspectionEquipmentListEntity.InspectionEquipmentEntity equipment = new InspectionEquipmentListEntity.InspectionEquipmentEntity();
        equipment.id = "eq1";
        equipment.userId = "u1";
        equipment.projectId = "p1";
        equipment.name = "1号水泵";
        equipment.equSubareaID = GROUP_CODE;
        equipment.planDelayDate = today;
        new InspectionEquipmentDao().insertOrUpdate(equipment);
        InspectionProjectEntity task = new InspectionProjectEntity();
        task.id = "ins1";
        task.equId = "eq1";
        task.userId = "u1";
        task.projectId = "p1";
        task.planDelayDate = today;
        task.planDateTime = today + " 00:00:00";
        List<InspectionProjectEntity> tasks = new ArrayList<>();
        tasks.add(task);
        new InspectionProjectDao().insertOrUpdateList(tasks);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void groupTasksAreMarkedNormalInOneBatch() {
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        ScanUtils.handleCommonScan(scanner, new Intent().putExtra("code", GROUP_CODE));
        Intent opened = shadowOf(scanner).getNextStartedActivity();

        ScanGroupActivity group = Robolectric.buildActivity(ScanGroupActivity.class, opened).setup().get();
        View root = group.getWindow().getDecorView();
        waitUntil(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return findText(root, "1号水泵") != null;
        });

        group.findViewById(R.id.tv_batch_operation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        group.findViewById(R.id.cb_ins_all).performClick();
        group.findViewById(R.id.tv_ins_normal_all).performClick();

        List<InspectionProjectSubmitEntity> queued = new InspectionProjectSubmitDao().findAllByUserId("u1", false);
        assertEquals(1, queued.size());
        assertEquals("1", queued.get(0).status);
    }
}
