/*
 * Runs WXUploadFileModule under the name "fileUpload" through a WXSDKInstance on a Robolectric
 * activity. Each test checks both the request that MockWebServer records and the Result that
 * reaches the JSCallbackRecorder. Every test queues its server response before making the call.
 * Network answers come back on the main looper, so awaitResult idles that looper while it polls.
 * The last test skips the module and calls RetrofitClient directly, so the observer's progress and
 * completion callbacks can be seen.
 */
package com.aldemex.plugin.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.aldemex.plugin.JSCallbackRecorder;
import com.aldemex.plugin.upload.beta.FileUploadObserver;
import com.aldemex.plugin.upload.beta.RetrofitClient;
import com.aldemex.plugin.upload.model.Result;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;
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

/**
 * fileUpload.uploadLocalFile / uploadFile against a server on loopback, and the upload progress the
 * multipart body reports.
 */
@RunWith(RobolectricTestRunner.class)
public class WXUploadFileModuleTest {

    /**
     * A new server is started in setUp and shut down in tearDown, so the responses and recorded
     * requests of one test never reach another test.
     */
    private MockWebServer server;
    private WXSDKInstance instance;
    private Activity page;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // Every callModuleMethod below names this registration, so it has to be in place before
        // the instance makes any call.
        WXSDKEngine.registerModule("fileUpload", WXUploadFileModule.class);
        // The activity is the instance's context and also owns the cache directory that textFile
        // writes into.
        page = Robolectric.buildActivity(Activity.class).setup().get();
        instance = new WXSDKInstance(page);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Fills the file with size bytes that cycle through the letters a to z, so 28 bytes give
     * "abcdefghijklmnopqrstuvwxyzab". The content stays readable when a multipart body is read
     * with readUtf8, and an existing file of the same name is truncated first.
     */
    private File textFile(String name, int size) throws Exception {
        File file = new File(page.getCacheDir(), name);
        try (FileOutputStream os = new FileOutputStream(file)) {
            byte[] data = new byte[size];
            for (int i = 0; i < size; i++) {
                data[i] = (byte) ('a' + i % 26);
            }
            os.write(data);
        }
        return file;
    }

