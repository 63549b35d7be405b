/*
 * Covers two document modules. mcc_docReader.openDocument starts FilePreviewActivity with the url
 * and title as extras and answers code 0 for a supported document, while an unsupported file
 * answers code 1. previewFileModule.previewFile wraps a local file in a content Uri under a
 * FileProvider authority, starts ACTION_VIEW with a PDF type, and answers code 0 with the path.
 */
package com.aldemex.plugin.officepreview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.aldemex.plugin.JSCallbackRecorder;
import com.aldemex.plugin.officepreview.activity.FilePreviewActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.weex.WXSDKEngine;
import org.apache.weex.WXSDKInstance;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * mcc_docReader.openDocument opens the in-app preview; previewFileModule.previewFile hands the file
 * to another app through FilePreviewProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class DocReaderModuleTest {

    private Activity page;
    private WXSDKInstance instance;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps a static cache of path strategies keyed by authority; it lives on
        // across tests in the same JVM while Robolectric gives each test a new application with
        // new directories, so the cache is cleared to make the provider build its path mapping
        // again for this test.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        WXSDKEngine.registerModule("mcc_docReader", DocReaderModule.class);
        WXSDKEngine.registerModule("previewFileModule", FilePreviewModule.class);
        page = Robolectric.buildActivity(Activity.class).setup().get();
        instance = new WXSDKInstance(page);
    }

    @Test
    public void openDocumentStartsThePreviewOfSupportedFilesOnly() throws Exception {
        JSCallbackRecorder callback = new JSCallbackRecorder();
        // The url holds a non-ASCII file name, and the extras must carry it unchanged.
        instance.callModuleMethod("mcc_docReader", "openDocument",
                "{\"url\":\"https://files.example/合同.docx\",\"title\":\"合同\"}", callback);
        Intent preview = shadowOf(page).getNextStartedActivity();
        assertEquals(FilePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("https://files.example/合同.docx", preview.getStringExtra(FilePreviewActivity.KEY_FILE_PATH));
        assertEquals("合同", preview.getStringExtra(FilePreviewActivity.KEY_TITLE));
        assertEquals(0, ((JSONObject) callback.last()).getIntValue("code"));

        // An .mp4 path is refused with code 1; the recorder's last() now holds this second answer.
        instance.callModuleMethod("mcc_docReader", "openDocument", "{\"url\":\"/sdcard/movie.mp4\"}", callback);
        assertEquals(1, ((JSONObject) callback.last()).getIntValue("code"));
    }

    @Test
    public void previewFileHandsTheFileToAnotherApp() throws Exception {
        // The file lives under getCacheDir; FileProvider.getUriForFile refuses files outside its
        // configured roots, so that directory has to be among them for this call to succeed.
        File pdf = new File(page.getCacheDir(), "bill.pdf");
        try (FileOutputStream os = new FileOutputStream(pdf)) {
            // A few bytes are enough, since the test checks only the started intent and the
            // answer.
            os.write("%PDF-1.4".getBytes("UTF-8"));
        }
        JSCallbackRecorder callback = new JSCallbackRecorder();
        instance.callModuleMethod("previewFileModule", "previewFile", pdf.getAbsolutePath(), callback);

        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The Uri's authority must be the provider's, which shows the file is handed over as a
        // content Uri and not as a raw file path.
        assertEquals("com.szihl.yyptapp.file.preview.provider", view.getData().getAuthority());
        assertEquals("application/pdf", view.getType());
        JSONObject result = (JSONObject) callback.last();
        assertEquals(0, result.getIntValue("code"));
        assertEquals(pdf.getAbsolutePath(), result.getString("path"));
    }
}
