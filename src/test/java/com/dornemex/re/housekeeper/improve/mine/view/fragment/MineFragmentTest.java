/*
 * Drives the "mine" page of MainActivity under Robolectric against the scripted HousekeeperServer
 * API. setUp signs in and scripts user info, the organisation tree and the switchProject answer.
 * It then binds the offline task service, enters MainActivity through GlobalManager and switches
 * to the mine tab. The main test chains the whole project switch: SelectProjectActivity's result
 * is handed back to MainActivity with receiveResult, and the work bench reload is proved by
 * counting getGroupPermissionList requests before and after. List lookups measure and lay out at
 * 1080 by 1920 first, so rows exist to be found.
 */
package com.dornemex.re.housekeeper.improve.mine.view.fragment;

import static com.dornemex.re.housekeeper.improve.HousekeeperServer.waitUntil;
import static com.dornemex.re.housekeeper.improve.main.view.activity.SplashActivityTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.HousekeeperServer;
import com.dornemex.re.housekeeper.improve.common.GlobalManager;
import com.dornemex.re.housekeeper.improve.main.view.activity.MainActivity;
import com.dornemex.re.housekeeper.improve.mine.view.activity.SelectProjectActivity;
import com.dornemex.re.housekeeper.improve.web.TargetDetailActivityV10;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The "mine" page of the main screen shows the user and project, opens the user's
 * work orders (H5), switches the project (organisation tree, then a project; the work bench
 * reloads its menu for it) and logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private HousekeeperServer server;
    private Application app;
    /**
     * Kept so tearDown can take MainActivity through pause, stop and destroy before the server is
     * shut.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = new HousekeeperServer();
        app = server.signIn();
        server.data("/users/getUserInfo", "{\"userName\":\"zhangsan\",\"empName\":\"张三\",\"projectId\":\"p1\",\"projectName\":\"一期\",\"id\":\"u1\"}")
                .data("/projects/getOrgUnitsProjectsByEmployeeID", "{\"orgUnits\":[{\"id\":\"o1\",\"name\":\"华南区域\","
                        + "\"child\":[{\"id\":\"p1\",\"name\":\"一期\"},{\"id\":\"p2\",\"name\":\"二期\"}]}]}")
                .data("/projects/switchProject", "{\"id\":\"p2\",\"name\":\"二期\"}");
        HousekeeperServer.bindOfflineTaskService(app);
        GlobalManager.enterMain(app);
        // GlobalManager.enterMain only starts an intent on the application; that intent is pulled
        // from the shadow and built into a real activity.
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        main = controller.get();
        main.findViewById(R.id.tab_mine).performClick();
        // Waits until the mine page's project label exists, so the tests can read it straight
        // away.
        waitUntil(() -> main.findViewById(R.id.tv_project) != null);
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        server.shutdown();
    }

    @Test
    public void mineShowsUserOpensWorkOrdersAndSwitchesProject() {
        TextView project = main.findViewById(R.id.tv_project);
        // The project name and nickname shown come from the scripted getUserInfo answer.
        assertEquals("一期", project.getText().toString());
        assertEquals("zhangsan", ((TextView) main.findViewById(R.id.tv_nickname)).getText().toString());

        main.findViewById(R.id.ll_order_record).performClick();
        Intent orders = shadowOf(main).getNextStartedActivity();
        assertEquals(TargetDetailActivityV10.class.getName(), orders.getComponent().getClassName());
        // The work-order page is an H5 screen whose targetUrl must carry the access token; only a
        // substring is checked.
        assertTrue(orders.getStringExtra("targetUrl").contains("access_token=WY-TOKEN"));

        // the next tap comes after ButterKnife's click debounce
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_project_and_name).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectProjectActivity.class.getName(), pick.getComponent().getClassName());

        SelectProjectActivity select = Robolectric.buildActivity(SelectProjectActivity.class, pick).setup().get();
        RecyclerView projects = select.findViewById(R.id.rv_project_list);
        // The organisation tree arrives asynchronously, so the list is laid out again on each poll
        // until the second project's row is there.
        waitUntil(() -> {
            projects.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            projects.layout(0, 0, 1080, 1920);
            return findText(projects, "二期") != null;
        });
        View row = findText(projects, "二期");
        // Climbs to the RecyclerView's direct child, the item view that gets the row click.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The switch request must name the tapped project, p2, in its form.
        assertTrue(server.request("/projects/switchProject").getBody().readUtf8().contains("projectID=p2"));
        // SelectProjectActivity finishes itself once the switch succeeds; only after that is the
        // stored project id checked to be p2.
        waitUntil(select::isFinishing);
        assertEquals("p2", LoginStoreUtil.getProjectId(app));

        // the result comes back to the main screen, which hands it to its pages
        server.data("/system/getGroupPermissionList", "{\"security\":[{\"name\":\"离线巡更\",\"flag\":\"PATROL_OFFLINE\",\"url\":\"/patrolOffline\"}]}");
        // Counted before the result is delivered, so a later larger count proves the project
        // switch caused a new menu request.
        int menus = menuRequests();
        // Activities built separately by Robolectric do not pass results to each other, so
        // select's result code and intent are delivered to main by hand, paired with the original
        // request intent.
        shadowOf(main).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // The label changes as soon as the result is handled, with no wait.
        assertEquals("二期", project.getText().toString());

        // the work bench asks for the new project's menu and shows it
        waitUntil(() -> menuRequests() > menus);
        // The work tab is opened only after the new menu request was seen; its list is then laid
        // out until the scripted menu entry shows.
        main.findViewById(R.id.tab_work).performClick();
        RecyclerView work = main.findViewById(R.id.rv_work);
        waitUntil(() -> {
            work.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            work.layout(0, 0, 1080, 1920);
            return findText(work, "离线巡更") != null;
        });
    }

    @Test
    public void clearingTheSearchListsTheProjectsAgain() {
        main.findViewById(R.id.rl_project_and_name).performClick();
        SelectProjectActivity select = Robolectric.buildActivity(SelectProjectActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView projects = select.findViewById(R.id.rv_project_list);
        // The organisation tree loads asynchronously, so this waits until the project row is
        // listed before searching.
        waitUntil(() -> shows(projects, "二期"));

        EditText search = select.findViewById(R.id.et_search);
        search.setText("二期");
        // idleFor moves the main looper's clock 300 ms ahead, so any delayed work posted by the
        // text change runs before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        search.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // After the search is cleared, the organisation unit row must be listed again.
        assertTrue(shows(projects, "华南区域"));
    }

    /**
     * One measure, layout and search pass; usable both as a waitUntil condition and in a single
     * assert.
     */
    private static boolean shows(View view, String text) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return findText(view, text) != null;
    }

    /**
     * Counts by encoded path, so requests to the menu endpoint match whatever query they carry.
     */
    private int menuRequests() {
        int count = 0;
        for (okhttp3.mockwebserver.RecordedRequest request : server.requests) {
            if ("/system/getGroupPermissionList".equals(request.getRequestUrl().encodedPath())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void logoutClearsTheLoginAndLeaves() {
        main.findViewById(R.id.tv_logout).performClick();
        // Logout leaves the stored access token as an empty string and finishes MainActivity.
        assertEquals("", LoginStoreUtil.getAccessToken(app));
        assertTrue(main.isFinishing());
    }
}
