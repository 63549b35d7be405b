/*
 * Plays an on-demand video in the player view supplied by the base component, driving a
 * TXVodPlayer and mirroring its progress on the seek bar and time labels. The initPlayer hook
 * creates the player and registers a listener whose progress events refresh cached millisecond and
 * second fields. The startPlayer methods record an optional start second and, when autoplay is
 * off, show a thumbnail before delegating to the base class. The start second is sought once, on
 * the first play-begin event. Horizontal drags on the player view preview a target time and seek
 * to it on release, scaling drag distance by the video length.
 */
package com.aldemex.player.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellelia.utils.FileUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.aldemex.ali.player.R;
import com.aldemex.player.util.TXPlayerUtils;

public class TXVodPlayerComponent extends TXBasePlayerComponent implements View.OnTouchListener {

    private TXVodPlayer mVodPlayer;
    private TextView touchMoveTimeView;
    private ImageView videoThumbView;
    /**
     * Whole seconds of playback, truncated from the last progress event; drag seeks are computed
     * relative to it.
     */
    private int currentPlayTimeSecond = 0;
    /**
     * Last values reported by a progress event, kept so repeated events can skip UI updates.
     */
    private int currentPlayTimeMS = 0;
    private int videoCacheTimeMS = 0;
    private int videoTotalTimeMS = 0;
    /**
     * Total length in whole seconds; it stays 0 until a progress event reports a duration, and
     * while 0 drag seeking is disabled.
     */
    private int videoTotalTimeS = 0;
    /**
     * Second to seek to when playback first begins; 0 or less means no start seek.
     */
    private int seekTimeSecond;
    /**
     * While true, progress events are ignored so they cannot move the seek bar under the user's
     * finger.
     */
    private boolean isSeekBarTouching = false;
    /**
     * X position of the last ACTION_DOWN; drag distance is measured from it.
     */
    private float touchDownPointX;
    /**
     * Reset by each startPlayer call so the start seek fires once per video, and cleared once it
     * fires.
     */
    private boolean isFirstPlayBegin = true;
    private boolean useCacheVideo = true;//是否使用缓存文件


    public TXVodPlayerComponent(Context context) {
        this(context, null);
    }

