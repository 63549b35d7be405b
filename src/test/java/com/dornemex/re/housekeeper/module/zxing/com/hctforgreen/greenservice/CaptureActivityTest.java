/*
 * Exercises CaptureActivity's two ways into a decode: an album picture returned through an
 * ACTION_GET_CONTENT result, and a raw NV21 preview frame handed straight to onPreviewFrame.
 * qrPicture renders each code with ZXing's QRCodeWriter, so the screen decodes real QR images. The
 * pay-code case then builds WeChatCodeSubmitActivity from the intent the scanner started and
 * checks the form it posts to the mock server. The other cases read the result intent the scanner
 * set before it finished. Each test gets its own server, started in setUp and shut down in
 * tearDown.
 */
package com.dornemex.re.housekeeper.module.zxing.com.hctforgreen.greenservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.dornemex.re.housekeeper.HkScreensTestEnv;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ui.WeChatCodeSubmitActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The scanner decodes a picked picture with ZXing and hands the code on: the pay code (an 18-digit
 * customer pay code opens the collection screen, which posts it) and the result contract of the
 * callers that scan for a result (code, imgPath, address).
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /**
     * JUnit makes a new instance per test, so responses queued in one test never reach another.
     */
    private final MockWebServer server = new MockWebServer();
    private Context context;

    @Before
    public void setUp() throws Exception {
        server.start();
        // login is handed the started server; the context it returns supplies the cache directory
        // and the package for every intent here.
        context = HkScreensTestEnv.login(server);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Every set BitMatrix module becomes a black pixel and every other one white, and the bitmap
     * is written as PNG to qr.png in the cache directory, replacing any earlier file. The file Uri
     * is what the album pick hands back.
     */
    private Uri qrPicture(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                // BitMatrix.get takes column then row, the same x, y order as setPixel.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = new File(context.getCacheDir(), "qr.png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Closing before returning the Uri ensures the screen reads a complete PNG.
        out.close();
        return Uri.fromFile(file);
    }

    /**
     * The tv_album click must start an ACTION_GET_CONTENT for a result. The shadow then answers it
     * with RESULT_OK and the picture Uri as data, and the activity decodes that file from its
     * result handling.
     */
    private void pickPicture(CaptureActivity activity, Uri picture) {
        activity.findViewById(R.id.tv_album).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
    }

    @Test
    public void payCodeScannedFromTheWorkBenchIsCollected() throws Exception {
        // 18 digits long, so it is treated as a customer pay code.
        String payCode = "134567890123456789";
        // as WorkFragment's scan button starts it
        Intent scan = new Intent(context, CaptureActivity.class)
                .putExtra("dealCutScreen", true).putExtra("isHandleBySelf", true);
        // setup() runs create, start and resume, so the views exist before pickPicture clicks one.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        pickPicture(capture, qrPicture(payCode));

        // With both extras true, the scanner finishes and starts the collection screen itself
        // instead of returning a result.
        assertTrue(capture.isFinishing());
        Intent collect = shadowOf(capture).getNextStartedActivity();
        assertEquals(WeChatCodeSubmitActivity.class.getName(), collect.getComponent().getClassName());
        assertEquals(payCode, collect.getStringExtra("code"));

        // The reply must be queued before the collection screen is built, since the request is
        // taken right after its setup.
        server.enqueue(new MockResponse().setBody("{\"success\":\"true\",\"code\":\"0\",\"msg\":\"\"}"));
        WeChatCodeSubmitActivity submit = Robolectric.buildActivity(WeChatCodeSubmitActivity.class, collect).setup().get();
        // takeRequest waits at most 5 seconds and returns null if nothing came, which fails on the
        // next line.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/receiptBills/payBarCode", request.getRequestUrl().encodedPath());
        String body = request.getBody().readUtf8();
        // The body is the assertion message, so a failure shows the form that was actually sent.
        assertTrue(body, body.contains("code=" + payCode));
        assertTrue(body, body.contains("access_token=" + HkScreensTestEnv.TOKEN));
        HkScreensTestEnv.idleUntil(submit::isFinishing);
    }

    @Test
    public void refusedCollectionOffersARetry() throws Exception {
        // A refusal (success "false", code "500") for a collection screen opened directly with a
        // code, without any scan.
        server.enqueue(new MockResponse().setBody("{\"success\":\"false\",\"code\":\"500\",\"msg\":\"付款码已失效\"}"));
        Intent collect = new Intent(context, WeChatCodeSubmitActivity.class).putExtra("code", "134567890123456789");
        WeChatCodeSubmitActivity submit = Robolectric.buildActivity(WeChatCodeSubmitActivity.class, collect).setup().get();
        // The reload area becoming visible while the screen stays open is the retry offer.
        HkScreensTestEnv.idleUntil(() -> submit.findViewById(R.id.lyt_default_reload).isShown());
        assertTrue(!submit.isFinishing());
    }

    @Test
    public void cameraPreviewFrameIsDecoded() throws Exception {
        // as the patrol screen scans a point (request code 23)
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class,
                new Intent(context, CaptureActivity.class)).setup().get();
        // Robolectric's camera shadow; the parameters only describe the frame the callback will
        // get.
        android.hardware.Camera camera = android.hardware.Camera.open();
        android.hardware.Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(240, 240);
        parameters.setPreviewFormat(android.graphics.ImageFormat.NV21);
        camera.setParameters(parameters);

        // an NV21 frame: the luminance plane of a QR code, then neutral chroma
        BitMatrix matrix = new QRCodeWriter().encode("{\"module\":\"patrol\",\"id\":\"pt7\"}",
                BarcodeFormat.QR_CODE, 240, 240);
        // 240*240*3/2 = 86400 bytes: a 57600-byte luminance plane, then 28800 bytes of interleaved
        // chroma at quarter resolution.
        byte[] frame = new byte[240 * 240 * 3 / 2];
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                // Row-major luminance at y*240+x: dark modules 0, light ones 255.
                frame[y * 240 + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        // 128 is the chroma midpoint, so the frame carries no colour.
        java.util.Arrays.fill(frame, 240 * 240, frame.length, (byte) 128);
        capture.onPreviewFrame(frame, camera);
        // Decoding may finish after the callback returns, so the main looper is idled until the
        // scanner finishes.
        HkScreensTestEnv.idleUntil(capture::isFinishing);

        Intent result = shadowOf(capture).getResultIntent();
        assertEquals("{\"module\":\"patrol\",\"id\":\"pt7\"}", result.getStringExtra("code"));
        // A preview decode must also return the path of a picture that was written to disk.
        assertTrue(new File(result.getStringExtra("imgPath")).exists());
    }

    @Test
    public void scanForResultReturnsCodeAndSavedPicture() throws Exception {
        // as the inspection and maintenance screens start it (request code 23)
        Intent scan = new Intent(context, CaptureActivity.class).putExtra("dealCutScreen", false);
        // With dealCutScreen false, the scanner hands its result back to the caller.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        pickPicture(capture, qrPicture("EQU-0001"));

        assertTrue(capture.isFinishing());
        // RESULT_OK plus code and an existing imgPath is what the callers read.
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals("EQU-0001", result.getStringExtra("code"));
        assertNotNull(result.getStringExtra("imgPath"));
        assertTrue(new File(result.getStringExtra("imgPath")).exists());
    }
}
