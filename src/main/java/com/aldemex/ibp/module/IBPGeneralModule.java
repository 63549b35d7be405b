/*
 * Exposes device actions to Weex JavaScript: toast, dialing, picking gallery images, taking
 * photos, cropping, and uploading a file. Each image or upload call stores its JSCallback in
 * jsCallbackMap under a feature key and then starts an asynchronous tool. The result arrives later
 * through onActivityResult or onRequestPermissionsResult. Those route it to onImageSelectCallback,
 * onTackPictureCallback or onCropImageCallback, which pick the reply by checking which key is
 * pending. callbackObject fires a stored callback once and removes it. Uploads compress and send
 * on a YCThreadManager worker, then pass the result back through MyHandler.
 */
package com.aldemex.ibp.module;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bellelia.thread.YCThreadManager;
import com.bellelia.thread.task.YCRunnable;
import com.bellelia.utils.FileIOUtils;
import com.bellelia.utils.permission.PermissionManager;
import com.aldemex.ibp.impl.IBPCameraTools;
import com.aldemex.ibp.impl.IBPCropTools;
import com.aldemex.ibp.impl.IBPImageTools;
import com.aldemex.ibp.impl.UploadFileHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

import top.zibin.luban.Luban;
import top.zibin.luban.OnRenameListener;

/**
 * <li>js传入toast字符串，进行Toast</li>
 * <li>js传入电话号码，进行拨打</li>
 * <li>js传入最大图片张数，打开图片选择器</li>
 * <li>js选择拍照或图库，然后进行图片裁剪</li>
 * <li>js打开系统相机</li>
 * <li>js上传文件</li>
 */

public class IBPGeneralModule extends WXModule {

  /**
   * Key for the image path array in every image result object; it is null on early failures.
   */
  private static final String KEY_PHOTOS = "photos";
  /**
   * Bundle key that carries the upload result from the worker thread to handleMessage.
   */
  private static final String KEY_UPLOADRETURN = "uploadReturn";

  private final int REQUEST_TAKE_PICTURE = 101; //拍照
  private final int REQUEST_CROP_PICTURE = 100; //图片裁切
  private final int REQUEST_CROP_ALBUM = 99; //相册裁切

  /**
   * Serves only as the jsCallbackMap key for the pending upload callback.
   */
  private final int REQUEST_UPLOAD_FILE = 102;

  /**
   * Created lazily inside uploadFile, which runs on the UI thread, so its messages are handled on
   * that thread.
   */
  private MyHandler handler;
  /**
   * Both codes reach the same callback; whether the upload succeeded is carried by res inside the
   * payload.
   */
  private final int WHAT_UPLOAD_FILE_SUCCESS = 10;
  private final int WHAT_UPLOAD_FILE_FAIL = 11;

  /**
   * Keys into jsCallbackMap. When both a plain key and the crop key are pending, the routing
   * methods answer the plain key first and the crop flow waits.
   */
  private final int JS_SAVE_KEY_SELECT_IMAGE = 501; //不裁切照片
  private final int JS_SAVE_KEY_SELECT_IMAGE_CROP = 502; //裁切照片
  private final int JS_SAVE_KEY_OPEN_SYSTEM_CAMERA = 503; //相机
  /**
   * Pending JS callbacks by key; created on first use, and each entry is removed when
   * callbackObject fires it.
   */
  private SparseArray<JSCallback> jsCallbackMap;

  private String takePicturePath;

