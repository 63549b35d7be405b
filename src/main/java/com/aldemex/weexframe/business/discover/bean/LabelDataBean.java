/*
 * Holds a tip, a title and a list of labels that is created empty on first get, and can remove
 * from that list the labels matching another list.
 */
package com.aldemex.weexframe.business.discover.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签数据Bean类
 */
public class LabelDataBean {

	private String tip;
	private String title;
	private List<MyLabelBean> data;

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<MyLabelBean> getData() {
		if (data == null) {
			data = new ArrayList<>();
		}

		return data;
	}

	public void setData(List<MyLabelBean> data) {
		this.data = data;
	}

	/**
	 * 清理列表中的重复数据
	 *
	 * @param clearSourceData
	 */
	public void clearDuplicateData(List<MyLabelBean> clearSourceData) {
		if (data == null || data.size() == 0) {
			return;
		}

		if (clearSourceData == null || clearSourceData.size() == 0) {
			return;
		}

		// Each match uses up one entry of clearSourceData. For data A,A,B and source A, only the
		// first A is removed, leaving A,B.
		for (int i = 0; i < data.size(); i++) {
			MyLabelBean cureentBean = data.get(i);
			// Null entries are dropped; i-- keeps the loop on the item that moved into the freed
			// slot.
			if (cureentBean == null) {
				data.remove(i);
				i--;
				continue;
			}

			boolean hasRemove = false;
			for (int j = 0; j < clearSourceData.size(); j++) {
				MyLabelBean tempBean = clearSourceData.get(j);
				if (cureentBean.isEqualsLabel(tempBean)) {
					clearSourceData.remove(j);
					hasRemove = true;
					break;
				}
			}

			if (hasRemove) {
				data.remove(i);
				i--;
			}
		}
	}
}
