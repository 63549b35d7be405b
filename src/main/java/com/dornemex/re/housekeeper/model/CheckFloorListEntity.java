/*
 * Holds a list of CheckFloorEntity rows, starting empty, with a null envelope and a bUpdate flag
 * that starts true.
 */
package com.dornemex.re.housekeeper.model;

import java.util.ArrayList;

public class CheckFloorListEntity extends BaseEntity {
	private static final long serialVersionUID = -1467205023959449288L;

	public ResultEntity resultEntity;

	public ArrayList<CheckFloorEntity> rows = new ArrayList<CheckFloorEntity>();

	public boolean bUpdate = true;

}
