/*
 * Calls ScanUtils.handleCommonScan with result intents built by hand, each carrying the scanned
 * text as the "code" extra, and checks which screen a plain Activity starts. One test covers both
 * recognised lengths and then three rejected codes. Each rejection must start nothing and show the
 * not-recognised toast.
 */
package com.dornemex.re.housekeeper.improve.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dornemex.re.housekeeper.improve.offline_task.view.activity.ScanGroupActivity;
import com.dornemex.re.housekeeper.ui.WeChatCodeSubmitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The common scan result routing: an 18-character code is a customer's pay code, a 32-character
 * code an equipment group; anything else is not recognised.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanUtilsTest {

    /**
     * 18 characters long, the pay-code length. Only the length picks the route.
     */
    private static final String PAY_CODE = "134567890123456789";
    /**
     * 32 characters long, the equipment-group length.
     */
    private static final String GROUP_CODE = "0123456789abcdef0123456789abcdef";

    @Test
    public void codeLengthPicksTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ScanUtils.handleCommonScan(activity, new Intent().putExtra("code", PAY_CODE));
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeChatCodeSubmitActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(PAY_CODE, pay.getStringExtra("code"));

        // imgPath must be passed through to the group screen unchanged.
        ScanUtils.handleCommonScan(activity, new Intent().putExtra("code", GROUP_CODE).putExtra("imgPath", "/tmp/scan.jpg"));
        Intent group = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanGroupActivity.class.getName(), group.getComponent().getClassName());
        assertEquals(GROUP_CODE, group.getStringExtra("code"));
        assertEquals("/tmp/scan.jpg", group.getStringExtra("imgPath"));
        // an empty extra is not passed on
        assertFalse(group.hasExtra("address"));

        // The rejected codes sit just off the recognised lengths: empty, 19 characters (pay code
        // plus one) and 31 characters (group code minus its first character). Any check looser
        // than an exact length match would open a screen for one of them.
        for (String code : new String[]{"", PAY_CODE + "0", GROUP_CODE.substring(1)}) {
            // Clearing the toast record means the assertion below sees only the toast raised for
            // this code, not one left over from the previous iteration.
            ShadowToast.reset();
            ScanUtils.handleCommonScan(activity, new Intent().putExtra("code", code));
            assertNull(code, shadowOf(activity).getNextStartedActivity());
            assertEquals("无法识别扫码结果", ShadowToast.getTextOfLatestToast());
        }
    }
}
