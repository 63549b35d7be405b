/*
 * Static helpers that move an update from a server check, through local storage, to installation.
 * parseUpdate reads the response's "data" object into an MccUpdateServerInfo and calls either
 * update or ignore on the prompter. Local records are read and written through a new
 * MccUpdateLocalDao on each call, so this class keeps no database state between calls.
 * getLastVersionInstallable picks the record with the highest newVersion among the installable
 * ones. install then either unzips a patch package into its widget folder or passes the file to
 * MccNativeInstaller. Only patch results are saved back to the database.
 */
package com.aldemex.plugin.update.manager;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.aldemex.plugin.update.db.MccUpdateLocalDao;
import com.aldemex.plugin.update.entry.MCCUpdateBuilder;
import com.aldemex.plugin.update.impl.IUpdatePrompter;
import com.aldemex.plugin.update.impl.MCCInstallCallback;
import com.aldemex.plugin.update.module.MccUpdateLocalInfo;
import com.aldemex.plugin.update.module.MccUpdateServerInfo;
import com.aldemex.plugin.update.util.MCCUpdateUtils;
import com.aldemex.plugin.update.util.MCCUpateConstant;
import com.aldemex.plugin.update.util.MccFileIOUtils;
import com.aldemex.plugin.update.util.MccNativeInstaller;
import com.aldemex.plugin.update.util.MccUpdateFileCache;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class MccUpdateTools {

    /**
     * When isUpdated is false the body is not parsed at all. If the body is not valid JSON, or has
     * no "data" object, serverInfo stays null and the prompter gets ignore(), the same as when the
     * server's updated flag is false. A null prompter means nothing is reported in any case.
     */
    static void parseUpdate(boolean isUpdated,final String responseBody,final IUpdatePrompter prompter) {
        if(!isUpdated){
            if(prompter != null){
                prompter.ignore();
            }
            return;
        }
        MccUpdateServerInfo serverInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            serverInfo = MccUpdateServerInfo.parseFromJson(jsonObject.optJSONObject("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(prompter != null){
            if(serverInfo != null && serverInfo.isUpdated()){
                prompter.update(serverInfo);
            }else{
                prompter.ignore();
            }
        }
    }

    /**
     * A new DAO is built on each call, and the result is whatever record the DAO finds for that
     * version string.
     */
    public static MccUpdateLocalInfo getUpdateLocalInfo(final Context context, String newVersion){
        MccUpdateLocalDao dao = new MccUpdateLocalDao(context);
        return dao.getUpdateModuleByNewVersion(newVersion);
    }

    public static void saveUpdateLocalInfo(final Context context, MccUpdateLocalInfo updateLocalInfo){
        MccUpdateLocalDao dao = new MccUpdateLocalDao(context);
        dao.insertOrUpdate(updateLocalInfo);
    }

    /**
     * Logs the whole table and the installable subset, then scans the subset. It keeps an item
     * only when compareVersion ranks it strictly above the current best, so ties keep the earlier
     * item. Example: for items A, B, C where B compares above A and C does not compare above B, B
     * is returned. A null list or an empty list gives null.
     */
    public static MccUpdateLocalInfo getLastVersionInstallable(final Context context){
        MccUpdateLocalDao dao = new MccUpdateLocalDao(context);
        output("升级检查-全部",dao.queryAll());
        List<MccUpdateLocalInfo> localInfoList = dao.queryInstallableInfo();
        output("升级检查-未安装",localInfoList);
        if(localInfoList == null){
            return null;
        }
        MccUpdateLocalInfo lastVersion = null;
        for(MccUpdateLocalInfo item : localInfoList){
            if(lastVersion == null || MCCUpdateUtils.compareVersion(item.getNewVersion(), lastVersion.getNewVersion()) > 0){
                lastVersion = item;
            }
        }
        return lastVersion;
    }

    /**
     * Clears the stored records through the DAO's deleteAll.
     */
    public static void resetUpdateDatabase(final Context context){
        MccUpdateLocalDao dao = new MccUpdateLocalDao(context);
        dao.deleteAll();
    }

    /**
     * An already installed record only reports installComplete. Otherwise work happens only when
     * downloadStatus is FILE_STATUS_DOWNLOAD_OVER; the cache for the builder's appId is cleaned on every path that does
     * not return early.
     */
    public static void install(final Context context, MccUpdateLocalInfo updateLocalInfo, MCCInstallCallback updateInstallCallback){
        if(updateLocalInfo.isInstall()){
            if(updateInstallCallback != null){
                updateInstallCallback.installComplete(updateLocalInfo);
            }
            return;
        }
        // A record in any other download status skips installation and callbacks and goes straight
        // to the cache cleanup.
        if(updateLocalInfo.getDownloadStatus() == MCCUpateConstant.FILE_STATUS_DOWNLOAD_OVER){
            // Patch packages are unpacked in process and the outcome is saved. Other packages go
            // to the native installer and are not saved here, so their isInstall flag is left
            // unchanged.
            if(updateLocalInfo.isPatch()){
                if(installWidget(updateLocalInfo)){
                    updateLocalInfo.setIsInstall(true);
                }else{
                    // On failure the status becomes FILE_STATUS_DOWNLOAD_FAIL, so the record no
                    // longer matches the FILE_STATUS_DOWNLOAD_OVER check and is not retried by this
                    // method.
                    updateLocalInfo.setIsInstall(false);
                    updateLocalInfo.setDownloadStatus(MCCUpateConstant.FILE_STATUS_DOWNLOAD_FAIL);
                }
                // The record is saved on both success and failure, so the stored isInstall and, on
                // failure, the download status match what just happened.
                MccUpdateTools.saveUpdateLocalInfo(context,updateLocalInfo);
                if(updateInstallCallback != null){
                    updateInstallCallback.installComplete(updateLocalInfo);
                }
            }else {
                // installNative fires right after installApp returns, and this branch never marks
                // the record installed.
                MccNativeInstaller.installApp(context,updateLocalInfo.getLocalPath());
                if (updateInstallCallback != null) {
                    updateInstallCallback.installNative(updateLocalInfo);
                }
            }
        }
        // A config is built from the shared MCCUpdateBuilder only to read the appId that the
        // cleanup is keyed on.
        MccUpdateFileCache.cleanCache(context, MCCUpdateBuilder.getBuilder().build().getAppId());
    }

    /**
     * Returns false when the package file is missing or when unzipping throws; such exceptions
     * are logged.
     */
    private static boolean installWidget(MccUpdateLocalInfo updateLocalInfo){
        File file = new File(updateLocalInfo.getLocalPath());
        if(!file.exists()){
            return false;
        }
        long start = System.currentTimeMillis();
        try {
            unzipInstallPackage(updateLocalInfo.getLocalPath(),updateLocalInfo.getWidgetInstallPath());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        long end = System.currentTimeMillis();
        // The elapsed time covers only the unzip, and the logged size is the package file's
        // length, not the extracted size.
        Logger.i("解压安装包 size:"+file.length()+" 耗时："+(end - start));
        return true;
    }

    /**
     * Extracts each entry of the zip at localFilePath under the folder name, creating the folder
     * first. If name is null nothing is extracted, and installWidget still reports success in that
     * case.
     */
    private static void unzipInstallPackage(final String localFilePath, final String name) throws Exception {

        if (name == null) {
            return;
        }
        File parent = new File(name);
        if (!parent.exists() && !parent.mkdirs()) {
            throw new Exception("解压缩准备中，创建目标文件夹失败");
        }
        // Adding a trailing separator to the canonical path makes the prefix test match only paths
        // inside the folder. For example, /a/bc does not pass as inside /a/b.
        String parentPath = parent.getCanonicalPath() + File.separator;
        ZipInputStream zipInputStream = null;
        try {
            zipInputStream = new ZipInputStream(new FileInputStream(localFilePath));
            ZipEntry entry = null;
            while ((entry = zipInputStream.getNextEntry()) != null) {
                String innerEntryName = entry.getName();
                Logger.i("unzip", "name:" + innerEntryName);

                // skip entries that would land outside the target folder
                if (!new File(parent, innerEntryName).getCanonicalPath().startsWith(parentPath)) {
                    continue;
                }

                // A directory entry whose folder already exists is accepted. The folder is created
                // only when it is missing, and failing to create it aborts the whole extraction.
                if (entry.isDirectory()) {
                    File file = new File(name + File.separator + innerEntryName);
                    if (!file.exists() && !file.mkdirs()) {
                        throw new Exception("解压缩进行中，创建目标文件夹失败"
                                + " dir:" + file.getAbsolutePath() + " exist:" + file.exists());
                    }
                    System.out.println("+：" + innerEntryName);
                } else {
                    //覆盖安装包文件 | 保存目标文件和内容
                    MccFileIOUtils.writeInputStream(false, false, 0, zipInputStream, parent + File.separator + innerEntryName, null);
                }
            }
        } finally {
            // Closing in finally releases the file even if an entry fails partway through. Files
            // already written stay on disk.
            if (zipInputStream != null) {
                zipInputStream.close();
            }
        }
    }

    private static void notifyWidgetInstallOver(MccUpdateLocalInfo updateLocalInfo, MCCInstallCallback updateInstallCallback){
        if (updateInstallCallback != null) {
            updateInstallCallback.installComplete(updateLocalInfo);
        }
    }

    /**
     * A null list is logged with size -1, so it can be told apart from an empty list.
     */
    private static void output(String tag, List<MccUpdateLocalInfo> localInfos){
        Logger.i("++++++++++++++++++++++++++++  "+tag+"  ++++++++++++++++++++++++++++++  size:"+(localInfos == null ? -1 :localInfos.size()));
        if(localInfos != null) {
            for (MccUpdateLocalInfo info : localInfos) {
                Logger.i(info.getNewVersion() + " 是否已安装：" + info.isInstall() + " status:" + info.getDownloadStatus());
            }
        }
        Logger.i("----------------------------  "+tag+"  ------------------------------");
    }

}
