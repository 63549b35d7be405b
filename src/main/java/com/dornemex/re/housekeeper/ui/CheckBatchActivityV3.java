/*
 * Shows a two-tab check-room batch screen and decides at start whether room data must be
 * downloaded before that screen can be shown. A chain of four background time checks runs in a
 * fixed order: supplier, check item, check item by project, then check image. At each step a
 * server timestamp is compared with one stored on the device, and the step either starts
 * CheckModelImageInfoInsertDbServiceV5 or moves on to the next step. When the chain ends, or a
 * broadcast on the model-image-info action reports the done state, the loading layout is swapped
 * for the tabs. Later download-progress broadcasts go to the matching tab view, and progress
 * updates are limited to one per five seconds.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.db.CheckBuildingDao;
import com.dornemex.re.housekeeper.db.CheckRoomBaseInfoDao;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.CheckBuildingEntity;
import com.dornemex.re.housekeeper.model.CheckRoomBaseInfoEntity;
import com.dornemex.re.housekeeper.service.CheckModelImageInfoInsertDbServiceV5;
import com.dornemex.re.housekeeper.ui.adapter.SwitchCategoryAdapter;
import com.dornemex.re.housekeeper.utils.AssistUtil;
import com.dornemex.re.housekeeper.utils.CheckRoomUpdateTimeUtil;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.ServiceWorkUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.CheckBatchTabViewV4;
import com.dornemex.re.housekeeper.widget.CheckRoomSelectionPopupView;
import com.dornemex.re.housekeeper.widget.view_flow.ViewFlow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CheckBatchActivityV3 extends Activity {

    /**
     * Stays null until initDataLayout first builds the tabs, so initDataLayout uses it to tell a
     * first build from a re-render.
     */
    private ViewFlow mViewFlow;
    /**
     * Tab views keyed "1" and "2"; both are created together in initViewFlow, and broadcast
     * routing picks one by download_type.
     */
    private CheckBatchTabViewV4 mTab1View, mTab2View;
    /**
     * These three lists are indexed by tab position (0 for tab "1", 1 for tab "2"), the same index
     * the ViewFlow reports in onSwitched.
     */
    private List<LinearLayout> mTabLayouts = new ArrayList<LinearLayout>();
    private List<TextView> mTabTextViews = new ArrayList<TextView>();
    private List<RadioButton> mTabRadioButtons = new ArrayList<RadioButton>();
    /**
     * Position of the highlighted tab; it starts at 0 to match the tab that the init methods mark
     * as selected.
     */
    private int mCurrentIndex;

    /**
     * Remains null until the data layout is first shown, because only initDataLayout registers it.
     */
    private DownloadUpdateReceiver mUpdateReceiver;
    private ModelImageInfoUpdateReceiver mImageInfoUpdateReceiver;

    /**
     * Captured once in onCreate and passed to every service start, so it reflects whether the
     * service was running when this screen opened.
     */
    private boolean bOnModelImageServiceTerminate = false;
    /**
     * Time of the last progress update applied, shared by both receivers, so an update applied by
     * one receiver also holds back the next update in the other.
     */
    private long mLExitTime = 0L;
    /**
     * Minimum gap between two throttled progress updates. The comparison is strict, so an update
     * exactly 5000 ms after the last one is still skipped.
     */
    private final long mLDelayTime = 5000;//单位毫秒

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_batch);

        // Must be read before getSupplierTime, because the chain it starts may launch the service,
        // and after that the running check would see the service as running.
        bOnModelImageServiceTerminate = bOnModelImageServiceTerminate();
        initTitleButtonBar();
        initWindow();
        // Starts the time-check chain. Its results arrive through a Handler on the main thread, so
        // they can only be handled after onCreate returns, and by then the receiver on the next
        // line is already registered.
        getSupplierTime();
        initModelImageInfoUpdateReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initDownloadUpdateReceiver() {
        // initDataLayout runs on every refresh, so this guard keeps the receiver from being
        // registered twice.
        if (mUpdateReceiver != null) {
            return;
        }
        mUpdateReceiver = new DownloadUpdateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.dns.intent.action.bookshelf.download.update");
        registerReceiver(mUpdateReceiver, filter);
    }

    private void initModelImageInfoUpdateReceiver() {
        // No guard is needed because only onCreate calls this.
        mImageInfoUpdateReceiver = new ModelImageInfoUpdateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.dns.intent.action.check.model.image.info.download.update");
        registerReceiver(mImageInfoUpdateReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The download receiver is registered only once the data layout has been shown. Closing
        // the screen earlier would make unregisterReceiver throw, so both calls swallow the error.
        try{
            unregisterReceiver(mUpdateReceiver);
        }catch(Exception e){
        }

        try{
            unregisterReceiver(mImageInfoUpdateReceiver);
        }catch(Exception e){
        }
    }

    /**
     * Launches this screen from any Context.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, CheckBatchActivityV3.class);
        context.startActivity(intent);
    }


    /**
     * Hides the download button and shows the spinner right away, before any broadcast comes back.
     * The same customerId_projectId key set as the entity _id here is the key the update methods
     * later match against download_url.
     */
    private void startCheckModelImageInfoInsertDbServiceV4(View layout, String downloadType) {
        View pbDownload = layout.findViewById(R.id.pb_download);
        Button btnDownload = (Button)layout.findViewById(R.id.btn_download);
        pbDownload.setVisibility(View.VISIBLE);
        btnDownload.setVisibility(View.INVISIBLE);

        CheckRoomBaseInfoEntity roomBaseInfoEntity = new CheckRoomBaseInfoEntity();
        roomBaseInfoEntity._id = LoginStoreUtil.getCustomerId(this) + "_" + LoginStoreUtil.getProjectId(this);
        Intent intent = new Intent(this, CheckModelImageInfoInsertDbServiceV5.class);
        intent.putExtra("CheckRoomBaseInfoEntity", roomBaseInfoEntity);
        intent.putExtra("downloadType", downloadType);
        // Lets the service know whether it was running when this screen opened.
        intent.putExtra("bOnServiceTerminate", bOnModelImageServiceTerminate);
        startService(intent);
    }

    /**
     * 根据zip状态更新UI
     * @param downloadUrl
     */
    public void updateRoomBaseInfoBooksLayout(String downloadUrl) {
        String BaseInfoUrl = LoginStoreUtil.getCustomerId(this) + "_" + LoginStoreUtil.getProjectId(this);
        // Broadcasts for another customer or project are ignored. For example, with customer 7 and
        // project 3, only a download_url of "7_3" gets through.
        if(!BaseInfoUrl.equals(downloadUrl)) {
            return;
        }
        CheckRoomBaseInfoDao roomBaseInfoDao = new CheckRoomBaseInfoDao();
        CheckRoomBaseInfoEntity roomBaseInfoEntity = roomBaseInfoDao.find(LoginStoreUtil.getEcId(this), LoginStoreUtil.getCustomerId(this),
                LoginStoreUtil.getUserName(this), LoginStoreUtil.getProjectId(this));

        View layout = findViewById(R.id.lyt_base_info);
        // false keeps the row's own size text hidden. Progress is then shown only in the
        // page-level downloading label.
        switchButtons(layout, roomBaseInfoEntity.bookZipState, roomBaseInfoEntity.processInfo, false);

    }

    /**
     * 根据zip状态更新UI
     * @param downloadUrl
     */
    public void updateModelImageInfoBooksLayout(String downloadUrl) {
        String BaseInfoUrl = LoginStoreUtil.getCustomerId(this) + "_" + LoginStoreUtil.getProjectId(this);
        if(!BaseInfoUrl.equals(downloadUrl)) {
            return;
        }
        CheckRoomBaseInfoDao roomBaseInfoDao = new CheckRoomBaseInfoDao();
        CheckRoomBaseInfoEntity roomBaseInfoEntity = roomBaseInfoDao.find(LoginStoreUtil.getEcId(this), LoginStoreUtil.getCustomerId(this),
                LoginStoreUtil.getUserName(this), LoginStoreUtil.getProjectId(this));

        View layout = findViewById(R.id.lyt_model_image_info);
        switchButtons(layout, roomBaseInfoEntity.bookZipState, roomBaseInfoEntity.processInfo, true);
    }

    /**
     * 根据zip状态更新UI
     * @param bookZipState
     */
    private void switchButtons(View layout, String bookZipState, String processInfo, boolean bShowProgressTextView) {
        View pbDownload = layout.findViewById(R.id.pb_download);
        Button btnDownload = (Button)layout.findViewById(R.id.btn_download);
        Button btnCancel = (Button)layout.findViewById(R.id.btn_cancel);
        TextView tvDownloadDone = (TextView)layout.findViewById(R.id.tv_download_done);
        Button btnAnalysis = (Button)layout.findViewById(R.id.btn_analysis);
        Button btnUpdate = (Button)layout.findViewById(R.id.btn_update);
        Button btnDelete = (Button)layout.findViewById(R.id.btn_delete);
        TextView downloadWating = (TextView)layout.findViewById(R.id.tv_download_waiting);
        TextView tvSize = (TextView)layout.findViewById(R.id.tv_today_size);



        // An empty state or a failed download puts the row back to showing only its download
        // button.
        if (bookZipState.equals("") || bookZipState.equals("book.zip.state.download.fail")) {
            pbDownload.setVisibility(View.GONE);
            btnDownload.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.GONE);
            tvDownloadDone.setVisibility(View.GONE);
            btnAnalysis.setVisibility(View.GONE);
            btnUpdate.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
            downloadWating.setVisibility(View.GONE);

        } else if (bookZipState.equals("book.zip.state.download.ing")) {
            pbDownload.setVisibility(View.VISIBLE);
            btnDownload.setVisibility(View.INVISIBLE);
            btnCancel.setVisibility(View.GONE);
            tvDownloadDone.setVisibility(View.GONE);
            if (!TextUtil.isNull(processInfo)) {
                tvSize.setVisibility(View.VISIBLE);
                tvSize.setText(processInfo);
            }
            btnAnalysis.setVisibility(View.GONE);
            btnUpdate.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
            downloadWating.setVisibility(View.GONE);

            TextView downloadSize = (TextView)findViewById(R.id.tv_check_room_size);
            if(!TextUtil.isNull(processInfo)){
                findViewById(R.id.tv_item_downloading).setVisibility(View.VISIBLE);
                downloadSize.setVisibility(View.VISIBLE);
                downloadSize.setText(processInfo);
            }

        } else if (bookZipState.equals("book.zip.state.download.done")) {
            pbDownload.setVisibility(View.GONE);
            btnDownload.setVisibility(View.INVISIBLE);
            btnCancel.setVisibility(View.GONE);
            tvDownloadDone.setVisibility(View.VISIBLE);
            btnAnalysis.setVisibility(View.GONE);
            btnUpdate.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
            downloadWating.setVisibility(View.GONE);
            LinearLayout loadLyt=(LinearLayout)findViewById(R.id.lyt_item_load);
            View dataV=findViewById(R.id.lyt_data);
            loadLyt.setVisibility(View.GONE);
            dataV.setVisibility(View.VISIBLE);

            findViewById(R.id.lyt_item_load).setVisibility(View.GONE);
            findViewById(R.id.lyt_data).setVisibility(View.VISIBLE);
            initDataLayout(false);

        }else if (bookZipState.equals("book.zip.state.download.waiting")){
            pbDownload.setVisibility(View.GONE);
            btnDownload.setVisibility(View.INVISIBLE);
            btnCancel.setVisibility(View.GONE);
            tvDownloadDone.setVisibility(View.GONE);
            btnAnalysis.setVisibility(View.GONE);
            btnUpdate.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
            downloadWating.setVisibility(View.VISIBLE);
        }

        // This runs after every branch, so it overrides the downloading branch. For the base-info
        // row (bShowProgressTextView false) the size text ends up hidden even when processInfo is
        // set.
        if (bShowProgressTextView && !TextUtil.isNull(processInfo)) {
            tvSize.setVisibility(View.VISIBLE);
            tvSize.setText(processInfo);
        } else {
            tvSize.setVisibility(View.GONE);
        }
    }

    private void initTitleButtonBar() {
        // The back button simply closes this screen.
        View btn_back = findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.check_room_title));

    }

    /**
     * Styles the title bar's right button and attaches the download-all popup to it. The
     * download-all button is set up only once the data layout exists.
     */
    private void initDownloadAllBtn() {
        Button btnRight = (Button) findViewById(R.id.btn_right);
        btnRight.setBackgroundResource(R.drawable.corners_green_stroke_bg);
        btnRight.setText(R.string.deal_all_hint);
        int green = getResources().getColor(R.color.k_green);
        btnRight.setTextColor(green);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the selection popup is blocked while any building of the project is
                // still downloading.
                if (hasDownloadingUrl()) {
                    Toast.makeText(CheckBatchActivityV3.this,
                            getString(R.string.downloading_check_room_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                CheckRoomSelectionPopupView popupView = new CheckRoomSelectionPopupView(CheckBatchActivityV3.this);
                popupView.showAsDropDown(v);

            }
        });
    }

    /**
     * Looks through every building stored for the current customer and project. It returns true at
     * the first one in the downloading state and false when there are none.
     */
    private boolean hasDownloadingUrl() {
        CheckBuildingDao buildingDao = new CheckBuildingDao();
        List<CheckBuildingEntity> entities = buildingDao.findAllByProjectId(LoginStoreUtil.getCustomerId(this), LoginStoreUtil.getProjectId(this));
        for (CheckBuildingEntity entity : entities) {
            if (entity.bookZipState.equals("book.zip.state.download.ing")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks each tab view to download all of its items, passing that tab's key. A tab that has not
     * been built yet is skipped.
     */
    public void downloadAll() {
        if (mTab1View != null) {
            mTab1View.downloadAll("1");
        }
        if (mTab2View != null) {
            mTab2View.downloadAll("2");
        }
    }


    /**
     * Builds the tabs on the first call and re-renders both tab lists on later calls. It also
     * shows the right button and makes sure the download receiver is registered.
     */
    private void initDataLayout(boolean bAutoUpdate) {
        if (mViewFlow == null) {
            // The tab lists must be filled before initViewFlow, because the switch listener
            // indexes them by position.
            initTabLayout();
            initTabTextView();
            initTabRadioButton();
            initViewFlow(bAutoUpdate);
        }else{
            mTab1View.renderDataLst("1", bAutoUpdate);
            mTab2View.renderDataLst("2", bAutoUpdate);
        }

        // The right button is revealed only now, so download-all cannot be used while the screen
        // is still loading.
        Button btnRight2 =(Button)findViewById(R.id.btn_right);
        btnRight2.setVisibility(View.VISIBLE);

        initDownloadAllBtn();
        initDownloadUpdateReceiver(); //只需注册一次
    }

    private void initViewFlow(boolean bAutoUpdate) {
        mViewFlow = (ViewFlow) findViewById(R.id.viewflow);
        // With scrolling off, pages change only through tab clicks calling setSelection.
        mViewFlow.setEnableScroll(false);
        List<View> views = new ArrayList<View>();
        // Adapter order fixes the positions: tab "1" is at position 0 and tab "2" at position 1,
        // matching the tab lists.
        mTab1View = new CheckBatchTabViewV4(this, mViewFlow, "1", bAutoUpdate);
        mTab2View = new CheckBatchTabViewV4(this, mViewFlow, "2", bAutoUpdate);

        views.add(mTab1View);
        views.add(mTab2View);
        SwitchCategoryAdapter myAdapter = new SwitchCategoryAdapter(this, views);
        mViewFlow.setAdapter(myAdapter);
        mViewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {

            @Override
            public void onSwitched(View view, int position) {
                // Clears the old tab's highlight before marking the new one. For example, if
                // mCurrentIndex is 0 and the second tab is tapped, setSelection(1) leads here with
                // position 1: tab 0 turns gray and unchecked, and tab 1 turns green and checked.
                // Re-selecting the same position skips the clearing and just applies the highlight
                // again.
                if (mCurrentIndex != position) {
                    mTabLayouts.get(mCurrentIndex).setBackgroundResource(R.drawable.tab_lyt_click);
                    mTabTextViews.get(mCurrentIndex).setTextColor(Color.GRAY);
                    mTabRadioButtons.get(mCurrentIndex).setChecked(false);
                }
                mCurrentIndex = position;
                mTabLayouts.get(mCurrentIndex).setBackgroundResource(R.drawable.tab_selected_pressed);
                int green = getResources().getColor(R.color.k_green);
                mTabTextViews.get(mCurrentIndex).setTextColor(green);
                mTabRadioButtons.get(mCurrentIndex).setChecked(true);
            }
        });
    }


    /**
     * Each radio button only shows which tab is selected.
     */
    private void initTabRadioButton() {
        RadioButton rb_submit_user_info_tab_1 = (RadioButton) findViewById(R.id.rb_submit_user_info_tab_1);
        RadioButton rb_submit_user_info_tab_2 = (RadioButton) findViewById(R.id.rb_submit_user_info_tab_2);
        mTabRadioButtons.add(rb_submit_user_info_tab_1);
        mTabRadioButtons.add(rb_submit_user_info_tab_2);
        // They are not clickable, so only onSwitched changes which one is checked, and they cannot
        // drift out of sync with the page.
        rb_submit_user_info_tab_1.setClickable(false);
        rb_submit_user_info_tab_2.setClickable(false);
        rb_submit_user_info_tab_1.setChecked(true);
    }

    private void initTabTextView() {
        TextView tv_submit_user_info_tab_1 = (TextView) findViewById(R.id.tv_submit_user_info_tab_1);
        TextView tv_submit_user_info_tab_2 = (TextView) findViewById(R.id.tv_submit_user_info_tab_2);

        mTabTextViews.add(tv_submit_user_info_tab_1);
        mTabTextViews.add(tv_submit_user_info_tab_2);
        // The first tab starts green to match mCurrentIndex 0.
        tv_submit_user_info_tab_1.setTextColor(getResources().getColor(R.color.k_green));
    }

    private void initTabLayout() {
        LinearLayout lyt_submit_user_info_tab_1 = (LinearLayout) findViewById(R.id.lyt_submit_user_info_tab_1);
        LinearLayout lyt_submit_user_info_tab_2 = (LinearLayout) findViewById(R.id.lyt_submit_user_info_tab_2);

        mTabLayouts.add(lyt_submit_user_info_tab_1);
        mTabLayouts.add(lyt_submit_user_info_tab_2);
        // The index given to each listener is the ViewFlow position that its click selects.
        lyt_submit_user_info_tab_1.setOnClickListener(new OnTabSwitchClickListener(0));
        lyt_submit_user_info_tab_2.setOnClickListener(new OnTabSwitchClickListener(1));
        lyt_submit_user_info_tab_1.setBackgroundResource(R.drawable.tab_selected_pressed);
    }



    /**
     * 实现点击TAB切换页面的监听事件。
     *
     */
    public class OnTabSwitchClickListener implements View.OnClickListener {
        /**
         * Target page position for this tab.
         */
        private int index = 0;

        public OnTabSwitchClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Changes the page; the highlight change then comes from the ViewFlow's switch
            // listener.
            mViewFlow.setSelection(index);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards the configuration change to the ViewFlow.
        mViewFlow.onConfigurationChanged(newConfig);
    }


    /**
     * First step of the time-check chain. It shows the loading layout, fetches the supplier time
     * on a worker thread, and handles the result on the main thread.
     */
    private void getSupplierTime(){
        final LinearLayout loadLyt=(LinearLayout)findViewById(R.id.lyt_item_load);
        final View dataV=findViewById(R.id.lyt_data);
        // This Handler has no Looper argument, so it binds to the thread creating it. That is the
        // main thread here, which lets handleMessage touch views safely.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                NetResult ret=new NetResult();
                switch (msg.what) {
                    // The worker sets what to ret.status on success, so this branch runs only if
                    // ConstantUtil.STATUS_SUCCESS equals 2.
                    case 2://拉取成功
                        ret = (NetResult) msg.obj;
                        BaseEntity.ResultEntity result=(BaseEntity.ResultEntity)ret.data;
                        String LocalTime = CheckRoomUpdateTimeUtil.getSupplierList_Time(CheckBatchActivityV3.this);
                        //判断返回数据是否空
                        if(TextUtil.isNull(result.data)&&TextUtil.isNull(LocalTime)){
                            View view = findViewById(R.id.lyt_model_image_info);
                            startCheckModelImageInfoInsertDbServiceV4(view, "0");
                        }else if(TextUtil.isNull(result.data)&&!TextUtil.isNull(LocalTime)){
                            getCheckItemTime();
                        }else if(!TextUtil.isNull(result.data)&&TextUtil.isNull(LocalTime)){
                            View view = findViewById(R.id.lyt_model_image_info);
                            startCheckModelImageInfoInsertDbServiceV4(view, "0");
                        }else if(!TextUtil.isNull(result.data)&&!TextUtil.isNull(LocalTime)){
                            Date Serve_time = AssistUtil.toChangeStringToDate(result.data, "yyyy-MM-dd HH:mm:ss");
                            Date Local_time = AssistUtil.toChangeStringToDate(LocalTime, "yyyy-MM-dd HH:mm:ss");
                            // A compareDate result of 1 starts the service with type "0". Results
                            // 0 and -1 move on to the check-item step. Any other result does
                            // nothing and leaves the loading layout showing.
                            if(AssistUtil.compareDate(Serve_time, Local_time)==1){
                                View view = findViewById(R.id.lyt_model_image_info);
                                startCheckModelImageInfoInsertDbServiceV4(view, "0");
                            }else if(AssistUtil.compareDate(Serve_time, Local_time)==0){
                                getCheckItemTime();
                            }else if(AssistUtil.compareDate(Serve_time, Local_time)==-1){
                                getCheckItemTime();
                            }
                        }
                        break;
                    // A failed request, or a status other than success, skips to the next step
                    // instead of stopping the chain.
                    case 0://拉取失败或者服务端没有录入时间
                        getCheckItemTime();
                        break;
                }

            }
        };
        //显示loading
        loadLyt.setVisibility(View.VISIBLE);
        dataV.setVisibility(View.GONE);
        new Thread() {
            @Override
            public void run() {
                // A new Message has what 0. If the request throws, the message is still sent with
                // what 0, so it is handled as a failure.
                Message msg = new Message();
                try {
                    NetResult ret = new NetController(CheckBatchActivityV3.this).getSupplierTime();
                    if (ret.status == ConstantUtil.STATUS_SUCCESS) {
                        msg.what = ret.status;
                        msg.obj = ret;
                    } else {
                        msg.what = 0;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }.start();
    }


    /**
     * Second step. It follows the same pattern as the supplier step, but uses the check-item time,
     * starts the service with type "1", and then moves on to the project-level check.
     */
    private void getCheckItemTime(){
        final LinearLayout loadLyt=(LinearLayout)findViewById(R.id.lyt_item_load);
        final View dataV=findViewById(R.id.lyt_data);
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                NetResult ret=new NetResult();
                switch (msg.what) {
                    case 2://拉取成功
                        ret = (NetResult) msg.obj;
                        BaseEntity.ResultEntity result=(BaseEntity.ResultEntity)ret.data;
                        // Each step reads its own stored time, so each kind of data is tracked on
                        // its own.
                        String LocalTime = CheckRoomUpdateTimeUtil.getCheckRoomPartListAndCheckItemByRoomModel_Time(CheckBatchActivityV3.this);
                        //判断返回数据是否空
                        if(TextUtil.isNull(result.data)&&TextUtil.isNull(LocalTime)){
                            View view = findViewById(R.id.lyt_model_image_info);
                            startCheckModelImageInfoInsertDbServiceV4(view, "1");
                        }else if(TextUtil.isNull(result.data)&&!TextUtil.isNull(LocalTime)){
                            // An empty server time or a result of 0 or -1 continues the chain
                            // instead of downloading.
                            getCheckItemTimeByProject();
                        }else if(!TextUtil.isNull(result.data)&&TextUtil.isNull(LocalTime)){
                            View view = findViewById(R.id.lyt_model_image_info);
                            startCheckModelImageInfoInsertDbServiceV4(view, "1");
                        }else if(!TextUtil.isNull(result.data)&&!TextUtil.isNull(LocalTime)){
                            Date Serve_time = AssistUtil.toChangeStringToDate(result.data, "yyyy-MM-dd HH:mm:ss");
                            Date Local_time = AssistUtil.toChangeStringToDate(LocalTime, "yyyy-MM-dd HH:mm:ss");
                            if(AssistUtil.compareDate(Serve_time, Local_time)==1){
                                View view = findViewById(R.id.lyt_model_image_info);
                                startCheckModelImageInfoInsertDbServiceV4(view, "1");
                            }else if(AssistUtil.compareDate(Serve_time, Local_time)==0){
                                getCheckItemTimeByProject();
                            }else if(AssistUtil.compareDate(Serve_time, Local_time)==-1){
                                getCheckItemTimeByProject();
                            }
                        }
                        break;
                    case 0://拉取失败或者服务端没有录入时间
                        getCheckItemTimeByProject();
                        break;
                }

            }
        };
        //显示loading
        loadLyt.setVisibility(View.VISIBLE);
        dataV.setVisibility(View.GONE);
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    NetResult ret = new NetController(CheckBatchActivityV3.this).getCheckItemTime();
                    if (ret.status == ConstantUtil.STATUS_SUCCESS) {
                        msg.what = ret.status;
                        msg.obj = ret;
                    } else {
                        msg.what = 0;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }.start();
    }


    /**
     * Third step. It uses the project-level check-item time, again starts the service with type
     * "1" when a download is needed, and otherwise moves on to the image step.
     */
    private void getCheckItemTimeByProject(){
        final LinearLayout loadLyt=(LinearLayout)findViewById(R.id.lyt_item_load);
        final View dataV=findViewById(R.id.lyt_data);
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                NetResult ret=new NetResult();
                switch (msg.what) {
                    case 2://拉取成功
                        ret = (NetResult) msg.obj;
                        BaseEntity.ResultEntity result=(BaseEntity.ResultEntity)ret.data;
                        // Stored project-level time compared against result.data below.
                        String LocalTime = CheckRoomUpdateTimeUtil.getCheckRoomPartListAndCheckItemByRoomModel_ProjectTime(CheckBatchActivityV3.this);
                        //判断返回数据是否空
                        if(TextUtil.isNull(result.data)&&TextUtil.isNull(LocalTime)){
                            View view = findViewById(R.id.lyt_model_image_info);
                            startCheckModelImageInfoInsertDbServiceV4(view, "1");
                        }else if(TextUtil.isNull(result.data)&&!TextUtil.isNull(LocalTime)){
                            getCheckImgTime();
                        }else if(!TextUtil.isNull(result.data)&&TextUtil.isNull(LocalTime)){
                            View view = findViewById(R.id.lyt_model_image_info);
                            startCheckModelImageInfoInsertDbServiceV4(view, "1");
                        }else if(!TextUtil.isNull(result.data)&&!TextUtil.isNull(LocalTime)){
                            Date Serve_time = AssistUtil.toChangeStringToDate(result.data, "yyyy-MM-dd HH:mm:ss");
                            Date Local_time = AssistUtil.toChangeStringToDate(LocalTime, "yyyy-MM-dd HH:mm:ss");
                            if(AssistUtil.compareDate(Serve_time, Local_time)==1){
                                View view = findViewById(R.id.lyt_model_image_info);
                                startCheckModelImageInfoInsertDbServiceV4(view, "1");
                            }else if(AssistUtil.compareDate(Serve_time, Local_time)==0){
                                getCheckImgTime();
                            }else if(AssistUtil.compareDate(Serve_time, Local_time)==-1){
                                getCheckImgTime();
                            }
                        }
                        break;
                    case 0://拉取失败或者服务端没有录入时间
                        getCheckImgTime();
                        break;
                }

            }
        };
        //显示loading
        loadLyt.setVisibility(View.VISIBLE);
        dataV.setVisibility(View.GONE);
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    NetResult ret = new NetController(CheckBatchActivityV3.this).getCheckItemTimeByProject();
                    if (ret.status == ConstantUtil.STATUS_SUCCESS) {
                        msg.what = ret.status;
                        msg.obj = ret;
                    } else {
                        msg.what = 0;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Last step of the chain. It starts the service with type "2" when a download is needed;
     * otherwise it ends loading by showing the data layout and building the tabs.
     */
    private void getCheckImgTime() {
        final LinearLayout loadLyt = (LinearLayout) findViewById(R.id.lyt_item_load);
        final View dataV = findViewById(R.id.lyt_data);
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                NetResult ret = new NetResult();
                switch (msg.what) {
                    case 2://拉取成功
                        ret = (NetResult) msg.obj;
                        BaseEntity.ResultEntity result = (BaseEntity.ResultEntity) ret.data;
                        String LocalTime = CheckRoomUpdateTimeUtil.getCheckRoomModelImg_Time(CheckBatchActivityV3.this);
                        //判断返回数据是否空
                        if (TextUtil.isNull(result.data) && TextUtil.isNull(LocalTime)) {
                            View view = findViewById(R.id.lyt_model_image_info);
                            // Starting the service here leaves loading visible until a done
                            // broadcast reaches switchButtons.
                            startCheckModelImageInfoInsertDbServiceV4(view, "2");
                        } else if (TextUtil.isNull(result.data) && !TextUtil.isNull(LocalTime)) {
                            // An empty server time with a stored local time means nothing needs
                            // downloading, so the screen goes straight to the data.
                            loadLyt.setVisibility(View.GONE);
                            dataV.setVisibility(View.VISIBLE);
                            initDataLayout(false);
                        } else if (!TextUtil.isNull(result.data) && TextUtil.isNull(LocalTime)) {
                            View view = findViewById(R.id.lyt_model_image_info);
                            startCheckModelImageInfoInsertDbServiceV4(view, "2");
                        } else if (!TextUtil.isNull(result.data) && !TextUtil.isNull(LocalTime)) {
                            Date Serve_time = AssistUtil.toChangeStringToDate(result.data, "yyyy-MM-dd HH:mm:ss");
                            Date Local_time = AssistUtil.toChangeStringToDate(LocalTime, "yyyy-MM-dd HH:mm:ss");
                            if (AssistUtil.compareDate(Serve_time, Local_time) == 1) {
                                View view = findViewById(R.id.lyt_model_image_info);
                                startCheckModelImageInfoInsertDbServiceV4(view, "2");
                            } else if (AssistUtil.compareDate(Serve_time, Local_time) == 0) {
                                loadLyt.setVisibility(View.GONE);
                                dataV.setVisibility(View.VISIBLE);
                                initDataLayout(false);
                            } else if (AssistUtil.compareDate(Serve_time, Local_time) == -1) {
                                loadLyt.setVisibility(View.GONE);
                                dataV.setVisibility(View.VISIBLE);
                                initDataLayout(false);
                            }
                        }
                        break;
                    case 0://拉取失败或者服务端没有录入时间
                        // If the request fails, the tabs are still built when the stored record is
                        // already in the done state. Otherwise the data layout is shown without
                        // tabs, along with a network-error toast.
                        if (filterDownloadDone()) {
                            loadLyt.setVisibility(View.GONE);
                            dataV.setVisibility(View.VISIBLE);
                            initDataLayout(false);
                        } else {
                            loadLyt.setVisibility(View.GONE);
                            dataV.setVisibility(View.VISIBLE);
                            Toast.makeText(CheckBatchActivityV3.this,
                                    getString(R.string.net_error_v2_hint), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }

            }
        };
        //显示loading
        loadLyt.setVisibility(View.VISIBLE);
        dataV.setVisibility(View.GONE);
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    NetResult ret = new NetController(CheckBatchActivityV3.this).getCheckImgTime();
                    if (ret.status == ConstantUtil.STATUS_SUCCESS) {
                        msg.what = ret.status;
                        msg.obj = ret;
                    } else {
                        msg.what = 0;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Looks up the stored base-info record for the current ec, customer and project, and reports
     * whether its zip state is done. The lookup must return a record, since its state is read
     * directly.
     */
    private boolean filterDownloadDone() {
        CheckRoomBaseInfoDao roomBaseInfoDao = new CheckRoomBaseInfoDao();
        CheckRoomBaseInfoEntity roomBaseInfoEntity = roomBaseInfoDao.find(LoginStoreUtil.getEcId(getApplicationContext()),
                LoginStoreUtil.getCustomerId(getApplicationContext()), "userName",
                LoginStoreUtil.getProjectId(getApplicationContext()));
        if (roomBaseInfoEntity.bookZipState.equals("book.zip.state.download.done")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results refresh the screen.
        if (resultCode != RESULT_OK){
            return;
        }
        switch (requestCode) {
            // Both listed request codes re-render the tabs with bAutoUpdate false; any other
            // request code is ignored.
            case 24:
                initDataLayout(false);
                break;
            case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_ROOM_UPLOAD_ACTIVITY:
                initDataLayout(false);
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when the image service is not running, by checking the running services for its
     * class name.
     */
    private boolean bOnModelImageServiceTerminate() {
        return !ServiceWorkUtil.isServiceRunning(this, CheckModelImageInfoInsertDbServiceV5.class.getName());
    }

    /**
     * Receives model-image-info progress and state broadcasts and applies them to the image row
     * through updateModelImageInfoBooksLayout.
     */
    public class ModelImageInfoUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String downloadUrl = intent.getStringExtra("download_url");
            boolean bSwitchDownloadState = intent.getBooleanExtra("switch.download.state", false);
            // State-change broadcasts are always applied and leave the throttle time unchanged.
            // Plain progress broadcasts go through the shared five-second throttle.
            if (bSwitchDownloadState) {
                updateModelImageInfoBooksLayout(downloadUrl);
            } else {
                // For example, if an update was applied at time T, a progress broadcast at T+3000
                // is dropped and one at T+6000 is applied, which resets mLExitTime to T+6000.
                if (System.currentTimeMillis() - mLExitTime > mLDelayTime) {
                    mLExitTime = System.currentTimeMillis();
                    updateModelImageInfoBooksLayout(downloadUrl);
                }
            }
        }
    }

    public class DownloadUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored while the loading layout is showing, because the tabs may not
            // exist yet.
            LinearLayout lyt_item_load = (LinearLayout)findViewById(R.id.lyt_item_load);
            if(lyt_item_load.getVisibility()==View.VISIBLE){
                return; //标记第一次进入，不进行右侧更新
            }
            String downloadUrl = intent.getStringExtra("download_url");
            String download_type = intent.getStringExtra("download_type");
            boolean bSwitchDownloadState = intent.getBooleanExtra("switch.download.state", false);
            // download_type picks the tab: "1" updates the first tab and "2" the second.
            // download_type must be present, since equals is called on it.
            if (bSwitchDownloadState) {
                if (download_type.equals("1")&&(mTab1View!= null)) {
                    mTab1View.updateBooksLayout(downloadUrl);
                }
                if (download_type.equals("2")&&(mTab2View!= null)){
                    mTab2View.updateBooksLayout(downloadUrl);
                }
            } else {
                if (!bSwitchDownloadState) {
                    // Progress for either tab uses the same mLExitTime as the image receiver, so a
                    // recent update in either one holds back this one.
                    if (System.currentTimeMillis() - mLExitTime > mLDelayTime) {
                        mLExitTime = System.currentTimeMillis();
                        if ( download_type.equals("1")&&(mTab1View != null)) {
                            mTab1View.updateBooksLayout(downloadUrl);
                        }
                        if (download_type.equals("2")&&(mTab2View != null)) {
                            mTab2View.updateBooksLayout(downloadUrl);
                        }
                    }
                }
            }
        }
    }


    /**
     * Has no body, so calling it from onCreate has no effect.
     */
    private void initWindow() {
    }


}
