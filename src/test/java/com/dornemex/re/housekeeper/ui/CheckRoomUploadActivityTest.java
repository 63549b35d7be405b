/*
 * Runs the check-room upload flow end to end against a MockWebServer whose dispatcher answers by
 * endpoint. Three pending submissions are seeded and the screen is opened. The service start the
 * screen requests is then replayed by hand through Robolectric. The test collects one request at a
 * time, checks that each carries the login token, and waits until only the refused record is
 * pending and the other two are in history. The server is started before login, so login receives
 * a running server, and it is shut down after each test.
 */
package com.dornemex.re.housekeeper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.dornemex.re.housekeeper.HkScreensTestEnv;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.DealRoomSubmitDao;
import com.dornemex.re.housekeeper.db.DealRoomSubmitHistoryDao;
import com.dornemex.re.housekeeper.model.DealRoomSubmitEntity;
import com.dornemex.re.housekeeper.model.DealRoomSubmitHistoryEntity;
import com.dornemex.re.housekeeper.service.DealRoomSubmitServiceV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The check-room upload screen lists the pending records and starts the upload service,
 * which sends them one at a time; a sent record (or one the server has already closed) moves to
 * the history, a refused one stays pending.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckRoomUploadActivityTest {

    private final MockWebServer server = new MockWebServer();
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Answers are chosen by path suffix rather than queued in order, because the test collects
        // paths into a set and does not fix the send order.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.endsWith("adoptCheckRoom")) {
                    // Only adoptCheckRoom gets success "true" with code "0".
                    return new MockResponse().setBody("{\"success\":\"true\",\"code\":\"0\",\"msg\":\"\"}");
                }
                if (path.endsWith("newPassCheckProblem")) {
                    return new MockResponse().setBody("{\"success\":\"false\",\"code\":\"500\",\"msg\":\"服务异常\"}");
                }
                // the problem was already closed on the server: counts as done
                return new MockResponse().setBody("{\"success\":\"false\",\"code\":\"210016\",\"msg\":\"问题已关闭\"}");
            }
        });
        server.start();
        context = HkScreensTestEnv.login(server);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Builds and stores one pending submission. The key is both the row id and the suffix of
     * checkProblemId, so each record points at a different problem; for example "pass-1" gives
     * "pr-pass-1".
     */
    private DealRoomSubmitEntity pending(String key, String submitType) {
        DealRoomSubmitEntity entity = new DealRoomSubmitEntity();
        entity.idAddSubmitType = key;
        entity.submitType = submitType;
        entity.userId = HkScreensTestEnv.USER_ID;
        entity.projectId = HkScreensTestEnv.PROJECT_ID;
        entity.checkBatchID = "b1";
        entity.roomId = "r1";
        entity.checkRoomId = "r1";
        entity.checkProblemId = "pr-" + key;
        entity.type = "1";
        entity.roomName = "1-101";
        entity.submitTime = "2024-05-01 10:00:00";
        new DealRoomSubmitDao().insertOrUpdate(entity);
        return entity;
    }

    @Test
    public void uploadMovesSentRecordsToHistoryAndKeepsRefusedOnes() throws Exception {
        // From the checks below, the adopt record goes to adoptCheckRoom and the pass record to
        // newPassCheckProblem. The cancel record reaches another path and gets the closed-problem
        // answer.
        pending("adopt-1", "AdoptCheckRoomSubmitEntity");
        pending("pass-1", "PassProblemSubmitEntity");
        pending("cancel-1", "CancelCheckProblemSubmitEntity");

        // as the work bench's check-room upload icon starts it
        CheckRoomUploadActivity activity = Robolectric.buildActivity(CheckRoomUploadActivity.class,
                new Intent(context, CheckRoomUploadActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.lst_default_list);
        // Four or more adapter entries are awaited for three seeded records, so the adapter
        // reports at least one entry besides the records.
        HkScreensTestEnv.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 4);

        // Robolectric only records the startService call, so the service is built and its command
        // is run by hand to make the requests actually happen.
        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(DealRoomSubmitServiceV2.class.getName(), service.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(DealRoomSubmitServiceV2.class, service).create().startCommand(0, 1);

        Set<String> paths = new HashSet<>();
        // Three records mean exactly three requests. Each wait allows 500 polls of 10 ms, about
        // five seconds, before the request assertion fails.
        for (int i = 0; i < 3; i++) {
            // each record is sent only after the previous one has been answered
            RecordedRequest request = null;
            for (int wait = 0; wait < 500 && request == null; wait++) {
                // The main looper is idled between polls so that work the service posts there,
                // such as moving on to the next record, gets to run.
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
                request = server.takeRequest(10, TimeUnit.MILLISECONDS);
            }
            assertTrue("request " + i, request != null);
            paths.add(request.getRequestUrl().encodedPath());
            // The body is read as UTF-8 text and must contain access_token set to the token from
            // login.
            assertTrue(request.getBody().readUtf8().contains("access_token=" + HkScreensTestEnv.TOKEN));
        }
        assertTrue(paths.contains("/api/checkRoom/adoptCheckRoom"));
        assertTrue(paths.contains("/api/checkProblem/newPassCheckProblem"));
        // Receiving all three requests does not mean the records have been moved, so the test
        // waits until only one record is left pending.
        HkScreensTestEnv.idleUntil(() -> new DealRoomSubmitDao().findAllByUserId(HkScreensTestEnv.USER_ID).size() == 1);

        ArrayList<DealRoomSubmitEntity> stillPending = new DealRoomSubmitDao().findAllByUserId(HkScreensTestEnv.USER_ID);
        // Only the record refused with code 500 remains; the closed-problem answer moved cancel-1
        // just as a success would.
        assertEquals("pass-1", stillPending.get(0).idAddSubmitType);
        ArrayList<DealRoomSubmitHistoryEntity> history = new DealRoomSubmitHistoryDao().findAllByUserId(HkScreensTestEnv.USER_ID);
        assertEquals(2, history.size());

        // the history screen is reached from the upload screen
        activity.findViewById(R.id.btn_right).performClick();
        // Only the class of the started intent is checked, not its extras.
        assertEquals(CheckRoomHistoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
