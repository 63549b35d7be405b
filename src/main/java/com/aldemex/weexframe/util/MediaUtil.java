/*
 * Plays voice messages through one MediaPlayer owned by an eagerly created singleton. play calls
 * onStop for the old clip before starting the next, and the completion listener calls it when a
 * clip ends on its own. The single EventListener therefore hears about every clip that ends.
 * getDuration uses its own MediaMetadataRetriever and never touches the player.
 */
package com.aldemex.weexframe.util;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import java.io.FileInputStream;

/**
 * 语音消息播放：同一时间只播放一段，播放结束或被停止时通知监听
 */
public class MediaUtil {

    private static final String TAG = "MediaUtil";

    private static MediaUtil instance = new MediaUtil();

    private MediaPlayer player;
    private EventListener eventListener;

    private MediaUtil() {
        player = new MediaPlayer();
    }

    public static MediaUtil getInstance() {
        return instance;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * 停止正在播放的语音后播放新的一段
     */
    public void play(FileInputStream inputStream) {
        try {
            if (eventListener != null) {
                eventListener.onStop();
            }
            // reset returns the player to idle from any state, which setDataSource requires.
            player.reset();
            player.setDataSource(inputStream.getFD());
            // prepare is synchronous and blocks the caller until the source is ready.
            player.prepare();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (eventListener != null) {
                        eventListener.onStop();
                    }
                }
            });
            player.start();
        } catch (Exception e) {
            Logger.t(TAG).e("play error: " + e.getMessage());
        }
    }

    public void stop() {
        // The listener receives onStop even when nothing was playing.
        if (player != null && player.isPlaying()) {
            player.stop();
        }
        if (eventListener != null) {
            eventListener.onStop();
        }
    }

    /**
     * 音视频文件的时长(秒)，读取不到时为 0
     */
    public long getDuration(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata is in milliseconds, and integer division truncates, so 2999 ms gives 2
            // seconds.
            return TextUtils.isEmpty(duration) ? 0 : Long.parseLong(duration) / 1000;
        } catch (Exception e) {
            Logger.t(TAG).e("getDuration error: " + e.getMessage());
            return 0;
        } finally {
            try {
                // Released in finally so the retriever is freed on every path.
                retriever.release();
            } catch (Exception e) {
                Logger.t(TAG).e("release error: " + e.getMessage());
            }
        }
    }

    /**
     * 播放停止的监听
     */
    public interface EventListener {
        void onStop();
    }
}
