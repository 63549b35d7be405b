/*
 * Holds the data for one returned-problem menu row, including its index, fixed at construction,
 * and on every click passes it with the clicked view to the static
 * ReturnCheckProblemMenuHolder.onAddMenuLytClick on the owning holder.
 */
package com.dornemex.re.housekeeper.ui;

import android.view.View;
import android.widget.TextView;

public final class ReturnCheckProblemClickListener implements View.OnClickListener {
	private final ReturnCheckProblemMenuHolder owner;
	private final TextView tvCheckPart;
	private final String status;
	private final String checkBatchId;
	private final String checkBuildingId;
	private final String buildingId;
	private final String roomId;
	private final String roomModelImageId;
	private final String type;
	/**
	 * Row position passed through unchanged as the next-to-last argument, so the holder can tell
	 * which menu entry was clicked even though all other fields may match between rows.
	 */
	private final int indexId;

	public ReturnCheckProblemClickListener(ReturnCheckProblemMenuHolder owner, TextView tvCheckPart, String status, String checkBatchId , String checkBuildingId , String buildingId , String roomId , String roomModelImageId , String type , int indexId) {
		this.owner = owner;
		this.tvCheckPart = tvCheckPart;
		this.status = status;
		this.checkBatchId = checkBatchId;
		this.checkBuildingId = checkBuildingId;
		this.buildingId = buildingId;
		this.roomId = roomId;
		this.roomModelImageId = roomModelImageId;
		this.type = type;
		this.indexId = indexId;
	}

	@Override
	public final void onClick(View v) {
		// Every field is final, so one listener instance always sends the same values; a row whose
		// data changes needs a new listener.
		ReturnCheckProblemMenuHolder.onAddMenuLytClick(owner , tvCheckPart , status , checkBatchId , checkBuildingId , buildingId , roomId , roomModelImageId , type , indexId , v);
	}
}
