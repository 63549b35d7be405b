/*
 * Has no fields, so the event's class alone carries the whole signal.
 */
package com.aldemex.weexframe.business.message.event;

/**
 * 刷新任务列表数字
 */
public class RefreshTaskListNumberEvent {

    public RefreshTaskListNumberEvent() {
    }

}
