/*
 * Drives the to-do tab of MainActivity end to end. setUp stubs the home-page count endpoint with
 * three to-dos, one of them with count 0, binds the offline task service and lets
 * GlobalManager.enterMain record the start of MainActivity. That recorded intent is then built
 * into a real activity. The test waits for the asynchronous load to fill the badge, the title and
 * the list, checks the request parameter, then clicks a row and expects the meter screen.
 */
package com.dornemex.re.housekeeper.improve.todo.view.fragment;

import static com.dornemex.re.housekeeper.improve.HousekeeperServer.waitUntil;
import static com.dornemex.re.housekeeper.improve.main.view.activity.SplashActivityTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.HousekeeperServer;
import com.dornemex.re.housekeeper.improve.common.GlobalManager;
import com.dornemex.re.housekeeper.improve.main.view.activity.MainActivity;
import com.dornemex.re.housekeeper.ui.MeterBuildingActivityV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The to-do page of the main screen lists the server's to-dos (those with a count), puts
 * the total on the tab badge and the title, and opens a to-do's module.
 */
@RunWith(RobolectricTestRunner.class)
public class TodoFragmentTest {

    private HousekeeperServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = new HousekeeperServer();
        Application app = server.signIn();
        server.data("/api/homepage/getHomePageCountInfoV2", "{\"toDoCount\":3,\"resultList\":["
                + "{\"name\":\"待抄水表\",\"count\":\"2\",\"url\":\"/meter/1\",\"type\":\"1\"},"
                + "{\"name\":\"待验房\",\"count\":\"1\",\"url\":\"/house/1\",\"type\":\"1\"},"
                + "{\"name\":\"已清空\",\"count\":\"0\",\"url\":\"/patrolOffline\",\"type\":\"1\"}]}");
        HousekeeperServer.bindOfflineTaskService(app);
        GlobalManager.enterMain(app);
        // enterMain only records the start of MainActivity. The recorded intent is handed to
        // buildActivity so the activity receives the same extras it would get on a real launch.
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        server.shutdown();
    }

    @Test
    public void todosShowTheirCountAndOpenTheirModule() {
        MainActivity main = controller.get();
        TextView badge = main.findViewById(R.id.tv_todo_count);
        TextView title = main.findViewById(R.id.tv_title);
        // The load is asynchronous, so the test polls until the badge reads "3" and is visible
        // rather than asserting at once.
        waitUntil(() -> "3".contentEquals(badge.getText()) && badge.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.title_todo_with_count, 3), title.getText().toString());
        // The server keeps the request it received for this path, and that request must have
        // carried scope=4.
        assertEquals("4", server.request("/api/homepage/getHomePageCountInfoV2").getRequestUrl().queryParameter("scope"));

        RecyclerView list = main.findViewById(R.id.rv_todo);
        waitUntil(() -> {
            // The RecyclerView binds no rows until it is measured and laid out. Each poll
            // therefore lays it out at 1080×1920 before searching for the row text.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return findText(list, "待验房") != null;
        });
        // a to-do whose count is 0 is left out
        assertNull(findText(list, "已清空"));

        View row = findText(list, "待抄水表");
        // findText returns the TextView inside the row. Climbing until the parent is the
        // RecyclerView reaches the item view that holds the click listener.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MeterBuildingActivityV2.class.getName(), opened.getComponent().getClassName());
        // The row's url "/meter/1" routes the same way as in the url table, giving
        // MeterBuildingActivityV2 with meterType "1".
        assertEquals("1", opened.getStringExtra("meterType"));
    }
}
