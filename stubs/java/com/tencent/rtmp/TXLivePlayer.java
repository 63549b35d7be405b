// Stand-in for the unpublished Tencent LiteAV player SDK (com.tencent.rtmp): only the members this app calls.
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Live stream player stand-in: it keeps the state (playing, paused, muted) and reports to the
 * listener "connected" and "play begin" on start and "loading" and "play begin" on resume, but
 * fetches and decodes nothing.
 */
public class TXLivePlayer {
    private final PlayerState state;
    private ITXLivePlayListener playListener;

    public TXLivePlayer(Context context) {
        state = new PlayerState(new PlayerState.EventSink() {
            @Override
            public void onEvent(int event, Bundle param) {
                if (playListener != null) {
                    playListener.onPlayEvent(event, param);
                }
            }
        });
    }

    public void setPlayerView(TXCloudVideoView playerView) {
        state.playerView = playerView;
    }

    public void setRenderMode(int renderMode) {
        state.renderMode = renderMode;
    }

    public void setPlayListener(ITXLivePlayListener playListener) {
        this.playListener = playListener;
    }

    public void setMute(boolean mute) {
        state.mute = mute;
    }

    /**
     * @param type the stream type (flv, rtmp, hls ...)
     * @return 0, or -1 for an empty URL
     */
    public int startPlay(String playUrl, int type) {
        // The stream type is ignored, and any non-empty URL starts play; the SDK also refuses an
        // invalid URL or an unsupported type, with return codes other than -1.
        int result = state.start(playUrl);
        if (result == 0) {
            state.post(PlayerState.PLAY_EVT_CONNECT_SUCC, null);
            state.post(PlayerState.PLAY_EVT_PLAY_BEGIN, null);
        }
        return result;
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
    public void snapshot(ITXSnapshotListener listener) {
        if (listener != null) {
            listener.onSnapshot(state.snapshot());
        }
    }

    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bitmap);
    }
}
