/*
 * Checks two page-callable modules through a Weex instance bound to a Robolectric activity.
 * phone.callPhone must start a dial intent for the trimmed number and answer code 0, or answer
 * code 1 when the number is empty. mcc_device.getDeviceInfo must answer the same non-empty device
 * id on repeated calls, together with platform, SDK level and app version. Modules are registered
 * by name before the instance is built, and every answer is read back from a JSCallbackRecorder.
 */
package com.aldemex.plugin.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.aldemex.plugin.JSCallbackRecorder;
import com.aldemex.plugin.plugin.device.DeviceModule;

import org.apache.weex.WXSDKEngine;
import org.apache.weex.WXSDKInstance;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * phone.callPhone opens the dialer; mcc_device.getDeviceInfo answers this device and a kept id.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneDeivcesModuleTest {

    private Activity page;
    private WXSDKInstance instance;

    @Before
    public void setUp() throws Exception {
        // callModuleMethod finds a module by this registered name, so registration has to happen
        // before any call in the tests.
        WXSDKEngine.registerModule("phone", PhoneDeivcesModule.class);
        WXSDKEngine.registerModule("mcc_device", DeviceModule.class);
        page = Robolectric.buildActivity(Activity.class).setup().get();
        instance = new WXSDKInstance(page);
    }

    @Test
    public void callPhoneOpensTheDialerWithTheNumber() throws Exception {
        JSCallbackRecorder callback = new JSCallbackRecorder();
        // The number is sent with a space at each end, and the expected data string shows the
        // module trims it before building the tel: Uri.
        instance.callModuleMethod("phone", "callPhone", " 0755-12345678 ", callback);
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0755-12345678", dial.getDataString());
        assertEquals(0, ((JSONObject) callback.last()).getIntValue("code"));

        // The same recorder is reused; last() returns the newest answer, so the code 1 read next
        // belongs to the empty-number call.
        instance.callModuleMethod("phone", "callPhone", "", callback);
        assertEquals(1, ((JSONObject) callback.last()).getIntValue("code"));
    }

    @Test
    public void deviceInfoKeepsItsIdAcrossCalls() throws Exception {
        JSCallbackRecorder callback = new JSCallbackRecorder();
        instance.callModuleMethod("mcc_device", "getDeviceInfo", callback);
        // Two calls on one instance; comparing their ids shows the id is kept between calls rather
        // than made fresh each time.
        instance.callModuleMethod("mcc_device", "getDeviceInfo", callback);
        JSONObject first = ((JSONObject) callback.results.get(0)).getJSONObject("data");
        JSONObject second = ((JSONObject) callback.results.get(1)).getJSONObject("data");
        assertTrue(first.getString("deviceId").length() > 0);
        assertEquals(first.getString("deviceId"), second.getString("deviceId"));
        assertEquals("ANDROID", first.getString("platform"));
        assertEquals(Build.VERSION.SDK_INT, first.getIntValue("sdkInt"));
        assertEquals("1.0", first.getString("appVersion"));
    }
}
