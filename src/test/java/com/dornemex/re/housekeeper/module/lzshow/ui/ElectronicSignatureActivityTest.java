/*
 * Drives the signature screen with the intent extras the handover screen passes for an offline
 * acceptance. The login goes through HkScreensTestEnv. The test first presses save on an empty pad
 * and expects no popup, then draws a stroke with synthetic touch events and confirms the popup. It
 * then waits for the activity to finish and reads the queued submission through DealRoomSubmitDao
 * for the test user.
 */
package com.dornemex.re.housekeeper.module.lzshow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.dornemex.re.housekeeper.HkScreensTestEnv;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.DealRoomSubmitDao;
import com.dornemex.re.housekeeper.model.DealRoomSubmitEntity;
import com.dornemex.re.housekeeper.model.PossessionOrderEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

/**
 * Room handover: the owner signs on the pad; an empty pad is refused, a signed one is
 * saved as a picture and queued as the handover signature of the room.
 */
@RunWith(RobolectricTestRunner.class)
public class ElectronicSignatureActivityTest {

    private Context context;

    @Before
    public void setUp() {
        context = HkScreensTestEnv.login(null);
    }

    private static void stroke(View pad) {
        // One gesture: down at (20,20), two moves, up at (160,90), 10 ms apart. Every event shares
        // the downTime t, as the events of a single gesture must.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 80, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 120, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 160, 90, 0));
    }

    @Test
    public void signedHandoverIsQueuedWithItsPicture() throws Exception {
        PossessionOrderEntity order = new PossessionOrderEntity();
        order.roomID = "r1";
        // as the handover screen starts it when the room is accepted offline
        Intent intent = new Intent(context, ElectronicSignatureActivity.class)
                .putExtra("possessionOrderRecordId", "po1")
                .putExtra("checkBatchId", "b1")
                .putExtra("roomId", "r1")
                .putExtra("roomName", "1-101")
                .putExtra("just_local", true)
                .putExtra("PossessionOrderEntity", order)
                .putExtra("type", "2");
        ElectronicSignatureActivity activity = Robolectric.buildActivity(ElectronicSignatureActivity.class, intent).setup().get();

        activity.findViewById(R.id.btn_save).performClick();
        PopupWindow shown = shadowOf(activity.getApplication()).getLatestPopupWindow();
        // Either no popup was ever made or the latest one is not showing; both count as refusing
        // an empty pad.
        assertTrue(shown == null || !shown.isShowing());

        // The pad has no id of its own, so it is reached as the first child of lyt_content.
        View pad = ((FrameLayout) activity.findViewById(R.id.lyt_content)).getChildAt(0);
        stroke(pad);
        activity.findViewById(R.id.btn_save).performClick();
        PopupWindow confirm = shadowOf(activity.getApplication()).getLatestPopupWindow();
        // The latest popup is the confirmation raised by the second save, and its confirm button
        // starts the saving.
        confirm.getContentView().findViewById(R.id.btn_confirm).performClick();
        // Saving completes asynchronously, so the queue is read only after the activity has
        // finished.
        HkScreensTestEnv.idleUntil(activity::isFinishing);

        // Exactly one entry must be queued for the user, with the handover submitType, the record
        // id po1 and a picture.
        ArrayList<DealRoomSubmitEntity> queued = new DealRoomSubmitDao().findAllByUserId(HkScreensTestEnv.USER_ID);
        assertEquals(1, queued.size());
        assertEquals("AcceptRoomImgSubmitEntity", queued.get(0).submitType);
        assertEquals("po1", queued.get(0).possessionOrderRecordId);
        assertFalse(queued.get(0).imgPathList.isEmpty());
        // imgPathList is read here as one path, and that file must exist on disk, showing the
        // signature picture was actually written.
        assertTrue(new File(queued.get(0).imgPathList).exists());
    }
}