    /**
     * Polls at most 500 times with a 10 ms sleep, which is about 5 seconds. Each round idles the
     * main looper so any posted callback can run.
     */
    private static Result awaitResult(JSCallbackRecorder callback) throws InterruptedException {
        for (int i = 0; i < 500 && callback.results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails both when nothing arrived within the wait and when the module answered more than
        // once.
        assertEquals(1, callback.results.size());
        return (Result) callback.last();
    }

    @Test
    public void uploadLocalFileSendsTextAsAMultipartFileWithItsParts() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"fileId\":\"f1\"}"));
        JSONObject params = new JSONObject();
        params.put("URL", server.url("/upload").toString());
        params.put("httpMethod", "POST");
        params.put("contentType", "TEXT");
        params.put("content", "你好 upload");
        params.put("isMultipart", true);
        params.put("uploadKey", "file");
        params.put("nameExtension", "txt");
        params.put("parts", Collections.singletonMap("module", "notes"));
        params.put("headers", Collections.singletonMap("X-Token", "t1"));
        JSCallbackRecorder callback = new JSCallbackRecorder();

        instance.callModuleMethod("fileUpload", "uploadLocalFile", params.toJSONString(), callback);

        // takeRequest returns null after 5 seconds with no request, and the test then fails on the
        // first use of request.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("t1", request.getHeader("X-Token"));
        String body = request.getBody().readUtf8();
        // The (?s) flag lets .* cross the line breaks between multipart sections. The file name
        // must be digits followed by the nameExtension, and the text content must follow it.
        assertTrue(body, body.matches("(?s).*name=\"file\"; filename=\"\\d+\\.txt\".*你好 upload.*"));
        assertTrue(body, body.contains("name=\"module\"") && body.contains("notes"));
        Result result = awaitResult(callback);
        // res 1 marks success, and returnJson carries the server's JSON body as a JSONObject.
        assertEquals(1, result.res);
        assertEquals("f1", ((JSONObject) result.returnJson).getString("fileId"));
    }

    @Test
    public void uploadLocalFileRefusesWhatItCannotSend() throws Exception {
        JSCallbackRecorder callback = new JSCallbackRecorder();
        // This call queues nothing on the server. The ftp URL is refused before any request is
        // made, and the answer is already present because last() is read without waiting.
        instance.callModuleMethod("fileUpload", "uploadLocalFile",
                "{\"URL\":\"ftp://host/x\",\"httpMethod\":\"POST\",\"contentType\":\"TEXT\",\"content\":\"a\"}", callback);
        assertEquals("Upload server url must contain \"http\" or \"https\"", ((Result) callback.last()).msg);

        server.enqueue(new MockResponse().setResponseCode(500).setBody("down"));
        callback = new JSCallbackRecorder();
        instance.callModuleMethod("fileUpload", "uploadLocalFile", "{\"URL\":\"" + server.url("/upload")
                + "\",\"httpMethod\":\"PUT\",\"contentType\":\"BASE64\",\"content\":\"aGk=\"}", callback);
        // The BASE64 content is decoded before sending, so the PUT body is the two bytes "hi"
        // rather than the encoded text.
        assertEquals("hi", server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        Result result = awaitResult(callback);
        assertEquals(0, result.res);
        // A non-2xx answer gives res 0 and a msg that joins the status code and reason phrase with
        // a comma. "Server Error" is the reason MockWebServer gives for 500.
        assertEquals("500,Server Error", result.msg);
    }

    @Test
    public void uploadFileSendsTheFileUnderItsKeyAndAnswersTheServerJson() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"url\":\"http://files/1\"}"));
        File file = textFile("report.txt", 2048);
        JSONObject params = new JSONObject();
        params.put("URL", server.url("/servlet/upload").toString());
        params.put("filePath", file.getAbsolutePath());
        params.put("fileKey", "attach");
        params.put("reqJson", "{\"id\":7}");
        JSCallbackRecorder callback = new JSCallbackRecorder();

        instance.callModuleMethod("fileUpload", "uploadFile", params.toJSONString(), callback);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/servlet/upload", request.getPath());
        String body = request.getBody().readUtf8();
        // Unlike uploadLocalFile, the part keeps the file's own name, and fileKey sets the
        // form-field name.
        assertTrue(body.contains("name=\"attach\"; filename=\"report.txt\""));
        // reqJson travels as its own form part named "module".
        assertTrue(body.contains("name=\"module\"") && body.contains("{\"id\":7}"));
        Result result = awaitResult(callback);
        assertEquals(1, result.res);
        assertEquals("http://files/1", ((JSONObject) result.returnJson).getString("url"));
    }

    @Test
    public void uploadProgressRunsUpToTheWholeFile() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        File file = textFile("big.txt", 64 * 1024);
        final List<Integer> progress = new ArrayList<>();
        final List<Object> done = new ArrayList<>();

        RetrofitClient.getInstance().upLoadFile(server.url("/up").toString(), file, "head", null,
                Collections.<String, String>emptyMap(), new FileUploadObserver<ResponseBody>() {
                    @Override
                    public void onUpLoadSuccess(ResponseBody responseBody) {
                        done.add(responseBody);
                    }

                    @Override
                    public void onUpLoadFail(Throwable e) {
                        done.add(e);
                    }

                    @Override
                    public void onProgress(int value, long total) {
                        progress.add(value);
                        // total is the file length of 65536 bytes, not the size of the whole
                        // multipart body.
                        assertEquals(64 * 1024, total);
                    }
                });

        server.takeRequest(5, TimeUnit.SECONDS);
        // Same polling as awaitResult, but it waits for either observer callback to fill done.
        for (int i = 0; i < 500 && done.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.get(0) instanceof ResponseBody);
        // More than one report shows that progress is sent in steps while the 64 KiB body is
        // written, not once at the end.
        assertTrue(progress.size() > 1);
        // The last report must be exactly 100, and the loop below requires every report to be no
        // lower than the one before it.
        assertEquals(100, (int) progress.get(progress.size() - 1));
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.get(i) >= progress.get(i - 1));
        }
    }
}
