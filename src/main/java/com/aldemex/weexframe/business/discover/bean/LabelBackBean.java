/*
 * Carries the code, message and data returned after channel labels are edited; it only holds these
 * values and checks none of them.
 */
package com.aldemex.weexframe.business.discover.bean;

/**
 * 编辑频道标签后回传给 weex 页面的结果: code "0" 为成功
 */
public class LabelBackBean {

	private String code;
	private String msg;
	private LabelBackDataBean data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public LabelBackDataBean getData() {
		return data;
	}

	public void setData(LabelBackDataBean data) {
		this.data = data;
	}
}
