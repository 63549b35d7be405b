/*
 * Drives mcc_faceRecognition.go end to end without a camera. The module starts
 * VKFaceDetectorActivity for a result, and that screen starts FaceDetectorCamera2Activity. Each
 * screen's result is handed back by hand through Robolectric shadows until it reaches
 * WXSDKInstance.onActivityResult. The camera step is fed two small files from the page's files
 * directory, and the page must get code 0 with both files in Base64, or code 1 with the failure
 * message when the crop file is missing.
 */
package com.aldemex.plugin.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.bellelia.base.YCBaseApplication;
import com.szihl.yyptapp.R;
import com.aldemex.plugin.JSCallbackRecorder;
import com.aldemex.plugin.face.camera2.FaceDetectorCamera2Activity;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.weex.WXSDKEngine;
import org.apache.weex.WXSDKInstance;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * mcc_faceRecognition.go: the capture screen's two pictures come back to the page as Base64.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YCBaseApplication.class)
public class MCCVKWXFaceRecognitionModuleTest {

    private Activity page;
    private WXSDKInstance instance;

    @Before
    public void setUp() throws Exception {
        WXSDKEngine.registerModule("mcc_faceRecognition", MCCVKWXFaceRecognitionModule.class);
        // Camera permission is granted before any call so the permission check in go passes and
        // the detector screen is started at once, which openCapture asserts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        page = Robolectric.buildActivity(Activity.class).setup().get();
        instance = new WXSDKInstance(page);
    }

    /**
     * Content is written as UTF-8 so the Base64 answer can be decoded and compared with the same
     * string.
     */
    private File picture(String name, String content) throws Exception {
        File file = new File(page.getFilesDir(), name);
        try (FileOutputStream os = new FileOutputStream(file)) {
            os.write(content.getBytes("UTF-8"));
        }
        return file;
    }

    /**
     * detector is a one-element array used as an out parameter: the built detector activity goes
     * into detector[0], while the returned request keeps the requestCode that onActivityResult
     * needs later. By the time setup() returns, the detector has started the camera screen that
     * callers read next.
     */
    private ShadowActivity.IntentForResult openCapture(JSCallbackRecorder callback, VKFaceDetectorActivity[] detector) throws Exception {
        instance.callModuleMethod("mcc_faceRecognition", "go", callback);
        ShadowActivity.IntentForResult toDetector = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(VKFaceDetectorActivity.class.getName(), toDetector.intent.getComponent().getClassName());
        detector[0] = Robolectric.buildActivity(VKFaceDetectorActivity.class, toDetector.intent).setup().get();
        return toDetector;
    }

    @Test
    public void capturedPicturesComeBackAsBase64() throws Exception {
        JSCallbackRecorder callback = new JSCallbackRecorder();
        VKFaceDetectorActivity[] detector = new VKFaceDetectorActivity[1];
        ShadowActivity.IntentForResult toDetector = openCapture(callback, detector);
        ShadowActivity.IntentForResult toCamera = shadowOf(detector[0]).getNextStartedActivityForResult();
        assertEquals(FaceDetectorCamera2Activity.class.getName(), toCamera.intent.getComponent().getClassName());

        FaceDetectorCamera2Activity camera = Robolectric.buildActivity(FaceDetectorCamera2Activity.class, toCamera.intent).setup().get();
        File origin = picture("origin.jpg", "whole picture");
        File crop = picture("crop.jpg", "face");
        // takePictureOver is called directly with success true and the paths in origin-then-crop
        // order, so no real capture runs; the camera screen must then set its result and finish.
        camera.takePictureOver(true, new String[]{origin.getAbsolutePath(), crop.getAbsolutePath()});
        assertTrue(camera.isFinishing());

        // Robolectric does not deliver activity results by itself, so the camera's result code and
        // intent are pushed into the detector, keyed by the intent that started the camera.
        shadowOf(detector[0]).receiveResult(toCamera.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertTrue(detector[0].isFinishing());
        // Last hop: the detector's result reaches the Weex instance under the request code the
        // module used, which is how the module matches it to the pending callback.
        instance.onActivityResult(toDetector.requestCode, shadowOf(detector[0]).getResultCode(), shadowOf(detector[0]).getResultIntent());

        JSONObject result = (JSONObject) callback.last();
        assertEquals(0, result.getIntValue("code"));
        assertEquals(page.getString(R.string.face_c2_success), result.getString("msg"));
        JSONObject data = result.getJSONObject("data");
        // NO_WRAP decoding expects a single-line Base64 string; the decoded text must equal what
        // picture() wrote.
        assertEquals("whole picture", new String(Base64.decode(data.getString("base64_origin_pic"), Base64.NO_WRAP), "UTF-8"));
        assertEquals("face", new String(Base64.decode(data.getString("base64_crop_pic"), Base64.NO_WRAP), "UTF-8"));
    }

    @Test
    public void missingCropPictureIsReportedAsAFailure() throws Exception {
        JSCallbackRecorder callback = new JSCallbackRecorder();
        VKFaceDetectorActivity[] detector = new VKFaceDetectorActivity[1];
        ShadowActivity.IntentForResult toDetector = openCapture(callback, detector);
        ShadowActivity.IntentForResult toCamera = shadowOf(detector[0]).getNextStartedActivityForResult();
        File origin = picture("origin.jpg", "whole picture");
        // The camera result is built directly with the extra keys the detector reads, and the crop
        // path names a file that was never written, so only the origin file exists.
        android.content.Intent cameraResult = new android.content.Intent()
                .putExtra(VKFaceDetectorActivity.KEY_ORIGIN_FILE, origin.getAbsolutePath())
                .putExtra(VKFaceDetectorActivity.KEY_CROP_FILE, new File(page.getFilesDir(), "none.jpg").getAbsolutePath());

        // RESULT_OK is sent, so the failure must come from the missing crop file and not from the
        // result code.
        shadowOf(detector[0]).receiveResult(toCamera.intent, Activity.RESULT_OK, cameraResult);
        instance.onActivityResult(toDetector.requestCode, shadowOf(detector[0]).getResultCode(), shadowOf(detector[0]).getResultIntent());

        JSONObject result = (JSONObject) callback.last();
        assertEquals(1, result.getIntValue("code"));
        assertEquals(page.getString(R.string.face_c2_fail), result.getString("msg"));
    }
}
