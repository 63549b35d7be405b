/*
 * Holds a list of labels with a flag saying whether it changed, using plain getters and setters.
 */
package com.aldemex.weexframe.business.discover.bean;

import java.util.List;

public class LabelBackDataBean {

	private boolean hasChange;

	private List<MyLabelBean> data;

	public boolean isHasChange() {
		return hasChange;
	}

	public void setHasChange(boolean hasChange) {
		this.hasChange = hasChange;
	}

	public List<MyLabelBean> getData() {
		return data;
	}

	public void setData(List<MyLabelBean> data) {
		this.data = data;
	}
}
