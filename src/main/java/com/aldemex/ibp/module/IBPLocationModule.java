/*
 * Gives JavaScript a one-shot location fix. startLocation registers a local broadcast receiver and
 * stores the callback. It then starts IBPLocationService when location permission is held, or asks
 * for the permission first. The first broadcast with a nonzero coordinate, or a denied permission,
 * answers through callback(), which also unregisters the receiver and stops the service. destroy
 * does the same cleanup when the instance goes away.
 */
package com.aldemex.ibp.module;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.bellelia.utils.YCResourcesUtil;
import com.bellelia.utils.permission.PermissionManager;
import com.szihl.yyptapp.R;
import com.aldemex.ibp.service.IBPLocationService;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.Destroyable;
import org.apache.weex.common.WXModule;

/**
 * 定位服务
 * 1、监听定位服务的变化，进行回调
 */

public class IBPLocationModule extends WXModule implements Destroyable {

    /**
     * Matched in onRequestPermissionsResult to tell this module's request apart from others.
     */
    private final int REQUEST_CODE_PERMISSION = 1986;
    private JSCallback jsCallback;

    @Override
    public void destroy() {
        unregisterReceiver();
        IBPLocationService.stopLocationService(mWXSDKInstance.getContext());
    }

    @JSMethod
    public void startLocation(JSCallback jsCallback) {
        // Registered before the permission check, so the receiver is already listening when the
        // service starts.
        registerReceiver();
        // Only the latest callback is kept; an earlier pending one is overwritten.
        this.jsCallback = jsCallback;
        if (PermissionManager.getInstance().checkPermissions(mWXSDKInstance.getContext(),
                PermissionManager.LOCATION_PERMISSIONS)) {
            location();
        } else {
            requestPermission(REQUEST_CODE_PERMISSION);
        }
    }

    @JSMethod
    public void openSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

        // Opens this app's details page in system settings.
        intent.setData(Uri.fromParts("package", mWXSDKInstance.getContext().getApplicationContext().getPackageName(), null));
        mWXSDKInstance.getContext().startActivity(intent);
    }

    private void requestPermission(int requestCode) {
        // Requires the instance context to be an Activity, because of the cast.
        PermissionManager.getInstance().requestDevicesPermissions((Activity) mWXSDKInstance.getContext(), PermissionManager.LOCATION_PERMISSIONS, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION:
                boolean hasPermission = true;
                // Every result must be granted; an empty grantResults array leaves hasPermission
                // true.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        hasPermission = false;
                        break;
                    }
                }
                if (hasPermission) {
                    location();
                } else {
                    // A denial answers res -1 with a message string as data.
                    callback(-1, YCResourcesUtil.getStringFromRes(R.string.no_location_permission));
                }
                break;
        }
    }

    private void location() {
        IBPLocationService.startLocationService(mWXSDKInstance.getContext());
    }

    /**
     * Replies in the form {res, data} and then ends the session, so each startLocation gets at
     * most one answer.
     */
    private void callback(int res, Object object) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("res", res);
        jsonObject.put("data", object);
        if (jsCallback != null) {
            jsCallback.invoke(jsonObject);
        }
        // The cleanup runs even when no callback is set.
        unregisterReceiver();
        IBPLocationService.stopLocationService(mWXSDKInstance.getContext());
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_LOCATION_CHANGE".equals(intent.getAction())) {
                double latitude = intent.getDoubleExtra("LATITUDE", 0.0d);
                double longitude = intent.getDoubleExtra("LONGITUDE", 0.0d);
                // (0, 0) is the default when the extras are absent; it is treated as no fix, and
                // the receiver keeps waiting.
                if (latitude == 0.0d && longitude == 0.0d) {
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("latitude", latitude);
                jsonObject.put("longitude", longitude);
                callback(1, jsonObject);
            }
        }
    };

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_LOCATION_CHANGE");
        // Uses the application context so register and unregister reach the same
        // LocalBroadcastManager instance.
        LocalBroadcastManager.getInstance(mWXSDKInstance.getContext().getApplicationContext())
                .registerReceiver(receiver, intentFilter);
    }

    private void unregisterReceiver() {
        LocalBroadcastManager.getInstance(mWXSDKInstance.getContext().getApplicationContext())
                .unregisterReceiver(receiver);
    }
}
