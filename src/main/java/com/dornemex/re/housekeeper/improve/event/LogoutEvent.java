package com.dornemex.re.housekeeper.improve.event;

/**
 * EventBus事件：登录失效，已退出登录
 */
public class LogoutEvent {
}
