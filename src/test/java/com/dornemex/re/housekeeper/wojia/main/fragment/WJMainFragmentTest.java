/*
 * Mounts the home tab from FragmentFactory in a bare AppCompatActivity and checks both the request
 * it sends and what it renders. The wj base URL is pointed at the MockWebServer through
 * ConfigSpUtils. The first request is polled for while the main looper is pumped. The single
 * queued answer, holding two work orders, must become one row in rv_index whose text carries the
 * count.
 */
package com.dornemex.re.housekeeper.wojia.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.lib.gui.BaseFragment;
import com.dornemex.re.housekeeper.HkScreensTestEnv;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.utils.ConfigSpUtils;
import com.dornemex.re.housekeeper.utils.ConstantUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The "my home" index tab: it loads the home notices from the wj server and shows the
 * repair work orders as one notice.
 */
@RunWith(RobolectricTestRunner.class)
public class WJMainFragmentTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        HkScreensTestEnv.login(server);
        // Reset together with the stored wjUrl below so the fragment's requests reach this server;
        // the trailing slash is trimmed, so a server URL ending in "/" is stored without it.
        ConstantUtil.CURRENT_WJ_URL = null;
        ConfigSpUtils.putString("wjUrl", server.url("/").toString().replaceAll("/$", ""));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void indexTabShowsRepairOrdersFromTheServer() throws Exception {
        // Queued before the fragment exists, so its first request gets this answer; the two empty
        // objects in workOrderList make a count of 2.
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"code\":0,\"msg\":\"\","
                + "\"data\":{\"workOrderList\":[{},{}]}}"));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // the tabs come from FragmentFactory; index 0 is the home tab
        BaseFragment fragment = FragmentFactory.getFragment(0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecordedRequest request = null;
        // Up to 300 rounds of idling the main looper and waiting 10 ms for a request, about 3
        // seconds; if nothing arrives, request stays null and the next assertion throws a
        // NullPointerException.
        for (int i = 0; i < 300 && request == null; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            request = server.takeRequest(10, TimeUnit.MILLISECONDS);
        }
        // Only the path's ending is checked, so a prefix in the wj URL is allowed; the full path
        // serves as the failure message.
        assertTrue(request.getPath(), request.getRequestUrl().encodedPath().endsWith("/api/homepage/get4MessageInOne"));
        assertEquals(HkScreensTestEnv.TOKEN, request.getRequestUrl().queryParameter("access_token"));

        RecyclerView list = fragment.getView().findViewById(R.id.rv_index);
        // One row is expected: all the repair orders fold into a single notice, not one row per
        // order.
        HkScreensTestEnv.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Measured and laid out by hand so the RecyclerView creates its first child; without a
        // layout pass getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView content = list.getChildAt(0).findViewById(R.id.tv_notice_content);
        // The expected text carries the 2 that comes from the two workOrderList entries.
        assertEquals("您有2条报修工单", content.getText().toString());
    }
}
