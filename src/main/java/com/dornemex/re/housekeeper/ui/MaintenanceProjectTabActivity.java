/*
 * Pages through the maintenance items of one equipment record, one swipeable page per item, and
 * tracks whether the user may leave with unsaved input. Loading is deferred through a main-thread
 * Handler. The Handler reads the items from the local database, overlays matching rows from the
 * submit table, and builds a ViewFlow page per item: a read-only view when maiNo is set, an entry
 * view otherwise. mPageVisibleFlags records which pages were shown and limits both submit-all
 * validation and the unsaved-input check to those pages. On finish the list is re-read, and when
 * at least one item has status "3" and no item has another non-empty status, the equipment is
 * stored with status "5" and RESULT_OK is returned.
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
import com.dornemex.re.housekeeper.db.MaintenanceEquipmentDao;
import com.dornemex.re.housekeeper.db.MaintenanceProjectDao;
import com.dornemex.re.housekeeper.db.MaintenanceProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.offline_task.view.activity.HandlerActivity;
import com.dornemex.re.housekeeper.model.MaintenanceEquipmentListEntity;
import com.dornemex.re.housekeeper.model.MaintenanceProjectEntity;
import com.dornemex.re.housekeeper.ui.adapter.SwitchCategoryAdapter;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.KeyboardUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.MaintenanceProjectEntryTabViewV2;
import com.dornemex.re.housekeeper.widget.MaintenanceProjectShowTabViewV2;
import com.dornemex.re.housekeeper.widget.dialog.ConfirmDialog;
import com.dornemex.re.housekeeper.widget.view_flow.ViewFlow;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看巡检项明细
 *
 */
public class MaintenanceProjectTabActivity extends AppCompatActivity {

    /**
     * Equipment record from the launching Intent. Its equId and planDelayDate key the item query,
     * and its status is rewritten on completion.
     */
    private MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity mEntity;
    /**
     * One flag per page, true once that page has been displayed. The array is recreated on every
     * render, so a reload forgets which pages were visited.
     */
    private boolean[] mPageVisibleFlags;
    private ViewFlow mViewFlow;
    /**
     * Set only by the discard dialog's confirm action, so the finish() call that follows skips the
     * unsaved check.
     */
    private boolean isDiscard;//是否放弃
    private boolean isShowDialog;
    /**
     * Page index from the last switch; photo and handler results are routed to this page.
     */
    private int mCurrentIndex;//当前选中index
    private String mPicturePath = "";
    private boolean mIsAfterCamera = false;
    private int mPosition = 0;

    /**
     * When true, finish never promotes the equipment status.
     */
    private boolean bJustShowAlreadyTab; // 是否只显示已保养tab

    private ArrayList<MaintenanceProjectEntity> noList; // 未保养集合
    private ArrayList<MaintenanceProjectEntity> alreadyList; // 已保养集合
    private ConfirmDialog mConfirmDialog;
    /**
     * Item count of the last render, readable through getmSize.
     */
    private int mSize = 0;
    /**
     * Image path from the imgPath extra, handed to every entry page that is built.
     */
    private String mSucImgPath;

    /**
     * The picture path and the after-camera flag are only stored and exposed through these public
     * accessors; nothing else in this class reads them.
     */
    public String getmPicturePath() {
        return mPicturePath;
    }

    public boolean ismIsAfterCamera() {
        return mIsAfterCamera;
    }

    public void setmIsAfterCamera(boolean mIsAfterCamera) {
        this.mIsAfterCamera = mIsAfterCamera;
    }

