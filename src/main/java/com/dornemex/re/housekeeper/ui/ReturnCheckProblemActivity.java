/*
 * Lets the user return an existing check problem under one of three reasons and submit it. Reasons
 * 1 and 3 use a single description and image grid. Reason 2 shows a list of rows, and each row's
 * picker screens report back to onActivityResult, matched by the row's view id. updateSubmitEntity
 * validates the form, fills mSubmitEntity.childJsonList and stores each reason-2 row locally as it
 * goes. startUpload then passes the rows one at a time through the image step before
 * returnCheckProblem, whose handler deletes the pending record on success or saves it through
 * inserOrUpateToSubmitDb.
 */
package com.dornemex.re.housekeeper.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.CheckFloorDao;
import com.dornemex.re.housekeeper.db.CheckProblemDetailDao;
import com.dornemex.re.housekeeper.db.CheckProblemNumberDao;
import com.dornemex.re.housekeeper.db.CheckRoomDao;
import com.dornemex.re.housekeeper.db.DealRoomSubmitDao;
import com.dornemex.re.housekeeper.db.RoomModelImageDao;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.CheckItemEntity;
import com.dornemex.re.housekeeper.model.CheckItemQuestionEntity;
import com.dornemex.re.housekeeper.model.CheckPartEntity;
import com.dornemex.re.housekeeper.model.CheckProblemDetailEntity;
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
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.SupplierRelationUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.GridViewInScrollView;

import java.util.ArrayList;
import java.util.UUID;

public class ReturnCheckProblemActivity extends AppCompatActivity {
    /**
     * Created lazily by updateSubmitEntity on the first submit tap and reused on later taps, so
     * each tap overwrites the previous values; it carries returnReason, the row JSON and the ids
     * into the upload chain and into inserOrUpateToSubmitDb.
     */
    private DealRoomSubmitEntity mSubmitEntity;
    /**
     * Image grid adapter for the single-content form used by reasons 1 and 3, built in renderData;
     * the permission callbacks also open the camera or gallery through it.
     */
    private ProjectImgEntryAdapter mAdapter;
    /**
     * Path of the photo file the camera writes to; getCompassPhotoPath reads it when a
     * PHOTO_PICKED_WITH_CAMERA result arrives, so it has to be set before the camera is launched.
     */
    private String mPicturePath="";
    /**
     * Source of row view ids for reason 2. The first row gets 0 and each tap on tv_add
     * pre-increments it, giving 1, 2, 3 and so on. Deleting a row never lowers it, so a new row
     * never reuses the id of a removed one.
     */
    int indexId=0;
    /**
     * Decimal view id of the row whose image grid started the last photo pick; onActivityResult
     * parses it with Integer.valueOf to route gallery, camera and edited-image results when reason
     * 2 is checked.
     */
    private String mChildIndexId="";

    /**
     * Public so that code outside the activity can record the camera output path before the camera
     * result comes back.
     */
    public void setmPicturePath(String mPicturePath) {
        this.mPicturePath = mPicturePath;
    }

    /**
     * Expects String.valueOf of a row's view id, the same form addMenuLyt hands to each row
     * adapter, because onActivityResult compares the parsed value with getId().
     */
    public void setmChildIndexId(String mChildIndexId) {
        this.mChildIndexId = mChildIndexId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so this call must stay above
        // it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_return_check_problem);
        // Every value comes from the launching Intent's extras. A missing key yields null, and
        // that null is passed on unchanged to the pickers and to the stored records.
        String roomId = getIntent().getStringExtra("roomId");
        String checkRoomId = getIntent().getStringExtra("checkRoomId");
        String checkProblemId = getIntent().getStringExtra("checkProblemId");
        initTitleButtonBar();
        String status = getIntent().getStringExtra("status");
        // Preset part for every new reason-2 row. addMenuLyt reads its name directly, so it must
        // be present whenever reason 2 can be chosen.
        CheckPartEntity checkPartEntity = (CheckPartEntity) getIntent().getSerializableExtra("CheckPartEntity");
        String checkBatchId = getIntent().getStringExtra("checkBatchId");
        String checkBuildingId = getIntent().getStringExtra("checkBuildingId");
        String buildingId = getIntent().getStringExtra("buildingId");
        // The key here is "roomModelImageID", with a capital ID, and updateSubmitEntity reads the
        // same key again when building each row.
        String roomModelImageId = getIntent().getStringExtra("roomModelImageID");
        String type = getIntent().getStringExtra("type");
        // Only wires the reason radio group and the default image grid; no reason-2 row is
        // inflated until that reason is first selected.
        initWindow(status,checkBatchId,checkBuildingId,buildingId,roomId,roomModelImageId,type,checkPartEntity);
        // The submit listener captures these three ids once, at creation; the remaining ids are
        // read again from the Intent at submit time.
        initBottomBar(checkRoomId, checkProblemId, type);
    }

    private void initWindow(String status,String checkBatchId,String checkBuildingId,String buildingId,String roomId,String roomModelImageId,String type,CheckPartEntity checkPartEntity) {
        // A thin pass-through that keeps onCreate's parameter list in one place; all the work
        // happens in renderData.
        renderData(status,checkBatchId,checkBuildingId,buildingId,roomId,roomModelImageId,type,checkPartEntity);
    }


