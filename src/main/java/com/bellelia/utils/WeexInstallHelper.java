/*
 * Tracks which weex resource version is installed and manages its on-disk copy. The last installed
 * version is a single string in SPManager. saveLastVersion writes it, and both cacheFileIsNew and
 * Utils.getAppLastVersion read it; cacheFileIsNew compares it with the APK's version name.
 * copyAssetsToCache mirrors the assets "dist" tree into the folder FileCache resolves, and
 * deleteCacheFile removes that folder.
 */
package com.bellelia.utils;

import android.content.Context;

import com.bellelia.share.SPManager;
import com.orhanobut.logger.Logger;
import com.aldemex.plugin.update.util.MCCUpdateUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 管理weex资源版本：保存已安装的最后版本，比较缓存和APK的版本，
 * 并负责把assets中的资源复制到缓存目录或删除缓存。
 */

public class WeexInstallHelper {

    //已安装的APP最后版本
    private static final String KEY_MAIN_APP_LAST_VERSION = "KEY_MAIN_APP_LAST_VERSION";

    public static void  saveLastVersion(Context context,String version){
        // The context is unused; the value goes to the shared SPManager singleton and replaces any
        // earlier one.
        SPManager.getInstance().putString(KEY_MAIN_APP_LAST_VERSION,version);
    }

    public static String getLastVersion(Context context){
        return SPManager.getInstance().getString(KEY_MAIN_APP_LAST_VERSION,null);
    }

    /**
     * 删除缓存的文件
     * @param folderName 缓存目录名
     */
    public static void deleteCacheFile(Context context,String folderName){
        String path = FileCache.getWeexFilePath(context,folderName);
        File file = new File(path);
        FileIOUtils.deleteFileSafely(file);
    }

    /**
     * 覆盖复制
     * @param cachePath 缓存目录名
     */
    public static void copyAssetsToCache(Context context,String cachePath){
        try {
            copyFilesFromAssets(context,"dist",FileCache.getWeexFilePath(context,cachePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 比较缓存版本和APK版本，缓存版本大于或等于APK版本时返回true
     */
    public static boolean cacheFileIsNew(Context context){
        final String apkVersion = Utils.getAppVersionName(context);
        final String cacheLastVersion = getLastVersion(context);
        final int compare = MCCUpdateUtils.compareVersion(cacheLastVersion,apkVersion);

        Logger.e("比较两个版本号  assets："+apkVersion+" cache:"+cacheLastVersion
                +" cache > assets ?----> compare:"+compare);

        //cache 大于或等于APK
        return  compare >= 0;
    }

    private static void copyFilesFromAssets(Context context, String fromPath,String desPath) throws IOException {
        String[] names = context.getAssets().list(fromPath);
        // A path with children is treated as a directory and recursed into, while an empty list
        // means a file. An empty asset directory is therefore opened as a file and throws, and the
        // IOException ends the whole copy in copyAssetsToCache, leaving files already copied in
        // place.
        if (names.length > 0){//如果是目录
            File file =new File(desPath);
            file.mkdirs();//如果文件夹不存在，则递归
            for (String name : names) {
                copyFilesFromAssets(context, fromPath + "/" + name,desPath+"/"+name);
            }
        }else{//如果是文件
            try (InputStream input = context.getAssets().open(fromPath)) {
                FileIOUtils.writeInputStream(input,desPath);//复制文件
            }
        }
    }

}