  @JSMethod(uiThread = true)
  public void toast(String toastMsg) {
    // A null message is ignored without any toast.
    if (toastMsg != null) {
      Toast.makeText(mWXSDKInstance.getContext(), toastMsg, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * js传入电话号码，进行拨打
   *
   * @param phone 电话号码
   */
  @JSMethod(uiThread = true)
  public void call(String phone) {
    // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
    // NEW_TASK lets startActivity work when the instance context is not an Activity.
    dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    mWXSDKInstance.getContext().startActivity(dialIntent);
  }

  /**
   * 打开图片选择器
   *
   * @param end         最大选择图片张数
   * @param jsCallback 上层的回调
   */
  @JSMethod(uiThread = true)
  public void openImagePicker(int end, JSCallback jsCallback) {
    // Registered before opening the gallery so the later result can find it; if openGallery
    // returns false, the same callback is answered at once with res 0 and null photos.
    addJsCallbackMap(JS_SAVE_KEY_SELECT_IMAGE, jsCallback);
    if (!IBPImageTools.getInstance().openGallery(mWXSDKInstance, 1, end)) {
      JSONObject re = new JSONObject();
      re.put("res", 0);
      re.put(KEY_PHOTOS, null);
      callbackObject(JS_SAVE_KEY_SELECT_IMAGE, re);
    }
  }

  /**
   * 打开相机拍照
   *
   * @param jsCallback 上层回调
   */
  @JSMethod(uiThread = true)
  public void takePicture(JSCallback jsCallback) {
    // Same pattern as openImagePicker: register first, then answer res 0 immediately if the camera
    // cannot be started.
    addJsCallbackMap(JS_SAVE_KEY_OPEN_SYSTEM_CAMERA, jsCallback);
    if(!IBPCameraTools.getInstance().takePicture(mWXSDKInstance)){
      JSONObject re = new JSONObject();
      re.put("res", 0);
      re.put(KEY_PHOTOS, null);
      callbackObject(JS_SAVE_KEY_OPEN_SYSTEM_CAMERA, re);
    }
  }

  /**
   * 打开图片选择器或相机，然后进行裁剪
   *
   * @param isTakePicture 相机拍照：true; 图库选择：false
   * @param jsCallback    上层回调
   */
  @JSMethod(uiThread = true)
  public void takeEditPicture(boolean isTakePicture, JSCallback jsCallback) {
    // One key serves both sources; the image is later passed to IBPCropTools and only the cropped
    // result answers this callback.
    addJsCallbackMap(JS_SAVE_KEY_SELECT_IMAGE_CROP, jsCallback);
    if (isTakePicture) {
      if(!IBPCameraTools.getInstance().takePicture(mWXSDKInstance)){
        JSONObject re = new JSONObject();
        re.put("res", 0);
        re.put(KEY_PHOTOS, null);
        callbackObject(JS_SAVE_KEY_SELECT_IMAGE_CROP, re);
      }
    } else {
      if(!IBPImageTools.getInstance().openGallery(mWXSDKInstance,1,1)){
        JSONObject re = new JSONObject();
        re.put("res", 0);
        re.put(KEY_PHOTOS, null);
        callbackObject(JS_SAVE_KEY_SELECT_IMAGE_CROP, re);
      }
    }
  }

  /**
   * 上传文件
   *  @param fileParams reqJson： 其他参数,为json格式的string
   *                   file： 文件地址
   *                   URL：请求地址
   * @param jsCallback 回调
   */
  @JSMethod(uiThread = true)
  public void uploadFile(String fileParams, JSCallback jsCallback) {
    // With a non-Activity context the method returns without ever invoking the callback.
    if (!(mWXSDKInstance.getContext() instanceof Activity)) {
      return;
    }
    if (jsCallbackMap == null) {
      jsCallbackMap = new SparseArray<>();
    }
    // Only one upload callback is kept; starting a second upload before the first returns replaces
    // it.
    jsCallbackMap.put(REQUEST_UPLOAD_FILE, jsCallback);
    JSONObject jsonObject = JSON.parseObject(fileParams);
    // If file or URL is missing, replies at once with only res 0 and no returnJson.
    if (!jsonObject.containsKey("file") || !jsonObject.containsKey("URL")) {
      JSONObject re = new JSONObject();
      re.put("res", 0);
      callbackObject(REQUEST_UPLOAD_FILE, re);
      return;
    }
    // The handler is made here, before the worker starts, so the worker always reads a non-null
    // handler.
    if (handler == null) {
      handler = new MyHandler(this);
    }
    //其他参数
    final String reqJson = jsonObject.containsKey("reqJson") ? jsonObject.getString("reqJson") : null;
    final String uploadPaths = jsonObject.getString("file");
    final String url = jsonObject.getString("URL");
    YCThreadManager.getInstance().execute(new YCRunnable() {
      @Override
      public void run() {
        Message message = handler.obtainMessage();

        String[] result;
        // compressFile returns null when the path is missing, the file does not exist, there is no
        // context, or Luban fails; in that case the original path is uploaded unchanged.
        File compressedFile = compressFile(uploadPaths);
        try {
          // Read as a two-element array: [0] is compared with "true" to set res, and [1] is passed
          // back as returnJson.
          result = UploadFileHelper.uploadFile(url, reqJson,
                  compressedFile == null ? uploadPaths : compressedFile.getAbsolutePath());
          // SUCCESS here only means no FileNotFoundException was thrown; res still depends on
          // result[0].
          message.what = WHAT_UPLOAD_FILE_SUCCESS;
        } catch (FileNotFoundException e) {
          message.what = WHAT_UPLOAD_FILE_FAIL;
          result = new String[]{"false", "file is null"};
          e.printStackTrace();
        }
        // The compressed copy is temporary and is deleted after the attempt, whether it succeeded
        // or failed.
        if (compressedFile != null) {
          FileIOUtils.deleteFileSafely(compressedFile);
        }

        JSONObject object = new JSONObject();
        // For example {"true", body} gives res 1, while the catch branch's {"false", "file is
        // null"} gives res 0.
        object.put("res", "true".equals(result[0]) ? 1 : 0);
        object.put("returnJson", result[1]);

        Bundle bundle = new Bundle();
        // fastjson's JSONObject is Serializable, so it travels in the Bundle and is cast back in
        // handleMessage.
        bundle.putSerializable(KEY_UPLOADRETURN, object);
        message.setData(bundle);
        // Hands the result to the UI thread, where handleMessage invokes the JS callback.
        handler.sendMessage(message);
      }
    });
  }

  @Override
  @TargetApi(Build.VERSION_CODES.M)
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Permission results go first to the image tool, then to the camera tool; each returns true
    // when the request code was its own.
    if(IBPImageTools.getInstance().requestPermissionsResult(mWXSDKInstance,requestCode,permissions,grantResults)){
      return;
    }
    if(IBPCameraTools.getInstance().requestPermissionsResult(mWXSDKInstance,requestCode,permissions,grantResults)){
      // After the camera tool takes the result, a still-missing camera permission answers the
      // pending camera or crop callback with res 0.
      if (!PermissionManager.getInstance().checkPermissions(mWXSDKInstance.getContext(), PermissionManager.SINGLE_CAMERA_PERMISSIONS)) {
        // onTackPictureCallback treats the literal "TAKE_PICTURE_ERROR" as failure.
        onTackPictureCallback(IBPCameraTools.TAKE_PICTURE_ERROR);
      }
      return;
    }
  }

  private void onImageSelectCallback(List<String> images){
    // A null list is ignored and leaves any callback pending.
    if (images == null) {
      return;
    }
    //不进行裁切
    if (jsCallbackMap.indexOfKey(JS_SAVE_KEY_SELECT_IMAGE) >= 0) {
      JSONObject object = new JSONObject();
      JSONArray jsonArray = new JSONArray();
      jsonArray.addAll(images);

      // An empty selection gives res 0 with an empty array, not null.
      object.put("res", images.size() > 0 ? 1 : 0);
      object.put(KEY_PHOTOS, jsonArray);

      callbackObject(JS_SAVE_KEY_SELECT_IMAGE, object);
    } else if (jsCallbackMap.indexOfKey(JS_SAVE_KEY_SELECT_IMAGE_CROP) >= 0) {
      if (images.size() == 0 || !(mWXSDKInstance.getContext() instanceof Activity)) {
        JSONObject object = new JSONObject();
        object.put("res", 0);
        object.put(KEY_PHOTOS, null);
        callbackObject(JS_SAVE_KEY_SELECT_IMAGE_CROP, object);
        return;
      }
      // Only the first path is cropped, even if several were returned.
      String imagePath = images.get(0);
      // Crop output goes to a new timestamp-named JPEG in the cache dir. The crop result returns
      // through onActivityResult to onCropImageCallback, so the crop callback stays pending until
      // then.
      File file = new File(mWXSDKInstance.getContext().getCacheDir(), System.currentTimeMillis() + ".jpeg");
      IBPCropTools.cropImage((Activity) mWXSDKInstance.getContext(), imagePath, file.getPath());
    }
  }

  private void onTackPictureCallback(String imagePath){
    if(imagePath == null){
      return;
    }
    // The plain camera key is answered directly; otherwise a pending crop key sends the photo to
    // cropping.
    if (jsCallbackMap.indexOfKey(JS_SAVE_KEY_OPEN_SYSTEM_CAMERA) >= 0) {
      JSONObject object = new JSONObject();
      JSONArray jsonArray = new JSONArray();
      jsonArray.add(imagePath);

      // The error marker gives res 0 but is still returned inside the photos array.
      object.put("res", imagePath.equals("TAKE_PICTURE_ERROR") ? 0 : 1);
      object.put(KEY_PHOTOS, jsonArray);

      callbackObject(JS_SAVE_KEY_OPEN_SYSTEM_CAMERA, object);
    } else if (jsCallbackMap.indexOfKey(JS_SAVE_KEY_SELECT_IMAGE_CROP) >= 0) {
      if (imagePath.equals("TAKE_PICTURE_ERROR") || !(mWXSDKInstance.getContext() instanceof Activity)) {
        JSONObject object = new JSONObject();
        object.put("res", 0);
        object.put(KEY_PHOTOS, null);
        callbackObject(JS_SAVE_KEY_SELECT_IMAGE_CROP, object);
        return;
      }
      File file = new File(mWXSDKInstance.getContext().getCacheDir(), System.currentTimeMillis() + ".jpeg");
      IBPCropTools.cropImage((Activity) mWXSDKInstance.getContext(), imagePath, file.getPath());
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Each tool returns null for request codes it does not own, so the first non-null result
    // claims the event, checked in order: gallery, camera, then crop.
    List<String> images = IBPImageTools.getInstance().onSelectImageResult(mWXSDKInstance,requestCode,resultCode,data);
    if(images != null){
      onImageSelectCallback(images);
      return;
    }
    String picturePath = IBPCameraTools.getInstance().onTakePictureResult(mWXSDKInstance,requestCode,resultCode,data);
    if(picturePath != null){
      onTackPictureCallback(picturePath);
      return;
    }
    String cropPath = IBPCropTools.onCropImageResult(mWXSDKInstance,requestCode,resultCode,data);
    if(cropPath != null){
      onCropImageCallback(cropPath);
      return;
    }
  }

  /**
   * Each registration fires once: it is removed before invoking, so later results for that key are
   * dropped until a new request registers it. A null payload becomes the string "back is null!".
   */
  private void callbackObject(int key, Object object) {
    if (jsCallbackMap == null) {
      return;
    }
    JSCallback jsCallback = jsCallbackMap.get(key);
    if (jsCallback != null) {
      jsCallbackMap.remove(key);
      jsCallback.invoke(object == null ? "back is null!" : object);
    }
  }

  /**
   * 回调处理
   */
  private void handleMessage(Message msg) {
    // Both codes deliver the payload the same way.
    switch (msg.what) {
      case WHAT_UPLOAD_FILE_SUCCESS:
        callbackObject(REQUEST_UPLOAD_FILE, (JSONObject) msg.getData().getSerializable(KEY_UPLOADRETURN));
        break;
      case WHAT_UPLOAD_FILE_FAIL:
        callbackObject(REQUEST_UPLOAD_FILE, (JSONObject) msg.getData().getSerializable(KEY_UPLOADRETURN));
        break;
    }
  }

  private class MyHandler extends Handler {

    private WeakReference<IBPGeneralModule> weakReference;

    public MyHandler(IBPGeneralModule ibpCommunityModule) {
      weakReference = new WeakReference<>(ibpCommunityModule);
    }

    @Override
    public void handleMessage(Message msg) {
      weakReference.get().handleMessage(msg);
    }
  }

  /**
   * Compresses the image with Luban into the source file's own directory. Returns the first output
   * file, or null for a null path, a missing file, no context or any exception. The caller deletes
   * the returned file after the upload.
   */
  private File compressFile(String path) {
    if (path == null) {
      return null;
    }
    List<File> files = null;
    try {
      File file = new File(path);
      if (!file.exists()) {
        return null;
      }
      if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
        return null;
      }
      files = Luban.with(mWXSDKInstance.getContext())
              .ignoreBy(100)
              .setRenameListener(new OnRenameListener() {
                @Override
                public String rename(String filePath) {
                  // A timestamp name keeps the output from overwriting the source in the shared
                  // directory.
                  return System.currentTimeMillis() + ".jpg";
                }
              })
              .setTargetDir(file.getParent())
              .load(new File(path))
              .get();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (NullPointerException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Only one file is loaded, so only the first output matters.
    if (files != null && files.size() > 0) {
      return files.get(0);
    }
    return null;
  }

  /**
   * Answers the crop callback with res 1 and the path only if the file exists; otherwise res 0
   * with an empty array rather than null.
   */
  private void onCropImageCallback(String path){
    if(path == null){
      return;
    }
    File result = new File(path);
    JSONObject object = new JSONObject();
    JSONArray jsonArray = new JSONArray();
    if (result.exists()) {
      jsonArray.add(path);
      object.put("res", 1);
    } else {
      object.put("res", 0);
    }
    object.put(KEY_PHOTOS, jsonArray);
    callbackObject(JS_SAVE_KEY_SELECT_IMAGE_CROP, object);
  }

  /**
   * Replaces any callback already stored under the key.
   */
  public void addJsCallbackMap(int key, JSCallback jsCallback) {
    if (jsCallbackMap == null) {
      jsCallbackMap = new SparseArray<>();
    }
    jsCallbackMap.put(key, jsCallback);
  }
}
