/*
 * Drives an upgrade package through download and then installation, saving the record's download
 * status at each stage. downloadAndInstall marks the record as downloading and enqueues it with
 * UpdateDownloadExecutor. Its callback mirrors progress to the install callback held by
 * MccInternalUpdateManager, to a local broadcast and to a progress notification. On success it
 * checks the MD5 or the size, and downloadComplete saves the record and installs it at once.
 * Failures save FILE_STATUS_DOWNLOAD_FAIL, broadcast, tell the callback and close the
 * notification. The notification state is static, so all downloads share one notification.
 */
package com.aldemex.plugin.update.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.orhanobut.logger.Logger;
import com.aldemex.base.lib.R;
import com.aldemex.plugin.update.download.UpdateDownloadExecutor;
import com.aldemex.plugin.update.impl.MCCInstallCallback;
import com.aldemex.plugin.update.module.MccUpdateLocalInfo;
import com.aldemex.plugin.update.net.MccDownloadFileCallback;
import com.aldemex.plugin.update.util.MCCUpateConstant;
import com.aldemex.plugin.update.util.MCCUpdateUtils;
import com.aldemex.plugin.update.util.MccUpdateLogUtils;

import java.io.File;

import okhttp3.Response;

public class MccDownloadInstallManager {

    /**
     * Set by createDownloadNotification; closeNotification does nothing while this is still null,
     * that is, before any notification has been shown.
     */
    private static NotificationManager notificationManager;
    private static Notification notification;
    /**
     * On Android 8.0+ this channel is created with every notification update and deleted again on
     * close.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "aldemex_update_notification_channel_id";
    private static final String NOTIFICATION_CHANNEL_NAME = "aldemex_update_notification_channel_name";
    /**
     * A fixed ID makes each progress update replace the same notification instead of adding a new
     * one.
     */
    private static final int NOTIFICATION_ID = 8888;

