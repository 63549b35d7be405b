/*
 * Runs RoomSubmitServiceV2 over one stored meter reading and checks the posted form, the state
 * broadcast for that reading, and whether the reading is still in the database. setUp builds the
 * app state itself: it initialises the app, recreates the database and points the gjUrl setting at
 * the mock server. It also stores a token and customer id, then inserts reading r1_1. Each test
 * queues a single reply before starting the service, and stateAfterReply drives the main looper
 * until the reply has been handled.
 */
package com.dornemex.re.housekeeper.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dornemex.re.housekeeper.db.RoomSubmitDao;
import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.utils.ConfigSpUtils;
import com.dornemex.re.housekeeper.model.RoomSubmitEntity;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Meter readings saved offline are uploaded by RoomSubmitServiceV2, started as the upload screen
 * starts it; only an accepted reading (code "1") leaves the database.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomSubmitServiceV2Test {

    private final MockWebServer server = new MockWebServer();
    private Context context;

    @Before
    public void setUp() throws Exception {
        server.start();
        context = RuntimeEnvironment.getApplication();
        KingdeeApp.getInstance().init(context);
        // Recreating the database leaves the reading inserted below as the only one.
        DatabaseHelper.getInstance().reCreate(context);
        // CURRENT_GJ_URL is a static field, so it is cleared to keep a value from another test
        // from outliving that test; gjUrl is then set to the server root.
        ConstantUtil.CURRENT_GJ_URL = null;
        ConfigSpUtils.putString("gjUrl", server.url("/").toString());
        LoginStoreUtil.saveAccessToken(context, "T0K3N");
        // Customer u1 matches the reading's userId and the id the tests query with.
        LoginStoreUtil.saveCustomerId(context, "u1");
        RoomSubmitEntity reading = new RoomSubmitEntity();
        // This key is what the state broadcasts carry in download_url.
        reading.roomIdAddMeterType = "r1_1";
        reading.roomId = "r1";
        reading.roomName = "101";
        reading.meterType = "1";
        reading.thisReading = "12.5";
        reading.lastReading = "10";
        reading.userId = "u1";
        new RoomSubmitDao().insertOrUpdate(reading);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void acceptedReadingIsUploadedAndRemoved() throws Exception {
        // Accepted means success "true" with code "1".
        server.enqueue(new MockResponse().setBody("{\"success\":\"true\",\"code\":\"1\",\"msg\":\"\"}"));

        Robolectric.buildService(RoomSubmitServiceV2.class).create().startCommand(0, 1);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/meterReading/updateMeterReading", request.getRequestUrl().encodedPath());
        String body = request.getBody().readUtf8();
        // The form must carry both the room id and the new reading.
        assertTrue(body, body.contains("roomId=r1") && body.contains("thisReading=12.5"));
        assertEquals("book.zip.state.download.done", stateAfterReply());
        assertEquals(0, new RoomSubmitDao().findAllByUserId("u1").size());
    }

    @Test
    public void rejectedReadingStaysForTheNextStart() throws Exception {
        // A refusal with code "0" and a message; the reading must survive it.
        server.enqueue(new MockResponse().setBody("{\"success\":\"false\",\"code\":\"0\",\"msg\":\"抄表已关闭\"}"));

        Robolectric.buildService(RoomSubmitServiceV2.class).create().startCommand(0, 1);

        // Only used to wait for the request to arrive; its contents are not checked.
        server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("book.zip.state.download.fail", stateAfterReply());
        assertEquals(1, new RoomSubmitDao().findAllByUserId("u1").size());
    }

    /** Runs the main looper until the upload thread's reply is handled; returns the state broadcast for the reading. */
    private String stateAfterReply() throws InterruptedException {
        // Polls for 5 seconds: each 20 ms sleep lets the upload thread post its reply, and idling
        // the main looper runs it.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            // getBroadcastIntents returns every broadcast sent, so the first done or fail state
            // for r1_1 wins and any other state is skipped.
            for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                String state = intent.getStringExtra("upload.book.zip.state.key");
                if ("r1_1".equals(intent.getStringExtra("download_url"))
                        && ("book.zip.state.download.done".equals(state) || "book.zip.state.download.fail".equals(state))) {
                    return state;
                }
            }
        }
        // Returned on timeout so that assertEquals prints this text instead of a state.
        return "no reply handled";
    }
}
