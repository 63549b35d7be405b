/*
 * Drives the general Weex module the way a page does, through WXSDKInstance.callModuleMethod on an
 * instance bound to a Robolectric activity, and reads its answers from a JSCallbackRecorder. A
 * MockWebServer started before every test receives the upload. The recorded request is checked for
 * a multipart file part and a data part, and the server's body comes back to the page as
 * returnJson. Answers that arrive later are collected by await, which runs the main looper between
 * short sleeps. The permission test feeds a denial back through the instance by hand.
 */
package com.aldemex.ibp.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.bellelia.base.YCBaseApplication;
import com.aldemex.plugin.JSCallbackRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.apache.weex.WXSDKEngine;
import org.apache.weex.WXSDKInstance;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * general.uploadFile posts the file to the page's URL, here a server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YCBaseApplication.class)
public class IBPGeneralModuleTest {

    /**
     * Started in setUp and shut down in tearDown, so each test gets a fresh queue of responses and
     * recorded requests.
     */
    private MockWebServer server;
    private Activity page;
    private WXSDKInstance instance;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // Maps the module name "general" used by callModuleMethod to IBPGeneralModule.
        WXSDKEngine.registerModule("general", IBPGeneralModule.class);
        page = Robolectric.buildActivity(Activity.class).setup().get();
        instance = new WXSDKInstance(page);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Polls up to 500 times, running queued main-looper tasks and sleeping 10 ms each round, so it
     * stops after roughly five seconds of sleeping. It returns the newest answer, or null if none
     * came.
     */
    private JSONObject await(JSCallbackRecorder callback) throws InterruptedException {
        for (int i = 0; i < 500 && callback.results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return (JSONObject) callback.last();
    }

    @Test
    public void uploadFileAnswersTheServerReply() throws Exception {
        // Queued before the call, since the server answers requests with responses in the order
        // they were enqueued.
        server.enqueue(new MockResponse().setBody("{\"id\":\"u1\"}"));
        File file = new File(page.getCacheDir(), "log.txt");
        try (FileOutputStream os = new FileOutputStream(file)) {
            os.write("line".getBytes("UTF-8"));
        }
        JSONObject params = new JSONObject();
        params.put("file", file.getAbsolutePath());
        params.put("URL", server.url("/files").toString());
        // reqJson travels unchanged in the multipart part named data, as the second body assertion
        // checks.
        params.put("reqJson", "{\"type\":2}");
        JSCallbackRecorder callback = new JSCallbackRecorder();

        instance.callModuleMethod("general", "uploadFile", params.toJSONString(), callback);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        String body = request.getBody().readUtf8();
        assertTrue(body.contains("name=\"file\"; filename=\"log.txt\"") && body.contains("line"));
        assertTrue(body.contains("name=\"data\"") && body.contains("{\"type\":2}"));
        // The upload is already on the server here, but the page's answer may not be yet, hence
        // await.
        JSONObject result = await(callback);
        assertEquals(1, result.getIntValue("res"));
        assertEquals("{\"id\":\"u1\"}", result.getString("returnJson"));
    }

    @Test
    public void missingFileOrUrlAnswersResZero() throws Exception {
        JSCallbackRecorder callback = new JSCallbackRecorder();
        // With no file key the answer is read at once, without await, so this case is answered
        // before callModuleMethod returns.
        instance.callModuleMethod("general", "uploadFile", "{\"URL\":\"" + server.url("/files") + "\"}", callback);
        assertEquals(0, ((JSONObject) callback.last()).getIntValue("res"));

        callback = new JSCallbackRecorder();
        // A path that does not exist is answered later, hence await, with res 0 and returnJson set
        // to the text "file is null".
        instance.callModuleMethod("general", "uploadFile", "{\"URL\":\"" + server.url("/files") + "\",\"file\":\"/no/file.jpg\"}", callback);
        JSONObject result = await(callback);
        assertEquals(0, result.getIntValue("res"));
        assertEquals("file is null", result.getString("returnJson"));
    }

    @Test
    public void refusedCameraPermissionAnswersResZero() throws Exception {
        shadowOf(page.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        JSCallbackRecorder callback = new JSCallbackRecorder();
        instance.callModuleMethod("general", "takePicture", callback);
        // The request code comes from the last permission request Robolectric recorded on the
        // page, and the denial is then delivered through the instance as the host activity would.
        instance.onRequestPermissionsResult(shadowOf(page).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(0, ((JSONObject) callback.last()).getIntValue("res"));
    }
}
