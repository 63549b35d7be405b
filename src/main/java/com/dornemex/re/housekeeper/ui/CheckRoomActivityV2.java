/*
 * Drives the check screen of one room: a two-page ViewFlow (housing mode and problem-list mode),
 * switched only by the two title-bar buttons, plus a bottom bar of room actions. initWindow reads
 * the building and room from the intent, builds the pages on its first run and re-renders both on
 * later runs; it is rerun after filter changes, child-screen results and adopt saves. The accept,
 * not-accept and update screens are started with request code 24, whose OK result reloads both
 * pages. The adopt path fills mSubmitEntity, then a background message leads the handler to mark
 * the room locally as status "3", update floor, unit and model status, and queue a
 * DealRoomSubmitEntity record.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.CheckRoomDao;
import com.dornemex.re.housekeeper.db.DealRoomSubmitDao;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.CheckBuildingEntity;
import com.dornemex.re.housekeeper.model.CheckItemListEntity;
import com.dornemex.re.housekeeper.model.CheckPartListEntity;
import com.dornemex.re.housekeeper.model.CheckRoomEntity;
import com.dornemex.re.housekeeper.model.DealRoomSubmitEntity;
import com.dornemex.re.housekeeper.ui.adapter.SwitchCategoryAdapter;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.CheckFloorAndUnitUtil;
import com.dornemex.re.housekeeper.utils.CheckRoomModelUtil;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.widget.AdoptCheckProblemPopupView;
import com.dornemex.re.housekeeper.widget.CheckRoomHousingModeTabView;
import com.dornemex.re.housekeeper.widget.CheckRoomProblemListModeTabView;
import com.dornemex.re.housekeeper.widget.view_flow.ViewFlow;

import java.util.ArrayList;
import java.util.List;

public class CheckRoomActivityV2 extends AppCompatActivity {
	private CheckRoomHousingModeTabView mTab1View;
	private CheckRoomProblemListModeTabView mTab2View;
	private ViewFlow mViewFlow;

	private DealRoomSubmitEntity mSubmitEntity;
	/**
	 * Filter selections taken from the problem filter screen's result; they start empty so they
	 * are non-null before any filter runs.
	 */
	public ArrayList<String> status_list = new ArrayList<String>();
	public CheckPartListEntity partListEntity = new CheckPartListEntity();
	public CheckItemListEntity itemListEntity = new CheckItemListEntity();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Must come before setContentView, since window features cannot be requested once content
	    // has been added.
	    super.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_check_room);

		// initRightBtn runs first so btn_right exists with its listeners; its tag stays null until
		// updateFilterStatus sets it, and initWindow passes that tag on as filterStatus.
		this.initRightBtn();

		this.initWindow();
	}

	/**
	 * The tag, not the label, carries the filter into initWindow; status must be non-null because
	 * equals is called on it, and a value outside "", "0", "1", "2", "9", "-1" updates the tag but
	 * leaves the label unchanged.
	 */
	public void updateFilterStatus(String status) {
		final Button rightBtn = (Button) this.findViewById(R.id.btn_right);
		rightBtn.setTag(status);
		if (status.equals("")) {
			rightBtn.setText(this.getString(R.string.check_problem_status_all_hint));

		}else if (status.equals("0")) {
			rightBtn.setText(this.getString(R.string.check_problem_status0_hint));

		}else if (status.equals("1")) {
			rightBtn.setText(this.getString(R.string.check_problem_status1_hint));

		}else if (status.equals("2")) {
			rightBtn.setText(this.getString(R.string.check_problem_status2_hint));

		}else if (status.equals("9")) {
			rightBtn.setText(this.getString(R.string.check_problem_status9_hint));
		}else if (status.equals("-1")) {
			rightBtn.setText(this.getString(R.string.check_problem_status_1_hint));
		}
		this.initWindow();
	}

	private void initWindow() {
		// buildEntity and roomEntity must be present in the intent, since their fields are
		// dereferenced below without checks.
		String status = this.getIntent().getStringExtra("status");
		CheckBuildingEntity buildEntity = (CheckBuildingEntity)getIntent().getSerializableExtra("CheckBuildingEntity");
		String buildUnit = getIntent().getStringExtra("buildUnit");
		CheckRoomEntity roomEntity = (CheckRoomEntity)getIntent().getSerializableExtra("CheckRoomEntity");
		String checkBatchId = getIntent().getStringExtra("checkBatchId");
		this.initTitleButtonBar(buildEntity, buildUnit, roomEntity);

		String type = this.getIntent().getStringExtra("type");

		Button rightBtn = (Button) this.findViewById(R.id.btn_right);
		// errMsg is always passed empty from here; the last argument is the filter status held in
		// btn_right's tag.
		this.initWindow(status, checkBatchId, buildEntity.id, buildEntity.buildingId, roomEntity.id, roomEntity.roomName, roomEntity.buildUnitID, type, "", (String)rightBtn.getTag());
		// Runs on every initWindow, so each reload replaces the bottom-bar listeners with ones
		// capturing the current values.
		this.initBottomBar(status, checkBatchId, buildEntity.id, buildEntity.buildingId, roomEntity.id, roomEntity.roomName, type);
	}

	private void initBottomBar(String status, String checkBatchID, String checkBuildingId, String buildingId, String roomId, String roomName, String type) {
		final View notAcceptRoomBtn = this.findViewById(R.id.btn_no_accept_room);
		notAcceptRoomBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CheckRoomActivityV2.this, NotAcceptRoomActivity.class);
				intent.putExtra("checkBatchId", checkBatchID);
				intent.putExtra("checkBuildingId", checkBuildingId);
				intent.putExtra("buildingId", buildingId);
				intent.putExtra("roomId", roomId);
				intent.putExtra("roomName", roomName);
				intent.putExtra("type", type);
				// Request code 24 is shared with the accept and update screens; onActivityResult
				// reloads the room for all of them.
				CheckRoomActivityV2.this.startActivityForResult(intent, 24);
			}
		});

		View acceptRoomBtn = this.findViewById(R.id.btn_accept_room);
		acceptRoomBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CheckRoomActivityV2.this, AcceptRoomActivity.class);
				intent.putExtra("checkBatchId", checkBatchID);
				intent.putExtra("checkBuildingId", checkBuildingId);
				intent.putExtra("buildingId", buildingId);
				intent.putExtra("roomId", roomId);
				intent.putExtra("roomName", roomName);
				intent.putExtra("type", type);
				intent.putExtra("status", status);
				CheckRoomActivityV2.this.startActivityForResult(intent, 24);
			}
		});

		View adoptCheckRoomBtn = this.findViewById(R.id.btn_adopt_check_room);
		adoptCheckRoomBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The popup gets the batch, building, room and type but not the checkBuildingId or
				// status.
				AdoptCheckProblemPopupView popup = new AdoptCheckProblemPopupView(CheckRoomActivityV2.this, false, checkBatchID, buildingId, roomId, type);
				popup.showAtLocation((View) CheckRoomActivityV2.this.findViewById(R.id.lyt_parent),Gravity.CENTER, 0, 0);
			}
		});

		// This button and btn_adopt_check_room_info open the same update screen with the same
		// extras.
		View adoptCheckRoomInfoCopyBtn = this.findViewById(R.id.btn_adopt_check_room_info_copy);
		adoptCheckRoomInfoCopyBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startUpdateAcceptRoomActivity(status, checkBatchID, checkBuildingId, buildingId, roomId, roomName, type);
			}
		});

		View adoptCheckRoomInfoBtn = this.findViewById(R.id.btn_adopt_check_room_info);
		adoptCheckRoomInfoBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startUpdateAcceptRoomActivity(status, checkBatchID, checkBuildingId, buildingId, roomId, roomName, type);
			}
		});
	}

	/**
	 * Entry point of the adopt save; updateSubmitEntity always returns true, so adoptCheckRoom
	 * always runs here.
	 */
	public void dealAdoptCheckProblem(String checkBatchID, String buildingId, String roomId, String type) {
		View adoptBtn = this.findViewById(R.id.btn_adopt_check_room);
		ProgressBar pb = (ProgressBar) CheckRoomActivityV2.this.findViewById(R.id.pb_adopt_check_room);
		boolean isSuccess = this.updateSubmitEntity(checkBatchID, buildingId, roomId, type);
		if (isSuccess) {
			adoptCheckRoom(adoptBtn, pb, mSubmitEntity);
		}
	}

	private void startUpdateAcceptRoomActivity(String status, String checkBatchID, String checkBuildingId, String buildingId, String roomId, String roomName, String type) {
		Intent intent = new Intent();
		intent.setClass(CheckRoomActivityV2.this, UpdateAcceptRoomActivity.class);

		intent.putExtra("checkBatchId", checkBatchID);
		intent.putExtra("checkBuildingId", checkBuildingId);
		intent.putExtra("buildingId", buildingId);
		intent.putExtra("roomId", roomId);
		intent.putExtra("roomName", roomName);
		intent.putExtra("type", type);
		intent.putExtra("status", status);
		CheckRoomActivityV2.this.startActivityForResult(intent, 24);
	}

	/**
	 * One entity is reused across adopt calls; only these four fields are set here, and roomName,
	 * login ids, submitType, key and time are filled later in inserOrUpateToSubmitDb.
	 */
	private boolean updateSubmitEntity(String checkBatchID, String buildingId, String roomId, String type) {
		if(this.mSubmitEntity == null) {
			this.mSubmitEntity =  new DealRoomSubmitEntity();
		}
		this.mSubmitEntity.checkBatchID = checkBatchID;
		this.mSubmitEntity.buildingId = buildingId;
		this.mSubmitEntity.roomId = roomId;
		this.mSubmitEntity.type = type;
		return true;
	}

	private void initTitleButtonBar(CheckBuildingEntity buildEntity, String buildUnit, CheckRoomEntity roomEntity) {
		View backBtn = this.findViewById(R.id.btn_back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				CheckRoomActivityV2.this.finish();
			}
		});
		TextView titleTv = (TextView) this.findViewById(R.id.tv_title);
		titleTv.setText(roomEntity.roomName);
	}

	/**
	 * Used on page 0: only btn_right shows, and its click moves to page 1.
	 */
	private void toMenuModeVisible() {
		Button rightBtnCopy = (Button) this.findViewById(R.id.btn_right_copy);
		Button rightBtn = (Button) this.findViewById(R.id.btn_right);
		rightBtnCopy.setVisibility(View.GONE);
		rightBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * Used on page 1: only btn_right_copy shows, and its click moves back to page 0.
	 */
	private void toHousingModeVisible() {
		Button rightBtnCopy = (Button) this.findViewById(R.id.btn_right_copy);
		Button rightBtn = (Button) this.findViewById(R.id.btn_right);
		rightBtnCopy.setVisibility(View.VISIBLE);
		rightBtn.setVisibility(View.GONE);
	}

	private void initRightBtn() {
		Button rightBtnCopy = (Button) this.findViewById(R.id.btn_right_copy);
		// Both buttons get the same green text; only btn_right starts visible because the ViewFlow
		// starts on page 0.
		rightBtnCopy.setText(R.string.to_housing_mode_hint);
		rightBtnCopy.setTextColor(this.getResources().getColor(R.color.k_green));

		Button rightBtn = (Button) this.findViewById(R.id.btn_right);
		rightBtn.setText(R.string.to_menu_mode_hint);
		rightBtn.setTextColor(this.getResources().getColor(R.color.k_green));
		rightBtn.setVisibility(View.VISIBLE);

		rightBtnCopy.setVisibility(View.GONE);

		final View inHousingModeV = this.findViewById(R.id.lyt_in_housing_mode);
		final View inProblemModeV = this.findViewById(R.id.lyt_in_problem_mode);
		rightBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The ViewFlow is built in initWindow, which onCreate calls after this method, so
				// a click before that does nothing.
				if (mViewFlow == null) return;

				mViewFlow.setSelection(1);
				// Besides changing page, each button toggles the two in-mode indicator layouts.
				inHousingModeV.setVisibility(View.GONE);
				inProblemModeV.setVisibility(View.VISIBLE);
			}
		});

		rightBtnCopy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mViewFlow == null) return;

				mViewFlow.setSelection(0);
				inHousingModeV.setVisibility(View.VISIBLE);
				inProblemModeV.setVisibility(View.GONE);
			}
		});

	}


	private void initWindow(String status, String checkBatchID, String id, String buildingId, String roomEntityId, String roomName,
		String buildUnitID, String type, String errMsg, String filterStatus) {

		// The first call creates the pages and adapter; later calls keep them and only re-render
		// both pages with the new arguments.
		if (mViewFlow == null) {
			this.initViewFlow(status, checkBatchID, id, buildingId, roomEntityId, roomName, buildUnitID, type, errMsg, filterStatus);
		}else{
			this.mTab1View.renderDataLst(status, checkBatchID, id, buildingId, roomEntityId, roomName, buildUnitID, type, errMsg, filterStatus);
			this.mTab2View.renderDataLst(status, checkBatchID, id, buildingId, roomEntityId, roomName, buildUnitID, type, errMsg, filterStatus);
		}
	}

	private void initViewFlow(String status, String checkBatchID, String id, String buildingId, String roomEntityId, String roomName,
		String buildUnitID, String type, String errMsg, String filterStatus) {

		mViewFlow = (ViewFlow) this.findViewById(R.id.viewflow);
		// Page changes go through setSelection from the title buttons.
		mViewFlow.setEnableScroll(false);

		List<View> layoutViews = new ArrayList<View>();
		// Both pages receive identical arguments; their order in layoutViews fixes positions 0 and
		// 1 used by setSelection and onSwitched.
		mTab1View = new CheckRoomHousingModeTabView(this, mViewFlow, status, checkBatchID, id, buildingId, roomEntityId, roomName, buildUnitID, type, errMsg, filterStatus);
		mTab2View = new CheckRoomProblemListModeTabView(this, mViewFlow, status, checkBatchID, id, buildingId, roomEntityId, roomName, buildUnitID, type, errMsg, filterStatus);
		layoutViews.add(mTab1View);
		layoutViews.add(mTab2View);

		SwitchCategoryAdapter switchAdapter = new SwitchCategoryAdapter(this, layoutViews);
		mViewFlow.setAdapter(switchAdapter);
		mViewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
			public void onSwitched(View v, int position) {
				if (position == 0) {
					CheckRoomActivityV2.this.toMenuModeVisible();
				}else{
					CheckRoomActivityV2.this.toHousingModeVisible();
				}
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// mViewFlow is set during onCreate through initWindow, so it exists by the time
		// configuration changes arrive.
		this.mViewFlow.onConfigurationChanged(newConfig);
	}

	/**
	 * Click listener that jumps the ViewFlow to the fixed page index given at construction.
	 */
	public class OnTabSwitchClickListener implements View.OnClickListener{
		private int index = 0;

		public OnTabSwitchClickListener(int _index){
			this.index = _index;
		}

		public void onClick(View v) {
			mViewFlow.setSelection(index);
		}
	}

	private void adoptCheckRoom(final View adoptBtn, final ProgressBar pb, final DealRoomSubmitEntity submitEntity) {
		// The button stays unclickable and the progress bar visible until the handler receives its
		// message.
		adoptBtn.setClickable(false);
		pb.setVisibility(View.VISIBLE);

		// Created with the no-arg constructor, so it runs on the looper of the thread that calls
		// adoptCheckRoom.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg){
				adoptBtn.setClickable(true);
				pb.setVisibility(View.GONE);

				NetResult netResult = new NetResult();
				switch(msg.what){
					case 0://db

						// Saves locally, then reloads both pages so they reflect the new room
						// status.
						inserOrUpateToSubmitDb();
						CheckRoomActivityV2.this.initWindow();
						break;

					case 2:
						netResult = (NetResult)msg.obj;
						BaseEntity.ResultEntity result = (BaseEntity.ResultEntity)netResult.data;
						// On success the queued record for submitEntity is deleted and the page
						// reloaded; any other success value falls back to saving locally.
						if (result.success.equals("true")) {
							DealRoomSubmitDao dao = new DealRoomSubmitDao();
							dao.delete(submitEntity);
							Toast.makeText(CheckRoomActivityV2.this, CheckRoomActivityV2.this.getString(R.string.submit_success_hint), Toast.LENGTH_SHORT).show();
							CheckRoomActivityV2.this.setResult(Activity.RESULT_OK);
							CheckRoomActivityV2.this.initWindow();

						}else{
							inserOrUpateToSubmitDb();
						}
						break;
				}
			}
		};

		new Thread(){
			public void run(){
				// what is always 0, so the handler takes the local-save branch.
				Message msg = new Message();
				try{
					msg.what = 0;
				}catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	private void inserOrUpateToSubmitDb() {
		// The room is read from the intent again; its previous status is kept because the floor
		// and unit updates receive both old and new status.
		CheckRoomEntity entity = (CheckRoomEntity)getIntent().getSerializableExtra("CheckRoomEntity");
		mSubmitEntity.roomName = entity.roomName;
		String status = entity.status;
		entity.status = "3";
		CheckRoomDao dao = new CheckRoomDao();
		dao.insertOrUpdate(entity);

		CheckFloorAndUnitUtil util = new CheckFloorAndUnitUtil();
		// updateFloor runs first and its result is passed into updateUnit.
		util.updateUnit(this, entity, status, "3", util.updateFloor(this, entity, status, "3", dao));

		CheckRoomModelUtil modelUtil = new CheckRoomModelUtil();
		modelUtil.updateStatus(entity, "9");

		DealRoomSubmitDao submitDao = new DealRoomSubmitDao();

		this.mSubmitEntity.ecId = LoginStoreUtil.getEcId(this);
		this.mSubmitEntity.userId = LoginStoreUtil.getCustomerId(this);
		this.mSubmitEntity.projectId = LoginStoreUtil.getProjectId(this);;
		this.mSubmitEntity.submitType = "AdoptCheckRoomSubmitEntity";
		// Key is room id, submit type and current millis, e.g. room "R1" at 123 ms gives
		// "R1AdoptCheckRoomSubmitEntity123", so each save gets a distinct key.
		this.mSubmitEntity.idAddSubmitType = this.mSubmitEntity.roomId + this.mSubmitEntity.submitType + System.currentTimeMillis();
		this.mSubmitEntity.submitTime = CalendarTools.getCurrentHmsDate();
		submitDao.insertOrUpdate(mSubmitEntity);

		// RESULT_OK is set for the caller even though the record was only queued locally.
		CheckRoomActivityV2.this.setResult(Activity.RESULT_OK);
		Toast.makeText(this, this.getString(R.string.db_save_success_hint), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled or other non-OK results change nothing.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch(requestCode){
			case 24://room accept, not-accept and update screens

				// Reloads both pages and passes RESULT_OK on to this screen's own caller.
				CheckRoomActivityV2.this.initWindow();
				CheckRoomActivityV2.this.setResult(Activity.RESULT_OK);
				break;

			case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_ROOM_PROBLEM_FILTER_ACTIVITY:

				// If the problem page or its adapter is not ready, the filter result is dropped.
				if (mTab2View == null || this.mTab2View.getmAdapter() == null) return;

				// data is assumed non-null on RESULT_OK; a missing extra leaves the matching field
				// null rather than empty.
				this.status_list = data.getStringArrayListExtra("status_list");
				this.partListEntity = (CheckPartListEntity) data.getSerializableExtra("CheckPartListEntity");
				this.itemListEntity = (CheckItemListEntity) data.getSerializableExtra("CheckItemListEntity");
				this.initWindow();
				break;
		}
	}
}
