/*
 * Bridges JS calls that generate a QR code image and that scan codes with the camera or from the
 * gallery. Each reply goes through a JSCallback stored in jsCallbackMap under a per-operation code
 * (101, 102 or 103). Generation hashes the content into a PNG path in the cache dir and builds the
 * file on a background thread. The result is then posted to MyHandler, which sends the reply.
 * Scanning checks the camera permission, requests it if needed and resumes in
 * onRequestPermissionsResult, then starts the scan screen and answers in onActivityResult.
 * Activity codes 998/999, permission codes 1001/1002 and JS codes 102/103 map onto each other.
 */
package com.aldemex.weexframe.weex.module;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.ml.scan.HmsScan;
import com.bellelia.utils.YCResourcesUtil;
import com.bellelia.utils.permission.PermissionManager;
import com.aldemex.scan.util.YCScanAnalyzerOptions;
import com.aldemex.scan.util.YCScanUtil;
import com.aldemex.weexframe.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

/**
 * @Description: 生成和扫描二维码
 */
public class YCWXQRCodeModule extends WXModule {

    /**生成二维码*/
    private final int JS_CREATE_QR_CODE = 101;
    /**扫描二维码*/
    private final int JS_CODE_SCAN_QR = 102;
    /**扫描二维码和识别相册*/
    private final int JS_CODE_SCAN_DISCERN_GALLERY_QR = 103;

    /**
     * Activity request codes passed to the scan screen; 999 also turns on photo mode in the scan
     * options so an image from the gallery can be decoded.
     */
    private final int ACTIVITY_REQUEST_CODE_SCAN_QR = 998;
    private final int ACTIVITY_REQUEST_CODE_SCAN_QR_DISCERN_GALLERY = 999;

    /**
     * Permission request codes, one per scan mode, so the permission result knows which scan to
     * resume: 1001 maps back to 998 and 1002 to 999.
     */
    private final int PERMISSION_REQUEST_GET_SYSTEM_CAMERA_ONLY_SCAN = 1001;
    private final int PERMISSION_REQUEST_GET_SYSTEM_CAMERA_SCAN_DISCERN_GALLERY = 1002;

    /**扫描二维码成功*/
    private final int SCAN_RESULT_TYPE_SUCCESS = 1;
    /**扫描二维码失败*/
    private final int SCAN_RESULT_TYPE_FAIL = 0;
    /**取消扫描二维码*/
    private final int SCAN_RESULT_TYPE_CANCEL = -1;

    /**
     * Pending JS callbacks keyed by JS code; each key holds one callback, so a new call of the
     * same kind replaces one still waiting.
     */
    private SparseArray<JSCallback> jsCallbackMap;
    private MyHandler handler;

    /**
     * Expects JSON with width, height and content; if parsing throws or content is absent, the
     * caller gets res 0 with an error text in path at once and nothing is stored. Otherwise the
     * callback is kept under 101, and the handler is created on the UI thread before create,
     * because the background thread posts to it.
     */
    @JSMethod(uiThread = true)
    public void createQRCode(String json, JSCallback callback) {
        int width = 300, height = 300;
        String content = null;
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            width = jsonObject.getIntValue("width");
            height = jsonObject.getIntValue("height");
            content = jsonObject.getString("content");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (content == null) {
            JSONObject errorJO = new JSONObject();
            errorJO.put("res", 0);
            errorJO.put("path", "内容为空");
            callback.invoke(errorJO);
            return;
        }

        if (jsCallbackMap == null)
            jsCallbackMap = new SparseArray<>(2);

        jsCallbackMap.put(JS_CREATE_QR_CODE, callback);
        if (handler == null)
            handler = new MyHandler(this);

        create(width, height, content);
    }

