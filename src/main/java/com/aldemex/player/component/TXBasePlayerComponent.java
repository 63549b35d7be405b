/*
 * A base Android view that lays out a video surface with mute, full-screen and play/pause buttons,
 * a time label pair and two progress bars, and runs their shared playback state, leaving the
 * actual player to subclasses through abstract hooks. The constructor inflates the layout, wires
 * the views, creates a message handler and then calls initPlayer, so subclasses build their player
 * while this class is still being constructed. Callers bind an Activity and URL with startPlayer,
 * which decides between auto-play and waiting for a tap; clicks, Activity lifecycle calls and a
 * delayed hide message then move the shared flags. Snapshots are taken on a new thread and written
 * to a file before the listener is told.
 */
package com.aldemex.player.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bellelia.utils.YCResourcesUtil;
import com.bellelia.utils.net.NetUtils;
import com.bellelia.utils.net.NetworkType;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.aldemex.ali.player.R;
import com.aldemex.player.listener.ITXPlayerSnapshotListener;
import com.aldemex.player.listener.OnOpenFullScreenListener;
import com.aldemex.player.util.TXPlayerAnimationUtils;
import com.aldemex.player.util.TXPlayerUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public abstract class TXBasePlayerComponent extends ConstraintLayout implements View.OnClickListener {

    /**
     * Holds the component only through a weak reference, so a pending delayed message does not
     * keep a discarded view alive; once the component is collected, messages are dropped.
     */
    private static class TXPlayerHandle extends Handler {
        private WeakReference<TXBasePlayerComponent> componentWeakReference;

        private TXPlayerHandle(TXBasePlayerComponent playerComponent) {
            componentWeakReference = new WeakReference<>(playerComponent);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (componentWeakReference != null) {
                TXBasePlayerComponent component = componentWeakReference.get();
                if (component != null) {
                    component.handlePlayerMessage(msg);
                }
            }
        }
    }

    /**
     * Message code used only for the delayed auto-hide of the control bar, matched in
     * handlePlayerMessage.
     */
    private final int WHAT_DELAY_HIDE_CONTROL_VIEW = 34;
    private final int VIEW_OUT_IN_ANIMATION_TIME = 1000; //播放器进度控制进度进入动画／消失动画时间

    private boolean playMute = false;   //播放静音

    private WeakReference<Activity> activityWeakReference;

    //player 播放器状态
    private TXCloudVideoView playerView;
    private View playerLoadingView;

    private ImageButton voiceSwitchView;
    private ImageButton screenSwitchView;

    private View playerControlView;
    private ImageButton playerStartStopButton;
    private SeekBar displaySeekBar;
    private TextView currentPlayTimeView;
    private TextView videoTotalTimeView;
    private SeekBar controlSeekBar;

    private OnOpenFullScreenListener onChangePlayerSizeListener;

    //播放器属性
    private String videoUrl;    //视频的播放地址
    private String videoThumbPath;  //视频播放前显示的封面图
    private boolean isShowControlView = false;      //是否显示控制条
    private boolean isManualStopPlay = false;       //是否手动停止播放
    private boolean forceHideDisplaySeekBar;        // 客户是否定制化隐藏内部显示的SeekBar，做到加载显示的SeekBar
    private boolean videoAlreadyPlay;               //标记视频是否已播放
    private boolean videoFirstStartPlayer = true;   //标记视频是否是界面初始化开始的播放还是人为手动点击开始播放
    private boolean customManualChangedVicesMute;   //定制功能，手动打开声音
    private boolean videoPlayOver;                  //标记当前播放器的视频是否已结束
    private boolean onlyWifiAutoPlay = true;        //当前播放器配置的自动播放条件：是否只在WIFI条件下自动播放

    private TXPlayerHandle playerHandle;

    public TXBasePlayerComponent(@NonNull Context context) {
        this(context, null);
    }

    public TXBasePlayerComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: initView must run before initPlayer, because a subclass's initPlayer may call
     * setPlayMuteStatus, which uses voiceSwitchView found in initView.
     */
    public TXBasePlayerComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.vtx_player_component_player, this, true);

        initView();

        playerHandle = new TXPlayerHandle(this);

        initPlayer(context);
    }

    /**
     * 绑定需要展示的播放源
     */
    public void bindingVideoSource(@NonNull Activity activity, String videoUrl) {
        // Only stores the source; nothing starts playing here. The Activity is held weakly, so
        // getBindingActivity returns null once it is gone or after onActivityDestroy.
        this.activityWeakReference = new WeakReference<>(activity);
        this.videoUrl = videoUrl;
    }

    /**
     * 获取绑定的播放起始Activity
     */
    public Activity getBindingActivity() {
        if (activityWeakReference == null) return null;
        return activityWeakReference.get();
    }

    public void setOnChangePlayerSizeListener(OnOpenFullScreenListener listener) {
        this.onChangePlayerSizeListener = listener;
    }

    /**
     * 全屏切换触发来源
     */
    public OnOpenFullScreenListener getOnChangePlayerSizeListener() {
        return onChangePlayerSizeListener;
    }

    /**
     * 获取播放器 RootView
     */
    public TXCloudVideoView getPlayerView() {
        return playerView;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * 获取视频正在加载的视图
     */
    public View getPlayerLoadingView() {
        return playerLoadingView;
    }

    String getVideoThumbPath() {
        return videoThumbPath;
    }

    public void setVideoThumbPath(String thumbPath) {
        this.videoThumbPath = thumbPath;
    }

    /**
     * 生命周期感知 for Activity Resume
     */
    public void onActivityResume() {
        // Returns early when the subclass has no player, so none of the view calls below run in
        // that case.
        if (isPlayerEmpty()) return;

        if (playerView != null) {
            playerView.onResume();
        }

        // A user-paused or finished video (isManualStopPlay true) is not resumed by returning to
        // the Activity.
        if (!isManualStopPlay) {
            this.playerResume();
        }
        if (this.getBindingActivity() != null) {
            TXPlayerUtils.keepScreenLight(this.getBindingActivity());
        }
    }

    /**
     * 生命周期感知 for Activity Pause
     */
    public void onActivityPause() {
        if (isPlayerEmpty()) return;

        if (playerView != null) {
            playerView.onPause();
        }

        // Pausing is unconditional, unlike resume, so the player always stops when the Activity
        // leaves the foreground.
        this.playerPause();
        if (this.getBindingActivity() != null) {
            TXPlayerUtils.stopScreenLight(this.getBindingActivity());
        }
    }

    /**
     * 生命周期感知 for Activity Destroy
     */
    public void onActivityDestroy() {
        // Drops the Activity reference first, so later getBindingActivity calls return null and
        // screen-light or snapshot paths that need it are skipped.
        if (activityWeakReference != null) {
            activityWeakReference = null;
        }
        if (!isPlayerEmpty()) {
            this.playerStop();
        }
        playerView.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.vtx_player_live_player_voice) {
            // Recording that the user touched the mute button stops manualStopPlayPlayer from
            // forcing sound back on when play is resumed.
            customManualChangedVicesMute = true;
            playMute = !playMute;
            this.setPlayMuteStatus();
        } else if (v.getId() == R.id.vtx_player_live_player_to_full_screen) {
            // The bundle carries URL, position and mute state; position comes from
            // getCurrentPlayTimeSecond, which is 0 here unless a subclass overrides it.
            if (getOnChangePlayerSizeListener() != null) {
                Bundle bundleRes = new Bundle();
                bundleRes.putString("PLAYER_SOURCE_URL", this.getVideoUrl());
                bundleRes.putInt("CURRENT_PLAY_TIME_SECOND", this.getCurrentPlayTimeSecond());
                bundleRes.putBoolean("PLAYER_VOICE_METE", playMute);
                getOnChangePlayerSizeListener().onOpenFullScreen(bundleRes);
            }
        } else if (v.getId() == R.id.vtx_player_start_stop_button) {
            this.manualStopPlayPlayer();
        } else if (v.getId() == R.id.vtx_player_video_view) {
            // Each tap on the video toggles the control bar; showing it also schedules the
            // 3-second auto-hide.
            isShowControlView = !isShowControlView;
            this.hideShowControlView(true);
        }
    }

    void setPlayMuteStatus() {
        // Keeps the player's mute state and the speaker icon in step; both read the same playMute
        // flag.
        this.setPlayerMute(playMute);
        voiceSwitchView.setImageResource(playMute ? R.drawable.vtx_player_voice_off : R.drawable.vtx_player_voice_on);
    }

    void updateCurrentPlayTimeView(String text) {
        currentPlayTimeView.setText(text);
    }

    void updateTotalPlayTimeView(String text) {
        videoTotalTimeView.setText(text);
    }

    public int getCurrentPlayTimeSecond() {
        // Base value; any subclass that does not override this reports position 0.
        return 0;
    }

    void updateSeekBarMax(int max) {
        // Both bars get the same max, progress and secondary progress, so the hidden one is
        // already correct when the control bar swaps with the display bar.
        controlSeekBar.setMax(max);
        displaySeekBar.setMax(max);
    }

    void updateSeekBarProgress(int progress) {
        controlSeekBar.setProgress(progress);
        displaySeekBar.setProgress(progress);
    }

    void updateSeekBarSecondaryProgress(int second) {
        controlSeekBar.setSecondaryProgress(second);
        displaySeekBar.setSecondaryProgress(second);
    }

    void forceHideDisplaySeekBar() {
        // The flag outlives this call: hideShowControlView checks it and keeps the display bar
        // gone even when the controls hide.
        forceHideDisplaySeekBar = true;
        displaySeekBar.setVisibility(GONE);
    }

    /**
     * Called from the base constructor, before any subclass field initializers run.
     */
    abstract void initPlayer(Context context);

    abstract void startRealPlay();
    abstract void playerResume();

    public abstract void playerPause();
    abstract void playerStop();

    void playEnd() {

        // Setting isManualStopPlay keeps onActivityResume from restarting the ended video, and the
        // disabled video view stops taps from toggling controls until play is pressed.
        videoPlayOver = true;

        isManualStopPlay = true;
        playerStartStopButton.setVisibility(View.VISIBLE);
        playerView.setEnabled(false);

        playerStartStopButton.setImageResource(R.drawable.vtx_player_play);
    }

    abstract void setPlayerMute(boolean mute);
    abstract void snapshotFromVideoPlayer(TXLivePlayer.ITXSnapshotListener listener);
    abstract boolean isPlayerEmpty();

    public void openGallery() {
        if (getBindingActivity() != null) {
            TXPlayerUtils.openGallery(getBindingActivity(), 0);
        }
    }

    /**
     * 截屏
     * @param saveGallery true 保存到相册, false 保存到当前app内部缓存
     */
    public void takePhoto(final boolean saveGallery, final String savePath, final ITXPlayerSnapshotListener listener) {
        // With no player, the listener is told at once and no thread is started.
        if (isPlayerEmpty()) {
            if (listener != null) {
                listener.onSnapshotFailed(getResources().getString(R.string.vtx_player_play_empty));
            }
            return;
        }

        String path;
        if (TextUtils.isEmpty(savePath)) {
            if (getBindingActivity() == null) {
                if (listener != null) {
                    listener.onSnapshotFailed(YCResourcesUtil.getStringFromRes(R.string.vtx_player_take_pic_fail));
                }
                return;
            }
            // Default path example: cache dir "/data/.../cache" and time 1700 give
            // "/data/.../cache/1700.png"; without a bound Activity there is no cache dir, so it
            // fails.
            path = getBindingActivity().getCacheDir().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".png";
        } else {
            path = savePath;
        }

        final String finalPath = path;
        // The snapshot request is issued from a new thread; the listener is called from whatever
        // thread the snapshot callback runs on.
        new Thread() {
            @Override
            public void run() {
                TXBasePlayerComponent.this.snapshotFromVideoPlayer(bitmap -> {
                    try {
                        if (bitmap == null) {
                            if (listener != null) {
                                listener.onSnapshotFailed(YCResourcesUtil.getStringFromRes(R.string.vtx_player_not_take_pic));
                            }
                            return;
                        }
                        // Gallery copy happens only after a successful save, and the success
                        // callback receives the file path, not the bitmap.
                        boolean saveResult = TXPlayerUtils.saveImageToFile(finalPath, bitmap);
                        if (saveResult && saveGallery) {
                            TXPlayerUtils.copyImageToGallery(TXBasePlayerComponent.this.getContext(), finalPath);
                        }
                        if (listener != null) {
                            if (saveResult) {
                                listener.onSnapshotSuccess(finalPath);
                            } else {
                                listener.onSnapshotFailed(YCResourcesUtil.getStringFromRes(R.string.vtx_player_take_pic_fail));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The bitmap is recycled in every case, including after listener
                        // callbacks, so listeners must not keep it.
                        if (bitmap != null && !bitmap.isRecycled())
                            bitmap.recycle();
                    }
                });
            }
        }.start();

    }

    /**
     * 手动设置播放是否静音模式
     */
    public void setMuteMode(boolean isPlayMute) {
        // Unlike the mute button, this does not set customManualChangedVicesMute, so a later
        // manual resume can still unmute.
        playMute = isPlayMute;
        this.setPlayMuteStatus();
    }

    /**
     * 当前播放器是否是静音模式
     */
    public boolean isPlayMute() {
        return playMute;
    }

    /**
     * 设置全屏按钮是否显示
     */
    public void setFullScreenButton(boolean show) {
        if (screenSwitchView != null) {
            screenSwitchView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isAutoPlay(Context context) {
        // Example: with onlyWifiAutoPlay true, on mobile data and never played, all three terms
        // are false, so it returns false; once any play has started, videoAlreadyPlay keeps it
        // true.
        return videoAlreadyPlay || !onlyWifiAutoPlay || NetUtils.getNetworkType(context) == NetworkType.NETWORK_WIFI;
    }

    /**
     * 对播放器绑定资源，如果满足自动播放条件，进行自动播放
     */
    public boolean startPlayer(@NonNull Activity activity, String url) {
        // Rejects a null Activity or empty URL without touching any state, returning false.
        if (activity == null) return false;
        if (TextUtils.isEmpty(url)) return false;

        // Reset so the first press of the play button performs the real start if auto-play does
        // not happen.
        videoFirstStartPlayer = true;

        videoPlayOver = false;

        this.bindingVideoSource(activity, url);

        // Auto-play path: starts the player now and clears videoFirstStartPlayer so
        // manualStopPlayPlayer will only resume or pause.
        if (isAutoPlay(activity)) {
            videoAlreadyPlay = true;
            isManualStopPlay = false;
            playerView.setEnabled(true);
            this.startRealPlay();
            videoFirstStartPlayer = false;
        }

        // Icon shows stop when playing, play when waiting for the user.
        playerStartStopButton.setImageResource(isAutoPlay(activity) ? R.drawable.vtx_player_stop : R.drawable.vtx_player_play);

        isShowControlView = false;

        this.hideShowControlView(false);

        // 当前条件不满足自动播放，提示用户点击播放
        if (!isAutoPlay(activity)) {
            // Waiting state: isManualStopPlay true means the next button press flips it to false
            // and starts playback, and the disabled video view ignores taps until then.
            isManualStopPlay = true;
            playerStartStopButton.setVisibility(VISIBLE);
            playerView.setEnabled(false);
        }

        return true;
    }

    /**
     * 对外提供的接口
     * @param url 当前播放器的播放资源
     */
    public boolean playNext(@NonNull Activity activity, String url) {
        // Stops the current source before binding the new one; returns true even if startPlayer
        // rejected the Activity.
        if (isPlayerEmpty() || url == null) return false;
        this.playerStop();
        this.startPlayer(activity, url);
        return true;
    }

    /**
     * 设置当前播放器是否开启WIFI才开启自动播放
     * @param onlyWifiAutoPlay false 非WiFi情况也自动播放
     */
    public void setOnlyWifiAutoPlay(boolean onlyWifiAutoPlay) {
        this.onlyWifiAutoPlay = onlyWifiAutoPlay;
    }

    void setPlayerViewTouchListener(OnTouchListener listener) {
        if (playerView != null) {
            playerView.setOnTouchListener(listener);
        }
    }

    private void initView() {
        playerView = findViewById(R.id.vtx_player_video_view);
        playerLoadingView = findViewById(R.id.vtx_player_loading);

        voiceSwitchView = findViewById(R.id.vtx_player_live_player_voice);
        screenSwitchView = findViewById(R.id.vtx_player_live_player_to_full_screen);

        playerControlView = findViewById(R.id.vtx_player_control_view);
        playerStartStopButton = findViewById(R.id.vtx_player_start_stop_button);
        displaySeekBar = findViewById(R.id.vtx_player_display_seek_bar);
        currentPlayTimeView = findViewById(R.id.vtx_player_current_play_time);
        videoTotalTimeView = findViewById(R.id.vtx_player_total_time);
        controlSeekBar = findViewById(R.id.vtx_player_control_seek_bar);

        // This view is the single click listener; onClick routes by view id.
        playerView.setOnClickListener(this);
        voiceSwitchView.setOnClickListener(this);
        screenSwitchView.setOnClickListener(this);
        playerStartStopButton.setOnClickListener(this);
        // Both bars only display progress; the user cannot drag them.
        controlSeekBar.setEnabled(false);
        displaySeekBar.setEnabled(false);
    }

    private void hideShowControlView(boolean autoHiddenByDelay) {

        // Control bar and play button fade together over VIEW_OUT_IN_ANIMATION_TIME.
        TXPlayerAnimationUtils.showAndHiddenAnimation(playerControlView, isShowControlView ? View.VISIBLE : View.GONE, VIEW_OUT_IN_ANIMATION_TIME);
        // After the video ends, the play button stays visible whatever the control-bar state, so
        // the user can restart.
        if (videoPlayOver) {
            playerStartStopButton.setVisibility(View.VISIBLE);
        } else {
            TXPlayerAnimationUtils.showAndHiddenAnimation(playerStartStopButton, isShowControlView ? View.VISIBLE : View.GONE, VIEW_OUT_IN_ANIMATION_TIME);
        }
        // The thin display bar appears only while the control bar is hidden, unless forced hidden.
        displaySeekBar.setVisibility(forceHideDisplaySeekBar || isShowControlView ? View.GONE : View.VISIBLE);

        // Showing queues a hide in 3000 ms; hiding cancels any queued hide so it cannot fire
        // later.
        if (playerHandle != null && autoHiddenByDelay) {
            if (isShowControlView) {
                playerHandle.sendEmptyMessageDelayed(WHAT_DELAY_HIDE_CONTROL_VIEW, 3000);
            } else {
                playerHandle.removeMessages(WHAT_DELAY_HIDE_CONTROL_VIEW);
            }
        }
    }

    private void manualStopPlayPlayer() {

        // The first press after startPlayer without auto-play performs the real start before
        // toggling below.
        if (videoFirstStartPlayer) {
            videoAlreadyPlay = true;
            this.startRealPlay();
            videoFirstStartPlayer = false;
        }

        // Example: waiting state has isManualStopPlay true; the press flips it to false, so the
        // else branch resumes and shows the stop icon.
        isManualStopPlay = !isManualStopPlay;
        if (isManualStopPlay) {
            playerStartStopButton.setImageResource(R.drawable.vtx_player_play);
            this.playerPause();
        } else {
            // Unless the user chose mute via the button, a manual resume turns sound on.
            if (!customManualChangedVicesMute) {
                this.setMuteMode(false);
            }
            videoPlayOver = false;
            playerStartStopButton.setImageResource(R.drawable.vtx_player_stop);
            this.playerResume();
        }
        // Re-enables taps on the video, which playEnd or the waiting state disabled.
        playerView.setEnabled(true);

        // Without the control bar shown, the button hides after each press.
        if (!isShowControlView) {
            playerStartStopButton.setVisibility(View.GONE);
        }
    }

    private void handlePlayerMessage(@NonNull Message msg) {
        // Only the auto-hide code is handled; the bar is hidden without scheduling another
        // message.
        if (msg.what == WHAT_DELAY_HIDE_CONTROL_VIEW) {
            isShowControlView = false;
            this.hideShowControlView(false);
        }
    }

    void hidePlayerProgressView() {
        // Hides both time labels and both progress bars; nothing in this class shows them again.
        currentPlayTimeView.setVisibility(GONE);
        controlSeekBar.setVisibility(GONE);
        videoTotalTimeView.setVisibility(GONE);
        displaySeekBar.setVisibility(GONE);
    }
}
