/*
 * Groups a title with two label collections, all labels and the user's own labels, and each
 * collection is created empty on first get. clearDuplicateData strips from the all-labels list the
 * entries that match the user's labels. getAllLabelIdOrder turns the all-labels list into an array
 * of ids in list order.
 */
package com.aldemex.weexframe.business.discover.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签Bean类
 */
public class LabelBean {

	private String title;
	private LabelDataBean allChanneldata;
	private LabelDataBean myChanneldata;

	public LabelDataBean getAllChanneldata() {
		//如果未初始化，则进行初始化
		if (allChanneldata == null) {
			allChanneldata = new LabelDataBean();
		}

		return allChanneldata;
	}

	/**
	 * 设置所有标签
	 *
	 * @param allChanneldata
	 */
	public void setAllChanneldata(LabelDataBean allChanneldata) {
		this.allChanneldata = allChanneldata;
	}

	public LabelDataBean getMyChanneldata() {
		//如果未初始化，则进行初始化
		if (myChanneldata == null) {
			myChanneldata = new LabelDataBean();
		}

		return myChanneldata;
	}

	/**
	 * 用户自定义标签
	 *
	 * @param myChanneldata
	 */
	public void setMyChanneldata(LabelDataBean myChanneldata) {
		this.myChanneldata = myChanneldata;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 清理所有标签中的重复项
	 * 所有标签中可能包含用户自定义标签中的内容，因此需要将重复内容清除
	 */
	public void clearDuplicateData() {
		if (allChanneldata == null || allChanneldata.getData() == null) {
			return;
		}

		// A copy is passed because LabelDataBean.clearDuplicateData removes matched entries from
		// the list it receives, which would otherwise empty the user's own list.
		List<MyLabelBean> clearSourceData = new ArrayList<>();

		//复制用户自定义标签，作为清理依据
		if (myChanneldata != null && myChanneldata.getData() != null) {
			clearSourceData.addAll(myChanneldata.getData());
		}

		allChanneldata.clearDuplicateData(clearSourceData);
	}

	/**
	 * 获取所有标签的顺序ID
	 */
	public String[] getAllLabelIdOrder() {
		if (allChanneldata == null || allChanneldata.getData() == null) {
			return new String[]{};
		}

		// Null entries are removed from the stored list itself, not just skipped; i-- re-checks
		// the slot the next item slid into.
		for (int i = 0; i < allChanneldata.getData().size(); i++) {
			if (allChanneldata.getData().get(i) == null) {
				allChanneldata.getData().remove(i);
				i--;
			}
		}

		String[] resultStrings = new String[allChanneldata.getData().size()];

		for (int i = 0; i < resultStrings.length; i++) {
			resultStrings[i] = allChanneldata.getData().get(i).getId();

			if (resultStrings[i] == null) {
				// A missing id becomes NUN_ plus its position, so the array holds no nulls; a null
				// id at position 2 becomes NUN_2.
				resultStrings[i] = "NUN_" + i;
			}
		}
		return resultStrings;
	}
}
