/*
 * Carries an action code for the home screen plus optional string extras. The map is created on
 * the first addExtra, so getExtra returns null until then, and int values are stored as their
 * decimal text.
 */
package com.aldemex.weexframe.business.home;

import java.util.HashMap;
import java.util.Map;

public class HomeFragmentEvent {

	public static final int ACTION_REFRESH_NOTICE_FRAME = 1;//刷新Notice界面

	public int actionType;
	private Map<String, String> extra;

	public HomeFragmentEvent(int actionType) {
		this.actionType = actionType;
	}

	public Map<String, String> getExtra() {
		return extra;
	}

	public void addExtra(String key, String value) {
		if (extra == null) {
			extra = new HashMap<>();
		}

		extra.put(key, value);
	}

	public void addExtra(String key, int value) {
		addExtra(key, String.valueOf(value));
	}

}
