/*
 * Checks offline patrol under Robolectric. setUp seeds today's route line1 with a single point pt1
 * and grants camera, location and storage permissions. Tests open PatrolActivity and wait for a
 * route name to show. A scan is faked by answering the capture activity's request with a JSON code
 * through receiveResult. The photo test adds a signed point and a second route to reach both photo
 * prompts. The feedback test saves a report in PatrolFeedBackActivity, then opens the upload
 * screen. There, DealPatrolSubmitServiceV2 is created by hand and bound through the application
 * shadow, and the request log shows the photo upload comes before the feedback post.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.activity;

import static com.dornemex.re.housekeeper.improve.HousekeeperServer.waitUntil;
import static com.dornemex.re.housekeeper.improve.main.view.activity.SplashActivityTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.DealPatrolSubmitDao;
import com.dornemex.re.housekeeper.db.PatrolFeedbackDao;
import com.dornemex.re.housekeeper.db.PatrolTaskDao;
import com.dornemex.re.housekeeper.db.PatrolTaskLineDao;
import com.dornemex.re.housekeeper.improve.HousekeeperServer;
import com.dornemex.re.housekeeper.improve.patrol.bean.FeedbackBean;
import com.dornemex.re.housekeeper.improve.utils.ConfigSpUtils;
import com.dornemex.re.housekeeper.model.DealPatrolSubmitEntity;
import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.model.PatrolTaskEntity;
import com.dornemex.re.housekeeper.model.PatrolTaskLineEntity;
import com.dornemex.re.housekeeper.module.zxing.com.hctforgreen.greenservice.CaptureActivity;
import com.dornemex.re.housekeeper.service.DealPatrolSubmitServiceV2;
import com.dornemex.re.housekeeper.ui.AddPatrolTaskRecordActivity;
import com.dornemex.re.housekeeper.ui.DealPatrolUploadActivity;
import com.dornemex.re.housekeeper.utils.CalendarTools;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Offline patrol from the work bench: today's route (as the download leaves it in the
 * database) is listed, and scanning a point's code signs it in and queues the sign-in for upload;
 * a route's abnormal feedback with its photo is kept and sent by 批量操作 → 上传.
 */
@RunWith(RobolectricTestRunner.class)
public class PatrolActivityTest {

    private HousekeeperServer server;
    private Application app;
    /**
     * Rows are keyed as id + "_" + today, the same form later passed to queryByID.
     */
    private String today;

    @Before
    public void setUp() throws Exception {
        server = new HousekeeperServer();
        app = server.signIn();
        today = CalendarTools.getCurrentDate();
        PatrolTaskLineEntity line = new PatrolTaskLineEntity();
        line.id = "line1";
        // idAddPlanDate joins id and plan date; points are looked up later by this form of key.
        line.idAddPlanDate = "line1_" + today;
        line.userId = "u1";
        line.projectId = "p1";
        line.planDate = today;
        line.endDate = today;
        line.name = "全天巡更";
        // A slot from 00:00 to 23:59 with daySpan "0" and plan and end date today keeps the route
        // current whatever time the test runs.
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
        // Status "1" before any scan; scannedPointIsSignedAndQueued waits for it to become "2".
        point.status = "1";
        point.sort = "1";
        point.planDate = today;
        point.endDate = today;
        point.time = line.time;
        point.daySpan = "0";
        new PatrolTaskDao().insertOrUpdate(point);
        // Granted up front so scanning, location and photo paths are not stopped by permission
        // prompts.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void scannedPointIsSignedAndQueued() {
        PatrolActivity patrol = openShowing("全天巡更");

        patrol.findViewById(R.id.btn_scan).performClick();
        // The capture screen is only requested, never run; its answer is delivered with
        // receiveResult.
        Intent scan = shadowOf(patrol).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(patrol).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("code", "{\"module\":\"patrol\",\"id\":\"pt1\"}"));

