/*
 * Starts BarcodeOpenDoorActivity with key k1 after a local login with no server, and checks that
 * setup built a content view and that the screen did not finish itself.
 */
package com.dornemex.re.housekeeper.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.dornemex.re.housekeeper.HkScreensTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The door-by-barcode screen opens with the door key it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class BarcodeOpenDoorActivityTest {

    @Test
    public void doorScreenOpensWithItsKey() {
        Intent intent = new Intent(HkScreensTestEnv.login(null), BarcodeOpenDoorActivity.class).putExtra("key", "k1");
        BarcodeOpenDoorActivity activity = Robolectric.buildActivity(BarcodeOpenDoorActivity.class, intent).setup().get();
        assertNotNull(activity.getWindow().getDecorView().findViewById(android.R.id.content));
        assertFalse(activity.isFinishing());
    }
}
