package com.dornemex.re.housekeeper.improve.event;

/**
 * EventBus事件：登录成功
 */
public class LoginEvent {
}
