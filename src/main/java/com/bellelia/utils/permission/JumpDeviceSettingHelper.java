/*
 * Opens the system app-details settings page so the user can grant permissions there; the package
 * URI built from this app's package name selects which app is shown.
 */
package com.bellelia.utils.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 跳转到系统中本应用的设置页, 用户在那里开启权限
 */
public class JumpDeviceSettingHelper {

    public static void gotoSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
