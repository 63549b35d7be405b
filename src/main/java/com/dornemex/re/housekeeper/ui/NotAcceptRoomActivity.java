/*
 * Records why a room could not be handed over. The user picks one of three reasons and may add a
 * description; the entry is saved to the local database as a DealRoomSubmitEntity, and the room
 * record is updated with isPos "1". Room and batch ids arrive as Intent extras and, with the
 * stored login identity, locate the possession order in the local database. Submitting validates
 * input into the shared mSubmitEntity, then a worker thread posts to a UI-thread Handler, which
 * saves locally, opens the electronic signature screen and finishes with RESULT_OK.
 */
package com.dornemex.re.housekeeper.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.CheckRoomModelDao;
import com.dornemex.re.housekeeper.db.DealRoomSubmitDao;
import com.dornemex.re.housekeeper.db.PossessionOrderDao;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.CheckRoomModelEntity;
import com.dornemex.re.housekeeper.model.DealRoomSubmitEntity;
import com.dornemex.re.housekeeper.model.PossessionOrderEntity;
import com.dornemex.re.housekeeper.module.lzshow.ui.ElectronicSignatureActivity;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.KeyboardUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.TextUtil;

import java.util.UUID;

public class NotAcceptRoomActivity extends Activity {
	/**
	 * Created on the first submit and reused by later ones; each submit overwrites its fields,
	 * including a new record id, and inserOrUpateToSubmitDb relies on it having been filled first.
	 */
	private DealRoomSubmitEntity mSubmitEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_not_accept_room);

		// [1]数据初始化
		Intent intent = getIntent();
		String checkBatchId = intent.getStringExtra("checkBatchId");
		String buildingId = intent.getStringExtra("buildingId");
		String roomId = intent.getStringExtra("roomId");
		String type = intent.getStringExtra("type");
		
		//[2]初始化窗口控件
		initTitleButtonBar();
		initWindow();
		
		String errorHint = getString(R.string.check_possession_order_detail_error_hint);
		// The hint is resolved here but shown only if no matching possession order is found.
		renderWindowUseDbData(checkBatchId, buildingId, roomId, type, errorHint);
		
	}
	
	private void renderWindowUseDbData(String checkBatchId, String buildingId, String roomId, String type, String errorHint) {
		String orgID = LoginStoreUtil.getEcId(NotAcceptRoomActivity.this);
		String userID = LoginStoreUtil.getCustomerId(NotAcceptRoomActivity.this);
		String accountName = LoginStoreUtil.getUserName(NotAcceptRoomActivity.this);
		String projectID = LoginStoreUtil.getProjectId(NotAcceptRoomActivity.this);
		
		PossessionOrderDao dao = new PossessionOrderDao();
		// The lookup is keyed by batch, building, room and type, plus organisation, user, account
		// and project ids from the login store.
		PossessionOrderEntity possessionOrder = 
			dao.findByRoomId(checkBatchId, buildingId, roomId, orgID, userID, accountName, projectID, type);
		
		// A missing roomID only produces a toast; the bottom bar is still set up with the returned
		// entity.
		if (TextUtil.isNull(possessionOrder.roomID)) {
			Toast.makeText(NotAcceptRoomActivity.this, errorHint, Toast.LENGTH_SHORT).show();
		} 
		
		// [2]初始化下面按钮条
		initBottomBar(checkBatchId, roomId, possessionOrder);
	}
	
	private void initTitleButtonBar() {
		//[1]初始化按钮
		View btnBack=findViewById(R.id.btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		//初始化标题
		TextView tvTitle=(TextView)this.findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.no_accept_room_submit));
	}

	private void initBottomBar(final String checkBatchID, final String roomId, final PossessionOrderEntity possessionOrder) {
		View btnSubmit=findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 验证输入项
				boolean flag = updateSubmitEntity(checkBatchID, roomId);
				if(!flag) {
					return;
				} else { 
					KeyboardUtil.hideSoftKeyboard(v);
					ProgressBar loadPb =(ProgressBar) findViewById(R.id.pb_submit) ;
					// mSubmitEntity is passed in freshly updated, and the same object is read
					// again by inserOrUpateToSubmitDb.
					noAcceptRoom(v, loadPb, mSubmitEntity, possessionOrder);
				}
				
			
			}
		});
	}
	
	private boolean updateSubmitEntity(String checkBatchID, String roomId) {
		if (mSubmitEntity == null) {
			mSubmitEntity = new DealRoomSubmitEntity();
		} 
		//生成UUID
		mSubmitEntity.possessionOrderRecordId = UUID.randomUUID().toString().replaceAll("-", "");
		mSubmitEntity.checkBatchID = checkBatchID;
		
		Intent intent = getIntent();
		// checkBuildingId and buildingId are read from the Intent on each call rather than passed
		// in.
		String checkBuildingId = intent.getStringExtra("checkBuildingId");
		String buildingId = intent.getStringExtra("buildingId");
		
		mSubmitEntity.checkBuildingId = checkBuildingId;
		mSubmitEntity.buildingId = buildingId;
		mSubmitEntity.roomId = roomId;
		
		// 无法交房原因及描述信息
		// RadioButton 一次只能选中一个
		RadioButton rb1 = (RadioButton) findViewById(R.id.rb_un_delivery_reason_1);
		RadioButton rb2 = (RadioButton) findViewById(R.id.rb_un_delivery_reason_2);
		RadioButton rb3 = (RadioButton) findViewById(R.id.rb_un_delivery_reason_3);
		// Reasons map to "1", "2" or "3" in button order, and checking stops at the first checked
		// button.
		if (rb1.isChecked()) {
			mSubmitEntity.unDeliveryReason = "1";
		} else if (rb2.isChecked()) {
			mSubmitEntity.unDeliveryReason = "2";
		} else if (rb3.isChecked()){
			mSubmitEntity.unDeliveryReason = "3";
		} else {
			String errorHint = getString(R.string.can_not_null_header) 
								+ getString(R.string.results_entry_un_delivery_reason_hint);
			Toast.makeText(NotAcceptRoomActivity.this, errorHint, Toast.LENGTH_SHORT).show();
			return false;
		}
		
		EditText descriptionEt = (EditText) findViewById(R.id.et_description);
		// The description is optional: it is stored trimmed and may be empty.
		mSubmitEntity.unDeliveryDescription = descriptionEt.getText().toString().trim();
		
		String description = mSubmitEntity.unDeliveryDescription;
		TextUtil.isNull(description);
		
		return true;
	}
	
	// 提交入伙数据
		private void noAcceptRoom(final View submitBtn, final ProgressBar loadPb, final DealRoomSubmitEntity submitEntity, final PossessionOrderEntity possessionOrder) {
			// The button stays unclickable and the spinner visible until the Handler receives the
			// worker thread's message.
			submitBtn.setClickable(false);
			loadPb.setVisibility(View.VISIBLE);
			
			// Created on the UI thread during the click, so handleMessage runs there and can start
			// activities and finish this one.
			@SuppressLint("HandlerLeak")
			final Handler handler = new Handler(){
				@SuppressLint("HandlerLeak")
				@Override
				public void handleMessage(Message msg) {
					submitBtn.setClickable(true);
					loadPb.setVisibility(View.GONE);
					
					NetResult netResult=new NetResult();
					switch(msg.what){
						case 0://网络链接失败，保存到本地
							// On what 0 the entry is saved locally, the signature screen opens
							// with just_local true, and this screen closes.
							inserOrUpateToSubmitDb();
							startESActivity(true);
							finish();
							break;
						case 1:
							break;
						case 2:
							netResult=(NetResult)msg.obj;
							// On reported success the local submit row is deleted and the
							// signature screen opens with just_local false; otherwise the entry is
							// saved locally as in case 0.
							BaseEntity.ResultEntity resultEntity = (BaseEntity.ResultEntity)netResult.data;
							// 提交成功.
							if(resultEntity.success.equals("true")) {
								// 删除本地提交记录
								DealRoomSubmitDao dao = new DealRoomSubmitDao();
								dao.delete(submitEntity);
								Toast.makeText(NotAcceptRoomActivity.this, getString(R.string.submit_success_hint), Toast.LENGTH_SHORT).show();
								setResult(RESULT_OK);
								// 打开电子签名界面
								startESActivity(false);
							} else {
								inserOrUpateToSubmitDb();
								startESActivity(true);
							}
							finish();
							break;
					}
				}
				
				// Hands the record id, batch id, room id and name, the just_local flag and the
				// possession order found in onCreate to ElectronicSignatureActivity.
				private void startESActivity(boolean justLocal) {
					// 打开电子签名界面
					Intent intent = new Intent();
					intent.setClass(NotAcceptRoomActivity.this, ElectronicSignatureActivity.class);
					intent.putExtra("possessionOrderRecordId", submitEntity.possessionOrderRecordId);
					intent.putExtra("checkBatchId", submitEntity.checkBatchID);
					intent.putExtra("roomId", submitEntity.roomId);
					intent.putExtra("roomName", submitEntity.roomName);
					intent.putExtra("just_local", justLocal);
					intent.putExtra("PossessionOrderEntity", possessionOrder);
					startActivity(intent);
				}
			};
			new Thread(){
				public void run() {
					Message msg = new Message();
					// Every run posts what 0, so each submit takes the local-save branch of the
					// Handler.
					try { 
						// 不请求网络，直接按本地保存处理
						msg.what = 0;
					} catch (Exception e) {
						e.printStackTrace();
					}
					handler.sendMessage(msg);
				}
			}.start();
		}
	
	/**
	 * Must run after updateSubmitEntity has filled mSubmitEntity; it adds roomName, the login ids,
	 * submit type and time, then writes both the room row and the submit row.
	 */
	private void inserOrUpateToSubmitDb() {
		Intent intent = getIntent();
		mSubmitEntity.roomName = intent.getStringExtra("roomName");
		
		String checkBatchId = intent.getStringExtra("checkBatchId");
		String roomId = intent.getStringExtra("roomId");
		String type = intent.getStringExtra("type");
		
		// 房间表
		CheckRoomModelDao dao = new CheckRoomModelDao();
		CheckRoomModelEntity roomEntity = dao.findByRoomId(checkBatchId, roomId,
				LoginStoreUtil.getEcId(this),
				LoginStoreUtil.getCustomerId(this),
				"userName",
				LoginStoreUtil.getProjectId(this), type);
		// The room row found by batch, room and type is written back with isPos set to "1".
		roomEntity.isPos = "1";
		dao.insertOrUpdate(roomEntity);
		
		// 提交表
		DealRoomSubmitDao dealRoomSubmitDao = new DealRoomSubmitDao();
		mSubmitEntity.ecId = LoginStoreUtil.getEcId(this);
		mSubmitEntity.userId = LoginStoreUtil.getCustomerId(this);
		mSubmitEntity.projectId = LoginStoreUtil.getProjectId(this);
		// idAddSubmitType then joins roomId, this type and the current milliseconds: roomId "R1"
		// at 12345 ms gives "R1NotAcceptRoomSubmitEntity12345", so repeated submits for one room
		// get different keys unless they fall in the same millisecond.
		mSubmitEntity.submitType = "NotAcceptRoomSubmitEntity";
		// 房间ID + 提交类型 + 当前系统毫秒
		mSubmitEntity.idAddSubmitType = mSubmitEntity.roomId + mSubmitEntity.submitType + System.currentTimeMillis();
		// 交房时间
		mSubmitEntity.submitTime = CalendarTools.getCurrentHmsDate();
		dealRoomSubmitDao.insertOrUpdate(mSubmitEntity);
		
		// RESULT_OK is set here, so the caller sees success once this screen finishes after a
		// local save.
		setResult(RESULT_OK);
		
		String hint = getString(R.string.db_save_success_hint); 
		Toast.makeText(this, hint, Toast.LENGTH_SHORT).show(); 
	}
	
	private void initWindow() {
	} 
	
}
