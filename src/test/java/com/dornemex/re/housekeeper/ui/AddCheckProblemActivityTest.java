/*
 * Drives AddCheckProblemActivity with the extras the room's problem list passes, then checks the
 * upload queue, the problem detail table and the room record. The item and question are chosen
 * through the screens it starts for a result, and pick answers each of those. The room is stored
 * first with status "1". After submitting, it is looked up under status "2", so the lookup
 * succeeds only if the submit changed it. login gets no server because only the local database is
 * involved.
 */
package com.dornemex.re.housekeeper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dornemex.re.housekeeper.HkScreensTestEnv;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.CheckProblemDetailDao;
import com.dornemex.re.housekeeper.db.CheckRoomDao;
import com.dornemex.re.housekeeper.db.DealRoomSubmitDao;
import com.dornemex.re.housekeeper.model.CheckItemEntity;
import com.dornemex.re.housekeeper.model.CheckItemQuestionEntity;
import com.dornemex.re.housekeeper.model.CheckPartEntity;
import com.dornemex.re.housekeeper.model.CheckProblemDetailEntity;
import com.dornemex.re.housekeeper.model.CheckRoomEntity;
import com.dornemex.re.housekeeper.model.DealRoomSubmitEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/**
 * Recording a problem in a room offline queues it for upload, shows it in the room's
 * problem list (status "0" without a supplier) and marks the room as having problems.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCheckProblemActivityTest {

    private Context context;

    @Before
    public void setUp() {
        context = HkScreensTestEnv.login(null);
    }

    /**
     * The click must start a screen for a result. That screen is answered with RESULT_OK and value
     * under extraName, as a picker would return it.
     */
    private void pick(Activity activity, int viewId, String extraName, java.io.Serializable value) {
        activity.findViewById(viewId).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent started = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(started, Activity.RESULT_OK, new Intent().putExtra(extraName, value));
    }

    @Test
    public void problemIsQueuedAndListedForTheRoom() throws Exception {
        CheckRoomEntity room = new CheckRoomEntity();
        room._id = "1_b1_bd1_r1_1";
        room.id = "r1";
        // Status "1" before the problem; the room is expected with "2" afterwards.
        room.status = "1";
        room.checkBatchID = "b1";
        room.buildingId = "bd1";
        room.buildUnitID = "u1";
        room.floor = "1";
        room.roomName = "1-101";
        room.userId = HkScreensTestEnv.USER_ID;
        room.projectId = HkScreensTestEnv.PROJECT_ID;
        room.type = "1";
        new CheckRoomDao().insertOrUpdate(room);

        CheckPartEntity part = new CheckPartEntity();
        // The part arrives with the intent, while the item and question come back from the
        // pickers.
        part.id = "rp1";
        part.checkPartID = "cp1";
        part.name = "客厅";
        CheckItemEntity item = new CheckItemEntity();
        item.id = "ci1";
        item.name = "墙面";
        CheckItemQuestionEntity question = new CheckItemQuestionEntity();
        question.id = "q1";
        question.name = "空鼓";

        // as the room's problem list starts it after a part is tapped on the floor plan
        Intent intent = new Intent(context, AddCheckProblemActivity.class)
                .putExtra("CheckPartEntity", part)
                .putExtra("CheckItemEntity", new CheckItemEntity())
                .putExtra("status", "1")
                .putExtra("checkBatchId", "b1")
                .putExtra("roomId", "r1")
                .putExtra("buildUnitID", "u1")
                .putExtra("type", "1")
                .putExtra("checkBuildingId", "cb1")
                .putExtra("buildingId", "bd1")
                .putExtra("roomName", "1-101");
        // The CheckItemEntity extra is empty, so the screen opens with no item chosen.
        AddCheckProblemActivity activity = Robolectric.buildActivity(AddCheckProblemActivity.class, intent).setup().get();

        // the description comes only after an item; submitting without one is refused
        activity.findViewById(R.id.btn_submit).performClick();
        // A refused submit must queue nothing.
        assertTrue(new DealRoomSubmitDao().findAllByUserId(HkScreensTestEnv.USER_ID).isEmpty());

        pick(activity, R.id.lyt_check_item, "CheckItemEntity", item);
        // The question is picked after the item, as the screen requires.
        pick(activity, R.id.lyt_check_item_question, "CheckItemQuestionEntity", question);
        ((RadioButton) activity.findViewById(R.id.rb_urgency_1)).setChecked(true);
        ((RadioButton) activity.findViewById(R.id.rb_check_problem_type_0)).setChecked(true);
        ((EditText) activity.findViewById(R.id.et_description)).setText("客厅东墙空鼓");
        activity.findViewById(R.id.btn_submit).performClick();
        // Saving may finish later, so the looper is idled until the screen finishes.
        HkScreensTestEnv.idleUntil(activity::isFinishing);

        ArrayList<DealRoomSubmitEntity> queued = new DealRoomSubmitDao().findAllByUserId(HkScreensTestEnv.USER_ID);
        assertEquals(1, queued.size());
        DealRoomSubmitEntity submit = queued.get(0);
        // startsWith allows for text appended after the type name.
        assertTrue(submit.submitType.startsWith("CheckProblemSubmitEntity"));
        assertEquals("q1", submit.checkItemDescriptionID);
        assertEquals("客厅东墙空鼓", submit.description);

        // The same batch, room, building and project as the room.
        ArrayList<CheckProblemDetailEntity> problems = new CheckProblemDetailDao().findAll("b1", "r1", "ec1",
                HkScreensTestEnv.USER_ID, "bd1", HkScreensTestEnv.PROJECT_ID, "1", "");
        assertEquals(1, problems.size());
        // The listed problem and the queued record share one id.
        assertEquals(submit.checkProblemId, problems.get(0).id);
        assertEquals("0", problems.get(0).status);
        // The name is copied from the picked question.
        assertEquals("空鼓", problems.get(0).checkItemDescriptionName);

        // Queried under status "2", so the room is found only if the submit changed its status.
        CheckRoomEntity saved = new CheckRoomDao().findByRoomId("2", "b1", "bd1", "r1", "1",
                HkScreensTestEnv.USER_ID, "ec1", HkScreensTestEnv.PROJECT_ID, "1");
        assertEquals("2", saved.status);
    }
}
