/*
 * Opens a media picker and a photo previewer for a Weex page; on Android M and above each one
 * first checks for storage permission. openGallery and previewForIndex store their arguments in
 * singleton fields. If the permission is held they act at once; otherwise they request it, each
 * with its own request code. The host activity must pass the permission callback to
 * requestPermissionsResult, which replays the saved action, and the picker's result to
 * onSelectImageResult. Because the arguments sit in shared fields, a second call made before the
 * first flow finishes overwrites them.
 */
package com.aldemex.ibp.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.alibaba.fastjson.JSONArray;
import com.bellelia.utils.YCResourcesUtil;
import com.bellelia.utils.permission.PermissionManager;
import com.szihl.yyptapp.R;
import com.aldemex.plugin.image.media.Matisse;
import com.aldemex.plugin.image.media.MimeType;
import com.aldemex.plugin.image.media.PhotoPreview;
import com.aldemex.plugin.image.media.SelectionCreator;
import com.aldemex.plugin.image.media.engine.impl.GlideEngine;

import java.util.ArrayList;
import java.util.List;

import org.apache.weex.WXSDKInstance;

public class IBPImageTools {

    /**
     * requestPermissionsResult uses these codes to choose which saved action to resume.
     */
    public static final int REQUEST_GET_PERMISSION_OPEN       = 8889;
    private static final int REQUEST_GET_PERMISSION_PREVIEW   = 8890;

    /**
     * onSelectImageResult handles only results that carry this code.
     */
    private static final int REQUEST_IMAGE_PICKER  = 8888;

    private static IBPImageTools instance;

    private IBPImageTools() {
    }

    public synchronized static IBPImageTools getInstance() {
        if (instance == null) {
            instance = new IBPImageTools();
        }
        return instance;
    }

    /**
     * Highest number of items the picker allows, and the fallback when the requested count is out
     * of range.
     */
    private final int DEFAULT_SELECT_MAX_COUNT = 9;

    // 1 = image, 2 = video, 3 = all
    private int mType = 1;
    /**
     * Read when the picker is built, which may happen only after a permission round trip.
     */
    private int mPhotoCount = DEFAULT_SELECT_MAX_COUNT;
    /**
     * Used only when it is a JSONArray; each element is read as a string URL.
     */
    private Object mParams;
    /**
     * Requested starting page; previewAction clamps it into range.
     */
    private int mShowIndex;

    public boolean openGallery(WXSDKInstance mWXSDKInstance, int type, int photoCount) {
        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            return false;
        }

