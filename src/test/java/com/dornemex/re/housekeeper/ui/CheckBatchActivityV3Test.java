package com.dornemex.re.housekeeper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dornemex.re.housekeeper.HkScreensTestEnv;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.service.CheckModelImageInfoInsertDbServiceV5;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Job 29: the check-room entry asks the server for the base-data update time and, as nothing is
 * downloaded yet, offers the download of the project's base data, which starts the download
 * service.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckBatchActivityV3Test {

    private final MockWebServer server = new MockWebServer();
    private Context context;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"success\":\"true\",\"code\":\"0\",\"msg\":\"\",\"data\":\"2024-05-01 08:00:00\"}");
            }
        });
        server.start();
        context = HkScreensTestEnv.login(server);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void baseDataIsOfferedForDownload() throws Exception {
        // as the work bench's check-room menu starts it
        CheckBatchActivityV3 activity = Robolectric.buildActivity(CheckBatchActivityV3.class,
                new Intent(context, CheckBatchActivityV3.class)).setup().get();
        RecordedRequest request = null;
        for (int i = 0; i < 500 && request == null; i++) {
            ShadowLooper.idleMainLooper();
            request = server.takeRequest(10, TimeUnit.MILLISECONDS);
        }
        assertTrue(request != null);
        assertTrue(request.getRequestUrl().encodedPath(), request.getRequestUrl().encodedPath().startsWith("/api/"));

        View baseInfo = activity.findViewById(R.id.lyt_base_info);
        View download = baseInfo.findViewById(R.id.btn_download);
        HkScreensTestEnv.idleUntil(() -> download.getVisibility() == View.VISIBLE);
        download.performClick();
        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(CheckModelImageInfoInsertDbServiceV5.class.getName(), service.getComponent().getClassName());
    }
}
