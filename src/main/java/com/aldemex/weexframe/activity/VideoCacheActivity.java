/*
 * Full-screen player for a chat video. It plays a cached copy when IMMessageUtil returns a path,
 * otherwise it streams the URL through the app's HttpProxyCacheServer, which reports download
 * progress into the seek bar's secondary track. Setup in intentData runs only once storage
 * permission is held, from onCreate, the permission callback or a new intent. A Handler polls the
 * position every 100 ms while the lifecycle and controls start and stop it, a long press opens a
 * forward/save sheet, and a withdraw event for the shown message stops playback. The message comes
 * from the static imMessage, not the intent.
 */
package com.aldemex.weexframe.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.bellelia.base.BaseActivity;
import com.bellelia.utils.permission.PermissionManager;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.tencent.imsdk.ext.ugc.TIMUGCElem;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.base.WeexApplication;
import com.aldemex.weexframe.business.contact.view.activity.TransmitMessageActivity;
import com.aldemex.weexframe.business.message.IMMessageUtil;
import com.aldemex.weexframe.business.message.event.WithdrawEvent;
import com.aldemex.weexframe.business.message.model.messages.Message;
import com.aldemex.weexframe.business.message.model.messages.UGCMessage;
import com.aldemex.weexframe.util.TimeUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoCacheActivity extends BaseActivity implements CacheListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    /**
     * Request code matched in onRequestPermissionsResult; only this code leads to playback setup
     * after the permission dialog.
     */
    private static final int REQUEST_CODE_STORAGE = 18127;
    private static final int REQUEST_CODE_TRANSMIT_MESSAGE = 1121;//转发消息回调（业务）

    private VideoView videoView;
    private SeekBar progressBar;
    private ImageView vPlay;
    private View vClose;
    private TextView tvMaxTime;
    private TextView tvShowTime;

    private long maxTime;
    private final VideoProgressUpdater updater = new VideoProgressUpdater();
    private String imUrl;
    /**
     * Static, so it is shared by every instance and outlives the activity; set it with
     * setImMessage before newInstance, because the intent carries only the URL and flags.
     */
    private static Message imMessage;
    /**
     * Set on each touch down and cleared either by a release under 200 ms or by longClickTask when
     * it fires; the menu opens only if it is still true at 500 ms.
     */
    private boolean isLongClick = false;//是否长按跳出
    private boolean isCanSave = true;//是否可以保存
    private boolean isColleague = false;//为true时转发携带企业信息
    private BottomSheetDialog bottomSheetDialog;
    private TextView moreDeleteTv, moreDismissTv, moreCancelTv;
    private Timer longClickTimer;
    private long timeTouchDown = 0;
    /**
     * newInstance does not put these extras, so a launcher that wants colleague forwards to carry
     * company details must add "companyId" and "companyName" itself.
     */
    private String companyId;
    private String companyName;

    public static void setImMessage(Message imMessage) {
        VideoCacheActivity.imMessage = imMessage;
    }

    /**
     * @param aty         启动页面
     * @param imUrl       视频地址
     * @param isColleague 为true时转发携带企业信息
     * @param isCanSave   是否可以保存（false=不能保存，true=可以保存）
     */
    public static void newInstance(Activity aty, @NonNull String imUrl, boolean isColleague, boolean isCanSave) {
        // These keys must match the ones read in onCreate.
        Intent intent = new Intent(aty, VideoCacheActivity.class);
        intent.putExtra("imUrl", imUrl);
        intent.putExtra("isCanSave", isCanSave);
        intent.putExtra("isColleague", isColleague);
        aty.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current, but intentData uses fields already read in onCreate,
        // so the new intent's extras are not read again here.
        setIntent(intent);
        if (intent != null) {
            intentData();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_cache_video);
        // Registered here and unregistered in onDestroy so withdrawMessage receives WithdrawEvent
        // for the activity's whole life.
        EventBus.getDefault().register(this);

        videoView = findViewById(R.id.video);
        progressBar = findViewById(R.id.progressBar);
        vClose = findViewById(R.id.close_iv);
        vPlay = findViewById(R.id.play_iv);
        tvMaxTime = findViewById(R.id.max_time_tv);
        tvShowTime = findViewById(R.id.show_time_tv);
        vClose.setOnClickListener(this);
        if (getIntent() != null) {
            imUrl = getIntent().getStringExtra("imUrl");
            // The defaults mean a launch without these extras allows saving and forwards without
            // company data.
            isCanSave = getIntent().getBooleanExtra("isCanSave", true);
            isColleague = getIntent().getBooleanExtra("isColleague", false);
            companyId = getIntent().getStringExtra("companyId");
            companyName = getIntent().getStringExtra("companyName");
        }

        // Without the grant nothing is prepared; the screen waits for onRequestPermissionsResult
        // to call intentData.
        if (checkPermissions(VideoCacheActivity.this, PermissionManager.STORAGE_PERMISSIONS)) {
            intentData();
        } else {
            PermissionManager.getInstance().requestDevicesPermissions(VideoCacheActivity.this,
                    PermissionManager.STORAGE_PERMISSIONS, REQUEST_CODE_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_STORAGE:
                // Re-checks the actual permission state instead of reading grantResults, so a
                // partial grant of the storage set counts as refusal and only a toast is shown.
                if (!checkPermissions(VideoCacheActivity.this, PermissionManager.STORAGE_PERMISSIONS)) {
                    showToast(getString(R.string.open_storage_permissions_tip));
                } else {
                    intentData();
                }
                break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void intentData() {
        //长按弹出操作菜单
        if (isCanSave) {
            videoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Each press cancels any pending timer and starts a new 500 ms one, so an
                    // earlier press cannot open the menu.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        if (longClickTimer != null) {
                            longClickTimer.cancel();
                            longClickTimer = null;
                        }
                        isLongClick = true;
                        timeTouchDown = System.currentTimeMillis();
                        longClickTimer = new Timer();
                        longClickTimer.schedule(new longClickTask(), 500);
                    }
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        // Only a release under 200 ms cancels the menu; for example down at 0 and
                        // up at 300 leaves isLongClick true, and the task at 500 still shows the
                        // sheet.
                        if (isLongClick && (System.currentTimeMillis() - timeTouchDown) < 200) {
                            isLongClick = false;
                        }
                    }

                    // Returning true consumes every touch, so the VideoView's own touch handling
                    // never runs.
                    return true;
                }
            });
        }
        vPlay.setImageResource(R.drawable.icon_video_play);
        progressBar.setOnSeekBarChangeListener(this);
        // The loading indicator stays until the prepared callback, which also reads the duration
        // used by the time labels and seek maths.
        showLoadingProgress();
        videoView.setOnPreparedListener(mp -> {
            hideLoadingProgress();
            maxTime = videoView.getDuration();
            tvMaxTime.setText(TimeUtil.voidTime(maxTime));
            vPlay.setImageResource(R.drawable.icon_video_pause);
            // The play button gets its listener only after preparation, so taps before that do
            // nothing.
            vPlay.setOnClickListener(this);
        });
        videoView.setOnCompletionListener(mp -> {
            vPlay.setImageResource(R.drawable.icon_video_play);
            updater.stop();
            // stop() removes the pending polling tick first, then what 3 makes the handler pin the
            // bar to 100 instead of computing it from the position.
            updater.sendEmptyMessage(3);
        });
        // A non-empty path means the file is already local, so the buffer track is set full and
        // the proxy is bypassed.
        String videoCachePath = IMMessageUtil.getVideoCachePath(this, imMessage);
        if (!TextUtils.isEmpty(videoCachePath)) {
            progressBar.setSecondaryProgress(100);
            videoView.setVideoPath(videoCachePath);
            videoView.start();
        } else {
            if (TextUtils.isEmpty(imUrl)) {
                showToast(getString(R.string.im_video_error));
                // With neither a cached file nor a URL the screen closes, and return skips the
                // proxy setup.
                onBackPressed();
                return;
            }
            HttpProxyCacheServer proxy = WeexApplication.getProxy(this);
            // Lets onCacheAvailable update the buffer bar for this URL; the listener is removed in
            // onDestroy.
            proxy.registerCacheListener(this, imUrl);
            // The VideoView reads from this local address while the server downloads and caches
            // the remote file; a fully cached video yields a file URL instead.
            String proxyUrl = proxy.getProxyUrl(imUrl);
            videoView.setVideoPath(proxyUrl);
            videoView.start();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        videoView.pause();
        updater.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
        updater.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate as well as on every return, so playback and polling resume even if
        // the user had paused with the play button.
        videoView.start();
        updater.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        videoView.stopPlayback();
        updater.stop();
        // Removes this activity from the application-wide proxy's listeners when the screen is
        // destroyed.
        WeexApplication.getProxy(this).unregisterCacheListener(this);
    }

    @Override
    public void onCacheAvailable(File file, String url, int percentsAvailable) {
        progressBar.setSecondaryProgress(percentsAvailable);
        // When the download completes, the cached file's path is stored on the message's first
        // element, tying the local copy to imMessage.
        if (percentsAvailable == 100 && imMessage instanceof UGCMessage) {
            TIMUGCElem element = (TIMUGCElem) imMessage.getMessage().getElement(0);
            if (element != null) {
                element.setVideoPath(file.getAbsolutePath());
            }
        }
    }

    private void updateVideoProgress() {
        // Both values are milliseconds; multiplying before dividing keeps integer precision, e.g.
        // 15000 of 60000 gives 1500000 / 60000 = 25.
        int currentProgress = videoView.getCurrentPosition() * 100 / videoView.getDuration();
        progressBar.setProgress(currentProgress);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (maxTime > 0) {
            // Maps the 0–100 bar back to milliseconds, e.g. maxTime 60000 and progress 25 give
            // 15000; a result of zero is skipped, so the label keeps its previous text.
            long currTime = maxTime * progress / 100;
            if (currTime > 0) {
                tvShowTime.setText(TimeUtil.voidTime(currTime));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Polling stops while dragging so updateVideoProgress does not move the thumb under the
        // user's finger.
        videoView.pause();
        updater.stop();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Converts the released bar position to milliseconds, e.g. 40 on a 90000 ms video seeks to
        // 36000.
        int stopTimeMilliSecond = videoView.getDuration() * progressBar.getProgress() / 100;
        videoView.seekTo(stopTimeMilliSecond);
        videoView.start();
        // Playback is started either way, but a drop at 100 shows the play icon and leaves polling
        // off, as on completion.
        if (progressBar.getProgress() == 100) {
            vPlay.setImageResource(R.drawable.icon_video_play);
            updater.stop();
        } else {
            vPlay.setImageResource(R.drawable.icon_video_pause);
            updater.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
                onBackPressed();
                break;
            case R.id.play_iv:
                if (videoView.isPlaying()) {
                    videoView.pause();
                    updater.stop();
                    vPlay.setImageResource(R.drawable.icon_video_play);
                } else {
                    videoView.start();
                    updater.start();
                    vPlay.setImageResource(R.drawable.icon_video_pause);
                }
                break;
        }
    }

    /**
     * 撤回消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void withdrawMessage(WithdrawEvent event) {
        // Ignores events without a locator and does nothing when no message is shown.
        if (event == null || event.getTimMessageLocator() == null) return;
        if (imMessage == null) return;
        TIMMessageExt timMessageExt = new TIMMessageExt(imMessage.getMessage());
        // Only a withdrawal of the message currently shown closes the player.
        if (timMessageExt.checkEquals(event.getTimMessageLocator())) {
            showTitleDialogNoCancelView(getString(R.string.revoke_success), "", false, getString(R.string.yc_confirm), view -> {
                //播放消息撤回
                onBackPressed();
            });
            // Playback stops right away while the dialog is open; onBackPressed runs only when the
            // user confirms.
            videoView.stopPlayback();
            updater.stop();
            vPlay.setImageResource(R.drawable.icon_video_play);
        }
    }

    /**
     * 长按弹出的菜单
     */
    private void showDialog(Context context, int position) {
        // The sheet and its views are built once and reused; only the click listeners are replaced
        // on each show, carrying the new position.
        if (bottomSheetDialog == null) {
            bottomSheetDialog = new BottomSheetDialog(context);
            @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.dialog_groupmember_more, null);
            moreDeleteTv = view.findViewById(R.id.more_delete_tv);
            moreDismissTv = view.findViewById(R.id.more_dismiss_tv);
            moreCancelTv = view.findViewById(R.id.more_cancel_tv);
            // The layout's delete and dismiss rows are relabelled as forward and save, and
            // DialogItemOnClickListener switches on these same ids.
            moreDeleteTv.setText(R.string.im_forwarding);
            moreDismissTv.setText(R.string.chat_save);
            bottomSheetDialog.setContentView(view);
        }
        moreDeleteTv.setOnClickListener(new DialogItemOnClickListener(position));
        moreDismissTv.setOnClickListener(new DialogItemOnClickListener(position));
        moreCancelTv.setOnClickListener(new DialogItemOnClickListener(position));

        bottomSheetDialog.show();
    }

    /**
     * Runs on the Timer's background thread, so the dialog is handed to the UI thread through
     * runOnUiThread.
     */
    class longClickTask extends TimerTask {

        @Override
        public void run() {
            // Cancels and drops the timer that fired, so the next touch down creates a fresh one.
            if (longClickTimer != null) {
                longClickTimer.cancel();
                longClickTimer.purge();
                longClickTimer = null;
            }
            if (isLongClick) {
                isLongClick = false;
                runOnUiThread(showDialogRunnable);
            }
        }
    }

    final Runnable showDialogRunnable = () -> {
        // Every long press shows the sheet with position 0.
        showDialog(VideoCacheActivity.this, 0);
    };

    private class DialogItemOnClickListener implements View.OnClickListener {
        private int position;

        public DialogItemOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The sheet is dismissed before any handling, so every row, cancel included, closes
            // it; cancel has no case below and does nothing else.
            if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                bottomSheetDialog.dismiss();
            }
            if (imMessage == null) return;
            Message message = imMessage;
            switch (v.getId()) {
                case R.id.more_delete_tv://转发
                    if (message instanceof UGCMessage) {
                        // Special forwarding is offered only when the video is not a colleague's.
                        boolean canSpecialForward = !isColleague;
                        // Company details are passed only for colleague forwarding; otherwise
                        // empty strings are sent.
                        String forwardCompanyId = !isColleague ? "" : companyId;
                        String forwardCompanyName = !isColleague ? "" : companyName;
                        // The request code passed here is the one onActivityResult checks.
                        IMMessageUtil.transmitMessage(VideoCacheActivity.this, canSpecialForward, forwardCompanyId, forwardCompanyName, message, REQUEST_CODE_TRANSMIT_MESSAGE);
                    } else {
                        showToast(getString(R.string.im_forward_fail));
                    }
                    break;
                case R.id.more_dismiss_tv://保存
                    if (checkPermissions(VideoCacheActivity.this, PermissionManager.STORAGE_PERMISSIONS)) {
                        String videoCachePath = IMMessageUtil.getVideoCachePath(VideoCacheActivity.this, imMessage);
                        if (!TextUtils.isEmpty(videoCachePath)) {
                            showToast(String.format(getString(R.string.im_video_save_to), videoCachePath));
                            return;
                        }
                        HttpProxyCacheServer proxy = WeexApplication.getProxy(VideoCacheActivity.this);
                        if (proxy.isCached(imUrl)) {
                            String cacheUrl = proxy.getProxyUrl(imUrl).replace("file://", "");
                            showToast(String.format(getString(R.string.im_video_save_to), cacheUrl));
                            return;
                        }
                        showToast(getString(R.string.im_video_downloading));
                    } else {
                        showToast(getString(R.string.open_storage_permissions_tip));
                    }
                    break;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful forward shows the sent toast and clears TransmitMessageActivity's
        // static message; other codes and cancelled results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TRANSMIT_MESSAGE:
                    showToast(getString(R.string.im_message_already_send));
                    TransmitMessageActivity.setTransmitMessage(null);
                    break;
            }
        }
    }

    /**
     * 判断权限集合
     * permissions 权限数组
     * return true-表示权限已申请，false-表示权限没有申请
     */
    public boolean checkPermissions(Context context, String[] permissions) {
        // Below Android 6.0 permissions are granted at install, so true is returned without
        // checking; otherwise any single missing permission gives false and an empty array gives
        // true.
        if (afterM()) {
            for (String value : permissions) {
                int result = ContextCompat.checkSelfPermission(context.getApplicationContext(), value);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean afterM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Message 0 is the polling tick: each one refreshes the bar and schedules the next 100 ms
     * later, so start() begins a loop that only stop() ends by removing the pending tick.
     */
    @SuppressLint("HandlerLeak")
    private final class VideoProgressUpdater extends Handler {
        public void start() {
            sendEmptyMessage(0);
        }

        public void stop() {
            removeMessages(0);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            // What 3 is the completion signal; it fills the bar and does not schedule another
            // tick.
            if (msg.what == 3) {
                progressBar.setProgress(100);
                return;
            }
            updateVideoProgress();
            sendEmptyMessageDelayed(0, 100);
        }
    }
}
