/*
 * Holds one problem entry's check ids, status, type and part label view, fixed at construction,
 * and on every click passes them with the clicked view to the static
 * AddCheckProblemActivity.onRenderDataClick.
 */
package com.dornemex.re.housekeeper.ui;

import android.view.View;
import android.widget.TextView;

public final class AddCheckProblemClickListener implements View.OnClickListener {
	private final AddCheckProblemActivity activity;
	private final TextView tvCheckPart;
	private final String status;
	private final String checkBatchID;
	private final String checkBuildingId;
	private final String buildingId;
	private final String roomId;
	private final String roomModelImageID;
	private final String type;

	public AddCheckProblemClickListener(AddCheckProblemActivity activity, TextView tvCheckPart, String status, String checkBatchID , String checkBuildingId , String buildingId , String roomId , String roomModelImageID , String type) {
		this.activity = activity;
		this.tvCheckPart = tvCheckPart;
		this.status = status;
		this.checkBatchID = checkBatchID;
		this.checkBuildingId = checkBuildingId;
		this.buildingId = buildingId;
		this.roomId = roomId;
		this.roomModelImageID = roomModelImageID;
		this.type = type;
	}

	@Override
	public final void onClick(View v) {
		// The clicked view goes last, after the captured values in constructor order, so repeated
		// clicks on this listener always report the same ids.
		AddCheckProblemActivity.onRenderDataClick(activity , tvCheckPart , status , checkBatchID , checkBuildingId , buildingId , roomId , roomModelImageID , type , v);
	}
}
