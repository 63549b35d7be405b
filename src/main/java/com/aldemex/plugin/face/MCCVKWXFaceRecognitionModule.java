/*
 * Connects a Weex JS call to the face-capture screen and returns the captured images to JS as
 * base64 JSON. go or getFace stores the JS callback under REQUEST_FACE_DETECT in a shared
 * SparseArray. It then launches VKFaceDetectorActivity for a result from the hosting Activity.
 * When the result reaches onActivityResult, the image files named in the returned Intent are read
 * and encoded, wrapped with the result code and message, and passed to the stored callback, after
 * which the files are deleted on a background thread. There is only one callback slot, so a second
 * call before the first result replaces the earlier callback.
 */
package com.aldemex.plugin.face;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONObject;
import com.bellelia.utils.FileIOUtils;
import com.aldemex.plugin.face.util.KLog;

import java.io.File;
import java.io.IOException;

import okio.BufferedSource;
import okio.Okio;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

/**
 * <p>人脸识别对外接口 模块</p>
 */

public class MCCVKWXFaceRecognitionModule extends WXModule {

    /**
     * Used both as the startActivityForResult request code and as the key in jsCallbackMap, so
     * onActivityResult can match the result to the stored callback.
     */
    public static final int REQUEST_FACE_DETECT = 1;

    /**
     * KEY_RST and KEY_MSG are also the Intent extra names that VKFaceDetectorActivity writes its
     * result under, so they serve as both extra keys and JSON keys.
     */
    private static final String KEY_DATA = "data";
    public static final String KEY_RST = "code";
    public static final String KEY_MSG = "msg";

    /** 原图，base64 */
    public static final String KEY_BASE64_ORIGIN_PIC = "base64_origin_pic";
    /** 人脸区域压缩图，base64 */
    public static final String KEY_BASE64_CROP_PIC = "base64_crop_pic";

    private static final String TAG = "FaceRecModule";

    /**
     * Created lazily and holds at most one entry, because every put uses REQUEST_FACE_DETECT. The
     * entry is removed once it has been invoked.
     */
    private SparseArray<JSCallback> jsCallbackMap;

    @Override
    public void onActivityCreate() {
        super.onActivityCreate();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
    }


    @SuppressLint("CheckResult")
    @JSMethod(uiThread = true)
    public void go(JSCallback jsCallback) {
        // Without an Activity context the method returns early and the JS side never receives a
        // callback.
        if(mWXSDKInstance == null || mWXSDKInstance.getContext() == null) return;
        if(!(mWXSDKInstance.getContext() instanceof Activity)) return;

        if(jsCallbackMap == null) jsCallbackMap = new SparseArray<>();
        // Must be stored before launching so that onActivityResult can find it. Any pending
        // callback is overwritten.
        jsCallbackMap.put(REQUEST_FACE_DETECT,jsCallback);

        Intent intent = new Intent(mWXSDKInstance.getContext(), VKFaceDetectorActivity.class);
        // go always asks for VALUE_PLATFORM_HAOHAN, which is also the detector's default.
        intent.putExtra(VKFaceDetectorActivity.KEY_PLATFORM,VKFaceDetectorActivity.VALUE_PLATFORM_HAOHAN);
        ((Activity)mWXSDKInstance.getContext()).startActivityForResult(intent,REQUEST_FACE_DETECT);
    }


