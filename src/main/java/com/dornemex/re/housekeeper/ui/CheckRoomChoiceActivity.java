/*
 * Shows the rooms of one building in one check batch as tabbed pages grouped by room status, for
 * the inspection type given in the launching intent. The intent must carry a CheckBatchEntity, a
 * CheckBuildingEntity and a non-null type string. Type "1" builds three tabs, and type "2" adds a
 * fourth tab filled from the isPos query. The first initWindow call builds the tabs and ViewFlow
 * pages; later calls only reload the page data, and every call refreshes the per-tab counts from
 * the local database. Returning from the fuzzy search page with RESULT_OK reruns initWindow.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.CheckRoomDao;
import com.dornemex.re.housekeeper.model.CheckBatchEntity;
import com.dornemex.re.housekeeper.model.CheckBuildingEntity;
import com.dornemex.re.housekeeper.model.CheckRoomCountEntity;
import com.dornemex.re.housekeeper.model.CheckRoomEntity;
import com.dornemex.re.housekeeper.ui.adapter.SwitchCategoryAdapter;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.widget.CheckRoomChoiceTabViewV2;
import com.dornemex.re.housekeeper.widget.CheckRoomChoiceTabViewV2WithIsPos2;
import com.dornemex.re.housekeeper.widget.view_flow.ViewFlow;

import java.util.ArrayList;
import java.util.List;

/**
 * 查房：拍房选择页面
 */
public class CheckRoomChoiceActivity extends Activity {

    //tab Layout列表
    private List<LinearLayout> mTabLayouts = new ArrayList<LinearLayout>();

    /**
     * Header TextViews kept in the same order as mTabLayouts, so one index styles both the tab
     * background and its text colour.
     */
    private List<TextView> mTabTextViews = new ArrayList<TextView>();

    /**
     * Null until the first initWindow call; initWindow uses this null check to tell a first build
     * from a refresh.
     */
    private ViewFlow mViewFlow;

    //当前索引
    private int mCurrentIndex;

