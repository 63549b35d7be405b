/*
 * Crops an image to a square JPEG in the UCrop screen and turns the result back into a file path.
 * cropImage saves the destination path in a static field before it starts the crop activity.
 * onCropImageResult, called from the host's activity result, returns that saved path when the
 * returned URI is a content URI.
 */
package com.aldemex.ibp.impl;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.baidu.ocr.ui.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import org.apache.weex.WXSDKInstance;

public class IBPCropTools {

    private static final int REQUEST_CROP_IMAGE = 7703;

    private static String sCropDestinationPath;

    public static void cropImage(Activity activity, String sourceFilePath, String destinationFilePath) {
        sCropDestinationPath = destinationFilePath;
        UCrop uCrop = UCrop.of(getLocalFileUri(activity, sourceFilePath), getLocalFileUri(activity, destinationFilePath));
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        // 3:3 is the same as 1:1, a square crop.
        options.withAspectRatio(3, 3);
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setShowCropGrid(false);
        options.setStatusBarColor(activity.getResources().getColor(R.color.colorPrimary));
        options.setToolbarColor(activity.getResources().getColor(R.color.colorPrimary));
        uCrop.withOptions(options).start(activity, REQUEST_CROP_IMAGE);
    }

    private static Uri getLocalFileUri(Context context, String filePath) {
        if (filePath == null) {
            return null;
        }
        File file = new File(filePath);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String providerName = context.getApplicationInfo().packageName + ".provider";
            uri = FileProvider.getUriForFile(context.getApplicationContext(), providerName, file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    public static String onCropImageResult(WXSDKInstance mWXSDKInstance, int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_CROP_IMAGE && resultCode == Activity.RESULT_OK) {
            final Uri resultUri = UCrop.getOutput(data);
            if(resultUri != null){
                // A content URI has no file path to read, so the saved destination path is
                // returned instead.
                return ContentResolver.SCHEME_CONTENT.equals(resultUri.getScheme()) ? sCropDestinationPath : resultUri.getPath();
            }
        }
        return null;
    }
}
