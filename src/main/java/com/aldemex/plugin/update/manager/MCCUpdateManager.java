/*
 * Public entry points for the upgrade flow. installUpgradePackage installs the newest installable
 * package recorded locally and then cleans up the database. checkVersion validates the initiator,
 * caches the appId in shared preferences, and sets an install callback and a prompter on the
 * MccInternalUpdateManager singleton before its asynchronous check. When the prompter's update
 * fires and dialog handling is on, the server info becomes a saved MccUpdateLocalInfo record,
 * which is either downloaded silently through MccDownloadInstallManager or shown in the
 * MccCheckVersionDialog activity. Because the singleton holds one prompter and one install
 * callback, each checkVersion call replaces those set by the previous one.
 */
package com.aldemex.plugin.update.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.aldemex.http.VKHttp;
import com.aldemex.http.callback.Callback;
import com.aldemex.plugin.update.entry.MCCUpdateBuilder;
import com.aldemex.plugin.update.entry.MccUpdateInitiator;
import com.aldemex.plugin.update.impl.IUpdatePrompter;
import com.aldemex.plugin.update.impl.MCCInstallCallback;
import com.aldemex.plugin.update.impl.MccCheckUpgradeListener;
import com.aldemex.plugin.update.module.MccUpdateLocalInfo;
import com.aldemex.plugin.update.module.MccUpdateServerInfo;
import com.aldemex.plugin.update.ui.MccCheckVersionDialog;
import com.aldemex.plugin.update.util.MCCUpateConstant;
import com.aldemex.plugin.update.util.MccDownloadSPHelper;
import com.aldemex.plugin.update.util.MccUpdateFileCache;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MCCUpdateManager {

    /**
     * 进程启动后第一步，安装升级包
     */
    public static MccUpdateLocalInfo installUpgradePackage(Context context) {

        //获取可以安装的升级包，可能没有，返回null
        MccUpdateLocalInfo localInfo = MccUpdateTools.getLastVersionInstallable(context);
        Logger.i("检查安装包是否已安装，是否有未安装的：" + localInfo);
        // Null means nothing is waiting to install, so both install and database cleanup are
        // skipped.
        if (localInfo == null) {
            return null;
        }

        // No callback is passed, so progress of this start-up install is not reported to any
        // MCCInstallCallback.
        MccUpdateTools.install(context, localInfo, null);

        //重置数据库，删除不用的升级包文件
        MccUpdateTools.resetUpdateDatabase(context);

        // Returns the record handed to install, so the caller can tell which version was applied.
        return localInfo;
    }

    /**
     * 检查新版本
     *
     * @param context                  这个主要是为了初始化Callback的时候，不会导致内存泄露
     * @param mccUpdateInitiator      检查新版本发起类
     * @param installWidgetCallback 下载安装包的时候的回调
     */
    public static void checkVersion(Context context, MccUpdateInitiator mccUpdateInitiator, MCCInstallCallback installWidgetCallback) {
        // Dialog handling is on and there is no check listener, so results flow only into the
        // save, download or dialog path.
        checkVersion(context, true, mccUpdateInitiator, installWidgetCallback, null);
    }

    /**
     * 仅仅查询最新版本，不弹出是否更新窗口，自行处理此版本的逻辑
     *
     * @param context                 这个主要是为了初始化Callback的时候，不会导致内存泄露
     * @param mccUpdateInitiator     检查新版本发起类
     * @param checkUpgradeListener 查询结果的回调，可能为null
     */
    public static void onlyCheckVersion(Context context, MccUpdateInitiator mccUpdateInitiator, MccCheckUpgradeListener checkUpgradeListener) {
        // Dialog handling is off and the install callback is null, so the result only reaches
        // checkUpgradeListener. Passing null also clears any install callback an earlier
        // checkVersion stored on the shared singleton.
        checkVersion(context, false, mccUpdateInitiator, null, checkUpgradeListener);
    }

    /**
     *
     * @param isShowUpdateDialog        true：处理更新（弹出更新框或静默更新）
     * @param installWidgetCallback     下载安装包的时候的回调
     * @param checkUpgradeListener  查询完毕的回调，这个主要用于查询更新，不进行后续操作的
     */
    public static void checkVersion(final Context context, final boolean isShowUpdateDialog, final MccUpdateInitiator mccUpdateInitiator,
                                    final MCCInstallCallback installWidgetCallback, final MccCheckUpgradeListener checkUpgradeListener) {

        // An invalid configuration returns before any state changes: no callback or prompter is
        // set and no request is sent.
        if (!mccUpdateInitiator.configIsValid()) {
            Logger.e("！！！！！！！！检查新版本配置错误！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！" +
                    "请检查appId，appVersion,updateServerType，packageEnvType");
            return;
        }

        String appId = mccUpdateInitiator.getAppId();
        String cacheAppId = MccDownloadSPHelper.getInstance(context).getString("CACHE_APP_ID");
        // The appId is written only when it differs from the cached one, which avoids a redundant
        // preferences write. A null appId leaves the cached value untouched.
        if (null != appId && !appId.equals(cacheAppId)) {
            MccDownloadSPHelper.getInstance(context).putStringApply("CACHE_APP_ID", appId);
        }

        Logger.i("检查新版本:" + mccUpdateInitiator.toJsonString() + "\nURL:" + mccUpdateInitiator.getServerUrl());
        //内部升级管理器，封装升级过程的状态
        MccInternalUpdateManager.getInstance()
                .setInstallWidgetCallback(installWidgetCallback)
                .setPrompter(new IUpdatePrompter() {
                    @Override
                    public void update(MccUpdateServerInfo mccUpdateServerInfo) {
                        //我们需要知道是否需要弹出更新 dialog 框进行提示
                        if (isShowUpdateDialog) {
                            // The dialog or silent-download path runs before the listener is told,
                            // so the listener fires after the download has been handed off or the
                            // dialog started.
                            updateCallback(context, mccUpdateServerInfo, mccUpdateInitiator);
                        }
                        if (checkUpgradeListener != null) {
                            checkUpgradeListener.onCheckUpgrade(mccUpdateServerInfo);
                        }
                    }

                    @Override
                    public void ignore() {
                        // Nothing is saved or shown on ignore; the listener only learns that no
                        // update arrived.
                        if (checkUpgradeListener != null) {
                            checkUpgradeListener.onCheckUpgrade(null);
                        }
                    }
                })
                .check(mccUpdateInitiator);
    }

    /**
     * 获取历史版本列表
     *
     * @param jsonString:{
     *                               pageNumber: 1,
     *                               pageSize: 10
     *                               }
     */
    public static void getVersionInfoList(String jsonString, Callback callback) {
        try {
            // A malformed jsonString throws here, so no request is sent and callback is never
            // invoked.
            JSONObject json = new JSONObject(jsonString);
            // appId, platform and envType are added to the caller's paging JSON, and put
            // overwrites any same-named keys the caller supplied.
            json.put("appId", MCCUpdateBuilder.getBuilder().build().getAppId());
            json.put("platform", "ANDROID");
            json.put("envType", MCCUpdateBuilder.envTypeString);
            // The path is appended to serverDomain with no separator, so serverDomain must already
            // end with one.
            String urlStr = MCCUpdateBuilder.serverDomain + "appVersion/getVersionInfoList";
            //上传
            RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            VKHttp.getInstance();
            VKHttp.post(urlStr).upRequestBody(body).execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * reportGrayTagsInfo
     *
     * @param UDID:     用户设备UUID
     * @param alias:    用户帐号
     * @param tags:     设备标签
     * @param callback: callback
     */
    public static void reportGrayTagsInfo(String UDID, String alias, String tags, Callback callback) {
        try {
            // A fresh initiator is built from the shared builder only to read appId, appVersion
            // and envType.
            MccUpdateInitiator builder = MCCUpdateBuilder.getBuilder().build();
            JSONObject json = new JSONObject();
            json.put("appId", builder.getAppId());
            json.put("platform", "ANDROID");
            json.put("appVersion", builder.getAppVersion());
            json.put("envType", builder.getEnvType());
            json.put("UDID", UDID);
            json.put("alias", alias);
            json.put("tags", tags);

            // Unlike getVersionInfoList, this path carries the appservice/ prefix.
            String urlStr = MCCUpdateBuilder.serverDomain + "appservice/appVersion/reportGrayTagsInfo";
            Logger.e("reportGrayTagsInfo 上报参数：" + json.toString());
            //上传
            RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            VKHttp.getInstance();
            VKHttp.post(urlStr).upRequestBody(body).execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查更新回调
     *
     * @param context             上下文
     * @param mccUpdateServerInfo  服务器端告知的更新实体
     * @param mccUpdateInitiator  更新实体
     */
    private static void updateCallback(Context context, MccUpdateServerInfo mccUpdateServerInfo, MccUpdateInitiator mccUpdateInitiator) {

        // Null means the initiator was missing or the server info was neither a patch nor a full
        // update, and then nothing further happens.
        MccUpdateLocalInfo localInfo = saveToDatabase(context, mccUpdateServerInfo, mccUpdateInitiator);
        if (localInfo == null) {
            return;
        }
        //本地数据库保存成功，开始下载升级包
        if (localInfo.isSilenceUpdate()) {
            //静默更新，跳过用户确认
            MccDownloadInstallManager.downloadAndInstall(context, localInfo);
        } else {
            // Otherwise the user is asked through the dialog activity, which receives the saved
            // record.
            showUpdateDialog(context, localInfo);
        }
    }


    /**
     * 这表当前版本可以更新，保存本地的升级数据
     */
    private static MccUpdateLocalInfo saveToDatabase(Context context, MccUpdateServerInfo mccUpdateServerInfo, MccUpdateInitiator mccUpdateInitiator) {

        if (mccUpdateInitiator == null) {
            return null;
        }
        String newVersion = mccUpdateServerInfo.getVersion();
        // An existing record for the same version is reused as is, so repeated checks do not reset
        // its download status, path or stored size.
        MccUpdateLocalInfo localInfo = MccUpdateTools.getUpdateLocalInfo(context, newVersion);
        if (localInfo == null) {
            //本地数据库保存的升级包信息为空，我们需要初始化数据
            //本地安装包保存的路径
            String fileName;
            // The MD5 names the file so the same package always maps to the same path. Without an
            // MD5, the current millisecond count is used, so each new record gets a distinct name.
            if (TextUtils.isEmpty(mccUpdateServerInfo.getPkgMD5())) {
                fileName = String.valueOf(System.currentTimeMillis());
            } else {
                fileName = mccUpdateServerInfo.getPkgMD5();
            }
            StringBuilder localPath = new StringBuilder();
            // A URL ending in neither .zip nor .apk leaves localPath empty, and the record is then
            // saved with an empty local path.
            if (mccUpdateServerInfo.getAppUrl().endsWith(".zip")) {
                //zip是增量升级
                localPath.append(MccUpdateFileCache.getAppPackageDownloadDir(context))
                        .append(File.separator)
                        .append(fileName)
                        .append(".zip");

            } else if (mccUpdateServerInfo.getAppUrl().endsWith(".apk")) {
                //apk是全量升级
                localPath.append(MccUpdateFileCache.getObbDir(context))
                        .append(File.separator)
                        .append(fileName)
                        .append(".apk");
            }
            Logger.i("升级包本地路径：" + localPath.toString());

            localInfo = new MccUpdateLocalInfo();
            localInfo.setRemotePath(mccUpdateServerInfo.getAppUrl());
            localInfo.setLocalPath(localPath.toString());
            localInfo.setDownloadStatus(MCCUpateConstant.FILE_STATUS_NO_DOWNLOAD);
            localInfo.setUpdateContent(mccUpdateServerInfo.getUpdateHints());
            localInfo.setNewVersion(newVersion);
            localInfo.setPreVersion(mccUpdateInitiator.getAppVersion());
            localInfo.setWidgetInstallPath(mccUpdateInitiator.getUnzipLocalPath());
            localInfo.setIsInstall(false);
            localInfo.setMd5(mccUpdateServerInfo.getPkgMD5());
            localInfo.setFileSize(mccUpdateServerInfo.getPkgFileSize());
            localInfo.setUpdateType(mccUpdateServerInfo.getMethod());
            localInfo.setInstallType(mccUpdateServerInfo.getCompleteTrigger());
            localInfo.setDownloadNetType(mccUpdateServerInfo.getNetworkRequire());
            // Patch is checked before full update. If neither flag is set, the method returns null
            // before saving, so no record is stored.
            if (mccUpdateServerInfo.isPatch()) {
                localInfo.setPkgType(MCCUpateConstant.UPGRADE_PACKAGE_TYPE_WEEX);
            } else if (mccUpdateServerInfo.isUpdated()) {
                localInfo.setPkgType(MCCUpateConstant.UPGRADE_PACKAGE_TYPE_NATIVE);
            } else {
                return null;
            }

            //升级包信息入库
            MccUpdateTools.saveUpdateLocalInfo(context, localInfo);
        }
        return localInfo;
    }

    /**
     * 显示升级Dialog
     */
    private static void showUpdateDialog(Context context, MccUpdateLocalInfo localInfo) {

        //弹框
        Intent intent = new Intent(context, MccCheckVersionDialog.class);
        // NEW_TASK is required because context may be a non-Activity context, such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        // The dialog reads the record from the bundle using these exact keys.
        bundle.putParcelable("KEY_UPGRADE_PACKAGE_INF0", localInfo);
        intent.putExtra("KEY_PARAMS_BUNDLE", bundle);
        context.startActivity(intent);
    }



    /**
     * Downloads without checking the silent flag or showing a dialog, for callers that already
     * hold server info, e.g. one obtained through onlyCheckVersion.
     */
    public static void manualStartDownload(Context context, MccUpdateServerInfo version,MccUpdateInitiator mccUpdateInitiator){
        MccUpdateLocalInfo localInfo = saveToDatabase(context,version,mccUpdateInitiator);
        if (localInfo == null) {
            return;
        }
        // The size is refreshed from the server info because a reused record keeps the size it had
        // when it was first saved.
        localInfo.setFileSize(version.getPkgFileSize());
        MccDownloadInstallManager.downloadAndInstall(context, localInfo);
    }
}
