/*
 * Seeds the local database through the app's DAOs and opens the problem detail screen with the
 * extras the room's problem list sends. Each test presses an action button, confirms its popup,
 * and polls the database until the problem's status changes. The first test then checks the queued
 * submissions and the problem's history record after a quick service; the second checks the room's
 * status after a pass. The problem helper builds rows that share batch b1, check building cb1,
 * room r1 and type 1.
 */
package com.dornemex.re.housekeeper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.dornemex.re.housekeeper.HkScreensTestEnv;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.CheckProblemDetailDao;
import com.dornemex.re.housekeeper.db.CheckProblemRecordDao;
import com.dornemex.re.housekeeper.db.CheckRoomDao;
import com.dornemex.re.housekeeper.db.DealRoomSubmitDao;
import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.CheckProblemDetailEntity;
import com.dornemex.re.housekeeper.model.CheckProblemRecordEntity;
import com.dornemex.re.housekeeper.model.CheckRoomEntity;
import com.dornemex.re.housekeeper.model.DealRoomSubmitEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Finishing a problem's rework ("quick service") offline moves it to status "2", logs a
 * record, queues the submission, and carries the new status into the problem's own submission
 * that has not been uploaded yet.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckProblemDetailActivityTest {

    private Context context;

    @Before
    public void setUp() {
        // The DAO lookups below use HkScreensTestEnv.USER_ID and PROJECT_ID, so the seeded rows
        // carry the same ids.
        context = HkScreensTestEnv.login(null);
    }

    @Test
    public void quickServiceMovesProblemToReworkedAndSyncsItsQueuedSubmission() throws Exception {
        CheckProblemDetailEntity problem = new CheckProblemDetailEntity();
        problem.id = "pr1";
        // The local key joins batch, check building, room, problem id and type, in the same form
        // the problem helper builds.
        problem._id = "b1_cb1_r1_pr1_1";
        // Status 1 is the state the test expects to bring up the quick-service block.
        problem.status = "1";
        problem.checkBatchID = "b1";
        problem.roomId = "r1";
        problem.type = "1";
        problem.userId = HkScreensTestEnv.USER_ID;
        problem.projectId = HkScreensTestEnv.PROJECT_ID;
        problem.checkItemDescriptionName = "空鼓";
        problem.remade = "";
        new CheckProblemDetailDao().insertOrUpdate(problem);

        // the problem itself was recorded offline and is still waiting for upload
        DealRoomSubmitEntity recorded = new DealRoomSubmitEntity();
        // Row key of the queued submission, read back directly by this id at the end.
        recorded.idAddSubmitType = "q1CheckProblemSubmitEntity_1";
        recorded.submitType = "CheckProblemSubmitEntity_1";
        recorded.checkProblemId = "pr1";
        recorded.status = "1";
        recorded.checkBatchID = "b1";
        recorded.roomId = "r1";
        recorded.type = "1";
        recorded.userId = HkScreensTestEnv.USER_ID;
        recorded.projectId = HkScreensTestEnv.PROJECT_ID;
        new DealRoomSubmitDao().insertOrUpdate(recorded);

        CheckRoomEntity room = new CheckRoomEntity();
        room.id = "r1";
        // The room is only passed in the intent and not saved, because this test checks no room
        // status.
        room.status = "2";
        // as the room's problem list opens a problem
        Intent intent = new Intent(context, CheckProblemDetailActivity.class)
                .putExtra("roomId", "r1")
                .putExtra("roomName", "1-101")
                .putExtra("CheckProblemDetailEntity", problem)
                .putExtra("CheckRoomEntity", room)
                .putExtra("checkBatchID", "b1")
                .putExtra("checkBuildingId", "cb1")
                .putExtra("buildingId", "bd1")
                .putExtra("type", "1");
        CheckProblemDetailActivity activity = Robolectric.buildActivity(CheckProblemDetailActivity.class, intent).setup().get();
        // Waits for the quick-service block to show before clicking its button.
        HkScreensTestEnv.idleUntil(() -> activity.findViewById(R.id.lyt_quick_service_check_problem).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.btn_quick_service_check_problem).performClick();
        // The confirmation is a PopupWindow, taken as the latest one the application shadow has
        // recorded.
        PopupWindow confirm = org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.btn_confirm).performClick();
        // Polls the saved problem until its status is 2; ec1 is passed to the lookup as it stands.
        HkScreensTestEnv.idleUntil(() -> "2".equals(new CheckProblemDetailDao().findById("pr1", "ec1",
                HkScreensTestEnv.USER_ID, "b1", HkScreensTestEnv.PROJECT_ID).status));

        ArrayList<DealRoomSubmitEntity> queued = new DealRoomSubmitDao().findAllByUserId(HkScreensTestEnv.USER_ID);
        // Two queued rows are expected: the seeded problem submission and the new quick-service
        // one.
        assertEquals(2, queued.size());
        boolean quickServiceQueued = false;
        for (DealRoomSubmitEntity entity : queued) {
            if (entity.submitType.equals("QuickServiceCheckProblemDetailEntity")) {
                quickServiceQueued = true;
                assertEquals("pr1", entity.checkProblemId);
            }
        }
        assertTrue(quickServiceQueued);
        // the DAO's list reads leave the status column out; read the row itself
        com.j256.ormlite.dao.Dao<DealRoomSubmitEntity, String> rows =
                DatabaseHelper.getInstance().getDao(DealRoomSubmitEntity.class);
        DealRoomSubmitEntity synced = rows.queryForId("q1CheckProblemSubmitEntity_1");
        // The seeded submission's status was 1 and now matches the problem's new status of 2.
        assertEquals("2", synced.status);
        ArrayList<CheckProblemRecordEntity> records = new CheckProblemRecordDao().findByCheckProblemId("pr1", "ec1",
                HkScreensTestEnv.USER_ID, "b1", HkScreensTestEnv.PROJECT_ID);
        assertEquals(1, records.size());
        // One history record with state 10 logs the quick service.
        assertEquals("10", records.get(0).state);
    }

    @Test
    public void passingTheLastOpenProblemClosesTheRoomBesideAQuickRepairedOne() throws Exception {
        // pr2 is seeded at 10, standing for the quick-repaired problem in the test's name, and pr1
        // at 2 is the open problem to pass.
        CheckProblemDetailEntity repaired = problem("pr2", "10");
        new CheckProblemDetailDao().insertOrUpdate(repaired);
        CheckProblemDetailEntity problem = problem("pr1", "2");
        new CheckProblemDetailDao().insertOrUpdate(problem);
        CheckRoomEntity room = new CheckRoomEntity();
        room.id = "r1";
        // The room is saved under key r1_b1, room plus batch, so its status can be read back by
        // that id.
        room._id = "r1_b1";
        room.status = "2";
        new CheckRoomDao().insertOrUpdate(room);
        Intent intent = new Intent(context, CheckProblemDetailActivity.class)
                .putExtra("roomId", "r1")
                .putExtra("roomName", "1-101")
                .putExtra("CheckProblemDetailEntity", problem)
                .putExtra("CheckRoomEntity", room)
                .putExtra("checkBatchID", "b1")
                .putExtra("checkBuildingId", "cb1")
                .putExtra("buildingId", "bd1")
                .putExtra("type", "1");
        CheckProblemDetailActivity activity = Robolectric.buildActivity(CheckProblemDetailActivity.class, intent).setup().get();
        HkScreensTestEnv.idleUntil(() -> activity.findViewById(R.id.lyt_pass_check_problem).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.btn_pass_check_problem).performClick();
        PopupWindow confirm = org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.btn_confirm).performClick();
        // Passing moves pr1 to status 9.
        HkScreensTestEnv.idleUntil(() -> "9".equals(new CheckProblemDetailDao().findById("pr1", "ec1",
                HkScreensTestEnv.USER_ID, "b1", HkScreensTestEnv.PROJECT_ID).status));

        com.j256.ormlite.dao.Dao<CheckRoomEntity, String> rooms = DatabaseHelper.getInstance().getDao(CheckRoomEntity.class);
        // With pr1 passed and pr2 at 10, no open problem remains, and the room moves from status 2
        // to 3.
        assertEquals("3", rooms.queryForId("r1_b1").status);
    }

    /**
     * Builds a problem row for room r1 of batch b1, keyed like the first test's problem, with an
     * empty remade field.
     */
    private static CheckProblemDetailEntity problem(String id, String status) {
        CheckProblemDetailEntity problem = new CheckProblemDetailEntity();
        problem.id = id;
        problem._id = "b1_cb1_r1_" + id + "_1";
        problem.status = status;
        problem.checkBatchID = "b1";
        problem.roomId = "r1";
        problem.type = "1";
        problem.userId = HkScreensTestEnv.USER_ID;
        problem.projectId = HkScreensTestEnv.PROJECT_ID;
        problem.remade = "";
        return problem;
    }
}
