/*
 * Shows a popup with two actions, download and upload, each forwarding to a listener set by the
 * caller. Download first asks for confirmation through a ConfirmDialog, and that dialog's confirm
 * button calls the download listener. Upload calls its listener at once. Both actions close the
 * popup.
 */
package com.dornemex.re.housekeeper.widget.dialog;

import android.content.Context;
import android.view.View;

import com.dornemex.re.housekeeper.R;

import razerdp.basepopup.BasePopupWindow;

public class BatchPopup extends BasePopupWindow {
    private DownloadListener mDownloadListener;
    private UploadListener mUploadListener;
    private ConfirmDialog mConfirmDialog;

    public BatchPopup(Context context) {
        super(context);
        findViewById(R.id.tv_download).setOnClickListener(v -> {
            // The dialog is built on the first tap and kept, so later taps show the same dialog.
            // The download listener is read only when confirm is tapped, so a listener set after
            // the dialog exists still applies.
            if (mConfirmDialog == null) {
                mConfirmDialog = new ConfirmDialog.Builder()
                        .setContent(context.getString(R.string.makesure_db_download_tips_hint))
                        .setConfirmListener(() -> {
                            if (mDownloadListener != null) mDownloadListener.onDownload();
                            mConfirmDialog.dismiss();
                        }).build(context);
            }
            mConfirmDialog.show();
            dismiss();
        });
        findViewById(R.id.tv_upload).setOnClickListener(v -> {
            if (mUploadListener != null) mUploadListener.onUpload();
            dismiss();
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.k_popup_batch);
    }

    public void setOnDownloadListener(DownloadListener downloadListener) {
        this.mDownloadListener = downloadListener;
    }

    public void setOnUploadListener(UploadListener uploadListener) {
        this.mUploadListener = uploadListener;
    }

    public interface DownloadListener {
        void onDownload();
    }

    public interface UploadListener {
        void onUpload();
    }
}
