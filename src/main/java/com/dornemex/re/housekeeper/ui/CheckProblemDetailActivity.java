/*
 * Shows one inspection problem of a room, with its inspection records and numbered sub-problems,
 * and lets the user queue a quick-service or pass action for it. Each render starts in
 * getCheckProblemDetail: a worker thread posts a message to a UI-thread Handler, and code 0 reads
 * the problem and both lists back from the local DAOs and fills the screen. The bottom buttons
 * either show popups or start the cancel and return screens with request code 24; an OK result
 * from those screens redraws this one. The pass and quick-service paths fill the shared
 * mSubmitEntity, update the local status tables, store it as a pending submission and then redraw
 * from the database.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.CheckProblemDetailDao;
import com.dornemex.re.housekeeper.db.CheckProblemNumberDao;
import com.dornemex.re.housekeeper.db.CheckProblemRecordDao;
import com.dornemex.re.housekeeper.db.CheckRoomDao;
import com.dornemex.re.housekeeper.db.DealRoomSubmitDao;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.CheckPartEntity;
import com.dornemex.re.housekeeper.model.CheckProblemDetailEntity;
import com.dornemex.re.housekeeper.model.CheckProblemNumberEntity;
import com.dornemex.re.housekeeper.model.CheckProblemRecordEntity;
import com.dornemex.re.housekeeper.model.CheckRoomEntity;
import com.dornemex.re.housekeeper.model.DealRoomSubmitEntity;
import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.ui.adapter.ProjectImgEntryAdapter;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.CheckFloorAndUnitUtil;
import com.dornemex.re.housekeeper.utils.CheckPartUtil;
import com.dornemex.re.housekeeper.utils.CheckProblemRecordAndNumberUtil;
import com.dornemex.re.housekeeper.utils.CheckRoomModelUtil;
import com.dornemex.re.housekeeper.utils.DealRoomSubmitUtil;
import com.dornemex.re.housekeeper.utils.DipUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.ScreenUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.PassCheckProblemPopupView;
import com.dornemex.re.housekeeper.widget.QuickServicePopupView;

import java.util.ArrayList;

/**
 * All input comes from launch extras. onCreate reads roomId, roomName and a serialized
 * CheckProblemDetailEntity. Other methods read checkBatchID, checkBuildingId, buildingId, type,
 * status, buildUnitID and a serialized CheckRoomEntity. The entity extra must be non-null, because
 * its id is read when the window is first built and again on every redraw.
 */
public class CheckProblemDetailActivity extends AppCompatActivity {


    /**
     * Pending-submission record shared by updateSubmitEntity and inserOrUpateToSubmitDb. It is
     * created on the first pass or quick-service action and then reused, so each later action
     * overwrites its fields rather than starting from a fresh object. inserOrUpateToSubmitDb
     * dereferences it, so updateSubmitEntity has to run before it.
     */
    private DealRoomSubmitEntity mSubmitEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView installs the content, so this
        // call stays ahead of it.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_check_problem_detail);

        // These extras are read once here, and doRenderWindow reads the same keys again later, so
        // the first render and every redraw target the same problem id.
        final String roomId = getIntent().getStringExtra("roomId");
        final String roomName = getIntent().getStringExtra("roomName");
        final CheckProblemDetailEntity checkProblemDetailEntity = (CheckProblemDetailEntity) getIntent().getSerializableExtra("CheckProblemDetailEntity");

