package com.aldemex.plugin.update.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.orhanobut.logger.Logger;

import java.io.File;

public class MccNativeInstaller {

    private static final String TAG = "MccNativeInstaller";

    /**
     * 安装app
     */
    public static void installApp(Context context, String apkFilePath) {
        if (apkFilePath == null) {
            return;
        }
        String packageName = context.getApplicationInfo().packageName;
        // Must match a declared FileProvider authority, otherwise getUriForFile throws
        // IllegalArgumentException.
        String authority = packageName + ".mcc.update.provider";
        Logger.t(TAG).i("安装包路径：" + apkFilePath);

        //适配Android 7.0
        File apkFile = new File(apkFilePath);
        if (!apkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(apkFile);

        } else {
            // From Android 7.0 a content URI is used, and the installer needs this read grant to
            // open it.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context, authority, apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Needed when context is not an activity; addFlags keeps the read grant set above.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
