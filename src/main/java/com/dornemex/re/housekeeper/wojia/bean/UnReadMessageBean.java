package com.dornemex.re.housekeeper.wojia.bean;

/**
 * 我家未读消息
 */
public class UnReadMessageBean {
}
