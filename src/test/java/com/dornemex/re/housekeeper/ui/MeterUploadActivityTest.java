/*
 * Saves two offline meter readings, one water (type "1") and one of type "2", then opens the
 * upload screen for water, so only one row should appear. No mock server is used; the screen's
 * start of the upload service is only recorded, so the test sends the broadcast that reports a
 * reading as sent. A second test stores more water readings so the list must scroll and rebind
 * rows.
 */
package com.dornemex.re.housekeeper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dornemex.re.housekeeper.HkScreensTestEnv;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.RoomSubmitDao;
import com.dornemex.re.housekeeper.improve.main.view.activity.SplashActivityTest;
import com.dornemex.re.housekeeper.model.RoomSubmitEntity;
import com.dornemex.re.housekeeper.service.RoomSubmitServiceV2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The meter upload screen lists the readings saved offline for its meter type, starts the
 * upload service, and marks a row when the service reports it sent.
 */
@RunWith(RobolectricTestRunner.class)
public class MeterUploadActivityTest {

    private Context context;

    @Before
    public void setUp() {
        // Given null, so no mock server is set up and no request is checked here.
        context = HkScreensTestEnv.login(null);
        reading("r1", "1", "101");
        // Same room name but meter type "2", so the water screen must leave it out.
        reading("r2", "2", "101");
    }

    private void reading(String roomId, String meterType, String roomName) {
        RoomSubmitEntity reading = new RoomSubmitEntity();
        // Key is room id, underscore and meter type, e.g. "r1_1"; the broadcast below names the
        // sent row by this string.
        reading.roomIdAddMeterType = roomId + "_" + meterType;
        reading.roomId = roomId;
        reading.roomName = roomName;
        reading.meterType = meterType;
        reading.thisReading = "12.5";
        reading.lastReading = "10";
        reading.userId = HkScreensTestEnv.USER_ID;
        new RoomSubmitDao().insertOrUpdate(reading);
    }

    @Test
    public void waterReadingsAreListedAndSent() throws Exception {
        // as the work bench's water-meter upload icon starts it
        Intent intent = new Intent(context, MeterUploadActivity.class).putExtra("meterType", "1");
        MeterUploadActivity activity = Robolectric.buildActivity(MeterUploadActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lst_default_list);
        HkScreensTestEnv.idleUntil(() -> list.getAdapter() != null);
        // one water reading, plus the pull-to-refresh header
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Robolectric only records startService, so nothing is actually sent and the broadcast
        // below is the only source of sent state.
        assertEquals(RoomSubmitServiceV2.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());

        // Extra keys and values are used as they stand; "r1_1" names the one listed water reading.
        activity.sendBroadcast(new Intent("cn.dns.intent.action.bookshelf.upload.update")
                .putExtra("download_url", "r1_1").putExtra("upload.book.zip.state.key", "book.zip.state.download.done"));
        HkScreensTestEnv.idleUntil(() -> {
            // The first child after the headers is the only listed row, r1's reading.
            View row = list.getChildAt(list.getHeaderViewsCount());
            return row != null && row.findViewById(R.id.tv_loading_success).getVisibility() == View.VISIBLE;
        });
    }

    @Test
    public void scrollingReusesRows() throws Exception {
        // Adds w2 to w8 with room names "102" to "108", giving eight water readings with r1; with
        // the header the count exceeds 8.
        for (int i = 2; i <= 8; i++) {
            reading("w" + i, "1", "10" + i);
        }
        Intent intent = new Intent(context, MeterUploadActivity.class).putExtra("meterType", "1");
        MeterUploadActivity activity = Robolectric.buildActivity(MeterUploadActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lst_default_list);
        HkScreensTestEnv.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 8);
        HkScreensTestEnv.layout(activity);

        // scrolling to the last reading binds rows that were laid out before
        list.setSelection(list.getAdapter().getCount() - 1);
        HkScreensTestEnv.layout(activity);
        // Fails if no view in the list shows "108", i.e. if the reused row was not rebound to the
        // last reading.
        assertNotNull(SplashActivityTest.findText(list, "108"));
    }
}
