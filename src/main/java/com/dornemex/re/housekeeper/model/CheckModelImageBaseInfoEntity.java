/*
 * Stores, through ORMLite, the download state and progress of the outer zip package for one room,
 * keyed by the room id in _id, plus an unstored envelope that starts empty.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

public class CheckModelImageBaseInfoEntity extends BaseEntity {
	private static final long serialVersionUID = -2420680162392082335L;

	@DatabaseField(id = true)
	public String _id = ""; // 房ID
	@DatabaseField
	public String ecId = "";
	@DatabaseField
	public String userId = "";
	@DatabaseField
	public String userName = "";
	@DatabaseField
	public String projectId = "";
	@DatabaseField
	public String bookZipState = ""; // 最外层的Zip包的下载状态
	@DatabaseField
	public String processInfo = ""; // 最外层的Zip包的下载进度

	public ResultEntity resultEntity = new ResultEntity();
}
