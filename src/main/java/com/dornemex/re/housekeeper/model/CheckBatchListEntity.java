/*
 * Holds a batch list response as a total and rows of CheckBatchEntity, starting with an empty
 * envelope, total "-1" and an empty list instead of nulls.
 */
package com.dornemex.re.housekeeper.model;

import java.util.ArrayList;

public class CheckBatchListEntity extends BaseEntity {
	private static final long serialVersionUID = 1599077371102128606L;

	public ResultEntity resultEntity = new ResultEntity();

	public String total = "-1";

	public ArrayList<CheckBatchEntity> rows = new ArrayList<CheckBatchEntity>();

	public void setTotal(String total) {
		this.total = total;
	}

	public void setRows(ArrayList<CheckBatchEntity> rows) {
		this.rows = rows;
	}

}