        // Signing in happens asynchronously, so this polls the stored point until its status moves
        // from "1" to "2".
        waitUntil(() -> "2".equals(new PatrolTaskDao().queryByID("task1_" + today).status));
        List<DealPatrolSubmitEntity> queued = new DealPatrolSubmitDao().findAllByUserId("u1");
        assertEquals(1, queued.size());
        assertEquals("pt1", queued.get(0).pointId);
        // After signing, the tips label names the point just signed.
        assertTrue(((TextView) patrol.findViewById(R.id.tv_patrol_bluetooth_tips)).getText().toString().contains("东门岗亭"));
    }

    @Test
    public void recordOpensForARunningCrossDayRoute() {
        // a cross-day route from yesterday 23:59 to the end of today: its daily slot holds only 23:59
        PatrolTaskLineEntity line = new PatrolTaskLineDao().queryAll("u1", "p1", today).get(0);
        // The stored line is read back and moved to start yesterday with a one-day span and a
        // 23:59 to 23:59:59 slot, then saved before the screen opens.
        line.daySpan = "1";
        line.planDate = LocalDate.parse(today).minusDays(1).toString();
        line.time = "23:59-23:59:59";
        new PatrolTaskLineDao().insertOrUpdate(line);
        PatrolActivity patrol = openShowing("全天巡更");

        // The record button opens a dialog; its option with the record text is what starts
        // AddPatrolTaskRecordActivity.
        patrol.findViewById(R.id.btn_record).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "添加巡更记录").performClick();
        Intent record = shadowOf(patrol).getNextStartedActivityForResult().intent;
        assertEquals(AddPatrolTaskRecordActivity.class.getName(), record.getComponent().getClassName());
        // The route is passed as a Serializable extra; its id must still be line1.
        assertEquals("line1", ((PatrolTaskLineEntity) record.getSerializableExtra("PatrolTaskLineEntity")).id);
    }

    @Test
    public void photoCanBeTakenAfterAMissingPhotoWarning() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The photo requirement is read from ConfigSpUtils under isNeedPatrolPhoto and is set
        // before the screen opens, with storage reported as mounted.
        ConfigSpUtils.putString("isNeedPatrolPhoto", "1");
        PatrolTaskDao taskDao = new PatrolTaskDao();
        PatrolTaskEntity first = taskDao.queryByID("task1_" + today);
        // The first point becomes signed (status "2") but gets no photo, which produces the
        // warning below.
        first.status = "2";
        taskDao.insertOrUpdate(first);
        // task2 on line1 with sort 2 follows task1.
        addPoint("task2", "line1", "pt2", "西门岗亭", "2");
        // A copy of line1 is re-keyed as line2 with its own name, giving a second route on the
        // same day.
        PatrolTaskLineEntity other = new PatrolTaskLineDao().queryAll("u1", "p1", today).get(0);
        other.id = "line2";
        other.idAddPlanDate = "line2_" + today;
        other.name = "车库巡更";
        new PatrolTaskLineDao().insertOrUpdate(other);
        // task3 is first on line2, so scanning it raises the "needs a photo" prompt rather than
        // the warning.
        addPoint("task3", "line2", "pt3", "车库入口", "1");
        PatrolActivity patrol = openShowing("车库巡更");

        // 西门岗亭 comes after 东门岗亭, which is signed but has no photo yet
        scan(patrol, "pt2");
        // Scanning the second point of line1 must name the earlier signed point that still lacks a
        // photo.
        waitUntil(() -> findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请先为东门岗亭拍照") != null);
        ShadowDialog.getLatestDialog().dismiss();
        scan(patrol, "pt3");
        waitUntil(() -> findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "车库入口需要拍照") != null);
        // The camera intent may be started after a posted step, so its arrival is waited for
        // before its action is checked.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").performClick();
        waitUntil(() -> shadowOf(patrol).peekNextStartedActivityForResult() != null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(patrol).getNextStartedActivityForResult().intent.getAction());
    }

    private PatrolActivity openShowing(String text) {
        PatrolActivity patrol = Robolectric.buildActivity(PatrolActivity.class).setup().get();
        View root = patrol.getWindow().getDecorView();
        waitUntil(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return findText(root, text) != null;
        });
        return patrol;
    }

    /**
     * Taps scan and answers the capture request with a patrol-module JSON code for the given
     * point.
     */
    private void scan(PatrolActivity patrol, String pointId) {
        patrol.findViewById(R.id.btn_scan).performClick();
        Intent scan = shadowOf(patrol).getNextStartedActivityForResult().intent;
        shadowOf(patrol).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("code", "{\"module\":\"patrol\",\"id\":\"" + pointId + "\"}"));
    }

    private void addPoint(String id, String lineId, String pointId, String name, String sort) {
        // Copies task1's stored row so user, project, dates, slot and span carry over; only key,
        // route, point, name, status and sort change.
        PatrolTaskEntity point = new PatrolTaskDao().queryByID("task1_" + today);
        point.id = id;
        point.idAddPlanDate = id + "_" + today;
        point.patrolLineTaskID = lineId;
        point.patrolPointID = pointId;
        point.pointName = name;
        point.status = "1";
        point.sort = sort;
        new PatrolTaskDao().insertOrUpdate(point);
    }

    @Test
    public void feedbackWithItsPhotoIsUploadedAndLeavesTheQueue() throws Exception {
        // Abnormal type ab1 and uploaded image id img-7 are both expected later in the feedback
        // form.
        server.data("/api/patrolTask/getPatrolAbnType", "[{\"id\":\"ab1\",\"name\":\"漏巡\"}]")
                .data("/api/file/uploadFiles", "[{\"id\":\"img-7\",\"url\":\"http://files/img-7.jpg\"}]");
        PatrolActivity patrol = Robolectric.buildActivity(PatrolActivity.class).setup().get();
        // what the feedback button of a finished route with a missed point opens
        FeedbackBean bean = new FeedbackBean();
        bean.patrolLineID = "line1";
        bean.patrolLineTableID = "line1_" + today;
        // With isPictureUpload "1", the feedback screen shows a picture list whose first cell is
        // tapped below.
        bean.isPictureUpload = "1";
        bean.missingCount = 1;
        // show starts the feedback screen for result; that intent is built into a real activity.
        PatrolFeedBackActivity.show(patrol, bean);
        PatrolFeedBackActivity feedback = Robolectric.buildActivity(PatrolFeedBackActivity.class,
                shadowOf(patrol).getNextStartedActivityForResult().intent).setup().get();
        // The abnormal type list is awaited and the looper idled, so the picker has the type when
        // it opens.
        server.request("/api/patrolTask/getPatrolAbnType");
        shadowOf(Looper.getMainLooper()).idle();

        feedback.findViewById(R.id.ll_feedback_type).performClick();
        // Submitting the picker unchanged picks ab1, the only type scripted.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        ((EditText) feedback.findViewById(R.id.et_feedback_remark)).setText("东门岗亭未签到，门禁故障");
        RecyclerView pictures = feedback.findViewById(R.id.rv_feedback_pic);
        View root = feedback.getWindow().getDecorView();
        // Laid out again each poll until the picture list holds its single cell.
        waitUntil(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return pictures.getChildCount() == 1;
        });
        // Tapping the cell opens the album for result; its answer is faked below.
        pictures.getChildAt(0).performClick();
        waitUntil(() -> shadowOf(feedback).peekNextStartedActivityForResult() != null);
        Intent album = shadowOf(feedback).getNextStartedActivityForResult().intent;
        File photo = new File(app.getCacheDir(), "gate.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40 by 30 JPEG is written to the cache so the uploader has a file to send.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageItem picked = new ImageItem();
        picked.imagePath = photo.getPath();
        ArrayList<ImageItem> pickedList = new ArrayList<>();
        pickedList.add(picked);
        // The picked images come back as an ImageItem list under imageItemList.
        shadowOf(feedback).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("imageItemList", pickedList));
        shadowOf(Looper.getMainLooper()).idle();
        feedback.findViewById(R.id.btn_save).performClick();
        assertTrue(feedback.isFinishing());
        // Saving finishes the screen and stores one feedback row for upload.
        assertEquals(1, new PatrolFeedbackDao().queryAll().size());

        // 批量操作 → 上传: the upload screen starts the service and binds it for the counts
        DealPatrolSubmitServiceV2 submitService = Robolectric.buildService(DealPatrolSubmitServiceV2.class).create().get();
        // Binding any intent for this component returns the hand-built service's binder, so the
        // upload screen reads counts from that instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DealPatrolSubmitServiceV2.class), submitService.onBind(new Intent()));
        patrol.findViewById(R.id.tv_batch_operation).performClick();
        // The batch-operation popup's upload entry starts the upload screen, possibly after other
        // intents.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_upload).performClick();
        Intent upload = shadowOf(patrol).getNextStartedActivity();
        // Skips any other started activities until the upload screen's intent is found.
        while (!DealPatrolUploadActivity.class.getName().equals(upload.getComponent().getClassName())) {
            upload = shadowOf(patrol).getNextStartedActivity();
        }
        DealPatrolUploadActivity uploadScreen = Robolectric.buildActivity(DealPatrolUploadActivity.class, upload).setup().get();
        waitUntil(() -> shadowOf(uploadScreen).peekNextStartedService() != null);
        // Robolectric does not run the started service, so its command is given to the bound
        // instance by hand.
        submitService.onStartCommand(shadowOf(uploadScreen).getNextStartedService(), 0, 1);
        // feedbackSum counts the queued feedback rows found when the command starts.
        assertEquals(1, submitService.feedbackSum);

        RecordedRequest sent = server.request("/api/patrolTask/addPatrolFeedBack");
        // The file upload must come first, because imgIds in the feedback form uses the id it
        // returns.
        assertTrue(server.requests.indexOf(server.request("/api/file/uploadFiles")) < server.requests.indexOf(sent));
        String form = sent.getBody().readUtf8();
        assertTrue(form, form.contains("taskId=line1") && form.contains("patrolAbnTypeID=ab1") && form.contains("imgIds=img-7"));
        // The upload finishes asynchronously; once the count reaches 1, the sent row must be gone
        // from the queue.
        waitUntil(() -> submitService.feedbackUploadedCount == 1);
        assertTrue(new PatrolFeedbackDao().queryAll().isEmpty());
    }
}
