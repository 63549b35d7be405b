/*
 * Seeds three rooms for batch b1 and building bd1, then opens the fuzzy room search with the
 * extras the room choice screen passes. It checks that typing narrows the list, and that tapping a
 * row hands that room to the check screen and closes the search. The rows helper counts only data
 * rows, because the list view wraps the adapter together with any header and footer views.
 */
package com.dornemex.re.housekeeper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.re.housekeeper.HkScreensTestEnv;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.CheckRoomDao;
import com.dornemex.re.housekeeper.model.CheckBatchEntity;
import com.dornemex.re.housekeeper.model.CheckBuildingEntity;
import com.dornemex.re.housekeeper.model.CheckRoomEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Searching the downloaded rooms of a building by room number and opening one.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckRoomListForFuzzyQueryActivityTest {

    private Context context;

    @Before
    public void setUp() {
        context = HkScreensTestEnv.login(null);
        // Each entry is id, room name and status. Two names start with "1-10", so the filter below
        // should keep r1 and r2 and drop r3 ("2-201").
        String[][] rooms = {{"r1", "1-101", "1"}, {"r2", "1-102", "2"}, {"r3", "2-201", "1"}};
        for (String[] r : rooms) {
            CheckRoomEntity room = new CheckRoomEntity();
            // _id is the stored key; giving each room its own id keeps the three rows distinct.
            room._id = r[0];
            room.id = r[0];
            room.roomName = r[1];
            room.status = r[2];
            room.buildUnit = "1单元";
            room.checkBatchID = "b1";
            room.buildingId = "bd1";
            room.userId = HkScreensTestEnv.USER_ID;
            room.projectId = HkScreensTestEnv.PROJECT_ID;
            room.type = "1";
            new CheckRoomDao().insertOrUpdate(room);
        }
    }

    @Test
    public void typedRoomNumberFiltersAndOpensTheRoom() {
        CheckBatchEntity batch = new CheckBatchEntity();
        batch.id = "b1";
        CheckBuildingEntity building = new CheckBuildingEntity();
        // buildingId "bd1" matches the seeded rooms, which is how all three appear; cb1 is never
        // stored.
        building.id = "cb1";
        building.buildingId = "bd1";
        // as the room choice screen's search starts it
        Intent intent = new Intent(context, CheckRoomListForFuzzyQueryActivity.class)
                .putExtra("CheckBatchEntity", batch).putExtra("CheckBuildingEntity", building).putExtra("type", "1");
        CheckRoomListForFuzzyQueryActivity activity = Robolectric.buildActivity(CheckRoomListForFuzzyQueryActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lst_default_list);
        // All three rooms show before any text is typed.
        assertEquals(3, rows(list));

        ((EditText) activity.findViewById(R.id.et_check_room_fuzzy)).setText("1-10");
        assertEquals(2, rows(list));
        // Adapter positions include headers, so the second data row sits at the header count plus
        // one. With "1-10" typed and the seeded order, that row is 1-102.
        View second = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("1-102", ((TextView) second.findViewById(R.id.tv_room_name)).getText().toString());

        // The click is made on the lyt_build_unit layout inside the row, not on the row view
        // itself.
        second.findViewById(R.id.lyt_build_unit).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckRoomActivityV2.class.getName(), opened.getComponent().getClassName());
        assertEquals("r2", ((CheckRoomEntity) opened.getSerializableExtra("CheckRoomEntity")).id);
        // The batch id travels under the key "checkBatchId", with a lower-case d, unlike the
        // checkBatchID field.
        assertEquals("b1", opened.getStringExtra("checkBatchId"));
        assertTrue(activity.isFinishing());
    }

    private static int rows(ListView list) {
        // For example, with one header, no footer and two matches, getCount is 3 and this returns
        // 2.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
