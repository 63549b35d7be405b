/*
 * Runs BaiduOCRProviderImpl against a MockWebServer whose URL is written into OcrHelper.serverUrl.
 * init posts the client-credentials form for a token and waits for the listener. An error response
 * fails it with the error_description, while a token response makes hasInit true. openOCRPage then
 * starts OcrCameraActivity, whose take-picture button starts the system camera with a FileProvider
 * output uri. The test writes three bytes to outputFilePath, returns RESULT_OK, and checks the
 * recognition request and the JSON the activity finishes with.
 */
package com.aldemex.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSONObject;
import com.szihl.yyptapp.R;
import com.aldemex.ocr.OcrCameraActivity;
import com.aldemex.ocr.OcrHelper;
import com.aldemex.router.service.ocr.IOCRProvider;
import com.aldemex.router.service.ocr.OcrInitializationListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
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
import org.robolectric.shadows.ShadowActivity;

/**
 * The OCR provider MCCVKWXOCRModule reaches through ARouter: init against an OCR server on loopback,
 * then the ID-card page photographs and recognises the card.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduOCRProviderImplTest {

    private MockWebServer server;
    private Activity page;
    /**
     * Collects listener outcomes as "ok" or "fail:" plus the error code, in arrival order; a new
     * list exists for each test.
     */
    private final List<String> initResults = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Empties FileProvider's static authority cache by reflection, so its roots are read again
        // for this test's data folders.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        server = new MockWebServer();
        server.start();
        // Set before any provider call, since both the token path and the recognition path are
        // asserted on this server.
        OcrHelper.serverUrl = server.url("/").toString();
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Enqueues the token answer before ocrInit so the first request gets it, checks the form body,
     * then waits up to 500 rounds of looper idle plus 10 ms for the listener.
     */
    private void init(IOCRProvider provider, String tokenAnswer) throws Exception {
        server.enqueue(new MockResponse().setBody(tokenAnswer));
        provider.ocrInit(page.getApplicationContext(), "ak1", "sk1", new OcrInitializationListener() {
            @Override
            public void initOverSuccess() {
                initResults.add("ok");
            }

            @Override
            public void initOverFail(String errCode) {
                initResults.add("fail:" + errCode);
            }
        });
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/oauth/2.0/token", request.getPath());
        // ak1 and sk1 arrive as client_id and client_secret in a form-encoded body with grant_type
        // client_credentials.
        assertEquals("grant_type=client_credentials&client_id=ak1&client_secret=sk1", request.getBody().readUtf8());
        for (int i = 0; i < 500 && initResults.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void refusedKeysFailTheInit() throws Exception {
        init(new BaiduOCRProviderImpl(), "{\"error\":\"invalid_client\",\"error_description\":\"unknown client id\"}");
        // The listener receives the error_description text, not the error field.
        assertEquals("fail:unknown client id", initResults.get(0));
    }

    @Test
    public void idCardFrontIsPhotographedAndRecognised() throws Exception {
        BaiduOCRProviderImpl provider = new BaiduOCRProviderImpl();
        init(provider, "{\"access_token\":\"tok\",\"expires_in\":2592000}");
        assertEquals("ok", initResults.get(0));
        assertTrue(provider.hasInit());

        // With true, the started intent carries contentType IDCardFront.
        provider.openOCRPage(page, 16616, true);
        ShadowActivity.IntentForResult toOcr = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(OcrCameraActivity.class.getName(), toOcr.intent.getComponent().getClassName());
        assertEquals("IDCardFront", toOcr.intent.getStringExtra("contentType"));
        OcrCameraActivity ocr = Robolectric.buildActivity(OcrCameraActivity.class, toOcr.intent).setup().get();
        ocr.findViewById(R.id.plugins_ocr_take_picture).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(ocr).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.szihl.yyptapp.provider", output.getAuthority());
        // The photo path comes from the intent that opened OcrCameraActivity, not from the
        // camera's output uri.
        String photoPath = toOcr.intent.getStringExtra("outputFilePath");
        try (FileOutputStream os = new FileOutputStream(new File(photoPath))) {
            // The bytes 1, 2, 3 base64-encode to AQID, which is what the recognition body must
            // carry.
            os.write(new byte[]{1, 2, 3});
        }

        // Enqueued before the camera result is delivered, because that result is what sends the
        // recognition request.
        server.enqueue(new MockResponse().setBody("{\"words_result\":{\"姓名\":{\"words\":\"张三\"}},\"words_result_num\":1}"));
        shadowOf(ocr).receiveResult(camera.intent, Activity.RESULT_OK, null);
        RecordedRequest recognise = server.takeRequest(5, TimeUnit.SECONDS);
        // The token from init travels as the access_token query parameter.
        assertEquals("/rest/2.0/ocr/v1/idcard?access_token=tok", recognise.getPath());
        assertEquals("id_card_side=front&image=AQID", recognise.getBody().readUtf8());
        // The activity finishes only after the recognition reply is handled, so the loop runs the
        // looper until then, for up to about five seconds of sleep.
        for (int i = 0; i < 500 && !ocr.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(ocr.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ocr).getResultCode());
        assertEquals("IDCardFront", shadowOf(ocr).getResultIntent().getStringExtra("contentType"));
        // resultData is a JSON string holding code 0, the photo path under idCardFrontPic, and the
        // server's words_result under wordsResult.
        JSONObject result = JSONObject.parseObject(shadowOf(ocr).getResultIntent().getStringExtra("resultData"));
        assertEquals(0, result.getIntValue("code"));
        assertEquals(photoPath, result.getJSONObject("data").getString("idCardFrontPic"));
        assertEquals("张三", result.getJSONObject("data").getJSONObject("wordsResult").getJSONObject("姓名").getString("words"));
        // Only the front was photographed, so no back-picture key appears.
        assertFalse(result.getJSONObject("data").containsKey("idCardBackPic"));
    }
}
