/*
 * Shows image and video messages in a swipeable pager, with delete and undo, saving to the
 * gallery, forwarding, and live removal of recalled messages. The caller passes parallel lists of
 * paths, types and URLs as intent extras. It also hands over the matching message objects through
 * the static setDataMessageS before the activity starts. The pager fragment holds these lists and
 * calls back into saveMessage and transmitMessage. Video downloads run on a worker thread and
 * report to the main-thread handler, which drives the progress dialog.
 */
package com.aldemex.weexframe.business.message.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.bellelia.base.BaseActivity;
import com.bellelia.net.HttpManager;
import com.bellelia.utils.FileUtil;
import com.bellelia.utils.permission.PermissionManager;
import com.jaeger.library.StatusBarUtil;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.tencent.imsdk.ext.ugc.TIMUGCElem;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.contact.view.activity.TransmitMessageActivity;
import com.aldemex.weexframe.business.message.IMMessageUtil;
import com.aldemex.weexframe.business.message.adapter.MultimediaPagerAdapter;
import com.aldemex.weexframe.business.message.event.WithdrawEvent;
import com.aldemex.weexframe.business.message.model.messages.ImageMessage;
import com.aldemex.weexframe.business.message.model.messages.UGCMessage;
import com.aldemex.weexframe.business.message.view.fragment.MultimediaPageFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 图片/视频消息预览，支持保存、转发和撤回同步
 */
public class PreviewMultimediaActivity extends BaseActivity implements MultimediaPagerAdapter.ItemOnClick {

    /**
     * 已选择的media
     */
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    /**
     * Extras for the per-page type list and URL list, read in onCreate alongside "photos"; entry i
     * of each list describes the same page.
     */
    public static final String KEY_MESSAGE_TYPE = "MESSAGE_TYPE";
    public static final String KEY_DAT_URL = "DATA_URL";
    //用于查看消息列表大图显示
    public static final String KEY_SESSION_ID = "SESSION_ID";

    /**
     * Static so a caller can fill it through setDataMessageS before starting the activity.
     * saveMessage indexes it by page and withdrawMessage searches it, so it must line up with the
     * pages.
     */
    private static List<com.aldemex.weexframe.business.message.model.messages.Message> messageList = new ArrayList<>();
    /**
     * Request code for the forward screen; onActivityResult matches it to confirm the message was
     * sent.
     */
    private static final int REQUEST_CODE_TRANSMIT_MESSAGE = 1121;

    private final String TAG = PreviewMultimediaActivity.class.getSimpleName();

    private ActionBar actionBar;
    private MultimediaPageFragment pagerFragment;
    private List<String> pathList = new ArrayList<>();
    private List<String> pathTypeList = new ArrayList<>();
    private List<String> urlList = new ArrayList<>();
    private int currentItem = 0;
    //显示删除按钮
    private boolean showDelete;
    //cid
    private String sessionId;
    //是否任意转发
    private boolean isSendAnyOne = true;

    /**
     * companyId and companyName are passed on only when forwarding is restricted (isSendAnyOne
     * false); otherwise transmitMessage sends empty strings in their place.
     */
    private String companyId;

    private String companyName;

    /**
     * Horizontal 0–100 progress dialog built at the end of onCreate, shown while a video downloads
     * and updated or dismissed by the handler.
     */
    private ProgressDialog progressDialog;

