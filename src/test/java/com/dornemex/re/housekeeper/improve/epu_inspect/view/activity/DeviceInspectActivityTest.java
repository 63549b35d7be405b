/*
 * Drives the equipment-inspection hub end to end against a local fake server under Robolectric.
 * setUp signs in, registers canned JSON for each endpoint the hub and its child screens call, and
 * starts the hub through its own show entry point. The device tests go through
 * downloadAndOpenDetail, which runs the month download service by hand and then walks the type
 * list, device list and detail page, building each screen from the intent the previous one
 * started. Form posts from the check-in screen are read back from the server's recorded requests.
 * The patrol test switches tabs and projects on the same hub.
 */
package com.dornemex.re.housekeeper.improve.epu_inspect.view.activity;

import static com.dornemex.re.housekeeper.improve.HousekeeperServer.waitUntil;
import static com.dornemex.re.housekeeper.improve.main.view.activity.SplashActivityTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.HousekeeperServer;
import com.dornemex.re.housekeeper.improve.epu_inspect.service.InspectDataDownloadService;
import com.dornemex.re.housekeeper.improve.patrol.view.activity.LeakSignatureInfoActivity;
import com.dornemex.re.housekeeper.improve.patrol.view.activity.PointInfoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * From the work bench's equipment inspection menu (and the to-do "/patrol"):
 * equipment types, the month's data downloaded for offline use, a device's detail and a new
 * check-in record; the patrol report, patrol points and missed signs of the chosen project.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInspectActivityTest {

    /**
     * Fake backend, stopped after each test; a test may override a path's canned data before the
     * screens load it.
     */
    private HousekeeperServer server;
    /**
     * Application returned by signIn, used to read started activities and services and to reach
     * the cache directory.
     */
    private Application app;
    /**
     * Hub screen built in setUp, the starting point of every test.
     */
    private DeviceInspectActivity hub;

    @Before
    public void setUp() throws Exception {
        server = new HousekeeperServer();
        app = server.signIn();
        // Canned payloads: one equipment type t1 with one fault type, one device e1 for the month,
        // and the report, point, missed-sign and project data the patrol tabs render. The add call
        // answers with the new record id.
        server.data("/api/equipInsPatrole/getEquipmentType", "{\"rows\":[{\"equTypeID\":\"t1\",\"equTypeName\":\"电梯\",\"equNum\":1}],"
                + "\"equHitchTypeList\":[{\"id\":\"h1\",\"name\":\"异响\"}]}")
                .data("/api/equipInsPatrole/getEquipmentByMonth", "{\"rows\":[{\"equID\":\"e1\",\"equName\":\"1号电梯\",\"equNumber\":\"DT-1\","
                        + "\"installAddress\":\"1栋大堂\"}],\"total\":1,\"current\":1,\"rowCount\":20}")
                .data("/api/equipInsPatrole/addEquInspect", "\"rec-1\"")
                .data("/personnelCoordinate/getAppSignInfo", "{\"finishRate\":\"80\",\"patrolPointNum\":12,\"patrolLineNum\":3,\"employeeNum\":5,"
                        + "\"signMap\":{\"name\":[\"周一\",\"周二\"],\"value\":[\"90\",\"75\"]}}")
                .data("/personnelCoordinate/getLeakageSignStatistics", "{\"yesterdayCount\":2,\"lastweekCount\":6,\"lastmonthCount\":20}")
                .data("/personnelCoordinate/getAppPatrolSignLatest", "{\"count\":4,\"resultList\":[{\"signInTime\":\"08:30\",\"empName\":\"李四\",\"name\":\"东门\"}]}")
                .data("/personnelCoordinate/getSignInRanking", "[{\"name\":\"王五\",\"count\":31}]")
                .data("/personnelCoordinate/getPatrolPointPagingList", "[{\"id\":\"pt1\",\"name\":\"东门岗亭\"}]")
                .data("/personnelCoordinate/getAppLeakageDetailList", "{\"total\":1,\"rows\":[{\"pointName\":\"西门\",\"empName\":\"赵六\",\"seqTime\":\"09:00-10:00\"}]}")
                .data("/personnelCoordinate/getProjectsByEmployeeID", "{\"projects\":[{\"id\":\"p2\",\"name\":\"二期\"}]}");
        // show only starts the screen, so the started intent is taken from the application and
        // handed to Robolectric to build and resume the real activity.
        DeviceInspectActivity.show(app);
        hub = Robolectric.buildActivity(DeviceInspectActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Waits until a view carrying the text is found and visible, then returns it.
     */
    private static View shown(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> {
            // Measures and lays out the whole window at a fixed 1080×1920 on every poll, because a
            // RecyclerView only creates rows for data that arrived later during layout; without it
            // findText would not see list content.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            View found = findText(root, text);
            // isShown also requires every ancestor to be visible, so a view on a hidden tab does
            // not count.
            return found != null && found.isShown();
        });
        // Looked up again after the wait, because the lambda cannot hand its result out.
        return findText(root, text);
    }

    /**
     * The nearest view from {@code view} up that reacts to a tap.
     */
    private static View clickable(View view) {
        // Stops at the first view with a click listener. If none has one, it stops at the topmost
        // View, and a click there does nothing.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Climbs from a view inside a list item to the item's root, the child directly under the
     * RecyclerView, which is the view that takes row taps.
     */
    private static View row(View view) {
        // Callers must pass a view inside a RecyclerView; otherwise the climb runs past the top of
        // the view tree and ends in an exception.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * The type's month downloaded, its device list and the detail page of 1号电梯.
     */
    private InspectDetailActivity downloadAndOpenDetail() {
        View type = row(shown(hub, "电梯"));
        // The per-type download button sits inside the row, so it is looked up from the row rather
        // than the activity.
        type.findViewById(R.id.tv_type_download).performClick();
        // Robolectric only records the service as started, so it is fetched here and run by hand
        // on the next lines.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(InspectDataDownloadService.class.getName(), download.getComponent().getClassName());
        // create then startCommand with start id 1 imitates the system starting the service once.
        Robolectric.buildService(InspectDataDownloadService.class, download).create().startCommand(0, 1);
        // The hub shows the type's finished text after the download, which also shows the
        // service's outcome reached the hub.
        shown(hub, hub.getString(R.string.hk_improve_inspect_type_finished));
        // The month's device request must name type t1, the id from the getEquipmentType data.
        assertEquals("t1", server.request("/api/equipInsPatrole/getEquipmentByMonth").getRequestUrl().queryParameter("equTypeID"));

        // A tap on the type row itself, not on its button, opens the device list.
        type.performClick();
        DeviceListActivity devices = Robolectric.buildActivity(DeviceListActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        row(shown(devices, "1号电梯")).performClick();
        InspectDetailActivity detail = Robolectric.buildActivity(InspectDetailActivity.class, shadowOf(devices).getNextStartedActivity()).setup().get();
        // The detail page formats the device's installAddress into this string, so seeing it shows
        // the downloaded device e1 was loaded.
        shown(detail, detail.getString(R.string.hk_improve_inspect_detail_address, "1栋大堂"));
        return detail;
    }

    @Test
    public void downloadedDeviceGetsACheckInRecord() {
        InspectDetailActivity detail = downloadAndOpenDetail();
        detail.findViewById(R.id.btn_detail_check_in).performClick();
        // The check-in screen is started for a result, so its intent is read from the for-result
        // queue.
        Intent checkIn = shadowOf(detail).getNextStartedActivityForResult().intent;

        EquCheckInActivity record = Robolectric.buildActivity(EquCheckInActivity.class, checkIn).setup().get();
        ((EditText) record.findViewById(R.id.et_check_result)).setText("运行正常");
        record.findViewById(R.id.btn_finish).performClick();
        RecordedRequest add = server.request("/api/equipInsPatrole/addEquInspect");
        String form = add.getBody().readUtf8();
        // The form must tie the record to device e1 from the downloaded data.
        assertTrue(form, form.contains("equipmentId=e1"));
        waitUntil(record::isFinishing);
        // The test expects the record screen to close with RESULT_OK after the save.
        assertEquals(Activity.RESULT_OK, shadowOf(record).getResultCode());
    }

    @Test
    public void checkInSetBackToNormalRequestsNoRepair() {
        InspectDetailActivity detail = downloadAndOpenDetail();
        detail.findViewById(R.id.btn_detail_check_in).performClick();
        Intent checkIn = shadowOf(detail).getNextStartedActivityForResult().intent;

        EquCheckInActivity record = Robolectric.buildActivity(EquCheckInActivity.class, checkIn).setup().get();
        // Abnormal, then repair, then normal again: the repair choice made while abnormal must not
        // survive the switch back.
        record.findViewById(R.id.rb_check_abnormal).performClick();
        record.findViewById(R.id.rb_repair).performClick();
        record.findViewById(R.id.rb_check_normal).performClick();
        record.findViewById(R.id.btn_finish).performClick();
        String form = server.request("/api/equipInsPatrole/addEquInspect").getBody().readUtf8();
        // The expected form has status=1 with isMai=0, so switching back to normal also cleared
        // the repair flag.
        assertTrue(form, form.contains("status=1") && form.contains("isMai=0"));
    }

    @Test
    public void recordOpenedFromTheListIsEditedInPlace() {
        // Overrides the month data so that device e1 already carries record rec-9, with status 3
        // and its description, before the download runs.
        server.data("/api/equipInsPatrole/getEquipmentByMonth", "{\"rows\":[{\"equID\":\"e1\",\"equName\":\"1号电梯\",\"equNumber\":\"DT-1\","
                + "\"installAddress\":\"1栋大堂\",\"equInspectList\":[{\"id\":\"rec-9\",\"inspectDate\":\"2024-05-01 09:00:00\","
                + "\"description\":\"轿厢异响\",\"status\":\"3\",\"isMai\":\"0\",\"inspectorName\":\"zhangsan\"}]}],"
                + "\"total\":1,\"current\":1,\"rowCount\":20}");
        InspectDetailActivity detail = downloadAndOpenDetail();
        // The existing record appears as a row on the detail page, and tapping it opens the
        // check-in screen on that record.
        row(shown(detail, "轿厢异响")).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivityForResult().intent;
        EquCheckInActivity record = Robolectric.buildActivity(EquCheckInActivity.class, edit).setup().get();

        record.findViewById(R.id.tv_check_param).performClick();
        Intent params = shadowOf(record).getNextStartedActivity();
        // The check-parameter link opens CheckParamsActivity for the device's type, so the type id
        // must travel with the record into the edit screen.
        assertEquals(CheckParamsActivity.class.getName(), params.getComponent().getClassName());
        assertEquals("t1", params.getStringExtra("equTypeID"));
        // ButterKnife takes the next click once the looper has run
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) record.findViewById(R.id.et_check_result)).setText("已紧固导轨");
        record.findViewById(R.id.btn_finish).performClick();
        // Editing posts to the update endpoint, not the add one, and names the record being
        // changed.
        String form = server.request("/api/equipInsPatrole/updateEquInspect").getBody().readUtf8();
        assertTrue(form, form.contains("id=rec-9"));
        waitUntil(record::isFinishing);
        // Feeds the edit screen's result back to the detail page by hand, because Robolectric does
        // not pass results between separately built activities.
        shadowOf(detail).receiveResult(edit, shadowOf(record).getResultCode(), shadowOf(record).getResultIntent());

        View root = detail.getWindow().getDecorView();
        shown(detail, "已紧固导轨");
        // The old description is gone and the list still has one row: the edited record replaces
        // its old entry instead of being added beside it.
        assertNull(findText(root, "轿厢异响"));
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.rv_equ_inspect)).getAdapter().getItemCount());
    }

    @Test
    public void editedRecordKeepsItsUploadedPictureBesideANewOne() throws Exception {
        // Record rec-9 already has one uploaded picture, id img-1, and the upload endpoint answers
        // a new file with id img-7.
        server.data("/api/equipInsPatrole/getEquipmentByMonth", "{\"rows\":[{\"equID\":\"e1\",\"equName\":\"1号电梯\",\"equNumber\":\"DT-1\","
                + "\"installAddress\":\"1栋大堂\",\"equInspectList\":[{\"id\":\"rec-9\",\"inspectDate\":\"2024-05-01 09:00:00\","
                + "\"description\":\"轿厢异响\",\"status\":\"3\",\"isMai\":\"0\",\"inspectorName\":\"zhangsan\","
                + "\"urlList\":\"http://files/img-1.jpg\",\"imgDataList\":\"img-1\"}]}],\"total\":1,\"current\":1,\"rowCount\":20}")
                .data("/api/file/uploadFiles", "[{\"id\":\"img-7\",\"url\":\"http://files/img-7.jpg\"}]");
        InspectDetailActivity detail = downloadAndOpenDetail();
        row(shown(detail, "轿厢异响")).performClick();
        EquCheckInActivity record = Robolectric.buildActivity(EquCheckInActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        File photo = new File(app.getCacheDir(), "rail.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A small real JPEG is written so the picture upload has an actual file to send.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // Delivers the picked path as if a picker returned it under request code 10001 with the
        // key_back_pictures list.
        record.onActivityResult(10001, Activity.RESULT_OK, new Intent().putStringArrayListExtra("key_back_pictures", picked));

        record.findViewById(R.id.btn_finish).performClick();
        String form = server.request("/api/equipInsPatrole/updateEquInspect").getBody().readUtf8();
        // imgId is form-encoded, and %2C is a comma: the kept id img-1 comes first and the newly
        // uploaded img-7 is appended after it.
        assertTrue(form, form.contains("imgId=img-1%2Cimg-7"));
    }

    @Test
    public void patrolReportsFollowTheChosenProject() {
        hub.findViewById(R.id.tab_patrol_report).performClick();
        // The report tab renders finishRate 80 as a percentage, and the lastweekCount of 6 from
        // the missed-sign statistics.
        shown(hub, "巡查完成率：80%");
        shown(hub, "上周漏签：6");
        shown(hub, "王五");
        // Before any project is chosen, the report is requested for project p1.
        assertEquals("p1", server.request("/personnelCoordinate/getAppSignInfo").getRequestUrl().queryParameter("projectId"));

        hub.findViewById(R.id.tab_patrol_point).performClick();
        // The point name is a label inside the item, so the tap goes to the nearest ancestor with
        // a click listener.
        clickable(shown(hub, "东门岗亭")).performClick();
        Intent point = shadowOf(hub).getNextStartedActivity();
        assertEquals(PointInfoActivity.class.getName(), point.getComponent().getClassName());
        assertEquals("pt1", point.getStringExtra("pointId"));

        hub.findViewById(R.id.tab_leak_sign).performClick();
        clickable(shown(hub, "西门")).performClick();
        Intent leak = shadowOf(hub).getNextStartedActivity();
        assertEquals(LeakSignatureInfoActivity.class.getName(), leak.getComponent().getClassName());
        // The info extra must carry the missed-sign row's employee name.
        assertTrue(leak.getStringExtra("info").contains("赵六"));

        // choosing another project reloads the patrol pages for it
        server.requests.clear();
        // Requests were cleared just before, so the point-list request read below can only be the
        // reload for the new project. Tapping the title opens the project picker.
        hub.findViewById(R.id.tv_title).performClick();
        // The picker's list is filled from getProjectsByEmployeeID, so the wait covers both the
        // dialog and its list view.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        AlertDialog projects = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(projects);
        // Picks the first and only project, p2, named 二期.
        projects.getListView().performItemClick(null, 0, 0);
        assertEquals("二期", ((android.widget.TextView) hub.findViewById(R.id.tv_title)).getText().toString());
        // The point list is requested again, now with the new project id.
        assertEquals("p2", server.request("/personnelCoordinate/getPatrolPointPagingList").getRequestUrl().queryParameter("projectId"));
    }
}
