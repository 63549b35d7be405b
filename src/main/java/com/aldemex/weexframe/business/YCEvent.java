/*
 * Event object carrying an integer action type and an optional string map of extra data.
 */
package com.aldemex.weexframe.business;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面之间通过 EventBus 传递的事件: 动作类型和可选的字符串附加数据
 */
public class YCEvent {

	public int actionType;
	private Map<String, String> extra;

	public YCEvent(int actionType) {
		this.actionType = actionType;
	}

	/**
	 * Returns null until the first addExtra call, so readers must check for null.
	 */
	public Map<String, String> getExtra() {
		return extra;
	}

	public void addExtra(String key, String value) {
		// The map is created lazily on the first call.
		if (extra == null) {
			extra = new HashMap<>();
		}

		// Adding an existing key replaces its old value.
		extra.put(key, value);
	}

}
