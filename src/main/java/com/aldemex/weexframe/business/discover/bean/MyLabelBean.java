/*
 * Holds one channel label's id, name and drag flag, and decides label identity by id alone.
 */
package com.aldemex.weexframe.business.discover.bean;

import android.text.TextUtils;

/**
 * 一个频道标签; 不可拖动的标签(如"全部")固定在用户标签的第一个
 */
public class MyLabelBean {

	private String id;
	private String tagName;
	/**
	 * Defaults to true, so a bean built with the no-argument constructor is draggable until set
	 * otherwise.
	 */
	private boolean draggable = true;

	public MyLabelBean() {
	}

	public MyLabelBean(String id, String tagName, boolean draggable) {
		this.id = id;
		this.tagName = tagName;
		this.draggable = draggable;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public boolean isDraggable() {
		return draggable;
	}

	public void setDraggable(boolean draggable) {
		this.draggable = draggable;
	}

	/**
	 * 同一个 id 即同一个标签
	 */
	public boolean isEqualsLabel(MyLabelBean other) {
		// Names and drag flags are ignored. TextUtils.equals also treats two null ids as equal.
		return other != null && TextUtils.equals(id, other.id);
	}
}