    /**
     * 下载文件
     *
     * @param context
     */
    public static void downloadAndInstall(final Context context, final MccUpdateLocalInfo updateLocalInfo) {
        //开始下载升级包，保存升级包信息
        Logger.i("downloadFile 下载升级的安装包 升级版本:" + updateLocalInfo.getNewVersion() + " 当前版本：" + updateLocalInfo.getPreVersion() + " 下载状态:" + updateLocalInfo.getDownloadStatus());
        //更新下载状态为正在下载状态
        updateLocalInfo.setDownloadStatus(MCCUpateConstant.FILE_STATUS_DOWNLOADING);
        // Status is saved before enqueuing, so the database already shows DOWNLOADING while the
        // transfer runs.
        MccUpdateTools.saveUpdateLocalInfo(context, updateLocalInfo);
        // The callback captures context and this same updateLocalInfo object, and every later
        // status change writes back to that object.
        UpdateDownloadExecutor.getInstance().addDownloadFile(false, updateLocalInfo.getRemotePath(), updateLocalInfo.getFileSize(), updateLocalInfo.getLocalPath(), new MccDownloadFileCallback() {

            // Last whole percentage acted on. Progress events act only when the percentage
            // changes, so callbacks, notification updates and broadcasts happen at most once per
            // percent step.
            int preDownloadApkProgress = 0;

            @Override
            public void beforeDownload() {

                // With the counter at 0, progress events that still compute 0% are skipped,
                // because this method already announced 0%.
                preDownloadApkProgress = 0;
                MCCInstallCallback installCallback = MccInternalUpdateManager.getInstance().getInstallWidgetCallback();
                // The notification is shown when no callback is registered or when the callback
                // asks for the default one.
                if (installCallback == null || installCallback.showDefaultNotification(0, updateLocalInfo.getFileSize())) {
                    createDownloadNotification(context, updateLocalInfo, preDownloadApkProgress);
                }
                //广播，升级包开始下载
                Intent downloadIntent = new Intent("ACTION_DOWNLOAD_PROGRESS");
                downloadIntent.putExtra("KEY_PROGRESS", preDownloadApkProgress);
                LocalBroadcastManager.getInstance(context).sendBroadcast(downloadIntent);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Response response) {
                //下载完成
                String localFileMD5 = MCCUpdateUtils.getFileMD5(new File(updateLocalInfo.getLocalPath()));
                String errorMessage = "downloadFile 下载完成，服务器上说的MD5:" + updateLocalInfo.getMd5() + " 本地MD5：" + localFileMD5 +
                        "\n服务器上说的大小：" + updateLocalInfo.getFileSize() +
                        "  实际下载文件大小：" + new File(updateLocalInfo.getLocalPath()).length();
                Logger.e(errorMessage);
                //升级包下载后，写入本地日志，
                MccUpdateLogUtils.addLogToLocal(context, errorMessage);
                // With an MD5, the hashes must match exactly. Without one, the file only has to
                // reach the announced size: an announced 1000 bytes with 998 written fails, while
                // 1000 or more passes.
                if (!TextUtils.isEmpty(updateLocalInfo.getMd5())) {
                    //判断文件MD5值
                    if (!updateLocalInfo.getMd5().equals(localFileMD5)) {
                        // Failure goes through onError, so the record is marked failed and the
                        // notification closed, just as for a network error.
                        onError(-1, 0, new Exception("下载的安装包不完整"));
                        return;
                    }
                } else {
                    //判断文件大小
                    if (updateLocalInfo.getFileSize() > new File(updateLocalInfo.getLocalPath()).length()) {
                        onError(-1, 0, new Exception("下载的安装包不完整"));
                        return;
                    }
                }
                // Installation runs inside downloadComplete, and the notification is closed only
                // after it returns.
                downloadComplete(context, updateLocalInfo);

                //下载完成，关闭通知栏，下载完成后，有两种情况，一个是用户进行安装，一个是下次启动app时候进行安装
                closeNotification();
            }

            @Override
            public boolean onError(int code, int id, Exception error) {
                //下载失败
                Logger.i("downloadFile 下载失败:" + error.getMessage());

                //升级包下载后，写入本地日志，
                String errorMessage = "downloadFile 下载失败:" + error.getMessage();
                MccUpdateLogUtils.addLogToLocal(context,errorMessage);

                error.printStackTrace();
                // Two broadcasts go out: MCC_DOWNLOAD_TEST_FAIL carrying the message, then
                // ACTION_DOWNLOAD_FAIL with no extras.
                Intent downloadIntent = new Intent("MCC_DOWNLOAD_TEST_FAIL");
                // A null exception message is replaced with fixed text, so the msg extra is never
                // null.
                String failMessage = (error.getMessage() == null ? "e.getMessage() is null" : error.getMessage());
                downloadIntent.putExtra("msg",failMessage);
                LocalBroadcastManager.getInstance(context).sendBroadcast(downloadIntent);

                //更新下载状态为下载失败状态
                updateLocalInfo.setDownloadStatus(MCCUpateConstant.FILE_STATUS_DOWNLOAD_FAIL);
                MccUpdateTools.saveUpdateLocalInfo(context, updateLocalInfo);

                //发送下载失败，告知主界面
                Intent intent = new Intent("ACTION_DOWNLOAD_FAIL");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                MCCInstallCallback installCallback = MccInternalUpdateManager.getInstance().getInstallWidgetCallback();
                Logger.i("更新回调，callback:" + installCallback);
                if (installCallback != null) {
                    installCallback.downloadFail(updateLocalInfo);
                }
                //关闭通知栏
                closeNotification();
                // Always returns false; the calls made from onSuccess ignore the result.
                return false;
            }

            @Override
            public void downloadProgress(long currentSize, long totalSize) {
                Logger.i("downloadProgress currentSize：" + currentSize + " " + totalSize);
                // A zero total would divide by zero, so such events are dropped.
                if (totalSize == 0) {
                    return;
                }

                // Multiplying before dividing keeps precision, in long to avoid overflow on large
                // files: 512 of 2048 bytes gives 51200 / 2048 = 25.
                int downloadProgress = (int) (currentSize * 100 / totalSize);
                if (preDownloadApkProgress != downloadProgress) {
                    MCCInstallCallback installCallback = MccInternalUpdateManager.getInstance().getInstallWidgetCallback();
                    if (installCallback != null) {
                        // The callback receives raw byte counts, while the notification and the
                        // broadcast receive the percentage.
                        installCallback.downloadProgress(currentSize, totalSize);
                    }
                    preDownloadApkProgress = downloadProgress;
                    if (installCallback == null || installCallback.showDefaultNotification(currentSize, totalSize)) {
                        createDownloadNotification(context, updateLocalInfo, downloadProgress);
                    }
                    //广播，升级包下载进度
                    Intent downloadIntent = new Intent("ACTION_DOWNLOAD_PROGRESS");
                    downloadIntent.putExtra("KEY_PROGRESS", downloadProgress);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(downloadIntent);
                }
            }

        });

    }

