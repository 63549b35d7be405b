/*
 * Holds an image's full-size and thumbnail URLs, both empty by default.
 */
package com.dornemex.re.housekeeper.model;

/**
 * @自定义Entity功能描述： 图片地址Entity（原图、缩略图）
 */
public class CheckImgUrlEntity extends BaseEntity {
	private static final long serialVersionUID = -2309167728310545726L;

	public String url = "";
	public String thumbUrl = "";
}