    @JSMethod(uiThread = true)
    public void getFace(String parational,JSCallback jsCallback){
        if(mWXSDKInstance == null || mWXSDKInstance.getContext() == null) return;
        if(!(mWXSDKInstance.getContext() instanceof Activity)) return;

        if(jsCallbackMap == null) {
            jsCallbackMap = new SparseArray<>();
        }
        jsCallbackMap.put(REQUEST_FACE_DETECT,jsCallback);

        Intent intent = new Intent(mWXSDKInstance.getContext(), VKFaceDetectorActivity.class);

        // parational is a JSON string, and only its platform key is read, as an integer. If the
        // string is empty or the key is absent, no extra is set and the detector falls back to
        // VALUE_PLATFORM_HAOHAN.
        if(!TextUtils.isEmpty(parational)) {
            JSONObject jsonObject = JSONObject.parseObject(parational);

            if(jsonObject.containsKey(VKFaceDetectorActivity.KEY_PLATFORM)) {
                intent.putExtra(VKFaceDetectorActivity.KEY_PLATFORM,jsonObject.getInteger(VKFaceDetectorActivity.KEY_PLATFORM));
            }
        }
        ((Activity)mWXSDKInstance.getContext()).startActivityForResult(intent,REQUEST_FACE_DETECT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_FACE_DETECT:
                // With no data Intent nothing is called back, and the stored callback stays in the
                // map.
                if(data == null) return;
                // A missing code becomes -1, which is distinct from the 0 (success) and 1
                // (failure) that the detector sends.
                int rst   = data.getIntExtra(KEY_RST,-1);
                final String msg = data.getStringExtra(KEY_MSG);
                // These literals match VKFaceDetectorActivity.KEY_ORIGIN_FILE and KEY_CROP_FILE.
                final String originFilePath = data.getStringExtra("originFile");
                final String cropFilePath = data.getStringExtra("cropFile");

                String base64_origin_pic = null;
                String base64_crop_pic = null;
                long  originSize = 0;
                long  cropSize = 0;
                // Either image may be absent. Its base64 then stays null and its size 0, and
                // generateFaceCameraRst turns the null into an empty string.
                if(!TextUtils.isEmpty(originFilePath)) {
                    File file = new File(originFilePath);
                    if(file.exists()) {

                        base64_origin_pic = getFileBase64(originFilePath);
                        originSize = file.length();
                    }
                }
                if(!TextUtils.isEmpty(cropFilePath)) {
                    File file = new File(cropFilePath);
                    if(file.exists()) {

                        base64_crop_pic = getFileBase64(cropFilePath);
                        cropSize = file.length();

                    }
                }
                // Logs the path, the file size in bytes and the base64 length, with -1 meaning
                // nothing was read. For example, a 3000-byte file gives a base64 length of 4000.
                KLog.e(TAG, "onActivityResult: 原图 path=" + originFilePath + " \t" + originSize + "\t" + (base64_origin_pic == null ? -1 : base64_origin_pic.length()));
                KLog.e(TAG, "onActivityResult: 压缩图 path=" + cropFilePath +" \t"+cropSize+ "\t" + (base64_crop_pic == null ? -1 :base64_crop_pic.length()));

                final JSONObject rstObject = generateFaceCameraRst(rst, msg, base64_origin_pic, base64_crop_pic);
                // The callback runs before deletion starts; the base64 strings already hold the
                // file contents.
                callbackObject(requestCode,rstObject);

                // Deletion runs off the UI thread, because this method runs on the Activity's
                // callback thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FileIOUtils.deleteFileSafely(originFilePath);
                        FileIOUtils.deleteFileSafely(cropFilePath);
                    }
                }).start();

                break;
        }
    }

    /**
     * Looks up the callback by request code and removes it before invoking, so each stored
     * callback fires at most once. A null payload is replaced by the string "back is null!".
     */
    private void callbackObject(int requestCode, Object jsonObject) {
        if(jsCallbackMap == null) return;

        JSCallback completeCallback = null;
        completeCallback = jsCallbackMap.get(requestCode);
        if (completeCallback != null) {
            jsCallbackMap.remove(requestCode);
            completeCallback.invoke(jsonObject == null ? "back is null!" :jsonObject);
            KLog.e(TAG, "callbackObject: 已回调frontend-->>>");
        }
    }

    /**
     * 生成人脸采集json数据
     * @param rst 返回结果，0成功,其他失败
     * @param msg 结果描述
     * @param base64_origin_pic 原图base64
     * @param base64_crop_pic 人脸区域压缩图base64
     * @return 给前端的json数据
     */
    private JSONObject generateFaceCameraRst(int rst, String msg , String base64_origin_pic,String base64_crop_pic) {
        // Produces {"code": rst, "msg": msg, "data": {"base64_origin_pic": ..., "base64_crop_pic":
        // ...}}. Null images become empty strings, so both data keys are always present.
        JSONObject jsonObject = new JSONObject();

        jsonObject.put(KEY_RST,rst);
        jsonObject.put(KEY_MSG,msg);

        JSONObject jsonData = new JSONObject();
        jsonData.put(KEY_BASE64_ORIGIN_PIC,base64_origin_pic == null ? "" : base64_origin_pic);
        jsonData.put(KEY_BASE64_CROP_PIC,base64_crop_pic == null ? "" : base64_crop_pic);

        jsonObject.put(KEY_DATA,jsonData);

        return jsonObject;
    }


    /**
     *  将指定文件读取成Base64
     *
     * @param filePath 文件绝对路径
     * @return Base64
     */
    private String getFileBase64(String filePath) {
        // Returns null for a null path, a missing file or any read error, and the caller treats
        // null as no image.
        if (filePath == null) {
            return null;
        }

        if (!new File(filePath).exists()) {
            return null;
        }

        try {
            BufferedSource source = Okio.buffer(Okio.source(new File(filePath)));
            // Reads the whole file into memory in one array.
            byte[] data = source.readByteArray();
            // NO_WRAP yields a single line with no newline characters; for example, 3 input bytes
            // become 4 characters.
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