        // The title bar is wired first. initWindow then starts the asynchronous load that fills
        // the rest of the layout.
        initTitleButtonBar();
        initWindow(roomId, roomName, checkProblemDetailEntity);
    }

    /**
     * Starts one load-and-render cycle for the given problem. It puts the screen into the loading
     * state, starts a worker thread, and leaves all view work to the Handler below, which is
     * created here on the calling thread. This runs from onCreate and again through doRenderWindow
     * after submissions and child-screen results. Every helper in the Handler therefore has to
     * cope with views that an earlier cycle already filled or hid.
     */
    private void getCheckProblemDetail(final String roomId, final String roomName, final String checkProblemId) {
        final View loadAndReloadV = this.findViewById(R.id.lyt_default_load_and_reload);
        final LinearLayout loadLyt = (LinearLayout) this.findViewById(R.id.lyt_default_load);
        final LinearLayout reloadLyt = (LinearLayout) this.findViewById(R.id.lyt_default_reload);
        final Button reloadBtn = (Button) this.findViewById(R.id.btn_default_reload);
        final View dataView = this.findViewById(R.id.lyt_data);

        // The no-argument Handler binds to the Looper of the thread that creates it. This method
        // runs on the UI thread, so handleMessage changes views there, while the worker thread
        // only posts the message.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The loading and reload panels are hidden and the data area is shown before any
                // branch runs, whatever the message code. Even code 1, which does nothing else,
                // takes the screen out of the loading state.
                loadAndReloadV.setVisibility(View.GONE);
                loadLyt.setVisibility(View.GONE);
                reloadLyt.setVisibility(View.GONE);
                dataView.setVisibility(View.VISIBLE);

                NetResult netResult = new NetResult();
                switch (msg.what) {
                    case 0: {
                        // Code 0 rebuilds the screen from the local tables. The string passed in
                        // is shown as a toast only when no stored detail row is found for the
                        // problem.
                        renderWindowUseDbData(roomId, checkProblemId, CheckProblemDetailActivity.this.getString(R.string.check_problem_detail_error_hint));
                        break;
                    }
                    // Code 1 only clears the loading state and leaves the data area as it was.
                    case 1: {
                        break;
                    }
                    case 2: {
                        // Code 2 carries a NetResult whose data is a CheckProblemDetailEntity, and
                        // its rows replace the cached ones. The old detail row is deleted first,
                        // then the new detail, records and sub-problems are written. After that
                        // the screen is drawn from this entity directly, not re-read from the
                        // tables.
                        netResult = (NetResult) msg.obj;
                        CheckProblemDetailEntity checkProblemDetailEntity = (CheckProblemDetailEntity) netResult.data;
                        //25、先删除数据库的数据
                        deleteAllById(checkProblemId);

                        //26、然后插入到数据库
                        insertToDb(checkProblemId, checkProblemDetailEntity);
                        renderWindow(roomId, roomName, checkProblemDetailEntity);
                        break;
                    }
                    default:
                        break;
                }
            }

            // Looks up the detail row by the id of the serialized entity in the launch intent,
            // scoped by the login's ecId, customer id, user name and project id. It then attaches
            // the sub-problem and record lists found by checkProblemId. A missing row only
            // triggers the toast; rendering still goes on with whatever findById returned, so that
            // call has to return an object. roomName here is the enclosing method's parameter.
            private void renderWindowUseDbData(final String roomId, final String checkProblemId, String hint) {
                String ecId = LoginStoreUtil.getEcId(CheckProblemDetailActivity.this);
                String userId = LoginStoreUtil.getCustomerId(CheckProblemDetailActivity.this);
                String userName = LoginStoreUtil.getUserName(CheckProblemDetailActivity.this);
                String projectId = LoginStoreUtil.getProjectId(CheckProblemDetailActivity.this);
                CheckProblemDetailEntity entity = (CheckProblemDetailEntity) getIntent().getSerializableExtra("CheckProblemDetailEntity");

                CheckProblemDetailDao checkProblemDetailDao = new CheckProblemDetailDao();
                CheckProblemDetailEntity checkProblemDetailEntity = checkProblemDetailDao.findById(entity.id, ecId, userId, userName, projectId);
                if (TextUtil.isNull(checkProblemDetailEntity.id)) {
                    Toast.makeText(CheckProblemDetailActivity.this, hint, Toast.LENGTH_SHORT).show();
                }
                CheckProblemNumberDao checkProblemNumberDao = new CheckProblemNumberDao();
                // Both lists are looked up by the checkProblemId argument, while the detail row
                // uses the intent entity's id. initWindow passes that same id, so all three
                // queries refer to one problem.
                checkProblemDetailEntity.checkProblemList = checkProblemNumberDao.findByCheckProblemId(checkProblemId, ecId, userId, userName, projectId);

                CheckProblemRecordDao checkProblemRecordDao = new CheckProblemRecordDao();
                checkProblemDetailEntity.checkProblemRecordList = checkProblemRecordDao.findByCheckProblemId(checkProblemId, ecId, userId, userName, projectId);
                renderWindow(roomId, roomName, checkProblemDetailEntity);
            }

            // Draws in a fixed order. First the bottom bar's click handlers are bound to this
            // entity. Then renderData fills the header fields and, through renderStatus, decides
            // which bottom buttons are visible. Last, the record list and the sub-problem list are
            // rebuilt.
            private void renderWindow(final String roomId, final String roomName, CheckProblemDetailEntity checkProblemDetailEntity) {
                initBottomBar(roomId, roomName, checkProblemDetailEntity);
                renderData(checkProblemDetailEntity);
                renderCheckProblemRecordLst(checkProblemDetailEntity);
                renderCheckProblemLst(checkProblemDetailEntity);
            }

            // Removes the cached detail row for this problem id, filtered by the current customer
            // id and project id. Rows cached under another customer or project are not part of the
            // delete.
            private void deleteAllById(String id) {
                CheckProblemDetailDao checkProblemDetailDao = new CheckProblemDetailDao();
                String userId = LoginStoreUtil.getCustomerId(CheckProblemDetailActivity.this);
                String projectId = LoginStoreUtil.getProjectId(CheckProblemDetailActivity.this);
                checkProblemDetailDao.deleteAllById(id, userId, projectId);
            }

            // Stamps the entity with login and launch-extra context, builds its local key, then
            // replaces its records and sub-problems before upserting the detail row. The key joins
            // batch, building, room, problem id and type with underscores. With checkBatchID B1,
            // buildingId K2, roomId R3, id P4 and type 1, the key is B1_K2_R3_P4_1.
            // checkBuildingId is stored on the entity but is not part of the key.
            private void insertToDb(String checkProblemId, CheckProblemDetailEntity checkProblemDetailEntity) {
                checkProblemDetailEntity.ecId = LoginStoreUtil.getEcId(CheckProblemDetailActivity.this);
                checkProblemDetailEntity.userId = LoginStoreUtil.getCustomerId(CheckProblemDetailActivity.this);
                checkProblemDetailEntity.projectId = LoginStoreUtil.getProjectId(CheckProblemDetailActivity.this);
                checkProblemDetailEntity.checkBatchID = getIntent().getStringExtra("checkBatchID");
                checkProblemDetailEntity.checkBuildingId = getIntent().getStringExtra("checkBuildingId");
                checkProblemDetailEntity.buildingId = getIntent().getStringExtra("buildingId");
                checkProblemDetailEntity.roomId = getIntent().getStringExtra("roomId");
                checkProblemDetailEntity.type = getIntent().getStringExtra("type");
                checkProblemDetailEntity._id = checkProblemDetailEntity.checkBatchID + "_" + checkProblemDetailEntity.buildingId + "_" + checkProblemDetailEntity.roomId
                        + "_" + checkProblemDetailEntity.id + "_" + checkProblemDetailEntity.type;

                //先删除在插入start

                //1、插入检查问题检查记录实体
                deleteAllRecordByCheckProblemId(checkProblemId);
                // Each child list is cleared for this problem before it is written, so rows the
                // new data no longer contains do not survive. The list passed in must be non-null,
                // because the insert loop iterates it directly.
                insertRecordToDb(checkProblemId, checkProblemDetailEntity.checkProblemRecordList);


                //2、插入检查问题
                deleteAllNumberByCheckProblemId(checkProblemId);
                insertNumberToDb(checkProblemId, checkProblemDetailEntity.checkProblemList);


                //先删除在插入end

                CheckProblemDetailDao checkProblemDetailDao = new CheckProblemDetailDao();
                // The detail row is written last, after both child lists have been replaced.
                checkProblemDetailDao.insertOrUpdate(checkProblemDetailEntity);
            }

            // Clears every cached inspection record of this problem for the current customer and
            // project, so that insertRecordToDb starts from an empty set.
            private void deleteAllRecordByCheckProblemId(String checkProblemId) {
                CheckProblemRecordDao checkProblemRecordDao = new CheckProblemRecordDao();
                String userId = LoginStoreUtil.getCustomerId(CheckProblemDetailActivity.this);
                String projectId = LoginStoreUtil.getProjectId(CheckProblemDetailActivity.this);
                checkProblemRecordDao.deleteAllByCheckProblemId(checkProblemId, userId, projectId);
            }

            // Clears every cached numbered sub-problem of this problem for the current customer
            // and project, ahead of insertNumberToDb.
            private void deleteAllNumberByCheckProblemId(String checkProblemId) {
                CheckProblemNumberDao checkProblemNumberDao = new CheckProblemNumberDao();
                String userId = LoginStoreUtil.getCustomerId(CheckProblemDetailActivity.this);
                String projectId = LoginStoreUtil.getProjectId(CheckProblemDetailActivity.this);
                checkProblemNumberDao.deleteAllByCheckProblemId(checkProblemId, userId, projectId);
            }

            // Copies context onto each record in place and saves them all as one batch. A record's
            // key puts the parent problem id before the record's own id. With the values from
            // insertToDb and record id C5, the key is B1_K2_R3_P4_C5_1, so records with the same
            // id under two different problems still get different keys. An empty list produces an
            // empty batch.
            private void insertRecordToDb(String checkProblemId, ArrayList<CheckProblemRecordEntity> checkProblemRecordlList) {
                //1、检查问题的检查记录实体
                ArrayList<CheckProblemRecordEntity> lst = new ArrayList<>();
                for (CheckProblemRecordEntity entity : checkProblemRecordlList) {
                    entity.ecId = LoginStoreUtil.getEcId(CheckProblemDetailActivity.this);
                    entity.userId = LoginStoreUtil.getCustomerId(CheckProblemDetailActivity.this);
                    entity.projectId = LoginStoreUtil.getProjectId(CheckProblemDetailActivity.this);
                    entity.checkProblemId = checkProblemId;
                    entity.checkBatchID = getIntent().getStringExtra("checkBatchID");
                    entity.checkBuildingId = getIntent().getStringExtra("checkBuildingId");
                    entity.buildingId = getIntent().getStringExtra("buildingId");
                    entity.roomId = getIntent().getStringExtra("roomId");
                    entity.type = getIntent().getStringExtra("type");
                    entity._id = entity.checkBatchID + "_" + entity.buildingId + "_" + entity.roomId
                            + "_" + checkProblemId + "_" + entity.id + "_" + entity.type;

                    lst.add(entity);
                }
                CheckProblemRecordDao checkProblemRecordDao = new CheckProblemRecordDao();
                checkProblemRecordDao.insertOrUpdateList(lst);
            }

            // Uses the same stamping and keying as insertRecordToDb, applied to the numbered
            // sub-problems and saved through CheckProblemNumberDao. The entities are changed in
            // place, so the caller's list holds the stamped values afterwards.
            private void insertNumberToDb(String checkProblemId, ArrayList<CheckProblemNumberEntity> checkProblemNumberList) {
                ArrayList<CheckProblemNumberEntity> lst = new ArrayList<>();
                for (CheckProblemNumberEntity entity : checkProblemNumberList) {
                    entity.ecId = LoginStoreUtil.getEcId(CheckProblemDetailActivity.this);
                    entity.userId = LoginStoreUtil.getCustomerId(CheckProblemDetailActivity.this);
                    entity.projectId = LoginStoreUtil.getProjectId(CheckProblemDetailActivity.this);
                    entity.checkProblemId = checkProblemId;
                    entity.checkBatchID = getIntent().getStringExtra("checkBatchID");
                    entity.checkBuildingId = getIntent().getStringExtra("checkBuildingId");
                    entity.buildingId = getIntent().getStringExtra("buildingId");
                    entity.roomId = getIntent().getStringExtra("roomId");
                    entity.type = getIntent().getStringExtra("type");
                    entity._id = entity.checkBatchID + "_" + entity.buildingId + "_" + entity.roomId
                            + "_" + checkProblemId + "_" + entity.id + "_" + entity.type;

                    lst.add(entity);
                }
                CheckProblemNumberDao checkProblemNumberDao = new CheckProblemNumberDao();
                checkProblemNumberDao.insertOrUpdateList(lst);
            }

            // Rebuilds the record list from scratch on every render. Old rows are removed, then
            // one row is inflated for each record, given its list position as view id, and
            // inserted at that position. A null list leaves the container empty. Only the first
            // row shows the header views.
            private void renderCheckProblemRecordLst(CheckProblemDetailEntity checkProblemDetailEntity) {
                final LinearLayout checkProblemRecordLstParentLyt = (LinearLayout) CheckProblemDetailActivity.this.findViewById(R.id.lyt_check_problem_record_parent);
                checkProblemRecordLstParentLyt.removeAllViews();

                if (checkProblemRecordLstParentLyt.getChildCount() == 0) {
                    if (checkProblemDetailEntity.checkProblemRecordList != null) {
                        for (int i = 0; i < checkProblemDetailEntity.checkProblemRecordList.size(); i++) {
                            CheckProblemRecordEntity entity = checkProblemDetailEntity.checkProblemRecordList.get(i);
                            // Rows are inflated without a parent, so their layout params come from
                            // addView's defaults, not from the attributes on the item layout's
                            // root.
                            View view = CheckProblemDetailActivity.this.getLayoutInflater().inflate(R.layout.item_check_problem_record_lst, null);
                            view.setId(i);
                            renderRecordHeaderLayout(i, view);
                            renderCheckProblemRecordData(entity, view);
                            checkProblemRecordLstParentLyt.addView(view, i);
                        }
                    }
                }
            }

            // Fills one record row and hides each optional part whose value is empty. The time
            // label depends on state: 1 to 11 each pick their own string, and any other value
            // picks the generic one. Whenever createTime is set, state must be non-null, because
            // equals is called on it. Images stay hidden for state 1, and for state 5 when
            // returnReason is 2, even when some exist.
            private void renderCheckProblemRecordData(CheckProblemRecordEntity entity, View view) {
                if (!TextUtil.isNull(entity.createTime)) {
                    TextView tvTimeType = (TextView) view.findViewById(R.id.tv_time_type);
                    if (entity.state.equals("1")) {
                        tvTimeType.setText(CheckProblemDetailActivity.this.getString(R.string.check_room_record_create_time_state_1_hint));
                    } else if (entity.state.equals("2")) {
                        tvTimeType.setText(CheckProblemDetailActivity.this.getString(R.string.check_room_record_create_time_state_2_hint));
                    } else if (entity.state.equals("3")) {
                        tvTimeType.setText(CheckProblemDetailActivity.this.getString(R.string.check_room_record_create_time_state_3_hint));
                    } else if (entity.state.equals("4")) {
                        tvTimeType.setText(CheckProblemDetailActivity.this.getString(R.string.check_room_record_create_time_state_4_hint));
                    } else if (entity.state.equals("5")) {
                        tvTimeType.setText(CheckProblemDetailActivity.this.getString(R.string.check_room_record_create_time_state_5_hint));
                    } else if (entity.state.equals("6")) {
                        tvTimeType.setText(CheckProblemDetailActivity.this.getString(R.string.check_room_record_create_time_state_6_hint));
                    } else if (entity.state.equals("7")) {
                        tvTimeType.setText(CheckProblemDetailActivity.this.getString(R.string.check_room_record_create_time_state_7_hint));
                    } else if (entity.state.equals("8")) {
                        tvTimeType.setText(CheckProblemDetailActivity.this.getString(R.string.check_room_record_create_time_state_8_hint));
                    } else if (entity.state.equals("9")) {
                        tvTimeType.setText(CheckProblemDetailActivity.this.getString(R.string.check_room_record_create_time_state_9_hint));
                    } else if (entity.state.equals("10")) {
                        tvTimeType.setText(CheckProblemDetailActivity.this.getString(R.string.check_room_record_create_time_state_10_hint));
                    } else if (entity.state.equals("11")) {
                        tvTimeType.setText(CheckProblemDetailActivity.this.getString(R.string.check_room_record_create_time_state_11_hint));
                    } else {
                        tvTimeType.setText(CheckProblemDetailActivity.this.getString(R.string.check_room_record_create_time_state_other_hint));
                    }

                    TextView tvCreateTime = (TextView) view.findViewById(R.id.tv_create_time);
                    tvCreateTime.setText(entity.createTime);
                } else {
                    View lytCreateTime = view.findViewById(R.id.lyt_create_time);
                    lytCreateTime.setVisibility(View.GONE);
                }

                if (!TextUtil.isNull(entity.employeeName)) {
                    TextView TvEmployeeName = (TextView) view.findViewById(R.id.tv_employee_name);
                    TvEmployeeName.setText(entity.employeeName);
                } else {
                    View lytEmployeeName = view.findViewById(R.id.lyt_employee_name);
                    lytEmployeeName.setVisibility(View.GONE);
                }

                renderReturnReason(entity, view);

                if (!TextUtil.isNull(entity.number)) {
                    TextView tvNumber = (TextView) view.findViewById(R.id.tv_number);
                    tvNumber.setText(entity.number);
                } else {
                    View lytNumber = view.findViewById(R.id.lyt_number);
                    lytNumber.setVisibility(View.GONE);
                }

                renderRecordStatus(entity, view);


                if (!TextUtil.isNull(entity.description)) {
                    TextView tvDescription = (TextView) view.findViewById(R.id.tv_description);
                    // The description is inserted into the resource's format string, so that
                    // string needs exactly one placeholder for it.
                    tvDescription.setText(String.format(CheckProblemDetailActivity.this.getString(R.string.check_room_record_description_hint), entity.description));
                } else {
                    View lytDescription = view.findViewById(R.id.lyt_description);
                    lytDescription.setVisibility(View.GONE);
                }

                // SdcardBitmapUtil merges local paths and remote URLs into one image list. The
                // image area is shown only when the result is non-empty.
                final ArrayList<ImageItem> itemList = SdcardBitmapUtil.getItemList(entity.imgPathList, entity.urlList);
                final View lytImgId = view.findViewById(R.id.lyt_img_id);
                if (itemList.size() > 0) {
                    lytImgId.setVisibility(View.VISIBLE);

                    final GridView gvImg = (GridView) view.findViewById(R.id.gv_img_id);
                    ProjectImgEntryAdapter entryAdapter = new ProjectImgEntryAdapter(CheckProblemDetailActivity.this, gvImg, itemList, false, false, true);

                    // Grid height grows with image count in steps of 72dp. Up to 4 images get
                    // 84dp, 5 to 8 get 156dp, and 9 to 12 get 228dp; for example, 6 images give
                    // 156dp. With more than 12 images the height is left as the layout sets it.
                    if (itemList.size() <= 4) {
                        int height = DipUtil.dipToPx(CheckProblemDetailActivity.this, 84);
                        dealMenuLayoutParams(lytImgId, height);
                    } else if (itemList.size() <= 8) {
                        int height = DipUtil.dipToPx(CheckProblemDetailActivity.this, 156);
                        dealMenuLayoutParams(lytImgId, height);
                    } else if (itemList.size() <= 12) {
                        int height = DipUtil.dipToPx(CheckProblemDetailActivity.this, 228);
                        dealMenuLayoutParams(lytImgId, height);
                    }

                    // These state rules run after sizing, so an area hidden here still carries the
                    // computed layout params.
                    if (entity.state.equals("1")) {
                        lytImgId.setVisibility(View.GONE);
                    } else if (entity.state.equals("5") && "2".equals(entity.returnReason)) {
                        lytImgId.setVisibility(View.GONE);
                    }
                } else {
                    lytImgId.setVisibility(View.GONE);
                }
            }

            // Replaces the view's layout params with new LinearLayout ones of full screen width
            // and the given height. Any margins or weight set in the layout file are dropped by
            // this replacement.
            private void dealMenuLayoutParams(View gridView, int height) {
                ScreenUtil screenUtil = new ScreenUtil();
                int width = screenUtil.getScreenWidth(CheckProblemDetailActivity.this);
                gridView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            }

            // A null, empty or 0 reason hides the return-reason row. Reasons 1, 2 and 3 each set
            // their own text. Any other value leaves the row visible with whatever text the layout
            // provides.
            private void renderReturnReason(CheckProblemRecordEntity entity, View view) {
                if (!TextUtil.isNull(entity.returnReason) && !entity.returnReason.equals("0")) {
                    TextView tvReturnReason = (TextView) view.findViewById(R.id.tv_return_reason);
                    if (entity.returnReason.equals("1")) {
                        tvReturnReason.setText(CheckProblemDetailActivity.this.getString(R.string.check_return_reason_1_hint));
                    } else if (entity.returnReason.equals("2")) {
                        tvReturnReason.setText(CheckProblemDetailActivity.this.getString(R.string.check_return_reason_2_hint));
                    } else if (entity.returnReason.equals("3")) {
                        tvReturnReason.setText(CheckProblemDetailActivity.this.getString(R.string.check_return_reason_3_hint));
                    }
                } else {
                    View lytReturnReason = view.findViewById(R.id.lyt_return_reason);
                    lytReturnReason.setVisibility(View.GONE);
                }
            }

            // Badges appear only when the record's state is 4 or 5 and childStatus is present and
            // not 0; otherwise the whole status row is hidden. In that case exactly one badge
            // becomes visible for childStatus 1, 2, 9, -1 or 10. An unknown value leaves the
            // badges as inflated. remade must be non-null here, because equals is called on it.
            private void renderRecordStatus(CheckProblemRecordEntity entity, View view) {
                if ((entity.state.equals("4") || entity.state.equals("5"))
                        && !TextUtil.isNull(entity.childStatus) && !entity.childStatus.equals("0")) {
                    View btnStatus0 = view.findViewById(R.id.btn_status0);
                    View btnStatus1 = view.findViewById(R.id.btn_status1);
                    View btnStatus2 = view.findViewById(R.id.btn_status2);
                    View btnStatus9 = view.findViewById(R.id.btn_status9);
                    View btnStatus_1 = view.findViewById(R.id.btn_status_1);
                    View btnStatus10 = view.findViewById(R.id.btn_status10);
                    if (entity.childStatus.equals("0")) {
                        btnStatus0.setVisibility(View.VISIBLE);
                        btnStatus1.setVisibility(View.GONE);
                        btnStatus2.setVisibility(View.GONE);
                        btnStatus9.setVisibility(View.GONE);
                        btnStatus_1.setVisibility(View.GONE);
                        btnStatus10.setVisibility(View.GONE);
                    } else if (entity.childStatus.equals("1")) {
                        btnStatus0.setVisibility(View.GONE);
                        btnStatus1.setVisibility(View.VISIBLE);
                        btnStatus2.setVisibility(View.GONE);
                        btnStatus9.setVisibility(View.GONE);
                        btnStatus_1.setVisibility(View.GONE);
                        btnStatus10.setVisibility(View.GONE);
                    } else if (entity.childStatus.equals("2")) {
                        btnStatus0.setVisibility(View.GONE);
                        btnStatus1.setVisibility(View.GONE);
                        btnStatus2.setVisibility(View.VISIBLE);
                        btnStatus9.setVisibility(View.GONE);
                        btnStatus_1.setVisibility(View.GONE);
                        btnStatus10.setVisibility(View.GONE);
                    } else if (entity.childStatus.equals("9")) {
                        btnStatus0.setVisibility(View.GONE);
                        btnStatus1.setVisibility(View.GONE);
                        btnStatus2.setVisibility(View.GONE);
                        btnStatus9.setVisibility(View.VISIBLE);
                        btnStatus_1.setVisibility(View.GONE);
                        btnStatus10.setVisibility(View.GONE);
                    } else if (entity.childStatus.equals("-1")) {
                        btnStatus0.setVisibility(View.GONE);
                        btnStatus1.setVisibility(View.GONE);
                        btnStatus2.setVisibility(View.GONE);
                        btnStatus9.setVisibility(View.GONE);
                        btnStatus_1.setVisibility(View.VISIBLE);
                        btnStatus10.setVisibility(View.GONE);
                    } else if (entity.childStatus.equals("10")) {
                        btnStatus0.setVisibility(View.GONE);
                        btnStatus1.setVisibility(View.GONE);
                        btnStatus2.setVisibility(View.GONE);
                        btnStatus9.setVisibility(View.GONE);
                        btnStatus_1.setVisibility(View.GONE);
                        btnStatus10.setVisibility(View.VISIBLE);
                    }

                    // The rebuild badge depends only on remade being 1, whatever the childStatus.
                    View btnRemade1 = view.findViewById(R.id.btn_remade1);
                    if (entity.remade.equals("1")) {
                        btnRemade1.setVisibility(View.VISIBLE);
                    } else {
                        btnRemade1.setVisibility(View.GONE);
                    }
                } else {
                    View lytStatus = view.findViewById(R.id.lyt_status);
                    lytStatus.setVisibility(View.GONE);
                }
            }

            // Only the row at position 0 shows its header view and header layout. Later rows hide
            // both, so one header sits above the whole list.
            private void renderRecordHeaderLayout(int position, View view) {
                View vHeader = view.findViewById(R.id.v_header);
                View lytHeader = view.findViewById(R.id.lyt_header);
                if (position == 0) {
                    vHeader.setVisibility(View.VISIBLE);
                    lytHeader.setVisibility(View.VISIBLE);
                } else {
                    vHeader.setVisibility(View.GONE);
                    lytHeader.setVisibility(View.GONE);
                }
            }

            // Follows the same rebuild pattern as the record list, for the numbered sub-problems
            // inside lyt_check_problem_parent. One row is inflated per entry and inserted at its
            // position.
            private void renderCheckProblemLst(CheckProblemDetailEntity checkProblemDetailEntity) {
                final LinearLayout checkProblemRecordLstParentLyt = (LinearLayout) CheckProblemDetailActivity.this.findViewById(R.id.lyt_check_problem_parent);
                checkProblemRecordLstParentLyt.removeAllViews();
                if (checkProblemRecordLstParentLyt.getChildCount() == 0) {
                    if (checkProblemDetailEntity.checkProblemList != null) {
                        for (int i = 0; i < checkProblemDetailEntity.checkProblemList.size(); i++) {
                            CheckProblemNumberEntity entity = checkProblemDetailEntity.checkProblemList.get(i);
                            final View view = CheckProblemDetailActivity.this.getLayoutInflater().inflate(R.layout.item_check_problem_lst, null);
                            view.setId(i);
                            renderHeaderLayout(i, view);
                            renderCheckProblemData(entity, view);
                            checkProblemRecordLstParentLyt.addView(view, i);
                        }
                    }
                }
            }

            // Fills one sub-problem row. The number and the description name are set as given,
            // even when empty. The description row and its icon are shown or hidden together.
            // Images use the same merge as the record rows, but the grid keeps its layout height
            // instead of being resized by count.
            private void renderCheckProblemData(CheckProblemNumberEntity checkProblemNumberEntity, View view) {
                TextView tvNumber = (TextView) view.findViewById(R.id.tv_number);
                tvNumber.setText(checkProblemNumberEntity.number);

                renderStatus(checkProblemNumberEntity, view);

                TextView tvCheckItemDescriptionName = (TextView) view.findViewById(R.id.tv_check_item_description_name);
                tvCheckItemDescriptionName.setText(checkProblemNumberEntity.checkItemDescriptionName);

                if (TextUtil.isNull(checkProblemNumberEntity.description)) {
                    View lytDescription = view.findViewById(R.id.lyt_description);
                    lytDescription.setVisibility(View.GONE);

                    View ivDescription = view.findViewById(R.id.iv_description);
                    ivDescription.setVisibility(View.GONE);
                } else {
                    TextView tvDescription = (TextView) view.findViewById(R.id.tv_description);
                    tvDescription.setText(checkProblemNumberEntity.description);

                    View lytDescription = view.findViewById(R.id.lyt_description);
                    lytDescription.setVisibility(View.VISIBLE);

                    View ivDescription = view.findViewById(R.id.iv_description);
                    ivDescription.setVisibility(View.VISIBLE);
                }

                ArrayList<ImageItem> itemList = SdcardBitmapUtil.getItemList(checkProblemNumberEntity.imgPathList, checkProblemNumberEntity.urlList);
                View lytImgId = view.findViewById(R.id.lyt_img_id);

                if (itemList.size() > 0) {
                    lytImgId.setVisibility(View.VISIBLE);

                    GridView gvImg = (GridView) view.findViewById(R.id.gv_img_id);
                    ProjectImgEntryAdapter entryAdapter = new ProjectImgEntryAdapter(CheckProblemDetailActivity.this, gvImg, itemList, false, false, true);
                } else {
                    lytImgId.setVisibility(View.GONE);
                }

            }

            // Shows exactly one status badge for status 0, 1, 2, 9, -1 or 10; any other value
            // leaves the badges as inflated. status and remade must both be non-null. This
            // overload works on one list row, while the activity's renderStatus works on the main
            // layout.
            private void renderStatus(CheckProblemNumberEntity checkProblemNumberEntity, View view) {
                View btnStatus0 = view.findViewById(R.id.btn_status0);
                View btnStatus1 = view.findViewById(R.id.btn_status1);
                View btnStatus2 = view.findViewById(R.id.btn_status2);
                View btnStatus9 = view.findViewById(R.id.btn_status9);
                View btnStatus_1 = view.findViewById(R.id.btn_status_1);
                View btnStatus10 = view.findViewById(R.id.btn_status10);

                if (checkProblemNumberEntity.status.equals("0")) {
                    btnStatus0.setVisibility(View.VISIBLE);
                    btnStatus1.setVisibility(View.GONE);
                    btnStatus2.setVisibility(View.GONE);
                    btnStatus9.setVisibility(View.GONE);
                    btnStatus_1.setVisibility(View.GONE);
                    btnStatus10.setVisibility(View.GONE);
                } else if (checkProblemNumberEntity.status.equals("1")) {
                    btnStatus0.setVisibility(View.GONE);
                    btnStatus1.setVisibility(View.VISIBLE);
                    btnStatus2.setVisibility(View.GONE);
                    btnStatus9.setVisibility(View.GONE);
                    btnStatus_1.setVisibility(View.GONE);
                    btnStatus10.setVisibility(View.GONE);
                } else if (checkProblemNumberEntity.status.equals("2")) {
                    btnStatus0.setVisibility(View.GONE);
                    btnStatus1.setVisibility(View.GONE);
                    btnStatus2.setVisibility(View.VISIBLE);
                    btnStatus9.setVisibility(View.GONE);
                    btnStatus_1.setVisibility(View.GONE);
                    btnStatus10.setVisibility(View.GONE);
                } else if (checkProblemNumberEntity.status.equals("9")) {
                    btnStatus0.setVisibility(View.GONE);
                    btnStatus1.setVisibility(View.GONE);
                    btnStatus2.setVisibility(View.GONE);
                    btnStatus9.setVisibility(View.VISIBLE);
                    btnStatus_1.setVisibility(View.GONE);
                    btnStatus10.setVisibility(View.GONE);
                } else if (checkProblemNumberEntity.status.equals("-1")) {
                    btnStatus0.setVisibility(View.GONE);
                    btnStatus1.setVisibility(View.GONE);
                    btnStatus2.setVisibility(View.GONE);
                    btnStatus9.setVisibility(View.GONE);
                    btnStatus_1.setVisibility(View.VISIBLE);
                    btnStatus10.setVisibility(View.GONE);
                } else if (checkProblemNumberEntity.status.equals("10")) {
                    btnStatus0.setVisibility(View.GONE);
                    btnStatus1.setVisibility(View.GONE);
                    btnStatus2.setVisibility(View.GONE);
                    btnStatus9.setVisibility(View.GONE);
                    btnStatus_1.setVisibility(View.GONE);
                    btnStatus10.setVisibility(View.VISIBLE);
                }

                View btnRemade1 = view.findViewById(R.id.btn_remade1);
                if (checkProblemNumberEntity.remade.equals("1")) {
                    btnRemade1.setVisibility(View.VISIBLE);
                } else {
                    btnRemade1.setVisibility(View.GONE);
                }
            }

            private void renderHeaderLayout(int position, View view) {
            }
        };


        // The loading state is set before the worker starts, so the loading panel stays visible
        // until handleMessage swaps it for the data area.
        loadAndReloadV.setVisibility(View.VISIBLE);
        loadLyt.setVisibility(View.VISIBLE);
        reloadLyt.setVisibility(View.GONE);
        dataView.setVisibility(View.GONE);

        // The worker only builds a message with code 0 and posts it, which sends the UI thread
        // into the local-database branch. No view is touched off the UI thread.
        Thread thread = new Thread() {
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
        };
        thread.start();
    }

    /**
     * Binds click behaviour for the four bottom buttons to the room and entity given; renderStatus
     * decides separately which of them are visible. setOnClickListener replaces any earlier
     * listener, so after a redraw each button acts on the newest entity.
     */
    private void initBottomBar(final String roomId, final String roomName, final CheckProblemDetailEntity checkProblemDetailEntity) {
        final View btnQuickServiceCheckProblem = CheckProblemDetailActivity.this.findViewById(R.id.btn_quick_service_check_problem);
        btnQuickServiceCheckProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View parent = CheckProblemDetailActivity.this.findViewById(R.id.lyt_parent);
                // The popup gets the room and the entity and is shown centered on lyt_parent with
                // no offset.
                QuickServicePopupView popupView = new QuickServicePopupView(CheckProblemDetailActivity.this, false, roomId, roomName, checkProblemDetailEntity);
                popupView.showAtLocation(parent, Gravity.CENTER, 0, 0);
            }
        });

        View btnCancelCheckProblem = CheckProblemDetailActivity.this.findViewById(R.id.btn_cancel_check_problem);
        btnCancelCheckProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the cancel screen with request code 24. onActivityResult redraws this
                // screen only if the cancel screen finishes with RESULT_OK.
                Intent intent = new Intent();
                intent.setClass(CheckProblemDetailActivity.this, CancelCheckProblemActivity.class);
                intent.putExtra("roomId", roomId);
                intent.putExtra("roomName", roomName);
                intent.putExtra("CheckProblemDetailEntity", checkProblemDetailEntity);
                CheckRoomEntity checkRoomEntity = (CheckRoomEntity) CheckProblemDetailActivity.this.getIntent().getSerializableExtra("CheckRoomEntity");
                intent.putExtra("CheckRoomEntity", checkRoomEntity);
                String checkBatchId = CheckProblemDetailActivity.this.getIntent().getStringExtra("checkBatchID");
                String checkBuildingId = CheckProblemDetailActivity.this.getIntent().getStringExtra("checkBuildingId");
                String buildingId = CheckProblemDetailActivity.this.getIntent().getStringExtra("buildingId");
                // This local roomId, read from the launch intent, shadows the captured parameter.
                // Its putExtra below replaces the value stored earlier under the same key. Both
                // values come from the roomId extra, so the result is the same.
                String roomId = CheckProblemDetailActivity.this.getIntent().getStringExtra("roomId");
                String type = CheckProblemDetailActivity.this.getIntent().getStringExtra("type");

                intent.putExtra("checkBatchID", checkBatchId);
                intent.putExtra("checkBuildingId", checkBuildingId);
                intent.putExtra("buildingId", buildingId);
                intent.putExtra("roomId", roomId);
                intent.putExtra("type", type);
                intent.putExtra("roomModelImageID", checkProblemDetailEntity.roomModelImageID);
                intent.putExtra("checkRoomPartID", checkProblemDetailEntity.checkRoomPartID);
                intent.putExtra("checkPartID", checkProblemDetailEntity.checkPartID);

                CheckProblemDetailActivity.this.startActivityForResult(intent, 24);
            }
        });

        View btnReturnCheckProblem = CheckProblemDetailActivity.this.findViewById(R.id.btn_return_check_problem);
        btnReturnCheckProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(CheckProblemDetailActivity.this, ReturnCheckProblemActivity.class);
                intent.putExtra("roomId", roomId);
                intent.putExtra("roomName", roomName);
                intent.putExtra("checkRoomId", checkProblemDetailEntity.checkRoomID);
                // Opens the return screen, also with request code 24. It passes a CheckPartEntity
                // rebuilt from the detail's part fields: name from checkRoomPartName, checkPartID
                // unchanged, and id from checkRoomPartID.
                intent.putExtra("checkProblemId", checkProblemDetailEntity.id);

                CheckPartEntity checkPartEntity = new CheckPartEntity();
                checkPartEntity.name = checkProblemDetailEntity.checkRoomPartName;
                checkPartEntity.checkPartID = checkProblemDetailEntity.checkPartID;
                checkPartEntity.id = checkProblemDetailEntity.checkRoomPartID;

                intent.putExtra("CheckPartEntity", checkPartEntity);
                intent.putExtra("CheckProblemDetailEntity", checkProblemDetailEntity);
                CheckRoomEntity checkRoomEntity = (CheckRoomEntity) CheckProblemDetailActivity.this.getIntent().getSerializableExtra("CheckRoomEntity");
                intent.putExtra("CheckRoomEntity", checkRoomEntity);

                String status = CheckProblemDetailActivity.this.getIntent().getStringExtra("status");
                String checkBatchId = CheckProblemDetailActivity.this.getIntent().getStringExtra("checkBatchID");
                String checkBuildingId = CheckProblemDetailActivity.this.getIntent().getStringExtra("checkBuildingId");
                String buildingId = CheckProblemDetailActivity.this.getIntent().getStringExtra("buildingId");
                String type = CheckProblemDetailActivity.this.getIntent().getStringExtra("type");

                intent.putExtra("status", status);
                // The batch id is sent under the key checkBatchId, not checkBatchID as on the
                // cancel path. The receiving screen has to read it by this exact key.
                intent.putExtra("checkBatchId", checkBatchId);
                intent.putExtra("type", type);
                intent.putExtra("checkBuildingId", checkBuildingId);
                intent.putExtra("buildingId", buildingId);
                intent.putExtra("roomModelImageID", checkProblemDetailEntity.roomModelImageID);
                intent.putExtra("roomModelImageName", checkProblemDetailEntity.roomModelImageName);
                intent.putExtra("roomModelId", checkProblemDetailEntity.roomModelID);
                intent.putExtra("roomModelName", checkProblemDetailEntity.roomModelName);
                String buildUnitID = CheckProblemDetailActivity.this.getIntent().getStringExtra("buildUnitID");
                intent.putExtra("buildUnitID", buildUnitID);

                intent.putExtra("number", checkProblemDetailEntity.number);

                CheckProblemDetailActivity.this.startActivityForResult(intent, 24);
            }
        });

        View btnPassCheckProblem = CheckProblemDetailActivity.this.findViewById(R.id.btn_pass_check_problem);
        btnPassCheckProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View parent = CheckProblemDetailActivity.this.findViewById(R.id.lyt_parent);
                // The pass popup gets the same arguments as the quick-service popup and is also
                // centered on lyt_parent.
                PassCheckProblemPopupView popupView = new PassCheckProblemPopupView(CheckProblemDetailActivity.this, false, roomId, roomName, checkProblemDetailEntity);
                popupView.showAtLocation(parent, Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * Refreshes the shared submit entity, then runs the pass flow with the pass button and its
     * progress bar. updateSubmitEntity returns true in every case, so the flow proceeds.
     */
    public void dealPassCheckProblem(String checkRoomId, String roomName, CheckProblemDetailEntity entity) {
        if (updateSubmitEntity(checkRoomId, entity)) {
            final View btnPassCheckPropblem = CheckProblemDetailActivity.this.findViewById(R.id.btn_pass_check_problem);
            final ProgressBar pbPassCheckProblem = (ProgressBar) CheckProblemDetailActivity.this.findViewById(R.id.pb_pass_check_problem);
            passCheckProblem(btnPassCheckPropblem, pbPassCheckProblem, mSubmitEntity, entity);
        }
    }


    /**
     * Refreshes the shared submit entity, then runs the quick-service flow with the quick-service
     * button and its progress bar.
     */
    public void dealQuickServiceCheckProblem(String checkRoomId, String roomName, CheckProblemDetailEntity entity) {
        if (updateSubmitEntity(checkRoomId, entity)) {
            final View quickServiceCheckPropblem = CheckProblemDetailActivity.this.findViewById(R.id.btn_quick_service_check_problem);
            final ProgressBar pbquickServiceCheckPropblem = (ProgressBar) CheckProblemDetailActivity.this.findViewById(R.id.pb_quick_service_check_problem);
            quickServiceCheckProblem(quickServiceCheckPropblem, pbquickServiceCheckPropblem, mSubmitEntity, entity);
        }

    }

    /**
     * Disables the button and shows the progress bar, then a worker posts a message to a UI-thread
     * Handler. The Handler first re-enables the button and hides the bar. Code 0 stores the
     * quick-service action locally and redraws. Code 2 deletes the pending record when the success
     * flag is true, or stores the action locally otherwise, and closes the activity in both cases.
     * The worker posts code 0.
     */
    private void quickServiceCheckProblem(final View submitBtn, final ProgressBar loadPb, final DealRoomSubmitEntity submitEntity, final CheckProblemDetailEntity checkProblemDetailEntity) {
        submitBtn.setClickable(false);
        loadPb.setVisibility(View.VISIBLE);
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                submitBtn.setClickable(true);
                loadPb.setVisibility(View.GONE);

                NetResult netResult = new NetResult();
                switch (msg.what) {
                    case 0: {
                        // The local save happens before doRenderWindow, so the redraw reads the
                        // problem with its new status and the bottom buttons follow it.
                        inserOrUpateToSubmitDb("QuickServiceCheckProblemDetailEntity", checkProblemDetailEntity);
                        doRenderWindow();
                        break;
                    }
                    case 2: {
                        netResult = (NetResult) msg.obj;
                        BaseEntity.ResultEntity resultEntity = (BaseEntity.ResultEntity) netResult.data;
                        // success is compared as the text true, so the field must be non-null. Any
                        // other text counts as failure and falls back to the local save.
                        if (resultEntity.success.equals("true")) {
                            DealRoomSubmitDao submitDao = new DealRoomSubmitDao();
                            // submitEntity is the shared mSubmitEntity that the deal method passed
                            // in, so this removes the record for the current action.
                            submitDao.delete(submitEntity);

                            Toast.makeText(CheckProblemDetailActivity.this, CheckProblemDetailActivity.this.getString(R.string.submit_success_hint), Toast.LENGTH_SHORT).show();
                            CheckProblemDetailActivity.this.setResult(Activity.RESULT_OK);
                        } else {
                            inserOrUpateToSubmitDb("QuickServiceCheckProblemDetailEntity", checkProblemDetailEntity);
                        }
                        // finish runs on success and on failure alike. After a failure, the action
                        // survives only as the locally stored pending record.
                        CheckProblemDetailActivity.this.finish();
                        break;
                    }
                    default:
                        break;
                }
            }
        };

        Thread thread = new Thread() {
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
        };
        thread.start();
    }

    /**
     * Refreshes the shared submit entity from the current problem and the launch extras; fields
     * not set here keep their values from any earlier call. createTime is reset to the current
     * time on each call. The method returns true in every case.
     */
    private boolean updateSubmitEntity(String checkRoomId, CheckProblemDetailEntity checkProblemDetailEntity) {
        if (mSubmitEntity == null) {
            mSubmitEntity = new DealRoomSubmitEntity();
        }

        mSubmitEntity.createTime = CalendarTools.getCurrentHmsDate();
        mSubmitEntity.checkRoomId = checkRoomId;
        mSubmitEntity.checkProblemId = checkProblemDetailEntity.id;

        String checkBatchId = CheckProblemDetailActivity.this.getIntent().getStringExtra("checkBatchID");
        String checkBuildingId = CheckProblemDetailActivity.this.getIntent().getStringExtra("checkBuildingId");
        String buildingId = CheckProblemDetailActivity.this.getIntent().getStringExtra("buildingId");
        String roomId = CheckProblemDetailActivity.this.getIntent().getStringExtra("roomId");
        String type = CheckProblemDetailActivity.this.getIntent().getStringExtra("type");

        mSubmitEntity.checkBatchID = checkBatchId;
        mSubmitEntity.checkBuildingId = checkBuildingId;
        mSubmitEntity.buildingId = buildingId;
        mSubmitEntity.roomId = roomId;
        mSubmitEntity.type = type;

        mSubmitEntity.roomModelImageID = checkProblemDetailEntity.roomModelImageID;
        mSubmitEntity.checkRoomPartID = checkProblemDetailEntity.checkRoomPartID;
        mSubmitEntity.checkPartId = checkProblemDetailEntity.checkPartID;
        return true;
    }

    /**
     * The back button only finishes the activity. Any RESULT_OK set earlier by a submission or by
     * a child screen is what the caller receives.
     */
    private void initTitleButtonBar() {
        final View btnBack = this.findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckProblemDetailActivity.this.finish();
            }
        });

        TextView tvTitle = (TextView) this.findViewById(R.id.tv_title);
        tvTitle.setText(CheckProblemDetailActivity.this.getString(R.string.check_problem_detail_title));
    }

    /**
     * Only the problem id of the given entity is used. The content itself is loaded again by
     * getCheckProblemDetail.
     */
    private void initWindow(final String roomId, final String roomName, CheckProblemDetailEntity checkProblemDetailEntity) {
        getCheckProblemDetail(roomId, roomName, checkProblemDetailEntity.id);
    }

    /**
     * Fills the header fields of the activity layout from the detail entity. Optional sections
     * (description, urgency, problem type, images and cancel note) are hidden when empty and shown
     * explicitly when present. This matters because the same views are reused when the screen is
     * drawn again after a submission.
     */
    private void renderData(CheckProblemDetailEntity checkProblemDetailEntity) {
        TextView tvCheckRoomModelName = (TextView) this.findViewById(R.id.tv_check_room_model_name);
        // Room model label: with both names it is model-image, so A1 and North give A1-North. With
        // one name it is that name alone. With neither, the row and its icon are hidden.
        if (!TextUtil.isNull(checkProblemDetailEntity.roomModelName) && !TextUtil.isNull(checkProblemDetailEntity.roomModelImageName)) {
            tvCheckRoomModelName.setText(checkProblemDetailEntity.roomModelName + "-" + checkProblemDetailEntity.roomModelImageName);
        } else if (!TextUtil.isNull(checkProblemDetailEntity.roomModelName) && TextUtil.isNull(checkProblemDetailEntity.roomModelImageName)) {
            tvCheckRoomModelName.setText(checkProblemDetailEntity.roomModelName);
        } else if (TextUtil.isNull(checkProblemDetailEntity.roomModelName) && !TextUtil.isNull(checkProblemDetailEntity.roomModelImageName)) {
            tvCheckRoomModelName.setText(checkProblemDetailEntity.roomModelImageName);
        } else {
            View lytCheckRoomModelName = this.findViewById(R.id.lyt_check_room_model_name);
            lytCheckRoomModelName.setVisibility(View.GONE);

            View ivCheckRoomModelName = this.findViewById(R.id.iv_check_room_model_name);
            ivCheckRoomModelName.setVisibility(View.GONE);
        }

        TextView tvCheckPartName = (TextView) this.findViewById(R.id.tv_check_part);
        // The room-specific part name is preferred. checkPartName is used when it is empty.
        if (TextUtil.isNull(checkProblemDetailEntity.checkRoomPartName)) {
            tvCheckPartName.setText(checkProblemDetailEntity.checkPartName);
        } else {
            tvCheckPartName.setText(checkProblemDetailEntity.checkRoomPartName);
        }

        TextView tvCheckItemName = (TextView) this.findViewById(R.id.tv_check_item);
        tvCheckItemName.setText(checkProblemDetailEntity.checkItemName);

        TextView tvCheckItemQuestionName = (TextView) this.findViewById(R.id.tv_check_item_question);
        tvCheckItemQuestionName.setText(checkProblemDetailEntity.checkItemDescriptionName);

        if (TextUtil.isNull(checkProblemDetailEntity.description)) {
            View lytDescription = this.findViewById(R.id.lyt_description);
            lytDescription.setVisibility(View.GONE);

            View ivDescription = this.findViewById(R.id.iv_description);
            ivDescription.setVisibility(View.GONE);
        } else {
            View lytDescription = this.findViewById(R.id.lyt_description);
            lytDescription.setVisibility(View.VISIBLE);

            View ivDescription = this.findViewById(R.id.iv_description);
            ivDescription.setVisibility(View.VISIBLE);

            TextView tvDescriptionName = (TextView) this.findViewById(R.id.tv_description);
            tvDescriptionName.setText(checkProblemDetailEntity.description);
        }

        if (TextUtil.isNull(checkProblemDetailEntity.urgency)) {
            View lytUrgency = this.findViewById(R.id.lyt_urgency);
            lytUrgency.setVisibility(View.GONE);

            View ivUrgency = this.findViewById(R.id.iv_urgency);
            ivUrgency.setVisibility(View.GONE);
        } else {
            View lytUrgency = this.findViewById(R.id.lyt_urgency);
            lytUrgency.setVisibility(View.VISIBLE);

            View ivUrgency = this.findViewById(R.id.iv_urgency);
            ivUrgency.setVisibility(View.VISIBLE);

            TextView tvUrgency = (TextView) this.findViewById(R.id.tv_urgency);
            // Urgency 0 to 3 each map to a string. Any other non-empty value keeps the row visible
            // with the layout's own text.
            if (checkProblemDetailEntity.urgency.equals("0")) {
                tvUrgency.setText(CheckProblemDetailActivity.this.getString(R.string.urgency_0_hint));
            } else if (checkProblemDetailEntity.urgency.equals("1")) {
                tvUrgency.setText(CheckProblemDetailActivity.this.getString(R.string.urgency_1_hint));
            } else if (checkProblemDetailEntity.urgency.equals("2")) {
                tvUrgency.setText(CheckProblemDetailActivity.this.getString(R.string.urgency_2_hint));
            } else if (checkProblemDetailEntity.urgency.equals("3")) {
                tvUrgency.setText(CheckProblemDetailActivity.this.getString(R.string.urgency_3_hint));
            }
        }

        if (TextUtil.isNull(checkProblemDetailEntity.checkProblemType)) {
            View lytCheckProblemType = this.findViewById(R.id.lyt_check_problem_type);
            lytCheckProblemType.setVisibility(View.GONE);

            View ivCheckProblemType = this.findViewById(R.id.iv_check_problem_type);
            ivCheckProblemType.setVisibility(View.GONE);
        } else {
            View lytCheckProblemType = this.findViewById(R.id.lyt_check_problem_type);
            lytCheckProblemType.setVisibility(View.VISIBLE);

            View ivCheckProblemType = this.findViewById(R.id.iv_check_problem_type);
            ivCheckProblemType.setVisibility(View.VISIBLE);

            TextView tvCheckProblemType = (TextView) this.findViewById(R.id.tv_check_problem_type);
            // Problem types 0 to 3 map to strings in the same way. Other non-empty values keep the
            // row visible with the layout's text.
            if (checkProblemDetailEntity.checkProblemType.equals("0")) {
                tvCheckProblemType.setText(CheckProblemDetailActivity.this.getString(R.string.check_problem_type_0_hint));
            } else if (checkProblemDetailEntity.checkProblemType.equals("1")) {
                tvCheckProblemType.setText(CheckProblemDetailActivity.this.getString(R.string.check_problem_type_1_hint));
            } else if (checkProblemDetailEntity.checkProblemType.equals("2")) {
                tvCheckProblemType.setText(CheckProblemDetailActivity.this.getString(R.string.check_problem_type_2_hint));
            } else if (checkProblemDetailEntity.checkProblemType.equals("3")) {
                tvCheckProblemType.setText(CheckProblemDetailActivity.this.getString(R.string.check_problem_type_3_hint));
            }
        }

        TextView tvCreator = (TextView) this.findViewById(R.id.tv_creator);
        tvCreator.setText(checkProblemDetailEntity.creator);

        // Remote URLs take priority. A non-empty urlList is turned into items by
        // getImageUrlItemList alone. Local paths are used, merged with urlList, only when urlList
        // is empty. With neither present, the image icon and area are hidden.
        if (!TextUtil.isNull(checkProblemDetailEntity.urlList)) {
            GridView gvImg = (GridView) this.findViewById(R.id.gv_img_id);
            ProjectImgEntryAdapter entryAdapter = new ProjectImgEntryAdapter(this, gvImg, SdcardBitmapUtil.getImageUrlItemList(checkProblemDetailEntity.urlList), false, false, true);
        } else if (!TextUtil.isNull(checkProblemDetailEntity.imgPathList)) {
            GridView gvImg = (GridView) this.findViewById(R.id.gv_img_id);
            ProjectImgEntryAdapter entryAdapter = new ProjectImgEntryAdapter(this, gvImg, SdcardBitmapUtil.getItemList(checkProblemDetailEntity.imgPathList, checkProblemDetailEntity.urlList), false, false, true);
        } else {
            View ivImgId = this.findViewById(R.id.iv_img_id);
            ivImgId.setVisibility(View.GONE);

            View lytImgId = this.findViewById(R.id.lyt_img_id);
            lytImgId.setVisibility(View.GONE);
        }

        // renderStatus also decides which bottom buttons are visible, so it has to run on every
        // render, not only the first.
        renderStatus(checkProblemDetailEntity);

        TextView tvResponsibilityUnitName = (TextView) this.findViewById(R.id.tv_responsibility_unit_name);
        tvResponsibilityUnitName.setText(checkProblemDetailEntity.responsibilityUnitName);

        TextView tvSupplierName = (TextView) this.findViewById(R.id.tv_supplier_name);
        tvSupplierName.setText(checkProblemDetailEntity.supplierName);

        if (TextUtil.isNull(checkProblemDetailEntity.cancelExplain)) {
            View lytCancelExplain = this.findViewById(R.id.lyt_cancel_explain);
            lytCancelExplain.setVisibility(View.GONE);

            View ivCancelExplain = this.findViewById(R.id.iv_cancel_explain);
            ivCancelExplain.setVisibility(View.GONE);
        } else {
            TextView TvCancelExplain = (TextView) this.findViewById(R.id.tv_cancel_explain);
            TvCancelExplain.setText(checkProblemDetailEntity.cancelExplain);

            View lytCancelExplain = this.findViewById(R.id.lyt_cancel_explain);
            lytCancelExplain.setVisibility(View.VISIBLE);

            View ivCancelExplain = this.findViewById(R.id.iv_cancel_explain);
            ivCancelExplain.setVisibility(View.VISIBLE);
        }

        TextView tvCheckDate = (TextView) this.findViewById(R.id.tv_check_date);
        tvCheckDate.setText(checkProblemDetailEntity.checkDate);
    }

    /**
     * Sets the single status badge and the rebuild badge on the main layout, then picks the bottom
     * actions by status. Status 0 or 1 shows quick service, and 2 shows return and pass. Cancel is
     * shown for every status except 9, -1 and 10. For example, status 2 shows cancel, return and
     * pass; status 0 shows quick service and cancel; status 9 shows none. status and remade must
     * be non-null.
     */
    private void renderStatus(CheckProblemDetailEntity checkProblemDetailEntity) {
        View btnStatus0 = this.findViewById(R.id.btn_status0);
        View btnStatus1 = this.findViewById(R.id.btn_status1);
        View btnStatus2 = this.findViewById(R.id.btn_status2);
        View btnStatus9 = this.findViewById(R.id.btn_status9);
        View btnStatus_1 = this.findViewById(R.id.btn_status_1);
        View btnStatus10 = this.findViewById(R.id.btn_status10);

        //重新施工按钮
        View btnRemade1 = this.findViewById(R.id.btn_remade1);
        if (checkProblemDetailEntity.remade.equals("1")) {
            btnRemade1.setVisibility(View.VISIBLE);
        } else {
            btnRemade1.setVisibility(View.GONE);
        }

        if (checkProblemDetailEntity.status.equals("0")) {
            btnStatus0.setVisibility(View.VISIBLE);
            btnStatus1.setVisibility(View.GONE);
            btnStatus2.setVisibility(View.GONE);
            btnStatus9.setVisibility(View.GONE);
            btnStatus_1.setVisibility(View.GONE);
            btnStatus10.setVisibility(View.GONE);
        } else if (checkProblemDetailEntity.status.equals("1")) {
            btnStatus0.setVisibility(View.GONE);
            btnStatus1.setVisibility(View.VISIBLE);
            btnStatus2.setVisibility(View.GONE);
            btnStatus9.setVisibility(View.GONE);
            btnStatus_1.setVisibility(View.GONE);
            btnStatus10.setVisibility(View.GONE);
        } else if (checkProblemDetailEntity.status.equals("2")) {
            btnStatus0.setVisibility(View.GONE);
            btnStatus1.setVisibility(View.GONE);
            btnStatus2.setVisibility(View.VISIBLE);
            btnStatus9.setVisibility(View.GONE);
            btnStatus_1.setVisibility(View.GONE);
            btnStatus10.setVisibility(View.GONE);
        } else if (checkProblemDetailEntity.status.equals("9")) {
            btnStatus0.setVisibility(View.GONE);
            btnStatus1.setVisibility(View.GONE);
            btnStatus2.setVisibility(View.GONE);
            btnStatus9.setVisibility(View.VISIBLE);
            btnStatus_1.setVisibility(View.GONE);
            btnStatus10.setVisibility(View.GONE);
        } else if (checkProblemDetailEntity.status.equals("-1")) {
            btnStatus0.setVisibility(View.GONE);
            btnStatus1.setVisibility(View.GONE);
            btnStatus2.setVisibility(View.GONE);
            btnStatus9.setVisibility(View.GONE);
            btnStatus_1.setVisibility(View.VISIBLE);
            btnStatus10.setVisibility(View.GONE);
        } else if (checkProblemDetailEntity.status.equals("10")) {
            btnStatus0.setVisibility(View.GONE);
            btnStatus1.setVisibility(View.GONE);
            btnStatus2.setVisibility(View.GONE);
            btnStatus9.setVisibility(View.GONE);
            btnStatus_1.setVisibility(View.GONE);
            btnStatus10.setVisibility(View.VISIBLE);
        }

        //底部按钮
        if (checkProblemDetailEntity.status.equals("0")) {
            View lytQuickServiceCheckProblom = CheckProblemDetailActivity.this.findViewById(R.id.lyt_quick_service_check_problem);
            lytQuickServiceCheckProblom.setVisibility(View.VISIBLE);
        } else if (checkProblemDetailEntity.status.equals("1")) {
            View lytQuickServiceCheckProblom = CheckProblemDetailActivity.this.findViewById(R.id.lyt_quick_service_check_problem);
            lytQuickServiceCheckProblom.setVisibility(View.VISIBLE);
        } else {
            View lytQuickServiceCheckProblom = CheckProblemDetailActivity.this.findViewById(R.id.lyt_quick_service_check_problem);
            lytQuickServiceCheckProblom.setVisibility(View.GONE);
        }

        if (checkProblemDetailEntity.status.equals("9") || checkProblemDetailEntity.status.equals("-1") || checkProblemDetailEntity.status.equals("10")) {
            View lytCancelCheckProblem = CheckProblemDetailActivity.this.findViewById(R.id.lyt_cancel_check_problem);
            lytCancelCheckProblem.setVisibility(View.GONE);
        } else {
            View lytCancelCheckProblem = CheckProblemDetailActivity.this.findViewById(R.id.lyt_cancel_check_problem);
            lytCancelCheckProblem.setVisibility(View.VISIBLE);
        }


        if (checkProblemDetailEntity.status.equals("2")) {
            View btnReturnCheckPropblem = CheckProblemDetailActivity.this.findViewById(R.id.lyt_return_check_problem);
            btnReturnCheckPropblem.setVisibility(View.VISIBLE);
            View lytPassCheckProblem = CheckProblemDetailActivity.this.findViewById(R.id.lyt_pass_check_problem);
            lytPassCheckProblem.setVisibility(View.VISIBLE);
        } else {
            View lytReturnCheckProblem = CheckProblemDetailActivity.this.findViewById(R.id.lyt_return_check_problem);
            lytReturnCheckProblem.setVisibility(View.GONE);
            View lytPassCheckProblem = CheckProblemDetailActivity.this.findViewById(R.id.lyt_pass_check_problem);
            lytPassCheckProblem.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the same flow as quickServiceCheckProblem with the pass submit type. The button is
     * locked while the message is pending. Code 0 stores the pass locally and redraws. Code 2
     * finishes the activity after removing the pending record or storing it locally.
     */
    private void passCheckProblem(final View submitBtn, final ProgressBar loadPb, final DealRoomSubmitEntity submitEntity, final CheckProblemDetailEntity checkProblemDetailEntity) {
        submitBtn.setClickable(false);
        loadPb.setVisibility(View.VISIBLE);
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                submitBtn.setClickable(true);
                loadPb.setVisibility(View.GONE);

                NetResult netResult = new NetResult();
                switch (msg.what) {
                    case 0: {
                        inserOrUpateToSubmitDb("PassProblemSubmitEntity", checkProblemDetailEntity);
                        // The pass is saved before the redraw, so the reloaded problem already has
                        // status 9 and every bottom action is hidden.
                        doRenderWindow();
                        break;
                    }
                    case 2: {
                        netResult = (NetResult) msg.obj;
                        BaseEntity.ResultEntity resultEntity = (BaseEntity.ResultEntity) netResult.data;
                        // Same success check as quick service: the text true deletes the pending
                        // record, anything else stores it locally.
                        if (resultEntity.success.equals("true")) {
                            DealRoomSubmitDao submitDao = new DealRoomSubmitDao();
                            submitDao.delete(submitEntity);
                            Toast.makeText(CheckProblemDetailActivity.this, CheckProblemDetailActivity.this.getString(R.string.submit_success_hint), Toast.LENGTH_SHORT).show();
                            CheckProblemDetailActivity.this.setResult(Activity.RESULT_OK);
                        } else {
                            inserOrUpateToSubmitDb("PassProblemSubmitEntity", checkProblemDetailEntity);
                        }
                        CheckProblemDetailActivity.this.finish();
                        break;
                    }
                    default:
                        break;
                }
            }
        };

        Thread thread = new Thread() {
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
        };
        thread.start();
    }

    /**
     * Applies an action to the local tables and queues it for later upload, using the
     * mSubmitEntity that updateSubmitEntity filled. A pass moves the problem to status 9 and may
     * close the room; quick service moves it to status 2. Both then save the submit record, update
     * the problem's inspection records, set RESULT_OK and show a saved toast. Only a pass also
     * raises the passed-problem count.
     */
    private void inserOrUpateToSubmitDb(String submitType, CheckProblemDetailEntity checkProblemDetailEntity) {
        // roomName is taken from the launch intent, not from the roomName argument of the deal
        // methods.
        mSubmitEntity.roomName = this.getIntent().getStringExtra("roomName");

        if (submitType.equals("PassProblemSubmitEntity")) {
            //1、将状态更新为9,保存在检查问题表里
            CheckProblemDetailDao checkProblemDetailDao = new CheckProblemDetailDao();
            // The status is changed on the entity object the callers passed in, and it is saved
            // before the findAll below. The room check therefore already sees the new status.
            checkProblemDetailEntity.status = "9";
            checkProblemDetailDao.insertOrUpdate(checkProblemDetailEntity);
            DealRoomSubmitUtil submitUtil = new DealRoomSubmitUtil();
            String checkBatchID = getIntent().getStringExtra("checkBatchID");
            String checkRoomID = getIntent().getStringExtra("roomId");
            String type = getIntent().getStringExtra("type");
            submitUtil.updateStatus(checkProblemDetailEntity, "9", CheckProblemDetailActivity.this, checkBatchID, checkRoomID, type);

            //2、更新房间的状态
            CheckRoomEntity checkRoomEntity = (CheckRoomEntity) this.getIntent().getSerializableExtra("CheckRoomEntity");
            String ecId = LoginStoreUtil.getEcId(CheckProblemDetailActivity.this);
            String projectId = LoginStoreUtil.getProjectId(CheckProblemDetailActivity.this);
            String userId = LoginStoreUtil.getCustomerId(CheckProblemDetailActivity.this);
            String userName = LoginStoreUtil.getUserName(CheckProblemDetailActivity.this);
            // Loads every stored problem of this batch, room and type for the current login, to
            // decide whether the room can close.
            ArrayList<CheckProblemDetailEntity> lst = checkProblemDetailDao.findAll(getIntent().getStringExtra("checkBatchID"), getIntent().getStringExtra("roomId"), ecId, userId, userName, projectId, getIntent().getStringExtra("type"), "");
            // The room counts as closed unless some other problem is still open. Statuses 9, -1,
            // 10 and 11 count as finished. The problem being passed is skipped by id, because it was
            // just saved as 9 above.
            boolean isClose = true;
            for (CheckProblemDetailEntity entity : lst) {
                if (entity.status.equals("9") || entity.status.equals("-1") || entity.status.equals("10") || entity.status.equals("11")) {
                } else if (checkProblemDetailEntity.id.equals(entity.id)) {

                } else {
                    isClose = false;
                }
            }
            // Example: statuses 9, 10 and 2, where the 2 belongs to another problem, keep isClose
            // false. Statuses 9, 11 and -1 close the room. A room with no stored problems also
            // closes, since the loop never clears the flag. checkRoomEntity must be non-null on
            // this path.
            if (isClose) {
                CheckRoomDao roomDao = new CheckRoomDao();
                // The old room status is kept so the floor and unit summaries can move the room
                // from that status to 3. updateFloor runs first, and its result is passed into
                // updateUnit. The room model is then updated with 5.
                String oldStatus = checkRoomEntity.status;
                checkRoomEntity.status = "3";
                roomDao.insertOrUpdate(checkRoomEntity);
                CheckFloorAndUnitUtil floorAndUnitUtil = new CheckFloorAndUnitUtil();
                floorAndUnitUtil.updateUnit(CheckProblemDetailActivity.this, checkRoomEntity, oldStatus, "3", floorAndUnitUtil.updateFloor(CheckProblemDetailActivity.this, checkRoomEntity, oldStatus, "3", roomDao));

                CheckRoomModelUtil modelUtil = new CheckRoomModelUtil();
                modelUtil.updateStatus(checkRoomEntity, "5");
            }
        } else if (submitType.equals("QuickServiceCheckProblemDetailEntity")) {
            CheckProblemDetailDao checkProblemDetailDao = new CheckProblemDetailDao();
            // Quick service marks the problem as status 2, both locally and through the shared
            // status helper. It does not touch the room's status.
            checkProblemDetailEntity.status = "2";
            checkProblemDetailDao.insertOrUpdate(checkProblemDetailEntity);
            DealRoomSubmitUtil submitUtil = new DealRoomSubmitUtil();
            String checkBatchID = getIntent().getStringExtra("checkBatchID");
            String checkRoomID = getIntent().getStringExtra("roomId");
            String type = getIntent().getStringExtra("type");
            submitUtil.updateStatus(checkProblemDetailEntity, "2", CheckProblemDetailActivity.this, checkBatchID, checkRoomID, type);
        }

        DealRoomSubmitDao submitDao = new DealRoomSubmitDao();
        mSubmitEntity.ecId = LoginStoreUtil.getEcId(CheckProblemDetailActivity.this);
        mSubmitEntity.userId = LoginStoreUtil.getCustomerId(CheckProblemDetailActivity.this);
        mSubmitEntity.projectId = LoginStoreUtil.getProjectId(CheckProblemDetailActivity.this);
        mSubmitEntity.submitType = submitType;
        // idAddSubmitType joins the problem id, the submit type and the current milliseconds; for
        // example P4, then PassProblemSubmitEntity, then the clock value. Each stored submission
        // therefore gets a new value, even for the same problem and type.
        mSubmitEntity.idAddSubmitType = mSubmitEntity.checkProblemId + mSubmitEntity.submitType + System.currentTimeMillis();
        mSubmitEntity.submitTime = CalendarTools.getCurrentHmsDate();
        submitDao.insertOrUpdate(mSubmitEntity);


        // Both submit types update the inspection records the same way. This runs after submitType
        // and the login fields have been filled above, so the helper sees the complete submit
        // entity.
        if (submitType.equals("PassProblemSubmitEntity")) {
            //3、插入到检查问题检查记录
            CheckProblemRecordAndNumberUtil.updateCheckProblemRecord(this, mSubmitEntity);
        } else if (submitType.equals("QuickServiceCheckProblemDetailEntity")) {
            CheckProblemRecordAndNumberUtil.updateCheckProblemRecord(this, mSubmitEntity);
        }

        if (submitType.equals("PassProblemSubmitEntity")) {
            //4、统计通过问题个数
            String checkBatchId = this.getIntent().getStringExtra("checkBatchID");
            String buildingId = CheckProblemDetailActivity.this.getIntent().getStringExtra("buildingId");
            String roomId = CheckProblemDetailActivity.this.getIntent().getStringExtra("roomId");
            String type = this.getIntent().getStringExtra("type");
            String ecId = LoginStoreUtil.getEcId(CheckProblemDetailActivity.this);
            String userId = LoginStoreUtil.getCustomerId(CheckProblemDetailActivity.this);
            String userName = "userName";
            String projectId = LoginStoreUtil.getProjectId(CheckProblemDetailActivity.this);
            // Only a pass increases the passed-problem count, scoped by batch, building, room and
            // type together with the login's ids.
            CheckPartUtil.addPassProblemCount(mSubmitEntity, checkBatchId, buildingId, roomId, type, ecId, userId, userName, projectId);
        }

        // RESULT_OK tells the launching screen that local data changed, even on the code 0 path
        // where this activity stays open.
        this.setResult(Activity.RESULT_OK);
        Toast.makeText(CheckProblemDetailActivity.this, CheckProblemDetailActivity.this.getString(R.string.db_save_success_hint), Toast.LENGTH_SHORT).show();
    }

    /**
     * Both child screens use request code 24. An OK result is passed on to this activity's caller
     * and the screen is redrawn from the local tables; any other result code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 24:
                CheckProblemDetailActivity.this.setResult(Activity.RESULT_OK);
                doRenderWindow();
                break;
            default:
                break;
        }
    }

    /**
     * Redraws using the original launch extras. Only the id of the serialized entity is used, so
     * changes stored in the database appear, even though the extra itself still holds the
     * launch-time copy.
     */
    private void doRenderWindow() {
        final String roomId = getIntent().getStringExtra("roomId");
        final String roomName = getIntent().getStringExtra("roomName");
        final CheckProblemDetailEntity checkProblemDetailEntity = (CheckProblemDetailEntity) getIntent().getSerializableExtra("CheckProblemDetailEntity");

        initWindow(roomId, roomName, checkProblemDetailEntity);
    }

}
