/*
 * Checks whether the package named by WECHAT_PACKAGE is installed by scanning the full
 * installed-package list for an exact name match.
 */
package com.dornemex.re.housekeeper.improve.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

/**
 * 第三方（微信）相关工具
 */
public class ThirdLoginUtil {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * 是否安装了微信
     */
    public static boolean isWechatAvailable(Context context) {
        // Flag 0 asks for no extra package details, because only packageName is compared.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if (WECHAT_PACKAGE.equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }
}
