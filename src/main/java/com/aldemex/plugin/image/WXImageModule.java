/*
 * Weex module that lets JS pick images or videos through Matisse, crop a single picked image in
 * VCropActivity, and preview a list of photo paths. A picker call stores its JS callback in a
 * SparseArray under JS_KEY_IMAGE_PICKER; selectOrCropBack later answers it once with {res, photos}
 * and removes it. On API 23 and up, storage permission is checked first. If it is missing, it is
 * requested, and onRequestPermissionsResult resumes from the saved pickerParams or preview fields.
 * Activity results come back through onActivityResult, which sends picker results to
 * selectImageBack and crop results to cropCallback.
 */
package com.aldemex.plugin.image;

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
import com.bellelia.utils.YCResourcesUtil;
import com.bellelia.utils.permission.PermissionManager;
import com.szihl.yyptapp.R;
import com.aldemex.plugin.crop.VCropActivity;
import com.aldemex.plugin.crop.VCropBuild;
import com.aldemex.plugin.image.media.Matisse;
import com.aldemex.plugin.image.media.MimeType;
import com.aldemex.plugin.image.media.PhotoPreview;
import com.aldemex.plugin.image.media.SelectionCreator;
import com.aldemex.plugin.image.media.engine.impl.GlideEngine;
import com.aldemex.plugin.image.params.ImagePickerParams;
import com.aldemex.plugin.officepreview.widget.NotifySetPositioningDialog;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

public class WXImageModule extends WXModule {

    /**
     * Used both as the picker's activity request code and as the key of the callback map.
     */
    private static final int JS_KEY_IMAGE_PICKER = 8888;
    private final int REQUEST_GET_PERMISSION_OPEN = 8889;//申请权限-打开选择器
    private final int REQUEST_GET_PERMISSION_PREVIEW = 8890;//申请权限-图片预览
    private final int REQUEST_CROP_SELECT_IMAGE = 8891;//裁剪图片

    /**
     * Holds one callback per key. A new picker call replaces an earlier, unanswered callback,
     * which is then never invoked.
     */
    private SparseArray<JSCallback> jsCallbackMap;

    /**
     * Kept across the asynchronous steps of permission request, picker result and crop, since each
     * of those reads it later.
     */
    private ImagePickerParams pickerParams;
    private Object mPreviewParams;//图片预览
    private int mShowIndex;//图片预览，显示 当前的index

    /**
     * Wraps the count as {"type":1,"photoCount":count} and goes through the general JSON entry
     * point.
     */
    @JSMethod(uiThread = true)
    public void openImagePicker(int count, JSCallback func)
    {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", 1);
        jsonObject.put("photoCount", count);
        String params = jsonObject.toJSONString();
        openImagePickerMultivariate(params, func);
    }

    /**
     * Passes type through unchanged; ImagePickerParams decides what it selects.
     */
    @JSMethod(uiThread = true)
    public void openImageVideoPicker(int type, int count, JSCallback func)
    {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", type);
        jsonObject.put("photoCount", count);
        String params = jsonObject.toJSONString();
        openImagePickerMultivariate(params, func);
    }

    /**
     * The callback is registered before any check, so every early return below can answer JS with
     * res 0 through selectOrCropBack.
     */
    @JSMethod(uiThread = true)
    public void openImagePickerMultivariate(String json, JSCallback func)
    {
        if (jsCallbackMap == null)
        {
            jsCallbackMap = new SparseArray<>();
        }
        jsCallbackMap.put(JS_KEY_IMAGE_PICKER, func);
        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null)
        {
            selectOrCropBack(null);
            return;
        }

        if (!(mWXSDKInstance.getContext() instanceof Activity))
        {
            selectOrCropBack(null);
            return;
        }

