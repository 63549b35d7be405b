/*
 * Plays a short beep and a vibration for one activity. The flags must be set before initBeepSound,
 * which creates the tone generator only when beeping is on. playBeepSoundAndVibrate then uses
 * whatever was prepared, and vibration needs no preparation.
 */
package com.dornemex.re.housekeeper.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * 扫码/签到成功时的提示音和震动
 */
public class PlayBeepAndVibrateUtil {

	private static final int BEEP_DURATION = 150;
	private static final long VIBRATE_DURATION = 200L;

	private final Activity mActivity;
	private boolean mPlayBeep;
	private boolean mVibrate;
	private ToneGenerator mToneGenerator;

	public PlayBeepAndVibrateUtil(Activity activity) {
		mActivity = activity;
	}

	public void setPlayBeep(boolean playBeep) {
		mPlayBeep = playBeep;
	}

	public void setVibrate(boolean vibrate) {
		mVibrate = vibrate;
	}

	/**
	 * 准备提示音（需要播放时才创建）
	 */
	public void initBeepSound() {
		// A later call with a generator already present does nothing. Turning the beep on after
		// this call leaves it silent until init is called again.
		if (mPlayBeep && mToneGenerator == null) {
			mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			try {
				mToneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
			} catch (RuntimeException e) {
				// 无可用音频设备时不播放
				LogUtils.e("提示音初始化失败", e);
				mToneGenerator = null;
			}
		}
	}

	public void playBeepSoundAndVibrate() {
		// A failed init leaves the generator null, so this skips the beep but still vibrates.
		if (mPlayBeep && mToneGenerator != null) {
			mToneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_DURATION);
		}
		if (mVibrate) {
			Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null) {
				vibrator.vibrate(VIBRATE_DURATION);
			}
		}
	}
}