        if (!(mWXSDKInstance.getContext() instanceof Activity)) {
            return false;
        }
        mType = type;
        // Counts outside 1..9 fall back to 9: 0 and 12 both become 9, while 4 stays 4.
        if (photoCount > 0 && photoCount <= DEFAULT_SELECT_MAX_COUNT) {
            mPhotoCount = photoCount;
        } else {
            mPhotoCount = DEFAULT_SELECT_MAX_COUNT;
        }
        // Below M, permissions are granted at install time, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionManager.getInstance() .checkPermissions(mWXSDKInstance.getContext(), PermissionManager.STORAGE_PERMISSIONS)) {
                launchAction(mWXSDKInstance);
            } else {
                //write SDCard permission
                PermissionManager.getInstance() .requestDevicesPermissions(
                                (Activity) mWXSDKInstance.getContext(), /*写文件SDCard权限*/
                                PermissionManager.STORAGE_PERMISSIONS, /*写文件SDCard权限*/
                                REQUEST_GET_PERMISSION_OPEN);
            }
        } else {
            launchAction(mWXSDKInstance);
        }
        return true;
    }

    /**
     * Returns false for null params or when there is no usable Activity context; true means the
     * preview was shown or the permission was requested.
     */
    public boolean previewForIndex(WXSDKInstance mWXSDKInstance, Object params, int showIndex) {
        if (params == null) {
            return false;
        }
        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            return false;
        }
        if (!(mWXSDKInstance.getContext() instanceof Activity)) {
            return false;
        }
        mParams = params;
        mShowIndex = showIndex;
        previewForIndex(mWXSDKInstance);
        return true;
    }

    private void previewForIndex(WXSDKInstance mWXSDKInstance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionManager.getInstance().checkPermissions(mWXSDKInstance.getContext(), PermissionManager.STORAGE_PERMISSIONS)) {
                previewAction(mWXSDKInstance);
            } else {
                if (mWXSDKInstance.getContext() instanceof Activity) {
                    //write SDCard permission
                    PermissionManager.getInstance() .requestDevicesPermissions(
                            (Activity) mWXSDKInstance.getContext(), /*写文件SDCard权限*/
                            PermissionManager.STORAGE_PERMISSIONS, /*写文件SDCard权限*/
                            REQUEST_GET_PERMISSION_PREVIEW);
                }
            }
        } else {
            previewAction(mWXSDKInstance);
        }
    }

    private void launchAction(WXSDKInstance mWXSDKInstance) {
        String packageAuthority = mWXSDKInstance.getContext().getPackageName()+ ".image.provider";
        final SelectionCreator creator;

        Matisse mMatisse = Matisse.from((Activity) mWXSDKInstance.getContext());
        // Type 1 or any unknown value picks only images, 2 only videos, and 3 both, with mixed
        // types shown together.
        if (mType == 1) {
            creator = mMatisse.choose(MimeType.ofImage(), false);
            creator.showSingleMediaType(true);
        } else if (mType == 2) {
            creator = mMatisse.choose(MimeType.ofVideo(), false);
            creator.showSingleMediaType(true);
        } else if (mType == 3) {
            creator = mMatisse.choose(MimeType.ofAll(), false);
            creator.showSingleMediaType(false);
        } else {
            creator = mMatisse.choose(MimeType.ofImage(), false);
            creator.showSingleMediaType(true);
        }
        // 主题样式
        creator.theme(R.style.Matisse_Dracula);
        creator.countable(false)
                // 最大选择数量
                .maxSelectable(mPhotoCount)
                // 原图功能
                .originalEnable(false)
                // 加载引擎
                .imageEngine(new GlideEngine())
                .forResult(mType, REQUEST_IMAGE_PICKER);
    }

    private void previewAction(WXSDKInstance mWXSDKInstance) {
        // Any other type of params makes the preview do nothing, without an error.
        if (mParams instanceof JSONArray) {
            if (mWXSDKInstance.getContext() == null) {
                return;
            }
            if (!(mWXSDKInstance.getContext() instanceof Activity)) {
                return;
            }

            JSONArray jsonArray = (JSONArray)mParams;
            ArrayList<String> mPreviewUrls = new ArrayList<>(jsonArray.size());
            for (int i = 0; i < jsonArray.size(); i++) {
                mPreviewUrls.add(jsonArray.getString(i));
            }
            // Clamps the index into the list: with 3 URLs, 5 becomes 2 and -1 becomes 0; for an
            // empty array min gives -1 and max raises it to 0.
            mShowIndex = Math.min(mPreviewUrls.size() - 1, mShowIndex);
            mShowIndex = Math.max(0, mShowIndex);

            PhotoPreview.builder()
                    .setPhotos(mPreviewUrls)
                    .setShowDeleteButton(false)
                    .setCurrentItem(mShowIndex)
                    .start((Activity) mWXSDKInstance.getContext());
        }
    }

    /**
     * Returns true only for its own two codes, so the caller can hand other codes to other
     * handlers. On a grant it resumes the saved action; on a denial it shows the dialog that leads
     * to settings.
     */
    public boolean requestPermissionsResult(WXSDKInstance mWXSDKInstance, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_GET_PERMISSION_OPEN) {
            if (PermissionManager.getInstance().checkPermissions(mWXSDKInstance.getContext(), PermissionManager.STORAGE_PERMISSIONS)) {
                IBPImageTools.getInstance().launchAction(mWXSDKInstance);
            } else {
                IBPWeexUtil.openNotifySetPositioningPermissionsDialog(
                        (Activity) mWXSDKInstance.getContext(),
                        YCResourcesUtil.getStringFromRes(com.aldemex.scan.R.string.open_storage_permissions_tip));
            }
            return true;
        } else if (requestCode == REQUEST_GET_PERMISSION_PREVIEW) {
            if (PermissionManager.getInstance() .checkPermissions(mWXSDKInstance.getContext(), PermissionManager.STORAGE_PERMISSIONS)) {
                previewForIndex(mWXSDKInstance);
            } else {
                IBPWeexUtil.openNotifySetPositioningPermissionsDialog(
                        (Activity) mWXSDKInstance.getContext(),
                        YCResourcesUtil.getStringFromRes(com.aldemex.scan.R.string.open_storage_permissions_tip));
            }
            return true;
        }
        return false;
    }

    public List<String> onSelectImageResult(WXSDKInstance mWXSDKInstance, int requestCode, int resultCode, Intent data) {
        if (REQUEST_IMAGE_PICKER == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // A cancelled picker gives an empty list, while a foreign request code gives null,
                // so callers can tell "not mine" apart from "nothing picked".
                return Matisse.obtainPathResult(data);
            } else {
                return new ArrayList<>(0);
            }
        }
        return null;
    }
}
