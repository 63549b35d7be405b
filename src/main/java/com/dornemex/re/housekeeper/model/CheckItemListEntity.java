/*
 * Holds a list of CheckItemEntity rows, starting empty, with a null envelope and a bUpdate flag
 * starting true.
 */
package com.dornemex.re.housekeeper.model;

import java.util.ArrayList;

public class CheckItemListEntity extends BaseEntity {
	private static final long serialVersionUID = 1223503015772884212L;

	public ResultEntity resultEntity;

	public ArrayList<CheckItemEntity> rows = new ArrayList<CheckItemEntity>();

	public boolean bUpdate = true;
}
