/*
 * Drives the camera module through a Weex instance whose Robolectric host activity records every
 * activity and permission request. shoot writes a real JPEG of the requested size to the file
 * named by the camera intent's FileProvider uri. The test then hands the result back through
 * instance.onActivityResult with the recorded request code, as the host activity would.
 * takePicture answers res 1 with the written path, or res 0 with an empty photos list on cancel or
 * refused permission. takePictureMultivariate first opens VCropActivity and answers only after the
 * crop result returns, while takeCamera goes through CameraActivity, which starts the system
 * camera itself.
 */
package com.aldemex.plugin.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.szihl.yyptapp.R;
import com.aldemex.plugin.JSCallbackRecorder;
import com.aldemex.plugin.crop.VCropActivity;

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
import org.robolectric.shadows.ShadowActivity;

/**
 * camera.takePicture / takePictureMultivariate (system camera, then crop) and takeCamera
 * (CameraActivity), answered to the page as the camera writes its files.
 */
@RunWith(RobolectricTestRunner.class)
public class WXCameraModuleTest {

    private Activity page;
    private WXSDKInstance instance;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps each authority's roots in a static cache, but every test has its own data folder
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        WXSDKEngine.registerModule("camera", WXCameraModule.class);
        // Both permissions are granted before each test so calls go straight to the camera; the
        // refusal test denies CAMERA again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        page = Robolectric.buildActivity(Activity.class).setup().get();
        instance = new WXSDKInstance(page);
    }

    /**
     * Plays the system camera: writes a picture where EXTRA_OUTPUT (a FileProvider uri under
     * files/) points and returns that file.
     */
    private File shoot(Intent cameraIntent, int width, int height) throws Exception {
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cameraIntent.getAction());
        Uri output = cameraIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.szihl.yyptapp.provider", output.getAuthority());
        // The uri path starts with /files/, so cutting that prefix leaves the name under
        // getFilesDir; for example /files/a.jpg becomes filesDir/a.jpg.
        File file = new File(page.getFilesDir(), output.getPath().substring("/files/".length()));
        // A blank ARGB_8888 bitmap at quality 90 is enough, since only the file's place and its
        // decoded size are checked later.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        return file;
    }

    @Test
    public void takePictureAnswersThePhotoTheSystemCameraWrote() throws Exception {
        JSCallbackRecorder callback = new JSCallbackRecorder();
        // The camera intent is started for a result from the page activity, which is where it is
        // read back.
        instance.callModuleMethod("camera", "takePicture", callback);
        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        File photo = shoot(camera.intent, 40, 30);

        // The result data is null; the answered path is the file the camera intent named, not
        // anything in the result intent.
        instance.onActivityResult(camera.requestCode, Activity.RESULT_OK, null);

        // The answer is read right after onActivityResult, so it is given within that call.
        JSONObject result = (JSONObject) callback.last();
        assertEquals(1, result.getIntValue("res"));
        assertEquals(photo.getAbsolutePath(), result.getJSONArray("photos").getString(0));
    }

    @Test
    public void cancelledCameraAnswersNoPhoto() throws Exception {
        JSCallbackRecorder callback = new JSCallbackRecorder();
        instance.callModuleMethod("camera", "takePicture", callback);
        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();

        // A cancelled result still gets an answer, with res 0 and an empty photos array.
        instance.onActivityResult(camera.requestCode, Activity.RESULT_CANCELED, null);

        JSONObject result = (JSONObject) callback.last();
        assertEquals(0, result.getIntValue("res"));
        assertTrue(result.getJSONArray("photos").isEmpty());
    }

    @Test
    public void refusedCameraPermissionAnswersNoPhoto() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        JSCallbackRecorder callback = new JSCallbackRecorder();
        instance.callModuleMethod("camera", "takePicture", callback);
        // The module's own request code is read back from the recorded permission request rather
        // than assumed.
        int requestCode = shadowOf(page).getLastRequestedPermission().requestCode;

        instance.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});

        JSONObject result = (JSONObject) callback.last();
        assertEquals(0, result.getIntValue("res"));
        assertTrue(result.getJSONArray("photos").isEmpty());
    }

    @Test
    public void takePictureMultivariateCropsThePhotoToTheMaximumSize() throws Exception {
        JSCallbackRecorder callback = new JSCallbackRecorder();
        // cropFunction.params gives width and height 50; the 200 by 120 photo must come out of the
        // crop as 50 by 50.
        instance.callModuleMethod("camera", "takePictureMultivariate",
                "{\"cropFunction\":{\"params\":{\"width\":50,\"height\":50}}}", callback);
        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        File photo = shoot(camera.intent, 200, 120);
        instance.onActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        // No answer yet: the camera result only leads on to the crop page.
        assertTrue(callback.results.isEmpty());

        ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(VCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        VCropActivity cropActivity = Robolectric.buildActivity(VCropActivity.class, crop.intent).setup().get();
        // Finds the done button by position: the content view's first child, that view's first
        // child, then the last child of that group.
        ViewGroup toolbar = (ViewGroup) ((ViewGroup) cropActivity.findViewById(android.R.id.content)).getChildAt(0);
        toolbar = (ViewGroup) toolbar.getChildAt(0);
        Button done = (Button) toolbar.getChildAt(toolbar.getChildCount() - 1);
        done.performClick();
        assertTrue(cropActivity.isFinishing());
        // The crop activity's own result code and intent are forwarded, as the host activity would
        // on its return.
        instance.onActivityResult(crop.requestCode, shadowOf(cropActivity).getResultCode(), shadowOf(cropActivity).getResultIntent());

        JSONObject result = (JSONObject) callback.last();
        assertEquals(1, result.getIntValue("res"));
        String cropPath = result.getJSONArray("photos").getString(0);
        // The cropped file goes into a crop folder beside the photo and is named crop_ plus the
        // photo's name, e.g. files/crop/crop_a.jpg for files/a.jpg.
        assertEquals(new File(photo.getParent(), "crop/crop_" + photo.getName()).getAbsolutePath(), cropPath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // inJustDecodeBounds fills outWidth and outHeight from the file without decoding the
        // pixels.
        BitmapFactory.decodeFile(cropPath, options);
        assertEquals(50, options.outWidth);
        assertEquals(50, options.outHeight);
    }

    @Test
    public void takeCameraAnswersThePictureTakenOnTheCameraScreen() throws Exception {
        JSCallbackRecorder callback = new JSCallbackRecorder();
        // takeCamera gets the number 15 before the callback; the CameraActivity it starts shows
        // its record-video button.
        instance.callModuleMethod("camera", "takeCamera", 15, callback);
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), started.intent.getComponent().getClassName());

        CameraActivity cameraActivity = Robolectric.buildActivity(CameraActivity.class, started.intent).setup().get();
        assertEquals(View.VISIBLE, cameraActivity.findViewById(R.id.plugins_camera_record_video).getVisibility());
        cameraActivity.findViewById(R.id.plugins_camera_take_picture).performClick();
        ShadowActivity.IntentForResult system = shadowOf(cameraActivity).getNextStartedActivityForResult();
        File photo = shoot(system.intent, 20, 20);
        // receiveResult delivers the system camera's OK result to CameraActivity, which then
        // finishes with its own result.
        shadowOf(cameraActivity).receiveResult(system.intent, Activity.RESULT_OK, null);
        assertTrue(cameraActivity.isFinishing());

        instance.onActivityResult(started.requestCode, shadowOf(cameraActivity).getResultCode(), shadowOf(cameraActivity).getResultIntent());
        JSONObject result = (JSONObject) callback.last();
        assertEquals(1, result.getIntValue("res"));
        assertEquals(photo.getAbsolutePath(), result.getString("imagePath"));
        // videoPath is an empty string, not absent, when only a picture was taken.
        assertEquals("", result.getString("videoPath"));
    }
}
