// Stand-in for the unpublished Tencent LiteAV player SDK (com.tencent.rtmp): shared state of the two players.
package com.tencent.rtmp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * What a player stand-in keeps: the URL, playing/paused/muted, the position, the view and render
 * mode; events are posted to the main thread in order. Nothing is fetched or decoded.
 */
class PlayerState {
    static final int PLAY_EVT_CONNECT_SUCC = 2001;
    static final int PLAY_EVT_PLAY_BEGIN = 2004;
    static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    static final int PLAY_EVT_PLAY_LOADING = 2007;
    static final int PLAY_EVT_VOD_PLAY_PREPARED = 2013;
    static final int PLAY_EVT_VOD_LOADING_END = 2014;
    static final String EVT_PLAY_PROGRESS_MS = "EVT_PLAY_PROGRESS_MS";
    static final String EVT_PLAY_DURATION_MS = "EVT_PLAY_DURATION_MS";
    static final String EVT_PLAYABLE_DURATION_MS = "EVT_PLAYABLE_DURATION_MS";

    interface EventSink {
        void onEvent(int event, Bundle param);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final EventSink eventSink;
    TXCloudVideoView playerView;
    int renderMode;
    String url;
    boolean playing;
    boolean paused;
    boolean mute;
    int positionMs;

    PlayerState(EventSink eventSink) {
        this.eventSink = eventSink;
    }

    /**
     * @return 0, or -1 for an empty URL
     */
    int start(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        this.url = url;
        playing = true;
        paused = false;
        positionMs = 0;
        return 0;
    }

    void pause() {
        if (playing) {
            paused = true;
        }
    }

    void resume() {
        if (playing) {
            paused = false;
        }
    }

    /**
     * @return 0
     */
    int stop(boolean clearLastFrame) {
        playing = false;
        paused = false;
        positionMs = 0;
        if (clearLastFrame && playerView != null) {
            playerView.invalidate();
        }
        return 0;
    }

    void post(final int event, final Bundle param) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                eventSink.onEvent(event, param == null ? new Bundle() : param);
            }
        });
    }

    Bundle progress() {
        Bundle param = new Bundle();
        param.putInt(EVT_PLAY_PROGRESS_MS, positionMs);
        // The duration and the playable duration are always 0 here, while the SDK reports the real
        // length of the media.
        param.putInt(EVT_PLAY_DURATION_MS, 0);
        param.putInt(EVT_PLAYABLE_DURATION_MS, 0);
        return param;
    }

    /**
     * What the view shows now, or null when nothing plays or the view has no size yet.
     */
    Bitmap snapshot() {
        if (!playing || playerView == null || playerView.getWidth() <= 0 || playerView.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(playerView.getWidth(), playerView.getHeight(), Bitmap.Config.ARGB_8888);
        // This draws the view itself: a black background plus any child views. The SDK's snapshot
        // gives a decoded video frame.
        playerView.draw(new Canvas(bitmap));
        return bitmap;
    }
}
