/*
 * Shows one inspection item for editing, collects the inspector's status, repair choice, fault
 * type, description and photos, and sends them to the server. The entity arrives as the
 * "InspectProjectEntity" intent extra and is drawn by renderData. On submit, updateSubmitEntity
 * fills it back in place before startUpload runs. With photos, the local files are uploaded first
 * and the returned server paths go into imgDataList; then sumbitData posts the record from a
 * worker thread, and the result comes back through a Handler on the main thread. A failure saves
 * the entity to the pending-submission table and closes the screen, and both success and local
 * saving set RESULT_OK.
 */
package com.dornemex.re.housekeeper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.db.InspectProjectDao;
import com.dornemex.re.housekeeper.db.InspectProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.utils.KDUploadUtils;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.model.InspectProjectEntity;
import com.dornemex.re.housekeeper.model.InspectionEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.ui.adapter.ProjectImgEntryAdapter;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.GridViewInScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InspectProjectEntryActivity extends AppCompatActivity {
	/**
	 * The one record this screen works on: onCreate fills it, updateSubmitEntity edits it in
	 * place, startUpload sends it and inserOrUpateToSubmitDb saves it locally.
	 */
	private InspectProjectEntity mProjectEntity;
	/**
	 * Path of the photo being taken by the camera. This class only reads it when a
	 * PHOTO_PICKED_WITH_CAMERA result arrives, so whoever launches the camera must call
	 * setmPicturePath first.
	 */
	private String mPicturePath = "";
	/**
	 * Created in renderData during onCreate. updateSubmitEntity and onActivityResult both read it,
	 * so they rely on renderData having run.
	 */
	private ProjectImgEntryAdapter adapter;
	public void setmPicturePath(String mPicturePath) {
		this.mPicturePath = mPicturePath;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_inspect_project_entry);
		// Not null-checked. renderData dereferences the entity and its status and isMai fields
		// directly, so the caller must supply this extra with those fields set.
		mProjectEntity = (InspectProjectEntity) getIntent().getSerializableExtra("InspectProjectEntity");
		initTitleButtonBar();
		initWindow();

	}



	/**
	 * 初始化标题操作区域
	 */
	private void initTitleButtonBar() {
		View backBtn = findViewById(R.id.btn_back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener((View view) -> finish());
		((TextView) findViewById(R.id.tv_title)).setText(R.string.inspect_project_info_title_hint);
	}

	/**
	 * 初始化窗口
	 */
	private void initWindow() {
		renderData(mProjectEntity);
		// Validation runs first. If it rejects the form, nothing is sent and the button stays
		// enabled.
		findViewById(R.id.btn_submit).setOnClickListener((View view) -> {
            if (updateSubmitEntity()) {
                startUpload(view, (ProgressBar) findViewById(R.id.pb_submit), mProjectEntity);
            }
        });
	}
	private void renderData(final InspectProjectEntity projectEntity){
		TextView equName = (TextView) findViewById(R.id.tv_equ_name);
		equName.setText(mProjectEntity.equName);
		EditText et_description = findViewById(R.id.et_description);
		et_description.setText(projectEntity.description);
		RadioGroup rg_status = findViewById(R.id.rg_status);
		final RadioButton rb_status_1 = findViewById(R.id.rb_status_1);
		final RadioButton rb_status_2 = findViewById(R.id.rb_status_2);
		final RadioButton rb_status_3 = findViewById(R.id.rb_status_3);
		final View lytIsMai = findViewById(R.id.lyt_is_mai);

		// Registered before the initial setChecked calls below, and it keeps the repair section in
		// sync with later taps: only status 3 shows it.
		rg_status.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
                if (checkedId == R.id.rb_status_1) {
                    lytIsMai.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_status_2) {
                    lytIsMai.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_status_3) {
                    lytIsMai.setVisibility(View.VISIBLE);
                }
            });
		// A status other than "1", "2" or "3" falls back to the first button with the repair
		// section hidden, so saving such a record writes status "1".
		if(projectEntity.status.equals("1")){
			rb_status_1.setChecked(true);
			lytIsMai.setVisibility(View.GONE);
		}else if(projectEntity.status.equals("2")){
			rb_status_2.setChecked(true);
			lytIsMai.setVisibility(View.GONE);
		}else if(projectEntity.status.equals("3")){
			rb_status_3.setChecked(true);
			lytIsMai.setVisibility(View.VISIBLE);
		}else{
			rb_status_1.setChecked(true);
			lytIsMai.setVisibility(View.GONE);
		}
		//是否有故障
		RadioGroup rg_is_mai = findViewById(R.id.rg_is_mai);
		final View equHitchTypeV = findViewById(R.id.lyt_equ_hitch_type);
		final TextView tv_equ_hitch_type = (TextView) findViewById(R.id.tv_equ_hitch_type);
		//设备故障类型
		if(TextUtil.isNull(projectEntity.equipHitchTypeName)){
			//故障类型
			tv_equ_hitch_type.setText(getString(R.string.equ_hitch_type_is_empty_hint));
			// An empty hitch-type entity is stored as the tag, so the click handler and
			// updateSubmitEntity always find a non-null tag to cast.
			tv_equ_hitch_type.setTag(new InspectionEquipmentTypeListEntity.EquHitchTypeEntity());
		}else{
			tv_equ_hitch_type.setText(projectEntity.equipHitchTypeName);
			InspectionEquipmentTypeListEntity.EquHitchTypeEntity typeEntity = new InspectionEquipmentTypeListEntity.EquHitchTypeEntity();
			typeEntity.id = projectEntity.equipHitchTypeID;
			typeEntity.name = projectEntity.equipHitchTypeName;
			tv_equ_hitch_type.setTag(typeEntity);
		}
		// Opens the type picker with the current tag. The chosen entity comes back in
		// onActivityResult, which replaces both the text and the tag.
		tv_equ_hitch_type.setOnClickListener((View v) -> {
            Intent i = new Intent();
            i.setClass(InspectProjectEntryActivity.this, EquHitchTypeActivity.class);
            InspectionEquipmentTypeListEntity.EquHitchTypeEntity typeEntity = new InspectionEquipmentTypeListEntity.EquHitchTypeEntity();
            i.putExtra("EquHitchTypeEntity", (InspectionEquipmentTypeListEntity.EquHitchTypeEntity) tv_equ_hitch_type.getTag());
            startActivityForResult(i, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_EQU_HITCH_TYPE_ACTIVITY);
        });
		// Shows the fault-type row only when the first repair option is chosen. It is registered
		// before the initial check below, so that check applies the visibility. An isMai other
		// than "1" or "0" checks neither button, which leaves the row as the layout inflated it.
		rg_is_mai.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_is_mai_1) {
					// 点击是按钮
					equHitchTypeV.setVisibility(View.VISIBLE);
				} else if (checkedId == R.id.rb_is_mai_0) {
					// 点击否按钮
					equHitchTypeV.setVisibility(View.GONE);
				}
			}
		});
		RadioButton rb_is_mai_1 = (RadioButton) findViewById(R.id.rb_is_mai_1);
		RadioButton rb_is_mai_0 = (RadioButton) findViewById(R.id.rb_is_mai_0);
		if(projectEntity.isMai.equals("1")){
			rb_is_mai_1.setChecked(true);

		}else if(projectEntity.isMai.equals("0")){
			rb_is_mai_0.setChecked(true);
		}
		final GridViewInScrollView gridview = findViewById(R.id.gv_desc);
        // Builds the items from both local paths and server URLs. The same adapter later supplies
        // the images for imgPathList and receives picked or captured photos.
        adapter = new ProjectImgEntryAdapter(this, gridview,
                SdcardBitmapUtil.getItemList(projectEntity.imgPathList,projectEntity.urlList), true, false, true);
	}
	/**
	 * 巡点检数据上传
	 */
	public void startUpload(final View view, final ProgressBar pb, final InspectProjectEntity submitEntity) {
		// The button is disabled here and re-enabled only by the handler in sumbitData; if the
		// image upload fails, the screen finishes instead.
		view.setClickable(false);
		pb.setVisibility(View.VISIBLE);
		String imagePathList = submitEntity.imgPathList;
		// With no local images the upload step is skipped, so imgDataList keeps whatever the
		// entity already held.
		if (imagePathList != null && !imagePathList.equals("")) {
			createFiles(view, pb, submitEntity, imagePathList);
		} else {
			sumbitData(view, pb, submitEntity);
		}
	}

	private void createFiles(View view, ProgressBar pb, InspectProjectEntity submitEntity, String imagePathList) {
		ArrayList<String> pathList = SdcardBitmapUtil.getPathList(imagePathList);
		imageUpload(view, pb, submitEntity, pathList, false);
	}

	private void imageUpload(final View view, final ProgressBar pb, final InspectProjectEntity submitEntity, final ArrayList<String> pathList, boolean debug) {
		File[] uploadFile = new File[pathList.size()];
		for (int index = 0; index < pathList.size(); index++) {
			uploadFile[index] = new File(pathList.get(index));
		}
		// On success the server paths replace imgDataList and the record is posted. On failure
		// nothing is posted: the entity is queued in the pending table and the screen closes.
		KDUploadUtils.uploadImageFiles((fileList, serverPathList)->{
						submitEntity.imgDataList = SdcardBitmapUtil.getPathList((List) serverPathList);
						sumbitData(view, pb, submitEntity);

        },(String errText) -> {
				LogUtils.d(errText);
				inserOrUpateToSubmitDb();
				finish();
        }, uploadFile);
	}


	/**
	 * 提交数据
	 */
	public void sumbitData(final View view, final ProgressBar pb, final InspectProjectEntity submitEntity) {
		view.setClickable(false);
		pb.setVisibility(View.VISIBLE);
		// Created on the calling main thread, so handleMessage runs there and may touch views.
		// what is 2 for a successful network status and 0 otherwise.
		final Handler updateHanlder = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				view.setClickable(true);
				pb.setVisibility(View.GONE);
				NetResult data = new NetResult();
				switch (msg.what) {
					case 2: {
						data = (NetResult) msg.obj;
						BaseEntity.ResultEntity result = (BaseEntity.ResultEntity) data.data;
						// Network success is not enough; only a result code "1" counts as
						// accepted. For example, a success status with code "0" takes the else
						// branch and the record is queued locally.
						if ("1".equals(result.code)) {
							//提交成功
							InspectProjectSubmitDao dao = new InspectProjectSubmitDao();
							// Removes any earlier queued copy of this record so it is not resent,
							// then stores the submitted state in the project table.
							dao.delete(dao.toSubmitEntity(submitEntity));
							updateProjectDb(submitEntity);
							Toast.makeText(InspectProjectEntryActivity.this, InspectProjectEntryActivity.this.getString(
									R.string.submit_success_hint), Toast.LENGTH_SHORT).show();
							InspectProjectEntryActivity.this.setResult(RESULT_OK);
							InspectProjectEntryActivity.this.finish();
						} else {
							//提交失败(提交失败当成后台中断处理，保存到数据库，直接关闭照样）
							inserOrUpateToSubmitDb();
							InspectProjectEntryActivity.this.finish();
						}
					}
					break;
					case 0: {
						inserOrUpateToSubmitDb();
						InspectProjectEntryActivity.this.finish();
					}
					break;
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				super.run();
				// A fresh Message has what 0, so if the call throws, the handler still receives 0
				// and takes the save-locally path.
				Message message = new Message();
				try {
					NetController controller = new NetController(getApplicationContext());
					NetResult data = controller.updateEquInspect(submitEntity.id,submitEntity.equipmentId,submitEntity.status,submitEntity.isMai,submitEntity.description,submitEntity.imgDataList,submitEntity.inspectDate,submitEntity.equipHitchTypeID,submitEntity.handlerID);	//参数上传服务器
					if (data.status == ConstantUtil.STATUS_SUCCESS) {
						message.what = 2;
						message.obj = data;
					} else {
						message.what = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent in every case, including after an exception, so the button and progress bar
				// are restored whenever the thread finishes.
				updateHanlder.sendMessage(message);
			}
		}.start();
	}

	/**
	 * 更新巡点检信息数据库
	 * @param submitEntity
	 */
	private void updateProjectDb(InspectProjectEntity submitEntity){
		InspectProjectDao dao = new InspectProjectDao();
		dao.insertOrUpdate(submitEntity);
	}

	/**
	 * 将提交的数据保存至数据库
	 */
	private void inserOrUpateToSubmitDb() {
		InspectProjectSubmitDao submitDao = new InspectProjectSubmitDao();
		// Restamped with the current time in milliseconds on every local save.
		mProjectEntity.idAddPlanDate = String.valueOf(System.currentTimeMillis());
		submitDao.insertOrUpdate(submitDao.toSubmitEntity(mProjectEntity));
		// RESULT_OK is set even though the record was only saved locally, so the caller sees the
		// same result as after a successful submit.
		InspectProjectEntryActivity.this.setResult(RESULT_OK);
		Toast.makeText(InspectProjectEntryActivity.this, InspectProjectEntryActivity.this.getString(R.string.db_save_success_hint), Toast.LENGTH_SHORT).show();
	}
	/**
	 * 获取提交的数据
	 */
	private boolean updateSubmitEntity(){
		RadioButton rb_status_1 = (RadioButton) findViewById(R.id.rb_status_1);
		RadioButton rb_status_2 = (RadioButton) findViewById(R.id.rb_status_2);
		RadioButton rb_status_3 = (RadioButton) findViewById(R.id.rb_status_3);
		// Fills mProjectEntity in place. Returning false leaves it partly updated; for example,
		// status may already have changed when the description check fails.
		if(rb_status_1.isChecked()){
			//正常
			mProjectEntity.status = "1";
		}else if(rb_status_2.isChecked()){
			//保养
			mProjectEntity.status = "2";
		}else if(rb_status_3.isChecked()){
			//故障
			mProjectEntity.status = "3";
		} else {
			Toast.makeText(InspectProjectEntryActivity.this,getString(R.string.can_not_null_header)+getString(R.string.results_entry_inspect_status_hint),Toast.LENGTH_SHORT).show();
			return false;
		}

		final View lyt_is_mai = findViewById(R.id.lyt_is_mai);
		final RadioButton rb_is_mai_1 = (RadioButton) findViewById(R.id.rb_is_mai_1);
		final RadioButton rb_is_mai_0 = (RadioButton) findViewById(R.id.rb_is_mai_0);
		final TextView tv_equ_hitch_type = (TextView) findViewById(R.id.tv_equ_hitch_type);
		// The repair section is visible only for status 3. For example, status 2 hides it, so
		// isMai becomes "1" with an empty fault type, while status 3 with the second option gives
		// isMai "0" and also clears the type. If neither repair option is checked, isMai and the
		// type keep their old values.
		if(lyt_is_mai.getVisibility() == View.VISIBLE){
			if(rb_is_mai_1.isChecked()){
				//可以维修
				mProjectEntity.isMai = "1";
				// Uses the tag set in renderData or onActivityResult. The displayed text is saved
				// as the name, which is the empty-type hint when no type was chosen.
				mProjectEntity.equipHitchTypeID = ((InspectionEquipmentTypeListEntity.EquHitchTypeEntity)tv_equ_hitch_type.getTag()).id;
				mProjectEntity.equipHitchTypeName = tv_equ_hitch_type.getText().toString();
			}else if(rb_is_mai_0.isChecked()){
				//待定
				mProjectEntity.isMai = "0";
				mProjectEntity.equipHitchTypeID = "";
				mProjectEntity.equipHitchTypeName = "";
			}
		}else{
			mProjectEntity.isMai = "1";
			mProjectEntity.equipHitchTypeID = "";
			mProjectEntity.equipHitchTypeName = "";
		}
		EditText et_description = (EditText) findViewById(R.id.et_description);
		mProjectEntity.description = et_description.getText().toString().trim();
		if(TextUtil.isNull(mProjectEntity.description)){
			Toast.makeText(InspectProjectEntryActivity.this, getString(R.string.can_not_null_header)+getString(R.string.results_entry_inspect_description_hint), Toast.LENGTH_SHORT).show();
			return false;
		}
		// Images come from the adapter, so the photos added or removed on this screen are what
		// gets uploaded.
		mProjectEntity.imgPathList = SdcardBitmapUtil.getPathList(adapter.getImageItems());
		mProjectEntity.userId = LoginStoreUtil.getCustomerId(InspectProjectEntryActivity.this);
		mProjectEntity.inspectorName = LoginStoreUtil.getUserName(InspectProjectEntryActivity.this);
		mProjectEntity.projectID = LoginStoreUtil.getProjectId(InspectProjectEntryActivity.this);
		// inspectDate is reset to the current time on every attempt, including resubmits.
		mProjectEntity.inspectDate = CalendarTools.getCurrentHmsDate();
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the form unchanged, and data is only read after RESULT_OK.
		if (resultCode != RESULT_OK) {
			return;
		}
        switch (requestCode) {
            case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_EQU_HITCH_TYPE_ACTIVITY:{
                TextView tv_equ_hitch_type = (TextView)findViewById(R.id.tv_equ_hitch_type);
                InspectionEquipmentTypeListEntity.EquHitchTypeEntity mEquHitchTypeEntity = (InspectionEquipmentTypeListEntity.EquHitchTypeEntity)data.getSerializableExtra("EquHitchTypeEntity");
                tv_equ_hitch_type.setText(mEquHitchTypeEntity.name);
                tv_equ_hitch_type.setTag(mEquHitchTypeEntity);
            }break;
            case ConstantUtil.PHOTO_PICKED_WITH_DATA: {
                ArrayList<ImageItem> imageItemList = (ArrayList<ImageItem>) data.getSerializableExtra("imageItemList");
                // The picker returns the full list, which replaces the adapter's items.
                adapter.update(imageItemList);
                break;
            }
            case ConstantUtil.PHOTO_PICKED_WITH_CAMERA: {
                // Holds at most 9 photos; a camera shot taken when 9 are already present is
                // dropped.
                if (adapter.getImageItems().size() < 9){
                    ImageItem imageItem = new ImageItem();
                    imageItem.imagePath = SdcardBitmapUtil.getCompassPhotoPathNew(mPicturePath);
                    adapter.getImageItems().add(imageItem);
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
	}
}
