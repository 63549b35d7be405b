/*
 * Keeps one shared Observable that also implements the IM SDK's group assistant listener; it is
 * created on the first getInstance call, under the class lock.
 */
package com.aldemex.weexframe.business.message.event;

import com.tencent.imsdk.ext.group.TIMGroupAssistantListener;

import java.util.Observable;

/**
 * 群资料变化通知
 */
public class GroupEvent extends Observable implements TIMGroupAssistantListener {

    private static volatile GroupEvent INSTANCE;

    private GroupEvent() {
    }

    public static synchronized GroupEvent getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new GroupEvent();
        }
        return INSTANCE;
    }
}