    /**
     * Stores the callback under 102 and starts the permission check for the camera-only scan,
     * activity code 998.
     */
    @JSMethod(uiThread = true)
    public void scanQRCode(JSCallback callack) {
        if (jsCallbackMap == null)
            jsCallbackMap = new SparseArray<>(2);

        jsCallbackMap.put(JS_CODE_SCAN_QR, callack);
        getSystemCameraPermissions(ACTIVITY_REQUEST_CODE_SCAN_QR);
    }

    /**
     * Same flow as scanQRCode but under 103 with activity code 999, which enables photo mode in
     * the scan options.
     */
    @JSMethod(uiThread = true)
    public void scanGalleryQRCode(JSCallback callack) {
        if (jsCallbackMap == null)
            jsCallbackMap = new SparseArray<>(2);

        jsCallbackMap.put(JS_CODE_SCAN_DISCERN_GALLERY_QR, callack);
        getSystemCameraPermissions(ACTIVITY_REQUEST_CODE_SCAN_QR_DISCERN_GALLERY);
    }

    /**
     * Starts the scan at once when the camera permission is held; a permission request needs an
     * Activity, so any other context answers the JS side with a cancel, res -1.
     */
    private void getSystemCameraPermissions(int activityRequestCode) {
        if (PermissionManager.getInstance().checkPermissions(mWXSDKInstance.getContext(),
                PermissionManager.SINGLE_CAMERA_PERMISSIONS)) {
            toQRCodeActivity(activityRequestCode);
        } else {
            if (!(mWXSDKInstance.getContext() instanceof Activity)) {
                //异常情况
                scanBack(getJSCodeFromActivityRequestCode(activityRequestCode), SCAN_RESULT_TYPE_CANCEL, getStringFromRes(R.string.scan_cancel));
                return;
            }
            // The request code is derived from the activity code, e.g. 999 becomes 1002, so
            // onRequestPermissionsResult can rebuild 999 and from it the JS code 103.
            PermissionManager.getInstance().requestDevicesPermissions(((Activity) mWXSDKInstance.getContext()),
                    PermissionManager.SINGLE_CAMERA_PERMISSIONS, getPermissionRequestCodeFromActivityRequestCode(activityRequestCode));
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the two scan permission codes are handled, and the grant is rechecked through
        // PermissionManager rather than read from grantResults; if it is still missing, a toast is
        // shown and the pending scan callback gets res -1.
        if (requestCode == PERMISSION_REQUEST_GET_SYSTEM_CAMERA_ONLY_SCAN
                || requestCode == PERMISSION_REQUEST_GET_SYSTEM_CAMERA_SCAN_DISCERN_GALLERY) {
            int activityRequestCode = getActivityRequestCodeFromPermissionRequestCode(requestCode);
            if (PermissionManager.getInstance().checkPermissions(mWXSDKInstance.getContext(),
                    PermissionManager.SINGLE_CAMERA_PERMISSIONS)) {
                //有相机权限
                toQRCodeActivity(activityRequestCode);
            } else {
                Toast.makeText(mWXSDKInstance.getContext(), R.string.open_only_camera_permissions_tip, Toast.LENGTH_SHORT).show();
                scanBack(getJSCodeFromActivityRequestCode(activityRequestCode), SCAN_RESULT_TYPE_CANCEL, getStringFromRes(R.string.scan_cancel));
            }
        }
    }

    private void toQRCodeActivity(int activityRequestCode) {
        // startScanForResult needs an Activity; without one the pending callback is cancelled. The
        // options accept QR and DataMatrix codes, with photo mode only for 999.
        if (!(mWXSDKInstance.getContext() instanceof Activity)) {
            //异常情况
            scanBack(getJSCodeFromActivityRequestCode(activityRequestCode), SCAN_RESULT_TYPE_CANCEL, getStringFromRes(R.string.scan_cancel));
            return;
        }
        //定制所支持的码制，包括QRCode、DataMatrix
        YCScanAnalyzerOptions options = new YCScanAnalyzerOptions.Creator()
                .setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE, HmsScan.DATAMATRIX_SCAN_TYPE)
                .setPhotoMode(activityRequestCode == ACTIVITY_REQUEST_CODE_SCAN_QR_DISCERN_GALLERY)
                .create();

        //启动扫码页面
        YCScanUtil.startScanForResult(((Activity) mWXSDKInstance.getContext()), activityRequestCode, options);
    }

