/*
 * Calls the base64 module through a Weex instance and checks the single answer each call gives.
 * encode and decode turn text to and from base64, and fileToBase64 encodes a file's bytes. Bad
 * input answers code 1 instead of 0.
 */
package com.aldemex.plugin.base64;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.bellelia.base.YCBaseApplication;
import com.aldemex.plugin.JSCallbackRecorder;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.weex.WXSDKEngine;
import org.apache.weex.WXSDKInstance;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * base64.encode / decode / fileToBase64 as a page calls them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YCBaseApplication.class)
public class Base64ModuleTest {

    private Activity page;
    private WXSDKInstance instance;

    @Before
    public void setUp() throws Exception {
        WXSDKEngine.registerModule("base64", Base64Module.class);
        page = Robolectric.buildActivity(Activity.class).setup().get();
        instance = new WXSDKInstance(page);
    }

    /**
     * Fails unless the module answered exactly once, before callModuleMethod returned.
     */
    private JSONObject call(String method, String argument) throws Exception {
        JSCallbackRecorder callback = new JSCallbackRecorder();
        instance.callModuleMethod("base64", method, argument, callback);
        assertEquals(1, callback.results.size());
        return (JSONObject) callback.last();
    }

    @Test
    public void textAndFilesEncodeAndDecode() throws Exception {
        // Mixed Chinese and ASCII text checks that multi-byte characters survive the round trip.
        assertEquals("5Zut5Yy6IHBhcms=", call("encode", "园区 park").getString("data"));
        assertEquals("园区 park", call("decode", "5Zut5Yy6IHBhcms=").getString("data"));
        File file = new File(page.getFilesDir(), "note.txt");
        try (FileOutputStream os = new FileOutputStream(file)) {
            os.write("hi".getBytes("UTF-8"));
        }
        JSONObject fromFile = call("fileToBase64", file.getAbsolutePath());
        assertEquals(0, fromFile.getIntValue("code"));
        // "hi" is the bytes 0x68 0x69; as 6-bit groups that is 26, 6, 36, written aGk with one =
        // padding.
        assertEquals("aGk=", fromFile.getString("data"));
    }

    @Test
    public void badInputAnswersCodeOne() throws Exception {
        // An empty string and padding in the middle both count as invalid for decode.
        assertEquals(1, call("decode", "").getIntValue("code"));
        assertEquals(1, call("decode", "a=b=c").getIntValue("code"));
        // A missing file is answered with code 1 rather than leaving the call unanswered.
        assertEquals(1, call("fileToBase64", "/no/such/file").getIntValue("code"));
    }
}
