package com.dornemex.re.housekeeper.improve.patrol.view.activity;

import static com.dornemex.re.housekeeper.improve.HousekeeperServer.waitUntil;
import static com.dornemex.re.housekeeper.improve.main.view.activity.SplashActivityTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.DealPatrolSubmitDao;
import com.dornemex.re.housekeeper.db.PatrolTaskDao;
import com.dornemex.re.housekeeper.db.PatrolTaskLineDao;
import com.dornemex.re.housekeeper.improve.HousekeeperServer;
import com.dornemex.re.housekeeper.model.DealPatrolSubmitEntity;
import com.dornemex.re.housekeeper.model.PatrolTaskEntity;
import com.dornemex.re.housekeeper.model.PatrolTaskLineEntity;
import com.dornemex.re.housekeeper.module.zxing.com.hctforgreen.greenservice.CaptureActivity;
import com.dornemex.re.housekeeper.utils.CalendarTools;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 35: offline patrol from the work bench: today's route (as the download leaves it in the
 * database) is listed, and scanning a point's code signs it in and queues the sign-in for upload.
 */
@RunWith(RobolectricTestRunner.class)
public class PatrolActivityTest {

    private HousekeeperServer server;
    private Application app;
    private String today;

    @Before
    public void setUp() throws Exception {
        server = new HousekeeperServer();
        app = server.signIn();
        today = CalendarTools.getCurrentDate();
        PatrolTaskLineEntity line = new PatrolTaskLineEntity();
        line.id = "line1";
        line.idAddPlanDate = "line1_" + today;
        line.userId = "u1";
        line.projectId = "p1";
        line.planDate = today;
        line.endDate = today;
        line.name = "全天巡更";
        line.time = "00:00-23:59";
        line.daySpan = "0";
        line.signInOrder = 2;
        new PatrolTaskLineDao().insertOrUpdate(line);
        PatrolTaskEntity point = new PatrolTaskEntity();
        point.id = "task1";
        point.idAddPlanDate = "task1_" + today;
        point.userId = "u1";
        point.projectId = "p1";
        point.patrolLineTaskID = "line1";
        point.patrolPointID = "pt1";
        point.pointName = "东门岗亭";
        point.status = "1";
        point.sort = "1";
        point.planDate = today;
        point.endDate = today;
        point.time = line.time;
        point.daySpan = "0";
        new PatrolTaskDao().insertOrUpdate(point);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void scannedPointIsSignedAndQueued() {
        PatrolActivity patrol = Robolectric.buildActivity(PatrolActivity.class).setup().get();
        View root = patrol.getWindow().getDecorView();
        waitUntil(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return findText(root, "全天巡更") != null;
        });

        patrol.findViewById(R.id.btn_scan).performClick();
        Intent scan = shadowOf(patrol).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(patrol).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("code", "{\"module\":\"patrol\",\"id\":\"pt1\"}"));

        waitUntil(() -> "2".equals(new PatrolTaskDao().queryByID("task1_" + today).status));
        List<DealPatrolSubmitEntity> queued = new DealPatrolSubmitDao().findAllByUserId("u1");
        assertEquals(1, queued.size());
        assertEquals("pt1", queued.get(0).pointId);
        assertTrue(((TextView) patrol.findViewById(R.id.tv_patrol_bluetooth_tips)).getText().toString().contains("东门岗亭"));
    }
}
