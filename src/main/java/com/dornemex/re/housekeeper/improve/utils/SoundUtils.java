package com.dornemex.re.housekeeper.improve.utils;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.utils.LogUtils;

public class SoundUtils {
    private static MediaPlayer sMediaPlayer;

    /**
     * One player is shared across calls. reset() runs before each new data source is set, so a
     * sound can be played again after the previous one finishes.
     */
    public static void playAssetsSound(String fileName) {
        try {
            if (sMediaPlayer == null) {
                sMediaPlayer = new MediaPlayer();
            }
            AssetManager assetManager = KingdeeApp.getContext().getAssets();
            // Throws for a missing or compressed asset; the exception is caught and logged.
            AssetFileDescriptor afd = assetManager.openFd(fileName);
            if (sMediaPlayer.isPlaying()) {
                sMediaPlayer.stop();
            }
            sMediaPlayer.reset();
            sMediaPlayer.setDataSource(afd.getFileDescriptor(),
                    afd.getStartOffset(), afd.getLength());
            sMediaPlayer.prepare();
            sMediaPlayer.start();
        } catch (Exception e) {
            LogUtils.e("播放音频失败,", e);
        }
    }
}
