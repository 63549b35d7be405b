/*
 * Walks the water-meter screens under Robolectric against the scripted HousekeeperServer API.
 * setUp signs in and scripts the building, unit and room lists. Two tests go from the building
 * list into RoomMeterActivity and confirm a typed reading through readRoom101. The third swipes
 * the building list's ViewPager to its second page. Robolectric does not lay views out by itself
 * here, so every wait measures and lays out the window at 1080 by 1920 before findText searches
 * it. Each test then checks what reached the server, what RoomSubmitDao holds or the latest toast.
 */
package com.dornemex.re.housekeeper.improve.meter.view.activity;

import static com.dornemex.re.housekeeper.improve.HousekeeperServer.waitUntil;
import static com.dornemex.re.housekeeper.improve.main.view.activity.SplashActivityTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.RoomSubmitDao;
import com.dornemex.re.housekeeper.improve.HousekeeperServer;
import com.dornemex.re.housekeeper.ui.MeterBuildingActivityV2;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Meter reading from the work bench's water-meter menu: buildings, then the building's
 * units and rooms, a reading typed into the input dialog is sent; a reading the server cannot
 * take is kept on the phone for the upload screen, which the user is told; swiped to, the public
 * meters' tab lists its buildings.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomMeterActivityTest {

    /**
     * A new server per test, shut down in tearDown, so scripted answers and recorded requests
     * never carry over between tests.
     */
    private HousekeeperServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new HousekeeperServer();
        // signIn returns the Application that the tests use to build intents.
        app = server.signIn();
        // The single room row carries roomId r1 and lastReading 10; readingIsSent expects both
        // back in the update form, so changing them here breaks that assertion.
        server.data("/api/meterReading/getBuildingList", "{\"rows\":[{\"buildingId\":\"b1\",\"buildingName\":\"1栋\",\"noMeterReadNum\":\"1\"}],\"total\":1,\"current\":1,\"rowCount\":-1}")
                .data("/api/meterReading/getUnitList", "{\"rows\":[{\"buildingId\":\"b1\",\"unitId\":\"n1\",\"unitName\":\"1单元\"}],\"total\":1,\"current\":1,\"rowCount\":-1}")
                .data("/api/meterReading/getRoomList", "{\"rows\":[{\"buildingId\":\"b1\",\"unitId\":\"n1\",\"roomId\":\"r1\",\"roomName\":\"101室\","
                        + "\"number\":\"W-101\",\"lastReading\":\"10\",\"floor\":\"1层\",\"headId\":\"h1\",\"meterId\":\"m1\"}],\"total\":1,\"current\":1,\"rowCount\":-1}")
                .data("/api/meterReading/getChargeButStatus", "{}");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * RecyclerView only attaches item views during a layout pass, so a forced measure and layout
     * at a fixed 1080 by 1920 is needed before findText can find any row text.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * The nearest view from {@code view} up that reacts to a tap.
     */
    private static View clickable(View view) {
        // Climbs while the view has no click listener and its parent is still a View; at the root
        // the parent is no longer a View, so the root is returned if nothing above was clickable.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Opens the building's room meters as the building list does, up to the input dialog of room
     * 101 with the reading typed.
     */
    private RoomMeterActivity readRoom101(String reading) {
        // The building list is given meterType "1", the same extra the third test passes.
        Activity buildings = Robolectric.buildActivity(MeterBuildingActivityV2.class,
                new Intent(app, MeterBuildingActivityV2.class).putExtra("meterType", "1")).setup().get();
        View root = buildings.getWindow().getDecorView();
        // The list fills only after the scripted getBuildingList answer arrives, so layout is
        // redone on every poll until the building text shows.
        waitUntil(() -> {
            layout(root);
            return findText(root, "1栋") != null;
        });
        clickable(findText(root, "1栋")).performClick();
        // The tap only records the started intent; the test checks its target and builds
        // RoomMeterActivity from that same intent, with the extras the building list put in.
        Intent opened = shadowOf(buildings).getNextStartedActivity();
        assertEquals(RoomMeterActivity.class.getName(), opened.getComponent().getClassName());

        RoomMeterActivity rooms = Robolectric.buildActivity(RoomMeterActivity.class, opened).setup().get();
        View roomsRoot = rooms.getWindow().getDecorView();
        // Units and rooms load asynchronously from the scripted getUnitList and getRoomList
        // answers, so this polls with a fresh layout until room text appears.
        waitUntil(() -> {
            layout(roomsRoot);
            return findText(roomsRoot, "101室") != null;
        });
        View row = findText(roomsRoot, "101室");
        // Unlike clickable(), this walk ignores listeners and stops at the list's direct child,
        // the row's item view, which is what the adapter's click goes to.
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The input dialog must already be showing right after the click, or assertNotNull fails
        // here.
        Dialog input = ShadowDialog.getLatestDialog();
        assertNotNull(input);
        ((EditText) input.findViewById(R.id.et_input_this_reading)).setText(reading);
        // Confirming starts the send; callers then look at the server, the database or the toast.
        input.findViewById(R.id.btn_input_confirm).performClick();
        return rooms;
    }

    @Test
    public void readingIsSent() {
        readRoom101("12.5");
        RecordedRequest update = server.request("/api/meterReading/updateMeterReading");
        String form = update.getBody().readUtf8();
        // The form is the failure message, so a failed check prints the whole body; lastReading=10
        // comes from the scripted room row, not from the dialog.
        assertTrue(form, form.contains("roomId=r1") && form.contains("thisReading=12.5") && form.contains("lastReading=10"));
        waitUntil(() -> "抄表成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void readingTheServerCannotTakeIsKeptOffline() {
        // An HTTP 500 from the update endpoint drives the branch that keeps the reading on the
        // phone.
        server.answerStatus("/api/meterReading/updateMeterReading", 500);
        readRoom101("13");
        // Polled because the local save only happens after the failed response comes back; exactly
        // one saved row is expected for u1.
        waitUntil(() -> new RoomSubmitDao().findAllByUserId("u1").size() == 1);
        assertEquals("13", new RoomSubmitDao().findAllByUserId("u1").get(0).thisReading);
        waitUntil(() -> "暂存成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void publicMeterTabListsItsBuildingsWhenSwipedTo() {
        MeterBuildingActivityV2 buildings = Robolectric.buildActivity(MeterBuildingActivityV2.class,
                new Intent(app, MeterBuildingActivityV2.class).putExtra("meterType", "1")).setup().get();
        // The first page's building list request is taken before the swipe, so the later search is
        // about what the second page sends.
        server.request("/api/meterReading/getBuildingList");

        ((androidx.viewpager.widget.ViewPager) buildings.findViewById(R.id.vp_meter)).setCurrentItem(1);
        waitUntil(() -> {
            // Scans every recorded request for a setType query parameter of "2"; the wait ends
            // once any such request has been made.
            for (RecordedRequest request : server.requests) {
                if ("2".equals(request.getRequestUrl().queryParameter("setType"))) {
                    return true;
                }
            }
            return false;
        });
        // Fragment 1 is the page just swiped to; its own view is laid out directly rather than
        // through the activity window.
        View publicPage = buildings.mFragments.get(1).getView();
        waitUntil(() -> {
            layout(publicPage);
            return findText(publicPage, "1栋") != null;
        });
    }
}
