/*
 * Seeds two pending check-room records for one user, and the first one's child JSON names a photo
 * file. It then runs DealRoomSubmitServiceV2 once against a server that fails every file upload
 * with 500 and accepts every other request with code "1". The test waits until the service has
 * broadcast a failure for the photo record and only that record remains stored.
 */
package com.dornemex.re.housekeeper.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.dornemex.re.housekeeper.HkScreensTestEnv;
import com.dornemex.re.housekeeper.db.DealRoomSubmitDao;
import com.dornemex.re.housekeeper.model.DealRoomSubmitEntity;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.Dispatcher;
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
 * Check-room records kept offline are uploaded one at a time by DealRoomSubmitServiceV2, started as
 * the check-room upload screen starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class DealRoomSubmitServiceV2Test {

    private final MockWebServer server = new MockWebServer();
    private Context context;

    @Before
    public void setUp() throws Exception {
        // The dispatcher answers by path, so neither the number nor the order of the service's
        // requests matters.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getRequestUrl().encodedPath().equals("/api/file/uploadFiles")
                        ? new MockResponse().setResponseCode(500)
                        : new MockResponse().setBody("{\"success\":\"true\",\"code\":\"1\",\"msg\":\"\"}");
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
    public void failedPhotoOfAReturnedProblemLetsTheNextRecordGo() throws Exception {
        // A real three-byte file, whose path becomes the child record's imgPathList.
        File photo = new File(context.getCacheDir(), "child.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        pending("P1_ReturnCheckProblemSubmitEntity", "ReturnCheckProblemSubmitEntity",
                "[{\"id\":\"c1\",\"imgPathList\":\"" + photo.getPath() + "\"}]");
        // The second record has an empty child list, so it names no photo.
        pending("R1_AdoptCheckRoomSubmitEntity", "AdoptCheckRoomSubmitEntity", "");

        // startCommand(0, 1) means no flags and start id 1.
        Robolectric.buildService(DealRoomSubmitServiceV2.class).create().startCommand(0, 1);

        HkScreensTestEnv.idleUntil(() -> {
            boolean failed = false;
            // Every broadcast sent so far is rescanned each round, and |= keeps a match once it
            // has been seen.
            for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                failed |= "P1_ReturnCheckProblemSubmitEntity".equals(intent.getStringExtra("download_url"))
                        && "book.zip.state.download.fail".equals(intent.getStringExtra("upload.book.zip.state.key"));
            }
            // Both are required: the failure broadcast alone could come before the other record is
            // removed.
            return failed && new DealRoomSubmitDao().findAllByUserId(HkScreensTestEnv.USER_ID).size() == 1;
        });
        // the adoption was sent and left; the returned problem stays for a later start
        assertEquals("P1_ReturnCheckProblemSubmitEntity",
                new DealRoomSubmitDao().findAllByUserId(HkScreensTestEnv.USER_ID).get(0).idAddSubmitType);
    }

    /**
     * Stores a pending record keyed by key, with type as submitType and children as childJsonList.
     * Batch, room and user are fixed, so both records share room R1 of batch B1 and one
     * findAllByUserId returns them.
     */
    private void pending(String key, String type, String children) {
        DealRoomSubmitEntity entity = new DealRoomSubmitEntity();
        entity.idAddSubmitType = key;
        entity.submitType = type;
        entity.childJsonList = children;
        entity.checkBatchID = "B1";
        entity.roomId = "R1";
        entity.userId = HkScreensTestEnv.USER_ID;
        new DealRoomSubmitDao().insertOrUpdate(entity);
    }
}
