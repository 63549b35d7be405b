/*
 * Drives the check-room screens against a HousekeeperServer that serves data by path and records
 * requests. A screen started for a result is built with open and answered with back. A started
 * service is run with runService. Rows are laid out with HkScreensTestEnv.layout before their
 * views are read. The long round depends on order: the base data must be stored before the batch
 * tab lists buildings, and the building must be downloaded before a room can be chosen. All four
 * records must be queued before the upload run empties the queue into the history.
 */
package com.dornemex.re.housekeeper.ui;

import static com.dornemex.re.housekeeper.improve.HousekeeperServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.dornemex.re.housekeeper.HkScreensTestEnv;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.CheckBuildingDao;
import com.dornemex.re.housekeeper.db.DealRoomSubmitDao;
import com.dornemex.re.housekeeper.db.DealRoomSubmitHistoryDao;
import com.dornemex.re.housekeeper.improve.HousekeeperServer;
import com.dornemex.re.housekeeper.improve.main.view.activity.SplashActivityTest;
import com.dornemex.re.housekeeper.model.CheckPartEntity;
import com.dornemex.re.housekeeper.model.DealRoomSubmitEntity;
import com.dornemex.re.housekeeper.module.lzshow.ui.ElectronicSignatureActivity;
import com.dornemex.re.housekeeper.service.CheckModelImageInfoInsertDbServiceV5;
import com.dornemex.re.housekeeper.service.CheckRoomProjectInsertDbServiceV4;
import com.dornemex.re.housekeeper.service.DealRoomSubmitServiceV2;
import com.dornemex.re.housekeeper.widget.gallery.PhotoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The check-room entry asks the server for the base-data update times and, as nothing is
 * downloaded yet, offers the download of the project's base data. Then the whole round: from the
 * batch list a building is downloaded, a room chosen and its floor plan shown, a problem recorded
 * on a part of the plan, a downloaded problem passed, the room handed over with the owner's
 * signature, and the check-room upload sends all of it.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckBatchActivityV3Test {

    /**
     * Quoted as JSON so it can be dropped in as a value; every time endpoint and every time field
     * in the data uses it.
     */
    private static final String TIME = "\"2024-05-01 08:00:00\"";

    private HousekeeperServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new HousekeeperServer();
        // The four base-data time endpoints answer in every test.
        for (String path : new String[]{"/api/checkProblem/getSupplierTime", "/api/checkItem/getCheckItemTime",
                "/api/checkItem/getCheckItemTimeByProject", "/api/checkProblem/getCheckImgTime"}) {
            server.data(path, TIME);
        }
        // signIn returns the application that every activity and service shadow here is built
        // from.
        app = server.signIn();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void baseDataIsOfferedForDownload() throws Exception {
        // as the work bench's check-room menu starts it
        CheckBatchActivityV3 activity = Robolectric.buildActivity(CheckBatchActivityV3.class,
                new Intent(app, CheckBatchActivityV3.class)).setup().get();
        server.request("/api/checkProblem/getSupplierTime");

        View baseInfo = activity.findViewById(R.id.lyt_base_info);
        View download = baseInfo.findViewById(R.id.btn_download);
        // peekNextStartedService does not remove the service, so getNextStartedService below still
        // returns the first service started.
        HkScreensTestEnv.idleUntil(() -> download.getVisibility() == View.VISIBLE
                && shadowOf(activity.getApplication()).peekNextStartedService() != null);
        download.performClick();
        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(CheckModelImageInfoInsertDbServiceV5.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void roomIsCheckedHandedOverAndUploadedFromTheBatchList() throws Exception {
        // Data for each step of the round: base data (part cp1 with item ci1 and question q1), a
        // batch B1 with building BD1, that building's rooms, and its problems. The problems hold
        // P1 awaiting a re-check, a possession order and plan MI1, whose part RP1 sits at 10,10
        // with size 20 on a 100 by 100 image. The file upload answers IMG1.
        server.data("/api/checkProblem/v1/getSupplierList", "{\"time\":" + TIME + ",\"supplierList\":[]}")
                .data("/api/checkItem/v1/getCheckRoomPartListAndCheckItemByRoomModel", "{\"total\":\"1\",\"rows\":{\"time\":" + TIME
                        + ",\"projectTime\":" + TIME + ",\"checkPart\":[{\"id\":\"cp1\",\"name\":\"客厅\"}],"
                        + "\"checkItem\":[{\"id\":\"ci1\",\"name\":\"墙面\",\"checkPartID\":\"cp1\"}],"
                        + "\"checkItemDescription\":[{\"id\":\"q1\",\"name\":\"空鼓\",\"checkItemID\":\"ci1\"}]}}")
                .data("/api/checkRoom/getCheckRoomModelImg", "{\"time\":" + TIME + ",\"img\":[]}")
                .data("/api/checkBatch/pageCheckBatchList", "{\"total\":\"1\",\"rows\":[{\"id\":\"B1\",\"name\":\"五月交付\","
                        + "\"planTimeStr\":\"2024-05-01\",\"projectName\":\"一期\",\"checkBuildingList\":[{\"id\":\"CB1\","
                        + "\"buildingId\":\"BD1\",\"buildingName\":\"1栋\",\"rooms\":\"1\"}]}]}")
                .data("/api/checkItem/v1/getSupplierBatchBuildingRelation", "{\"time\":" + TIME + ",\"buildUnit\":[],\"room\":[]}")
                .data("/api/checkBatch/getCheckRoomByBuilding", "[{\"buildUnitID\":\"U1\",\"buildUnit\":\"1单元\",\"status\":\"1\","
                        + "\"checkFloorList\":[{\"id\":\"F1\",\"floor\":\"1\",\"checkRoomList\":[{\"id\":\"R1\",\"roomName\":\"101\"}]}]}]")
                .data("/api/checkProblem/getCheckProblemByBuilding", "{\"total\":\"1\",\"time\":" + TIME + ",\"rows\":[{\"id\":\"R1\","
                        + "\"roomName\":\"101\",\"buildUnitID\":\"U1\",\"floor\":\"1\",\"status\":\"1\",\"checkRoomDetail\":[{\"id\":\"P1\","
                        + "\"status\":\"2\",\"remade\":\"1\",\"checkPartName\":\"卫生间\",\"checkItemName\":\"地面\",\"checkItemDescriptionName\":\"渗水\"}],"
                        + "\"possessionOrder\":{\"id\":\"PO1\",\"deliveryStatus\":\"1\",\"customerName\":\"李四\",\"roomName\":\"101\"},"
                        + "\"roomModelDetail\":{\"status\":\"0\",\"roomModelImage\":[{\"id\":\"MI1\",\"name\":\"A户型\",\"url\":\"\","
                        + "\"width\":\"100\",\"height\":\"100\",\"roomPartList\":[{\"id\":\"RP1\",\"checkPartID\":\"cp1\",\"name\":\"客厅\","
                        + "\"horizontal\":\"10\",\"vertical\":\"10\",\"width\":\"20\",\"height\":\"20\"}]}]}}]}")
                .data("/api/file/uploadFiles", "[{\"id\":\"IMG1\",\"url\":\"http://files/sign.jpg\"}]");

        // base data, then the handover batch's building
        CheckBatchActivityV3 batch = Robolectric.buildActivity(CheckBatchActivityV3.class,
                new Intent(app, CheckBatchActivityV3.class)).setup().get();
        // The entry starts the base-data service by itself; runService consumes and runs it.
        waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
        runService(CheckModelImageInfoInsertDbServiceV5.class);
        ViewGroup tabs = batch.findViewById(R.id.viewflow);
        // The view flow holds two pages, and the building list is on the second.
        waitUntil(() -> tabs.getChildCount() == 2);
        batch.findViewById(R.id.lyt_submit_user_info_tab_2).performClick();
        ListView buildings = tabs.getChildAt(1).findViewById(R.id.lst_default_list);
        // Header views are counted by the adapter, so a building row exists only beyond them.
        waitUntil(() -> buildings.getAdapter() != null && buildings.getAdapter().getCount() > buildings.getHeaderViewsCount());
        HkScreensTestEnv.layout(batch);
        // The building row's download button starts CheckRoomProjectInsertDbServiceV4, which is
        // run next.
        building(buildings).findViewById(R.id.btn_download).performClick();
        runService(CheckRoomProjectInsertDbServiceV4.class);
        assertEquals("B1", server.request("/api/checkBatch/getCheckRoomByBuilding").getRequestUrl().queryParameter("checkBatchId"));
        // The building counts as downloaded once its stored bookZipState reaches the done state.
        waitUntil(() -> new CheckBuildingDao().findByID("B1", "BD1", "e1", "u1", "zhangsan", "p1", "2")
                .bookZipState.equals("book.zip.state.download.done"));

        // unit, floor and room, then the room's floor plan
        HkScreensTestEnv.layout(batch);
        // Tapping the row opens the unit and room choice for a result.
        building(buildings).performClick();
        IntentForResult toChoice = shadowOf(batch).getNextStartedActivityForResult();
        Activity choice = open(toChoice);
        clickText(choice, "1单元");
        clickText(choice, "101");
        IntentForResult toRoom = shadowOf(choice).getNextStartedActivityForResult();
        Activity room = open(toRoom);
        waitUntil(() -> room.findViewById(R.id.pv_content) != null);
        PhotoView plan = room.findViewById(R.id.pv_content);
        View planRow = plan;
        // Climbs to the ListView's direct child, the row holding the plan, so that row can be
        // measured.
        while (!(planRow.getParent() instanceof ListView)) {
            planRow = (View) planRow.getParent();
        }
        // Exactly 480 wide and unbounded in height, then laid out, so the plan has a real size for
        // the tap.
        planRow.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        planRow.layout(0, 0, 480, planRow.getMeasuredHeight());

        // a tap on the plan's living room records a problem there
        tap(plan, plan.getWidth() * 0.15f, plan.getHeight() * 0.15f);
        IntentForResult toAdd = shadowOf(room).getNextStartedActivityForResult();
        assertEquals("客厅", ((CheckPartEntity) toAdd.intent.getSerializableExtra("CheckPartEntity")).name);
        Activity add = open(toAdd);
        pick(add, R.id.lyt_check_item, "墙面");
        pick(add, R.id.lyt_check_item_question, "空鼓");
        ((RadioButton) add.findViewById(R.id.rb_urgency_1)).setChecked(true);
        ((RadioButton) add.findViewById(R.id.rb_check_problem_type_0)).setChecked(true);
        ((EditText) add.findViewById(R.id.et_description)).setText("客厅东墙空鼓");
        add.findViewById(R.id.btn_submit).performClick();
        waitUntil(add::isFinishing);
        // The room screen receives the add screen's result before the next step.
        back(room, toAdd, add);

        // the downloaded problem awaiting a re-check passes
        clickText(room, "地面");
        // Tapping P1's item text opens its detail for a result.
        Activity detail = open(shadowOf(room).getNextStartedActivityForResult());
        waitUntil(() -> detail.findViewById(R.id.lyt_pass_check_problem).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btn_pass_check_problem).performClick();
        // A popup asks to confirm the pass.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> submitTypes().contains("PassProblemSubmitEntity"));

        // handover with a key and the water meter, signed by the owner
        room.findViewById(R.id.btn_accept_room).performClick();
        IntentForResult toAccept = shadowOf(room).getNextStartedActivityForResult();
        Activity accept = open(toAccept);
        // One key is added and the water reading set to 12 before submitting.
        accept.findViewById(R.id.btn_add_key_number).performClick();
        ((EditText) accept.findViewById(R.id.et_water_degree)).setText("12");
        accept.findViewById(R.id.btn_submit).performClick();
        waitUntil(accept::isFinishing);
        // The accept screen starts the signature screen without asking for a result, so it is
        // built from the plain started intent.
        Activity signature = Robolectric.buildActivity(ElectronicSignatureActivity.class,
                shadowOf(accept).getNextStartedActivity()).setup().get();
        // The drawing pad is the first child of lyt_content.
        View pad = ((FrameLayout) signature.findViewById(R.id.lyt_content)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // A stroke from 20,20 through 60,80 to 120,40, so the pad has something to save.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 80, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 40, 0));
        signature.findViewById(R.id.btn_save).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_confirm).performClick();
        waitUntil(signature::isFinishing);
        back(room, toAccept, accept);
        List<String> queued = submitTypes();
        // Four queued records: the problem, the pass, the acceptance and the acceptance image.
        assertEquals(4, queued.size());
        assertTrue(queued.contains("AcceptRoomSubmitEntity"));
        assertTrue(queued.contains("AcceptRoomImgSubmitEntity"));

        // back on the batch list, the building's waiting records are uploaded
        back(choice, toRoom, room);
        back(batch, toChoice, choice);
        waitUntil(() -> {
            // Layout runs inside the wait, so a refreshed list has rows before the wait-upload
            // label is checked.
            HkScreensTestEnv.layout(batch);
            return buildings.getChildCount() > buildings.getHeaderViewsCount()
                    && building(buildings).findViewById(R.id.tv_wait_upload).isShown();
        });
        building(buildings).findViewById(R.id.tv_wait_upload).performClick();
        // The upload screen starts DealRoomSubmitServiceV2, which is run next.
        open(shadowOf(batch).getNextStartedActivityForResult());
        runService(DealRoomSubmitServiceV2.class);
        // An empty queue means every record was sent and removed.
        waitUntil(() -> submitTypes().isEmpty());
        assertTrue(server.request("/api/checkProblem/addCheckProblem").getBody().readUtf8()
                .contains("checkPartID=cp1&woPartID=ci1&checkItemDescriptionID=q1"));
        assertTrue(server.request("/api/checkProblem/newPassCheckProblem").getBody().readUtf8().contains("checkProblemId=P1"));
        assertTrue(server.request("/api/roomAccept/acceptRoom").getBody().readUtf8().contains("roomID=R1"));
        assertTrue(server.request("/api/roomAccept/possessionOrderSign").getBody().readUtf8().contains("imgID=IMG1"));
        // All four sent records were moved to the history table.
        assertEquals(4, new DealRoomSubmitHistoryDao().findAllByUserId("u1").size());
    }

    /**
     * The first building row's own part (the row also holds a download area of its own).
     */
    private static View building(ListView list) {
        // Header rows come first, so the first building row sits at getHeaderViewsCount().
        return list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.lyt_content_bg);
    }

    private List<String> submitTypes() {
        List<String> types = new ArrayList<>();
        // The records are read for user u1.
        for (DealRoomSubmitEntity entity : new DealRoomSubmitDao().findAllByUserId("u1")) {
            types.add(entity.submitType);
        }
        return types;
    }

    /**
     * Takes the next started service, requires it to be of the given class, and runs create plus
     * one start with that intent on the test thread.
     */
    private void runService(Class<? extends android.app.Service> type) {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    @SuppressWarnings("unchecked")
    private static Activity open(IntentForResult request) throws Exception {
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
                request.intent.getComponent().getClassName()), request.intent).setup().get();
    }

    private static void back(Activity parent, IntentForResult request, Activity child) {
        // Passes the child's result code and result intent to the parent's result handling for the
        // same request.
        shadowOf(parent).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /**
     * Picks a row of the list screen that the view opens, as the user taps it.
     */
    private static void pick(Activity parent, int viewId, String text) throws Exception {
        parent.findViewById(viewId).performClick();
        IntentForResult request = shadowOf(parent).getNextStartedActivityForResult();
        Activity list = open(request);
        clickText(list, text);
        // The list screen must finish before its result is complete enough to send back.
        waitUntil(list::isFinishing);
        back(parent, request, list);
    }

    private static View findText(View root, String text) {
        return SplashActivityTest.findText(root, text);
    }

    /**
     * Clicks the text's nearest clickable view, laying the window out when the text is not shown yet.
     */
    private static void clickText(Activity activity, String text) {
        // A one-element array lets the lambda hand the found view out.
        View[] found = new View[1];
        waitUntil(() -> {
            found[0] = findText(activity.getWindow().getDecorView(), text);
            if (found[0] == null) {
                HkScreensTestEnv.layout(activity);
                found[0] = findText(activity.getWindow().getDecorView(), text);
            }
            return found[0] != null && found[0].isShown();
        });
        View view = found[0];
        // Climbs from the text to the nearest ancestor with a click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs the work that the click posted.
        ShadowLooper.idleMainLooper();
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart make a single tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // a single tap is confirmed once the double-tap time has passed
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }
}
