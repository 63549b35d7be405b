/*
 * Repeats a ring while the current user still has ring records. Each alarm plays the sound for the
 * first record's business type and schedules the next alarm five seconds later through AlarmTools.
 */
package com.aldemex.weexframe.business.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellelia.user.UserHelper;
import com.aldemex.weexframe.db.DaoManager;
import com.aldemex.weexframe.db.RingMessageInfoDao;
import com.aldemex.weexframe.db.model.RingMessageInfo;

import java.util.List;

/**
 * 提醒闹钟到时：当前用户还有未查看的提醒消息时再响一次铃，并在5秒后再次提醒；
 * 打开对应会话时提醒记录被删除，提醒随之停止
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final int REMIND_INTERVAL_SECONDS = 5;

    @Override
    public void onReceive(Context context, Intent intent) {
        String userId = UserHelper.getUserId();
        // With no logged-in user nothing is rescheduled, so the repeating chain stops.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        List<RingMessageInfo> ringMessages = DaoManager.getInstance().getDaoSession().getRingMessageInfoDao().queryBuilder()
                .where(RingMessageInfoDao.Properties.Uuid.eq(userId))
                .list();
        // No records left also ends the chain.
        if (ringMessages == null || ringMessages.isEmpty()) {
            return;
        }
        // Only the first record's business type sounds, however many records exist.
        MediaSoundUtil.getInstance(context).playSound(ringMessages.get(0).getBusinessType());
        AlarmTools.startReceiver(context, REMIND_INTERVAL_SECONDS, AlarmReceiver.class);
    }
}
