/*
 * Tests the location module through a Weex instance on a Robolectric activity. With permissions
 * granted, startLocation must start IBPLocationService. fix sends a local broadcast carrying
 * LATITUDE and LONGITUDE extras and drains the main looper so the module's receiver runs. A 0,0
 * fix is not answered; the first real fix is answered once with res 1 and the coordinates and
 * stops the service, and later fixes are ignored. With a permission refused, the page gets res -1
 * with the no_location_permission text and no service is started.
 */
package com.aldemex.ibp.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.aldemex.ibp.service.IBPLocationService;
import com.aldemex.plugin.JSCallbackRecorder;
import com.bellelia.utils.permission.PermissionManager;
import com.szihl.yyptapp.R;

import org.apache.weex.WXSDKEngine;
import org.apache.weex.WXSDKInstance;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * location.startLocation runs the location service and answers the page with the first fix it
 * publishes, or with the missing permission when the user refuses it.
 */
@RunWith(RobolectricTestRunner.class)
public class IBPLocationModuleTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity page;
    private WXSDKInstance instance;
    /**
     * Shared by the methods but new for each test, because JUnit creates a fresh test-class
     * instance per test method.
     */
    private final JSCallbackRecorder callback = new JSCallbackRecorder();

    @Before
    public void setUp() throws Exception {
        WXSDKEngine.registerModule("location", IBPLocationModule.class);
        page = Robolectric.buildActivity(Activity.class).setup().get();
        instance = new WXSDKInstance(page);
    }

    private static void fix(double latitude, double longitude) {
        Intent fix = new Intent("ACTION_LOCATION_CHANGE");
        fix.putExtra("LATITUDE", latitude);
        fix.putExtra("LONGITUDE", longitude);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(fix);
        // LocalBroadcastManager delivers through the main looper, so idling makes the module react
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFirstFixOfTheLocationServiceAnswersThePageAndStopsTheService() throws Exception {
        shadowOf(app).grantPermissions(PermissionManager.LOCATION_PERMISSIONS);

        instance.callModuleMethod("location", "startLocation", callback);

        // getNextStartedService takes the first service the application started, so this fails if
        // nothing was started.
        assertEquals(IBPLocationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        fix(0.0, 0.0); // no fix yet
        assertTrue(callback.results.isEmpty());
        fix(22.543, 114.057);
        JSONObject answer = (JSONObject) callback.last();
        // res is compared as a boxed Integer, so the answer must hold the number 1, not a string.
        assertEquals(1, answer.get("res"));
        assertEquals(22.543, ((JSONObject) answer.get("data")).getDoubleValue("latitude"), 0);
        assertEquals(114.057, ((JSONObject) answer.get("data")).getDoubleValue("longitude"), 0);
        assertEquals(IBPLocationService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        fix(1.0, 1.0); // the page has its answer: later fixes are not sent
        // Still one answer: the fix at 1.0, 1.0 caused no second invoke.
        assertEquals(1, callback.results.size());
    }

    @Test
    public void aRefusedPermissionAnswersThatLocatingIsNotAllowed() throws Exception {
        shadowOf(app).denyPermissions(PermissionManager.LOCATION_PERMISSIONS);

        instance.callModuleMethod("location", "startLocation", callback);
        assertEquals(1986, shadowOf(page).getLastRequestedPermission().requestCode);
        // One permission is granted and the other denied; that single refusal is enough for the -1
        // answer below.
        instance.onRequestPermissionsResult(1986, PermissionManager.LOCATION_PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});

        JSONObject answer = (JSONObject) callback.last();
        assertEquals(-1, answer.get("res"));
        assertEquals(app.getString(R.string.no_location_permission), answer.get("data"));
        // null means the refused path never started IBPLocationService.
        assertEquals(null, shadowOf(app).getNextStartedService());
    }
}
