/*
 * Wraps an IM message whose first element is a file, either received from the SDK or built from a
 * local path for sending, and renders it as a chat card showing an icon, the name and the size.
 * Tapping the card first checks the format. It then either opens the locally cached copy in the
 * office preview or starts downloading the file into the cache. The cache file is named after the
 * last path segment of the element's file name, and a per-instance flag stops a second preview
 * download from starting while one is pending. Saving downloads the file into the app's external
 * Downloads directory.
 */
package com.aldemex.weexframe.business.message.model.messages;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellelia.utils.FileUtil;
import com.bellelia.utils.YCResourcesUtil;
import com.bellelia.utils.permission.PermissionManager;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMMessage;
import com.aldemex.plugin.officepreview.activity.FilePreviewActivity;
import com.aldemex.plugin.officepreview.utils.TBSInitTools;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.base.WeexApplication;
import com.aldemex.weexframe.business.message.adapter.ChatViewHolder;
import com.aldemex.weexframe.util.ConversionUtil;

import java.io.File;

/**
 * 会话界面中展示文件消息。
 */
public class ChatFileMessage extends Message{

    /**
     * Request code handed to the storage permission request made before previewing.
     */
    private final static int REQUEST_GET_PERMISSION = 8887;

    /**
     * Set when a preview download starts and cleared in both SDK callbacks; while it is set,
     * further taps only show a wait toast instead of starting another download.
     */
    private boolean isDownloading;

    public ChatFileMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Builds an outgoing file message. The displayed name is the text after the last '/', so
     * "/sdcard/docs/a.pdf" gives "a.pdf", and a path without '/' is used whole.
     */
    public ChatFileMessage(String path) {
        message = new TIMMessage();
        TIMFileElem fileElem = new TIMFileElem();
        fileElem.setPath(path);
        fileElem.setFileName(path.substring(path.lastIndexOf("/") + 1));
        this.message.addElement(fileElem);
    }