        if (TextUtils.isEmpty(json))
        {
            selectOrCropBack(null);
            return;
        }
        // Cleared first so that a parse failure leaves null here rather than the previous call's
        // params.
        pickerParams = null;
        try
        {
            pickerParams = JSON.parseObject(json, ImagePickerParams.class);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (pickerParams == null)
        {
            selectOrCropBack(null);
            return;
        }
        // init() runs on the parsed params before either launch path reads them.
        pickerParams.init();
        // Below API 23, permissions are granted at install, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // 如果支持6.0权限则动态请求权限
            if (PermissionManager.getInstance().checkPermissions(mWXSDKInstance.getContext(), PermissionManager.STORAGE_PERMISSIONS))
            {
                //根据所传参数初始化
                launchOpenPickerAction();
            }
            else
            {
                // The request is answered later in onRequestPermissionsResult under
                // REQUEST_GET_PERMISSION_OPEN, which launches the picker from the stored
                // pickerParams.
                PermissionManager.getInstance().requestDevicesPermissions((Activity) mWXSDKInstance.getContext(), PermissionManager.STORAGE_PERMISSIONS, REQUEST_GET_PERMISSION_OPEN);
            }
        }
        else
        {
            launchOpenPickerAction();
        }
    }

    /**
     * Chooses the media set from pickerParams, checking image, then video, then both. Any other
     * case falls back to images. Only the mixed case shows more than one media type. cropCallback
     * also calls this to reopen the picker with the same params after a cancelled crop.
     */
    private void launchOpenPickerAction()
    {
        if (pickerParams == null)
        {
            selectOrCropBack(null);
            return;
        }
        String authority = mWXSDKInstance.getContext().getPackageName() + ".image.provider";
        Matisse matisse = Matisse.from((Activity) mWXSDKInstance.getContext());
        SelectionCreator selectionCreator = null;
        if (pickerParams.isSelectImage())
        {
            selectionCreator = matisse.choose(MimeType.ofImage(), false);
            selectionCreator.showSingleMediaType(true);
        }
        else if (pickerParams.isSelectVideo())
        {
            selectionCreator = matisse.choose(MimeType.ofVideo(), false);
            selectionCreator.showSingleMediaType(true);
        }
        else if (pickerParams.isSelectImageVideo())
        {
            selectionCreator = matisse.choose(MimeType.ofAll(), false);
            selectionCreator.showSingleMediaType(false);
        }
        else
        {
            selectionCreator = matisse.choose(MimeType.ofImage(), false);
            selectionCreator.showSingleMediaType(true);
        }
        // The picker limits selection to photoCount, and its result returns to onActivityResult
        // under JS_KEY_IMAGE_PICKER.
        selectionCreator.theme(R.style.Matisse_Dracula)
                .countable(false)
                .maxSelectable(pickerParams.getPhotoCount())
                .originalEnable(false)
                .imageEngine(new GlideEngine()).forResult(pickerParams.getType(), JS_KEY_IMAGE_PICKER);
    }

    /**
     * Results with other request codes are ignored here.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_GET_PERMISSION_OPEN)
        {
            if (PermissionManager.getInstance().checkPermissions(mWXSDKInstance.getContext(), PermissionManager.STORAGE_PERMISSIONS))
            {
                launchOpenPickerAction();
            }
            else
            {
                // A denied open request answers JS with res 0 before showing the dialog that
                // points to settings.
                selectOrCropBack(null);
                requestPermissionFailed((Activity) mWXSDKInstance.getContext());
            }
        }
        else if (requestCode == REQUEST_GET_PERMISSION_PREVIEW)
        {
            if (PermissionManager.getInstance().checkPermissions(mWXSDKInstance.getContext(), PermissionManager.STORAGE_PERMISSIONS))
            {
                // Re-enters previewForIndex with the stored values, which checks the permission
                // again and then calls previewAction.
                previewForIndex(mPreviewParams, mShowIndex);
            }
            else
            {
                // Preview has no JS callback, so a denial only shows the settings dialog.
                requestPermissionFailed((Activity) mWXSDKInstance.getContext());
            }
        }
    }

    @JSMethod(uiThread = true)
    public void preview(Object params)
    {
        previewForIndex(params, 0);
    }

    @JSMethod(uiThread = true)
    public void previewForIndex(Object params, int showIndex)
    {
        // Null params do nothing. Other params are stored in fields so a permission result can
        // resume the preview.
        if (params == null)
        {
            return;
        }
        mPreviewParams = params;
        mShowIndex = showIndex;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (PermissionManager.getInstance().checkPermissions(mWXSDKInstance.getContext(), PermissionManager.STORAGE_PERMISSIONS))
            {
                previewAction();
            }
            else
            {
                PermissionManager.getInstance().requestDevicesPermissions((Activity) mWXSDKInstance.getContext(), PermissionManager.STORAGE_PERMISSIONS, REQUEST_GET_PERMISSION_PREVIEW);
            }
        }
        else
        {
            previewAction();
        }
    }

    private void previewAction()
    {
        // Only a JSONArray of path strings is previewed; other param types are silently ignored.
        if (mPreviewParams instanceof JSONArray)
        {
            if (mWXSDKInstance.getContext() == null || !(mWXSDKInstance.getContext() instanceof Activity))
                return;
            JSONArray photos = (JSONArray) mPreviewParams;
            ArrayList<String> photoList = new ArrayList<>(photos.size());
            for (int i = 0; i < photos.size(); i++)
            {
                photoList.add(photos.getString(i));
            }
            // Clamps the index to the range 0 to size-1. With 3 photos, index 7 becomes 2 and
            // index -1 becomes 0; an empty array gives min(-1, i) and then 0.
            mShowIndex = Math.min(photoList.size() - 1, mShowIndex);
            mShowIndex = Math.max(0, mShowIndex);
            PhotoPreview.builder()
                    .setPhotos(photoList)
                    .setShowDeleteButton(false)
                    .setCurrentItem(mShowIndex)
                    .start((Activity) mWXSDKInstance.getContext());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case JS_KEY_IMAGE_PICKER://选择回调
                selectImageBack(resultCode, data);
                break;
            case REQUEST_CROP_SELECT_IMAGE://裁剪后 返回
                cropCallback(resultCode, data);
                break;
        }

    }

    /**
     * Cropping is attempted only when the params ask for it and exactly one path came back.
     * Several paths are returned uncropped, and a cancel or missing data gives res 0.
     */
    private void selectImageBack(int resultCode, Intent data)
    {
        List<String> paths = null;
        if (resultCode == Activity.RESULT_OK && data != null)
        {
            paths = Matisse.obtainPathResult(data);
            if (pickerParams.hasCrop())
            {//需要裁剪
                if (paths != null && paths.size() == 1)
                {
                    // If the crop can't start, for example because its width or height is 0,
                    // JS is answered with an empty result.
                    if (!openCrop(paths.get(0)))
                    {
                        selectOrCropBack(null);
                    }
                }
                else
                {
                    selectOrCropBack(paths);
                }
            }
            else
            {//不需要裁剪
                selectOrCropBack(paths);
            }
        }
        else
        {
            selectOrCropBack(null);
        }
    }

    /**
     * At least one path gives {"res":1,"photos":[...]}. An empty list is treated like null and
     * gives {"res":0,"photos":[]}.
     */
    private void selectOrCropBack(List<String> paths)
    {
        JSONObject backObject = new JSONObject();
        JSONArray photosJSONArray = new JSONArray();
        boolean res = false;
        if (paths != null && paths.size() > 0)
        {
            res = true;
            photosJSONArray.addAll(paths);
        }
        backObject.put("res", res ? 1 : 0);
        backObject.put("photos", photosJSONArray);
        callbackObject(JS_KEY_IMAGE_PICKER, backObject);
    }

    /**
     * Without a map, no picker call has been made yet, so there is no one to answer.
     */
    private void callbackObject(int key, Object object)
    {
        if (jsCallbackMap == null)
        {
            return;
        }
        JSCallback jsCallback = jsCallbackMap.get(key);
        if (jsCallback != null)
        {
            // The callback is removed before it is invoked, so each JS call is answered at most
            // once and later answers under the same key find nothing.
            jsCallbackMap.remove(key);
            if (object == null)
            {
                object = "back is null!";
            }
            jsCallback.invoke(object);
        }
    }

    /**
     * 弹窗-前往设置页
     */
    private void openNotifySetPositioningPermissionsDialog(final Activity activity, String content)
    {
        NotifySetPositioningDialog alertDialog = new NotifySetPositioningDialog(activity,
                R.style.image_notify_positioning_dialog_style,
                new NotifySetPositioningDialog.OnClickSettingPermissionsListener()
                {
                    @Override
                    public void onClickSettingPermissions()
                    {
                        PermissionManager.toSettingPermission(activity);
                    }
                });
        alertDialog.setNoticeContent(content);
        // The user can leave the dialog only through its own controls, not by tapping outside it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Returns false without launching when the path is empty, the crop width or height is 0 or
     * less, or the context is not an Activity. Returns true once the crop activity has been
     * started.
     */
    private boolean openCrop(String imagePath)
    {
        if (TextUtils.isEmpty(imagePath))
        {
            return false;
        }
        if (pickerParams.getCropFunction().getParams().getWidth() <= 0 || pickerParams.getCropFunction().getParams().getHeight() <= 0)
            return false;
        File fileFrom = new File(imagePath);
        // The output goes into a crop folder beside the source, with the name prefixed and the
        // extension forced to .jpg to match the JPEG compression. For example, /sdcard/DCIM/a.png
        // becomes /sdcard/DCIM/crop/crop_a.jpg.
        String cropPath = fileFrom.getParent() + File.separator + "crop" + File.separator + "crop_" + fileFrom.getName();
        if (!cropPath.endsWith(".jpg"))
        {
            int index = cropPath.lastIndexOf(".");
            if (index < 0)
            {
                cropPath = cropPath + ".jpg";
            }
            else
            {
                cropPath = cropPath.substring(0, index) + ".jpg";
            }
        }
        try
        {
            // Creates the folder and an empty file, replacing an existing one. An IOException is
            // only printed, and the crop is still launched.
            createWritableFile(true, cropPath);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // Saved here because cropCallback reads the path back after the crop activity returns.
        pickerParams.setCropSavePath(cropPath);
        //源,输出 文件路径
        Uri sourceUri = Uri.fromFile(new File(imagePath));
        Uri destinationUri = Uri.fromFile(new File(pickerParams.getCropSavePath()));

        //裁剪配置
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.NONE, UCropActivity.ALL);
        options.setHideBottomControls(true);
        //启动 裁剪Activity
        VCropBuild vCropBuild = VCropBuild.of(sourceUri, destinationUri)
                .withAspectRatio(1, 1).withMaxResultSize(pickerParams.getCropFunction().getParams().getWidth(), pickerParams.getCropFunction().getParams().getHeight())
                .withOptions(options);
        Intent intent = new Intent(mWXSDKInstance.getContext(), VCropActivity.class);
        intent.putExtra("V_CROP_DATA", vCropBuild.getCropOptionsBundle());
        // This check runs after the intent is built. A false return makes selectImageBack answer
        // JS with res 0.
        if (!(mWXSDKInstance.getContext() instanceof Activity))
        {
            return false;
        }
        ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent, REQUEST_CROP_SELECT_IMAGE);
        return true;
    }

    /**
     * A successful crop returns only the saved crop path. Otherwise the picker reopens, and
     * because the callback is still registered, the next selection answers JS.
     */
    private void cropCallback(int resultCode, Intent data)
    {
        if (resultCode == Activity.RESULT_OK)
        {
            List<String> paths = new ArrayList<String>(1);
            paths.add(pickerParams.getCropSavePath());
            selectOrCropBack(paths);
        }
        else
        {
            launchOpenPickerAction();
        }
    }

    /**
     * Creates any missing parent folders. An existing file is deleted and recreated only when the
     * flag is true. openCrop ignores the returned File.
     */
    private File createWritableFile(boolean isFileExsitDelete, String filePath) throws IOException
    {
        File file = new File(filePath);
        File directory = file.getParentFile();
        if (!directory.exists())
        {
            directory.mkdirs();
        }
        if (file.exists())
        {
            if (isFileExsitDelete)
            {
                deleteFileSafely(file);
                file.createNewFile(); //create new empty file
            }
        }
        else
        {
            file.createNewFile(); //create new empty file
        }
        return file;
    }

    private boolean deleteFileSafely(File file)
    {
        if (file != null)
        {
            // Renames the file to a timestamp name in the same folder and then deletes that name.
            // If the rename fails, the temp file doesn't exist and the method returns false.
            String tmpPath = file.getParent() + File.separator + System.currentTimeMillis();
            File tmp = new File(tmpPath);
            file.renameTo(tmp);
            return tmp.delete();
        }
        return false;
    }

    /**
     * A null activity skips the dialog. The dialog's button opens the app's permission settings
     * through PermissionManager.toSettingPermission.
     */
    private void requestPermissionFailed(Activity activity)
    {
        if (activity == null)
        {
            return;
        }
        openNotifySetPositioningPermissionsDialog(activity, YCResourcesUtil.getStringFromRes(com.aldemex.scan.R.string.open_storage_permissions_tip));
    }
}
