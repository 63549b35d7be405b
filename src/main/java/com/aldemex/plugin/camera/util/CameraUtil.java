/*
 * Starts the system camera app so that it writes the photo straight to a given file path, handing
 * the file over as a URI the other app may write to.
 */
package com.aldemex.plugin.camera.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 调用系统相机
 */
public class CameraUtil {

    /**
     * 调用系统相机拍照，照片写到 picturePath
     */
    public static void useSystemCameraTakePicture(Activity activity, String picturePath, int requestCode) {
        File pictureFile = new File(picturePath);
        File parent = pictureFile.getParentFile();
        if (parent != null && !parent.exists()) {
            // Missing parent directories are created before the path is handed out.
            parent.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getFileUri(activity, pictureFile));
        // Grants the receiving camera app read and write access to the URI; without the write
        // grant it could not store the photo there.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Android N 起交给其他应用的文件须用 "包名.provider" 的 FileProvider 生成 content uri
     */
    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".provider", so a FileProvider with exactly
            // that authority must be declared, and the file must lie under one of its configured
            // paths.
            return FileProvider.getUriForFile(context.getApplicationContext(),
                    context.getApplicationInfo().packageName + ".provider", file);
        }
        return Uri.fromFile(file);
    }
}
