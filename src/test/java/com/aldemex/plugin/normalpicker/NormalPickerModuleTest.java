/*
 * Checks normalPicker.openPicker. The call only shows a wheel dialog and answers nothing until its
 * submit button is clicked, and then answers res 1 with the index and value of the item the wheel
 * opened on and closes the dialog. An empty items list answers res 0 at once.
 */
package com.aldemex.plugin.normalpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.alibaba.fastjson.JSONObject;
import com.szihl.yyptapp.R;
import com.aldemex.plugin.JSCallbackRecorder;

import org.apache.weex.WXSDKEngine;
import org.apache.weex.WXSDKInstance;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * normalPicker.openPicker: the wheel opens on the given item and submit answers it.
 */
@RunWith(RobolectricTestRunner.class)
public class NormalPickerModuleTest {

    private WXSDKInstance instance;

    @Before
    public void setUp() throws Exception {
        WXSDKEngine.registerModule("normalPicker", NormalPickerModule.class);
        instance = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void submitAnswersTheShownItem() throws Exception {
        JSCallbackRecorder callback = new JSCallbackRecorder();
        // index 1 makes the second item the starting position; submitting without scrolling must
        // report that item, so the expected value is the second entry of items.
        instance.callModuleMethod("normalPicker", "openPicker", "{\"items\":[\"一楼\",\"二楼\",\"三楼\"],\"index\":1}", callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No answer before the click, so the only answer comes from the submit button.
        assertTrue(callback.results.isEmpty());

        dialog.findViewById(R.id.plugins_wheel_picker_submit).performClick();

        JSONObject result = (JSONObject) callback.last();
        assertEquals(1, result.getIntValue("res"));
        assertEquals(1, result.getIntValue("index"));
        assertEquals("二楼", result.getString("value"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noItemsAnswersResZero() throws Exception {
        JSCallbackRecorder callback = new JSCallbackRecorder();
        // With no items there is nothing to show, so the answer arrives during the call itself and
        // no click is needed.
        instance.callModuleMethod("normalPicker", "openPicker", "{\"items\":[]}", callback);
        assertEquals(0, ((JSONObject) callback.last()).getIntValue("res"));
    }
}
