/*
 * Opens the handed-over room form with the extras the room list passes, for a room with no stored
 * order. After the form is shown the key count is empty, and one tap on the add button turns it
 * into "1", so an empty count is taken as zero.
 */
package com.dornemex.re.housekeeper.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dornemex.re.housekeeper.HkScreensTestEnv;
import com.dornemex.re.housekeeper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Room handover: changing a handed-over room's form; with no order kept for the room the
 * form opens empty and the key count still counts up from nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateAcceptRoomActivityTest {

    private Context context;

    @Before
    public void setUp() {
        // Given null, so no mock server is set up and no request is answered.
        context = HkScreensTestEnv.login(null);
    }

    @Test
    public void keyCountOfAnEmptyFormCountsFromZero() throws Exception {
        // as the room list opens a handed-over room
        Intent intent = new Intent(context, UpdateAcceptRoomActivity.class)
                .putExtra("checkBatchId", "b1")
                .putExtra("checkBuildingId", "cb1")
                .putExtra("buildingId", "bd1")
                .putExtra("roomId", "r1")
                .putExtra("roomName", "1-101")
                .putExtra("type", "1")
                .putExtra("status", "2");
        UpdateAcceptRoomActivity activity = Robolectric.buildActivity(UpdateAcceptRoomActivity.class, intent).setup().get();
        // the form is filled once the worker thread's message reaches the main looper
        HkScreensTestEnv.idleUntil(() -> activity.findViewById(R.id.lyt_data).getVisibility() == View.VISIBLE);
        TextView keyNumber = activity.findViewById(R.id.tv_key_number);
        // Empty text, not "0", is what an empty form shows.
        assertEquals("", keyNumber.getText().toString());

        activity.findViewById(R.id.btn_add_key_number).performClick();
        // One tap from empty text gives "1": the add starts from zero.
        assertEquals("1", keyNumber.getText().toString());
    }
}
