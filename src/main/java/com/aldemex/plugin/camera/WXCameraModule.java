/*
 * Bridges Weex JavaScript calls to two photo flows on Android: the system camera with optional
 * square cropping, and a custom camera that can also record video. A JS call stores its callback
 * in jsCallbackMap under a flow-specific key, checks or requests runtime permissions, then starts
 * an activity for result. onRequestPermissionsResult and onActivityResult resume the flow using
 * the request codes, and every outcome ends in callbackObject, which answers the stored callback
 * once. takeParams and videoTime carry the call's settings across these asynchronous steps, so a
 * second call before the first returns overwrites them.
 */
package com.aldemex.plugin.camera;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.ocr.ui.R;
import com.bellelia.utils.FileIOUtils;
import com.bellelia.utils.YCResourcesUtil;
import com.bellelia.utils.permission.PermissionManager;
import com.aldemex.plugin.camera.params.TakeParams;
import com.aldemex.plugin.camera.util.CameraUtil;
import com.aldemex.plugin.officepreview.widget.NotifySetPositioningDialog;
import com.aldemex.plugin.crop.VCropActivity;
import com.aldemex.plugin.crop.VCropBuild;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

public class WXCameraModule extends WXModule {

    /**
     * Request codes used to route permission and activity results back to the right step; they
     * must stay distinct from each other and from the callback keys' use elsewhere.
     */
    private final int REQUEST_TAKE_PICTURE = 7103;
    private final int REQUEST_TAKE_CAMERA = 7104;
    private final int REQUEST_CROP_IMAGE = 7105;
    private final int REQUEST_GET_SYSTEM_CAMERA_PERMISSION = 7106;
    private final int REQUEST_GET_CUSTOM_CAMERA_PERMISSION = 7107;

    /**
     * Keys into jsCallbackMap, one per flow, so each flow holds at most one pending callback and a
     * repeated call replaces the unanswered one.
     */
    private final int JS_CALLBACK_KEY_TAKE_PICTURE_SYSTEM = 7111;
    private final int JS_CALLBACK_KEY_TAKE_PICTURE_WX = 7112;

    private SparseArray<JSCallback> jsCallbackMap;
    /**
     * Settings of the current system-camera call, read again by the permission, camera, crop and
     * reply steps.
     */
    private TakeParams takeParams;
    /**
     * Kept so the permission result handler can open the custom camera with the same limit the JS
     * call passed.
     */
    private int videoTime = 0;