    /****
     * 初始化标题
     */
    private void initTitleButtonBar() {
        // Back closes the screen without saving anything, and no result is set on this path.
        View v = findViewById(R.id.btn_back);
        v.setVisibility(View.VISIBLE);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.return_check_problem_submit));
    }

    /***
     * 初始化底部
     */
    private void initBottomBar(String checkRoomId, String checkProblemId, String type) {
        // Builds and validates first. When updateSubmitEntity returns false it has already shown a
        // toast, and the button stays enabled so the user can correct the form.
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            if (updateSubmitEntity(checkRoomId,checkProblemId,type)){
                KeyboardUtil.hideSoftKeyboard(v);
                // Passes the field that updateSubmitEntity has just filled; startUpload disables
                // the button until a handler re-enables it.
                startUpload(v, (ProgressBar) findViewById(R.id.pb_submit), mSubmitEntity);
            }
        });
    }

    /***
     * 渲染数据
     */
    private void renderData(String status,String checkBatchId,String checkBuildingId,String buildingId,String roomId,String roomModelImageId,String type,CheckPartEntity checkPartEntity) {
        ((RadioGroup) findViewById(R.id.rg_return_reason)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int idx) {
                // Reasons 1 and 3 show the same single description and image area, while reason 2
                // swaps in the row list and the add button. Switching reasons only hides views, so
                // text entered under one reason stays in place if the user switches back.
                if (idx == R.id.rb_return_reason_1) {
                    findViewById(R.id.lyt_default_content).setVisibility(View.VISIBLE);
                    findViewById(R.id.lyt_child_content).setVisibility(View.GONE);
                    findViewById(R.id.tv_add).setVisibility(View.GONE);
                } else if (idx == R.id.rb_return_reason_2) {
                    findViewById(R.id.lyt_default_content).setVisibility(View.GONE);
                    findViewById(R.id.lyt_child_content).setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_add).setVisibility(View.VISIBLE);
                    // Called on every switch to reason 2, but it does work only while the row list
                    // is still empty.
                    renderChildData(type,checkPartEntity);
                } else if (idx == R.id.rb_return_reason_3) {
                    findViewById(R.id.lyt_default_content).setVisibility(View.VISIBLE);
                    findViewById(R.id.lyt_child_content).setVisibility(View.GONE);
                    findViewById(R.id.tv_add).setVisibility(View.GONE);
                }
            }
            /***
             * 返回类型为2时，子item数据渲染
             */
            private void renderChildData(String type,CheckPartEntity checkPartEntity) {
                LinearLayout layout = (LinearLayout) findViewById(R.id.lyt_child_content);
                // The empty check makes the first row and the tv_add listener get created once.
                // Leaving reason 2 and coming back keeps the existing rows instead of adding
                // another first row.
                if (layout.getChildCount() == 0) {
                    addMenuLyt(status,checkBatchId,checkBuildingId,buildingId,roomId,roomModelImageId,type,checkPartEntity,layout,indexId);
                    findViewById(R.id.tv_add).setOnClickListener(v -> {
                        // Pre-increment means the first added row gets id 1, because row 0 was
                        // created with the unincremented value.
                        addMenuLyt(status,checkBatchId,checkBuildingId,buildingId,roomId,roomModelImageId,type,checkPartEntity,layout,++indexId);
                    });
                }
            }
            /***
             * 动态添加菜单记录项
             */
            private void addMenuLyt(String status, String checkBatchId, String checkBuildingId, String buildingId, String roomId, String roomModelImageId, String type, CheckPartEntity checkPartEntity, LinearLayout layout, int view_id) {

                // Inflated without a parent, so the row root's own layout attributes are not
                // applied; addView later attaches it with the LinearLayout's default parameters.
                LayoutInflater inflater = getLayoutInflater();
                View v = inflater.inflate(R.layout.layout_return_check_problem, null);
                // The view id is the routing key. Each picker receives String.valueOf(view_id) as
                // "indexId", and onActivityResult compares the returned indexId with getId() to
                // find this row again.
                v.setId(view_id);
                //判断单数量
                View tv_delete = v.findViewById(R.id.tv_delete);
                // This loop runs before the new row is added, so it shows delete on the existing
                // rows only. Example: row 0 starts with delete hidden, and tapping add to create
                // row 1 makes row 0's delete visible.
                if (view_id > 0) {
                    for (int i = 0; i < layout.getChildCount(); i++) {
                        View tmpV = layout.getChildAt(i);
                        View tv_delete_first = tmpV.findViewById(R.id.tv_delete);
                        tv_delete_first.setVisibility(View.VISIBLE);
                    }
                } else if (view_id == 0) {
                    tv_delete.setVisibility(View.GONE);
                }
                // Removes the row only while more than one remains, so this handler cannot empty
                // the list. Example: with rows 0 and 1, deleting row 1 leaves one row, and its
                // delete button is hidden again.
                tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (layout.getChildCount() > 1) {
                            layout.removeView(v);
                        }
                        if (layout.getChildCount() == 1) {
                            View tempView = layout.getChildAt(0);
                            View tv_delete_last = tempView.findViewById(R.id.tv_delete);
                            tv_delete_last.setVisibility(View.GONE);
                        }

                    }
                });

                // The urgency and problem-type choices are required on this screen;
                // updateSubmitEntity rejects a row where either has nothing checked.
                View lyt_check_problem_type = v.findViewById(R.id.lyt_check_problem_type);
                lyt_check_problem_type.setVisibility(View.VISIBLE);
                TextView tv_check_part = (TextView) v.findViewById(R.id.tv_check_part);
                // The selected entity lives in the view's tag, and the text is display only.
                // Validation and submit read tags, never the text, and the same pattern holds for
                // item, question, supplier and responsibility unit.
                tv_check_part.setTag(checkPartEntity);
                tv_check_part.setText(checkPartEntity.name);


                // The listener receives this row's part TextView and view_id, so the part it picks
                // can be matched back to this row.
                v.findViewById(R.id.lyt_check_part).setOnClickListener(new ReturnCheckProblemClickListener(
                        new ReturnCheckProblemMenuHolder(ReturnCheckProblemActivity.this), tv_check_part, status,
                        checkBatchId, checkBuildingId, buildingId, roomId, roomModelImageId, type, view_id));

                // An item can only be chosen after a part with a non-empty checkPartID, because
                // the item picker is given that part. The currently tagged item, possibly null, is
                // passed as the preselection.
                v.findViewById(R.id.lyt_check_item).setOnClickListener(v2 -> {
                    CheckPartEntity checkPartEntity1 = (CheckPartEntity) tv_check_part.getTag();
                    if (checkPartEntity1 == null || TextUtil.isNull(checkPartEntity1.checkPartID)) {
                        Toast.makeText(ReturnCheckProblemActivity.this, getString(R.string.can_not_null_header) + getString(R.string.check_part_title), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    TextView tv_check_item = (TextView) v.findViewById(R.id.tv_check_item);
                    CheckItemEntity checkItemEntity = (CheckItemEntity) tv_check_item.getTag();
                    Intent intent = new Intent();
                    intent.setClass(ReturnCheckProblemActivity.this, CheckItemActivity.class);
                    intent.putExtra("CheckPartEntity", checkPartEntity1);
                    intent.putExtra("CheckItemEntity", checkItemEntity);
                    intent.putExtra("indexId",String.valueOf(view_id));
                    startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_ITEM_ACTIVITY);
                });

                // Same dependency one level down: the question picker needs the tagged item and
                // rejects a missing item or one with an empty id.
                v.findViewById(R.id.lyt_check_item_question).setOnClickListener(v3 -> {
                    TextView tv_check_item = (TextView) v.findViewById(R.id.tv_check_item);
                    CheckItemEntity checkItemEntity = (CheckItemEntity) tv_check_item.getTag();
                    if (checkItemEntity == null || TextUtil.isNull(checkItemEntity.id)) {
                        Toast.makeText(ReturnCheckProblemActivity.this, getString(R.string.can_not_null_header) + getString(R.string.check_item_title), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    TextView tv_check_item_question = (TextView) v.findViewById(R.id.tv_check_item_question);
                    CheckItemQuestionEntity checkItemQuestionEntity = (CheckItemQuestionEntity) tv_check_item_question.getTag();
                    Intent intent = new Intent();
                    intent.setClass(ReturnCheckProblemActivity.this, CheckItemQuestionActivity.class);
                    intent.putExtra("CheckItemEntity", checkItemEntity);
                    intent.putExtra("CheckItemQuestionEntity", checkItemQuestionEntity);
                    intent.putExtra("indexId",String.valueOf(view_id));
                    startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_ITEM_QUESTION_ACTIVITY);
                });

                View lyt_supplier = v.findViewById(R.id.lyt_supplier);
                TextView tv_supplier = (TextView) v.findViewById(R.id.tv_supplier);
                // Supplier and responsibility unit open the same picker under different request
                // codes. A supplier result fills both fields, while a responsibility-unit result
                // fills only its own.
                lyt_supplier.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SupplierEntity supplierEntity = (SupplierEntity) tv_supplier.getTag();
                        Intent intent = new Intent();
                        intent.setClass(ReturnCheckProblemActivity.this, CheckSupplierActivity.class);
                        intent.putExtra("status",status);
                        intent.putExtra("roomId", roomId);
                        intent.putExtra("SupplierEntity", supplierEntity);
                        // The key sent to the supplier picker is "checkBatchID", which differs in
                        // case from this activity's own "checkBatchId" extra.
                        intent.putExtra("checkBatchID", checkBatchId);
                        intent.putExtra("checkBuildingId", checkBuildingId);
                        intent.putExtra("buildingId", buildingId);
                        intent.putExtra("roomModelImageID", roomModelImageId);
                        intent.putExtra("type", type);
                        intent.putExtra("indexId",String.valueOf(view_id));
                        startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_SUPPLIER_ACTIVITY);
                    }
                });

                View lyt_responsibility_unit = v.findViewById(R.id.lyt_responsibility_unit);
                TextView tv_responsibility_unit = (TextView) v.findViewById(R.id.tv_responsibility_unit);
                lyt_responsibility_unit.setOnClickListener(v4 -> {
                    //责任单位
                    SupplierEntity supplierEntity1 = (SupplierEntity) tv_responsibility_unit.getTag();
                    Intent intent = new Intent();
                    intent.setClass(ReturnCheckProblemActivity.this, CheckSupplierActivity.class);
                    intent.putExtra("status",status);
                    intent.putExtra("roomId", roomId);
                    intent.putExtra("SupplierEntity", supplierEntity1);
                    intent.putExtra("checkBatchID", checkBatchId);
                    intent.putExtra("checkBuildingId", checkBuildingId);
                    intent.putExtra("buildingId", buildingId);
                    intent.putExtra("roomModelImageID", roomModelImageId);
                    intent.putExtra("type", type);
                    intent.putExtra("indexId",String.valueOf(view_id));
                    startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_RESPONSIBLITY_UNIT_ACTIVITY);
                });

                //整改图片多图-start
                GridViewInScrollView gv_img = (GridViewInScrollView) v.findViewById(R.id.gv_img_id);
                // Each row has its own adapter, stored as the grid's tag. updateSubmitEntity and
                // onActivityResult get it back from the tag instead of holding a separate list.
                ProjectImgEntryAdapter adapter;
                adapter = new ProjectImgEntryAdapter(ReturnCheckProblemActivity.this, gv_img, null,
                        true,false, false);
                // Tells the row adapter which row it belongs to, in the same decimal form that
                // mChildIndexId is later compared with.
                adapter.setmChildIndexId(String.valueOf(view_id));
                //设置tag，供获取数据
                gv_img.setTag(adapter);
                //整改图片多图-end
                layout.addView(v);

            }
        });

        //检验结果图片多图-start
        GridViewInScrollView gv_img = (GridViewInScrollView) findViewById(R.id.gv_img_id);
      // Grid for reasons 1 and 3; held in mAdapter because the permission callbacks and
      // non-reason-2 photo results go through it.
      mAdapter = new ProjectImgEntryAdapter(ReturnCheckProblemActivity.this, gv_img, null,
                true,false, false);
        //检验结果图片多图-end
    }

    /***
     * 构造提交实体类
     */
    private boolean updateSubmitEntity(String checkRoomId, String checkProblemId, String type) {
        // Kept across taps. A retry after failed validation reuses the object and overwrites every
        // field set below.
        if (mSubmitEntity == null) {
            mSubmitEntity = new DealRoomSubmitEntity();
        }

        mSubmitEntity.type = type;
        // The timestamp is refreshed on every tap, so it reflects the last attempt rather than the
        // first.
        mSubmitEntity.createTime = CalendarTools.getCurrentHmsDate();
        mSubmitEntity.checkBatchID = getIntent().getStringExtra("checkBatchId");
        mSubmitEntity.roomId = getIntent().getStringExtra("roomId");
        mSubmitEntity.checkBuildingId = getIntent().getStringExtra("checkBuildingId");
        mSubmitEntity.buildingId = getIntent().getStringExtra("buildingId");
        mSubmitEntity.checkRoomId = checkRoomId;
        mSubmitEntity.checkProblemId = checkProblemId;

        RadioButton rb_return_reason_1 = (RadioButton) findViewById(R.id.rb_return_reason_1);
        RadioButton rb_return_reason_2 = (RadioButton) findViewById(R.id.rb_return_reason_2);
        RadioButton rb_return_reason_3 = (RadioButton) findViewById(R.id.rb_return_reason_3);
        // The reason is stored as the string "1", "2" or "3". With no radio checked, a toast is
        // shown and false is returned before any JSON is built or any row is stored.
        if (rb_return_reason_1.isChecked()) {
            mSubmitEntity.returnReason = "1";
        } else if (rb_return_reason_2.isChecked()) {
            mSubmitEntity.returnReason = "2";
        } else if (rb_return_reason_3.isChecked()) {
            mSubmitEntity.returnReason = "3";
        } else {
            Toast.makeText(ReturnCheckProblemActivity.this, getString(R.string.can_not_null_header) + getString(R.string.results_entry_return_reason_hint), Toast.LENGTH_SHORT).show();
            return false;
        }
        //判断并获取是默认界面还是多次验收界面
        if (mSubmitEntity.returnReason.equals("1") || mSubmitEntity.returnReason.equals("3")) {
            EditText et_description = (EditText) findViewById(R.id.et_description);
            mSubmitEntity.description = et_description.getText().toString().trim();
            //处理多图路径
            mSubmitEntity.imgPathList = SdcardBitmapUtil.getPathList(mAdapter.getImageItems());
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject;
            jsonObject = new JSONObject();
            jsonObject.put("description", mSubmitEntity.description);
            //处理多图路径
            jsonObject.put("imgPathList", mSubmitEntity.imgPathList);
            jsonArray.add(jsonObject);
            // startUpload parses this text back into an array and walks it element by element.
            mSubmitEntity.childJsonList = jsonArray.toJSONString();
        } else {
            // Reason 2 produces one JSON object per visible row, in row order.
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject;
            LinearLayout lyt_child_content = (LinearLayout) findViewById(R.id.lyt_child_content);
            // The first pass checks every row; only the second pass builds and stores them.
            for (int pass = 0; pass < 2; pass++)
            for (int i = 0; i < lyt_child_content.getChildCount(); i++) {
                // A fresh entity is built for every row on every pass, so nothing from pass 0
                // carries into pass 1.
                DealRoomSubmitEntity dealRoomSubmitEntity = new DealRoomSubmitEntity();
                View v = lyt_child_content.getChildAt(i);

                TextView tv_check_part = (TextView) v.findViewById(R.id.tv_check_part);
                CheckPartEntity checkPartEntity = (CheckPartEntity) tv_check_part.getTag();
                // The first row that fails any check ends the method with a toast. Because this
                // also happens in pass 0, nothing is stored when any row is invalid. Example: with
                // rows 0 and 1, and row 1 missing its urgency, pass 0 returns false at row 1
                // before row 0 is written.
                if (checkPartEntity == null || TextUtil.isNull(checkPartEntity.checkPartID)) {
                    Toast.makeText(ReturnCheckProblemActivity.this, getString(R.string.can_not_null_header) + getString(R.string.check_part_title), Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (checkPartEntity != null) {
                    dealRoomSubmitEntity.checkRoomPartID = checkPartEntity.id;
                    dealRoomSubmitEntity.checkPartId = checkPartEntity.checkPartID;
                    dealRoomSubmitEntity.checkRoomPartName = checkPartEntity.name;
                }

                TextView tv_check_item = (TextView) v.findViewById(R.id.tv_check_item);
                CheckItemEntity checkItemEntity = (CheckItemEntity) tv_check_item.getTag();
                if (checkItemEntity == null || TextUtil.isNull(checkItemEntity.id)) {
                    Toast.makeText(ReturnCheckProblemActivity.this, getString(R.string.can_not_null_header) + getString(R.string.check_item_title), Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (checkItemEntity != null) {
                    dealRoomSubmitEntity.checkItemId = checkItemEntity.id;
                    dealRoomSubmitEntity.checkItemName = checkItemEntity.name;
                }

                TextView tv_check_item_question = (TextView) v.findViewById(R.id.tv_check_item_question);
                CheckItemQuestionEntity checkItemQuestionEntity = (CheckItemQuestionEntity) tv_check_item_question.getTag();
                if (checkItemQuestionEntity == null || TextUtil.isNull(checkItemQuestionEntity.id)) {
                    Toast.makeText(ReturnCheckProblemActivity.this, getString(R.string.can_not_null_header) + getString(R.string.check_item_question_title), Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (checkItemQuestionEntity != null) {
                    dealRoomSubmitEntity.checkItemDescriptionID = checkItemQuestionEntity.id;
                    dealRoomSubmitEntity.checkItemDescriptionName = checkItemQuestionEntity.name;
                }

                TextView tv_supplier = (TextView) v.findViewById(R.id.tv_supplier);
                TextView tv_responsibility_unit = (TextView) v.findViewById(R.id.tv_responsibility_unit);
                // seResponsibility holds the supplier tag and supplierEntity2 the
                // responsibility-unit tag. Neither is required, and a missing one leaves its id
                // and name null in the JSON.
                SupplierEntity seResponsibility = (SupplierEntity) tv_supplier.getTag();
                SupplierEntity supplierEntity2 = (SupplierEntity) tv_responsibility_unit.getTag();
                if (seResponsibility != null) {
                    dealRoomSubmitEntity.supplierID = seResponsibility.id;
                    dealRoomSubmitEntity.supplierName = seResponsibility.name;
                }
                if (supplierEntity2 != null) {
                    dealRoomSubmitEntity.responsibilityUnitID = supplierEntity2.id;
                    dealRoomSubmitEntity.responsibilityUnitName = supplierEntity2.name;
                }

                RadioButton rb_urgency_0 = (RadioButton) v.findViewById(R.id.rb_urgency_0);
                RadioButton rb_urgency_1 = (RadioButton) v.findViewById(R.id.rb_urgency_1);
                RadioButton rb_urgency_2 = (RadioButton) v.findViewById(R.id.rb_urgency_2);
                RadioButton rb_urgency_3 = (RadioButton) v.findViewById(R.id.rb_urgency_3);
                // Urgency is required and stored as "0" to "3" from the first checked radio,
                // tested in order.
                if (rb_urgency_0.isChecked()) {
                    dealRoomSubmitEntity.urgency = "0";
                } else if (rb_urgency_1.isChecked()) {
                    dealRoomSubmitEntity.urgency = "1";
                } else if (rb_urgency_2.isChecked()) {
                    dealRoomSubmitEntity.urgency = "2";
                } else if (rb_urgency_3.isChecked()) {
                    dealRoomSubmitEntity.urgency = "3";
                } else {
                    Toast.makeText(ReturnCheckProblemActivity.this, getString(R.string.can_not_null_header) + getString(R.string.urgency_hint), Toast.LENGTH_SHORT).show();
                    return false;
                }

                //验收问题类型
                RadioButton rb_check_problem_type_0 = (RadioButton) v.findViewById(R.id.rb_check_problem_type_0);
                RadioButton rb_check_problem_type_1 = (RadioButton) v.findViewById(R.id.rb_check_problem_type_1);
                RadioButton rb_check_problem_type_2 = (RadioButton) v.findViewById(R.id.rb_check_problem_type_2);
                RadioButton rb_check_problem_type_3 = (RadioButton) v.findViewById(R.id.rb_check_problem_type_3);
                // Problem type follows the same rule as urgency: required, "0" to "3", and a toast
                // plus false if none is checked.
                if (rb_check_problem_type_0.isChecked()) {
                    dealRoomSubmitEntity.checkProblemType = "0";
                } else if (rb_check_problem_type_1.isChecked()) {
                    dealRoomSubmitEntity.checkProblemType = "1";
                } else if (rb_check_problem_type_2.isChecked()) {
                    dealRoomSubmitEntity.checkProblemType = "2";
                } else if (rb_check_problem_type_3.isChecked()) {
                    dealRoomSubmitEntity.checkProblemType = "3";
                } else {
                    Toast.makeText(ReturnCheckProblemActivity.this, getString(R.string.can_not_null_header) + getString(R.string.check_problem_type_hint), Toast.LENGTH_SHORT).show();
                    return false;
                }
                // Pass 0 ends here after validation, so the description, images, ids and all
                // storage below run only in pass 1.
                if (pass == 0) {
                    continue;
                }
                EditText et_description = (EditText) v.findViewById(R.id.et_description);
                dealRoomSubmitEntity.description = et_description.getText().toString().trim();
                TextUtil.isNull(dealRoomSubmitEntity.description);

                GridViewInScrollView gv_img_id = (GridViewInScrollView) v.findViewById(R.id.gv_img_id);
                // Adapter stored as the grid's tag by addMenuLyt; its current image items become
                // this row's path list.
                ProjectImgEntryAdapter img_adapter = (ProjectImgEntryAdapter) gv_img_id.getTag();
                //处理多图路径
                dealRoomSubmitEntity.imgPathList = SdcardBitmapUtil.getPathList(img_adapter.getImageItems());

                //构造id
                String id = UUID.randomUUID().toString();
                // A random UUID with its dashes removed gives a 32-character id. It becomes the
                // JSON "id" and also the checkProblemId of the new problem record built below.
                id = id.replaceAll("-", "");
                jsonObject = new JSONObject();
                jsonObject.put("id", id);
                //填写待提交标记:默认待提交；如果选择单位，则标识未提交
                if (TextUtil.isNull(dealRoomSubmitEntity.supplierName)) {
                    jsonObject.put("status", "0");
                } else {
                    jsonObject.put("status", "1");
                }

                jsonObject.put("creator", LoginStoreUtil.getEmpName(ReturnCheckProblemActivity.this));
                String checkDate = CalendarTools.getCurrentHmsDate();
                //获取当前时间
                jsonObject.put("checkDate", checkDate);
                jsonObject.put("submitType", "ReturnCheckProblemSubmitEntity");

                jsonObject.put("checkRoomPartId", dealRoomSubmitEntity.checkRoomPartID);
                jsonObject.put("checkPartId", dealRoomSubmitEntity.checkPartId);
                jsonObject.put("checkRoomPartName", dealRoomSubmitEntity.checkRoomPartName);
                // The check item id is sent under the key "woPartId", not checkItemId.
                jsonObject.put("woPartId", dealRoomSubmitEntity.checkItemId);
                jsonObject.put("checkItemName", dealRoomSubmitEntity.checkItemName);
                jsonObject.put("checkItemDescriptionId", dealRoomSubmitEntity.checkItemDescriptionID);
                jsonObject.put("checkItemDescriptionName", dealRoomSubmitEntity.checkItemDescriptionName);

                jsonObject.put("urgency", dealRoomSubmitEntity.urgency);
                jsonObject.put("checkProblemType", dealRoomSubmitEntity.checkProblemType);
                jsonObject.put("description", dealRoomSubmitEntity.description);
                //处理多图路径
                jsonObject.put("imgPathList", dealRoomSubmitEntity.imgPathList);


                dealRoomSubmitEntity.createTime = CalendarTools.getCurrentHmsDate();
                jsonObject.put("createTime", dealRoomSubmitEntity.createTime);

                // Room model data comes from the Intent when its roomModelImageID extra is
                // non-empty. Otherwise it is looked up through the part's roomModelImageID, and
                // when both are empty the four keys are left out of the JSON.
                if (!TextUtil.isNull(getIntent().getStringExtra("roomModelImageID"))) {
                    jsonObject.put("roomModelImageID", getIntent().getStringExtra("roomModelImageID"));
                    jsonObject.put("roomModelImageName", getIntent().getStringExtra("roomModelImageName"));
                    jsonObject.put("roomModelId", getIntent().getStringExtra("roomModelId"));
                    jsonObject.put("roomModelName", getIntent().getStringExtra("roomModelName"));
                } else if (!TextUtil.isNull(checkPartEntity.roomModelImageID)) {
                    RoomModelImageDao roomModelImageDao = new RoomModelImageDao();
                    // The literal "userName" is passed as the user-name argument, as in the other
                    // DAO lookups in this class.
                    RoomModelImageEntity roomModelImageEntity = roomModelImageDao.findById(checkPartEntity.roomModelImageID, LoginStoreUtil.getEcId(ReturnCheckProblemActivity.this),
                            LoginStoreUtil.getCustomerId(ReturnCheckProblemActivity.this), "userName", LoginStoreUtil.getProjectId(ReturnCheckProblemActivity.this));
                    jsonObject.put("roomModelImageID", roomModelImageEntity.id);
                    jsonObject.put("roomModelImageName", roomModelImageEntity.name);
                    jsonObject.put("roomModelId", roomModelImageEntity.roomModelId);
                    jsonObject.put("roomModelName", roomModelImageEntity.roomModelName);
                }

                jsonObject.put("supplierID", dealRoomSubmitEntity.supplierID);
                jsonObject.put("responsibilityUnitID", dealRoomSubmitEntity.responsibilityUnitID);
                jsonObject.put("supplierName", dealRoomSubmitEntity.supplierName);
                jsonObject.put("responsibilityUnitName", dealRoomSubmitEntity.responsibilityUnitName);

                // The key joins batch, building, room, uuid and type with underscores, with the
                // millisecond clock appended straight after type. Example: type "2" and a clock of
                // 123 give "..._<uuid>_2123".
                String _id = getIntent().getStringExtra("checkBatchId") + "_" + getIntent().getStringExtra("checkBuildingId") + "_" + getIntent().getStringExtra("roomId") + "_" + id + "_" + getIntent().getStringExtra("type") + System.currentTimeMillis();
                jsonObject.put("_id", _id);

                //获取记录序号
                CheckProblemNumberDao checkProblemNumberDao = new CheckProblemNumberDao();
                // The sub-number counts the numbers already recorded for the original
                // checkProblemId. Example: parent number "3" with two existing entries gives
                // "3.3".
                ArrayList checkProblemNumberEntities = checkProblemNumberDao.findByCheckProblemId(checkProblemId, LoginStoreUtil.getEcId(ReturnCheckProblemActivity.this),
                        LoginStoreUtil.getCustomerId(ReturnCheckProblemActivity.this), "userName", LoginStoreUtil.getProjectId(ReturnCheckProblemActivity.this));
                String number = getIntent().getStringExtra("number") + "." + String.valueOf(checkProblemNumberEntities.size() + 1);
                dealRoomSubmitEntity.number = number;
                jsonObject.put("number", number);


                if (TextUtil.isNull(dealRoomSubmitEntity.supplierName)) {
                    dealRoomSubmitEntity.status = "0";
                } else {
                    dealRoomSubmitEntity.status = "1";
                }
                // Links the new row to the problem being returned: the chosen reason and the
                // original checkProblemId come from mSubmitEntity.
                dealRoomSubmitEntity.returnReason = mSubmitEntity.returnReason;
                dealRoomSubmitEntity.checkProblemId = mSubmitEntity.checkProblemId;
                dealRoomSubmitEntity.idAddSubmitType = _id;
                dealRoomSubmitEntity.checkBatchID = getIntent().getStringExtra("checkBatchId");
                dealRoomSubmitEntity.checkBuildingId = getIntent().getStringExtra("checkBuildingId");
                dealRoomSubmitEntity.buildingId = getIntent().getStringExtra("buildingId");
                dealRoomSubmitEntity.roomId = getIntent().getStringExtra("roomId");
                dealRoomSubmitEntity.projectId = LoginStoreUtil.getProjectId(this);
                dealRoomSubmitEntity.ecId = LoginStoreUtil.getEcId(this);
                dealRoomSubmitEntity.userId = LoginStoreUtil.getCustomerId(this);
                dealRoomSubmitEntity.type = getIntent().getStringExtra("type");
                dealRoomSubmitEntity.submitType = "ReturnCheckProblemSubmitEntity";
                dealRoomSubmitEntity.roomModelImageID = getIntent().getStringExtra("roomModelImageID");
                //构造提交入库
                DealRoomSubmitUtil.addSubmitEntity(this,
                        getIntent().getStringExtra("checkBatchId"),
                        getIntent().getStringExtra("checkBuildingId"),
                        getIntent().getStringExtra("buildingId"),
                        getIntent().getStringExtra("roomId"),
                        getIntent().getStringExtra("type"),
                        dealRoomSubmitEntity, jsonObject);


                //记录验收问题
                DealRoomSubmitEntity dealRoomSubmitEntity1 = new DealRoomSubmitEntity();
                // A second record registers the new problem under the fresh uuid. Its submitType
                // gets a millisecond suffix, and it shares the row's _id and images.
                dealRoomSubmitEntity1.checkProblemId = id;
                dealRoomSubmitEntity1.idAddSubmitType = _id;
                dealRoomSubmitEntity1.submitType = "CheckProblemSubmitEntity" + "_" + System.currentTimeMillis();
                dealRoomSubmitEntity1.checkBatchID = getIntent().getStringExtra("checkBatchId");
                dealRoomSubmitEntity1.checkBuildingId = getIntent().getStringExtra("checkBuildingId");
                dealRoomSubmitEntity1.buildingId = getIntent().getStringExtra("buildingId");
                dealRoomSubmitEntity1.roomId = getIntent().getStringExtra("roomId");
                dealRoomSubmitEntity1.projectId = LoginStoreUtil.getProjectId(ReturnCheckProblemActivity.this);
                dealRoomSubmitEntity1.ecId = LoginStoreUtil.getEcId(ReturnCheckProblemActivity.this);
                dealRoomSubmitEntity1.userId = LoginStoreUtil.getCustomerId(ReturnCheckProblemActivity.this);
                dealRoomSubmitEntity1.imgPathList = dealRoomSubmitEntity.imgPathList;
                dealRoomSubmitEntity1.type = getIntent().getStringExtra("type");
                //构造验收记录
                CheckProblemRecordAndNumberUtil.updateCheckProblemRecord(this, dealRoomSubmitEntity1);

                //增加验收问题编号
                CheckPartUtil.addProblemCount(dealRoomSubmitEntity,
                        getIntent().getStringExtra("checkBatchId"),
                        getIntent().getStringExtra("buildingId"),
                        getIntent().getStringExtra("roomId"),
                        type,
                        LoginStoreUtil.getEcId(ReturnCheckProblemActivity.this),
                        LoginStoreUtil.getCustomerId(ReturnCheckProblemActivity.this),
                        "userName",
                        LoginStoreUtil.getProjectId(ReturnCheckProblemActivity.this));
                // The row entity itself updates the record and number tables; the number from the
                // lookup above is what gets registered.
                CheckProblemRecordAndNumberUtil.updateCheckProblemRecord(this, dealRoomSubmitEntity);
                CheckProblemRecordAndNumberUtil.updateCheckProblemNumber(this, dealRoomSubmitEntity.number, dealRoomSubmitEntity);

                // Only pass 1 reaches here, so the array holds exactly one object per row.
                jsonArray.add(jsonObject);
            }
            mSubmitEntity.childJsonList = jsonArray.toJSONString();
        }
        return true;
    }

    /***
     * 工具主方法
     */
    public void startUpload(View view, ProgressBar pb, DealRoomSubmitEntity mSubmitEntity){
        // The button stays disabled and the progress bar visible until one of the handlers resets
        // them.
        view.setClickable(false);
        pb.setVisibility(View.VISIBLE);
        // Works on a parsed copy. The image ids added per row are written back to childJsonList
        // only after the last row.
        JSONArray json = JSONArray.parseArray(mSubmitEntity.childJsonList);
        startUploads(view, pb, mSubmitEntity, json, 0);
    }

    private void startUploads(View view, ProgressBar pb, DealRoomSubmitEntity mSubmitEntity,JSONArray jsonArray, int index){
        // Recursion stops once index reaches the row count. An empty array goes straight to
        // sumbitData. Example: with two rows, index 0 and index 1 run the image step, and index 2
        // submits.
        if(index>=jsonArray.size()){
            mSubmitEntity.childJsonList = jsonArray.toString();
            sumbitData(view, pb, mSubmitEntity);
        } else {
            JSONObject jsonObject = jsonArray.getJSONObject(index);
            // The chain advances only from inside the callback. On success the row gets "imgIds"
            // and the next index starts; on failure no further call is made, and the failure
            // branch has already saved and closed the screen.
            createFiles(view, pb, mSubmitEntity,jsonObject.getString("imgPathList"),new ImageUploadCallback(){
                @Override
                public void uploadNext(boolean status, String result) {
                    if (status){
                        jsonObject.put("imgIds",result);
                        startUploads(view, pb, mSubmitEntity, jsonArray, index + 1);
                    }
                }
            });
        }
    }

    /***
     * 图片处理
     */
    private void createFiles(View view, ProgressBar pb,DealRoomSubmitEntity mSubmitEntity, String imgPaths,ImageUploadCallback callback){
        // A row without images succeeds at once with empty imgIds and skips the upload handler
        // completely.
        if (TextUtil.isNull(imgPaths)){
            callback.uploadNext(true, "");
        } else {
            ArrayList<String> mList = SdcardBitmapUtil.getPathList(imgPaths);
            imageUpload(view, pb, mSubmitEntity, mList, callback);
        }
    }

    @SuppressLint("HandlerLeak")
    private void imageUpload(View view, ProgressBar pb, DealRoomSubmitEntity mSubmitEntity, ArrayList<String> mList, ImageUploadCallback callback) {
        // Created with no Looper argument, so it runs on the thread that builds it, which on this
        // call path is the main thread. Every message re-enables the button and hides the progress
        // bar. Only what == 2 with result code "1" continues the chain, and any other outcome
        // saves locally and closes the screen.
        final Handler mHandler = new Handler() {
            // 重写handleMessage()方法，此方法在UI线程运行
            @Override
            public void handleMessage(Message msg) {
                NetResult netResult = new NetResult();
                view.setClickable(true);
                pb.setVisibility(View.GONE);

                if (msg.what != 2) {
                    callback.uploadNext(false, "");
                    inserOrUpateToSubmitDb();
                    finish();
                } else {
                    netResult = (NetResult) msg.obj;
                    SubmitImageResultEntity submitImageResultEntity=(SubmitImageResultEntity)netResult.data;
                    if (submitImageResultEntity.resultEntity.code.equals("1")){
                        // The returned id list is kept on the shared entity and also handed to the
                        // callback, which stores it as this row's imgIds.
                        mSubmitEntity.imgDataList = submitImageResultEntity.idList;
                        callback.uploadNext(true, mSubmitEntity.imgDataList);
                    } else {
                        callback.uploadNext(false, "");
                        inserOrUpateToSubmitDb();
                        finish();
                    }
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                // 需要做的事:发送消息
                Message msg = new Message();
                msg.what = 0;
                mHandler.sendMessage(msg);
            }

        }.start();
    }

    /***
     * 提交数据
     */
    public void sumbitData(View view, ProgressBar pb, DealRoomSubmitEntity mSubmitEntity){
        // Forwards the activity's field rather than the parameter. On the path from the submit
        // button both are the same object.
        returnCheckProblem(view, pb, this.mSubmitEntity);
    }

    @SuppressLint("HandlerLeak")
    private void returnCheckProblem(View view, ProgressBar pb, DealRoomSubmitEntity mSubmitEntity) {
        view.setClickable(false);
        pb.setVisibility(View.VISIBLE);
        // Outcomes: what 0 saves locally and closes. what 2 with success "true" deletes the
        // pending record, shows a toast and sets RESULT_OK; any other success value saves locally.
        // Both what 2 outcomes close the screen, and any other what value only resets the button
        // and progress bar.
        final Handler mHandler = new Handler() {
            // 重写handleMessage()方法，此方法在UI线程运行
            @Override
            @SuppressWarnings("unchecked")
            public void handleMessage(Message msg) {
                view.setClickable(true);
                pb.setVisibility(View.GONE);

                NetResult netResult = new NetResult();
                switch (msg.what) {
                    case 0:
                        inserOrUpateToSubmitDb();
                        finish();
                        break;
                    case 2:

                        netResult = (NetResult) msg.obj;
                        BaseEntity.ResultEntity resultEntity=(BaseEntity.ResultEntity)netResult.data;
                        if (resultEntity.success.equals("true")) {
                            DealRoomSubmitDao dealRoomSubmitDao = new DealRoomSubmitDao();
                            dealRoomSubmitDao.delete(mSubmitEntity);
                            Toast.makeText(ReturnCheckProblemActivity.this, getString(R.string.submit_success_hint), Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                        } else {
                            inserOrUpateToSubmitDb();
                        }
                        finish();
                        break;
                }

            }
        };
        new Thread() {
            @Override
            public void run() {
                // 需要做的事:发送消息
                Message msg = new Message();
                try {
                    msg.what = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHandler.sendMessage(msg);
            }

        }.start();
    }

    /***
     * 插入提交失败后待提交数据到数据库
     */
    private void inserOrUpateToSubmitDb() {
        // Needs the CheckProblemDetailEntity and CheckRoomEntity extras, since both are read and
        // changed without a null check. Runs from both the image and submit handlers whenever the
        // result is not a success.
        mSubmitEntity.roomName = getIntent().getStringExtra("roomName");
        //改变数据状态为“已处理”
        CheckProblemDetailDao checkProblemDetailDao = new CheckProblemDetailDao();
        CheckProblemDetailEntity checkProblemDetailEntity = (CheckProblemDetailEntity) getIntent().getSerializableExtra("CheckProblemDetailEntity");
        // Marks the returned problem as remade, with status set by the same supplier-name rule
        // used for new rows: "0" without a supplier and "1" with one.
        if (TextUtil.isNull(checkProblemDetailEntity.supplierName)) {
            checkProblemDetailEntity.status = "0";
        } else {
            checkProblemDetailEntity.status = "1";
        }
        checkProblemDetailEntity.remade = "1";
        checkProblemDetailDao.insertOrUpdate(checkProblemDetailEntity);
        //更新状态信息
        DealRoomSubmitUtil dealRoomSubmitUtil = new DealRoomSubmitUtil();
        dealRoomSubmitUtil.updateStatus(
                checkProblemDetailEntity,
                "1",
                ReturnCheckProblemActivity.this,
                getIntent().getStringExtra("checkBatchId"),
                getIntent().getStringExtra("roomId"),
                getIntent().getStringExtra("type"));
        //修改房号状态成不合格
        CheckRoomEntity checkRoomEntity = (CheckRoomEntity) getIntent().getSerializableExtra("CheckRoomEntity");
        CheckRoomDao checkRoomDao = new CheckRoomDao();
        // The old room status is kept before it is overwritten with "2" so the floor and unit
        // updates receive both the old and the new value.
        String statusOld = checkRoomEntity.status;
        checkRoomEntity.status = "2";
        checkRoomDao.insertOrUpdate(checkRoomEntity);
        //修改单元和楼栋状态
        CheckFloorAndUnitUtil checkFloorAndUnitUtil = new CheckFloorAndUnitUtil();
        // The floor update returns the CheckFloorDao that the unit update needs, so the floor step
        // must run first.
        CheckFloorDao checkFloorDao = checkFloorAndUnitUtil.updateFloor(this, checkRoomEntity, statusOld, "2", checkRoomDao);
        checkFloorAndUnitUtil.updateUnit(this, checkRoomEntity, statusOld, "2", checkFloorDao);
        //修改对应模型中的状态
        CheckRoomModelUtil checkRoomModelUtil = new CheckRoomModelUtil();
        checkRoomModelUtil.updateStatus(checkRoomEntity, "2");
        //录入待上传数据表
        DealRoomSubmitDao dealRoomSubmitDao = new DealRoomSubmitDao();
        mSubmitEntity.ecId = LoginStoreUtil.getEcId(this);
        mSubmitEntity.userId = LoginStoreUtil.getCustomerId(this);
        mSubmitEntity.projectId = LoginStoreUtil.getProjectId(this);
        mSubmitEntity.submitType= "ReturnCheckProblemSubmitEntity";
        // The millisecond suffix gives each local save a new key, so repeated failures add new
        // pending entries instead of replacing one.
        mSubmitEntity.idAddSubmitType= mSubmitEntity.checkProblemId+mSubmitEntity.submitType+System.currentTimeMillis();
        mSubmitEntity.submitTime= CalendarTools.getCurrentHmsDate();
        dealRoomSubmitDao.insertOrUpdate(mSubmitEntity);
        //更新本地数据状态
        CheckProblemRecordAndNumberUtil.updateCheckProblemRecord(this, mSubmitEntity);
        // RESULT_OK is set after a local save as well, so the caller sees the same result code
        // whether the data was sent or only stored.
        setResult(RESULT_OK);
        Toast.makeText(ReturnCheckProblemActivity.this, getString(R.string.db_save_success_hint), Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled picker or any other code leaves the form
        // unchanged.
        switch (resultCode) {
            case RESULT_CANCELED:
                break;
            case RESULT_OK:
                //处理多次验收的扩展项子项切换
                String selectedID = "";
                // Row pickers return the indexId they were given. Photo results ignore it and
                // route by mChildIndexId instead.
                if (data == null) {
                    selectedID = "";
                } else {
                    selectedID = data.getStringExtra("indexId");
                }
                final LinearLayout lyt_child_content = (LinearLayout) findViewById(R.id.lyt_child_content);
                final RadioButton rb_return_reason_2 = (RadioButton) findViewById(R.id.rb_return_reason_2);
                switch (requestCode) {
                    // Gallery picks replace the target grid's items through adapter.update. The
                    // target is the row matching mChildIndexId when reason 2 is checked, and the
                    // default grid otherwise.
                    case ConstantUtil.PHOTO_PICKED_WITH_DATA:
                        ArrayList<ImageItem> dataList = (ArrayList<ImageItem>) data.getSerializableExtra("imageItemList");
                        if (rb_return_reason_2.isChecked()) {
                            for (int i = 0; i < lyt_child_content.getChildCount(); i++) {
                                View vTemp = lyt_child_content.getChildAt(i);
                                if (vTemp.getId() == Integer.valueOf(mChildIndexId)) {
                                    GridViewInScrollView gv_img = (GridViewInScrollView) vTemp.findViewById(R.id.gv_img_id);
                                    ProjectImgEntryAdapter adapter = (ProjectImgEntryAdapter) gv_img.getTag();
                                    adapter.update(dataList);
                                }
                            }
                        } else {
                            mAdapter.update(dataList);
                        }
                        break;

                    // With fewer than 9 images, the camera file is wrapped and sent to
                    // EditImageActivity, and the edited result arrives later under the edit-image
                    // code. At 9 images the new photo is not added.
                    case ConstantUtil.PHOTO_PICKED_WITH_CAMERA:
                        if (rb_return_reason_2.isChecked()) {
                            for (int i = 0; i < lyt_child_content.getChildCount(); i++) {
                                View vTemp = lyt_child_content.getChildAt(i);
                                if (vTemp.getId() == Integer.valueOf(mChildIndexId)) {
                                    GridViewInScrollView gv_img = (GridViewInScrollView) vTemp.findViewById(R.id.gv_img_id);
                                    ProjectImgEntryAdapter adapter = (ProjectImgEntryAdapter) gv_img.getTag();
                                    if (adapter.getImageItems().size() < 9) {
                                        //将编辑后的图片返回
                                        ImageItem imageItem = getCompassPhotoPath();
                                        Intent intent = new Intent(this, EditImageActivity.class);
                                        intent.putExtra("pic", imageItem);
                                        startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_EDIT_IMAGE_ACTIVITY);
                                    }

                                }
                            }
                        } else {
                            if (mAdapter.getImageItems().size() < 9) {
                                //将编辑后的图片返回
                                ImageItem imageItem = getCompassPhotoPath();
                                Intent intent = new Intent(this, EditImageActivity.class);
                                intent.putExtra("pic", imageItem);
                                startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_EDIT_IMAGE_ACTIVITY);
                            }
                        }
                        break;
                    // A new part invalidates the item and question chosen for the old part, so
                    // both lose their text and tag and must be picked again.
                    case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_PART_ACTIVITY:
                        CheckPartEntity checkPartEntity = (CheckPartEntity) data.getSerializableExtra("CheckPartEntity");
                        for (int i = 0; i < lyt_child_content.getChildCount(); i++) {
                            View vTemp = lyt_child_content.getChildAt(i);
                            if (vTemp.getId() == Integer.valueOf(selectedID)) {
                                TextView tv_check_part = (TextView) vTemp.findViewById(R.id.tv_check_part);
                                TextView tv_check_item = (TextView) vTemp.findViewById(R.id.tv_check_item);
                                TextView tv_check_item_question = (TextView) vTemp.findViewById(R.id.tv_check_item_question);
                                tv_check_part.setText(checkPartEntity.name);
                                tv_check_part.setTag(checkPartEntity);
                                tv_check_item.setText("");
                                tv_check_item.setTag(null);
                                tv_check_item_question.setText("");
                                tv_check_item_question.setTag(null);
                            }
                        }
                        break;
                    // A new item clears the question and then lets SupplierRelationUtil fill the
                    // row's supplier and responsibility views for that item. Note that it reads
                    // the "buildUnitID" extra.
                    case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_ITEM_ACTIVITY:
                        CheckItemEntity checkItemEntity = (CheckItemEntity) data.getSerializableExtra("CheckItemEntity");
                        for (int i = 0; i < lyt_child_content.getChildCount(); i++) {
                            View vTemp = lyt_child_content.getChildAt(i);
                            if (vTemp.getId() == Integer.valueOf(selectedID)) {
                                TextView tv_check_part = (TextView) vTemp.findViewById(R.id.tv_check_part);
                                TextView tv_check_item = (TextView) vTemp.findViewById(R.id.tv_check_item);
                                TextView tv_check_item_question = (TextView) vTemp.findViewById(R.id.tv_check_item_question);
                                tv_check_item.setText(checkItemEntity.name);
                                tv_check_item.setTag(checkItemEntity);
                                tv_check_item_question.setText("");
                                tv_check_item_question.setTag(null);
                                SupplierRelationUtil supplierRelationUtil = new SupplierRelationUtil();
                                String checkBatchId = getIntent().getStringExtra("checkBatchId");
                                String checkBuildingId = getIntent().getStringExtra("checkBuildingId");
                                String roomId = getIntent().getStringExtra("roomId");
                                String buildUnitId = getIntent().getStringExtra("buildUnitID");
                                String type = getIntent().getStringExtra("type");
                                supplierRelationUtil.setDefaultSupplier(ReturnCheckProblemActivity.this, (TextView) vTemp.findViewById(R.id.tv_supplier), (TextView) vTemp.findViewById(R.id.tv_responsibility_unit), checkItemEntity, checkBatchId, checkBuildingId, roomId, buildUnitId, type);
                            }
                        }
                        break;
                    // Only the question changes; the part, item and suppliers are left as they
                    // were.
                    case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_ITEM_QUESTION_ACTIVITY:
                        CheckItemQuestionEntity checkItemQuestionEntity = (CheckItemQuestionEntity) data.getSerializableExtra("CheckItemQuestionEntity");
                        for (int i = 0; i < lyt_child_content.getChildCount(); i++) {
                            View vTemp = lyt_child_content.getChildAt(i);
                            if (vTemp.getId() == Integer.valueOf(selectedID)) {
                                TextView tv_check_part = (TextView) vTemp.findViewById(R.id.tv_check_part);
                                TextView tv_check_item = (TextView) vTemp.findViewById(R.id.tv_check_item);
                                TextView tv_check_item_question = (TextView) vTemp.findViewById(R.id.tv_check_item_question);
                                tv_check_item_question.setText(checkItemQuestionEntity.name);
                                tv_check_item_question.setTag(checkItemQuestionEntity);
                            }
                        }
                        break;
                    // The edited file's path is added as one new image and the grid refreshed,
                    // subject to the same limit of 9 images per grid.
                    case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_EDIT_IMAGE_ACTIVITY:
                        if (rb_return_reason_2.isChecked()) {
                            for (int i = 0; i < lyt_child_content.getChildCount(); i++) {
                                View vTemp = lyt_child_content.getChildAt(i);
                                if (vTemp.getId() == Integer.valueOf(mChildIndexId)) {
                                    GridViewInScrollView gv_img = (GridViewInScrollView) vTemp.findViewById(R.id.gv_img_id);
                                    ProjectImgEntryAdapter adapter = (ProjectImgEntryAdapter) gv_img.getTag();
                                    if (adapter.getImageItems().size() < 9) {
                                        String getPhotoPath = data.getStringExtra("filePath");
                                        ImageItem imageItem = new ImageItem();
                                        imageItem.imagePath = SdcardBitmapUtil.getCompassPhotoPathNew(getPhotoPath);
                                        adapter.getImageItems().add(imageItem);
                                        adapter.notifyDataSetChanged();
                                    }

                                }
                            }
                        } else {
                            if (mAdapter.getImageItems().size() < 9) {
                                String getPhotoPath = data.getStringExtra("filePath");
                                ImageItem imageItem = new ImageItem();
                                imageItem.imagePath = SdcardBitmapUtil.getCompassPhotoPathNew(getPhotoPath);
                                mAdapter.getImageItems().add(imageItem);
                                mAdapter.notifyDataSetChanged();
                            }

                        }
                        break;
                    // A supplier choice also overwrites the responsibility unit, so pick the
                    // responsibility unit after the supplier to keep the two different.
                    case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_SUPPLIER_ACTIVITY:
                        SupplierEntity supplierEntity = (SupplierEntity) data.getSerializableExtra("SupplierEntity");
                        for (int i = 0; i < lyt_child_content.getChildCount(); i++) {
                            View vTemp = lyt_child_content.getChildAt(i);
                            if (vTemp.getId() == Integer.valueOf(selectedID)) {
                                TextView tv_supplier = (TextView) vTemp.findViewById(R.id.tv_supplier);
                                tv_supplier.setText(supplierEntity.name);
                                tv_supplier.setTag(supplierEntity);
                                TextView tv_responsibility_unit = (TextView) vTemp.findViewById(R.id.tv_responsibility_unit);
                                tv_responsibility_unit.setText(supplierEntity.name);
                                tv_responsibility_unit.setTag(supplierEntity);
                            }
                        }
                        break;
                    // Changes only the responsibility unit, leaving the supplier as chosen.
                    case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_RESPONSIBLITY_UNIT_ACTIVITY:
                        SupplierEntity supplierEntityResponsibilityUnit = (SupplierEntity) data.getSerializableExtra("SupplierEntity");
                        for (int i = 0; i < lyt_child_content.getChildCount(); i++) {
                            View vTemp = lyt_child_content.getChildAt(i);
                            if (vTemp.getId() == Integer.valueOf(selectedID)) {
                                TextView tv_responsibility_unit = (TextView) vTemp.findViewById(R.id.tv_responsibility_unit);
                                tv_responsibility_unit.setText(supplierEntityResponsibilityUnit.name);
                                tv_responsibility_unit.setTag(supplierEntityResponsibilityUnit);
                            }
                        }
                        break;
                }
                break;
        }
    }

    /**
     * 获取拍照后图片路径
     */
    private ImageItem getCompassPhotoPath() {
        ImageItem imageItem = new ImageItem();
        // Wraps the path in mPicturePath, so a camera result arriving before setmPicturePath would
        // use the initial empty string.
        imageItem.imagePath = SdcardBitmapUtil.getCompassPhotoPathNew(mPicturePath);
        return imageItem;
    }
   /**
    * Passed unchanged to the adapter's camera and gallery calls; maxSize starts at 0.
    */
   private String imagUrl;
   private int maxSize=0;

    /**
     * 请求相机权限或打开系统相机
     */
    public void requestCameraPermission(String permissionName,int requestCode) {
   // When the permission is already granted the action runs immediately: CAMERA opens the camera
   // through mAdapter, and READ_EXTERNAL_STORAGE opens the gallery. Any other granted permission
   // does nothing here. Otherwise the request goes out, and onRequestPermissionsResult continues
   // with the same request code.
   if (ContextCompat.checkSelfPermission(getApplication(), permissionName) == PackageManager.PERMISSION_GRANTED) {
       if (TextUtils.equals(permissionName, Manifest.permission.CAMERA)) {
           mAdapter.getPicWithoutPopup(imagUrl);
       } else if (TextUtils.equals(permissionName, Manifest.permission.READ_EXTERNAL_STORAGE)) {
           mAdapter.getPic(maxSize,imagUrl);
       }
   } else {
       ActivityCompat.requestPermissions(this, new String[]{permissionName}, requestCode);
   }
    }


    @Override
    public void onRequestPermissionsResult(int permsRequestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtils.e("permsRequestCode=" + permsRequestCode);
        // Checks each permission in the result. A grant runs the action for its request code, 17
        // for the camera and 18 for the gallery, while any denial closes the screen.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                switch (permsRequestCode) {
                    case 17:
                        mAdapter.getPicWithoutPopup(imagUrl);
                        break;
                    case 18:
                        mAdapter.getPic(maxSize,imagUrl);
                        break;
                    default:
                        break;
                }
            } else {
                finish();
            }
        }
    }

    /**
     * status true passes the uploaded image ids as result, with an empty string when there are no
     * images, and moves startUploads to the next row. status false ends the chain.
     */
    public interface ImageUploadCallback{
        void uploadNext(boolean status,String result);
    }

}