    /**
     * Handler protocol: what 0 carries a download percent in arg1, what 1 carries the saved file
     * path under the bundle key "localPath", and what -1 means the download failed. The field is
     * initialised while the activity is being built, so its messages are handled on that thread's
     * looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    progressDialog.setProgress(msg.arg1);
                    break;
                case 1:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // On an empty path the dialog is already closed, and neither a toast nor a
                    // media scan happens.
                    String savedPath = msg.getData().getString("localPath");
                    if (TextUtils.isEmpty(savedPath)) {
                        return;
                    }
                    showToast(String.format(getString(R.string.im_video_save_to), savedPath));
                    // Asks the media scanner to index the downloaded file so it appears in the
                    // gallery, passing "MP4" as the mime argument as it stands.
                    refreshVideoToCamera(savedPath, "MP4");
                    break;
                case -1:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    showToast(getString(R.string.im_save_fail));
                    break;
            }
        }
    };

    /**
     * Keeps the given list itself, not a copy, so the clear() in onDestroy also empties the
     * caller's list. The call must precede startActivity because onCreate hands this list to the
     * fragment.
     */
    public static void setDataMessageS(List<com.aldemex.weexframe.business.message.model.messages.Message> messageListTemp) {
        messageList = messageListTemp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_multimedia_layout);
        // Registered here and unregistered in onDestroy, so withdrawMessage receives events only
        // for the life of this screen.
        EventBus.getDefault().register(this);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.image_picker_pager_bg), 0);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (getIntent() == null) {
            finish();
        }
        // "current_item" defaults to the first page. "show_delete" defaults to true and controls
        // the delete menu. "sendAnyOne" defaults to false, which limits forwarding to the company
        // unless the caller opts in.
        currentItem = getIntent().getIntExtra("current_item", 0);
        pathList = getIntent().getStringArrayListExtra("photos");
        pathTypeList = getIntent().getStringArrayListExtra(KEY_MESSAGE_TYPE);
        urlList = getIntent().getStringArrayListExtra(KEY_DAT_URL);
        showDelete = getIntent().getBooleanExtra("show_delete", true);
        sessionId = getIntent().getStringExtra(KEY_SESSION_ID);
        isSendAnyOne = getIntent().getBooleanExtra("sendAnyOne", false);
        companyId = getIntent().getStringExtra("companyId");
        companyName = getIntent().getStringExtra("companyName");

        pagerFragment = (MultimediaPageFragment) getSupportFragmentManager().findFragmentById(R.id.photoPagerFragment);
        // The fragment receives the four lists plus this activity as its ItemOnClick callback; its
        // save and forward actions come back as saveMessage and transmitMessage.
        pagerFragment.setPhotos(pathList, currentItem, pathTypeList, urlList, messageList, this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            updateActionBarTitle();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                actionBar.setElevation(25);
        }

        // The title is refreshed on every scroll callback, so during a swipe it follows the
        // pager's current item.
        pagerFragment.getViewPager().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                updateActionBarTitle();
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(true);//物理返回键可关闭dialog
        progressDialog.setCanceledOnTouchOutside(false);//点击外部不关闭dialog
        progressDialog.setTitle("");
        progressDialog.setMessage(getString(R.string.im_download_file_wait));
        progressDialog.setMax(100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Because messageList is static and shared by reference, this clears the caller's list as
        // well as this screen's copy of the pages.
        if (messageList != null)
            messageList.clear();
        if (pathList != null)
            pathList.clear();
        if (pathTypeList != null) {
            pathTypeList.clear();
        }
        if (urlList != null) {
            urlList.clear();
        }
        currentItem = 0;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The delete item appears only when "show_delete" allowed it; otherwise the menu stays
        // empty but is still shown.
        if (showDelete) {
            getMenuInflater().inflate(R.menu.image_picker_menu_preview, menu);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Returns the remaining paths under KEY_SELECTED_PHOTOS with RESULT_OK, so the caller sees
        // any deletions made here.
        intent.putExtra(KEY_SELECTED_PHOTOS, pagerFragment.getPaths());
        setResult(Activity.RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.delete) {
            // Captures the current page's entry from all four lists before anything is removed, so
            // the undo action can restore them at the same index.
            final int index = pagerFragment.getCurrentItem();
            final String deletedPath = pagerFragment.getPaths().get(index);
            final String deletedType = pagerFragment.getPathTypeS().get(index);
            final String deletedUrl = pagerFragment.getUrlList().get(index);
            final com.aldemex.weexframe.business.message.model.messages.Message deletedMessage = pagerFragment.getMessageList().get(index);
            Snackbar snackbar = Snackbar.make(pagerFragment.getView(), R.string.image_picker_deleted_a_photo, Snackbar.LENGTH_LONG);
            // For the last remaining page it asks for confirmation instead of deleting at once. On
            // yes only the path entry is removed, and the screen closes through onBackPressed,
            // returning the now-empty path list. The undo snackbar is not shown in this branch.
            if (pagerFragment.getPaths().size() <= 1) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.image_picker_confirm_to_delete)
                        .setPositiveButton(R.string.image_picker_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                pagerFragment.getPaths().remove(index);
                                pagerFragment.getViewPager().getAdapter().notifyDataSetChanged();
                                onBackPressed();
                            }
                        })
                        .setNegativeButton(R.string.image_picker_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            } else {
                // With more than one page, the same index is removed from all four lists to keep
                // them aligned, and the snackbar offers undo.
                snackbar.show();
                pagerFragment.getPaths().remove(index);
                pagerFragment.getPathTypeS().remove(index);
                pagerFragment.getUrlList().remove(index);
                pagerFragment.getMessageList().remove(index);
                pagerFragment.getViewPager().getAdapter().notifyDataSetChanged();
            }

            // Undo puts the saved entries back at their old index while pages remain, otherwise it
            // appends them, then scrolls back there. For example, deleting index 2 of 4 leaves 3
            // pages; undo reinserts at 2 and shows that page again.
            snackbar.setAction(R.string.image_picker_undo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pagerFragment.getPaths().size() > 0) {
                        pagerFragment.getPaths().add(index, deletedPath);
                        pagerFragment.getPathTypeS().add(index, deletedType);
                        pagerFragment.getUrlList().add(index, deletedUrl);
                        pagerFragment.getMessageList().add(index, deletedMessage);
                    } else {
                        pagerFragment.getPaths().add(deletedPath);
                        pagerFragment.getPathTypeS().add(deletedType);
                        pagerFragment.getUrlList().add(deletedUrl);
                        pagerFragment.getMessageList().add(deletedMessage);
                    }
                    pagerFragment.getViewPager().getAdapter().notifyDataSetChanged();
                    pagerFragment.getViewPager().setCurrentItem(index, true);
                }
            });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Formats the title with the 1-based position and the total; current item 0 of 3 pages gives
     * the arguments 1 and 3.
     */
    public void updateActionBarTitle() {
        if (actionBar != null)
            actionBar.setTitle(getString(R.string.image_picker_image_index, (pagerFragment.getViewPager().getCurrentItem() + 1), pagerFragment.getPaths().size()));
    }

    //撤回
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void withdrawMessage(WithdrawEvent withdrawEvent) {
        // Ignores events when this screen has no session id, the event has none, or the two
        // differ, so a recall elsewhere never touches this preview.
        if (withdrawEvent == null || TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(withdrawEvent.getSessionId()) || !sessionId.equals(withdrawEvent.getSessionId())) {
            return;
        }
        if (withdrawEvent.getTimMessageLocator() == null) {
            return;
        }
        if (messageList == null || messageList.size() == 0) {
            return;
        }
        int index = -1;
        // Linear search that wraps each stored IM message in TIMMessageExt and compares it with
        // the event's locator; the first match wins.
        for (int i = 0; i < messageList.size(); i++) {
            com.aldemex.weexframe.business.message.model.messages.Message message = messageList.get(i);
            //两条消息相等
            TIMMessageExt timMessageExt = new TIMMessageExt(message.getMessage());
            if (timMessageExt.checkEquals(withdrawEvent.getTimMessageLocator())) {
                index = i;
                break;
            }
        }

        // Only indexes below the path count match a page.
        if (index < 0 || index >= pagerFragment.getPaths().size()) {
            return;
        }
        // If the recalled message is the page on screen, a notice appears whose confirm button
        // closes the preview. Otherwise the message leaves the static list and its page is removed
        // without leaving.
        if (index == pagerFragment.getCurrentItem()) {
            showTitleDialogNoCancelView(getString(R.string.revoke_success),"", false, getString(R.string.yc_confirm),
                    view -> onBackPressed());
        } else {
            //删除
            messageList.remove(index);
            removeData(index);
        }
    }

    /**
     * Removes page index from all four pager lists. When only one page is left it asks for
     * confirmation first, then closes through onBackPressed.
     */
    private void removeData(int index) {
        if (index > pagerFragment.getPaths().size()) {
            return;
        }
        if (pagerFragment.getPaths().size() <= 1) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.image_picker_confirm_to_delete)
                    .setPositiveButton(R.string.image_picker_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            pagerFragment.getPaths().remove(index);
                            pagerFragment.getPathTypeS().remove(index);
                            pagerFragment.getUrlList().remove(index);
                            pagerFragment.getMessageList().remove(index);
                            pagerFragment.getViewPager().getAdapter().notifyDataSetChanged();
                            onBackPressed();
                        }
                    })
                    .setNegativeButton(R.string.image_picker_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            pagerFragment.getPaths().remove(index);
            pagerFragment.getPathTypeS().remove(index);
            pagerFragment.getUrlList().remove(index);
            pagerFragment.getMessageList().remove(index);
            pagerFragment.getViewPager().getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 通知系统扫描文件
     */
    private void refreshVideoToCamera(String path, String mime) {
        // Created with no client callback; scanFile is called only if the connection already
        // reports connected right after connect().
        MediaScannerConnection conn = new MediaScannerConnection(this, null);
        conn.connect();
        if (conn.isConnected()) {
            conn.scanFile(path, mime);
        }
    }

    /**
     * 保存消息
     */
    @Override
    public void saveMessage(int currentItem) {
        // Uses the page index directly on the static messageList, which relies on that list
        // matching the pager pages one to one.
        com.aldemex.weexframe.business.message.model.messages.Message message = messageList.get(currentItem);
        if (message instanceof ImageMessage) {
            if (!requestStorage(this)) {
                showToast(getString(R.string.open_storage_permissions_tip));
                return;
            }
            ImageMessage imageMessage = (ImageMessage) message;
            // Saving an image is left entirely to ImageMessage.save.
            imageMessage.save();
        } else if (message instanceof UGCMessage) {
            // requestStorage starts a permission request and returns false when storage access is
            // missing, so the user has to tap save again after granting it.
            if (!requestStorage(this)) {
                showToast(getString(R.string.open_storage_permissions_tip));
                return;
            }

            // A non-empty cached video path counts as already saved: the path is reported and
            // nothing is downloaded.
            String path = IMMessageUtil.getVideoCachePath(this, message);
            if (!TextUtils.isEmpty(path)) {
                showToast(String.format(getString(R.string.im_video_save_to), path));
                return;
            }
            //视频
            TIMUGCElem elem = (TIMUGCElem) message.getMessage().getElement(0);
            if (elem == null) {
                showToast(getString(R.string.im_video_expired));
                return;
            }
            String videoUrl = elem.getVideo().getUrl();
            String fileId = elem.getFileId();
            String typeTemp = elem.getVideo().getType();

            if (TextUtils.isEmpty(videoUrl)) {
                showToast(getString(R.string.im_video_expired));
                return;
            }
            if (requestStorage(this)) {
                progressDialog.show();
                // The download runs on a new thread, and every listener callback posts to the
                // handler, so dialog and toast updates happen on the handler's thread. The file
                // name is "video_" + fileId + "." + type; for example fileId "abc" with type "mp4"
                // gives video_abc.mp4 in the gallery path.
                new Thread() {
                    @Override
                    public void run() {
                        String fileName = "video_" + fileId + "." + typeTemp;
                        String gallery = FileUtil.getGalleryPath();
                        HttpManager.downLoadFile(videoUrl, gallery, fileName, new HttpManager.OnDownloadListener() {
                            @Override
                            public void onDownloadSuccess(File file) {
                                Message message = new Message();
                                message.what = 1;
                                Bundle bundle = new Bundle();
                                bundle.putString("localPath", file.getAbsolutePath());
                                message.setData(bundle);
                                handler.sendMessage(message);
                                Logger.t(TAG).e(String.format(getString(R.string.im_video_save_to), file.getPath()));
                            }

                            @Override
                            public void onDownloading(int progress) {
                                Message message = new Message();
                                message.what = 0;
                                message.arg1 = progress;
                                handler.sendMessage(message);
                            }

                            @Override
                            public void onDownloadFailed(Exception e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(-1);
                            }
                        });
                    }
                }.start();
            } else {
                showToast(getString(R.string.open_storage_permissions_tip));
            }
        }
    }

    /**
     * 转发消息
     */
    @Override
    public void transmitMessage(com.aldemex.weexframe.business.message.model.messages.Message message) {
        // When isSendAnyOne is true, empty company id and name are passed; otherwise the company
        // from the intent goes along to limit the recipients.
        IMMessageUtil.transmitMessage(this, isSendAnyOne, isSendAnyOne ? "" : companyId, isSendAnyOne ? "" : companyName, message, REQUEST_CODE_TRANSMIT_MESSAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the forward screen shows the sent toast and clears the
        // message held by TransmitMessageActivity through setTransmitMessage(null).
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_TRANSMIT_MESSAGE) {
                showToast(getString(R.string.im_message_already_send));
                TransmitMessageActivity.setTransmitMessage(null);
            }
        }
    }

    /**
     * Returns true only when storage permissions are already granted. Otherwise it asks for them
     * with request code 10001 and returns false straight away, without waiting for the user's
     * answer.
     */
    private boolean requestStorage(Activity activity) {
        if (!PermissionManager.getInstance().checkPermissions(activity, PermissionManager.STORAGE_PERMISSIONS)) {
            PermissionManager.getInstance().requestDevicesPermissions(activity, PermissionManager.STORAGE_PERMISSIONS, 10001);
            return false;
        } else {
            return true;
        }
    }
}