    /**
     * Entry for the system camera: invalid context, empty JSON, unparsable JSON or params failing
     * isValid all reply at once through takePhotoBackBySystemCamera instead of opening a camera.
     */
    @JSMethod(uiThread = true)
    public void takePictureMultivariate(String paramsJson, JSCallback mCallback) {
        if (jsCallbackMap == null) {
            jsCallbackMap = new SparseArray<>();
        }
        jsCallbackMap.put(JS_CALLBACK_KEY_TAKE_PICTURE_SYSTEM, mCallback);
        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            takePhotoBackBySystemCamera();
            return;
        }
        if (!(mWXSDKInstance.getContext() instanceof Activity)) {
            takePhotoBackBySystemCamera();
            return;
        }
        if (TextUtils.isEmpty(paramsJson)) {
            takePhotoBackBySystemCamera();
            return;
        }
        // Cleared first so a parse failure is not mistaken for the previous call's settings.
        takeParams = null;
        try {
            takeParams = JSON.parseObject(paramsJson, TakeParams.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (takeParams == null || !takeParams.isValid()) {
            takePhotoBackBySystemCamera();
            return;
        }
        //图片保存地址处理
        if (TextUtils.isEmpty(takeParams.getTakePicPath())) {
            // The default photo path is <filesDir>/media/<current millis>.jpg, with the directory
            // created if missing.
            File parentFile = new File(mWXSDKInstance.getContext().getFilesDir().getAbsolutePath() + File.separator + "media" + File.separator);
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            File file = new File(parentFile, System.currentTimeMillis() + ".jpg");
            takeParams.setTakePicPath(file.getAbsolutePath());
        }
        //裁剪保存地址处理
        if (takeParams.hasCrop() && TextUtils.isEmpty(takeParams.getCropSavePath())) {
            File file = new File(takeParams.getTakePicPath());
            // Derives the crop target beside the photo, e.g. /x/media/123.jpg gives
            // /x/media/crop/crop_123.jpg.
            String cropSavePath = file.getParent() + File.separator + "crop" + File.separator + "crop_" + file.getName();
            try {
                // A failure to create the file is only logged; the path is still stored and used.
                FileIOUtils.createWritableFile(true, cropSavePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            takeParams.setCropSavePath(cropSavePath);
        }
        getSystemCameraPermissions();
    }

    @JSMethod(uiThread = true)
    public void takePicture(JSCallback mCallback) {
        // Passes "{}", which is not empty text, so it still goes through parsing and the isValid
        // check.
        takePictureMultivariate(new JSONObject().toJSONString(), mCallback);
    }

    /**
     * Entry for the custom camera; the reply has res, imagePath, videoPath and, on success,
     * recordTime.
     */
    @JSMethod(uiThread = true)
    public void takeCamera(int videoTime, JSCallback mCallback) {
        if (jsCallbackMap == null) {
            jsCallbackMap = new SparseArray<>();
        }
        jsCallbackMap.put(JS_CALLBACK_KEY_TAKE_PICTURE_WX, mCallback);
        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            takePhotoFailByWXCamera();
            return;
        }
        if (!(mWXSDKInstance.getContext() instanceof Activity)) {
            takePhotoFailByWXCamera();
            return;
        }
        // Stored before the permission check because the grant may arrive later in
        // onRequestPermissionsResult.
        this.videoTime = videoTime;
        getCustomCameraPermissions();
    }

    /**
     * 调用系统相机拍照
     */
    private void launchSystemCamera() {
        CameraUtil.useSystemCameraTakePicture((Activity) mWXSDKInstance.getContext(), takeParams.getTakePicPath(), REQUEST_TAKE_PICTURE);
    }

    /**
     * 获取系统相机权限
     */
    private void getSystemCameraPermissions() {
        // Below Android M permissions are granted at install time, so the camera opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionManager.getInstance().checkPermissions(mWXSDKInstance.getContext(), PermissionManager.SINGLE_CAMERA_PERMISSIONS)) {
                launchSystemCamera();
            } else {
                PermissionManager.getInstance().requestDevicesPermissions((Activity) mWXSDKInstance.getContext(), PermissionManager.SINGLE_CAMERA_PERMISSIONS, REQUEST_GET_SYSTEM_CAMERA_PERMISSION);
            }
        } else {
            launchSystemCamera();
        }
    }

