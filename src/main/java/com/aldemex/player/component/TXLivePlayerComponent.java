/*
 * A live-stream version of the base player component that drives a TXLivePlayer rendered into the
 * inherited video view. The player is created from the base constructor through initPlayer, and
 * each base hook (start, pause, resume, stop, mute, snapshot) forwards to it, doing nothing when
 * it is null. Play events only toggle the loading view. The constructor hides all time and
 * progress views.
 */
package com.aldemex.player.component;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellelia.utils.YCResourcesUtil;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.aldemex.ali.player.R;
import com.aldemex.player.util.TXPlayerUtils;

/**
 * 直播Component
 **/
public class TXLivePlayerComponent extends TXBasePlayerComponent {

    /**
     * Assigned in initPlayer during the base constructor; with no initializer here, the value
     * survives subclass construction.
     */
    private TXLivePlayer mLivePlayer;

    public TXLivePlayerComponent(@NonNull Context context) {
        this(context, null);
    }

    public TXLivePlayerComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXLivePlayerComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Both calls are needed: hidePlayerProgressView alone would let hideShowControlView bring
        // the display bar back, while the forced flag keeps it gone.
        this.hidePlayerProgressView();
        this.forceHideDisplaySeekBar();
    }

    @Override
    void initPlayer(Context context) {

        mLivePlayer = new TXLivePlayer(context);
        // Frames render into the base component's video view.
        mLivePlayer.setPlayerView(this.getPlayerView());
        mLivePlayer.setRenderMode(1);
        // Pushes the initial playMute (false) into the new player and sets the matching icon.
        this.setPlayMuteStatus();

        mLivePlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int i, Bundle bundle) {
                Log.i("tx_player_event", "onPlayEvent event:" + i);
                // Codes 2001 and 2007 show the loading view and 2004 hides it; other codes only
                // get logged.
                switch (i) {
                    case 2004:
                        TXLivePlayerComponent.this.getPlayerLoadingView().setVisibility(GONE);
                        break;
                    case 2001:
                        TXLivePlayerComponent.this.getPlayerLoadingView().setVisibility(VISIBLE);
                        break;
                    case 2007:
                        TXLivePlayerComponent.this.getPlayerLoadingView().setVisibility(VISIBLE);
                        break;
                    case -2301:
                        YCResourcesUtil.getStringFromRes(R.string.vtx_player_take_pic_fail);
                        break;
                }
            }

            @Override
            public void onNetStatus(Bundle bundle) {

            }
        });
    }

    @Override
    void snapshotFromVideoPlayer(TXLivePlayer.ITXSnapshotListener listener) {
        // With no player the snapshot listener is never called, so takePhoto's listener gets no
        // reply.
        if (!isPlayerEmpty()) {
            mLivePlayer.snapshot(listener);
        }
    }

    @Override
    void setPlayerMute(boolean mute) {
        mLivePlayer.setMute(mute);
    }

    @Override
    boolean isPlayerEmpty() {
        // The base class uses this as its guard before lifecycle, snapshot and playNext work.
        return mLivePlayer == null;
    }

    @Override
    void startRealPlay() {
        // Nothing starts without a player and a bound URL.
        if (mLivePlayer == null || this.getVideoUrl() == null) return;

        try {

            // Keeps the screen on while a stream plays, if the Activity is still bound.
            if (this.getBindingActivity() != null) {
                TXPlayerUtils.keepScreenLight(this.getBindingActivity());
            }
            // The type passed to startPlay is chosen by URL suffix: "a.flv" gives 1, "a.m3u8"
            // gives 3, any other URL gives 0.
            int result = 0;
            if (this.getVideoUrl().endsWith(".flv")) {
                result = 1;
            } else if (this.getVideoUrl().endsWith(".m3u8")) {
                result = 3;
            }
            mLivePlayer.startPlay(this.getVideoUrl(), result);
            // The loading view shows until a play event hides it.
            this.getPlayerLoadingView().setVisibility(VISIBLE);
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    void playerResume() {
        if (!isPlayerEmpty()) {
            mLivePlayer.resume();
        }
    }

    @Override
    public void playerPause() {
        if (!isPlayerEmpty()) {
            mLivePlayer.pause();
        }
    }

    @Override
    void playerStop() {
        if (!isPlayerEmpty()) {
            // Stops the stream; called by playNext before a new source and by onActivityDestroy.
            mLivePlayer.stopPlay(true);
        }
    }

}
