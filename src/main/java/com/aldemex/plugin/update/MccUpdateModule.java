/*
 * Exposes the update plugin to Weex JavaScript: initUpdate configures the shared MCCUpdateBuilder,
 * and the other methods check versions, query version lists, download and install a package, and
 * report gray tags. In custom mode (isDefine), checkVersion stores the server answer in
 * upgradeInfo, and performVersionUpgrade builds its local download record from it. An upgrade on
 * this module must therefore follow a custom-mode check. Results go back through the JSCallback as
 * MccJSResponseInfo or reshaped JSON. Most exceptions are only printed, and then the callback may
 * never fire.
 */
package com.aldemex.plugin.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aldemex.http.callback.StringCallback;
import com.aldemex.http.model.Response;
import com.aldemex.plugin.update.entry.MCCUpdateBuilder;
import com.aldemex.plugin.update.impl.MCCInstallCallback;
import com.aldemex.plugin.update.impl.MccCheckUpgradeListener;
import com.aldemex.plugin.update.manager.MCCUpdateManager;
import com.aldemex.plugin.update.manager.MccDownloadInstallManager;
import com.aldemex.plugin.update.manager.MccInternalUpdateManager;
import com.aldemex.plugin.update.manager.MccUpdateTools;
import com.aldemex.plugin.update.module.MccUpdateLocalInfo;
import com.aldemex.plugin.update.module.MccUpdateServerInfo;
import com.aldemex.plugin.update.util.MccDownloadSPHelper;
import com.aldemex.plugin.update.util.MCCUpateConstant;
import com.aldemex.plugin.update.util.MccUDIDTools;
import com.aldemex.plugin.update.util.MccUpdateFileCache;

import java.io.File;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

/**
 * MccUpdateModule
 * WeexSDK更新
 */
public class MccUpdateModule extends WXModule {

    /**
     * Set only by the custom-mode listener in checkVersion, and null when the server reports no
     * upgrade. performVersionUpgrade does nothing while it is null.
     */
    private MccUpdateServerInfo upgradeInfo;
    /**
     * Optional override. When it is null, getContext falls back to the Weex instance's context.
     */
    private Context context;

