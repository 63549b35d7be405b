/*
 * Records the cancellation of a quality-check problem: the user picks a reason code and must enter
 * a description, and a pending-submit record is filled from the intent extras. A background thread
 * then posts a message to a UI-thread handler. On the branch for message code 0,
 * inserOrUpateToSubmitDb saves everything locally. It marks the problem "-1", marks the room
 * finished and cascades to floor, unit and model when no other open problems remain, stores the
 * pending record for later upload, and adjusts the record and count tables. mSubmitEntity is
 * shared state, so updateSubmitEntity must run before the handler uses it.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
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
import com.dornemex.re.housekeeper.db.CheckProblemDetailDao;
import com.dornemex.re.housekeeper.db.CheckRoomDao;
import com.dornemex.re.housekeeper.db.DealRoomSubmitDao;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.CheckProblemDetailEntity;
import com.dornemex.re.housekeeper.model.CheckRoomEntity;
import com.dornemex.re.housekeeper.model.DealRoomSubmitEntity;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.CheckFloorAndUnitUtil;
import com.dornemex.re.housekeeper.utils.CheckPartUtil;
import com.dornemex.re.housekeeper.utils.CheckProblemRecordAndNumberUtil;
import com.dornemex.re.housekeeper.utils.CheckRoomModelUtil;
import com.dornemex.re.housekeeper.utils.DealRoomSubmitUtil;
import com.dornemex.re.housekeeper.utils.KeyboardUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.TextUtil;

import java.util.ArrayList;

//取消质检问题上传数据
public class CancelCheckProblemActivity extends Activity {

	/**
	 * Reused across submit taps. updateSubmitEntity fills it, and inserOrUpateToSubmitDb adds
	 * identity and key fields and persists it, so the save path depends on this having been filled
	 * first.
	 */
	private DealRoomSubmitEntity mSubmitEntity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancel_check_problem);
		final String roomId = getIntent().getStringExtra("roomId");
		// Passed unchanged to the click handler; its id is read on every submit, so a missing
		// extra fails only when the user taps submit.
		final CheckProblemDetailEntity checkProblemDetailEntity = (CheckProblemDetailEntity)getIntent().getSerializableExtra("CheckProblemDetailEntity");
		initTitleButtonBar();
		initWindow();
		initBottomBar(roomId, checkProblemDetailEntity);
	}

	private void initTitleButtonBar() {
		View backV = findViewById(R.id.btn_back);
		backV.setVisibility(View.VISIBLE);
		backV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CancelCheckProblemActivity.this.finish();
			}
		});
		((TextView)findViewById(R.id.tv_title)).setText(getString(R.string.cancel_check_problem_submit));
	}
	
	/**
	 * The cancellation starts only after validation succeeds; on failure the toast from
	 * updateSubmitEntity is the only feedback and nothing is saved.
	 */
	private void initBottomBar(final String roomId, final CheckProblemDetailEntity checkProblemDetailEntity) {
		findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (updateSubmitEntity(roomId, checkProblemDetailEntity)) {
					KeyboardUtil.hideSoftKeyboard(v);
					ProgressBar loadPb = (ProgressBar)findViewById(R.id.pb_submit);
					cancelCheckProblem(v, loadPb, mSubmitEntity, checkProblemDetailEntity);
				}
			}
		});
	}
	
	/**
	 * Returns false only when the trimmed description is empty. Every other field is overwritten
	 * from the intent extras on each call, so a retry after a failed check reuses the same object
	 * with a fresh createTime. checkRoomId and roomId both end up holding the "roomId" extra.
	 */
	private boolean updateSubmitEntity(String roomId, CheckProblemDetailEntity checkProblemDetailEntity) {
		if (mSubmitEntity == null) {
			mSubmitEntity = new DealRoomSubmitEntity();
		}
		mSubmitEntity.createTime = CalendarTools.getCurrentHmsDate();
		mSubmitEntity.checkRoomId = roomId;
		mSubmitEntity.checkProblemId = checkProblemDetailEntity.id;
		mSubmitEntity.checkBatchID = getIntent().getStringExtra("checkBatchID");
		mSubmitEntity.checkBuildingId = getIntent().getStringExtra("checkBuildingId");		
		mSubmitEntity.buildingId = getIntent().getStringExtra("buildingId");
		mSubmitEntity.roomId = getIntent().getStringExtra("roomId");
		mSubmitEntity.type = getIntent().getStringExtra("type");
		mSubmitEntity.roomModelImageID = getIntent().getStringExtra("roomModelImageID");
		mSubmitEntity.checkRoomPartID = getIntent().getStringExtra("checkRoomPartID");	
		mSubmitEntity.checkPartId = getIntent().getStringExtra("checkPartID");	
		RadioButton rb_cancel_reason_1 = (RadioButton)findViewById(R.id.rb_cancel_reason_1);
		RadioButton rb_cancel_reason_2 = (RadioButton)findViewById(R.id.rb_cancel_reason_2);
		RadioButton rb_cancel_reason_3 = (RadioButton)findViewById(R.id.rb_cancel_reason_3);
		// Radio choices map to the codes "1", "2" and "3". If none is checked, cancelReason keeps
		// its earlier value, which is null on the first tap.
		if(rb_cancel_reason_1.isChecked()){
			mSubmitEntity.cancelReason = "1";
		} else if(rb_cancel_reason_2.isChecked()){
			mSubmitEntity.cancelReason = "2";
		} else if(rb_cancel_reason_3.isChecked()){
			mSubmitEntity.cancelReason = "3";
		}
		EditText et_description = (EditText)findViewById(R.id.et_description);
		mSubmitEntity.description = et_description.getText().toString().trim();
		// Trimming first means text made only of spaces counts as empty and blocks the submit.
		if (TextUtil.isNull(mSubmitEntity.description)) {
			Toast.makeText(CancelCheckProblemActivity.this, getString(R.string.can_not_null_header) + getString(R.string.check_desc_v2_hint), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	/**
	 * The button stays unclickable and the progress bar visible until the handler runs, so a
	 * second tap cannot start a parallel save.
	 */
	private void cancelCheckProblem(final View submitBtn, 
			                        final ProgressBar loadPb,
			                        final DealRoomSubmitEntity submitEntity,
			                        final CheckProblemDetailEntity checkProblemDetailEntity) {
		submitBtn.setClickable(false);
		loadPb.setVisibility(View.VISIBLE);		
		// Created on the UI thread, so handleMessage runs there and may touch views. Every branch
		// first restores the button and hides the progress bar.
		final Handler handler = new Handler() {
			@Override  
            public void handleMessage(Message msg) {
				submitBtn.setClickable(true);
				loadPb.setVisibility(View.GONE);
				NetResult netResult = new NetResult();
				switch (msg.what) {
				// A code-2 message carries a NetResult whose data is a ResultEntity. Success
				// "true" deletes the pending record and sets RESULT_OK; any other value falls back
				// to the local save. Both outcomes close the screen.
				case 2:
					netResult = (NetResult)msg.obj;
					BaseEntity.ResultEntity statusEntity = (BaseEntity.ResultEntity)netResult.data;
					if (statusEntity.success.equals("true")) {
						DealRoomSubmitDao recordDao = new DealRoomSubmitDao();
						recordDao.delete(submitEntity);
						Toast.makeText(CancelCheckProblemActivity.this, getString(R.string.submit_success_hint), Toast.LENGTH_SHORT).show();
						setResult(Activity.RESULT_OK);
					} else {
						//服务端返回错误，则将数据保存到本地数据库
						inserOrUpateToSubmitDb(checkProblemDetailEntity);
					}
					CancelCheckProblemActivity.this.finish();
					break;
				case 0:
					//将数据保存到本地数据库
					inserOrUpateToSubmitDb(checkProblemDetailEntity);
					CancelCheckProblemActivity.this.finish();
					break;
				}
            }  
        };
        // The worker sets the message code to 0 before posting, which routes the handler to the
        // local-save branch.
        new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					msg.what = 0;
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}	
	
	/**
	 * Order matters: the problem row is stored as cancelled before the room check queries all
	 * problems, and the pending record is saved before the record and count utilities read it.
	 */
	private void inserOrUpateToSubmitDb(CheckProblemDetailEntity checkProblemDetailEntity) {
		mSubmitEntity.roomName = getIntent().getStringExtra("roomName");
		//处理提交的数据，更新数据库质检问题，点的颜色调整为完成状态		
		//1、先更新质检记录
		CheckProblemDetailDao recordDao = new CheckProblemDetailDao();
		// "-1" is the status written both to the stored problem and through
		// DealRoomSubmitUtil.updateStatus, and the loop below treats it as finished.
		checkProblemDetailEntity.status = "-1";
		checkProblemDetailEntity.cancelExplain = mSubmitEntity.description;
		recordDao.insertOrUpdate(checkProblemDetailEntity);
		//2、更新质检问题状态
		new DealRoomSubmitUtil().updateStatus(checkProblemDetailEntity, "-1", CancelCheckProblemActivity.this, getIntent().getStringExtra("checkBatchID"), getIntent().getStringExtra("roomId"), getIntent().getStringExtra("type"));
		//3、如果所有的质检记录都是完成状态，则更新房间的状态为完成
		CheckRoomEntity checkRoomEntity = (CheckRoomEntity)getIntent().getSerializableExtra("CheckRoomEntity");
		boolean isAllStatusFinish = true;
		// The login identity scopes the problem query to the current enterprise, user and project.
		String ecId = LoginStoreUtil.getEcId(CancelCheckProblemActivity.this);
		String userId = LoginStoreUtil.getCustomerId(CancelCheckProblemActivity.this);
		String userName = LoginStoreUtil.getUserName(CancelCheckProblemActivity.this);
		String projectId = LoginStoreUtil.getProjectId(CancelCheckProblemActivity.this);
		String checkBatchId = getIntent().getStringExtra("checkBatchID");
		String roomId = getIntent().getStringExtra("roomId");
		String type = getIntent().getStringExtra("type");
		ArrayList<CheckProblemDetailEntity> checkProblemDetailEntitys = recordDao.findAll(checkBatchId, roomId, ecId, userId, userName, projectId, type, "");
		// The room counts as finished when every other problem has status "9", "-1", "10" or "11"; the
		// current problem is skipped by id, so its stored status does not matter. An empty list
		// leaves the flag true.
		for (int i = 0; i < checkProblemDetailEntitys.size(); i++) {
			CheckProblemDetailEntity record = checkProblemDetailEntitys.get(i);
			if (!record.status.equals("9") && !record.status.equals("-1") && !record.status.equals("10") && !record.status.equals("11")) {				
				if (!checkProblemDetailEntity.id.equals(record.id)) {								
					isAllStatusFinish = false;
				} 
			} 
		}
		// Example: other problems with statuses "9" and "10" leave the flag true and the room
		// becomes "3". One other problem with status "2" leaves the room unchanged.
		if (isAllStatusFinish) {			
			CheckRoomDao checkRoomDao = new CheckRoomDao();
			// The previous room status is kept so the floor and unit updates know which state the
			// room moved from. updateFloor runs first because its result is passed into
			// updateUnit.
			String orgStatus = checkRoomEntity.status;
			checkRoomEntity.status = "3";
			checkRoomDao.insertOrUpdate(checkRoomEntity);
			//更新楼层和单元的状态
			CheckFloorAndUnitUtil floorAndUnitUtil = new CheckFloorAndUnitUtil();
			floorAndUnitUtil.updateUnit(CancelCheckProblemActivity.this, checkRoomEntity, orgStatus, "3",
					floorAndUnitUtil.updateFloor(CancelCheckProblemActivity.this, checkRoomEntity, orgStatus, "3", checkRoomDao));
			new CheckRoomModelUtil().updateStatus(checkRoomEntity, "5");
		}
	
		//4、将待提交记录保存到数据库，为了提交时使用
		DealRoomSubmitDao dao = new DealRoomSubmitDao();
		mSubmitEntity.ecId = LoginStoreUtil.getEcId(CancelCheckProblemActivity.this);
		mSubmitEntity.userId = LoginStoreUtil.getCustomerId(CancelCheckProblemActivity.this);
		mSubmitEntity.projectId = LoginStoreUtil.getProjectId(CancelCheckProblemActivity.this);									
		mSubmitEntity.submitType = "CancelCheckProblemSubmitEntity";
		// Example: problem id "P7" gives "P7CancelCheckProblemSubmitEntity" followed by the
		// current milliseconds, so saves of the same problem made at different times get different
		// keys.
		mSubmitEntity.idAddSubmitType = mSubmitEntity.checkProblemId + mSubmitEntity.submitType + System.currentTimeMillis();		
		mSubmitEntity.submitTime = CalendarTools.getCurrentHmsDate();
		dao.insertOrUpdate(mSubmitEntity);
		//5、更新质检记录
		CheckProblemRecordAndNumberUtil.updateCheckProblemRecord(CancelCheckProblemActivity.this, mSubmitEntity);		
		//6、检查情况中当前房间的项目下质检问题个数减一
		CheckPartUtil.subProblemCount(mSubmitEntity, checkBatchId, getIntent().getStringExtra("buildingId"), roomId, type, ecId, userId, userName, projectId);		
		//更新之前的界面状态
		setResult(Activity.RESULT_OK);
		// The RESULT_OK set just above tells the calling screen to refresh. This toast reports a
		// local save, not an upload.
		Toast.makeText(CancelCheckProblemActivity.this, getString(R.string.db_save_success_hint), Toast.LENGTH_SHORT).show();
	}
	
	private void initWindow() {
	
	}
}
