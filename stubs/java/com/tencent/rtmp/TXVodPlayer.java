// Stand-in for the unpublished Tencent LiteAV player SDK (com.tencent.rtmp): only the members this app calls.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * On-demand video player stand-in: it keeps the state (playing, paused, muted, position) and
 * reports to the listener "prepared", "play begin" and the progress (duration unknown: 0) on start,
 * the progress and "play begin" after a seek, "loading" and "play begin" on resume. It fetches and
 * decodes nothing, so the position moves only by seeking.
 */
public class TXVodPlayer {
    private final PlayerState state;
    private ITXVodPlayListener vodListener;
    private TXVodPlayConfig config;

    public TXVodPlayer(Context context) {
        state = new PlayerState(new PlayerState.EventSink() {
            @Override
            public void onEvent(int event, Bundle param) {
                if (vodListener != null) {
                    vodListener.onPlayEvent(TXVodPlayer.this, event, param);
                }
            }
        });
    }

    public void setConfig(TXVodPlayConfig config) {
        // The config is only kept and never read, so no cache folder or item limit takes effect,
        // unlike the SDK, which caches played videos under these settings.
        this.config = config;
    }

    public void setVodListener(ITXVodPlayListener vodListener) {
        this.vodListener = vodListener;
    }

    public void setPlayerView(TXCloudVideoView playerView) {
        state.playerView = playerView;
    }

    public void setRenderMode(int renderMode) {
        state.renderMode = renderMode;
    }

    public void setMute(boolean mute) {
        state.mute = mute;
    }

    /**
     * @return 0, or -1 for an empty URL
     */
    public int startPlay(String playUrl) {
        int result = state.start(playUrl);
        if (result == 0) {
            state.post(PlayerState.PLAY_EVT_VOD_PLAY_PREPARED, null);
            state.post(PlayerState.PLAY_EVT_PLAY_BEGIN, null);
            state.post(PlayerState.PLAY_EVT_PLAY_PROGRESS, state.progress());
        }
        return result;
    }

    /**
     * Moves to the second given (not below 0).
     */
    public void seek(int timeSecond) {
        if (!state.playing) {
            return;
        }
        state.positionMs = Math.max(0, timeSecond) * 1000;
        state.post(PlayerState.PLAY_EVT_PLAY_PROGRESS, state.progress());
        state.post(PlayerState.PLAY_EVT_VOD_LOADING_END, null);
        state.post(PlayerState.PLAY_EVT_PLAY_BEGIN, null);
    }

    public void pause() {
        state.pause();
    }

    public void resume() {
        if (state.playing && state.paused) {
            state.resume();
            state.post(PlayerState.PLAY_EVT_PLAY_LOADING, null);
            state.post(PlayerState.PLAY_EVT_PLAY_BEGIN, null);
        }
    }

    public int stopPlay(boolean clearLastFrame) {
        return state.stop(clearLastFrame);
    }

    /**
     * Hands the listener what the player view shows, or null when nothing plays.
     */
    public void snapshot(TXLivePlayer.ITXSnapshotListener listener) {
        if (listener != null) {
            listener.onSnapshot(state.snapshot());
        }
    }
}
