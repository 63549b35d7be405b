/*
 * Opens the legacy home screen with a logged-in user and a saved project name, then checks its
 * title, its first network request and the help-centre link. The single queued reply, an empty
 * data list, answers whatever the screen asks first. The test asserts that this first request is
 * the untreated repair count.
 */
package com.dornemex.re.housekeeper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dornemex.re.housekeeper.HkScreensTestEnv;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Legacy user centre: the legacy home shows the user centre for the current project,
 * fetches the projects' open repair counts for the project switcher, and leads to the help centre.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityV7Test {

    private final MockWebServer server = new MockWebServer();
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Queued before start so it answers the first request, with an empty list as data.
        server.enqueue(new MockResponse().setBody("{\"success\":\"true\",\"code\":\"0\",\"msg\":\"\",\"data\":[]}"));
        server.start();
        context = HkScreensTestEnv.login(server);
        // Saved after login; the title is expected to read this name.
        LoginStoreUtil.saveProjectName(context, "阳光花园");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void userCentreShowsTheProjectAndOpensHelp() throws Exception {
        MainActivityV7 activity = Robolectric.buildActivity(MainActivityV7.class,
                new Intent(context, MainActivityV7.class)).setup().get();
        assertEquals("阳光花园", ((TextView) activity.findViewById(R.id.tv_menu_title)).getText().toString());

        // Up to 300 rounds of 10 ms, about three seconds, idling the main looper each round so the
        // screen's request can be sent.
        RecordedRequest request = null;
        for (int i = 0; i < 300 && request == null; i++) {
            ShadowLooper.idleMainLooper();
            request = server.takeRequest(10, TimeUnit.MILLISECONDS);
        }
        assertTrue(request != null);
        assertEquals("/api/equRepair/getUntreatedEquCount", request.getRequestUrl().encodedPath());

        activity.findViewById(R.id.lyt_help_center).performClick();
        // The help centre is expected to open ModuleTypeActivity with type "a". The intent is read
        // from the shadow and not launched.
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModuleTypeActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("a", help.getStringExtra("type"));
    }
}
