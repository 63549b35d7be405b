/*
 * Runs the in-app update prompt. showUpdateDialog keeps at most one live dialog and holds its
 * activity weakly. "Update now" calls startUpdateApp, which takes the download task from the
 * caller's UpdateObserver and passes it to MCCUpdateManager. "Later" may record the version that
 * isIgnoreVersion checks. YCMCCInstallCallback shows a toast when a download fails and saves the
 * installed version through WeexInstallHelper.
 */
package com.aldemex.weexframe.update;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import com.bellelia.share.SPManager;
import com.bellelia.utils.WeexInstallHelper;
import com.bellelia.widget.CustomDialog;
import com.aldemex.plugin.update.entry.MccUpdateInitiator;
import com.aldemex.plugin.update.impl.MCCInstallCallback;
import com.aldemex.plugin.update.manager.MCCUpdateManager;
import com.aldemex.plugin.update.module.MccUpdateLocalInfo;
import com.aldemex.plugin.update.module.MccUpdateServerInfo;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.base.WeexApplication;

/**
 * 版本更新: 提示有新版本, 用户确认后下载并安装更新包; 灰度更新中用户选择暂不更新的版本不再提示
 */
public class CheckVersionUpdateHelper {

    /**
     * Only one ignored version is kept, so recording a new one replaces the old.
     */
    private static final String KEY_IGNORE_VERSION = "KEY_UPDATE_IGNORE_VERSION";
    //由用户决定是否更新
    private static final int METHOD_USER_DELAY = 1;

    private static CheckVersionUpdateHelper instance;

    private CustomDialog updateDialog;
    /**
     * Held weakly so a finished activity can be collected while this process-wide singleton still
     * refers to its dialog.
     */
    private WeakReference<Activity> dialogActivity;

    /**
     * 开始更新时提供更新任务
     */
    public interface UpdateObserver {
        MccUpdateInitiator getUpdateInitiator();
    }

    private CheckVersionUpdateHelper() {
    }

    public static synchronized CheckVersionUpdateHelper getInstance() {
        if (instance == null) {
            instance = new CheckVersionUpdateHelper();
        }
        return instance;
    }

    /**
     * 用户是否选择过不更新这个版本
     */
    public boolean isIgnoreVersion(String version) {
        // Returns false for a null or empty version, so an empty stored value never counts as a
        // match.
        return !TextUtils.isEmpty(version) && version.equals(SPManager.getInstance().getString(KEY_IGNORE_VERSION, ""));
    }

    /**
     * @param isGrayUpdate 灰度更新: 用户选择暂不更新时记下该版本
     */
    public void showUpdateDialog(Activity activity, final MccUpdateServerInfo serverInfo, final UpdateObserver observer,
                                 final boolean isGrayUpdate) {
        if (activity == null || activity.isFinishing() || serverInfo == null) {
            return;
        }
        // A dialog already showing over a live activity blocks a second one. A dialog whose
        // activity is finishing or destroyed is abandoned and replaced.
        if (updateDialog != null && updateDialog.isShowing()) {
            Activity owner = dialogActivity == null ? null : dialogActivity.get();
            if (owner != null && !owner.isFinishing() && !owner.isDestroyed()) {
                return;
            }
        }
        updateDialog = null;
        // Prefers updateHints and falls back to info; if both are null the message is empty.
        String content = TextUtils.isEmpty(serverInfo.getUpdateHints()) ? serverInfo.getInfo() : serverInfo.getUpdateHints();
        // The dialog is not cancelable, so it closes only through one of its two buttons. The
        // title formats the server version into host_update_title.
        updateDialog = new CustomDialog.Builder(activity)
                .setTitle(activity.getString(R.string.host_update_title, serverInfo.getVersion()))
                .setConMsg(content == null ? "" : content)
                .setDialogCancelable(false)
                .setPositive(R.string.host_update_now)
                .setNegative(R.string.host_update_later)
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateDialog.dismiss();
                        startUpdateApp(serverInfo, observer);
                    }
                })
                .setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateDialog.dismiss();
                        // Only a gray update whose method is METHOD_USER_DELAY (1) records the
                        // version, after which isIgnoreVersion returns true for it. In all other
                        // cases the dialog just closes.
                        if (isGrayUpdate && serverInfo.getMethod() == METHOD_USER_DELAY) {
                            SPManager.getInstance().putString(KEY_IGNORE_VERSION, serverInfo.getVersion());
                        }
                    }
                })
                .create();
        // Recorded so the check at the top can tell whether this dialog's owner is still alive.
        dialogActivity = new WeakReference<>(activity);
        updateDialog.show();
    }

    /**
     * 下载并安装新版本
     */
    public void startUpdateApp(MccUpdateServerInfo serverInfo, UpdateObserver observer) {
        // A null serverInfo, observer or initiator ends quietly, and no download starts.
        if (serverInfo == null || observer == null) {
            return;
        }
        MccUpdateInitiator initiator = observer.getUpdateInitiator();
        if (initiator == null) {
            return;
        }
        // The application context is passed, so the download is not tied to the activity that
        // showed the dialog.
        MCCUpdateManager.manualStartDownload(WeexApplication.getContext(), serverInfo, initiator);
    }

    /**
     * 更新包下载安装的回调: 安装完成记下新版本, 下载失败提示用户
     */
    public static class YCMCCInstallCallback implements MCCInstallCallback {

        private final Context context;
        private final String currentVersion;

        /**
         * context must not be null. Only its application context is kept, so the callback can
         * outlive the activity. currentVersion is the fallback saved when no new version is
         * reported.
         */
        public YCMCCInstallCallback(Context context, String currentVersion) {
            this.context = context.getApplicationContext();
            this.currentVersion = currentVersion;
        }

        @Override
        public void downloadProgress(long currentSize, long totalSize) {
        }

        @Override
        public void downloadFail(MccUpdateLocalInfo updateLocalInfo) {
            Toast.makeText(context, R.string.host_update_download_fail, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void stopInstall(MccUpdateLocalInfo updateLocalInfo) {
        }

        @Override
        public void installNative(MccUpdateLocalInfo updateLocalInfo) {
        }

        @Override
        public void installComplete(MccUpdateLocalInfo updateLocalInfo) {
            String newVersion = updateLocalInfo == null ? null : updateLocalInfo.getNewVersion();
            // Saves the new version, or currentVersion when updateLocalInfo is null or its new
            // version is empty.
            WeexInstallHelper.saveLastVersion(context, TextUtils.isEmpty(newVersion) ? currentVersion : newVersion);
        }

        @Override
        public boolean showDefaultNotification(long currentSize, long totalSize) {
            // Returns true for every progress report, whatever the sizes.
            return true;
        }
    }
}
