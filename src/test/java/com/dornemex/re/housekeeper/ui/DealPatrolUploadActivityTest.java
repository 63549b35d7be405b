/*
 * Exercises the patrol upload screen against a MockWebServer that refuses addPatrolRecord and
 * accepts every other path. The screen binds to DealPatrolSubmitServiceV2, so each test builds
 * that service itself and registers its binder with the application shadow before the screen
 * opens. The screen and the test therefore share one service instance whose counters the test can
 * read. The first test replays the start request the screen makes and checks that both records are
 * sent and counted. The second test closes the screen before the list has been taken and only
 * requires that nothing throws.
 */
package com.dornemex.re.housekeeper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.dornemex.re.housekeeper.HkScreensTestEnv;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.DealPatrolSubmitDao;
import com.dornemex.re.housekeeper.model.DealPatrolSubmitEntity;
import com.dornemex.re.housekeeper.service.DealPatrolSubmitServiceV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The patrol upload screen lists the sign-ins and records kept offline and starts the
 * upload service, which sends each to its endpoint; a refused one is reported failed.
 */
@RunWith(RobolectricTestRunner.class)
public class DealPatrolUploadActivityTest {

    private final MockWebServer server = new MockWebServer();
    private Context context;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The answer is chosen by path, so it does not depend on which record is sent
                // first.
                boolean refused = request.getRequestUrl().encodedPath().endsWith("addPatrolRecord");
                // The accepted answer uses code "1", whereas the check-room tests use "0".
                return new MockResponse().setBody(refused
                        ? "{\"success\":\"false\",\"code\":\"500\",\"msg\":\"巡更任务已过期\"}"
                        : "{\"success\":\"true\",\"code\":\"1\",\"msg\":\"\"}");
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
     * Unlike the check-room helper, this one stores key as both id and idAddSubmitType and returns
     * nothing.
     */
    private void pending(String key, String submitType) {
        DealPatrolSubmitEntity entity = new DealPatrolSubmitEntity();
        entity.id = key;
        entity.idAddSubmitType = key;
        entity.submitType = submitType;
        entity.userId = HkScreensTestEnv.USER_ID;
        entity.projectId = HkScreensTestEnv.PROJECT_ID;
        entity.pointId = "pt1";
        entity.taskId = "t1";
        entity.time = "2024-05-01 10:00:00";
        entity.status = "1";
        new DealPatrolSubmitDao().insertOrUpdate(entity);
    }

    @Test
    public void signInsAndRecordsAreSentToTheirEndpoints() throws Exception {
        // The sign-in is stored as PatrolTaskEntity and the record as PatrolRecordEntity_1;
        // addPatrolRecord is the path that gets refused.
        pending("sign-1", "PatrolTaskEntity");
        pending("record-1", "PatrolRecordEntity_1");
        // the screen binds the upload service to follow its counts
        DealPatrolSubmitServiceV2 submitService = Robolectric.buildService(DealPatrolSubmitServiceV2.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, DealPatrolSubmitServiceV2.class), submitService.onBind(new Intent()));
        // as the work bench's offline-patrol upload icon starts it
        DealPatrolUploadActivity activity = Robolectric.buildActivity(DealPatrolUploadActivity.class,
                new Intent(context, DealPatrolUploadActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.lst_default_list);
        // Exactly two data rows are awaited, one per seeded entry, with header and footer
        // excluded.
        HkScreensTestEnv.idleUntil(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);

        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(DealPatrolSubmitServiceV2.class.getName(), service.getComponent().getClassName());
        // onStartCommand is called on the instance that is already bound instead of building a new
        // service, so the counters read below belong to the service the screen sees.
        submitService.onStartCommand(service, 0, 1);

        Set<String> paths = new HashSet<>();
        // Two records mean two requests, each allowed up to 500 polls of 10 ms.
        for (int i = 0; i < 2; i++) {
            RecordedRequest request = null;
            for (int wait = 0; wait < 500 && request == null; wait++) {
                ShadowLooper.idleMainLooper();
                request = server.takeRequest(10, TimeUnit.MILLISECONDS);
            }
            assertTrue("request " + i, request != null);
            paths.add(request.getRequestUrl().encodedPath());
        }
        assertTrue(paths.toString(), paths.contains("/api/patrolTask/addPatrolRecord"));
        // Two distinct paths show that the sign-in went to an endpoint other than addPatrolRecord.
        assertEquals(2, paths.size());
        // feedbackSum is 2, counting both records handed over, including the refused one.
        assertEquals(2, submitService.feedbackSum);
        // Only the accepted sign-in counts as uploaded, so the count settles at 1. It is polled
        // because it updates after the response arrives.
        HkScreensTestEnv.idleUntil(() -> submitService.feedbackUploadedCount == 1);
    }

    @Test
    public void closingBeforeTheListHasLoadedDoesNotCrash() throws Exception {
        // The binder is registered as in the first test, so the screen's bind call succeeds.
        DealPatrolSubmitServiceV2 submitService = Robolectric.buildService(DealPatrolSubmitServiceV2.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, DealPatrolSubmitServiceV2.class), submitService.onBind(new Intent()));
        // as on a device, unbinding a connection that was never bound throws
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceShouldThrowIllegalArgument(true);
        // The controller is kept so that pause, stop and destroy can be driven by hand. With
        // unbind set to throw, the test fails if closing unbinds a connection that was never
        // bound. The poll that follows fails if the late load throws or never starts the upload
        // service.
        ActivityController<DealPatrolUploadActivity> controller = Robolectric.buildActivity(DealPatrolUploadActivity.class,
                new Intent(context, DealPatrolUploadActivity.class)).create().start().resume();
        // the user leaves before the main thread has taken the loaded list
        controller.pause().stop().destroy();
        // the load still ends on the main thread afterwards
        HkScreensTestEnv.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
    }
}
