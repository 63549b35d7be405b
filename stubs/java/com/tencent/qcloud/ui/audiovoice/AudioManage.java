// Stand-in for the Tencent IM demo UI kit (com.tencent.qcloud.ui): only the members this app calls.
package com.tencent.qcloud.ui.audiovoice;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/** Records one voice message at a time into a file of the given folder. */
public class AudioManage {
    private final File folder;
    private MediaRecorder recorder;
    private File current;
    private AudioStateListener listener;

    AudioManage(File folder) {
        this.folder = folder;
    }

    /** Told when recording has really started. */
    interface AudioStateListener {
        void wellPrepared();
    }

    void setListener(AudioStateListener listener) {
        this.listener = listener;
    }

    public void setListenterToNUll() {
        listener = null;
    }

    boolean prepareAudio() {
        folder.mkdirs();
        current = new File(folder, "voice_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(current.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            release();
            cancel();
            return false;
        }
        if (listener != null) {
            listener.wellPrepared();
        }
        return true;
    }

    void release() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
                // stopped before any audio arrived: the file is unusable and is dropped by cancel
            }
            recorder.release();
            recorder = null;
        }
    }

    void cancel() {
        release();
        if (current != null) {
            current.delete();
            current = null;
        }
    }

    String getCurrentFilePath() {
        return current == null ? null : current.getAbsolutePath();
    }
}
