package com.dornemex.re.housekeeper.improve.event;

/**
 * EventBus事件：检测到新版本
 */
public class NewVersionEvent {
}