    /**
     * Pages for status "1", "2" and "3", created once in initViewFlow and reloaded in place by
     * initWindow on later refreshes.
     */
    private CheckRoomChoiceTabViewV2 mTab1View;
    private CheckRoomChoiceTabViewV2 mTab2View;
    private CheckRoomChoiceTabViewV2 mTab3View;
    /**
     * Fourth page, created only when type is "2"; it stays null for type "1" and is only touched
     * under the same type check.
     */
    private CheckRoomChoiceTabViewV2WithIsPos2 mTab5View;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_room_choice);
        // The title needs the CheckBuildingEntity extra; initWindow then builds the tabs and
        // starts the count load.
        initTitleButtonBar();
        initWindow();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleButtonBar() {
        //设置返回事件
        View v = this.findViewById(R.id.btn_back);
        v.setVisibility(View.VISIBLE);
        v.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        // The building comes from the launching intent; if the extra is missing the cast yields
        // null and reading buildingName throws.
        CheckBuildingEntity checkBuildingEntity = (CheckBuildingEntity) getIntent()
                .getSerializableExtra("CheckBuildingEntity");
        String buildingName = checkBuildingEntity.buildingName;
        titleTv.setText(buildingName);

        //设置搜索框事件
        View searchText = this.findViewById(R.id.et_check_room_fuzzy);
        // Both the search field and the layout around it open the same fuzzy query page, so a tap
        // anywhere on the bar works.
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToFuzzyQuery();
            }
        });

        //设置lytSearch事件
        View linearLayout = this.findViewById(R.id.lyt_check_room_fuzzy);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToFuzzyQuery();
            }
        });
    }

    /**
     * 使用数据库渲染楼栋领取信息
     */
    private void getCheckRoomCountByBuilding(final String checkBatchId, final String checkBuildingId, final String buildingId) {
        // The progress bar is shown while counts load and the hint text replaces it once the
        // handler has rendered them.
        final View loadPb = findViewById(R.id.pb_check_room_count);
        final TextView dataTv = (TextView) findViewById(R.id.tv_check_room_count_hint);
        //定义异步线程
        final Handler handler = new Handler() {
            // Created on the UI thread that calls this method, so handleMessage can touch views;
            // it hides the progress bar for every message before branching on what.
            public void handleMessage(Message msg) {
                loadPb.setVisibility(View.GONE);
                NetResult controlNr = new NetResult();
                switch (msg.what) {
                    // what 0 rebuilds all counts from the local database with the same batch and
                    // building ids.
                    case 0: {
                        dataTv.setVisibility(View.VISIBLE);
                        String noDataHint = getString(R.string.net_error_hint);
                        renderWindowUseDbData(dataTv, checkBatchId, checkBuildingId, buildingId, noDataHint);
                        return;
                    }
                    // what 2 expects msg.obj to be a NetResult whose data is a
                    // CheckRoomCountEntity that already holds the counts.
                    case 2: {
                        dataTv.setVisibility(View.VISIBLE);
                        controlNr = (NetResult) msg.obj;
                        CheckRoomCountEntity checkRoomCount = (CheckRoomCountEntity) controlNr.data;
                        renderTotalCount(dataTv, checkRoomCount);
                        renderTabCount(checkRoomCount);
                        return;
                    }

                }
            }
        };

        //设置默认展示
        loadPb.setVisibility(View.VISIBLE);
        dataTv.setVisibility(View.GONE);

        //调用后台加载方法
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    // The worker only ever sets what to 0, so each call takes the database branch
                    // in the handler.
                    msg.what = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Posting to the handler moves the rendering back onto the UI thread.
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 使用buildings的数据库数据加载windows
     *
     * @param textView
     * @param checkBatchId
     * @param checkBuildingId
     * @param buildingId
     * @param noDataHint
     */
    private void renderWindowUseDbData(TextView textView, String checkBatchId, String checkBuildingId,
                                       String buildingId, String noDataHint) {
        // The login values and the type extra restrict every DAO query below to the current user,
        // project and inspection type.
        String ecId = LoginStoreUtil.getEcId(this);
        String customerId = LoginStoreUtil.getCustomerId(this);
        String userName = LoginStoreUtil.getUserName(this);
        String projectId = LoginStoreUtil.getProjectId(this);
        String type = getIntent().getStringExtra("type");
        CheckRoomDao checkRoomDao = new CheckRoomDao();
        // Four queries: status "1", "2" and "3" give the pending, processing and passed counts,
        // and isPos "2" gives the received count.
        ArrayList<CheckRoomEntity> checkRoomEntityLst = checkRoomDao.findAllByStatus("1",
                checkBatchId, buildingId, ecId, customerId, userName, projectId, type);
        ArrayList<CheckRoomEntity> checkRoomEntityLst2 = checkRoomDao.findAllByStatus("2",
                checkBatchId, buildingId, ecId, customerId, userName, projectId, type);
        ArrayList<CheckRoomEntity> checkRoomEntityLst3 = checkRoomDao.findAllByStatus("3",
                checkBatchId, buildingId, ecId, customerId, userName, projectId, type);
        ArrayList<CheckRoomEntity> checkRoomEntityLst5 = checkRoomDao.findAllByIsPos("2",
                checkBatchId, buildingId, ecId, customerId, userName, projectId, type);

        CheckRoomCountEntity checkRoomCountEntity = new CheckRoomCountEntity();
        checkRoomCountEntity.waitCheckCount = String.valueOf(checkRoomEntityLst.size());
        checkRoomCountEntity.processCount = String.valueOf(checkRoomEntityLst2.size());
        checkRoomCountEntity.passCount = String.valueOf(checkRoomEntityLst3.size());
        // total is the sum of the three status counts, and the received count is kept separate;
        // for example 4 pending, 2 processing and 3 passed give a total of 9.
        checkRoomCountEntity.total = String.valueOf(checkRoomEntityLst.size() + checkRoomEntityLst2.size() + checkRoomEntityLst3.size());
        checkRoomCountEntity.receivedCount = String.valueOf(checkRoomEntityLst5.size());
        //渲染总数
        renderTotalCount(textView, checkRoomCountEntity);
        //渲染tab统计数
        renderTabCount(checkRoomCountEntity);
    }

    /**
     * 渲染tab页头部的统计数
     *
     * @param checkRoomCountEntity
     */
    private void renderTabCount(CheckRoomCountEntity checkRoomCountEntity) {
        TextView tab1HeaderTv = (TextView) this.findViewById(R.id.tv_submit_user_info_tab_1);
        TextView tab2HeaderTv = (TextView) this.findViewById(R.id.tv_submit_user_info_tab_2);
        TextView tab3HeaderTv = (TextView) this.findViewById(R.id.tv_submit_user_info_tab_3);
        TextView tab5HeaderTv = (TextView) this.findViewById(R.id.tv_submit_user_info_tab_5);
        String type = getIntent().getStringExtra("type");
        // Type "1" fills three headers, and type "2" also shows and fills the received header; any
        // other type leaves the headers untouched. type must be non-null because equals is called
        // on it directly.
        if (type.equals("1")) {
            tab1HeaderTv.setVisibility(View.VISIBLE);
            tab2HeaderTv.setVisibility(View.VISIBLE);
            tab3HeaderTv.setVisibility(View.VISIBLE);
            tab1HeaderTv.setText(String.format(
                    getString(R.string.room_choice_pending_header_type_1_hint), checkRoomCountEntity.waitCheckCount));
            tab2HeaderTv.setText(String.format(
                    getString(R.string.room_choice_processing_header_type_1_hint), checkRoomCountEntity.processCount));
            tab3HeaderTv.setText(String.format(
                    getString(R.string.room_choice_already_header_type_1_hint), checkRoomCountEntity.passCount));
        } else if (type.equals("2")) {
            tab1HeaderTv.setVisibility(View.VISIBLE);
            tab2HeaderTv.setVisibility(View.VISIBLE);
            tab3HeaderTv.setVisibility(View.VISIBLE);
            tab5HeaderTv.setVisibility(View.VISIBLE);
            tab1HeaderTv.setText(String.format(
                    getString(R.string.room_choice_pending_header_type_2_hint), checkRoomCountEntity.waitCheckCount));
            tab2HeaderTv.setText(String.format(
                    getString(R.string.room_choice_processing_header_type_2_hint), checkRoomCountEntity.processCount));
            tab3HeaderTv.setText(String.format(
                    getString(R.string.room_choice_already_header_type_2_hint), checkRoomCountEntity.passCount));
            tab5HeaderTv.setText(String.format(
                    getString(R.string.room_choice_received_header_type_2_hint), checkRoomCountEntity.receivedCount));
        }
    }

    /**
     * 渲染总数量
     *
     * @param textView
     * @param checkRoomCount
     */
    private void renderTotalCount(TextView textView, CheckRoomCountEntity checkRoomCount) {
        // The total is recomputed from the three status strings rather than read from
        // checkRoomCount.total, so each string must parse as an integer, and receivedCount is not
        // added; counts "4", "2" and "3" render as 9.
        int total = Integer.valueOf(checkRoomCount.waitCheckCount) +
                Integer.valueOf(checkRoomCount.processCount) + Integer.valueOf(checkRoomCount.passCount);
        textView.setText(String.format(
                getString(R.string.check_room_count_hint), total));
    }

    /**
     * 到模糊查询页面
     */
    private void goToFuzzyQuery() {
        //获取参数
        CheckBatchEntity checkBatchEntity = (CheckBatchEntity) getIntent().getSerializableExtra("CheckBatchEntity");
        // The same batch, building and type extras are forwarded, so the search page queries the
        // same scope as this screen.
        CheckBuildingEntity checkBuildingEntity = (CheckBuildingEntity) getIntent().getSerializableExtra("CheckBuildingEntity");
        String type = getIntent().getStringExtra("type");
        //实例化Intent
        Intent intent = new Intent();
        intent.setClass(CheckRoomChoiceActivity.this, CheckRoomListForFuzzyQueryActivity.class);
        intent.putExtra("CheckBatchEntity", checkBatchEntity);
        intent.putExtra("CheckBuildingEntity", checkBuildingEntity);
        intent.putExtra("type", type);
        // Request code 24 is matched in onActivityResult to refresh this screen when the search
        // page returns.
        CheckRoomChoiceActivity.this.startActivityForResult(intent, 24);
    }

    /**
     * 初始化界面
     */
    private void initWindow() {
        //隐藏tab5
        String type = getIntent().getStringExtra("type");
        // The tab5 layout is hidden for type "1" and shown again for type "2", so a refresh
        // restores the right layout for the current type.
        if (type.equals("1")) {
            View tab5Layout = findViewById(R.id.lyt_submit_user_info_tab_5);
            tab5Layout.setVisibility(View.GONE);
        } else if (type.equals("2")) {
            //重置tab5状态（用于数据刷新）
            View tab5Layout = findViewById(R.id.lyt_submit_user_info_tab_5);
            tab5Layout.setVisibility(View.VISIBLE);
        }
        //获取参数
        CheckBatchEntity checkBatchEntity = (CheckBatchEntity) getIntent().getSerializableExtra("CheckBatchEntity");
        // Both extras are required: their ids are dereferenced below on both the build path and
        // the refresh path.
        CheckBuildingEntity checkBuildingEntity = (CheckBuildingEntity) getIntent().getSerializableExtra("CheckBuildingEntity");

        //判断是新建ViewFlow还是刷新ViewFlow
        if (mViewFlow == null) {
            //初始化服务器Tab栏
            initTabLayout(type);
            //初始化服务器Tab栏头部统计文字
            initTabTextView(type);
            //初始化手动切换ViewFlow
            initViewFlow(checkBatchEntity.id, checkBuildingEntity.id, checkBuildingEntity.buildingId, type);
        } else {
            //重置数据
            mTab1View.renderDataLst("1", checkBatchEntity.id, checkBuildingEntity.id,
                    checkBuildingEntity.buildingId, type);
            // On a refresh the existing pages reload their lists in place, and the tab lists are
            // not appended to a second time.
            mTab2View.renderDataLst("2", checkBatchEntity.id, checkBuildingEntity.id,
                    checkBuildingEntity.buildingId, type);
            mTab3View.renderDataLst("3", checkBatchEntity.id, checkBuildingEntity.id,
                    checkBuildingEntity.buildingId, type);
            // mTab5View exists only when the pages were built with type "2".
            if (type.equals("2")) {
                mTab5View.renderDataLst("5", checkBatchEntity.id, checkBuildingEntity.id,
                        checkBuildingEntity.buildingId, type);
            }
        }
        //获取楼栋统计数
        getCheckRoomCountByBuilding(checkBatchEntity.id, checkBuildingEntity.id, checkBuildingEntity.buildingId);
    }

    /**
     * 初始化ViewFlow
     */
    private void initViewFlow(String checkBatchId, String checkBuildingId, String buildingId, String type) {
        mViewFlow = (ViewFlow) findViewById(R.id.viewflow);
        // With scrolling switched off here, page changes in this class come from setSelection in
        // the tab click listeners.
        mViewFlow.setEnableScroll(false);
        List<View> tabViewLst = new ArrayList<View>();

        mTab1View = new CheckRoomChoiceTabViewV2(this, mViewFlow, "1", checkBatchId, checkBuildingId,
                buildingId, type);
        mTab2View = new CheckRoomChoiceTabViewV2(this, mViewFlow, "2", checkBatchId, checkBuildingId,
                buildingId, type);
        mTab3View = new CheckRoomChoiceTabViewV2(this, mViewFlow, "3", checkBatchId, checkBuildingId,
                buildingId, type);
        // The order in which pages are added fixes their positions: 0 to 2 for statuses 1 to 3 and
        // 3 for the received page, matching the order of the tab lists.
        tabViewLst.add(mTab1View);
        tabViewLst.add(mTab2View);
        tabViewLst.add(mTab3View);
        if (type.equals("2")) {
            mTab5View = new CheckRoomChoiceTabViewV2WithIsPos2(this, mViewFlow, "5", checkBatchId,
                    checkBuildingId, buildingId, type);
            tabViewLst.add(mTab5View);
        }
        // The adapter supplies the views in tabViewLst to the ViewFlow as its pages.
        SwitchCategoryAdapter adapter = new SwitchCategoryAdapter(this, tabViewLst);
        mViewFlow.setAdapter(adapter);
        //设置自动手动事件，设置页面切换监听器
        mViewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
            public void onSwitched(View view, int position) {
                // mCurrentIndex starts at 0, which matches the tab1 styling set in initTabLayout
                // and initTabTextView. The previous tab gets the unselected background and grey
                // text only when the position actually changes.
                if (mCurrentIndex != position) {
                    //被切换
                    mTabLayouts.get(mCurrentIndex).setBackgroundResource(R.drawable.tab_lyt_click);
                    mTabTextViews.get(mCurrentIndex).setTextColor(Color.GRAY);
                }
                //切换
                mCurrentIndex = position;
                // position indexes both tab lists, so their sizes must match the page count: four
                // entries for type "2" and three otherwise.
                mTabLayouts.get(mCurrentIndex).setBackgroundResource(R.drawable.tab_selected_pressed);
                mTabTextViews.get(mCurrentIndex).setTextColor(getResources().getColor(R.color.k_green));
            }
        });
    }

    /**
     * 初始化TabTextView
     *
     * @param type
     */
    private void initTabTextView(String type) {
        //初始化Tab文本框组件
        TextView tab1HeaderTv = (TextView) this.findViewById(R.id.tv_submit_user_info_tab_header_1);
        TextView tab2HeaderTv = (TextView) this.findViewById(R.id.tv_submit_user_info_tab_header_2);
        TextView tab3HeaderTv = (TextView) this.findViewById(R.id.tv_submit_user_info_tab_header_3);
        // Added in tab order, so indexes 0 to 2 line up with mTabLayouts and with the pages.
        mTabTextViews.add(tab1HeaderTv);
        mTabTextViews.add(tab2HeaderTv);
        mTabTextViews.add(tab3HeaderTv);
        if (type.equals("2")) {
            TextView tab5HeaderTv = (TextView) this.findViewById(R.id.tv_submit_user_info_tab_5);
            mTabTextViews.add(tab5HeaderTv);
        }
        // Only the text colour is set here; the matching selected background is set in
        // initTabLayout.
        tab1HeaderTv.setTextColor(getResources().getColor(R.color.k_green));
    }

    /**
     * 初始化TabLayout
     *
     * @param type
     */
    private void initTabLayout(String type) {
        //初始化Tab组件
        LinearLayout tab1Lyt = (LinearLayout) this.findViewById(R.id.lyt_submit_user_info_tab_1);
        LinearLayout tab2Lyt = (LinearLayout) this.findViewById(R.id.lyt_submit_user_info_tab_2);
        LinearLayout tab3Lyt = (LinearLayout) this.findViewById(R.id.lyt_submit_user_info_tab_3);
        mTabLayouts.add(tab1Lyt);
        mTabLayouts.add(tab2Lyt);
        mTabLayouts.add(tab3Lyt);
        // Each listener holds the page index it selects: 0, 1 and 2 here, and 3 for the fourth
        // tab.
        tab1Lyt.setOnClickListener(new OnTabSwitchClickListener(0));
        tab2Lyt.setOnClickListener(new OnTabSwitchClickListener(1));
        tab3Lyt.setOnClickListener(new OnTabSwitchClickListener(2));
        if (type.equals("2")) {
            LinearLayout tab5Lyt = (LinearLayout) this.findViewById(R.id.lyt_submit_user_info_tab_5);
            mTabLayouts.add(tab5Lyt);
            tab5Lyt.setOnClickListener(new OnTabSwitchClickListener(3));
        }
        //设置默认标识指引tab1的选中状态
        tab1Lyt.setBackgroundResource(R.drawable.tab_selected_pressed);
    }

    //Tab切换监听器
    public class OnTabSwitchClickListener implements View.OnClickListener {
        /**
         * Page position passed to mViewFlow.setSelection on click.
         */
        private int index = 0;

        public OnTabSwitchClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            //切换页面
            mViewFlow.setSelection(index);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Relies on mViewFlow having been created by initWindow during onCreate.
        mViewFlow.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, so cancelling the search leaves the screen
        // as it is.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 24) {
            // Reloads the pages and counts, then sets RESULT_OK as this screen's own result.
            initWindow();
            setResult(Activity.RESULT_OK);
        }
    }
}
