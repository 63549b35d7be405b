/*
 * Reports whether a package with the given name is installed by asking PackageManager for its
 * info.
 */
package com.aldemex.weexframe.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.orhanobut.logger.Logger;

public class PackageUtil {
    public static boolean exist(Context context, String packageName) {
        // Starts true and becomes false when the lookup returns null or throws
        // NameNotFoundException. A miss is logged with Logger.d, and flags 0 asks for no extra
        // detail.
        boolean exist = true;
        // 通过 PackageManager 获取 App 具体信息
        PackageManager pm = context.getPackageManager();

        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            if (packageInfo == null) {
                exist = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            exist = false;
            Logger.d(String.format("not found '%s' package info", packageName));
        }
        return exist;
    }
}
