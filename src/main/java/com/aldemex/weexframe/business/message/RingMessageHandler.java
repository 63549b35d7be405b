/*
 * Decides whether an incoming business message should ring, and hands the sound to
 * RingPlayManager. A sound schema that names a bundled tone plays that raw resource; otherwise the
 * ring URL is downloaded and played. The set of appIds is private and nothing here removes
 * entries, so each appId rings at most once per process.
 */
package com.aldemex.weexframe.business.message;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.aldemex.weexframe.R;
import com.aldemex.weexframe.base.WeexApplication;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RingMessageHandler {
    private final static Map<String, Integer> RING_SOUND_ID_MAP = new ArrayMap<>();
    /**
     * An appId is added only when playback is actually requested, so a message that does not ring
     * leaves later messages for that appId free to ring.
     */
    private static final Set<String> sRingPlayStateList = Collections.synchronizedSet(new HashSet<String>());

    static {
        RING_SOUND_ID_MAP.put(PromptToneName.BUSINESS_PROMPT, R.raw.business_prompt);
    }

    public static void handleRingMessage(String appId, String messageId, String soundSchema, String ringUrl) {
        //保护重复播放铃声
        if (sRingPlayStateList.contains(appId)) {
            return;
        }
        // Only the first character of messageId is the ring flag: '1' rings, and any other
        // character or an empty id does nothing.
        char[] chars = messageId.toCharArray();
        if (chars != null && chars.length > 0) {
            char ringFlag = chars[0];
            if (ringFlag == '1') {
                handlePlaySingleRing(appId, soundSchema, ringUrl);
            }
        }
    }

    private static void handlePlaySingleRing(String appId, String soundSchema, String ringUrl) {
        RingPlayManager ringPlayManager = RingPlayManager.getInstance(WeexApplication.getContext());
        // resId starts at 0 so that a blank schema skips the map lookup. An unknown schema gives
        // null from the map. Both cases fall through to the URL branch.
        Integer resId = 0;
        if (!TextUtils.isEmpty(soundSchema)) {
            resId = RING_SOUND_ID_MAP.get(soundSchema);
        }
        if (resId != null && resId != 0) {
            // The appId is recorded before playback starts, so it stays recorded even if the
            // playback later fails.
            sRingPlayStateList.add(appId);
            ringPlayManager.playRingResources(resId);
        } else if (!TextUtils.isEmpty(ringUrl)) {
            sRingPlayStateList.add(appId);
            ringPlayManager.playRingUrl(ringUrl);
        }
    }
}
