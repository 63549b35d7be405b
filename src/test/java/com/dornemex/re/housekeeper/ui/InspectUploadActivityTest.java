/*
 * Exercises the offline equipment-inspection upload flow. Records are written straight through
 * InspectProjectSubmitDao, then the upload screen is opened or the upload service is run by hand,
 * and the mock server's replies decide which records stay. The default dispatcher answers by path:
 * it refuses updateEquInspect with code "0" and accepts everything else with code "1". The tests
 * then read the recorded requests and the database. Robolectric does not run started services by
 * itself, so each test either takes the started intent or builds the service, and calls
 * startCommand explicitly.
 */
package com.dornemex.re.housekeeper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.dornemex.re.housekeeper.HkScreensTestEnv;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.InspectProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.main.view.activity.SplashActivityTest;
import com.dornemex.re.housekeeper.model.InspectProjectSubmitEntity;
import com.dornemex.re.housekeeper.service.InspectProjectSubmitService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Equipment-inspection records kept offline are listed on the upload screen and sent by
 * the upload service: a new record is added, an edited one updated; an accepted record (code "1")
 * leaves the database, a refused one stays.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectUploadActivityTest {

    private final MockWebServer server = new MockWebServer();
    private Context context;

    @Before
    public void setUp() throws Exception {
        // A dispatcher rather than a queue, because the two uploads may arrive in either order and
        // each must get the reply meant for its endpoint.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                boolean update = request.getRequestUrl().encodedPath().endsWith("updateEquInspect");
                return new MockResponse().setBody(update
                        ? "{\"success\":\"false\",\"code\":\"0\",\"msg\":\"记录已删除\"}"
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
     * Stores a pending record for the logged-in user and project with a default description.
     */
    private void pending(String key, String id) {
        pending(key, id, "运行正常");
    }

    /**
     * The key becomes idAddPlanDate and also builds the equipment id, so "new_2024-05-01" gives
     * "e-new_2024-05-01". The first test pairs an empty id with the add request and "ins9" with
     * the update request.
     */
    private void pending(String key, String id, String description) {
        InspectProjectSubmitEntity entity = new InspectProjectSubmitEntity();
        entity.idAddPlanDate = key;
        entity.id = id;
        entity.equipmentId = "e-" + key;
        entity.status = "1";
        entity.description = description;
        entity.inspectDate = "2024-05-01";
        entity.userId = HkScreensTestEnv.USER_ID;
        entity.projectID = HkScreensTestEnv.PROJECT_ID;
        new InspectProjectSubmitDao().insertOrUpdate(entity);
    }

    @Test
    public void newRecordIsAddedAndEditedOneUpdated() throws Exception {
        pending("new_2024-05-01", "");
        pending("edit_2024-05-01", "ins9");
        // as the work bench's equipment-inspection upload icon starts it
        InspectUploadActivity activity = Robolectric.buildActivity(InspectUploadActivity.class,
                new Intent(context, InspectUploadActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.lst_default_list);
        HkScreensTestEnv.idleUntil(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        // The screen only starts the service. The test takes that intent to check its target, then
        // runs the service itself.
        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(InspectProjectSubmitService.class.getName(), service.getComponent().getClassName());
        // startCommand(0, 1) hands flags 0 and start id 1 to onStartCommand.
        Robolectric.buildService(InspectProjectSubmitService.class, service).create().startCommand(0, 1);

        // Bodies are keyed by path because the add and the update may come in any order.
        Map<String, String> bodies = new HashMap<>();
        for (int i = 0; i < 2; i++) {
            RecordedRequest request = null;
            for (int wait = 0; wait < 500 && request == null; wait++) {
                ShadowLooper.idleMainLooper();
                request = server.takeRequest(10, TimeUnit.MILLISECONDS);
            }
            assertTrue("request " + i, request != null);
            // The body is form-encoded text, so the checks below look for key=value pairs.
            bodies.put(request.getRequestUrl().encodedPath(), request.getBody().readUtf8());
        }
        assertTrue(bodies.get("/api/equipInsPatrole/addEquInspect").contains("equipmentId=e-new_2024-05-01"));
        assertTrue(bodies.get("/api/equipInsPatrole/updateEquInspect").contains("id=ins9"));
        // Worked case: the add is answered with code "1" and its record leaves, the update is
        // answered with code "0" and its record stays, so exactly one record remains, the edited
        // one.
        HkScreensTestEnv.idleUntil(() -> new InspectProjectSubmitDao().findAllByUserId(HkScreensTestEnv.USER_ID).size() == 1);
        assertEquals("edit_2024-05-01",
                new InspectProjectSubmitDao().findAllByUserId(HkScreensTestEnv.USER_ID).get(0).idAddPlanDate);
    }

    @Test
    public void scrollingReusesRows() throws Exception {
        // Eight records with distinct descriptions, so the last row can be told apart from the
        // others.
        for (int i = 1; i <= 8; i++) {
            pending("r" + i + "_2024-05-01", "", "记录" + i);
        }
        InspectUploadActivity activity = Robolectric.buildActivity(InspectUploadActivity.class,
                new Intent(context, InspectUploadActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.lst_default_list);
        HkScreensTestEnv.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 8);
        // Forces a measure and layout pass so the ListView actually creates its row views.
        HkScreensTestEnv.layout(activity);

        // scrolling to the last record binds rows that were laid out before
        list.setSelection(list.getAdapter().getCount() - 1);
        HkScreensTestEnv.layout(activity);
        // Each row shows its description through the inspect_project_description_hint format, so
        // the expected text is built the same way from "记录8".
        assertNotNull(SplashActivityTest.findText(list,
                String.format(activity.getString(R.string.inspect_project_description_hint), "记录8")));
    }

    @Test
    public void recordWhosePhotoFailsToUploadIsKeptUnsent() throws Exception {
        // Replaces setUp's dispatcher: the file upload fails with 500, and every other call would
        // be accepted with code "1".
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getRequestUrl().encodedPath().equals("/api/file/uploadFiles")
                        ? new MockResponse().setResponseCode(500)
                        : new MockResponse().setBody("{\"success\":\"true\",\"code\":\"1\",\"msg\":\"\"}");
            }
        });
        // A three-byte file in the cache dir, enough to give the record a photo path that exists.
        File photo = new File(context.getCacheDir(), "ins.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        pending("photo_2024-05-01", "");
        // Reads the stored record back and attaches the photo path, since pending writes no image.
        InspectProjectSubmitEntity entity = new InspectProjectSubmitDao().findAllByUserId(HkScreensTestEnv.USER_ID).get(0);
        entity.imgPathList = photo.getPath();
        new InspectProjectSubmitDao().insertOrUpdate(entity);

        // Built without an intent, so onStartCommand receives none.
        Robolectric.buildService(InspectProjectSubmitService.class).create().startCommand(0, 1);

        // A one-element array lets the lambda store the state it finds, since captured locals must
        // be effectively final.
        String[] state = new String[1];
        HkScreensTestEnv.idleUntil(() -> {
            // Each poll scans every broadcast sent so far. The one for this record carries its key
            // under download_url and a done or fail value under the state key.
            for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                String key = intent.getStringExtra("upload.book.zip.state.key");
                if ("photo_2024-05-01".equals(intent.getStringExtra("download_url"))
                        && ("book.zip.state.download.done".equals(key) || "book.zip.state.download.fail".equals(key))) {
                    state[0] = key;
                }
            }
            return state[0] != null;
        });
        assertEquals("book.zip.state.download.fail", state[0]);
        // The photo upload is the only request made: once it fails, the record itself is never
        // sent and stays in the database.
        assertEquals("/api/file/uploadFiles", server.takeRequest().getRequestUrl().encodedPath());
        assertEquals(1, server.getRequestCount());
        assertEquals(1, new InspectProjectSubmitDao().findAllByUserId(HkScreensTestEnv.USER_ID).size());
    }
}
