/*
 * Starts the system camera or the in-app album picker for an activity and builds the path a photo
 * is saved to. getPicturePath makes the target path. takePicture asks for the camera permission
 * when the activity is a FragmentActivity, then doTakePic launches the camera with that path as
 * its output. takeFromAlbum does the same with the storage permission before jumpAlbum opens
 * AlbumActivityV3. Results come back to the activity's onActivityResult under
 * ConstantUtil.PHOTO_PICKED_WITH_CAMERA or PHOTO_PICKED_WITH_DATA.
 */
package com.dornemex.re.housekeeper.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.utils.FilePathUtils;
import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.permission.RxPermissions;
import com.dornemex.re.housekeeper.ui.AlbumActivityV3;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PictureUtil {

    public String getPicturePath() {
        String path = FilePathUtils.getFilesDir("img");
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Names have one-second resolution, so two calls within the same second return the same
        // path.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String fileName = dateFormat.format(new Date()) + ".jpg";
        // Only the path string is built; the file itself is written later by the camera app.
        path = path + File.separatorChar + fileName;
        return path;
    }


    @SuppressLint("CheckResult")
    public void takePicture(Activity activity, boolean mIsAfter, String path) {
        try {
            if (activity instanceof FragmentActivity) {
                // The permission request is started on the UI thread and its result arrives later,
                // so the camera may start after this method has returned.
                activity.runOnUiThread(() -> new RxPermissions((FragmentActivity) activity)
                        .requestEachCombined(Manifest.permission.CAMERA)
                        .subscribe(permission -> {
                            if (permission.granted) {
                                doTakePic(activity, path);
                            } else {
                                Toast.makeText(activity, "请授予拍照权限!", Toast.LENGTH_SHORT).show();
                            }
                        }));
            } else {
                // For a plain Activity no permission is requested here; the camera is started
                // directly.
                doTakePic(activity, path);
            }
        } catch (Exception e) {
            LogUtils.e("拍照跳转", e);
            Toast.makeText(activity, activity.getString(R.string.cannot_use_camera), Toast.LENGTH_LONG).show();
        }
    }

    public static String getAuthorities(Activity activity){
        // This must match the authority of a FileProvider declared in the manifest, or
        // getUriForFile throws IllegalArgumentException.
        String authorities = activity.getPackageName() + ".kingdee.fileProvider";
        return authorities;
    }

    private Intent getCameraIntent(Activity activity, File path){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, getAuthorities(activity)
                    , path);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            uri = Uri.fromFile(path);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        return intent;
    }

    private void doTakePic(Activity activity, String path) {
        // Without mounted external storage the camera is not started and only a toast is shown.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // 调用系统相机拍照
            File photo = new File(path);
            try {
                File file = photo.getParentFile();
                if (!file.exists()) {
                    file.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.startActivityForResult(getCameraIntent(activity, photo),
                    ConstantUtil.PHOTO_PICKED_WITH_CAMERA);
        } else {
            Toast.makeText(activity, activity.getString(R.string.cannot_use_camera_path), Toast.LENGTH_LONG).show();
        }
    }


    @SuppressLint("CheckResult")
    public void takeFromAlbum(Activity activity, boolean mIsAfter, int maxSize, ArrayList<ImageItem> mSelectedImages) {
        if (activity instanceof FragmentActivity) {
            activity.runOnUiThread(() -> new RxPermissions((FragmentActivity) activity)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
                        if (granted) {
                            jumpAlbum(activity, mIsAfter, maxSize, mSelectedImages);
                        } else {
                            Toast.makeText(activity, "请授予存储权限", Toast.LENGTH_LONG).show();
                        }
                    }));
        } else {
            jumpAlbum(activity, mIsAfter, maxSize, mSelectedImages);
        }

    }

    private void jumpAlbum(Activity activity, boolean mIsAfter, int maxSize, ArrayList<ImageItem> mSelectedImages) {
        try {
            Intent intent = new Intent(activity, AlbumActivityV3.class);
            // The current selection is passed along so the album screen can show it and cap new
            // picks at max_size.
            intent.putExtra("imageItemList", mSelectedImages);
            intent.putExtra("max_size", maxSize);
            intent.putExtra("mIsAfter", mIsAfter);
            activity.startActivityForResult(intent, ConstantUtil.PHOTO_PICKED_WITH_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
