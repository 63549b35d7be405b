/*
 * Wraps a list of CheckUnitEntity items with a result status and a total, which stays the string
 * "-1" until setTotal stores a value.
 */
package com.dornemex.re.housekeeper.model;

import java.util.ArrayList;

public class CheckUnitListEntity extends BaseEntity {
	private static final long serialVersionUID = -8986621920623632065L;

	public ResultEntity resultEntity = new ResultEntity();

	public ArrayList<CheckUnitEntity> data = new ArrayList<>();

	public ArrayList<CheckUnitEntity> rows = new ArrayList<>();

	public String total = "-1";

	public void setTotal(String total) {
		this.total = total;
	}

	/**
	 * A null argument is replaced with a fresh empty list, so this setter never leaves rows null.
	 */
	public void setRows(ArrayList<CheckUnitEntity> rows) {
		if (rows == null) {
			this.rows = new ArrayList<CheckUnitEntity>();
		} else {
			this.rows = rows;
		}
	}

	public void setData(ArrayList<CheckUnitEntity> data) {
		if (data == null) {
			this.rows = new ArrayList<CheckUnitEntity>();
		} else {
			this.rows = data;
		}
	}

}
