/*
 * Records one inspection problem for a room. The user picks a part, an item and a question
 * description, may pick a supplier and a responsibility unit, types a description, chooses urgency
 * and problem type, and attaches photos. Each chosen entity lives in the tag of its TextView.
 * Picker activities return entities through onActivityResult, which also clears choices that
 * depend on a changed part or item. On submit, updateSubmitEntity copies the tags and radio groups
 * into mSubmitEntity, then startUpload runs an image step and a data step, each a background
 * thread posting to a Handler on the UI thread. The data step either deletes the record after a
 * successful result or saves it as a draft through inserOrUpateToSubmitDb, which also updates
 * room, floor, unit, room model, summary and part counts, and then closes the screen.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.CheckRoomDao;
import com.dornemex.re.housekeeper.db.DealRoomSubmitDao;
import com.dornemex.re.housekeeper.db.RoomModelImageDao;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.CheckItemEntity;
import com.dornemex.re.housekeeper.model.CheckItemQuestionEntity;
import com.dornemex.re.housekeeper.model.CheckPartEntity;
import com.dornemex.re.housekeeper.model.CheckRoomEntity;
import com.dornemex.re.housekeeper.model.DealRoomSubmitEntity;
import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.model.RoomModelImageEntity;
import com.dornemex.re.housekeeper.model.SubmitImageResultEntity;
import com.dornemex.re.housekeeper.model.SupplierEntity;
import com.dornemex.re.housekeeper.ui.adapter.ProjectImgEntryAdapter;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.CheckFloorAndUnitUtil;
import com.dornemex.re.housekeeper.utils.CheckPartUtil;
import com.dornemex.re.housekeeper.utils.CheckProblemRecordAndNumberUtil;
import com.dornemex.re.housekeeper.utils.CheckRoomModelUtil;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.DealRoomSubmitUtil;
import com.dornemex.re.housekeeper.utils.KeyboardUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.SupplierRelationUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.GridViewInScrollView;

import java.util.ArrayList;
import java.util.UUID;

public class AddCheckProblemActivity extends AppCompatActivity {
	/**
	 * Record built by updateSubmitEntity. It is created on the first submit click and reused on
	 * later clicks, so fields written during an earlier failed attempt stay until they are
	 * overwritten.
	 */
	private DealRoomSubmitEntity mSubmitEntity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features can't be requested once content
		// has been added.
		this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.k_activity_add_check_problem);
		
    	// All values come from the launching intent. checkPartEntity and checkItemEntity must be
    	// non-null, because renderData reads their names without a check.
    	String status       = getIntent().getStringExtra("status");
    	String roomId       = getIntent().getStringExtra("roomId");
    	CheckPartEntity checkPartEntity = (CheckPartEntity)getIntent().getSerializableExtra("CheckPartEntity");
    	CheckItemEntity checkItemEntity = (CheckItemEntity) getIntent().getSerializableExtra("CheckItemEntity");
    	String checkBatchID = getIntent().getStringExtra("checkBatchId");
    	String checkBuildingId = getIntent().getStringExtra("checkBuildingId");
    	String buildingId   = getIntent().getStringExtra("buildingId");
    	String roomModelImageID = getIntent().getStringExtra("roomModelImageID");
    	String type         = getIntent().getStringExtra("type");
		 
		initTitleButtonBar();
		initWindow(status, checkBatchID, checkBuildingId, buildingId, roomId, roomModelImageID, type, checkPartEntity, checkItemEntity);
	}
	/**
	 * Path of the latest camera capture, set from outside through setmPicturePath and read by the
	 * camera result case. It stays empty until set.
	 */
	private String mPicturePath = "";
    public void setmPicturePath(String mPicturePath) {
		this.mPicturePath = mPicturePath;
	}

    /** 初始化标题栏 */
	private void initTitleButtonBar() {
		View btnBack = this.findViewById(R.id.btn_back);
		btnBack.setVisibility(View.VISIBLE);
		// The back button only finishes, so nothing entered on this screen is saved on that path.
		btnBack.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {			
				AddCheckProblemActivity.this.finish();
			}
		});
		//标题
		TextView tvTitle = (TextView)this.findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.add_problem_hint));
	}

	/**初始化*/
	private void initWindow(String status, String checkBatchID, String checkBuildingId, String buildingId, String roomId, String roomModelImageID, String type, CheckPartEntity checkPartEntity, CheckItemEntity checkItemEntity) {
		// Fills the picker rows before the submit button is wired, so the tags that
		// updateSubmitEntity reads already hold the starting part and item.
		renderData(status, checkBatchID, checkBuildingId, buildingId, roomId, roomModelImageID, type, checkPartEntity, checkItemEntity);
		//提交按钮
		View btnSubmit = this.findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v){
				// updateSubmitEntity shows its own toast and returns false at the first missing
				// field, so no upload starts in that case.
				if(updateSubmitEntity()){
					KeyboardUtil.hideSoftKeyboard(v);
					ProgressBar pbSubmit  = (ProgressBar)AddCheckProblemActivity.this.findViewById(R.id.pb_submit);
					// The button and progress bar are passed down the chain so that each handler
					// can re-enable and hide them when its message arrives.
					startUpload(v, pbSubmit, mSubmitEntity);
				}
			}
		});
	}

	/**
	 * Photo grid adapter, created at the end of renderData. Its image list is read at submit and
	 * changed by the gallery, camera and edit results.
	 */
	private ProjectImgEntryAdapter adapter;
    /**
     * Opens the part list for the problem being added. Request code 25 returns a part;
     * onActivityResult handles it and clears the item and description.
     */
    static void onRenderDataClick(AddCheckProblemActivity activity, TextView tvCheckPart, String status,
                                  String checkBatchID, String checkBuildingId, String buildingId, String roomId,
                                  String roomModelImageID, String type, View v) {
        // The currently tagged part is passed so the picker can show it. The part it returns
        // arrives in onActivityResult under the same request code.
        CheckPartEntity entity = (CheckPartEntity) tvCheckPart.getTag();
        Intent intent = new Intent();
        intent.setClass(activity, CheckPartActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("roomId", roomId);
        intent.putExtra("CheckPartEntity", entity);
        intent.putExtra("checkBatchID", checkBatchID);
        intent.putExtra("checkBuildingId", checkBuildingId);
        intent.putExtra("buildingId", buildingId);
        intent.putExtra("roomModelImageID", roomModelImageID);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_PART_ACTIVITY);
    }

    /**
     * Shows the problem type block, puts the starting part and item into their views, and wires
     * each picker row. The tags are the only store of the current choices, and listeners read them
     * at click time, so they see later changes made by onActivityResult.
     */
    private void renderData(final String status, final String checkBatchID, final String checkBuildingId, final String buildingId, final String roomId, final String roomModelImageID, final String type, final CheckPartEntity checkPartEntity, final CheckItemEntity checkItemEntity){
		View lytCheckProblemType = this.findViewById(R.id.lyt_check_problem_type);
		lytCheckProblemType.setVisibility(View.VISIBLE);
		//检查部位与检查项目
        View lytCheckPart = this.findViewById(R.id.lyt_check_part);
        View lytCheckItem = this.findViewById(R.id.lyt_check_item);
        final TextView tvCheckPart   = (TextView)this.findViewById(R.id.tv_check_part);
        tvCheckPart.setTag(checkPartEntity);
        tvCheckPart.setText(checkPartEntity.name);
        final TextView tvCheckItem   = (TextView)this.findViewById(R.id.tv_check_item);
        tvCheckItem.setTag(checkItemEntity);
        tvCheckItem.setText(checkItemEntity.name);
        final View lytCheckItemQuestion = this.findViewById(R.id.lyt_check_item_question);
        final TextView tvCheckItemQuestion   = (TextView)this.findViewById(R.id.tv_check_item_question);
        // The part row gets a separate listener object built from the tvCheckPart view and the
        // same intent values. The item row and question row each require the choice above them
        // first.
        lytCheckPart.setOnClickListener(new AddCheckProblemClickListener(this, tvCheckPart, status, checkBatchID,
                checkBuildingId, buildingId, roomId, roomModelImageID, type));
        final Activity activity = this;
        lytCheckItem.setOnClickListener(v -> {
            CheckPartEntity entity = (CheckPartEntity) tvCheckPart.getTag();
            // An item can't be picked until a part with a checkPartID is set. The toast joins the
            // "can not be empty" header with the part title.
            if (entity == null || TextUtil.isNull(entity.checkPartID)) {
                Toast.makeText(activity, activity.getString(R.string.can_not_null_header) + activity.getString(R.string.check_part_title), Toast.LENGTH_SHORT).show();
                return;
            }
            // The current item, which is null after a part change, is passed so the item picker
            // can show it.
            CheckItemEntity checkItemEntity1 = (CheckItemEntity) tvCheckItem.getTag();
            Intent intent = new Intent();
            intent.setClass(activity, CheckItemActivity.class);
            intent.putExtra("CheckPartEntity", entity);
            intent.putExtra("CheckItemEntity", checkItemEntity1);
            activity.startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_ITEM_ACTIVITY);
        });
        lytCheckItemQuestion.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckItemEntity entity = (CheckItemEntity) tvCheckItem.getTag();
				// Questions belong to an item, so an item with an id must be chosen first.
				if (entity == null || TextUtil.isNull(entity.id)) {
					Toast.makeText(AddCheckProblemActivity.this, AddCheckProblemActivity.this.getString(R.string.can_not_null_header) + AddCheckProblemActivity.this.getString(R.string.check_item_title), Toast.LENGTH_SHORT).show();
					return;
				}
				CheckItemQuestionEntity tag = (CheckItemQuestionEntity) tvCheckItemQuestion.getTag();
				Intent intent = new Intent();
				intent.setClass(AddCheckProblemActivity.this, CheckItemQuestionActivity.class);
				intent.putExtra("CheckItemEntity", entity);
				intent.putExtra("CheckItemQuestionEntity", tag);
				AddCheckProblemActivity.this.startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_ITEM_QUESTION_ACTIVITY);
			}
		});
      //供应商
      View lytSupplier            = this.findViewById(R.id.lyt_supplier);
      final TextView tvSupplier   = (TextView)this.findViewById(R.id.tv_supplier);
      lytSupplier.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The supplier row and the unit row open the same picker with the same extras.
				// Only the request code differs, and that code decides in onActivityResult whether
				// both fields are set or only the unit.
				SupplierEntity entity = (SupplierEntity) tvSupplier.getTag();
				Intent intent = new Intent();
				intent.setClass(AddCheckProblemActivity.this, CheckSupplierActivity.class);
				intent.putExtra("status", status);
				intent.putExtra("roomId", roomId);
				intent.putExtra("SupplierEntity", entity);
				intent.putExtra("checkBatchID", checkBatchID);
				intent.putExtra("checkBuildingId", checkBuildingId);
				intent.putExtra("buildingId", buildingId);
				intent.putExtra("roomModelImageID", roomModelImageID);
				intent.putExtra("type", type);
				AddCheckProblemActivity.this.startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_SUPPLIER_ACTIVITY);
			}
		});
         //责任单位
         View lytResponsibilityUnit            = this.findViewById(R.id.lyt_responsibility_unit);
         final TextView tvResponsibilityUnit   = (TextView)this.findViewById(R.id.tv_responsibility_unit);
         lytResponsibilityUnit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SupplierEntity entity = (SupplierEntity) tvResponsibilityUnit.getTag();
				Intent intent = new Intent();
				intent.setClass(AddCheckProblemActivity.this, CheckSupplierActivity.class);
				intent.putExtra("status", status);
				intent.putExtra("roomId", roomId);
				intent.putExtra("SupplierEntity", entity);
				intent.putExtra("checkBatchID", checkBatchID);
				intent.putExtra("checkBuildingId", checkBuildingId);
				intent.putExtra("buildingId", buildingId);
				intent.putExtra("roomModelImageID", roomModelImageID);
				intent.putExtra("type", type);
				AddCheckProblemActivity.this.startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_RESPONSIBLITY_UNIT_ACTIVITY);
			}
		});

        GridViewInScrollView gridView = (GridViewInScrollView) findViewById(R.id.gv_img_id);
        // Created last, so it exists before any photo result or submit reads its image list.
        adapter = new ProjectImgEntryAdapter(this, gridView, null, true, false, false);
    }
    

	/**保存到草稿*/
	private void inserOrUpateToSubmitDb(){
		// Runs only after updateSubmitEntity has filled mSubmitEntity, because the status and
		// idAddSubmitType set below depend on supplierName and checkItemDescriptionID. It reads
		// the intent extras again rather than the values captured in onCreate.
		mSubmitEntity.roomName 			=  getIntent().getStringExtra("roomName");
		// A random UUID with its dashes removed, 32 hex characters, gives each saved problem its
		// own id.
		String checkProblemId = UUID.randomUUID().toString().replaceAll("-", "");
		// The number is a fixed prefix followed by the current time with dashes, colons and spaces
		// stripped, so only the time digits follow the prefix.
		mSubmitEntity.number = "ay4q-cs"+ CalendarTools.getCurrentHmsNoSSDate().replaceAll("-", "").replaceAll(":", "").replaceAll(" ", "");
		mSubmitEntity.checkProblemId = checkProblemId;
		// Status is "0" when no supplier name was set (null or empty) and "1" when one was.
		if (TextUtil.isNull(mSubmitEntity.supplierName)) {
			mSubmitEntity.status = "0";
		} else {
			mSubmitEntity.status = "1";
		}
		mSubmitEntity.creator = LoginStoreUtil.getEmpName(this);
		mSubmitEntity.checkDate = CalendarTools.getCurrentHmsDate();
		// The key joins batch, building, room, the new problem id and type with underscores. The
		// fresh problem id keeps repeated saves for the same room apart.
		mSubmitEntity._id = getIntent().getStringExtra("checkBatchId")+"_"+getIntent().getStringExtra("checkBuildingId")+"_"+getIntent().getStringExtra("roomId")+"_"+checkProblemId+"_"+getIntent().getStringExtra("type");
		String   status       = this.getIntent().getStringExtra("status");
		String roomId = getIntent().getStringExtra("roomId");
		String checkBatchId = getIntent().getStringExtra("checkBatchId");
		String checkBuildingId = getIntent().getStringExtra("checkBuildingId");
		String buildingId = getIntent().getStringExtra("buildingId");
		String type = getIntent().getStringExtra("type");
		String orgId = LoginStoreUtil.getEcId(this);
		String customerId = LoginStoreUtil.getCustomerId(this);
		String userName = LoginStoreUtil.getUserName(this);
		String projectId = LoginStoreUtil.getProjectId(this);
		CheckRoomDao checkRoomDao = new CheckRoomDao();
		// The room is looked up within the login scope, and its old status is kept so floor and
		// unit totals can move from that status to "2". The result is used without a null check,
		// so the room must already exist locally.
		CheckRoomEntity entity = checkRoomDao.findByRoomId(status, checkBatchId, buildingId, roomId, orgId, customerId ,userName, projectId, type);
		String tmpStatus = entity.status;
		entity.status = "2";
		checkRoomDao.insertOrUpdate(entity);
		CheckFloorAndUnitUtil util = new CheckFloorAndUnitUtil();
		// updateFloor runs first, and its return value is passed into updateUnit, so the floor
		// update must precede the unit update.
		util.updateUnit(this, entity, tmpStatus, "2", util.updateFloor(this, entity, tmpStatus, "2", checkRoomDao));
		CheckRoomModelUtil checkRoomModelUtil = new CheckRoomModelUtil();
		// The room's model record is marked with status "1" for this room.
		checkRoomModelUtil.updateStatus(entity, "1");

		DealRoomSubmitDao dao = new DealRoomSubmitDao();
		mSubmitEntity.ecId 				= LoginStoreUtil.getEcId(this);
		mSubmitEntity.userId 		    = LoginStoreUtil.getCustomerId(this);
		mSubmitEntity.projectId     	= LoginStoreUtil.getProjectId(this);
		// The millisecond suffix makes submitType differ on every save. idAddSubmitType puts the
		// question description id in front of it.
		mSubmitEntity.submitType = "CheckProblemSubmitEntity_" + System.currentTimeMillis();	
		mSubmitEntity.idAddSubmitType = mSubmitEntity.checkItemDescriptionID+mSubmitEntity.submitType;
		mSubmitEntity.submitTime = CalendarTools.getCurrentHmsDate();
		// The record is stored first. The room submit list, the summary record and the part
		// problem count then each receive the same entity.
		dao.insertOrUpdate(mSubmitEntity);
		DealRoomSubmitUtil.addSubmitEntity(this, checkBatchId, roomId, type, mSubmitEntity);
		// 更新汇总记录
		CheckProblemRecordAndNumberUtil.updateCheckProblemRecord(this, mSubmitEntity);
		//修改检查部位表中的问题数量
		CheckPartUtil.addProblemCount(mSubmitEntity,checkBatchId,buildingId,roomId,type, orgId, customerId, userName, projectId);
		
	    // RESULT_OK tells the caller that the room's data changed, even though the problem was
	    // only stored locally.
	    setResult(RESULT_OK);		

    	Toast.makeText(this, this.getString(R.string.db_save_success_hint),  Toast.LENGTH_SHORT).show();
	}
    
    /**更新提交实体*/
	private boolean updateSubmitEntity() {
		// Rebuilds the record from the intent and the picker tags. It stops with a toast at the
		// first missing choice, checked in the order part, item, question, urgency, problem type,
		// and the fields written before that point stay set.
		if(mSubmitEntity==null) mSubmitEntity = new DealRoomSubmitEntity();
		mSubmitEntity.createTime         = CalendarTools.getCurrentHmsDate();
		mSubmitEntity.checkBatchID  	 = getIntent().getStringExtra("checkBatchId");
		mSubmitEntity.checkBuildingId  	 = getIntent().getStringExtra("checkBuildingId");
		mSubmitEntity.buildingId  	 = getIntent().getStringExtra("buildingId");
		mSubmitEntity.roomId  	 = getIntent().getStringExtra("roomId");
		mSubmitEntity.type  	 = getIntent().getStringExtra("type");

		CheckPartEntity beanCheckPart = (CheckPartEntity) ((TextView)this.findViewById(R.id.tv_check_part)).getTag();
		if(beanCheckPart==null || TextUtil.isNull(beanCheckPart.checkPartID)){
			Toast.makeText(this, this.getString(R.string.can_not_null_header) + this.getString(R.string.check_part_title), Toast.LENGTH_SHORT).show();
			return false;
		}
		//保存 检查部位
		mSubmitEntity.checkRoomPartID  	 = beanCheckPart.id;
		mSubmitEntity.checkPartId  	 = beanCheckPart.checkPartID;		
		mSubmitEntity.checkRoomPartName  	 = beanCheckPart.name;	
		// Room model data comes from the intent when it carries an image id. Otherwise it is
		// looked up by the part's roomModelImageID. With neither, these fields keep whatever they
		// held.
		if (!TextUtil.isNull(getIntent().getStringExtra("roomModelImageID"))) {
			mSubmitEntity.roomModelImageID  	 = getIntent().getStringExtra("roomModelImageID");
			mSubmitEntity.roomModelImageName  	 = getIntent().getStringExtra("roomModelImageName");
			mSubmitEntity.roomModelID  	 = getIntent().getStringExtra("roomModelId");
			mSubmitEntity.roomModelName  	 = getIntent().getStringExtra("roomModelName");
		} else if (!TextUtil.isNull(beanCheckPart.roomModelImageID)) {
			RoomModelImageDao roomModelImageDao = new RoomModelImageDao();
			// The lookup is scoped by org, customer and project, and its result is read without a
			// null check, so the image record must exist locally.
			RoomModelImageEntity roomModelImageEntity = roomModelImageDao.findById(beanCheckPart.roomModelImageID,LoginStoreUtil.getEcId(this), LoginStoreUtil.getCustomerId(this), "userName", LoginStoreUtil.getProjectId(this));
			mSubmitEntity.roomModelImageID  	 = roomModelImageEntity.id;
			mSubmitEntity.roomModelImageName  	 = roomModelImageEntity.name;
			mSubmitEntity.roomModelID  	 = roomModelImageEntity.roomModelId;
			mSubmitEntity.roomModelName  	 = roomModelImageEntity.roomModelName;
		}
		
		CheckItemEntity beanCheckItem = (CheckItemEntity) ((TextView)this.findViewById(R.id.tv_check_item)).getTag();
		if(beanCheckItem==null || TextUtil.isNull(beanCheckItem.id)){
			Toast.makeText(this, this.getString(R.string.can_not_null_header) + this.getString(R.string.check_item_title), Toast.LENGTH_SHORT).show();
			return false;
		}
		//保存 检查项目
		mSubmitEntity.checkItemId  	 = beanCheckItem.id;
		mSubmitEntity.checkItemName  	 = beanCheckItem.name;	
		
		CheckItemQuestionEntity beanCheckItemDescription = (CheckItemQuestionEntity) ((TextView)this.findViewById(R.id.tv_check_item_question)).getTag();
		if(beanCheckItemDescription==null || TextUtil.isNull(beanCheckItemDescription.id)){
			Toast.makeText(this, this.getString(R.string.can_not_null_header) + this.getString(R.string.check_item_question_title), Toast.LENGTH_SHORT).show();
			return false;
		}
		//保存检查项目描述
		mSubmitEntity.checkItemDescriptionID  	 = beanCheckItemDescription.id;
		mSubmitEntity.checkItemDescriptionName  	 = beanCheckItemDescription.name;
		TextView tvSupplier = (TextView) this.findViewById(R.id.tv_supplier);
		TextView tvResponsibilityUnit = (TextView) this.findViewById(R.id.tv_responsibility_unit);
		// Supplier and unit are optional. A null tag leaves any values already in the record
		// unchanged.
		SupplierEntity supplierEntity = (SupplierEntity) tvSupplier.getTag();
		SupplierEntity responsibilityUnitEntity = (SupplierEntity) tvResponsibilityUnit.getTag();
		if(supplierEntity != null) {
			mSubmitEntity.supplierID = supplierEntity.id;
			mSubmitEntity.supplierName = supplierEntity.name;
		}
		if(responsibilityUnitEntity != null) {
			mSubmitEntity.responsibilityUnitID = responsibilityUnitEntity.id;
			mSubmitEntity.responsibilityUnitName = responsibilityUnitEntity.name;
		}
		// 问题描述
		EditText etDescription     = (EditText)    this.findViewById(R.id.et_description);
		// The trimmed text is stored even when it is empty, so a description isn't required to
		// submit.
		String description = etDescription.getText().toString().trim();
		TextUtil.isNull(description);
		mSubmitEntity.description    = description;
		// 紧急程度
		RadioButton rbUrgency0 = (RadioButton)this.findViewById(R.id.rb_urgency_0);
		RadioButton rbUrgency1 = (RadioButton)this.findViewById(R.id.rb_urgency_1);
		RadioButton rbUrgency2 = (RadioButton)this.findViewById(R.id.rb_urgency_2);
		RadioButton rbUrgency3 = (RadioButton)this.findViewById(R.id.rb_urgency_3);
		// Whichever of the four buttons is checked sets the urgency, tested in order 0 to 3. For
		// example, rb_urgency_2 checked gives "2". With none checked, the submit stops.
		if(rbUrgency0.isChecked())
			mSubmitEntity.urgency = "0";
		else if(rbUrgency1.isChecked())
			mSubmitEntity.urgency = "1";
		else if(rbUrgency2.isChecked())
			mSubmitEntity.urgency = "2";
		else if(rbUrgency3.isChecked())
			mSubmitEntity.urgency = "3";
		else{
			Toast.makeText(this, this.getString(R.string.can_not_null_header) + getString(R.string.urgency_hint), Toast.LENGTH_SHORT).show();
			return false;
		}
		// 检查问题类型
		RadioButton rbCheckProblemType0 = (RadioButton)this.findViewById(R.id.rb_check_problem_type_0);
		RadioButton rbCheckProblemType1 = (RadioButton)this.findViewById(R.id.rb_check_problem_type_1);
		RadioButton rbCheckProblemType2 = (RadioButton)this.findViewById(R.id.rb_check_problem_type_2);
		RadioButton rbCheckProblemType3 = (RadioButton)this.findViewById(R.id.rb_check_problem_type_3);
		// Same scheme as urgency. For example, rb_check_problem_type_1 checked gives "1", and none
		// checked stops the submit.
		if(rbCheckProblemType0.isChecked())
			mSubmitEntity.checkProblemType = "0";
		else if(rbCheckProblemType1.isChecked())
			mSubmitEntity.checkProblemType = "1";
		else if(rbCheckProblemType2.isChecked())
			mSubmitEntity.checkProblemType = "2";
		else if(rbCheckProblemType3.isChecked())
			mSubmitEntity.checkProblemType = "3";
		else{
			Toast.makeText(this, this.getString(R.string.can_not_null_header) + getString(R.string.check_problem_type_hint), Toast.LENGTH_SHORT).show();
			return false;
		}
		//图片信息
		ArrayList<ImageItem> imgList = adapter.getImageItems();
		mSubmitEntity.imgPathList = SdcardBitmapUtil.getPathList(imgList);
		return true;
	}

    /**提交*/
    public void startUpload(final View submitBtn, final ProgressBar submitPb, DealRoomSubmitEntity mSubmitEntity){
    	// Disables the button while work runs. Each handler path turns it back on and hides the
    	// progress bar.
    	submitBtn.setClickable(false);
    	submitPb.setVisibility(View.VISIBLE);
        String imgPath = mSubmitEntity.imgPathList;
        // With images, the image step runs first and moves on to sumbitData only when its result
        // code is "1". Without images, the data step runs directly.
        if(imgPath!=null && !imgPath.equals("") ){
        	createFiles(submitBtn, submitPb, mSubmitEntity, imgPath);         
        }else{
        	sumbitData(submitBtn, submitPb, mSubmitEntity);
        }
    }
    
	private void createFiles(final View submitBtn, final ProgressBar submitPb, final DealRoomSubmitEntity submitEntity, String imgPath) {
		// The packed path string is split back into a list for the image step.
		imageUpload(submitBtn, submitPb, submitEntity, SdcardBitmapUtil.getPathList(imgPath));
	}
	private void imageUpload(final View submitBtn, final ProgressBar submitPb, final DealRoomSubmitEntity submitEntity, ArrayList<String> pathList) {
		// Built on the calling UI thread, so handleMessage runs there and may touch views and
		// finish the activity.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				NetResult netResponse = new NetResult();
				submitBtn.setClickable(true);
				submitPb.setVisibility(View.GONE);
				switch (msg.what) {
					// Only what 2 with a SubmitImageResultEntity whose code is "1" goes on to the
					// data step, carrying the returned ids in imgDataList. Every other message,
					// including code other than "1", drops out of the switch to a draft save and
					// closes the screen.
					case 2:
						netResponse = (NetResult) msg.obj;
						SubmitImageResultEntity data = (SubmitImageResultEntity) netResponse.data;
						if(data.resultEntity.code.equals("1")){   	            		
							submitEntity.imgDataList = data.idList;
							sumbitData(submitBtn, submitPb, submitEntity);
							return;
						}
				}
				inserOrUpateToSubmitDb();
				AddCheckProblemActivity.this.finish();
			}
		};

		// The worker thread sets what to 0 and sends the message, so the handler takes the
		// draft-save path.
		new Thread(){
			public void run(){

				Message msg = new Message();
				try {
					msg.what = 0;
				}catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
    
    /**执行数据提交*/
    public void sumbitData(final View submitBtn, final ProgressBar submitPb, final DealRoomSubmitEntity submitEntity){
       	submitBtn.setClickable(false);
    	submitPb.setVisibility(View.VISIBLE);    	    	
		// what 0 saves a draft and closes. what 2 checks the result's success text. Any other
		// value only resets the button and progress bar.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
		        submitBtn.setClickable(true);
		        submitPb.setVisibility(View.GONE);

				NetResult netResponse = new NetResult();
				switch (msg.what) {
				case 0:
					inserOrUpateToSubmitDb();
					AddCheckProblemActivity.this.finish();
					break;
				case 2:
					 netResponse = (NetResult)msg.obj;
					 @SuppressWarnings("unchecked")
					BaseEntity.ResultEntity resultEntity =(BaseEntity.ResultEntity) netResponse.data;
					// On success "true" the entity is deleted from the submit store and RESULT_OK
					// is set, so no draft is written. Any other success value saves a draft. The
					// screen closes either way.
					if("true".equals(resultEntity.success)){	
						DealRoomSubmitDao dao = new DealRoomSubmitDao();
						dao.delete(submitEntity);	
				    	Toast.makeText(AddCheckProblemActivity.this, getString(R.string.submit_success_hint),  Toast.LENGTH_SHORT).show();
				    	setResult(RESULT_OK);
					}else{
						inserOrUpateToSubmitDb();
					}
					AddCheckProblemActivity.this.finish();					
					break;
				}
			}
		};
		// As in the image step, the thread sends what 0, which leads to the draft save in case 0.
		new Thread(){
			public void run(){
				Message msg = new Message();
					try {
						msg.what = 0;
					}catch (Exception e) {
						e.printStackTrace();
					}
				handler.sendMessage(msg);
			}
		}.start();		    				
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	 // Cancelled or failed pickers change nothing.
    	 if( resultCode != RESULT_OK){
         	return;        	
         }
         TextView tvCheckPart   = (TextView)this.findViewById(R.id.tv_check_part);
         TextView tvCheckItem   = (TextView)this.findViewById(R.id.tv_check_item);
         TextView tvCheckItemQuestion   = (TextView)this.findViewById(R.id.tv_check_item_question);
         TextView tvSupplier   = (TextView)this.findViewById(R.id.tv_supplier);
         TextView tvResponsibilityUnit   = (TextView)this.findViewById(R.id.tv_responsibility_unit);
     	 switch (requestCode)
         {
         //图片选择
         case ConstantUtil.PHOTO_PICKED_WITH_DATA:        	
	        @SuppressWarnings("unchecked")
			ArrayList<ImageItem> imgList = (ArrayList<ImageItem>) data.getSerializableExtra("imageItemList");
	        adapter.update(imgList);
             break;
         //拍照
         case ConstantUtil.PHOTO_PICKED_WITH_CAMERA:
        	 // A camera photo is taken on only while fewer than 9 images are held. The compressed
        	 // capture is opened in EditImageActivity, and its result adds the image.
        	 if (adapter.getImageItems().size() < 9) {
        		ImageItem entity = new ImageItem();
				entity.imagePath = SdcardBitmapUtil.getCompassPhotoPathNew(mPicturePath);
				Intent intent = new Intent(this, EditImageActivity.class);
				intent.putExtra("pic", entity);
				startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_EDIT_IMAGE_ACTIVITY);
			}
         	break;
         //选择检查部位
         case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_PART_ACTIVITY:
             // A new part invalidates the item and question, so both texts and tags are cleared
             // and must be chosen again.
             CheckPartEntity checkPartEntity = (CheckPartEntity)data.getSerializableExtra("CheckPartEntity");
             tvCheckPart.setText(checkPartEntity.name);
             tvCheckPart.setTag(checkPartEntity);
             tvCheckItem.setText("");
             tvCheckItem.setTag(null);
             tvCheckItemQuestion.setText("");
             tvCheckItemQuestion.setTag(null);
             break;
         //选择检查项目
         case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_ITEM_ACTIVITY:
             CheckItemEntity checkItemEntity = (CheckItemEntity)data.getSerializableExtra("CheckItemEntity");
             tvCheckItem.setText(checkItemEntity.name);
             tvCheckItem.setTag(checkItemEntity);
             // A new item clears the question. SupplierRelationUtil then fills default supplier
             // and unit views for this item, using the batch, building, room, buildUnitID and type
             // extras.
             tvCheckItemQuestion.setText("");
             tvCheckItemQuestion.setTag(null);
			 new SupplierRelationUtil().setDefaultSupplier(this, tvSupplier, tvResponsibilityUnit, checkItemEntity, getIntent().getStringExtra("checkBatchId"), getIntent().getStringExtra("checkBuildingId"), getIntent().getStringExtra("roomId"), getIntent().getStringExtra("buildUnitID"), getIntent().getStringExtra("type"));
             break;
         //选择检查项目问题描述
         case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_ITEM_QUESTION_ACTIVITY:
        	 CheckItemQuestionEntity tag = (CheckItemQuestionEntity)data.getSerializableExtra("CheckItemQuestionEntity");
             tvCheckItemQuestion.setText(tag.name);
             tvCheckItemQuestion.setTag(tag);
         	break;
		 case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_EDIT_IMAGE_ACTIVITY:
			 // The same limit of 9 images applies when the edited image returns. Its compressed
			 // path is appended to the adapter's own list and the grid is refreshed.
			 if (adapter.getImageItems().size() < 9) {
				 String tmpPath = data.getStringExtra("filePath");
				ImageItem entity = new ImageItem();
				entity.imagePath= SdcardBitmapUtil.getCompassPhotoPathNew(tmpPath);
				adapter.getImageItems().add(entity);
				adapter.notifyDataSetChanged();
			}
			 break;
		 case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_SUPPLIER_ACTIVITY:
			 // Picking a supplier sets it as both supplier and responsibility unit. A later unit
			 // pick overrides only the unit.
			 SupplierEntity supplierEntity = (SupplierEntity)data.getSerializableExtra("SupplierEntity");
			 tvSupplier.setText(supplierEntity.name);
			 tvSupplier.setTag(supplierEntity);
			 tvResponsibilityUnit.setText(supplierEntity.name);
			 tvResponsibilityUnit.setTag(supplierEntity);
			 break;
		 case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_RESPONSIBLITY_UNIT_ACTIVITY:
			 // Only the unit changes here, so the supplier and the unit can end up different.
			 SupplierEntity responsibilityUnitEntity = (SupplierEntity)data.getSerializableExtra("SupplierEntity");
			 tvResponsibilityUnit.setText(responsibilityUnitEntity.name);
			 tvResponsibilityUnit.setTag(responsibilityUnitEntity);
			 break;
         }
    }

}