    public TXVodPlayerComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXVodPlayerComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Drags on the player view are handled by onTouch below.
        setPlayerViewTouchListener(this);
        touchMoveTimeView = findViewById(R.id.vtx_player_touch_move_time);
        videoThumbView = findViewById(R.id.vtx_player_video_thumb_view);
    }

    /**
     * Does nothing until initPlayer has created the player.
     */
    public void setSeekTimeTo(int timeSecond) {
        if (mVodPlayer != null) {
            mVodPlayer.seek(timeSecond);
        }
    }

    /**
     * Only read in startRealPlay, so it must be set before playback starts.
     */
    public void setUseCacheVideo(boolean isUseCacheVideo) {
        this.useCacheVideo = isUseCacheVideo;
    }

    @Override
    public boolean startPlayer(Activity activity, String videoUrl) {
        return startPlayer(activity, videoUrl, 0);
    }

    /**
     * The start second is stored before delegating so the play-begin handler can seek to it; the
     * thumbnail appears only when autoplay is off and a thumbnail path exists, and is hidden again
     * when playback begins.
     */
    @SuppressLint("CheckResult")
    public boolean startPlayer(Activity activity, String videoUrl, int targetSecond) {
        this.seekTimeSecond = targetSecond;
        this.isFirstPlayBegin = true;
        if (!isAutoPlay(activity) && !TextUtils.isEmpty(getVideoThumbPath())) {
            videoThumbView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(activity).load(getVideoThumbPath()).into(videoThumbView);
            videoThumbView.setVisibility(VISIBLE);
        }
        return super.startPlayer(activity, videoUrl);
    }

    @Override
    boolean isPlayerEmpty() {
        return mVodPlayer == null;
    }

    @Override
    void snapshotFromVideoPlayer(TXLivePlayer.ITXSnapshotListener listener) {
        if (!isPlayerEmpty()) {
            mVodPlayer.snapshot(listener);
        }

    }

    @Override
    void initPlayer(Context context) {
        mVodPlayer = new TXVodPlayer(context);
        mVodPlayer.setPlayerView(getPlayerView());
        mVodPlayer.setRenderMode(1);
        // Runs after mVodPlayer is assigned because setPlayerMute dereferences it.
        setPlayMuteStatus();
        mVodPlayer.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {

                // 2005: playback progress update
                if (event == 2005) {
                    if (isSeekBarTouching) {
                        return;
                    }
                    int progress = param.getInt("EVT_PLAY_PROGRESS_MS");
                    int duration = param.getInt("EVT_PLAY_DURATION_MS");
                    int cacheProgress = param.getInt("EVT_PLAYABLE_DURATION_MS");
                    // Skips all UI work when no value changed since the previous event.
                    if (currentPlayTimeMS == progress && videoCacheTimeMS == cacheProgress && videoTotalTimeMS == duration) {
                        return;
                    }
                    if (videoTotalTimeMS != duration) {
                        videoTotalTimeMS = duration;
                        videoTotalTimeS = videoTotalTimeMS / 1000;
                        // A zero duration would give the seek bar a zero maximum, so 100 is used
                        // until the real length arrives; for example, 95400 ms gives
                        // videoTotalTimeS 95.
                        updateSeekBarMax(videoTotalTimeMS == 0 ? 100 : videoTotalTimeMS);
                        updateTotalPlayTimeView(TXPlayerUtils.millisToStringShort(videoTotalTimeMS));
                    }
                    if (currentPlayTimeMS != progress) {
                        currentPlayTimeMS = progress;
                        updateSeekBarProgress(progress);
                        updateCurrentPlayTimeView(TXPlayerUtils.millisToStringShort(progress));
                        // Integer division truncates, so 12999 ms gives 12 s.
                        currentPlayTimeSecond = progress / 1000;
                    }

                    if (videoCacheTimeMS != cacheProgress) {
                        videoCacheTimeMS = cacheProgress;
                        updateSeekBarSecondaryProgress(cacheProgress);
                    }

                    return;
                }

                String msg = null;
                // Apart from logging, only the 2014, 2007, 2006 and 2004 events act on the views
                // or the player.
                switch (event) {
                    case 2013:
                        msg = "播放器已准备完成，可以播放";
                        break;
                    case 2014:
                        getPlayerLoadingView().setVisibility(GONE);
                        msg = "视频播放 loading 结束 -";
                        break;
                    case 2007:
                        getPlayerLoadingView().setVisibility(VISIBLE);
                        msg = "视频播放 loading 开始 +";
                        break;
                    case 2006:
                        msg = "播放完成 ------------------";
                        // On completion the player is left paused at position 0, then the base
                        // class is told through playEnd.
                        setSeekTimeTo(0);
                        playerPause();
                        playEnd();
                        break;
                    case 2004:
                        // When a positive start second is pending, the first play-begin event only
                        // triggers the seek, and the loading view and thumbnail are left as they
                        // are on that event.
                        if (seekTimeSecond > 0 && isFirstPlayBegin) {
                            msg = "设置seek time：" + seekTimeSecond;
                            isFirstPlayBegin = false;
                            seekPlayer(seekTimeSecond);
                        } else {
                            msg = "开始播放";
                            getPlayerLoadingView().setVisibility(GONE);
                            if (videoThumbView.getVisibility() != GONE) {
                                videoThumbView.setVisibility(GONE);
                            }
                        }
                        break;
                    case 2003:
                        msg = "网络接收到首个可渲染的视频数据包（IDR）";
                        break;
                    case 2009:
                        msg = "视频分辨率改变";
                        break;
                    case 2011:
                        msg = "MP4 视频旋转角度";
                        break;
                    case 2008:
                        msg = "视频解码器开始启动";
                        break;
                    case 2103:
                        msg = "网络断连, 已启动自动重连";
                        break;
                    case -2301:
                        msg = "网络断连,且经多次重连亦不能恢复";
                        break;
                    default:
                        break;
                }
                // Each non-progress event is logged, and codes without a case log a placeholder
                // message.
                Log.i("marvin_event", "onPlayEvent event:" + event + "   " + (msg == null ? "未知！！！！！！！！！！" : msg));
            }

            @Override
            public void onNetStatus(TXVodPlayer player, Bundle status) {

            }
        });
    }

    @Override
    void startRealPlay() {
        // Needs initPlayer to have run and a URL to be set; otherwise nothing starts.
        if (mVodPlayer != null && getVideoUrl() != null) {
            try {
                if (getBindingActivity() != null) {
                    TXPlayerUtils.keepScreenLight(getBindingActivity());
                }
                // The cache config is applied before startPlay so it covers this video, keeping at
                // most 10 items in the .player cache folder.
                if (useCacheVideo) {
                    TXVodPlayConfig config = new TXVodPlayConfig();
                    config.setCacheFolderPath(FileUtil.getCacheFilePath(".player"));
                    config.setMaxCacheItems(10);
                    mVodPlayer.setConfig(config);
                }
                mVodPlayer.startPlay(getVideoUrl());
            } catch (Exception ex) {

                // Setup or start failures are printed rather than propagated, so the caller gets
                // no signal.
                ex.printStackTrace();
            }
        }
    }

    @Override
    void setPlayerMute(boolean isMute) {
        mVodPlayer.setMute(isMute);

    }

    @Override
    public int getCurrentPlayTimeSecond() {
        return currentPlayTimeSecond;
    }


    @Override
    void playerResume() {
        if (!isPlayerEmpty()) {
            mVodPlayer.resume();
        }
    }

    @Override
    public void playerPause() {
        if (!isPlayerEmpty()) {
            mVodPlayer.pause();
        }
    }

    @Override
    void playerStop() {
        if (!isPlayerEmpty()) {
            mVodPlayer.stopPlay(true);
        }
    }

    private void seekPlayer(int seekTimeSecond) {
        mVodPlayer.seek(seekTimeSecond);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP can return true, and only when it performed a seek; all other actions
        // return false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownPointX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = event.getX();
                // The preview is measured from the down point, so the label shows where a release
                // here would seek.
                moveVideoProgress(curX - touchDownPointX, v.getWidth());
                break;
            case MotionEvent.ACTION_UP:
                curX = event.getX();
                touchMoveTimeView.setVisibility(GONE);
                // The preview label is hidden before the seek is attempted.
                return seekVideoTo(curX - touchDownPointX, v.getWidth());
            case MotionEvent.ACTION_CANCEL:
                touchMoveTimeView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        return false;
    }

    private void moveVideoProgress(float moveX, int viewWidth) {
        int adjustMoveTime = getAdjustMoveTime(moveX, viewWidth);
        if (adjustMoveTime == 0) {
            return;
        }
        // Clamped to the range 0 to videoTotalTimeS; for example, 10 s into a 300 s video, a 540
        // px drag across a 1080 px view adds 150 s, giving 160 s.
        int targetTime = Math.max(0, Math.min(adjustMoveTime + currentPlayTimeSecond, videoTotalTimeS));
        touchMoveTimeView.setText(String.format("%1$s/%2$s", TXPlayerUtils.secondToStringShort(targetTime), TXPlayerUtils.secondToStringShort(videoTotalTimeS)));
        touchMoveTimeView.setVisibility(VISIBLE);
    }

    private boolean seekVideoTo(float moveX, int viewWidth) {
        int adjustMoveTime = getAdjustMoveTime(moveX, viewWidth);
        if (adjustMoveTime == 0) {
            // A drag shorter than one second of video, or a drag before the length is known,
            // returns false and leaves playback unchanged.
            return false;
        }
        int targetTime = Math.max(0, Math.min(adjustMoveTime + currentPlayTimeSecond, videoTotalTimeS));
        seekPlayer(targetTime);
        // Resumes after seeking, so a paused video starts playing after a drag.
        playerResume();
        return true;
    }

    private int getAdjustMoveTime(float moveX, int viewWidth) {
        // Zero until the first progress event sets the length, which makes drags do nothing before
        // then.
        if (videoTotalTimeS == 0) {
            return 0;
        }
        // A full view-width drag equals the whole video length, and a leftward drag gives a
        // negative offset; the cast truncates toward zero, so small drags yield 0.
        return (int) (videoTotalTimeS * moveX / viewWidth);
    }

}
