/*
 * Entity with no fields of its own; all of its state comes from BaseEntity.
 */
package com.dornemex.re.housekeeper.model;

/**
 * @自定义Entity功能描述： 验房单详情中的房间信息
 */
public class RoomVo extends BaseEntity {
	private static final long serialVersionUID = 6514102317724006853L;
}