    /**
     * A null context still produces a reply, res 0, through the handler. The file name is the MD5
     * of the content, so a PNG already cached for the same content is reused and generation is
     * skipped; the work runs on a new thread and posts arg1 1 or 0 with the path in obj.
     */
    private void create(int width, int height, String content) {
        if (mWXSDKInstance.getContext() == null) {
            Message msg = handler.obtainMessage();
            msg.arg1 = 0;
            msg.what = JS_CREATE_QR_CODE;
            handler.sendMessage(msg);
            return;
        }

        final String savePath = mWXSDKInstance.getContext().getCacheDir().getAbsolutePath()
                + File.separator + md5(content) + ".png";
        new Thread() {
            @Override
            public void run() {
                boolean createSuccess;
                if (new File(savePath).exists()) {
                    createSuccess = true;
                } else
                    createSuccess = YCScanUtil.createQRCodeSaveFile(content, new int[]{width, height}, savePath);

                // Posting to the handler moves the reply back to the thread the handler was
                // created on before the callback is invoked.
                Message msg = handler.obtainMessage();
                msg.arg1 = createSuccess ? 1 : 0;
                msg.obj = savePath;
                msg.what = JS_CREATE_QR_CODE;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Turns a 101 message into {res, path}: on success path is the PNG path, otherwise an empty
     * string.
     */
    private void handleMessage(Message msg) {
        if (msg.what == JS_CREATE_QR_CODE) {
            JSONObject jsonObject = new JSONObject();
            if (msg.arg1 == 1) {
                jsonObject.put("res", 1);
                jsonObject.put("path", msg.obj);
            } else {
                jsonObject.put("res", 0);
                jsonObject.put("path", "");
            }
            callbackObject(JS_CREATE_QR_CODE, jsonObject);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the two scan request codes are handled; 998 replies to JS code 102 and 999 to 103.
        switch (requestCode) {
            case ACTIVITY_REQUEST_CODE_SCAN_QR:
            case ACTIVITY_REQUEST_CODE_SCAN_QR_DISCERN_GALLERY:
                handleScanBack(getJSCodeFromActivityRequestCode(requestCode), resultCode, data);
                break;
            default:
                break;
        }
    }

    private void handleScanBack(int jsCode, int resultCode, Intent data) {
        // RESULT_OK without an Intent reports failure; with one, a missing result extra gives res
        // 0 and a present one res 1 with the decoded text. RESULT_CANCELED gives res -1 with the
        // localized cancel text.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                scanBack(jsCode, SCAN_RESULT_TYPE_FAIL, "");
                return;
            }

            //解码失败时结果为空值
            String scanResult = data.getStringExtra("result");
            scanBack(jsCode, (scanResult != null ? SCAN_RESULT_TYPE_SUCCESS : SCAN_RESULT_TYPE_FAIL), scanResult);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            scanBack(jsCode, SCAN_RESULT_TYPE_CANCEL, getStringFromRes(R.string.scan_cancel));
        }
    }

    private void scanBack(int jsCode, int scanResultType, String result) {
        // Maps the result type to the res value sent to JS: success 1, fail 0, cancel -1; any
        // other type keeps the default 0.
        int qrCodeStatus = 0;

        if (scanResultType == SCAN_RESULT_TYPE_SUCCESS) {
            qrCodeStatus = 1;
        } else if (scanResultType == SCAN_RESULT_TYPE_FAIL) {
            qrCodeStatus = 0;
        } else if (scanResultType == SCAN_RESULT_TYPE_CANCEL) {
            qrCodeStatus = -1;
        }

        JSONObject objData = new JSONObject();
        objData.put("res", qrCodeStatus);
        objData.put("result", result);
        callbackObject(jsCode, objData);
    }

    private void callbackObject(int jsCode, Object result) {
        // The callback is removed before it is invoked, so each stored callback answers once and
        // later results for that code are dropped until a new call stores another; a null result
        // is replaced by a text message.
        if (jsCallbackMap == null) return;

        JSCallback callback = jsCallbackMap.get(jsCode);
        if (callback != null) {
            jsCallbackMap.remove(jsCode);
            callback.invoke(result != null ? result : "back is null!");
        }
    }

    /**
     * Hex-encodes the MD5 digest of the text's bytes in the platform default charset; empty input
     * returns an empty string, and if MD5 is unavailable the text itself is returned.
     */
    private String md5(String plainText) {
        if (TextUtils.isEmpty(plainText)) return "";
        String hexString = plainText;
        try {
            // 创建一个提供信息摘要算法的对象，初始化为md5算法对象
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(plainText.getBytes());
            StringBuilder sb = new StringBuilder();
            // 将byte值转化成无符号整型，再转换成16进制
            for (byte aByte : bytes) {
                // 无符号整形
                int value = aByte & 0xff;
                // 转换成16进制
                String str = Integer.toHexString(value);
                // Pads single-digit values: byte 0x0A gives value 10 and hex a, appended as 0a; a
                // negative byte such as -1 becomes 255 through the mask and prints as ff.
                if (str.length() == 1) {
                    // 不足的用0补齐
                    sb.append("0");
                }
                sb.append(str);
            }
            hexString = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hexString;
    }

    /**
     * Returns an empty string when the instance has no context, otherwise looks the text up
     * through YCResourcesUtil.
     */
    private String getStringFromRes(@StringRes int resId) {
        if (mWXSDKInstance.getContext() == null) return "";
        return YCResourcesUtil.getStringFromRes(resId);
    }

    /**
     * Inverse of the permission-code mapping: 1001 gives 998, and any other code, including 1002,
     * gives 999.
     */
    private int getActivityRequestCodeFromPermissionRequestCode(int earlyRequestCode) {
        return PERMISSION_REQUEST_GET_SYSTEM_CAMERA_ONLY_SCAN == earlyRequestCode ?
                ACTIVITY_REQUEST_CODE_SCAN_QR : ACTIVITY_REQUEST_CODE_SCAN_QR_DISCERN_GALLERY;
    }

    /**
     * 998 gives JS code 102; any other activity code gives 103.
     */
    private int getJSCodeFromActivityRequestCode(int activityRequestCode) {
        return ACTIVITY_REQUEST_CODE_SCAN_QR == activityRequestCode ?
                JS_CODE_SCAN_QR : JS_CODE_SCAN_DISCERN_GALLERY_QR;
    }

    /**
     * 998 gives 1001, 999 gives 1002, and any other code gives 0.
     */
    private int getPermissionRequestCodeFromActivityRequestCode(int activityRequestCode) {
        return activityRequestCode == ACTIVITY_REQUEST_CODE_SCAN_QR ?
                PERMISSION_REQUEST_GET_SYSTEM_CAMERA_ONLY_SCAN : (activityRequestCode == ACTIVITY_REQUEST_CODE_SCAN_QR_DISCERN_GALLERY ? PERMISSION_REQUEST_GET_SYSTEM_CAMERA_SCAN_DISCERN_GALLERY : 0);
    }

    /**
     * Holds the module through a WeakReference and forwards each message to the module's private
     * handleMessage on the looper of the thread that created it.
     */
    private class MyHandler extends Handler {
        private WeakReference<YCWXQRCodeModule> weakReference;

        public MyHandler(YCWXQRCodeModule module) {
            this.weakReference = new WeakReference<>(module);
        }

        @Override
        public void handleMessage(Message msg) {
            YCWXQRCodeModule module = weakReference.get();
            module.handleMessage(msg);
        }
    }
}