    /**
     * setContext
     *
     * @param context 使用的上下文
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 初始化更新组件
     * {@code
     * var params = {
     *      "appId": "10010",
     *      "version": "1.0.0",
     *      "serverType": "1",
     *      "envType": "debug",
     *      "versionLock": "1.0.0",
     *      "isDefine": true
     * };
     * }
     */
    @JSMethod(uiThread = true)
    public void initUpdate(String params, JSCallback callback) {
        // The callback is never invoked. An unparsable params string or a failed field read is
        // printed and leaves the builder unconfigured.
        try {
            JSONObject json = JSONObject.parseObject(params);
            String appId = json.getString("appId");
            String version = json.getString("version");
            String serverType = json.getString("serverType");
            String envType = json.getString("envType");
            String versionLock = json.getString("versionLock");
            boolean isDefine = json.getBoolean("isDefine");
            // A blank version first falls back to the installed app's versionName and then to
            // "1.0.0".
            if (TextUtils.isEmpty(version)) {
                try {
                    PackageInfo packageInfo = getContext().getApplicationContext().getPackageManager()
                            .getPackageInfo(getContext().getPackageName(), 0);
                    version = packageInfo.versionName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (TextUtils.isEmpty(version)) {
                version = "1.0.0";
            }
            // Debug is always forced on. checkVersion and performVersionUpgrade read this
            // configuration back through MCCUpdateBuilder.getBuilder() rather than from fields of
            // this module.
            MCCUpdateBuilder.newBuilder(getContext())
                    .setAppId(appId)
                    .setVersion(version)
                    .setDebug(true)
                    .setVersionLock(versionLock)
                    .setUpdateServerType(serverType)
                    .setPackageEnvType(envType)
                    .setDefine(isDefine);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查更新
     * {@code
     * {"
     *   code": 0,
     *   "msg": "返回消息",
     *   "data": {
     *     "version": "1.1.1",    // 最新版本号
     *     "info": "更新详情",
     *     "updateHints": [
     *         "更新内容"
     *     ],
     *     "appUrl": "http://www.baidu.com", // app插件地址
     *     "pkgMD5": "******" // 插件包MD5值
     *   }
     * }
     * }
     */
    @JSMethod(uiThread = true)
    public void checkVersion(JSCallback callback) {
        // The JS entry has no native install callback to pass on.
        checkVersion(callback, null);
    }

    /**
     * checkVersion
     *
     * @param callback JS回调
     * @param installWidgetCallback 安装回调
     */
    public void checkVersion(final JSCallback callback, MCCInstallCallback installWidgetCallback) {
        // Custom mode only checks and caches the result, leaving download and install to a later
        // performVersionUpgrade. The other mode hands installWidgetCallback to
        // MCCUpdateManager.checkVersion and does not cache upgradeInfo.
        try {
            final MCCUpdateBuilder builder = MCCUpdateBuilder.getBuilder();
            if (builder.isDefine()) { //自定义更新
                MCCUpdateManager.onlyCheckVersion(getContext(), builder.build(), new MccCheckUpgradeListener() {
                    @Override
                    public void onCheckUpgrade(MccUpdateServerInfo upgradeInfo) {
                        MccUpdateModule.this.upgradeInfo = upgradeInfo;
                        try {
                            if (callback != null) {
                                // With no upgrade, only msg is set. Otherwise 13 server fields are
                                // copied into data under the keys JS expects. Any exception in
                                // here is silently dropped, so JS gets no answer.
                                MccJSResponseInfo response = new MccJSResponseInfo();
                                if (upgradeInfo == null) {
                                    response.msg = "无需升级";
                                } else {
                                    response.data.put("info", upgradeInfo.getInfo());
                                    response.data.put("updateHints", upgradeInfo.getUpdateHints());
                                    response.data.put("version", upgradeInfo.getVersion());
                                    response.data.put("appUrl", upgradeInfo.getAppUrl());
                                    response.data.put("pkgMD5", upgradeInfo.getPkgMD5());
                                    response.data.put("pkgType", upgradeInfo.getPkgType());
                                    response.data.put("id", upgradeInfo.getId());
                                    response.data.put("updated", upgradeInfo.isUpdated());
                                    response.data.put("pkgFileSize", upgradeInfo.getPkgFileSize());
                                    response.data.put("method", upgradeInfo.getMethod());
                                    response.data.put("strategyTrigger", upgradeInfo.getStrategyTrigger());
                                    response.data.put("completeTrigger", upgradeInfo.getCompleteTrigger());
                                    response.data.put("networkRequire", upgradeInfo.getNetworkRequire());
                                }
                                callback.invoke(response);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            } else {
                // This path does not store upgradeInfo, so a performVersionUpgrade after it still
                // sees whatever an earlier custom-mode check left, possibly null.
                MCCUpdateManager.checkVersion(getContext(), true, builder.build(), installWidgetCallback, new MccCheckUpgradeListener() {
                    @Override
                    public void onCheckUpgrade(MccUpdateServerInfo upgradeInfo) {
                        try {
                            if (callback != null) {
                                MccJSResponseInfo response = new MccJSResponseInfo();
                                if (upgradeInfo == null) {
                                    response.msg = "无需升级";
                                } else {
                                    response.data.put("info", upgradeInfo.getInfo());
                                    response.data.put("updateHints", upgradeInfo.getUpdateHints());
                                    response.data.put("version", upgradeInfo.getVersion());
                                    response.data.put("appUrl", upgradeInfo.getAppUrl());
                                    response.data.put("pkgMD5", upgradeInfo.getPkgMD5());
                                    response.data.put("pkgType", upgradeInfo.getPkgType());
                                    response.data.put("id", upgradeInfo.getId());
                                    response.data.put("updated", upgradeInfo.isUpdated());
                                    response.data.put("pkgFileSize", upgradeInfo.getPkgFileSize());
                                    response.data.put("method", upgradeInfo.getMethod());
                                    response.data.put("strategyTrigger", upgradeInfo.getStrategyTrigger());
                                    response.data.put("completeTrigger", upgradeInfo.getCompleteTrigger());
                                    response.data.put("networkRequire", upgradeInfo.getNetworkRequire());
                                }
                                callback.invoke(response);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 指定版本
     * {@code
     * var params = {
     *      "appId": "10010",
     *      "requestCode": 1,
     *      "version": "1.1.1"
     *      "lastVersion": "1.1.0",
     * };
     * }
     */
    @JSMethod(uiThread = true)
    public void getSpecificVersionInfoList(String params, JSCallback callback) {
        // All three version-list entry points forward params unchanged. Which query runs is
        // decided only by the fields present in params.
        getVersionInfoList(params, callback);
    }


    /**
     * 区间版本
     * {@code
     * var params = {
     *      "appId": "10010",
     *      "requestCode": 1,
     *      "lastVersion": "1.1.0",
     * };
     * }
     */
    @JSMethod(uiThread = true)
    public void getIntervalVersionInfoList(String params, JSCallback callback) {
        getVersionInfoList(params, callback);
    }


    /**
     * 版本之后
     * {@code
     * var params = {
     *      "appId": "10010",
     *      "requestCode": 1,
     *      "version": "1.1.1"
     * };
     * }
     */
    @JSMethod(uiThread = true)
    public void getAfterVersionInfoList(String params, JSCallback callback) {
        getVersionInfoList(params, callback);
    }

    /**
     * getVersionInfoList
     *
     * @param params 查询参数JSON
     * @param callback JS回调
     */
    public void getVersionInfoList(String params, final JSCallback callback) {
        try {
            // Only onSuccess is overridden, so a failed request never reaches the JS callback.
            MCCUpdateManager.getVersionInfoList(params, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        // The server body is passed through with code 0 added and the ret and
                        // errorCode keys removed.
                        JSONObject json = JSONObject.parseObject(response.body());
                        json.put("code", 0);
                        json.remove("ret");
                        json.remove("errorCode");
                        callback.invoke(json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行更新
     * {
     *   "code": 0,
     *   "msg": "返回消息",
     * }
     */
    @JSMethod(uiThread = true)
    public void performVersionUpgrade(final JSCallback callback) {
        try {
            // This also returns without calling back, so JS only sees the log entry.
            if (this.upgradeInfo == null) {
                Log.e("MccUpdateModule", "请先检查版本，再执行安装");
                return;
            }
            final MCCUpdateBuilder updateBuilder = MCCUpdateBuilder.getBuilder();
            // The package MD5 names the local file so that a repeat download of the same package
            // maps to the same path. The timestamp is used only when the MD5 is blank.
            String md5 = this.upgradeInfo.getPkgMD5();
            // 没有MD5时用时间戳作为本地文件名
            String fileName = md5;
            if (TextUtils.isEmpty(md5)) {
                fileName = String.valueOf(System.currentTimeMillis());
            }
            final MccUpdateLocalInfo newLocalInfo = new MccUpdateLocalInfo();
            final String appUrl = this.upgradeInfo.getAppUrl();
            newLocalInfo.setRemotePath(appUrl);
            StringBuilder localPath = new StringBuilder();
            // With md5 "abc", a ".zip" URL gives <download dir>/abc.zip and an ".apk" URL gives
            // <obb dir>/abc.apk. Any other ending leaves localPath as an empty string.
            if (appUrl.endsWith(".zip")) {
                localPath.append(MccUpdateFileCache.getAppPackageDownloadDir(getContext()));
                localPath.append(File.separator);
                localPath.append(fileName);
                localPath.append(".zip");
            } else if (appUrl.endsWith(".apk")) {
                localPath.append(MccUpdateFileCache.getObbDir(getContext()));
                localPath.append(File.separator);
                localPath.append(fileName);
                localPath.append(".apk");
            }
            newLocalInfo.setLocalPath(localPath.toString());
            newLocalInfo.setDownloadStatus(MCCUpateConstant.FILE_STATUS_NO_DOWNLOAD);
            newLocalInfo.setUpdateContent(this.upgradeInfo.getUpdateHints());
            newLocalInfo.setNewVersion(this.upgradeInfo.getVersion());
            // The record keeps the version being replaced and the unzip target, both taken from
            // the shared builder configuration.
            newLocalInfo.setPreVersion(updateBuilder.build().getAppVersion());
            newLocalInfo.setWidgetInstallPath(updateBuilder.build().getUnzipLocalPath());
            newLocalInfo.setIsInstall(false);
            newLocalInfo.setMd5(md5);
            newLocalInfo.setUpdateType(this.upgradeInfo.getMethod());
            newLocalInfo.setInstallType(this.upgradeInfo.getCompleteTrigger());
            newLocalInfo.setDownloadNetType(this.upgradeInfo.getNetworkRequire());
            // The server's pkgType "1" is stored as UPGRADE_PACKAGE_TYPE_WEEX and "0" as
            // UPGRADE_PACKAGE_TYPE_NATIVE. Any other value aborts before anything is saved or
            // downloaded.
            if ("1".equals(this.upgradeInfo.getPkgType())) {
                newLocalInfo.setPkgType(MCCUpateConstant.UPGRADE_PACKAGE_TYPE_WEEX);
            } else if ("0".equals(this.upgradeInfo.getPkgType())) {
                newLocalInfo.setPkgType(MCCUpateConstant.UPGRADE_PACKAGE_TYPE_NATIVE);
            } else {
                return;
            }
            // The server-reported size, not the totalSize passed to the progress callback, is the
            // divisor for the percentage.
            final long pkgSize = this.upgradeInfo.getPkgFileSize();
            newLocalInfo.setFileSize(pkgSize);
            // The local record is saved with status FILE_STATUS_NO_DOWNLOAD before the download starts, so it exists
            // even if the download fails.
            MccUpdateTools.saveUpdateLocalInfo(getContext(), newLocalInfo);
            // This is registered on the manager singleton before the download starts, so progress,
            // failure and install events from downloadAndInstall reach this JS callback.
            MccInternalUpdateManager.getInstance().setInstallWidgetCallback(new MCCInstallCallback() {

                // Remembers the last percentage sent so that JS gets at most one event per whole
                // percent.
                int preDownloadApkProgress = 0;

                @Override
                public void downloadProgress(long currentDownloadSize, long totalSize) {
                    try {
                        // A size of 0 would divide by zero, so progress is not reported at all.
                        if (pkgSize == 0) {
                            return;
                        }
                        // With pkgSize 2000 and 500 bytes received, the result is 25. Further
                        // callbacks that still give 25 are suppressed.
                        int progress = (int) (currentDownloadSize * 100 / pkgSize);
                        if (preDownloadApkProgress != progress) {
                            preDownloadApkProgress = progress;
                            MccJSResponseInfo response = new MccJSResponseInfo();
                            JSONObject data = new JSONObject();
                            data.put("progress", progress);
                            data.put("completedUnitCount", currentDownloadSize);
                            data.put("totalUnitCount", totalSize);
                            response.data = data;
                            // invokeAndKeepAlive keeps the callback usable, because progress,
                            // failure and install results all arrive on the same JS function.
                            callback.invokeAndKeepAlive(response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void downloadFail(MccUpdateLocalInfo localInfo) {
                    try {
                        MccJSResponseInfo response = new MccJSResponseInfo();
                        // code 1 marks failure, while the install paths report code 0.
                        response.code = 1;
                        response.msg = "下载或MD5校验失败";
                        callback.invokeAndKeepAlive(response);
                        // A failure is recorded as status FILE_STATUS_DOWNLOAD_FAIL in the saved
                        // local info after JS is told.
                        localInfo.setDownloadStatus(MCCUpateConstant.FILE_STATUS_DOWNLOAD_FAIL);
                        MccUpdateTools.saveUpdateLocalInfo(getContext(), localInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void installComplete(MccUpdateLocalInfo localInfo) {
                    try {
                        // Only the widget install path saves the new version as the last installed
                        // version. installNative reports success without recording it.
                        MccDownloadSPHelper.getInstance(getContext()).saveLastVersion(getContext(), localInfo.getNewVersion());
                        MccJSResponseInfo response = new MccJSResponseInfo();
                        response.code = 0;
                        response.msg = "安装成功";
                        callback.invokeAndKeepAlive(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void installNative(MccUpdateLocalInfo localInfo) {
                    try {
                        MccJSResponseInfo response = new MccJSResponseInfo();
                        response.code = 0;
                        response.msg = "安装成功";
                        callback.invokeAndKeepAlive(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Stopping an install sends nothing to JS.
                @Override
                public void stopInstall(MccUpdateLocalInfo localInfo) {
                }

                @Override
                public boolean showDefaultNotification(long fileSize, long totalFileSize) {
                    // Always true, whatever the sizes.
                    return true;
                }
            });
            // Starts with the record saved above as FILE_STATUS_NO_DOWNLOAD.
            MccDownloadInstallManager.downloadAndInstall(getContext(), newLocalInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 标签列表上传
     * {@code
     * var params = {
     *      "appId": "10010",
     *      "tags": ["android", "wx_plugin"]
     * };
     * }
     */
    @JSMethod(uiThread = true)
    public void reportAppInfo(String params, final JSCallback callback) {
        // code 1 tells JS that no Weex context exists. The udid lookup below depends on that
        // context.
        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            JSONObject data = new JSONObject();
            data.put("code", 1);
            callback.invoke(data);
            return;
        }
        try {
            JSONObject json = JSONObject.parseObject(params);
            String appId = json.getString("appId");
            if (TextUtils.isEmpty(appId)) {
                // An empty appId falls back to the cached one.
                appId = MccDownloadSPHelper.getInstance(getContext()).getString("CACHE_APP_ID");
            }
            // The device id is derived from the Weex context and the resolved appId.
            String udid = MccUDIDTools.getCustomDevicesId(mWXSDKInstance.getContext(), appId);
            String alias = json.getString("alias");
            JSONArray tags = json.getJSONArray("tags");
            StringBuilder tagsBuilder = new StringBuilder();
            // Tags are joined with commas, and the trailing comma is cut off below: ["android",
            // "wx_plugin"] becomes "android,wx_plugin", and an empty array gives "".
            for (Object tag : tags) {
                tagsBuilder.append(String.valueOf(tag)).append(",");
            }
            if (tagsBuilder.length() > 0) {
                tagsBuilder.setLength(tagsBuilder.length() - 1);
            }
            MCCUpdateManager.reportGrayTagsInfo(udid, alias, tagsBuilder.toString(), new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    // The reply is reshaped the same way as in getVersionInfoList: code 0 is
                    // added, and ret and errorCode are removed.
                    JSONObject json = JSONObject.parseObject(response.body());
                    json.put("code", 0);
                    json.remove("ret");
                    json.remove("errorCode");
                    callback.invoke(json);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getContext
     *
     * @return 已设置的上下文，未设置时使用Weex实例的上下文
     */
    public Context getContext() {
        // An explicitly set context takes priority over the one belonging to the bound Weex
        // instance.
        if (this.context == null) {
            return this.mWXSDKInstance.getContext();
        }
        return this.context;
    }

}
