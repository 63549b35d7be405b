/*
 * Wraps a list response: a result status, a total count kept as a string that starts at "-1", and
 * rows of either InspectProjectEntity or InspectionProjectEntity. No field has a column.
 */
package com.dornemex.re.housekeeper.model;

import java.util.ArrayList;

public class InspectProjectListEntity extends BaseEntity {

	private static final long serialVersionUID = 5636448678515618692L;
	// {"results":{"flag":"0","message":"Can't find the data."},
	// "total":"2","rows":[下面的实体有关]}
	public ResultEntity resultEntity = new ResultEntity();
	// {"isRouting":"","isQrcode":"","total":"3","maiUrl":""}
	public String total = "-1";
	/**
	 * Both row lists start null, unlike the pre-filled lists in the sibling wrappers, so callers
	 * must check for null before reading them.
	 */
	public ArrayList<InspectProjectEntity> rows;
	public ArrayList<InspectionProjectEntity> inspectionRows;

	public void setInspectionRows(ArrayList<InspectionProjectEntity> inspectionRows) {
		this.inspectionRows = inspectionRows;
	}

	public void setRows(ArrayList<InspectProjectEntity> rows) {
		this.rows = rows;
	}

	public void setTotal(String total) {
		this.total = total;
	}

}