    public void setmPicturePath(String mPicturePath) {
        this.mPicturePath = mPicturePath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_project_tab);
        mEntity = (MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity) getIntent()
                .getSerializableExtra("MaintenanceEquipmentEntity");
        bJustShowAlreadyTab = getIntent().getBooleanExtra("bJustShowAlreadyTab", false);
        // 拍照成功的返回图片路径
        if (getIntent() != null) {
            mSucImgPath = getIntent().getStringExtra("imgPath");
        }
        initTitleButtonBar();
        initWindow();
        // The dialog is built after initWindow but before any page exists, because initWindow only
        // queues the render message, which the Handler processes after onCreate returns.
        mConfirmDialog = new ConfirmDialog.Builder().setTitle("提示")
                .setContent(getString(R.string.devices_submit_discard_hint))
                .setConfirmListener(() -> {
                    isDiscard = true;
                    finish();
                })
                .build(this);
    }

    /**
     * 描述：全部提交
     */
    private void initSubmitAllBtn(ArrayList<MaintenanceProjectEntity> projectList) {

        final Button btnRight = (Button) findViewById(R.id.btn_right);
        final Button btnSubmitAll = (Button) findViewById(R.id.btn_submit_all);

        // 全部提交
        btnRight.setBackgroundResource(R.drawable.corners_green_stroke_bg);
        btnRight.setText(R.string.submit_all_hint);
        btnRight.setTextColor(getResources().getColor(R.color.k_green));
        // Both buttons capture the same list the pages were built from, so index i in submitAll
        // matches page i of the ViewFlow adapter.
        btnRight.setOnClickListener((view) -> submitAll(view, projectList));
        btnRight.setVisibility(View.VISIBLE);

        btnSubmitAll.setVisibility(View.VISIBLE);
        btnSubmitAll.setOnClickListener((view) -> submitAll(view, projectList));
    }

    /**
     * 描述：全部提交
     *
     * @param view
     * @param projectList
     */
    private void submitAll(final View view,
                           final ArrayList<MaintenanceProjectEntity> projectList) {
        // 禁用按钮防止频繁提交
        view.setClickable(false);
        // submitFlag counts visited pages that failed validation. After the first failure, later
        // pages are checked with isVisible false.
        final int[] submitFlag = {0};
        int uploadCnt = 0;//实际上传个数
        KeyboardUtil.hideSoftKeyboard(view);
        for (int i = 0; i < projectList.size(); i++) {
            MaintenanceProjectEntity projectEntity = projectList.get(i);
            // Items with a maiNo have a read-only page and are skipped; every other index holds an
            // entry view, so the cast below holds.
            if (!TextUtil.isNull(projectEntity.maiNo)) { // 已保养
                continue;
            }
            MaintenanceProjectEntryTabViewV2 tabView = (MaintenanceProjectEntryTabViewV2) mViewFlow.getAdapter().getItem(i);
            boolean isVisible = false;
            // Example: pages 0 and 2 were visited and page 0 fails validation; page 2 is then
            // passed isVisible false, so only the first visible problem counts.
            if (mPageVisibleFlags != null && mPageVisibleFlags[i] && submitFlag[0] == 0) {
                isVisible = true;
            }

            boolean result = tabView.updateSubmitEntity(isVisible);

            // A successful update starts that page's upload with its own progress bar. A failure
            // on a page passed as not visible is not counted.
            if (result) {
                tabView.startUpload(view,
                        (ProgressBar) tabView.getmLayout().findViewById(R.id.pb_submit),
                        tabView.getmProjectEntity(), false);
                uploadCnt++;
            } else if (isVisible) {
                submitFlag[0]++;
            }
        }
        // 解除按钮禁用
        view.setClickable(true);
        // Any failure on a visited page suppresses the summary toast.
        if (submitFlag[0] > 0) {
            return;
        }
        // The summary reports uploads started against the full list size, already-maintained items
        // included. For example, 5 items with 2 maintained and 3 valid gives "3" and "5".
        Toast.makeText(MaintenanceProjectTabActivity.this, String.format(getResources()
                .getString(R.string.submit_all_tips), String.valueOf(uploadCnt), String.valueOf(projectList.size())), Toast.LENGTH_SHORT).show();
    }

    /**
     * 描述：初始化
     */
    private void initTitleButtonBar() {
        //返回
        View btnBack = findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //标题
        TextView title = (TextView) findViewById(R.id.tv_title);
        // Needs mEntity, which is why onCreate extracts it before calling this.
        title.setText(mEntity.equName);
    }

    /**
     * 描述：初始化
     */
    private void initWindow() {
        loadDataLst();
    }

    /**
     * 根据DB中的数据 渲染界面
     */
    private void renderWindowUseDbData(String errorTip) {
        // 先从DB中读取数据
        ArrayList<MaintenanceProjectEntity> equLst = getDbDatalist(errorTip);
        // 将Entry实体和提交表的实体比较，获取最新的Entry实体
        updateWithSubmitDbData(equLst);
        mSize = equLst.size();

        // Pages and submit buttons are built from the merged list, so the overlay must run first.
        // Each call rebuilds every page and resets the visited flags.
        initUnitTab(equLst);
        initSubmitAllBtn(equLst);
    }

    /**
     * Queries the items for this equipment, scoped to the logged-in customer, user and project
     * plus the plan delay date. A null result becomes an empty list, and an empty list shows
     * errorTip as a toast, also when called from finish.
     */
    private ArrayList<MaintenanceProjectEntity> getDbDatalist(String errorTip) {
        // 将抽取的DB数据 转换为内容的结构
        MaintenanceProjectDao projectDao = new MaintenanceProjectDao();
        String customId = LoginStoreUtil.getCustomerId(this);
        String userName = LoginStoreUtil.getUserName(this);
        String projectName = LoginStoreUtil.getProjectId(this);
        ArrayList<MaintenanceProjectEntity> equLst = projectDao.findAll(mEntity.equId,
                customId, userName, projectName,mEntity.planDelayDate);
        if (equLst == null) {
            equLst = new ArrayList<MaintenanceProjectEntity>();
        }
        if (equLst.size() == 0) {
            Toast.makeText(this, errorTip, Toast.LENGTH_SHORT).show();
        }
        return equLst;
    }

    /**
     * Replaces item i with the submit-table row when both share a non-empty equPartIdAddPlanDate,
     * keeping size and order. getSubmitEntityFromDb must return a non-null entity with a non-null
     * key.
     */
    private void updateWithSubmitDbData(ArrayList<MaintenanceProjectEntity> equLst) {
        MaintenanceProjectSubmitDao submitDao = new MaintenanceProjectSubmitDao();
        for (int i = 0; i < equLst.size(); i++) {
            MaintenanceProjectEntity temp = equLst.get(i);
            MaintenanceProjectEntity entryEntity = submitDao.getSubmitEntityFromDb(
                    temp, this);
            if (entryEntity.equPartIdAddPlanDate.equals(temp.equPartIdAddPlanDate)&&!temp.equPartIdAddPlanDate.equals("")) {
                // Removing and then adding at the same index acts as a set, so the loop index
                // stays aligned with the list.
                equLst.remove(i);
                equLst.add(i, entryEntity);
            }
        }
    }

    /**
     * 描述：渲染Tab标签
     *
     * @param dbDatalist
     */
    private void initUnitTab(final ArrayList<MaintenanceProjectEntity> dbDatalist) {
        mViewFlow = (ViewFlow) findViewById(R.id.viewflow);

        //所有的页面
        List<View> viewLst = new ArrayList<View>();

        // 找到当前选中项在列表中的索引，并将其存储在 locate 变量中
        String currentID = "null";
        if (getIntent() != null) {
            String currentMainID = getIntent().getStringExtra("currentMainID");
            if (!TextUtils.isEmpty(currentMainID)) {
                currentID = currentMainID;
            }
        }
        // locate becomes the index of the item whose key matches the currentMainID extra; without
        // a match it stays -1 and the flow keeps its default page. With duplicate keys the last
        // match wins, because the loop does not stop early.
        int locate = -1;
        int index = 0;

        for (int i = 0; i < dbDatalist.size(); i++) {
            MaintenanceProjectEntity projectEntity = dbDatalist.get(i);
            if (currentID.equals(projectEntity.equPartIdAddPlanDate)) {
                locate = i;
            }
            // index always equals i, so the position each page receives matches its adapter slot.
            if (!TextUtil.isNull(projectEntity.maiNo)) { // 已保养
                viewLst.add(new MaintenanceProjectShowTabViewV2(this, mViewFlow, projectEntity, index));
            } else {
                MaintenanceProjectEntryTabViewV2 cameraV=new MaintenanceProjectEntryTabViewV2(this, mViewFlow, projectEntity, index);
                cameraV.setSucImagPath(mSucImgPath);
                viewLst.add(cameraV);
            }
            index++;
        }

        SwitchCategoryAdapter pageAdapter = new SwitchCategoryAdapter(this, viewLst);
        int size = dbDatalist.size();
        //设置左右两边的缓存
        mViewFlow.setmSideBuffer(size);
        mViewFlow.setAdapter(pageAdapter);
        // Sized to the item count; the first page is flagged at once because it is the page shown
        // initially.
        mPageVisibleFlags = new boolean[size];
        if (size > 0) {
            mPageVisibleFlags[0] = true;
        }
        mViewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {

            @Override
            public void onSwitched(View view, int position) {
                mCurrentIndex = position;
                // position indexes mPageVisibleFlags directly, so it must stay below the item
                // count the array was sized with.
                mPageVisibleFlags[position] = true;
                KeyboardUtil.hideSoftKeyboard(MaintenanceProjectTabActivity.this);
            }
        });

        // 如果定位信息有效，则跳转到定位的巡检项
        if (locate != -1) {
            mViewFlow.setSelection(locate);
        }
    }

    /**
     * 描述：数据筛选（状态）
     *
     * @param equLst
     * @param noInspection
     * @param alreadyInspection
     */
    private void distinguishData(
            List<MaintenanceProjectEntity> equLst,
            List<MaintenanceProjectEntity> noInspection,
            List<MaintenanceProjectEntity> alreadyInspection) {
        // Null items and items with an empty status land in neither list. Status "3" counts as
        // maintained and any other non-empty status as not maintained; for example, statuses "3",
        // "1" and null give one item in each list.
        if (equLst != null && equLst.size() > 0) {
            for (int i = 0; i < equLst.size(); i++) {
                MaintenanceProjectEntity item = equLst.get(i);
                if (item == null) {
                    continue;
                }

                String status = item.status;
                if (TextUtil.isNull(status)) {
                    continue;
                }

                if ("3".equals(status)) {
                    alreadyInspection.add(item);
                } else {
                    noInspection.add(item);
                }
            }
        }
    }

    @Override
    public void finish() {
        // Reset on each call and set only on the prompt path, which returns. The close branch
        // below therefore runs on every call that gets past the prompt.
        isShowDialog = false;
        // Leaving while a visited entry page is unsaved shows the discard dialog instead of
        // closing. Confirming the dialog sets isDiscard and calls finish again.
        if (!isDiscard && isHasNotSaved()) {
            isShowDialog = true;
            mConfirmDialog.show();
            return;
        }

        if (isDiscard || !isShowDialog) {
            // The list is re-read from the database and merged again, so the split below reflects
            // the stored state at close time rather than the rendered list.
            ArrayList<MaintenanceProjectEntity> projectList = getDbDatalist(getString(R.string.net_error_hint));
            updateWithSubmitDbData(projectList);
            noList = new ArrayList<MaintenanceProjectEntity>();
            alreadyList = new ArrayList<MaintenanceProjectEntity>();

            distinguishData(projectList, noList, alreadyList);

            // 如果未保养数量为空，已保养数量不为空，则更新保养状态，并且设备状态变更通过intent传出
            if (noList != null && noList.size() == 0 && alreadyList.size() > 0 && !bJustShowAlreadyTab) {
               // The result is set before super.finish so it reaches the caller.
               updateMaintenanceEquipmentEntity();
            }
            super.finish();
        }
    }

    /**
     * 是否有尚未保存的
     */
    private boolean isHasNotSaved() {
        // Only entry pages count, and only those flagged as visited; a never-shown unsaved page
        // does not block closing.
        for (int i = 0; i < mViewFlow.getAdapter().getCount(); i++) {
            Object object = mViewFlow.getAdapter().getItem(i);
            if (object instanceof MaintenanceProjectEntryTabViewV2 && !((MaintenanceProjectEntryTabViewV2) object).isSaved
                    && mPageVisibleFlags != null && mPageVisibleFlags[i]) {
                return true;
            }
        }
        return false;
    }

    private void updateMaintenanceEquipmentEntity() {
        // Mutates the shared mEntity, then persists it as a one-element list through the list
        // upsert.
        mEntity.status = "5";
        ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> numberList = new ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity>();
        numberList.add(mEntity);
        //更新相应数据表中对应的记录
        MaintenanceEquipmentDao maintenanceEquipmentDao = new MaintenanceEquipmentDao();
        maintenanceEquipmentDao.insertOrUpdateList(numberList);
        Intent intent = new Intent();
        intent.putExtra("cn.dns.intent.action.equipment_maintenance.download.update.reload", getString(R.string.net_error_hint));
        intent.putExtra("cn.dns.intent.action.equipment_maintenance.download.update.date", mEntity.planDate);
        // RESULT_OK carries the plan date alongside the reload extra.
        setResult(RESULT_OK, intent);
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public int getmSize() {
        return mSize;
    }

    public void setmSize(int mSize) {
        this.mSize = mSize;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 选择失败
        if (resultCode != RESULT_OK) {
            // Non-OK results are dropped before routing, so cancelled picks never reach the pages.
            return;
        }
        if (requestCode == 24) {//巡检项明细 编辑成功之后更新DB数据
            // Code 24 comes back from an item edit. All pages and visited flags are rebuilt from
            // the database.
            renderWindowUseDbData(getString(R.string.net_error_hint));
        }
        // 交给当前显示的页面处理
        else if (requestCode == ConstantUtil.PHOTO_PICKED_WITH_DATA || requestCode == ConstantUtil.PHOTO_PICKED_WITH_CAMERA || requestCode == HandlerActivity.REQ_HANDLER) {
            if (mViewFlow != null) {
                // Photo and handler results go to the page last switched to; the cast assumes that
                // page is an entry page.
                MaintenanceProjectEntryTabViewV2 tabView = (MaintenanceProjectEntryTabViewV2) mViewFlow.getAdapter().getItem(mCurrentIndex);
                tabView.onActivityResult(requestCode, resultCode, data);
            }

        } else {
            // 交给返回的 position 对应的页面处理
            if (data != null) {
                // Other codes are routed by the position extra, defaulting to 0. With no data, the
                // stored mPosition, also settable through setmPosition, is used.
                mPosition = data.getIntExtra("position", 0);
            }
            if (mViewFlow != null) {
                MaintenanceProjectEntryTabViewV2 tabView = (MaintenanceProjectEntryTabViewV2) mViewFlow.getAdapter().getItem(mPosition);
                tabView.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    /**
     * 描述：加载数据
     */
    public void loadDataLst() {
        // 加载Loading的外层布局、加载Loading布局、重新加载布局
        final View dLayoutLoad = findViewById(R.id.lyt_default_load_and_reload);
        final LinearLayout dLayoutDefaultLoad = (LinearLayout) findViewById(R.id.lyt_default_load);
        final LinearLayout dLayoutDefaultReload = (LinearLayout) findViewById(R.id.lyt_default_reload);
        Button dbtnDefaultReload = (Button)findViewById(R.id.btn_default_reload);
        final View dataV = findViewById(R.id.lyt_data);

        //主handel
         final Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Runs on the thread that created the Handler, after the current main-thread work
                // returns. It hides all loading layouts and shows the data layout before
                // rendering.
                dLayoutLoad.setVisibility(View.GONE);
                dLayoutDefaultLoad.setVisibility(View.GONE);
                dLayoutDefaultReload.setVisibility(View.GONE);
                dataV.setVisibility(View.VISIBLE);

                new NetResult();

                // Only message 0 triggers rendering, and it is the only message sent.
                if(msg.what == 0){
                    // 从DB获取数据，并渲染到页面展示
                    renderWindowUseDbData(getString(R.string.net_error_hint));
                }
            }
        };

        // 显示加载的loading动画 ， 隐藏重试
        dLayoutLoad.setVisibility(View.VISIBLE);
        // The loading state is shown first and replaced when the queued message is handled.
        dLayoutDefaultLoad.setVisibility(View.VISIBLE);
        dLayoutDefaultReload.setVisibility(View.GONE);
        // 隐藏数据展示的列表
        dataV.setVisibility(View.GONE);

        //发送消息给主线程的handler，触发渲染
        final Message message = new Message();
        message.what = 0;
        // sendMessage only queues, so rendering waits until onCreate has finished; mViewFlow stays
        // null until then.
        handler.sendMessage(message);
    }
}
