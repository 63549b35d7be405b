/*
 * Takes a photo with the system camera for a Weex page, in steps the host activity has to drive.
 * takePicture checks the camera permission and either opens the camera or asks for the permission.
 * The activity must then pass the permission callback to requestPermissionsResult and the activity
 * result to onTakePictureResult. The singleton keeps the planned output path from launch until the
 * result arrives, so it tracks only one capture at a time.
 */
package com.aldemex.ibp.impl;

import android.app.Activity;
import android.content.Intent;

import com.baidu.ocr.ui.R;
import com.bellelia.utils.YCResourcesUtil;
import com.bellelia.utils.permission.PermissionManager;
import com.aldemex.plugin.camera.util.CameraUtil;

import java.io.File;

import org.apache.weex.WXSDKInstance;

public class IBPCameraTools {

    /**
     * Returned by onTakePictureResult in place of a path when there is no usable image file.
     */
    public static final String TAKE_PICTURE_ERROR = "TAKE_PICTURE_ERROR";

    /**
     * The two callbacks compare incoming request codes with these to pick out their own results.
     */
    private static final int REQUEST_TAKE_PICTURE_PERMISSIONS = 6001;
    private static final int REQUEST_TAKE_PICTURE = 7001;
    /**
     * Set just before the camera opens; while it is still null, onTakePictureResult reports a
     * failure.
     */
    private String takePicturePath;

    private static IBPCameraTools instance;

    private IBPCameraTools() {
    }

    public static synchronized IBPCameraTools getInstance() {
        if (instance == null) {
            instance = new IBPCameraTools();
        }
        return instance;
    }

    /**
     * Returns false and does nothing without an instance, a context or an Activity context, since
     * the permission request and the camera launch both need an Activity; true only means the flow
     * has started.
     */
    public boolean takePicture(WXSDKInstance mWXSDKInstance) {
        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            return false;
        }
        if (!(mWXSDKInstance.getContext() instanceof Activity)) {
            return false;
        }
        getSystemCameraPermissions(mWXSDKInstance);
        return true;
    }

    private void getSystemCameraPermissions(WXSDKInstance mWXSDKInstance) {
        if (PermissionManager.getInstance().checkPermissions(mWXSDKInstance.getContext(), PermissionManager.SINGLE_CAMERA_PERMISSIONS)) {
            launchSystemCamera(mWXSDKInstance);
        } else {
            PermissionManager.getInstance().requestDevicesPermissions((Activity) mWXSDKInstance.getContext(), PermissionManager.SINGLE_CAMERA_PERMISSIONS, REQUEST_TAKE_PICTURE_PERMISSIONS);
        }
    }

    private void launchSystemCamera(WXSDKInstance mWXSDKInstance) {
        File mediaStorageDir = new File(mWXSDKInstance.getContext().getFilesDir().getAbsolutePath() + File.separator + "media" + File.separator);
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        // Names the file after the current time in milliseconds, so captures made in different
        // milliseconds don't overwrite each other.
        takePicturePath = new File(mediaStorageDir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
        CameraUtil.useSystemCameraTakePicture((Activity) mWXSDKInstance.getContext(), takePicturePath, REQUEST_TAKE_PICTURE);
    }

    public boolean requestPermissionsResult(final WXSDKInstance mWXSDKInstance, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_TAKE_PICTURE_PERMISSIONS) {
            if (PermissionManager.getInstance().checkPermissions(mWXSDKInstance.getContext(), PermissionManager.SINGLE_CAMERA_PERMISSIONS)) {
                launchSystemCamera(mWXSDKInstance);
            } else {
                if (mWXSDKInstance.getContext() instanceof Activity) {
                    IBPWeexUtil.openNotifySetPositioningPermissionsDialog((Activity) mWXSDKInstance.getContext(), YCResourcesUtil.getStringFromRes(R.string.open_only_camera_permissions_tip));
                }
            }
            return true;
        }
        return false;
    }

    public String onTakePictureResult(WXSDKInstance mWXSDKInstance, int requestCode, int resultCode, Intent data) {
        if (REQUEST_TAKE_PICTURE != requestCode) {
            return null;
        }
        if (takePicturePath == null) {
            return TAKE_PICTURE_ERROR;
        }
        File imgFile = new File(takePicturePath);
        // A missing or empty file counts as a cancelled or failed capture; resultCode is never
        // checked, so the file alone decides.
        if (!imgFile.exists() || imgFile.length() <= 0) {
            return TAKE_PICTURE_ERROR;
        }
        return takePicturePath;
    }


}
