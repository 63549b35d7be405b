/*
 * Captures the current Activity's screen to storage through CaptureUtil and returns CaptureUtil's
 * result to the script. On Android M and above, storage permission is checked first. When it is
 * missing, the permission is requested and the params and callback are kept in fields so
 * onRequestPermissionsResult can finish the capture later.
 */
package com.aldemex.weexframe.weex.module;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.widget.Toast;

import com.bellelia.utils.permission.PermissionManager;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.util.CaptureUtil;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

public class YCCaptureModule extends WXModule {


    /**
     * Code that ties the storage permission answer back to this module's capture request.
     */
    private static final int REQUEST_GET_CAPTURE_SDCARD_PERMISSION = 8102;
    private JSCallback captureJSCallback;
    /**
     * Kept alongside captureJSCallback because the capture may resume after the permission dialog;
     * a newer capture call overwrites both.
     */
    private String captureParam;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_GET_CAPTURE_SDCARD_PERMISSION){
            if (PermissionManager.getInstance().checkPermissions(mWXSDKInstance.getContext(), PermissionManager.STORAGE_PERMISSIONS)) {
                callbackObject(captureJSCallback,CaptureUtil.captureToSdCard((Activity) mWXSDKInstance.getContext(), captureParam));
            }else{
                Toast.makeText(mWXSDKInstance.getContext(),R.string.open_storage_permissions_tip,Toast.LENGTH_SHORT).show();
            }
        }
    }

    @JSMethod(uiThread = true)
    public void capture(String params, JSCallback jsCallback) {
        captureParam = params;
        captureJSCallback = jsCallback;
        // Below M, permissions are granted at install time, so the capture runs directly.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionManager.getInstance().checkPermissions(mWXSDKInstance.getContext(), PermissionManager.STORAGE_PERMISSIONS)) {
                callbackObject(jsCallback, CaptureUtil.captureToSdCard((Activity) mWXSDKInstance.getContext(), params));
            } else {
                PermissionManager.getInstance().requestDevicesPermissions((Activity) mWXSDKInstance.getContext(), PermissionManager.STORAGE_PERMISSIONS,REQUEST_GET_CAPTURE_SDCARD_PERMISSION);
            }
        }else{
            callbackObject(jsCallback, CaptureUtil.captureToSdCard((Activity) mWXSDKInstance.getContext(), params));
        }
    }

    private void callbackObject(JSCallback jsCallback, Object data) {
        if (jsCallback != null) {
            // A null capture result is reported as the text "back is null!", so the script
            // receives a value whenever a callback was given.
            jsCallback.invoke(data == null ? "back is null!" : data);
        }
    }
}
