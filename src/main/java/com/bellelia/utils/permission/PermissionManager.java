/*
 * Wraps Android runtime-permission checks and requests behind a lazily created singleton, and
 * holds shared permission groups and request codes for callers. A caller passes one of the group
 * arrays to checkPermissions. If that returns false, the caller passes the same array with a
 * request code to requestDevicesPermissions, and the Activity's permission callback later receives
 * that code. toSettingPermission is static and hands the Activity to JumpDeviceSettingHelper
 * instead.
 */
package com.bellelia.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionManager {

    public static final String[]      LOCATION_PERMISSIONS      = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    public static final String[]      STORAGE_PERMISSIONS       = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[]      SINGLE_CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};
    public static final String[]      CAMERA_AUDIO_PERMISSIONS  = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    public static final String[]      SINGLE_AUDIO_PERMISSIONS  = {Manifest.permission.RECORD_AUDIO};
    public static final int           REQUEST_GET_LOCATION_PERMISSION   = 999;
    public static final int           REQUEST_GET_CAMERA_PERMISSION     = 1024 + 253;
    public static final int           REQUEST_GET_TAKE_CAMERA_PERMISSION= 1024;
    private static      PermissionManager instance;

    private PermissionManager() {
    }

    /**
     * Synchronized so that two threads calling this at the same time on first use cannot each
     * create their own instance.
     */
    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }


    public static void toSettingPermission(Activity activity) {
        JumpDeviceSettingHelper.gotoSetting(activity);
    }

    /**
     * Returns true only when every listed permission is granted, and stops at the first denied
     * one. Below API 23 it returns true without checking. An empty array also yields true, because
     * the loop never clears the flag.
     */
    public boolean checkPermissions(Context context, String[] permissions) {
        boolean needRequest = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context.getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    needRequest = false;
                    break;
                }
            }
            return needRequest;
        } else {
            return true;
        }
    }


    /**
     * The request code comes back unchanged in the Activity's result callback, which is how
     * callers tell a location request (999) from a camera one (1024 + 253).
     */
    public void requestDevicesPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
