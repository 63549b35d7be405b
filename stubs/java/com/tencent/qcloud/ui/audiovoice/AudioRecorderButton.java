// Stand-in for the Tencent IM demo UI kit (com.tencent.qcloud.ui): only the members this app calls.
package com.tencent.qcloud.ui.audiovoice;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.tencent.qcloud.ui.R;

import java.io.File;

/**
 * Hold to record a voice message, release to send it; sliding up out of the button and releasing
 * cancels. A recording shorter than a second is dropped.
 */
public class AudioRecorderButton extends AppCompatButton {
    private static final float MIN_SECONDS = 1f;

    public AudioManage mAudioManage;
    private AudioFinishRecorderListenter finishListener;
    private boolean recording;
    private long startTime;

    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAudioManage = new AudioManage(new File(context.getCacheDir(), "voice"));
        setBackgroundResource(R.drawable.qcloud_record_button);
        setTextColor(getResources().getColor(R.color.qcloud_record_text));
        setText(R.string.qcloud_record_hold);
        mAudioManage.setListener(new AudioManage.AudioStateListener() {
            @Override
            public void wellPrepared() {
                setText(R.string.qcloud_record_release);
            }
        });
    }

    public void setAudioFinishRecorderListenter(AudioFinishRecorderListenter listener) {
        finishListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recording = mAudioManage.prepareAudio();
                startTime = SystemClock.elapsedRealtime();
                setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setText(isOutside(event) ? R.string.qcloud_record_cancel : R.string.qcloud_record_release);
                return true;
            case MotionEvent.ACTION_UP:
                finish(!isOutside(event));
                return true;
            case MotionEvent.ACTION_CANCEL:
                finish(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private boolean isOutside(MotionEvent event) {
        return event.getY() < 0 || event.getY() > getHeight() || event.getX() < 0 || event.getX() > getWidth();
    }

    private void finish(boolean send) {
        setPressed(false);
        setText(R.string.qcloud_record_hold);
        if (!recording) {
            return;
        }
        recording = false;
        float seconds = (SystemClock.elapsedRealtime() - startTime) / 1000f;
        if (!send) {
            mAudioManage.cancel();
            return;
        }
        if (seconds < MIN_SECONDS) {
            mAudioManage.cancel();
            Toast.makeText(getContext(), R.string.qcloud_record_too_short, Toast.LENGTH_SHORT).show();
            return;
        }
        mAudioManage.release();
        if (finishListener != null) {
            finishListener.onFinished(seconds, mAudioManage.getCurrentFilePath());
        }
    }

    public interface AudioFinishRecorderListenter {
        void onFinished(float seconds, String filePath);
    }
}
