package com.dornemex.re.housekeeper.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dornemex.re.housekeeper.HkScreensTestEnv;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.module.zxing.com.hctforgreen.greenservice.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 23: the to-do's "scan for maintenance" opens the maintenance screen straight into the scanner;
 * a code that matches no downloaded equipment is refused with a hint.
 */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceThreeInOneActivityTest {

    private Context context;

    @Before
    public void setUp() {
        context = HkScreensTestEnv.login(null);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void scanOpensTheScannerAndRefusesUnknownEquipment() {
        // as the to-do url /devices/maintenance_scan starts it
        Intent intent = new Intent(context, MaintenanceThreeInOneActivity.class).putExtra(MaintenanceThreeInOneActivity.KEY_TO_SCAN, true);
        MaintenanceThreeInOneActivity activity = Robolectric.buildActivity(MaintenanceThreeInOneActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(23, scan.requestCode);

        shadow.receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("code", "EQU-404").putExtra("imgPath", "/x.jpg"));
        assertEquals(context.getString(R.string.today_barcode_maintence_error_hint), ShadowToast.getTextOfLatestToast());
        org.junit.Assert.assertFalse(activity.isFinishing());
    }
}
