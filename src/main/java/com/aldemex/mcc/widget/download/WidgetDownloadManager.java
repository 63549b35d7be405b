/*
 * Decides whether a widget package must be fetched, queues the fetch on MccDownloadExecutor, and
 * reports progress, completion and failure as WidgetDownloadEvent objects to EventBus and to an
 * optional listener. downloadWidget first checks the local file against the expected size and MD5:
 * a full match reports completion at once, a shorter file is resumed, and a bad file is deleted.
 * The shared downloadingList keeps at most one task per app id; ids are added before queueing and
 * removed by DownloadCallback on success or final failure. For DOWNLOAD_TYPE_ADD, the widget
 * status is saved through SubWidgetHelper at start, completion and failure.
 */
package com.aldemex.mcc.widget.download;

import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.aldemex.mcc.widget.constant.MCCWidgetConstant;
import com.aldemex.mcc.widget.model.MccWidgetModel;
import com.aldemex.mcc.widget.model.WidgetDownloadEvent;
import com.aldemex.mcc.widget.util.KLog;
import com.aldemex.mcc.widget.util.SubWidgetHelper;
import com.aldemex.mcc.widget.util.WidgetUtils;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class WidgetDownloadManager {

    private static final String KEY_MARVIN = "marvin";
    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls share one manager.
     */
    private static WidgetDownloadManager instance;
    /**
     * Static monitor used by addTaskToList and removeTaskFromList for the check-then-add and
     * scan-then-remove steps on downloadingList.
     */
    private static final Object lock = new Object();
    private List<String> downloadingList = new ArrayList<>(5);

    private WidgetDownloadManager() {

    }

    public synchronized static WidgetDownloadManager getInstance() {
        if (instance == null) {
            instance = new WidgetDownloadManager();
        }
        return instance;
    }

    public boolean downloadWidget(Context context, MccWidgetModel mccWidgetModel, int downloadType) {
        return downloadWidget(context, mccWidgetModel, downloadType, null);
    }

    /**
     * @param downloadType   下载类型，为1时会保存下载状态
     * @return true表示开始下载或已在下载中  false表示本地安装包已完整，无需下载
     */
    public boolean downloadWidget(Context context, MccWidgetModel mccWidgetModel, int downloadType,
            OnMccDownloadListener listener) {

        boolean userBreakPoint = false;

        File localFile = new File(mccWidgetModel.getLocalDownloadPath());
        Logger.e("ChildService:localFilePath=" + mccWidgetModel.getLocalDownloadPath());

        // Sizes are compared first and the MD5 only when they match. When the expected size is not
        // positive, an existing local file is treated as unusable and deleted.
        if (localFile.exists()) {
            if (mccWidgetModel.getFileSize() > 0) {
                if (mccWidgetModel.getFileSize() != localFile.length()) {
                    userBreakPoint = true;//是否启动断点续传
                } else {
                    String localMD5 = WidgetUtils.getFileMD5(localFile);
                    if (!TextUtils.isEmpty(mccWidgetModel.getPkgMd5()) && !TextUtils.isEmpty(localMD5)
                            && localMD5.equals(mccWidgetModel.getPkgMd5())) {//MD5一致则表示本地安装包完整
                        WidgetDownloadEvent loadEvent = new WidgetDownloadEvent(downloadType);
                        loadEvent.setWidgetId(mccWidgetModel.getAppId());
                        downloadComplete(context, mccWidgetModel, loadEvent, listener);
                        return false;
                    } else {//MD5校验不相等，则删除本地安装包，重新下载
                        WidgetUtils.deleteFileOrDirectory(localFile);
                    }
                }
            } else {
                WidgetUtils.deleteFileOrDirectory(localFile);
            }

            // Resume survives only when the local file is shorter than expected. With an expected
            // size of 1000 bytes, a 600-byte file resumes, while a 1200-byte file also reached the
            // size-mismatch branch but is reset here to a fresh download.
            if (!(mccWidgetModel.getFileSize() > 0 && localFile.length() < mccWidgetModel.getFileSize())) {
                userBreakPoint = false;
            }
        }

        // A duplicate app id returns true without queueing a second task or saving status, so one
        // in-flight download serves both calls.
        if (!addTaskToList(mccWidgetModel.getAppId())) {
            return true;
        }

        if (downloadType == MCCWidgetConstant.DOWNLOAD_TYPE_ADD) {
            mccWidgetModel.setWidgetDownloadStatus(MCCWidgetConstant.WIDGET_STATUS_DOWNLOADING);
            SubWidgetHelper.saveWidgetInfo(context, mccWidgetModel);
        }
        // pkgLoc is the source and the local download path is the target. The callback carries the
        // model, type and listener so its results can update the same widget record.
        DownloadInfo downloadInfo = new DownloadInfo(mccWidgetModel.getPkgLoc(), mccWidgetModel.getLocalDownloadPath(), new DownloadCallback(context, mccWidgetModel, downloadType, listener));
        downloadInfo.setUserBreakpoint(userBreakPoint, mccWidgetModel.getFileSize());

        MccDownloadExecutor.getInstance().addDownloadFile(downloadInfo);

        return true;
    }

    /**
     * Shared by the early exit for an intact file and by a verified successful download. For
     * DOWNLOAD_TYPE_ADD it saves a finished, not-installed status before posting the done event.
     */
    private void downloadComplete(Context context, MccWidgetModel mccWidgetModel, WidgetDownloadEvent loadEvent, OnMccDownloadListener listener) {

        if (loadEvent.getDownloadType() == MCCWidgetConstant.DOWNLOAD_TYPE_ADD) {
            mccWidgetModel.setWidgetDownloadStatus(MCCWidgetConstant.WIDGET_STATUS_DOWNLOAD_OVER);
            mccWidgetModel.setInstall(false);
            SubWidgetHelper.saveWidgetInfo(context, mccWidgetModel);
        }
        //通知下载完成
        loadEvent.setAction(MCCWidgetConstant.EVENT_ACTION_DOWNLOAD_OVER);
        sendEvent(loadEvent, listener);
    }

    /**
     * The callback reuses one event object for progress, completion and failure, so each delivery
     * is given the result of copy() rather than that shared object.
     */
    private void sendEvent(WidgetDownloadEvent loadEvent, OnMccDownloadListener listener) {
        EventBus.getDefault().post(loadEvent.copy());
        if (listener != null) {
            listener.downloadCallback(loadEvent.copy());
        }
    }

    /**
     * Returns false when widgetId is already listed. Otherwise it adds the id and returns true,
     * both inside the lock so two callers cannot both add it.
     */
    private boolean addTaskToList(String widgetId) {
        synchronized (lock) {
            for (String id : downloadingList) {
                if (id.equals(widgetId)) {
                    return false;
                }
            }
            downloadingList.add(widgetId);
        }

        return true;
    }

    /**
     * Removes only the first match and does nothing if the id is absent, so repeated removal for
     * one task is harmless.
     */
    private void removeTaskFromList(String widgetId) {
        synchronized (lock) {
            for (int i = 0; i < downloadingList.size(); i++) {
                if (downloadingList.get(i).equals(widgetId)) {
                    downloadingList.remove(i);
                    break;
                }
            }
        }
    }

    public boolean hasDownloadTask() {
        if (downloadingList == null || downloadingList.size() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Returns the live list itself, not a snapshot.
     */
    public List<String> getDownloadingList() {
        return downloadingList;
    }

    public int getDownloadingListSize() {
        return downloadingList == null ? 0 : downloadingList.size();
    }

    private class DownloadCallback implements FileDownloadCallback {

        private MccWidgetModel mccWidgetModel;

        private Context context;

        private long downloadSize = 0;

        private WidgetDownloadEvent loadEvent = null;
        private OnMccDownloadListener listener;

        private DownloadCallback(Context context, MccWidgetModel mccWidgetModel, int installType, OnMccDownloadListener listener) {
            this.mccWidgetModel = mccWidgetModel;
            // Keeps the application context, because the callback outlives the calling component
            // while the download runs.
            this.context = context.getApplicationContext();
            loadEvent = new WidgetDownloadEvent(installType);
            loadEvent.setWidgetId(this.mccWidgetModel.getAppId());
            this.listener = listener;
        }

        @Override
        public void onStart() {
            KLog.i(KEY_MARVIN, "onStart");
        }

        @Override
        public void onSuccess(Response response) {
            // The task is removed before verification, so if the MD5 check fails, the later
            // removal in onError finds nothing.
            removeTaskFromList(mccWidgetModel.getAppId());

            File localPkgFile = new File(mccWidgetModel.getLocalDownloadPath());
            String localMD5 = WidgetUtils.getFileMD5(localPkgFile);
            // An empty expected MD5 skips verification and accepts the file. A mismatch goes to
            // onError with retryCount 0 and a plain Exception, which is not retried and ends in
            // the failure path.
            if (!TextUtils.isEmpty(mccWidgetModel.getPkgMd5()) && !mccWidgetModel.getPkgMd5().equals(localMD5)) {
                onError(-1, 0, new Exception("下载的安装包不完整"));
                return;
            }

            //最后一次进度，已下载大小等于总大小
            loadEvent.setAction(MCCWidgetConstant.EVENT_ACTION_DOWNLOADING);
            // Posts a final progress event with has equal to max before the completion event, so
            // receivers see 100% even when the last chunk fell under the progress threshold.
            loadEvent.setHas(mccWidgetModel.getFileSize());
            loadEvent.setMax(mccWidgetModel.getFileSize());
            sendEvent(loadEvent, listener);

            downloadComplete(context, mccWidgetModel, loadEvent, listener);
        }

        @Override
        public boolean onError(int errorType, int retryCount, Exception errorMessage) {
            //这里回调是在非UI线程，如果需要更新UI就要切换线程
            if (errorType == 99999) {
                // Error type 99999 only drops the task: it saves no status and sends no failure
                // event.
                removeTaskFromList(mccWidgetModel.getAppId());
                return false;
            }

            KLog.i(KEY_MARVIN, "downloadFile 下载失败:" + errorMessage.getMessage());
            errorMessage.printStackTrace();


            // Timeouts and SSL errors return true while retryCount is 0, 1 or 2, keeping the task
            // listed and sending no event. At retryCount 3 they fall through to the failure
            // handling below.
            if ((errorMessage instanceof SocketTimeoutException || errorMessage instanceof SSLException) && retryCount < 3) {
                return true;
            }

            removeTaskFromList(mccWidgetModel.getAppId());

            if (loadEvent.getDownloadType() == MCCWidgetConstant.DOWNLOAD_TYPE_ADD) {
                mccWidgetModel.setWidgetDownloadStatus(MCCWidgetConstant.WIDGET_STATUS_DOWNLOAD_FAIL);
                mccWidgetModel.setStep(MCCWidgetConstant.STEP_NON);
                SubWidgetHelper.saveWidgetInfo(context, mccWidgetModel);
            }
            loadEvent.setAction(MCCWidgetConstant.EVENT_ACTION_DOWNLOAD_FAIL);
            sendEvent(loadEvent, listener);
            return false;
        }

        @Override
        public void downloadProgress(long currentSize, long totalSize) {
            KLog.i(KEY_MARVIN, "downloadProgress currentSize：" + currentSize + " " + totalSize);
            // Progress events are throttled to gaps over 2048 bytes from the last reported size.
            // Starting from 0: 2000 is skipped, 3000 is sent, 5048 is skipped (the gap equals
            // 2048), and 5049 is sent.
            if (currentSize - downloadSize > 2048) {//2k
                this.downloadSize = currentSize;

                //这里是更新进度，非UI线程
                loadEvent.setAction(MCCWidgetConstant.EVENT_ACTION_DOWNLOADING);
                loadEvent.setHas(currentSize);
                loadEvent.setMax(totalSize);
                sendEvent(loadEvent, listener);
            }
        }
    }
}
