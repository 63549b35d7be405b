/*
 * Pages through the inspection items of one equipment entity in a ViewFlow, one page per item. An
 * item that already has a repair order number gets a read-only InspectionProjectShowTabView; any
 * other item gets an editable InspectionProjectEntryTabView. loadDataLst shows the loading layout
 * and posts message 0 to a Handler, which then calls renderWindowUseDbData. That method has
 * getDbDatalist load items planned up to today without submitted or future ones, initData overlay
 * saved submit data and check-parameter values, and initUnitTab build the pages. finish() reloads
 * and classifies the items, and when none has status "2" and at least one has another status, it
 * stores the equipment with stu "6" and sets RESULT_OK before closing.
 */
package com.dornemex.re.housekeeper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.InsCheckParamsDao;
import com.dornemex.re.housekeeper.db.InsCheckValuesDao;
import com.dornemex.re.housekeeper.db.InspectionEquipmentDao;
import com.dornemex.re.housekeeper.db.InspectionEquipmentTypeDao;
import com.dornemex.re.housekeeper.db.InspectionProjectDao;
import com.dornemex.re.housekeeper.db.InspectionProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.offline_task.view.activity.HandlerActivity;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.InsCheckParamsEntity;
import com.dornemex.re.housekeeper.model.InsCheckValuesEntity;
import com.dornemex.re.housekeeper.model.InspectionEquipmentListEntity;
import com.dornemex.re.housekeeper.model.InspectionEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.ui.adapter.SwitchCategoryAdapter;
import com.dornemex.re.housekeeper.utils.AssistUtil;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.KeyboardUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.InspectionProjectEntryTabView;
import com.dornemex.re.housekeeper.widget.InspectionProjectShowTabView;
import com.dornemex.re.housekeeper.widget.view_flow.ViewFlow;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class InspectionProjectTabActivity extends AppCompatActivity {

    /**
     * Equipment from the intent. Its id scopes the item and check-parameter queries and its name
     * is the title; updateInspectionEquipmentEntity changes and stores this same object.
     */
    private InspectionEquipmentListEntity.InspectionEquipmentEntity mEquipmentEntity;
    private ViewFlow mViewFlow;
    /**
     * Index of the page last switched to, 0 until the first switch. Photo and handler results are
     * routed to the page at this index.
     */
    private int mCurrentIndex ;
    /**
     * Read from KEY_SAFE_INSPECTION and passed to the item query as its last argument.
     */
    private boolean mIsSafeInspection;

    public String getmPicturePath() {
        return mPicturePath;
    }
    public void setmPicturePath(String mPicturePath) {
        this.mPicturePath = mPicturePath;
    }

    private String mPicturePath = "";
    /**
     * Rebuilt in finish(): items with status "2" go here, and items with any other non-empty
     * status go to alreadyList.
     */
    private ArrayList<InspectionProjectEntity> noList;
    private ArrayList<InspectionProjectEntity> alreadyList;
    /**
     * One flag per page, set once that page has been shown; page 0 is marked when the pages are
     * built. submitAll shows hints only on flagged pages, and isHasNotSaved only counts them.
     */
    private boolean[] mPageVisibleFlags;
    private boolean isShowDialog;
    private boolean isDiscard;
    /**
     * Image path from the "imgPath" extra, handed to every entry page.
     */
    private String mImgPathScanSuc;
    /**
     * When true, finish() never changes the equipment status.
     */
    private boolean bJustShowAlreadyTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_project_tab);
        mEquipmentEntity = (InspectionEquipmentListEntity.InspectionEquipmentEntity) getIntent().getSerializableExtra("InspectionEquipmentEntity");
        bJustShowAlreadyTab = getIntent().getBooleanExtra("bJustShowAlreadyTab", false);
        mImgPathScanSuc = getIntent().getStringExtra("imgPath");
        mIsSafeInspection = getIntent().getBooleanExtra("KEY_SAFE_INSPECTION", false);
        initTitleButtonBar();
        initWindow();
    }

    private void initTitleButtonBar() {
        View tvBack = findViewById(R.id.btn_back);
        tvBack.setVisibility(View.VISIBLE);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(mEquipmentEntity.name);
    }

    private void initWindow() {
        loadDataLst();
    }

    /**
     * Rebuilds the whole screen from the database. It runs from the loader handler and again after
     * an edit returns for request 24, so each run creates new pages and a new submit-all listener
     * bound to the new list. The tip is shown only if the list is empty and no more specific
     * reason applies.
     */
    private void renderWindowUseDbData(String tip) {
        ArrayList<InspectionProjectEntity> projectEntityArrayList = getDbDatalist(tip);
        initData(projectEntityArrayList);
        initSubmitAllBtn(projectEntityArrayList);
    }

    /**
     * 设置批量提交按钮
     */
    private void initSubmitAllBtn(final ArrayList<InspectionProjectEntity> projectEntityArrayList) {
        Button btnRight = findViewById(R.id.btn_right);
        btnRight.setBackgroundResource(R.drawable.corners_green_stroke_bg);
        btnRight.setText(R.string.submit_all_hint);
        btnRight.setTextColor(getResources().getColor(R.color.k_green));
        btnRight.setOnClickListener(view -> {
            final View v = view;
            submitAll(v, projectEntityArrayList);
        });
        // The button is styled on every render but only made visible when the first equipment type
        // for this customer and project has isSubmitEquInsPlanEntryTogether set to "1"; otherwise
        // it keeps its layout visibility.
        InspectionEquipmentTypeListEntity.InspectionEquipmentTypeEntity inspectionEquipmentTypeEntity = new InspectionEquipmentTypeDao().queryFirst(
                LoginStoreUtil.getCustomerId(this),LoginStoreUtil.getProjectId(this));
        if (null != inspectionEquipmentTypeEntity && "1".equals(inspectionEquipmentTypeEntity.isSubmitEquInsPlanEntryTogether)) {
            btnRight.setVisibility(View.VISIBLE);
        }
    }

    private void initData(ArrayList<InspectionProjectEntity> datalist) {
        //把提交数据和未提交的数据合同更新一下
        updateWithSubmitDbData(datalist);
        // Parameters are queried once per equipment. Each item then gets its own deep copy, so
        // values written for one item do not appear on another.
        List<InsCheckParamsEntity> paramsList = queryCheckParams();
        InsCheckValuesDao insCheckValuesDao = new InsCheckValuesDao();
        List<InsCheckValuesEntity> checkValuesList;
        for (InspectionProjectEntity projectEntity : datalist) {
            List<InsCheckParamsEntity> deepCopyList = ListUtils.deepCopy(paramsList);
            for (InsCheckParamsEntity paramsEntity : deepCopyList) {
                checkValuesList = insCheckValuesDao.queryByID(projectEntity.id,paramsEntity.paramsID);
                if (!ListUtils.isEmpty(checkValuesList)) {
                    // If several stored values exist for one item and parameter, the loop leaves
                    // the last one's status and score.
                    for (InsCheckValuesEntity values : checkValuesList) {
                        paramsEntity.status = values.status;
                        paramsEntity.score = values.score;
                    }
                }
            }
            projectEntity.checkParams = deepCopyList;
        }
        // The item count is kept in mSize, readable through getmSize.
        mSize=datalist.size();
        initUnitTab(datalist);
    }

    private ArrayList<InspectionProjectEntity> getDbDatalist(String tip) {
        String ecID = LoginStoreUtil.getCustomerId(this);
        LoginStoreUtil.getUserName(this);
        String projectID = LoginStoreUtil.getProjectId(this);
        InspectionProjectDao dao = new InspectionProjectDao();
        //永远都加载最大到今天的任务
        ArrayList<InspectionProjectEntity> datalist = dao.findAll(mEquipmentEntity.id, ecID, projectID, CalendarTools.getCurrentDate(), mIsSafeInspection);
        // A null result from the DAO is treated as an empty list.
        if (null == datalist) {
            datalist = new ArrayList<>();
        }
        Iterator<InspectionProjectEntity> it = datalist.iterator();
        boolean bIsFutureDay = false;
        boolean bIsFinishDay = false;
        Date currntDate = new Date();
        while (it.hasNext()) {
            InspectionProjectEntity tempEntitiy = it.next();
            //如果已提交，不要显示
            if ("1".equals(tempEntitiy.isSubmitSuc)) {
                //删除
                it.remove();
                bIsFinishDay = true;
            } else {
                //如果计划时间大于当前时间，即未到执行时间，不要显示
                if (1 == AssistUtil.compareDate(
                AssistUtil.toChangeStringToDate(tempEntitiy.planDateTime, "yyyy-MM-dd HH:mm:ss"), currntDate)
                ) {
                    it.remove();
                    bIsFutureDay = true;
                }
            }
        }
        //如果为空，显示未到执行时间
        if (datalist.size() == 0) {
            String tips =tip;
            if(bIsFutureDay){
                tips = getString(R.string.plan_date_time1_hint);
            }else if(bIsFinishDay){
                tips = getString(R.string.devices_ins_finished_all);
            }
            Toast.makeText(this,tips,Toast.LENGTH_SHORT).show();
            findViewById(R.id.lyt_default_load_and_reload).setVisibility(View.VISIBLE);
            findViewById(R.id.lyt_default_empty).setVisibility(View.VISIBLE);
            TextView tv_default_empty = (TextView) findViewById(R.id.tv_default_empty);
            tv_default_empty.setText(tips);
            return datalist;
        }
        return datalist;
    }

    /**
     * 把之前提交的数据更新到UI界面
     * @param datalist
     */
    private void updateWithSubmitDbData(ArrayList<InspectionProjectEntity> datalist) {
        // Each item is swapped for its saved submit version only when both carry the same
        // non-empty idAddPlanDate. Removing and re-adding at the same index keeps order and size,
        // so the index loop stays aligned. The saved entity and its idAddPlanDate are
        // dereferenced, so getSubmitEntityFromDb must return them non-null.
        InspectionProjectSubmitDao inspectionProjectSubmitDao = new InspectionProjectSubmitDao();
        for (int i = 0; i < datalist.size(); i++) {
            InspectionProjectEntity originEntity = datalist.get(i);
            InspectionProjectEntity currentEntity = inspectionProjectSubmitDao.getSubmitEntityFromDb(originEntity, this);
            if(!(currentEntity.idAddPlanDate.equals(originEntity.idAddPlanDate)) || originEntity.idAddPlanDate.equals("")){
                continue;
            }
            datalist.remove(i);
            datalist.add(i, currentEntity);
        }
    }

    private void initUnitTab(ArrayList<InspectionProjectEntity> datalist) {
        mViewFlow = (ViewFlow) findViewById(R.id.viewflow);
        int position = -1;
        List<View> viewList = new ArrayList<>();
        String currentID = "null";
        String tempStr;
        if (null != getIntent()) {
            // The "currentID" extra selects the starting page. Without it, the placeholder "null"
            // only matches an item whose id is that same text, and otherwise position stays -1 and
            // no selection is made.
            tempStr = getIntent().getStringExtra("currentID");
            if (!TextUtils.isEmpty(tempStr)) {
                currentID = tempStr;
            }
        }
        for (int i = 0; i < datalist.size(); i++) {
            InspectionProjectEntity projectEntity = datalist.get(i);
            if (currentID.equals(projectEntity.id)) {
                position = i;
            }
            if(!TextUtil.isNull(projectEntity.maiNumber)){
                // Each page gets its index i, matching its position in the adapter and in
                // mPageVisibleFlags.
                viewList.add(new InspectionProjectShowTabView(this, mViewFlow, projectEntity, i));
            }else{
                InspectionProjectEntryTabView inspectionProjectEntryTab = new InspectionProjectEntryTabView(this, mViewFlow, projectEntity, i);
                inspectionProjectEntryTab.setImagePath(mImgPathScanSuc);
                viewList.add(inspectionProjectEntryTab);
            }
        }
        SwitchCategoryAdapter adapter = new SwitchCategoryAdapter(this, viewList);
        int containerNum = datalist.size();
        // The side buffer is set to the item count.
        mViewFlow.setmSideBuffer(containerNum);
        mViewFlow.setAdapter(adapter);
        mPageVisibleFlags = new boolean[containerNum];
        if(containerNum>0) {
            mPageVisibleFlags[0] = true;
        }
        mViewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
            @Override
            public void onSwitched(View view, int position) {
                // The flag is set before the index is saved; both are indexed by the adapter
                // position reported here.
                mPageVisibleFlags[position] = true;
                mCurrentIndex = position;
                KeyboardUtil.hideSoftKeyboard(InspectionProjectTabActivity.this);
            }
        });
        if (position != -1) {
            mViewFlow.setSelection(position);
        }
    }

    /**
     * Null entities and entities with an empty status are skipped. For example, statuses "2", "1",
     * "" and "0" put one item in noList and two in alreadyList.
     */
    private void distinguishData(List<InspectionProjectEntity> projectEntityList, List<InspectionProjectEntity> noList, List<InspectionProjectEntity> alreadyList) {
        if (projectEntityList != null && projectEntityList.size() > 0) {
            for (int i = 0; i < projectEntityList.size(); i++) {
                InspectionProjectEntity entity = projectEntityList.get(i);
                if (entity == null) {
                    continue;
                }
                String status = entity.status;
                if (TextUtil.isNull(status)) {
                    continue;
                }

                if ("2".equals(status)) {
                    noList.add(entity);
                } else {
                    alreadyList.add(entity);
                }

            }
        }
    }

    /**
     * Returns true as soon as one entry page has been shown and is not saved; read-only pages are
     * never checked.
     */
    private boolean isHasNotSaved() {
        for(int i=0;i< mViewFlow.getAdapter().getCount();i++){
            Object item = mViewFlow.getAdapter().getItem(i);
            if(item instanceof InspectionProjectEntryTabView){
                if(!(((InspectionProjectEntryTabView)item).isSaved) && mPageVisibleFlags!=null && mPageVisibleFlags[i]){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void finish() {
        // State is reread from the database rather than taken from the pages, so only changes
        // already stored count here.
        ArrayList<InspectionProjectEntity> datalist = getDbDatalist(getString(R.string.net_error_hint));
        //把提交数据和未提交的数据合同更新一下
        updateWithSubmitDbData(datalist);
        noList = new ArrayList<>();
        alreadyList = new ArrayList<>();
        distinguishData(datalist, noList, alreadyList);
        //保存状态，如果无未处理的项目，就把设备状态变更为6
        if (noList.size() == 0 && alreadyList.size() > 0 && !bJustShowAlreadyTab) {
            updateInspectionEquipmentEntity();
        }
        super.finish();
    }

    /**
     * stu becomes "6", and status becomes "0" if any classified item is abnormal, otherwise "1".
     * The result is set here, before super.finish() runs, so the caller receives RESULT_OK with
     * the error-message extra.
     */
    private void updateInspectionEquipmentEntity() {
        mEquipmentEntity.stu = "6";

        //如果有异常巡检项目,设备状态:异常(如果有的话)；否则设备状态：正常
        String equStatus = "1";
        for(InspectionProjectEntity projectEntity : alreadyList){
            if("0".equals(projectEntity.status)){
                equStatus = "0";
                break;
            }
        }
        mEquipmentEntity.status = equStatus;
        ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> datalist = new ArrayList<>();
        datalist.add(mEquipmentEntity);
        InspectionEquipmentDao inspectionEquipmentDao = new InspectionEquipmentDao();
        inspectionEquipmentDao.insertOrUpdateList(datalist);
        Intent intent = new Intent();
        intent.putExtra("cn.dns.intent.action.inspection_equipment.download.update.error_msg", getString(R.string.net_error_hint));
        this.setResult(RESULT_OK, intent);
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    /**
     * Page index for results whose request code matches none of the named cases; it is taken from
     * the returned "position" extra, default 0.
     */
    private int mPosition = 0;

    public int getmSize() {
        return mSize;
    }

    public void setmSize(int mSize) {
        this.mSize = mSize;
    }

    /**
     * Item count set by initData.
     */
    private int mSize = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        switch (resultCode) {
            default:
                break;
            case RESULT_OK:
                switch (requestCode) {
                    case ConstantUtil.PHOTO_PICKED_WITH_DATA:
                    case ConstantUtil.PHOTO_PICKED_WITH_CAMERA:
                    case HandlerActivity.REQ_HANDLER:
                        // The page at mCurrentIndex is cast to an entry view, so these requests
                        // must come from an editable page.
                        if (mViewFlow != null && mViewFlow.getAdapter() != null) {
                            ((InspectionProjectEntryTabView)mViewFlow.getAdapter().getItem(mCurrentIndex))
                                    .onActivityResult(requestCode, resultCode, returnedIntent);
                        }
                        break;
                    case 24:
                        renderWindowUseDbData(getString(R.string.net_error_hint));
                        break;
                    default:
                        // Without an intent, the previous mPosition is reused.
                        if (returnedIntent != null) {
                            mPosition = returnedIntent.getIntExtra("position", 0);
                        }
                        if (mViewFlow != null && mViewFlow.getAdapter() != null) {
                            ((InspectionProjectEntryTabView) mViewFlow.getAdapter().getItem(mPosition)).onActivityResult(requestCode, resultCode, returnedIntent);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * desc：加载巡检项目
     */
    public void loadDataLst() {
        final View  lytLoadReload = findViewById(R.id.lyt_default_load_and_reload);
        final LinearLayout lytLoad = (LinearLayout) findViewById(R.id.lyt_default_load);
        final LinearLayout lytReload = (LinearLayout) findViewById(R.id.lyt_default_reload);
        Button btnReload = (Button) findViewById(R.id.btn_default_reload);
        final View  lytData = findViewById(R.id.lyt_data);
        // The Handler is bound to the looper of the thread that creates it. The posted message is
        // handled on a later loop pass, so the database render runs after onCreate has returned.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                lytLoadReload.setVisibility(View.GONE);
                lytLoad.setVisibility(View.GONE);
                lytReload.setVisibility(View.GONE);
                lytData.setVisibility(View.VISIBLE);
                NetResult result = new NetResult();
                // Only message 0 renders; other values just hide the loading layouts.
                switch (msg.what) {
                    case 0:
                        renderWindowUseDbData(getString(R.string.net_error_hint));
                        break;
                    default:
                        break;
                }
            }
        };
        lytLoadReload.setVisibility(View.VISIBLE);
        lytLoad.setVisibility(View.VISIBLE);
        lytReload.setVisibility(View.GONE);
        lytData.setVisibility(View.GONE);
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    /**
     * Parameter definitions for this equipment; initData copies them onto every item.
     */
    public List<InsCheckParamsEntity> queryCheckParams() {
        return new InsCheckParamsDao().query(mEquipmentEntity.id);
    }

    /**
     * 批量提交所有可提交的巡检项目，只有第一个未通过校验的已显示页面弹出提示
     */
    private void submitAll(View view, ArrayList<InspectionProjectEntity> datalist){
        // The button stays unclickable while the loop validates and starts uploads.
        view.setClickable(false);
        KeyboardUtil.hideSoftKeyboard(view);
        boolean isCanSubmit = true;
        int submitCount = 0;
        for(int i=0;i<datalist.size();i++){
            if(mViewFlow.getAdapter().getCount()>i && mViewFlow.getAdapter().getItem(i) instanceof InspectionProjectEntryTabView) {
                // Read-only pages are skipped; only entry views are cast and submitted.
                InspectionProjectEntryTabView inspectionProjectEntryTabView = (InspectionProjectEntryTabView)mViewFlow.getAdapter().getItem(i);
                // Hints appear only on pages already shown, and only until the first failure.
                // Later pages are still checked silently, and valid ones are still uploaded.
                boolean isShowPopHint = (mPageVisibleFlags!=null && mPageVisibleFlags[i] && isCanSubmit);
                if(inspectionProjectEntryTabView.updateSubmitEntity(isShowPopHint)) {
                    inspectionProjectEntryTabView.startUpload(view,
                            (ProgressBar) inspectionProjectEntryTabView.getLayout().findViewById(R.id.pb_submit),
                            inspectionProjectEntryTabView.getProjectEntity());
                    // Counts uploads started, not uploads finished.
                    submitCount++;
                }else{
                    if(isShowPopHint){
                        isCanSubmit = false;
                    }
                }
            }
        }
        view.setClickable(true);
        // A failure on a shown page suppresses the summary. Otherwise the toast reports started
        // uploads out of all items, for example 3 of 5.
        if(!isCanSubmit){
            return;
        }
        String tips = getResources().getString(R.string.submit_all_tips);
        Toast.makeText(this,String.format(tips,""+submitCount,""+datalist.size()),Toast.LENGTH_SHORT).show();
    }
}
