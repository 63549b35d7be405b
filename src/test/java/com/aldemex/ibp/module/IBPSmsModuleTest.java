/*
 * Calls sendSMS with a comma-separated list of numbers and a message body, then checks the
 * ACTION_SENDTO intent the module started from the page. The commas become semicolons in an smsto:
 * data uri, and the body travels in the sms_body extra.
 */
package com.aldemex.ibp.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.apache.weex.WXSDKEngine;
import org.apache.weex.WXSDKInstance;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * sms.sendSMS opens the messaging app addressed to every number.
 */
@RunWith(RobolectricTestRunner.class)
public class IBPSmsModuleTest {

    @Test
    public void sendSmsAddressesEveryNumber() throws Exception {
        WXSDKEngine.registerModule("sms", IBPSmsModule.class);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        // Two arguments and no callback: the numbers string, then the message text.
        new WXSDKInstance(page).callModuleMethod("sms", "sendSMS", "13800000001,13800000002", "明天九点开会");

        Intent sms = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000001;13800000002", sms.getDataString());
        assertEquals("明天九点开会", sms.getStringExtra("sms_body"));
    }
}
