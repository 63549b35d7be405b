/*
 * Shows one piece of equipment, passed as an intent extra, with two cards: its overdue inspection
 * and today's inspection. A worker thread fetches both entries by the equipment id through
 * BarcodeUtil, wraps them in a TodayEquipmentEntity and posts it to a main-thread Handler. If the
 * fetch failed, the handler shows a reload button that runs the same load again; otherwise it
 * fills each card. Each card shows either an "already inspected" view or its content. Tapping a
 * card opens the matching inspection-project screen with request code 24, and a RESULT_OK return
 * for that code reloads both cards.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.DelayInspectionEquipmentListEntity;
import com.dornemex.re.housekeeper.model.InspectionEquipmentListEntity;
import com.dornemex.re.housekeeper.model.TodayEquipmentEntity;
import com.dornemex.re.housekeeper.utils.BarcodeUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;

/**
 * 设备今日和延误的巡检
 */
public class DelayAndTodayInspectionEquipmentActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delay_and_plan_inspection_equipment);
		
		// The extra must be present: a null entity throws NullPointerException when its id is
		// read.
		DelayInspectionEquipmentListEntity.DelayInspectionEquipmentEntity delayInspectionEquipmentEntity = (DelayInspectionEquipmentListEntity.DelayInspectionEquipmentEntity) getIntent().getSerializableExtra("DelayInspectionEquipmentEntity");
		
		initTitleButtonBar(delayInspectionEquipmentEntity);
		// The equipment's id is the code both BarcodeUtil lookups are keyed by.
		initWindow(delayInspectionEquipmentEntity.id);		
	}
	
    private void initTitleButtonBar(DelayInspectionEquipmentListEntity.DelayInspectionEquipmentEntity delayInspectionEquipmentEntity) {
    	
		View backBtnView = findViewById(R.id.btn_back);
		backBtnView.setVisibility(View.VISIBLE);
		backBtnView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
		((TextView)findViewById(R.id.tv_title)).setText(delayInspectionEquipmentEntity.name);
	}
    
	private void initWindow(String code) {
		renderWindowUseDbData(code);
	}
	
	/**
	 * Called again from the reload button and from onActivityResult. Each call looks up the views
	 * again and builds a new Handler and worker thread, so each load is independent of earlier
	 * ones.
	 */
	public void renderWindowUseDbData(final String code) {
		final View defaultLayoutView = findViewById(R.id.lyt_default_load_and_reload);
		final LinearLayout defaultLoadLayout = (LinearLayout)findViewById(R.id.lyt_default_load);
		final LinearLayout defaultReloadLayout = (LinearLayout)findViewById(R.id.lyt_default_reload);
		final Button defaultBtnReload = (Button)findViewById(R.id.btn_default_reload);
		final View dataV = findViewById(R.id.lyt_data);
		
		findViewById(R.id.lyt_default_empty);
		final TextView emptyTv = (TextView)findViewById(R.id.tv_default_empty);
		
		// Created on the main thread, so handleMessage can switch views that the worker thread
		// must not touch.
		final Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				defaultLoadLayout.setVisibility(View.GONE);
				defaultReloadLayout.setVisibility(View.GONE);
				// msg.obj is null when the worker's lookup threw; the reload state is shown instead.
				if(msg.obj == null){
					defaultReloadLayout.setVisibility(View.VISIBLE);
					defaultBtnReload.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							renderWindowUseDbData(code);
						}
					});
					return;
				}
				dataV.setVisibility(View.VISIBLE);
				
				TodayEquipmentEntity todayEquipmentEntity = (TodayEquipmentEntity)msg.obj;
				
				// Both entities must be non-null, since renderWindow reads their stu, id and other
				// fields directly.
				renderWindow(todayEquipmentEntity.delayInspectionTodayEntity, todayEquipmentEntity.inspectionTodayEntity);
			};

			public void renderWindow(
					final DelayInspectionEquipmentListEntity.DelayInspectionEquipmentEntity delayInspectionEquipmentEntity,
					final InspectionEquipmentListEntity.InspectionEquipmentEntity inspectionTodayEquipmentEntity) {
				View delayCircleLayLayout = findViewById(R.id.lyt_delay_inspection);
				View todayCircleLayLayout = findViewById(R.id.lyt_today_inspection);
				
				View delayUpContentView = delayCircleLayLayout.findViewById(R.id.lyt_up_content);
				View todayUpContentView = todayCircleLayLayout.findViewById(R.id.lyt_up_content);
				
				final View delayIsErrorView =  delayCircleLayLayout.findViewById(R.id.tv_inspection_error);
				final View todayIsErrorView =  todayCircleLayLayout.findViewById(R.id.tv_inspection_error);
				
				final View delayIsEmptyView =  delayCircleLayLayout.findViewById(R.id.tv_inspection_empty);
				final View todayIsEmptyView =  todayCircleLayLayout.findViewById(R.id.tv_inspection_empty);
				
				final View delayIsAlreadyView =  delayCircleLayLayout.findViewById(R.id.tv_inspection_already);
				final View todayIsAlreadyView =  todayCircleLayLayout.findViewById(R.id.tv_inspection_already);
				
				// The status is applied before the data is rendered. The render methods still run
				// when the already view is shown, so the hidden content is filled anyway. They can
				// also hide the content again when the id is empty.
				dealInspectionLayoutStu(delayInspectionEquipmentEntity.stu, delayUpContentView , delayIsEmptyView , delayIsErrorView , delayIsAlreadyView);
				dealInspectionLayoutStu(inspectionTodayEquipmentEntity.stu, todayUpContentView , todayIsEmptyView , todayIsErrorView , todayIsAlreadyView);
				
				renderDelayInspectionData(delayInspectionEquipmentEntity, delayUpContentView);
				renderTodayInspectionData(inspectionTodayEquipmentEntity, todayUpContentView);
				
				
			}
			
			// Status "6" shows only the already view; any other value shows only the content. The
			// error and empty views end up hidden in both branches. A null status throws.
			private void dealInspectionLayoutStu(String status , View contentView , View emptyView , View errorView ,View alreadyView){
				if(status.equals("6")){
					contentView.setVisibility(View.GONE);
					errorView.setVisibility(View.GONE);
					emptyView.setVisibility(View.GONE);
					alreadyView.setVisibility(View.VISIBLE);
				}else{
					contentView.setVisibility(View.VISIBLE);
					errorView.setVisibility(View.GONE);
					emptyView.setVisibility(View.GONE);
					alreadyView.setVisibility(View.GONE);
				}
			}

			private void renderDelayInspectionData(final DelayInspectionEquipmentListEntity.DelayInspectionEquipmentEntity delayInspectionEquipmentEntity, View upContentView) {
				// When TextUtil.isNull reports the id as null, the card's content is hidden and
				// nothing is filled in or made clickable.
				if(TextUtil.isNull(delayInspectionEquipmentEntity.id)){
					upContentView.setVisibility(View.GONE);
					return;
				}
				TextView tvMachineNameTv = (TextView)upContentView.findViewById(R.id.tv_machine_name);
				tvMachineNameTv.setText(delayInspectionEquipmentEntity.name);
				
				TextView tvMachineAddressTv = (TextView)upContentView.findViewById(R.id.tv_machine_address);
				tvMachineAddressTv.setText(delayInspectionEquipmentEntity.installAddress);
				
				TextView tvMachineCodeTv = (TextView)upContentView.findViewById(R.id.tv_machine_code);
				tvMachineCodeTv.setText(delayInspectionEquipmentEntity.number);
				
				View upContentParentView = upContentView.findViewById(R.id.lyt_parent);
				upContentParentView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(DelayAndTodayInspectionEquipmentActivity.this ,DelayInspectionProjectActivity.class);
						// Request code 24 is the one onActivityResult checks to trigger a reload.
						intent.putExtra("DelayInspectionEquipmentEntity", delayInspectionEquipmentEntity);
						intent.putExtra("bJustShowAlreadyTab", false);
						startActivityForResult(intent, 24);
					}
				});
				
				ImageView ivLevelIv = (ImageView)upContentView.findViewById(R.id.iv_level);
				renderLevelIv(delayInspectionEquipmentEntity.level , ivLevelIv);
				
				TextView tvDelayTv = (TextView)upContentView.findViewById(R.id.tv_machine_delay);
				renderInspectionDelayTv(delayInspectionEquipmentEntity.checkStatus , tvDelayTv);
				
				// On both cards the scan button and plan date are hidden, and the arrow is shown
				// to mark the card as tappable.
				upContentView.findViewById(R.id.btn_scan).setVisibility(View.GONE);
				upContentView.findViewById(R.id.tv_plan_date).setVisibility(View.GONE);
				upContentView.findViewById(R.id.iv_arrow).setVisibility(View.VISIBLE);
			}
			
			private void renderTodayInspectionData(
					final InspectionEquipmentListEntity.InspectionEquipmentEntity inspectionTodayEquipmentEntity, View upContentView) {
				if(TextUtil.isNull(inspectionTodayEquipmentEntity.id)){
					upContentView.setVisibility(View.GONE);
					return;
				}
				TextView tvMachineNameTv = (TextView)upContentView.findViewById(R.id.tv_machine_name);
				tvMachineNameTv.setText(inspectionTodayEquipmentEntity.name);
				
				TextView tvMachineAddressTv = (TextView)upContentView.findViewById(R.id.tv_machine_address);
				tvMachineAddressTv.setText(inspectionTodayEquipmentEntity.installAddress);
				
				TextView tvMachineCodeTv = (TextView)upContentView.findViewById(R.id.tv_machine_code);
				tvMachineCodeTv.setText(inspectionTodayEquipmentEntity.number);
				
				View upContentParentView = upContentView.findViewById(R.id.lyt_parent);
				upContentParentView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The today card opens InspectionProjectTabActivity with an
						// InspectionEquipmentEntity extra. The overdue card opens
						// DelayInspectionProjectActivity.
						Intent intent = new Intent(DelayAndTodayInspectionEquipmentActivity.this ,InspectionProjectTabActivity.class);
						intent.putExtra("InspectionEquipmentEntity", inspectionTodayEquipmentEntity);
						intent.putExtra("bJustShowAlreadyTab", false);
						startActivityForResult(intent, 24);
					}
				});
				
				ImageView ivLevelIv = (ImageView)upContentView.findViewById(R.id.iv_level);
				renderLevelIv(inspectionTodayEquipmentEntity.level , ivLevelIv);
				
				TextView tvDelayTv = (TextView)upContentView.findViewById(R.id.tv_machine_delay);
				renderInspectionDelayTv(inspectionTodayEquipmentEntity.checkStatus , tvDelayTv);
				
				upContentView.findViewById(R.id.btn_scan).setVisibility(View.GONE);
				upContentView.findViewById(R.id.tv_plan_date).setVisibility(View.GONE);
				upContentView.findViewById(R.id.iv_arrow).setVisibility(View.VISIBLE);
			}

			// Only checkStatus "1" shows the delay label; any other non-null value hides it.
			private void renderInspectionDelayTv(String status , TextView tvDelayTv){
				if(status.equals("1")){
					tvDelayTv.setVisibility(View.VISIBLE);
				}else{
					tvDelayTv.setVisibility(View.GONE);
				}
			}
			
			// The three level strings map to three drawables, compared case-sensitively. Any other
			// value hides the icon, and a null level throws.
			private void renderLevelIv(String level , ImageView ivLevelIv){
				if(level.equals("important")){
					ivLevelIv.setVisibility(View.VISIBLE);
					ivLevelIv.setBackgroundResource(R.drawable.important);
				}else if(level.equals("key")){
					ivLevelIv.setVisibility(View.VISIBLE);
					ivLevelIv.setBackgroundResource(R.drawable.follow);
				}else if(level.equals("ordinary")){
					ivLevelIv.setVisibility(View.VISIBLE);
					ivLevelIv.setBackgroundResource(R.drawable.common);
				}else{
					ivLevelIv.setVisibility(View.GONE);
				}
			}

		};

		// Shows the loading state and hides the data area until the handler decides what to show.
		defaultLayoutView.setVisibility(View.VISIBLE);
		defaultLoadLayout.setVisibility(View.VISIBLE);
		defaultReloadLayout.setVisibility(View.GONE);
		dataV.setVisibility(View.GONE);

		new Thread() {

			@Override
			public void run() {
				// msg.obj stays null if either lookup throws, and the handler treats null as a
				// failed load.
				Message msg = new Message();
				try {
					BarcodeUtil barcodeUtil = new BarcodeUtil();
					TodayEquipmentEntity todayEquipmentEntity = new TodayEquipmentEntity();
					todayEquipmentEntity.delayInspectionTodayEntity = barcodeUtil.getDelayInspectionEquipmentEntity(DelayAndTodayInspectionEquipmentActivity.this , code);
					todayEquipmentEntity.inspectionTodayEntity = barcodeUtil.getTodayInspectionEquipmentEntity(DelayAndTodayInspectionEquipmentActivity.this , code);
					msg.obj = todayEquipmentEntity;
				} catch (Exception e) {
					e.printStackTrace();
				}

				handler.sendMessage(msg);
			}
		}.start();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or other non-OK results leave the screen as it is.
		if(resultCode != RESULT_OK){
			return;
		}
		if(requestCode == 24){
			// Reads the equipment from this activity's own launch intent, not from the result
			// data, so the reload always uses the id the screen was opened with.
			DelayInspectionEquipmentListEntity.DelayInspectionEquipmentEntity delayInspectionEquipmentEntity = (DelayInspectionEquipmentListEntity.DelayInspectionEquipmentEntity) getIntent().getSerializableExtra("DelayInspectionEquipmentEntity");
			
			renderWindowUseDbData(delayInspectionEquipmentEntity.id);
		}
	}

}