    /**
     * Fills the bubble container with the file card and returns it, or returns null when there is
     * no container or checkRevoke returns true.
     */
    @Override
    public View showMessage(ChatViewHolder viewHolder, final Context context) {

        //判断容器是否可用
        final ViewGroup container = getBubbleView(viewHolder);
        if (container == null) {
            return null;
        }
        // Clearing first stops views from an earlier bind of this holder from piling up under the
        // new card.
        clearView(container);

        if (checkRevoke(viewHolder)) return null;

        View view = LayoutInflater.from(context).inflate(R.layout.item_chat_file,null);
        TextView mFileName = (TextView) view.findViewById(R.id.tv_file_name);
        TextView mFileSize = (TextView) view.findViewById(R.id.tv_file_size);
        ImageView fileIcon = view.findViewById(R.id.iv_file_icon);

        // The cast requires the first element to be a TIMFileElem.
        final TIMFileElem elem = (TIMFileElem) message.getElement(0);
        fileIcon.setImageResource(getFileIconResId(elem.getFileName()));
        mFileName.setText(elem.getFileName());
        mFileSize.setText(FileUtil.formatFileSize(elem.getFileSize()));

        // Unsupported formats stop at a toast, and nothing is downloaded for them.
        container.setOnClickListener(v -> {
            if (!FileUtil.isSupportFileFormat(elem.getFileName())) {
                Toast.makeText(WeexApplication.getContext(), R.string.im_not_support_file_format, Toast.LENGTH_SHORT).show();
                return;
            }
            goToFilePreview(elem, context);
        });

        int widthPixels = ConversionUtil.getScreenWidth(WeexApplication.getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The card is 65% of the screen width, e.g. 702 px on a 1080 px screen; if the width comes
        // back as 0 or less, the card keeps wrap_content.
        if (widthPixels > 0) {// 屏幕宽度65%
            params.width = (int) (widthPixels * 0.65);
        }
        view.setLayoutParams(params);
        container.addView(view);

        showStatus(viewHolder);
        return container;
    }

    /**
     * Opens the cached copy when it is complete, otherwise downloads it. A finished download does
     * not open the preview by itself, so the user taps again once it is done.
     */
    private void goToFilePreview(TIMFileElem mFileElem, Context context) {
        final String localFileName = getLocalFileName(mFileElem.getFileName());
        // A cached file shorter than the size the SDK reports is treated as still downloading:
        // 40000 bytes on disk against 100000 expected shows the wait toast.
        if (FileUtil.isCacheFileExist(localFileName)) {
            String uri = FileUtil.getCacheFilePath(localFileName);
            //如果文件大小不匹配，可能没有下载完成。
            if (new File(uri).length() < mFileElem.getFileSize()) {
                Toast.makeText(WeexApplication.getContext(), R.string.im_download_file_wait, Toast.LENGTH_SHORT).show();
                return;
            }
            // The preview engine is initialised before either launch branch below runs.
            TBSInitTools.init(context);
            // From Android 6.0 storage access is a runtime permission. When it is granted the
            // preview opens; otherwise only the request is made, and nothing opens in this call.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){//6.0动态权限判断。
                if (PermissionManager.getInstance().checkPermissions(context, PermissionManager.STORAGE_PERMISSIONS)){
                    launchAction(context,uri);
                }else {
                    // The cast requires context to be an Activity on this path.
                    PermissionManager.getInstance().requestDevicesPermissions((Activity) context,PermissionManager.STORAGE_PERMISSIONS,REQUEST_GET_PERMISSION);
                }
            }else {
                launchAction(context,uri);
            }
        } else {//文件不存在，先下载
            if (!isDownloading) {
                isDownloading = true;
                // Downloads to the same cache path the existence check above looks for, so the
                // next tap finds the file.
                mFileElem.getToFile(FileUtil.getCacheFilePath(localFileName), new TIMCallBack() {
                    @Override
                    public void onError(int code, String msg) {
                        isDownloading = false;
                        Toast.makeText(WeexApplication.getContext(), R.string.im_download_file_fail_not_exist, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess() {
                        isDownloading = false;
                    }
                });
            } else {
                Toast.makeText(WeexApplication.getContext(), R.string.im_download_file_wait, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Keeps only the part after the last '/', the same rule the path constructor uses.
     */
    private static String getLocalFileName(String fileName) {
        return fileName.substring(fileName.lastIndexOf('/') + 1);
    }

    private void launchAction(Context context, String uri){
        // TBS 文件预览；
        FilePreviewActivity.show(context, uri, "");
    }

    /**
     * A revoke summary, when present, replaces the generic file label.
     */
    @Override
    public String getSummary() {
        String revokeSummery = getRevokeSummary();
        if (revokeSummery != null){
            return revokeSummery;
        }else{
            return YCResourcesUtil.getStringFromRes(R.string.im_msg_type_file);
        }
    }

    /**
     * Downloads the file into the app-specific external Downloads directory under its last path
     * segment. An existing file of that name only gives a toast, and failures are only logged.
     */
    @Override
    public void save() {
        if (message == null) {
            return;
        }
        TIMFileElem elem = (TIMFileElem) message.getElement(0);

        String[] splits = elem.getFileName().split("/");
        final String fileName = splits[splits.length-1];
        if (FileUtil.isFileExist(fileName, Environment.DIRECTORY_DOWNLOADS)) {
            Toast.makeText(WeexApplication.getContext(), R.string.im_save_file_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        elem.getToFile(new File(WeexApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName).getPath(), new TIMCallBack() {
            @Override
            public void onError(int code, String msg) {
                Log.e("Message", "getFile failed. code: " + code + " errmsg: " + msg);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * FileUtil returns -1 for names it has no icon for, and those fall back to the launcher icon.
     */
    private int getFileIconResId(String fileName){
        int resId = FileUtil.getFileIcon(fileName);
        return resId == -1 ? R.mipmap.ic_launcher : resId;
    }

    @Override
    public boolean showMessageBackground() {
        return false;
    }
}
