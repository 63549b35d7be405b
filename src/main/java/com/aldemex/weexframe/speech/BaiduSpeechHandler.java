/*
 * Speaks text aloud with Android's TextToSpeech. The engine is created on the first playTextVoice
 * call and starts asynchronously. Texts that arrive before onInit wait in pendingTexts and are
 * spoken in order once it succeeds. Every method touching this state synchronizes on the
 * singleton.
 */
package com.aldemex.weexframe.speech;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 消息提醒的文字转语音, 由系统的语音合成朗读; 合成引擎准备好之前的文字排队等待
 */
public class BaiduSpeechHandler {

    private static BaiduSpeechHandler instance;

    private TextToSpeech textToSpeech;
    private boolean ready;
    private final List<String> pendingTexts = new ArrayList<>();

    private BaiduSpeechHandler() {
    }

    public static synchronized BaiduSpeechHandler getInstance() {
        if (instance == null) {
            instance = new BaiduSpeechHandler();
        }
        return instance;
    }

    public synchronized void playTextVoice(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (textToSpeech == null) {
            textToSpeech = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    onEngineInit(status);
                }
            });
        }
        if (ready) {
            speak(text);
        } else {
            // The engine was created just above, so a queued text always has an init pending.
            pendingTexts.add(text);
        }
    }

    private synchronized void onEngineInit(int status) {
        // On failure the queue is dropped and the engine discarded, so the next playTextVoice
        // builds a new one.
        if (status != TextToSpeech.SUCCESS) {
            pendingTexts.clear();
            textToSpeech = null;
            return;
        }
        textToSpeech.setLanguage(Locale.CHINA);
        ready = true;
        for (String text : pendingTexts) {
            speak(text);
        }
        pendingTexts.clear();
    }

    private void speak(String text) {
        // QUEUE_ADD plays after any speech in progress rather than cutting it off.
        textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(text.hashCode()));
    }
}
