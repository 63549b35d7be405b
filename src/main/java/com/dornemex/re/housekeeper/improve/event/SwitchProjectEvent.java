package com.dornemex.re.housekeeper.improve.event;

/**
 * EventBus事件：切换了当前项目
 */
public class SwitchProjectEvent {
}
