/*
 * Plays one bundled prompt sound through a shared SoundPool. getInstance builds that SoundPool
 * once, from the application context, and loads the sound on first use, so the caller's activity
 * is not kept alive by the singleton.
 */
package com.aldemex.weexframe.business.message;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;

import com.aldemex.weexframe.R;

/**
 * 业务消息（如安保任务）的提示铃声
 */
public class MediaSoundUtil {

    private static volatile MediaSoundUtil instance;

    private final SoundPool soundPool;
    private final int businessPromptSoundId;

    private MediaSoundUtil(Context context) {
        soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
        businessPromptSoundId = soundPool.load(context, R.raw.business_prompt, 1);
    }

    public static synchronized MediaSoundUtil getInstance(Context context) {
        if (instance == null) {
            instance = new MediaSoundUtil(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 有业务类型的消息播放业务提示音
     */
    public void playSound(String businessType) {
        // A null or empty business type means an ordinary message, so no sound is played.
        if (TextUtils.isEmpty(businessType)) {
            return;
        }
        soundPool.play(businessPromptSoundId, 1, 1, 1, 0, 1);
    }
}