    /**
     * 获取自定义相机权限
     */
    private void getCustomCameraPermissions() {
        // Needs the camera-and-audio permission set, since the custom camera can record video.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionManager.getInstance().checkPermissions(mWXSDKInstance.getContext(), PermissionManager.CAMERA_AUDIO_PERMISSIONS)) {
                CameraActivity.newInstance((Activity) mWXSDKInstance.getContext(), videoTime, REQUEST_TAKE_CAMERA);
            } else {
                PermissionManager.getInstance().requestDevicesPermissions((Activity) mWXSDKInstance.getContext(), PermissionManager.CAMERA_AUDIO_PERMISSIONS, REQUEST_GET_CUSTOM_CAMERA_PERMISSION);
            }
        } else {
            CameraActivity.newInstance((Activity) mWXSDKInstance.getContext(), videoTime, REQUEST_TAKE_CAMERA);
        }
    }

    //申请权限回调
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_GET_SYSTEM_CAMERA_PERMISSION) {
            if (PermissionManager.getInstance().checkPermissions(mWXSDKInstance.getContext(), PermissionManager.SINGLE_CAMERA_PERMISSIONS)) {
                launchSystemCamera();
            } else {
                // Denial answers JS first, then shows a dialog that can send the user to system
                // settings.
                takePhotoBackBySystemCamera();
                openNotifySetPositioningPermissionsDialog((Activity) mWXSDKInstance.getContext(), YCResourcesUtil.getStringFromRes(R.string.open_only_camera_permissions_tip));
            }
        } else if (requestCode == REQUEST_GET_CUSTOM_CAMERA_PERMISSION) {
            if (PermissionManager.getInstance().checkPermissions(mWXSDKInstance.getContext(), PermissionManager.CAMERA_AUDIO_PERMISSIONS)) {
                CameraActivity.newInstance((Activity) mWXSDKInstance.getContext(), videoTime, REQUEST_TAKE_CAMERA);
            } else {
                // The custom camera reports failure to JS before showing the settings hint, as the
                // system camera path does.
                takePhotoFailByWXCamera();
                openNotifySetPositioningPermissionsDialog((Activity) mWXSDKInstance.getContext(),YCResourcesUtil.getStringFromRes(com.aldemex.scan.R.string.open_camera_record_permissions_tip));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_TAKE_PICTURE:
                // The crop step runs only when the shot succeeded and crop was requested; a
                // cancelled shot still reports whatever file exists at the photo path.
                if (resultCode == Activity.RESULT_OK && takeParams.hasCrop()) {
                    if (!openCrop()) {
                        takePhotoBackBySystemCamera();
                    }
                } else {
                    takePhotoBackBySystemCamera();
                }
                break;
            case REQUEST_TAKE_CAMERA:
                Object jsonObject;
                // A cancelled custom camera or missing data gives the same empty reply as
                // takePhotoFailByWXCamera.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    jsonObject = takeCameraBack(
                            data.getStringExtra("intent_extra_image_path"),
                            data.getStringExtra("intent_extra_video_path"),
                            data.getLongExtra("intent_extra_video_time", 0L)
                    );
                } else {
                    JSONObject jb = new JSONObject();
                    jsonObject = jb;
                    jb.put("res", 0);
                    jb.put("imagePath", "");
                    jb.put("videoPath", "");
                }
                callbackObject(JS_CALLBACK_KEY_TAKE_PICTURE_WX, jsonObject);
                break;
            case REQUEST_CROP_IMAGE:
                cropCallback(resultCode);
                break;
            default:
                break;
        }
    }

    /**
     * Sets res to 2 for a non-empty video, else 1 for a non-empty image, else 0; the video wins
     * when both exist. Both paths must be non-null, e.g. an image path with a null video path
     * gives res 0. The paths and recordTime are echoed back whatever res is.
     */
    private Object takeCameraBack(String imagePath, String videoPath, long videoTime) {
        JSONObject jb = new JSONObject();
        if (imagePath != null && videoPath != null) {
            File imageFile = new File(imagePath);
            File videoFile = new File(videoPath);
            if (videoFile.exists() && videoFile.length() > 0) {
                jb.put("res", 2);
            } else if (imageFile.exists() && imageFile.length() > 0) {
                jb.put("res", 1);
            } else {
                jb.put("res", 0);
            }
        } else {
            jb.put("res", 0);
        }
        jb.put("imagePath", imagePath);
        jb.put("videoPath", videoPath);
        jb.put("recordTime", videoTime);
        return jb;
    }

    /**
     * One-shot reply: the callback is removed before invoke, so a later reply for the same key
     * finds nothing and does nothing. A null payload is sent as a text message.
     */
    private void callbackObject(int key, Object back) {
        if (jsCallbackMap == null) return;
        JSCallback mCallback = jsCallbackMap.get(key);
        if (mCallback != null) {
            jsCallbackMap.remove(key);
            mCallback.invoke(back == null ? "back is null!" : back);
        }
    }

    /**
     * Reports the cropped file when crop was requested, else the photo itself. res is 1 and photos
     * holds that one path only if the file exists and is non-empty; otherwise res is 0 with an
     * empty photos array.
     */
    private void takePhotoBackBySystemCamera() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        String cropSavePath;
        if (takeParams == null) {
            cropSavePath = null;
        } else if (takeParams.hasCrop()) {
            cropSavePath = takeParams.getCropSavePath();
        } else {
            cropSavePath = takeParams.getTakePicPath();
        }
        if (TextUtils.isEmpty(cropSavePath)) {
            jsonObject.put("res", 0);
        } else {
            File file = new File(cropSavePath);
            if (file.exists() && file.length() > 0) {
                jsonObject.put("res", 1);
                jsonArray.add(cropSavePath);
            } else {
                jsonObject.put("res", 0);
            }
        }
        jsonObject.put("photos", jsonArray);
        callbackObject(JS_CALLBACK_KEY_TAKE_PICTURE_SYSTEM, jsonObject);
    }

    private void takePhotoFailByWXCamera() {
        JSONObject jb = new JSONObject();
        jb.put("res", 0);
        jb.put("imagePath", "");
        jb.put("videoPath", "");
        callbackObject(JS_CALLBACK_KEY_TAKE_PICTURE_WX, jb);
    }

    /**
     * 打开设置权限提示框
     */
    private void openNotifySetPositioningPermissionsDialog(final Activity activity, String content) {
        // Clicking the dialog's button opens the app's permission settings through
        // PermissionManager.
        NotifySetPositioningDialog notifySetPositioningDialog = new NotifySetPositioningDialog(activity, com.szihl.yyptapp.R.style.camera_notify_positioning_dialog_style, new NotifySetPositioningDialog.OnClickSettingPermissionsListener() {
            @Override
            public void onClickSettingPermissions() {
                //去开启权限弹框提示
                PermissionManager.toSettingPermission(activity);
            }
        });
        notifySetPositioningDialog.setNoticeContent(content);
        // Touching outside does not dismiss it, so the user must use one of the dialog's own
        // actions.
        notifySetPositioningDialog.setCanceledOnTouchOutside(false);
        notifySetPositioningDialog.show();
    }

    /**
     * Returns false without starting anything when a path is empty, the crop size is not positive
     * or the context is no Activity; the caller then reports the uncropped outcome.
     */
    private boolean openCrop() {

        if (TextUtils.isEmpty(takeParams.getTakePicPath())) {
            return false;
        }
        if (TextUtils.isEmpty(takeParams.getCropSavePath())) {
            return false;
        }
        if (takeParams.getCropFunction().getParams().getWidth() <= 0
                || takeParams.getCropFunction().getParams().getHeight() <= 0) {
            return false;
        }
        if (!(mWXSDKInstance.getContext() instanceof Activity)) {
            return false;
        }
        Uri sourceUri = Uri.fromFile(new File(takeParams.getTakePicPath()));
        Uri destUri = Uri.fromFile(new File(takeParams.getCropSavePath()));
        UCrop.Options options = new UCrop.Options();
        // Output is JPEG, matching the .jpg name given to the crop file.
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setAllowedGestures(1, 0, 3);//图片缩放，图片旋转，裁剪缩放：全部
        options.setHideBottomControls(true);//隐藏控制栏
        // The aspect ratio is fixed at 1:1 whatever width and height are given; those two values
        // only go in as the maximum result size, e.g. 800 and 600 still yield a square crop.
        VCropBuild cropOptionsBuilder = VCropBuild.of(sourceUri, destUri)
                .withAspectRatio(1, 1)
                .withMaxResultSize(
                        takeParams.getCropFunction().getParams().getWidth(),
                        takeParams.getCropFunction().getParams().getHeight()
                )
                .withOptions(options);
        Intent intent = new Intent(mWXSDKInstance.getContext(), VCropActivity.class);
        // The built options travel as one bundle extra named V_CROP_DATA.
        intent.putExtra("V_CROP_DATA", cropOptionsBuilder.getCropOptionsBundle());
        ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent, REQUEST_CROP_IMAGE);
        return true;
    }

    /**
     * A finished crop reports the crop file; a cancelled crop reopens the system camera so the
     * user can shoot again, leaving the JS callback pending.
     */
    private void cropCallback(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            takePhotoBackBySystemCamera();
        } else {
            launchSystemCamera();
        }
    }
}
