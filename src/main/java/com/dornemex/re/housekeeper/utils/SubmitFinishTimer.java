/*
 * Drives a CountDownTimer whose only work happens in onFinish. There it re-enables the submit
 * button, hides its progress bar, has the tab view leave the selection state and redraw the unit,
 * shows a success toast, and opens an H5 detail page. All views and data are captured in the
 * constructor, and onTick does nothing.
 */
package com.dornemex.re.housekeeper.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.RoomEntity;
import com.dornemex.re.housekeeper.model.UnitEntity;
import com.dornemex.re.housekeeper.widget.UnitTabViewV2;

import java.util.ArrayList;

public class SubmitFinishTimer extends CountDownTimer {

	private Activity mActivity;
	private UnitTabViewV2 mTabView;
	private RoomEntity currentRoomEntity;
	private View submitBtn;
	private ProgressBar submitPb;

	private View selectV, noChoiceV, editBarV, submitV;
	private UnitEntity unitEntity;
	private String meterType;
	private String appMeterChargeBut;
	
	

	public SubmitFinishTimer(long millisInFuture, long countDownInterval, Activity activity, UnitTabViewV2 tabView,
			View doSubmitBtn, ProgressBar pb, ArrayList<RoomEntity> roomEntityLst, View selectBar, View allCheckBar,
			View delProjectBtn, View doSubmitV2,UnitEntity unitEntity,String meterType,String appMeterChargeBut) {
		super(millisInFuture, countDownInterval);

		this.mActivity = activity;
		this.mTabView = tabView;
		// Only the first room is kept, for the detail URL; an empty list throws
		// IndexOutOfBoundsException here.
		currentRoomEntity = roomEntityLst.get(0);
		submitBtn = doSubmitBtn;
		submitPb = pb;

		selectV = selectBar;
		noChoiceV = allCheckBar;
		editBarV = delProjectBtn;
		submitV = doSubmitV2;
		
		this.unitEntity = unitEntity;
		this.meterType = meterType;
		this.appMeterChargeBut= appMeterChargeBut;
	}

	@Override
	public void onFinish() {
		submitBtn.setClickable(true);
		submitPb.setVisibility(View.GONE);
		// The four bars are passed in the constructor's order: select bar, all-check bar, delete
		// button and second submit view.
		mTabView.dealCancel(selectV, noChoiceV, editBarV, submitV);
		
		mTabView.renderDataLst(unitEntity, meterType,appMeterChargeBut);
		
		Toast.makeText(mActivity, mActivity.getString(R.string.checked_room_submit_success_hint), Toast.LENGTH_SHORT).show();

		// The URL is built as host, then H5 path header, then "?", then TargetDetailUtil params,
		// then the query, then /detail/{roomId}/{customerID} of the first room.
		String url = ConstantUtil.getNET_URL()+ConstantUtil.getH5_PATH_HEADER()+"?"+TargetDetailUtil.getH5_PARAMS(mActivity)+ConstantUtil.getH5_QUERY()+"/detail/"+currentRoomEntity.roomId+"/"+currentRoomEntity.customerID;
		TargetDetailUtil.start(mActivity, url);
	}

	@Override
	public void onTick(long millisUntilFinished) {

	}

}
