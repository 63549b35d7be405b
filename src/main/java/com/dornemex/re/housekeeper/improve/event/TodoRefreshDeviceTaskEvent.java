package com.dornemex.re.housekeeper.improve.event;

/**
 * EventBus事件：待办页刷新巡检/维保任务数
 */
public class TodoRefreshDeviceTaskEvent {
}