    /**
     * 下载升级包完成
     */
    public static void downloadComplete(Context context, MccUpdateLocalInfo updateLocalInfo) {
        //更新下载状态为下载完毕
        updateLocalInfo.setDownloadStatus(MCCUpateConstant.FILE_STATUS_DOWNLOAD_OVER);
        // isInstall is reset so the freshly downloaded package counts as not yet installed.
        updateLocalInfo.setIsInstall(false);

        //更新数据库中的版本数据
        MccUpdateTools.resetUpdateDatabase(context);
        MccUpdateTools.saveUpdateLocalInfo(context, updateLocalInfo);

        //下载完成之后，马上安装刚下载的升级包
        MccUpdateTools.getLastVersionInstallable(context);
        // Installs at once, using whichever install callback the singleton currently holds.
        installUpgradePackage(context, updateLocalInfo);
    }

    private static void closeNotification() {

        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
            //8.0需要删除通道
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel is deleted too; createDownloadNotification creates it again for the
                // next download.
                notificationManager.deleteNotificationChannel(NOTIFICATION_CHANNEL_ID);
            }
        }
    }

    /**
     * 创建下载时候的通知
     *
     * @param context
     * @param updateLocalInfo
     */
    private static void createDownloadNotification(Context context, MccUpdateLocalInfo updateLocalInfo, int progress) {

        // Each call rebuilds the notification from scratch and reposts it under the same ID,
        // replacing the previous one.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //android 8.0及以上的系统
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            //创建通知栏
            Notification.Builder builder = new Notification.Builder(context, NOTIFICATION_CHANNEL_ID)
                    .setContentTitle(context.getString(R.string.upgrade_ready_down))
                    .setContentText(context.getString(R.string.upgrade_ready_down))
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setAutoCancel(true);
            notification = builder.build();
            //FLAG_ONLY_ALERT_ONCE表示更新通知时只提醒一次
            notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
        } else {
            //通知
            notification = new Notification();
            notification.icon = context.getApplicationInfo().icon;//图标由主APP获取
            notification.tickerText = context.getString(R.string.upgrade_ready_down);//文本显示
            notification.when = System.currentTimeMillis();
            //8.0之前，跟Notification的flags属性值是有关系的。
            notification.flags = Notification.FLAG_NO_CLEAR;
        }

        //用于自定义通知栏显示内容的一个UI对象
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.update_notification_download);
        contentView.setImageViewResource(R.id.icon_iv, context.getApplicationInfo().icon);
        contentView.setTextViewText(R.id.title_tv, context.getString(R.string.upgrade_downloading));
        // Maximum 100 matches the percentage computed in downloadProgress.
        contentView.setProgressBar(R.id.progress_pb, 100, progress, false);
        contentView.setTextViewText(R.id.content_tv, progress + "%");

        notification.contentView = contentView;
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    private static void createDownloadNotification(MccUpdateLocalInfo updateLocalInfo, int progress) {
    }

    /**
     * 安装升级包
     */
    public static void installUpgradePackage(Context context, MccUpdateLocalInfo updateLocalInfo) {
        MccInternalUpdateManager manager = MccInternalUpdateManager.getInstance();
        // Uses the install callback the last checkVersion stored, which may be null.
        installUpgradePackage(context, updateLocalInfo, manager.getInstallWidgetCallback());
    }

    public static void installUpgradePackage(Context context, MccUpdateLocalInfo updateLocalInfo,
                                             MCCInstallCallback callback) {

        try {
            // A patch marked for install at next start is not installed now. stopInstall informs
            // the callback, and the finally block still closes the dialog.
            if (updateLocalInfo.isPatch() && updateLocalInfo.isInstallNextStart()) {
                //是下载补丁包，且补丁文件是服务器指定下次重启进行安装，则我们不予处理
                if (callback != null) {
                    callback.stopInstall(updateLocalInfo);
                }
                return;
            }

            //先安装，然后处理（增量则删除增量包，全量则删除老包）新包以备客户主动选择安装，
            //如果有更新，下载完毕则自动安装
            MccUpdateTools.install(context, updateLocalInfo, callback);

            //处理本地升级过程存下的垃圾文件
            MccUpdateTools.resetUpdateDatabase(context);
        } finally {
            // The finally block sends the close-dialog broadcast on every exit, including the
            // early return and any exception thrown by install.
            Logger.i("发送关闭更新框广播");
            //关闭更新的dialog
            Intent intent = new Intent("ACTION_CLOSE_DIALOG");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

    }
}
