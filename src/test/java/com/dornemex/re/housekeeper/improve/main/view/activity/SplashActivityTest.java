/*
 * Runs the module's entry the way the host does: app init and database recreation in setUp, then
 * SplashActivity started with a ycdata JSON extra carrying the host ticket, ids and the server
 * endpoint. The splash trades the ticket for the module's own token and loads the user. It stores
 * the address, project and customer id, then starts MainActivity, whose work bench is checked
 * against the menu stub. findText is a shared depth-first text search that the other tests import.
 */
package com.dornemex.re.housekeeper.improve.main.view.activity;

import static com.dornemex.re.housekeeper.improve.HousekeeperServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.HousekeeperServer;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.utils.ConfigSpUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The host opens the module (KingdeeApp init, then SplashActivity with "ycdata"); the
 * splash stores the server address, logs in with the host's ticket, loads the user and opens the
 * main screen, whose work bench shows the server's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private HousekeeperServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new HousekeeperServer();
        app = RuntimeEnvironment.getApplication();
        // what the host's ServiceAppUtil does before it starts the splash
        KingdeeApp.getInstance().init(app);
        com.dornemex.re.housekeeper.db.helper.DatabaseHelper.getInstance().reCreate(app);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Intent hostIntent() {
        JSONObject ycData = new JSONObject();
        ycData.put("access_token", "HOST-TICKET");
        ycData.put("openid", "open-1");
        ycData.put("parkId", "park-9");
        // The endpoint is sent with a trailing slash, while the stored gjUrl is later compared
        // with baseUrl() exactly as it returns.
        ycData.put("endpoint", server.baseUrl() + "/");
        ycData.put("package_env", "prod");
        ycData.put("type", "guanjia");
        return new Intent(app, SplashActivity.class).putExtra("ycdata", ycData.toString());
    }

    @Test
    public void hostTicketLogsInAndOpensWorkBench() {
        server.data("/api/aldemex/aldemexAppLogin", "{\"wyAccess_token\":\"WY-TOKEN\"}")
                .data("/users/getUserInfo", "{\"id\":\"c1\",\"userId\":\"u1\",\"empName\":\"张三\",\"projectId\":\"p1\",\"projectName\":\"一期\",\"ecId\":\"e1\"}")
                .data("/system/getGroupPermissionList", "{\"engineer\":[{\"name\":\"水表抄表\",\"flag\":\"WATER_METER\",\"url\":\"/meter\"}],"
                        + "\"service\":[{\"name\":\"报事报修\",\"flag\":\"REPAIR\",\"url\":\"/repair/list\"}]}");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, hostIntent()).setup().get();
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);

        RecordedRequest login = server.request("/api/aldemex/aldemexAppLogin");
        // The host ticket travels as the code parameter, alongside openid and parkId from the same
        // JSON.
        assertEquals("HOST-TICKET", login.getRequestUrl().queryParameter("code"));
        assertEquals("open-1", login.getRequestUrl().queryParameter("openid"));
        assertEquals("park-9", login.getRequestUrl().queryParameter("parkId"));
        // the user request carries the module's own token from the login
        assertEquals("WY-TOKEN", server.request("/users/getUserInfo").getRequestUrl().queryParameter("access_token"));
        assertEquals(server.baseUrl(), ConfigSpUtils.getString("gjUrl", ""));
        assertEquals("p1", LoginStoreUtil.getProjectId(app));
        // the module reads the signed-in user by the answer's customer id ("id")
        assertEquals("c1", LoginStoreUtil.getCustomerId(app));
        assertTrue(splash.isFinishing());

        Intent main = shadowOf(splash).getNextStartedActivity();
        HousekeeperServer.bindOfflineTaskService(app);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.tab_work).performClick();
        RecyclerView workList = activity.findViewById(R.id.rv_work);
        // The list is measured and laid out on each try, because RecyclerView creates no rows
        // without a layout pass and nothing draws the window here.
        waitUntil(() -> {
            workList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            workList.layout(0, 0, 1080, 1920);
            return findText(workList, "水表抄表") != null;
        });
        assertTrue(findText(workList, "报事报修") != null);
        // The main screen is taken through pause, stop and destroy before the test ends.
        controller.pause().stop().destroy();
    }

    @Test
    public void refusedTicketOffersRetryAndStays() {
        // success is true but code 1032 still counts as a refused ticket, so the code decides the
        // outcome, not the success flag.
        server.body("/api/aldemex/aldemexAppLogin", "{\"success\":true,\"code\":1032,\"msg\":\"票据已失效\",\"data\":null}");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, hostIntent()).setup().get();
        View retry = splash.findViewById(R.id.btn_splash_retry);
        waitUntil(() -> retry.getVisibility() == View.VISIBLE);

        assertEquals("票据已失效", ShadowToast.getTextOfLatestToast());
        // No screen is started; the splash stays and shows the retry button.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // retrying logs in again
        int before = server.requests.size();
        retry.performClick();
        waitUntil(() -> server.requests.size() > before);
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose text equals the
     * given string exactly; contentEquals compares content, so styled text still matches.
     * Visibility is not checked, and null comes back when nothing matches.
     */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
