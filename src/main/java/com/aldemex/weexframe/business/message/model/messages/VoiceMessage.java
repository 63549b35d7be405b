/*
 * Wraps a voice chat message whose first element is a TIMSoundElem. It draws the message as a row
 * with an animated speaker icon and the duration, and the bubble widens as the duration grows. A
 * tap on the bubble picks speaker or earpiece from a per-user preference, then toggles playback.
 * To play, the sound is downloaded to a temp file and played through the shared MediaUtil player,
 * and the icon animates until the player reports a stop. The isPlay and isPlaying flags are shared
 * by the tap handler and the SDK and player callbacks, and together they decide whether a tap
 * starts, cancels or stops playback.
 */
package com.aldemex.weexframe.business.message.model.messages;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellelia.share.SPManager;
import com.bellelia.user.UserHelper;
import com.bellelia.utils.FileUtil;
import com.bellelia.utils.YCResourcesUtil;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.base.WeexApplication;
import com.aldemex.weexframe.business.message.IMMessageUtil;
import com.aldemex.weexframe.business.message.adapter.ChatViewHolder;
import com.aldemex.weexframe.util.ConversionUtil;
import com.aldemex.weexframe.util.MediaUtil;

import java.io.File;
import java.io.FileInputStream;

public class VoiceMessage extends Message {

    private static final String TAG = "VoiceMessage";

    private long duration;
    private String path;

    /**
     * isPlay flips on each tap and means playback is wanted; isPlaying is true only from a started
     * playback until the player's stop event.
     */
    private boolean isPlay = false;
    private boolean isPlaying = false;

    public VoiceMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Builds an outgoing voice message; showMessage later displays this duration cast to int and
     * followed by a double-quote mark, e.g. 12".
     */
    public VoiceMessage(long duration, String path) {
        message = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(path);
        elem.setDuration(duration);
        message.addElement(elem);
    }

    @Override
    public View showMessage(final ChatViewHolder holder, Context context) {
        final ViewGroup parent = getBubbleView(holder);
        if( parent == null ) return null;
        clearView(parent);

        if(checkRevoke(holder))return null;

        // The row is built in code and mirrored by side: own messages put the time text before the
        // icon, others put the icon first.
        LinearLayout li = new LinearLayout(WeexApplication.getContext());
        li.setOrientation(LinearLayout.HORIZONTAL);
        li.setGravity(Gravity.CENTER_VERTICAL);

        ImageView imageView = new ImageView(WeexApplication.getContext());

//		1.为ImageView对象添加帧动画
        imageView.setBackgroundResource(message.isSelf()? R.drawable.right_voice : R.drawable.left_voice);

//		2.通过ImageView对象拿到背景显示的AnimationDrawable
        final AnimationDrawable frameAnim = (AnimationDrawable) imageView.getBackground();

        TextView audioTimeTextView = new TextView(WeexApplication.getContext());
        audioTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);//字体大小
        audioTimeTextView.setTextColor(WeexApplication.getContext().getResources().getColor(R.color.black));
        audioTimeTextView.setSingleLine(true);
        TIMSoundElem elem = (TIMSoundElem) message.getElement(0);
        int voiceTime = (int) elem.getDuration();
        audioTimeTextView.setText(voiceTime+"\"");

        int iconH = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, context.getResources().getDisplayMetrics()));
        int iconW = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics()));
        float screenW = ConversionUtil.getScreenWidth(WeexApplication.getContext());
        int body = (int)(screenW*0.55f - ConversionUtil.dp2px(context, 19f));
        // bubble width grows with the voice length, 60 seconds filling the body width
        int length = (int)((int)(screenW*0.1f) + body/60f * (0==voiceTime?1:voiceTime));
        LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(length, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconW, iconH);

        if (message.isSelf()) {
            audioTimeTextView.setLayoutParams(timeParams);
            audioTimeTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            li.addView(audioTimeTextView);
            imageView.setLayoutParams(iconParams);
            li.addView(imageView);
        } else {
            imageView.setLayoutParams(iconParams);
            li.addView(imageView);
            audioTimeTextView.setLayoutParams(timeParams);
            audioTimeTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            li.addView(audioTimeTextView);
        }
        li.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        parent.addView(li);

        // Each tap reads the per-user play-mode preference, which defaults to true; true turns the
        // speakerphone off, false turns it on, and then playback toggles.
        parent.setOnClickListener(v->{
            boolean mode = SPManager.getInstance().getBoolean(IMMessageUtil.VOICE_MESSAGE_PLAY_MODE + UserHelper.getUserIdentityId(), true);
            setSpeakerphoneOn(!mode, (AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
            clickAudio(frameAnim);
        });
        showStatus(holder);
        return parent;
    }

    /**
     * With on true, sound goes to the speakerphone; with false the speakerphone is turned off and
     * the audio mode is also set to 3; a null manager only logs an error.
     */
    public void setSpeakerphoneOn(boolean on, AudioManager audioManager) {

        if (audioManager != null) {
            if (on) {//大声音
                audioManager.setSpeakerphoneOn(true);
            } else {//听筒
                audioManager.setSpeakerphoneOn(false);
                audioManager.setMode(3);
            }
        } else {
            Logger.t(TAG).e("audioManager is null");
        }
    }

    @Override
    public String getSummary() {
        String revokeSummary = getRevokeSummary();
        if (revokeSummary != null) return revokeSummary;
        return YCResourcesUtil.getStringFromRes(R.string.im_msg_type_voice);
    }

    @Override
    public void save() {
    }

    /**
     * The first tap sets isPlay and starts loading. A second tap clears it: the player is stopped
     * if already playing, and if the download is still running, onSuccess skips playback.
     */
    private void clickAudio(AnimationDrawable frameAnim) {
        isPlay = !isPlay;
        Logger.i("isPlay :" + isPlay + " isPlaying:" + isPlaying);

        if (isPlay) {
            loadAudio(0, frameAnim);
        } else if (isPlaying) {
            MediaUtil.getInstance().stop();
        }
    }

    /**
     * Each call fetches the sound again into the file given by FileUtil.getTempFile, so every
     * replay downloads it anew.
     */
    private void loadAudio(final int connectCount, final AnimationDrawable frameAnimation) {
        TIMSoundElem elem = (TIMSoundElem) message.getElement(0);
        final File tempAudio = FileUtil.getTempFile(FileUtil.FileType.AUDIO);
        elem.getSoundToFile(tempAudio.getAbsolutePath(), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                //错误码code和错误描述desc，可用于定位请求失败原因
                //错误码code含义请参见错误码表
                if(code == 6010 && connectCount <= 3){
                    loadAudio(connectCount+1, frameAnimation);
                }else{
                    isPlay = false;
                }
            }

            @Override
            public void onSuccess() {
                // A tap that cleared isPlay during the download cancels playback here.
                if (!isPlay) {
                    return;
                }
                try (FileInputStream ins = new FileInputStream(tempAudio);) {
                    MediaUtil.getInstance().play(ins);
                    frameAnimation.start();
                    // The listener is set after play starts and removes itself in onStop,
                    // resetting both flags and returning the animation to its first frame.
                    MediaUtil.getInstance().setEventListener(new MediaUtil.EventListener() {
                        @Override
                        public void onStop() {
                            isPlay = false;
                            frameAnimation.stop();
                            frameAnimation.selectDrawable(0);
                            isPlaying = false;
                            MediaUtil.getInstance().setEventListener(null);
                        }
                    });
                    isPlaying = true;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
