/*
 * Reads the installed app's version and compares it with the server's latest and minimum versions.
 * It also stores the user's choices about skipping an update in private shared preferences.
 * Versions are compared as integers formed by deleting the dots. Below minVersion an update is
 * enforced; from minVersion up to, but not including, the latest it is recommended; at or above
 * the latest neither applies.
 */
package com.dornemex.re.housekeeper.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dornemex.re.housekeeper.model.AppVersionEntity;

/**
 * app版本控制
 */
public class VersionUtil {
    // 获取版本名称

    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            // A missing or empty versionName falls back to "1", which parses cleanly in the
            // comparisons below.
            if (versionName == null || versionName.length() <= 0) {
                return "1"; //默认版本号
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    //获取版本号
    public static int getAppVersionCode(Context context) {
        int version = 1;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            version = pi.versionCode;
            // Codes of 1 or less and lookup failures all yield 1.
            if (version <= 1) {
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
        return version;
    }

    /**
     * 是否有新版推荐
     */
    public static boolean hasRecommendVersion(Context context, AppVersionEntity appVersionEntity) {
        // Dots are removed before parsing, so "2.1.0" becomes 210. With minVersion "1.5.0" (150)
        // and an installed "2.0.0" (200), 150 <= 200 < 210, so this returns true. Both strings
        // must be non-null and numeric once the dots are gone.
        int version = Integer.valueOf(appVersionEntity.version.replace(".", ""));
        int minVersion = Integer.valueOf(appVersionEntity.minVersion.replace(".", ""));
        int curVersion = Integer.valueOf(getAppVersionName(context).replace(".", ""));

        if (curVersion >= minVersion && curVersion < version) {
            return true;

        } else if (curVersion >= version) {
            return false;

        } else if (curVersion < minVersion) {
            return false;

        }
        return false;
    }

    /**
     * 是否有新版必须提醒
     */
    public static boolean hasEnforceVersion(Context context, AppVersionEntity appVersionEntity) {
        int version = Integer.valueOf(appVersionEntity.version.replace(".", ""));
        int minVersion = Integer.valueOf(appVersionEntity.minVersion.replace(".", ""));
        int curVersion = Integer.valueOf(getAppVersionName(context).replace(".", ""));

        if (curVersion >= minVersion && curVersion < version) {
            return false;

        } else if (curVersion >= version) {
            return false;

        } else if (curVersion < minVersion) {
            // Same example with an installed "1.4.0" (140): 140 < 150, so this returns true while
            // hasRecommendVersion returns false.
            return true;

        }
        return false;
    }

    /**
     * 保存选择“不再提醒”
     */
    public static void savePassThisVersion(Context context, boolean b) {
        SharedPreferences sp = context.getSharedPreferences("b.pass.this.version.file.name", Context.MODE_PRIVATE); //私有数据
        SharedPreferences.Editor editor = sp.edit();//获取编辑器
        editor.putBoolean("b.pass.this.version.key.value", b);
        // commit writes synchronously before returning.
        editor.commit();//提交修改
    }

    /**
     * 获取 是否选择“不在提醒”
     */
    public static boolean bPassThisVersion(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("b.pass.this.version.file.name", Context.MODE_PRIVATE);
        // Defaults to false when nothing was saved. This flag and the skipped version name live in
        // separate preference files.
        return sharedPreferences.getBoolean("b.pass.this.version.key.value", false);
    }


    /**
     * 保存选择跳过的版本
     */
    public static void savePassVersionName(Context context, String versionName) {
        SharedPreferences sp = context.getSharedPreferences("pass.version.name.file.name", Context.MODE_PRIVATE); //私有数据
        SharedPreferences.Editor editor = sp.edit();//获取编辑器
        editor.putString("pass.version.name.key.value", versionName);
        editor.commit();//提交修改
    }

    public static String getPassVersionName(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("pass.version.name.file.name", Context.MODE_PRIVATE);
        // Returns "" when no version was skipped. UpdateUtils compares this with the server
        // version to decide whether to call its listener.
        return preferences.getString("pass.version.name.key.value", "");
    }
}
