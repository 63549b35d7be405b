/*
 * Exercises the image module's picking and preview paths. openImagePicker and
 * openImagePickerMultivariate start MatisseActivity for a result, and that screen asks the system
 * for content with ACTION_GET_CONTENT. The test answers that request with a file Uri, forwards the
 * picker's result to the Weex instance, and checks the res and photos the page gets back. A good
 * pick yields a copy whose bytes match the original; a crop with zero size or a cancelled pick
 * yields res 0 and an empty list. previewForIndex must clamp an out-of-range index to the last
 * photo.
 */
package com.aldemex.plugin.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aldemex.plugin.JSCallbackRecorder;
import com.aldemex.plugin.image.media.ui.MatisseActivity;
import com.aldemex.plugin.image.media.ui.PhotoPagerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import okio.Okio;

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
 * image.openImagePicker (the picker screen hands back local copies of what was picked) and
 * image.previewForIndex.
 */
@RunWith(RobolectricTestRunner.class)
public class WXImageModuleTest {

    private Activity page;
    private WXSDKInstance instance;

    @Before
    public void setUp() throws Exception {
        WXSDKEngine.registerModule("image", WXImageModule.class);
        // Storage permissions are granted up front so the module starts the picker straight away,
        // which the tests read as the next started activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page = Robolectric.buildActivity(Activity.class).setup().get();
        instance = new WXSDKInstance(page);
    }

    @Test
    public void openImagePickerAnswersCopiesOfThePickedPictures() throws Exception {
        File picked = new File(page.getFilesDir(), "beach.jpg");
        try (FileOutputStream os = new FileOutputStream(picked)) {
            os.write("jpeg bytes".getBytes(StandardCharsets.UTF_8));
        }
        JSCallbackRecorder callback = new JSCallbackRecorder();
        // 2 is passed as the count, and the system request below is expected to allow multiple
        // selection and to list image/jpeg among its MIME types.
        instance.callModuleMethod("image", "openImagePicker", 2, callback);

        ShadowActivity.IntentForResult pickerStart = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MatisseActivity.class.getName(), pickerStart.intent.getComponent().getClassName());
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, pickerStart.intent).setup().get();
        // Once set up, the picker screen forwards to the system content chooser, and this is the
        // request the test answers.
        ShadowActivity.IntentForResult system = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, system.intent.getAction());
        assertTrue(system.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        assertTrue(Arrays.asList(system.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)).contains("image/jpeg"));

        // The chosen item arrives as the intent's data Uri, the single-item form of a GET_CONTENT
        // result.
        shadowOf(picker).receiveResult(system.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(picker.isFinishing());
        // pickerStart.requestCode ties the picker's result to the module's pending callback.
        instance.onActivityResult(pickerStart.requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        JSONObject result = (JSONObject) callback.last();
        assertEquals(1, result.getIntValue("res"));
        JSONArray photos = result.getJSONArray("photos");
        assertEquals(1, photos.size());
        File copy = new File(photos.getString(0));
        // The copy only keeps the source name as a suffix, so the name check is endsWith; its
        // bytes are then compared in full with the source.
        assertTrue(copy.getName().endsWith("beach.jpg"));
        assertArrayEquals(Okio.buffer(Okio.source(picked)).readByteArray(), Okio.buffer(Okio.source(copy)).readByteArray());
    }

    @Test
    public void cropWithoutASizeAnswersResZero() throws Exception {
        File picked = new File(page.getFilesDir(), "beach.jpg");
        try (FileOutputStream os = new FileOutputStream(picked)) {
            os.write("jpeg bytes".getBytes(StandardCharsets.UTF_8));
        }
        JSCallbackRecorder callback = new JSCallbackRecorder();
        // The pick itself succeeds here, but a cropFunction with width and height 0 gives no
        // usable crop size, so the answer must still be res 0 with no photos.
        instance.callModuleMethod("image", "openImagePickerMultivariate",
                "{\"type\":1,\"photoCount\":1,\"cropFunction\":{\"params\":{\"width\":0,\"height\":0}}}", callback);
        ShadowActivity.IntentForResult pickerStart = shadowOf(page).getNextStartedActivityForResult();
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, pickerStart.intent).setup().get();
        ShadowActivity.IntentForResult system = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).receiveResult(system.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        instance.onActivityResult(pickerStart.requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        JSONObject result = (JSONObject) callback.last();
        assertEquals(0, result.getIntValue("res"));
        assertTrue(result.getJSONArray("photos").isEmpty());
    }

    @Test
    public void nothingPickedAnswersResZero() throws Exception {
        JSCallbackRecorder callback = new JSCallbackRecorder();
        instance.callModuleMethod("image", "openImagePicker", 1, callback);
        ShadowActivity.IntentForResult pickerStart = shadowOf(page).getNextStartedActivityForResult();
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, pickerStart.intent).setup().get();
        ShadowActivity.IntentForResult system = shadowOf(picker).getNextStartedActivityForResult();
        // RESULT_CANCELED with a null intent is what the system sends when the user backs out
        // without choosing.
        shadowOf(picker).receiveResult(system.intent, Activity.RESULT_CANCELED, null);

        instance.onActivityResult(pickerStart.requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        JSONObject result = (JSONObject) callback.last();
        assertEquals(0, result.getIntValue("res"));
        assertTrue(result.getJSONArray("photos").isEmpty());
    }

    @Test
    public void previewOpensOnTheClampedIndex() throws Exception {
        JSONArray photos = new JSONArray();
        photos.addAll(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg", "http://host/c.jpg"));
        // Three photos and index 7: the preview must open on index 2, the last valid position,
        // instead of failing; the list mixes local paths with an http url.
        instance.callModuleMethod("image", "previewForIndex", photos, 7);

        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(PhotoPagerActivity.class.getName(), started.getComponent().getClassName());
        PhotoPagerActivity preview = Robolectric.buildActivity(PhotoPagerActivity.class, started).setup().get();
        assertEquals(2, preview.getCurrentItem());
    }
}
