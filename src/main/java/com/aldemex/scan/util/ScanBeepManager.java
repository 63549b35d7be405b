/*
 * Plays a short beep and a vibration when a scan succeeds. The ToneGenerator is created on the
 * first beep and reused by later ones until close releases it. Both methods are synchronized on
 * the instance, so close cannot release the generator while a beep is starting.
 */
package com.aldemex.scan.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * 扫码成功的提示音和振动
 */
public class ScanBeepManager {

    /**
     * Beep length, passed to startTone in milliseconds.
     */
    private static final int BEEP_DURATION_MS = 150;
    private static final long VIBRATE_DURATION_MS = 200L;

    private final Activity activity;
    private ToneGenerator toneGenerator;

    public ScanBeepManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * 静音或振动模式下不响；有振动权限时振动
     */
    public synchronized void playBeepSoundAndVibrate() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // If the audio service is unavailable, the beep is still attempted because the ringer mode
        // cannot be checked.
        if (audioManager == null || audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            try {
                if (toneGenerator == null) {
                    // Plays on the music stream at half of the maximum tone volume; the generator
                    // is kept for later beeps.
                    toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME / 2);
                }
                toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_DURATION_MS);
            } catch (RuntimeException e) {
                // If creating or starting the tone throws, the generator is dropped so the next
                // call tries to build a new one; vibration below still runs.
                toneGenerator = null;
            }
        }
        // Vibration is independent of the ringer check above, so a silenced phone can still
        // vibrate.
        if (activity.checkCallingOrSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VIBRATE_DURATION_MS);
            }
        }
    }

    public synchronized void close() {
        // Releasing frees the native tone resources. Resetting to null means a later beep creates
        // a new generator and never reuses a released one.
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
