/*
 * Holds a Context and registers a broadcast receiver for upload update broadcasts. Both receivers
 * read state and type extras from each broadcast they get.
 */
package com.dornemex.re.housekeeper.improve.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dornemex.re.housekeeper.ui.PendingDealActivity;

public class UploadTaskManager {


    /**
     * Must be set before registerInsProgress, which calls registerReceiver on it.
     */
    public Context mContext;

    public void setContext() {

    }

    public void release() {
    }

    public void registerInsProgress() {
        // Each call registers another new receiver for the upload update action and keeps no
        // reference to it.
        mContext.registerReceiver(new UploadUpdateReceiver(),
                new IntentFilter("cn.dns.intent.action.bookshelf.upload.update"));
        // 下载接收器只创建，不注册
        new DownloadUpdateReceiver();
    }


    public class UploadUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras fall back to false for the state and to -1 for the upload type.
            boolean isStart = intent.getBooleanExtra(
                    "upload.book.zip.state.key", false);
            int type = intent.getIntExtra("key_upload_type",
                    -1);
        }
    }

    public class DownloadUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The cast yields null when the extra is absent, and because equals is called on the
            // enum constants, a null type simply matches neither branch.
            PendingDealActivity.DownloadType downloadType = (PendingDealActivity.DownloadType) intent.getSerializableExtra("DownloadType");
            // The type checks run only when this state extra is true; it is false when absent.
            boolean isStart = intent.getBooleanExtra("switch.download.state", false);
            if (isStart) {
                if (PendingDealActivity.DownloadType.INSPECTION.equals(downloadType)) {
                } else if (PendingDealActivity.DownloadType.MAINTENANCE.equals(downloadType)) {
                }
            }
        }
    }
}
