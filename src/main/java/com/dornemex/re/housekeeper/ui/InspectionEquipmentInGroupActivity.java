/*
 * Shows the inspection task list of one equipment group, first from the local database and then
 * refreshed from the network. onCreate reads the group passed in the intent, sets the title and
 * calls renderWindowUseDbData. That method loads the group's rows for today on a worker thread and
 * renders them on the main thread, then starts equipInspectionListByEquGroup, with the full-screen
 * loader when the cache is empty and the top tips bar otherwise. A successful fetch goes through
 * dealLoadingTipsSuccess, which overlays locally submitted items, writes the rows back to the
 * database and re-renders. renderWindow builds the ViewFlow once and afterwards only refreshes the
 * today tab.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.db.InspectionEquipmentDao;
import com.dornemex.re.housekeeper.db.InspectionEquipmentInGroupDao;
import com.dornemex.re.housekeeper.model.InspectionEquGroupListEntity;
import com.dornemex.re.housekeeper.model.InspectionEquipmentInGroupEntity;
import com.dornemex.re.housekeeper.model.InspectionEquipmentListEntity;
import com.dornemex.re.housekeeper.ui.adapter.SwitchCategoryAdapter;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LoadingTipsFinishTimer;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.InspectionEquipmentTodayTabViewV2;
import com.dornemex.re.housekeeper.widget.view_flow.ViewFlow;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡检：某个设备组人的巡检列表（任务管理列表）
 */
public class InspectionEquipmentInGroupActivity extends Activity {
    /**
     * Null until the first renderWindow call; that null check decides between building the page
     * frame and refreshing the today tab.
     */
    private ViewFlow mViewFlow;
    /**
     * The single page in mViewFlow; later renders hand it new data instead of creating a new view.
     */
    private InspectionEquipmentTodayTabViewV2 mTodayTabView;
    /**
     * Its id keys both the database query and the network request, and its name is the title and
     * is stored with cached rows.
     */
    private InspectionEquGroupListEntity.InspectionEquGroupEntity mGroupEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_equipment_in_group);
        // The launching intent must carry this extra, since both calls below read mGroupEntity's
        // fields.
        mGroupEntity = (InspectionEquGroupListEntity.InspectionEquGroupEntity) getIntent().getSerializableExtra("InspectionEquGroupEntity");
        initTitleButtonBar();
        initWindowUseDb();
    }

    private void initTitleButtonBar() {
        View backBtn = this.findViewById(R.id.btn_back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                InspectionEquipmentInGroupActivity.this.finish();
            }
        });

        TextView titleTv = (TextView) this.findViewById(R.id.tv_title);
        titleTv.setText(mGroupEntity.name);
    }
    
    /**
     * 用本地数据库加载界面
     */
    private void initWindowUseDb(){
    	// Rows are filtered by this date together with group, user and project, so only today's
    	// stored tasks show before the network answers.
    	String today = CalendarTools.getCurrentDate();
        String noNetHintStr = "";
        renderWindowUseDbData(today, noNetHintStr, false);
    }

    /**
     * 初始化界面（网络方式）
     * bShowTopTips 是否显示loading进度的顶部浮层提示
     */
    private void initWindow(boolean bShowTopTips) {
        String today = CalendarTools.getCurrentDate();
        // Called only from the database handler once cached rows are rendered, with the flag
        // chosen by whether the cache was empty.
        equipInspectionListByEquGroup(today, bShowTopTips);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the new configuration on to the ViewFlow that holds the tab pages.
        mViewFlow.onConfigurationChanged(newConfig);
    }

    /**
     * 处理tips的成功效果
     * @param planDate
     * @param bShowTopTips
     * @param inspectionEquipmentListEntity 巡检获取
     */
    public void dealLoadingTipsSuccess(final String planDate,final boolean bShowTopTips,
                                       final InspectionEquipmentListEntity inspectionEquipmentListEntity,
                                       final String equGroupId,final String equGroupName) {
        // Created on the main thread, so renderWindow runs on the UI thread once the worker below
        // finishes.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                renderWindow(inspectionEquipmentListEntity.rows,planDate,bShowTopTips);
            }
        };

        // Database reads and writes run off the UI thread; the message is sent even if they throw,
        // so the fetched rows are still rendered.
        new Thread() {
            public void run() {
                Message mg = new Message();
                try {
                	// The overlay runs before insertToDb, so the cache receives the same replaced
                	// objects that are rendered.
                	checkSubmitList(inspectionEquipmentListEntity);
                	insertToDb(inspectionEquipmentListEntity.rows,equGroupId,equGroupName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(mg);
            }

            private void checkSubmitList(InspectionEquipmentListEntity inspectionEquipmentListEntity){
            	// Items are replaced at the same index, so list size and order stay unchanged;
            	// each row costs one database lookup.
            	for (int i = 0; i < inspectionEquipmentListEntity.rows.size(); i++) {
            		InspectionEquipmentListEntity.InspectionEquipmentEntity item = inspectionEquipmentListEntity.rows.get(i);
                    InspectionEquipmentListEntity.InspectionEquipmentEntity itemSubmit = new InspectionEquipmentDao().getSubmitEntityFromDb(item, InspectionEquipmentInGroupActivity.this);
                    // A row is swapped for its local submission only when ids match, the server
                    // row has stu "7" and the local one stu "6"; e.g. server {id 12, stu 7} with
                    // local {id 12, stu 6} is replaced, while any other stu pair keeps the server
                    // row.
                    if (itemSubmit.id.equals(item.id) && item.stu.equals("7") && itemSubmit.stu.equals("6")) {
                        inspectionEquipmentListEntity.rows.remove(i);
                        inspectionEquipmentListEntity.rows.add(i, itemSubmit);
                    }
                }
            }
            
            private void insertToDb(ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> arrayList,
            						String equGroupId,String equGroupName){
            	ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> arrayListResult =
            			new ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity>();
            	for(InspectionEquipmentListEntity.InspectionEquipmentEntity entity:arrayList){
            		// Each row is stamped with the logged-in customer, user name and project, the
            		// same values findAll later filters the cache by.
            		entity.userId = LoginStoreUtil.getCustomerId(InspectionEquipmentInGroupActivity.this);
					entity.userName = LoginStoreUtil.getUserName(InspectionEquipmentInGroupActivity.this);
					entity.projectId  = LoginStoreUtil.getProjectId(InspectionEquipmentInGroupActivity.this);
            		// Composite key of id and planDate, e.g. id 12 with planDate d gives "12_d",
            		// so one id on two plan dates yields two different keys.
            		entity.idAddPlanDate = entity.id + "_" + entity.planDate;  
            		arrayListResult.add(entity);
            	}
            	InspectionEquipmentInGroupDao dao = new InspectionEquipmentInGroupDao();
            	// Rows are converted with the group id and name before the insert-or-update, which
            	// lets renderWindowUseDbData find them again by group id.
            	dao.insertOrUpdateList(dao.toInGroupEntity(arrayListResult, equGroupId, equGroupName));
            }
        }.start();
    }
    
    
    /**
     * by equGroupID Interface(查询组的巡检设备项目的记录)（网络方式）
     * @param planDate 可为空
     * @param bShowTopTips 是否显示loading进度的顶部浮层提示
     */
    public void equipInspectionListByEquGroup(final String planDate, final boolean bShowTopTips) {
    	final View loadAndReloadV = findViewById(R.id.lyt_default_load_and_reload);
        final LinearLayout loadLyt =  (LinearLayout) this.findViewById(R.id.lyt_default_load);
        final LinearLayout reloadLyt =  (LinearLayout) this.findViewById(R.id.lyt_default_reload);
        final Button reloadBtn = (Button) this.findViewById(R.id.btn_default_reload);
        final View contentLyt = this.findViewById(R.id.lyt_data);

        final View loadingTipsLyt = this.findViewById(R.id.lyt_loading_tips);
        final TextView loadingTipsTv = (TextView) this.findViewById(R.id.tv_loading_tips);
        final TextView loadingTipsSuccessTv = (TextView) this.findViewById(R.id.tv_loading_success);
        final TextView loadingTipsFailedTv = (TextView) this.findViewById(R.id.tv_loading_failed);
        final ProgressBar loadingTipsPb = (ProgressBar) this.findViewById(R.id.pb_loading_tips);
        
        // Created on the main thread; what 2 is handled as success and 0 as failure, and any other
        // value only runs the bottom-layout reset.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            	// 不显示顶部浮层加载提示，表示用底部加载界面
                if(bShowTopTips == false){
                	// In bottom-loading mode the full-screen loader is hidden and the content
                	// shown on either outcome; no reload layout is offered on failure.
                	loadAndReloadV.setVisibility(View.GONE);
                	loadLyt.setVisibility(View.GONE);
                    reloadLyt.setVisibility(View.GONE);
                    contentLyt.setVisibility(View.VISIBLE);
                }
                NetResult result = new NetResult();
                switch (msg.what) {
                case 2:
                    if(bShowTopTips){
                		loadingTipsLyt.setVisibility(View.VISIBLE);
                    	loadingTipsTv.setVisibility(View.GONE);
                    	loadingTipsSuccessTv.setVisibility(View.VISIBLE);
                    	loadingTipsFailedTv.setVisibility(View.GONE);
                    	loadingTipsPb.setVisibility(View.GONE);
                    	
                    	// 2秒后隐藏顶部浮层提示
                        LoadingTipsFinishTimer timer = new LoadingTipsFinishTimer(2000,1000,InspectionEquipmentInGroupActivity.this);
                        timer.start();
                    }
                    
                    // The worker sets msg.obj only on success, so it is read only in this branch.
                    result = (NetResult) msg.obj;
                    InspectionEquipmentListEntity inspectionEquipmentListEntity = (InspectionEquipmentListEntity) result.data;
                    // Rendering waits for dealLoadingTipsSuccess's handler, after the overlay and
                    // cache write finish.
                    dealLoadingTipsSuccess(planDate,bShowTopTips,inspectionEquipmentListEntity,
        							mGroupEntity.id,mGroupEntity.name);
                    // Reports a refreshed list to the starting activity; a failed fetch leaves the
                    // result unset.
                    setResult(RESULT_OK);
                    break;
                case 0:
                    if(bShowTopTips){
                    	loadingTipsLyt.setVisibility(View.VISIBLE);
                    	loadingTipsTv.setVisibility(View.GONE);
                    	loadingTipsSuccessTv.setVisibility(View.GONE);
                    	loadingTipsFailedTv.setVisibility(View.VISIBLE);
                    	loadingTipsPb.setVisibility(View.GONE);
                    	
                    	// The failure text embeds the generic network error string into the
                    	// equipment-loading failure template.
                    	String loadingTipsFailedStr = String.format(getResources().getString(R.string.loading_equipment_failed_hint), 
                                InspectionEquipmentInGroupActivity.this.getString(R.string.net_error_hint));
						loadingTipsFailedTv.setText(loadingTipsFailedStr);
                    	// 2秒后隐藏顶部浮层提示
                        LoadingTipsFinishTimer timer = new LoadingTipsFinishTimer(2000,1000,InspectionEquipmentInGroupActivity.this);
                        timer.start();
					}
                	break;
                }
            }
        };

        // 不显示顶部浮层加载提示，表示用底部加载界面
        if(bShowTopTips == false){
        	// Empty cache: the full-screen loader replaces the content until the handler runs.
        	loadAndReloadV.setVisibility(View.VISIBLE);
            loadLyt.setVisibility(View.VISIBLE);
            reloadLyt.setVisibility(View.GONE);
            contentLyt.setVisibility(View.GONE);
        }else{
        	// Cached rows already on screen: keep the content and show only the top tips bar with
        	// its progress indicator.
        	loadAndReloadV.setVisibility(View.GONE);
        	loadLyt.setVisibility(View.GONE);
            reloadLyt.setVisibility(View.GONE);
            contentLyt.setVisibility(View.VISIBLE);
            loadingTipsLyt.setVisibility(View.VISIBLE);
            loadingTipsTv.setVisibility(View.VISIBLE);
        	loadingTipsSuccessTv.setVisibility(View.GONE);
        	loadingTipsFailedTv.setVisibility(View.GONE);
        	loadingTipsPb.setVisibility(View.VISIBLE);
        }
        
        new Thread() {
            public void run() {
                // A new Message has what 0, so an exception thrown by the request reaches the
                // handler as the failure case.
                Message mg = new Message();
                NetResult result = new NetResult();
                try {
                    NetController netController = new NetController(InspectionEquipmentInGroupActivity.this);
                    result = netController.equipInspectionListByEquGroup(mGroupEntity.id,planDate);
                    // On success the status itself becomes what and the result travels in obj; the
                    // handler reads obj only in its case 2 branch.
                    if (result.status == ConstantUtil.STATUS_SUCCESS) {
                        mg.obj = result;
                        mg.what = result.status;
                    } else {
                        mg.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent in every outcome so the loading layouts are always updated.
                handler.sendMessage(mg);
            }
        }.start();
    }

    /**
     * 直接使用db文件渲染页面
     *
     * @param currentDateString
     * @param noNetHintStr      默认网络异常
     * @param bShowTopTips
     */
    public void renderWindowUseDbData(final String currentDateString,
    		final String noNetHintStr,
    		final boolean bShowTopTips) {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            	// The worker always posts a non-null list, empty on error, so the size check below
            	// needs no null test.
            	ArrayList<InspectionEquipmentInGroupEntity> resultArrayList = 
            			(ArrayList<InspectionEquipmentInGroupEntity>) msg.obj;
            	// Cached rows are converted back to list entities and overlaid with local
            	// submissions by the same stu 7/6 rule used for network rows.
            	ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> resultArrayList2 =
            			checkSubmitListV2(new InspectionEquipmentInGroupDao().toEntity(resultArrayList));

                renderWindow(resultArrayList2, currentDateString,bShowTopTips);
                
            	// Decided on the raw cached count; an empty cache means no list is on screen to
            	// keep visible.
            	if (resultArrayList.size() == 0){
                    if (!TextUtil.isNull(noNetHintStr)) {
                        Toast.makeText(InspectionEquipmentInGroupActivity.this, noNetHintStr, Toast.LENGTH_SHORT).show();
                    }
                    // False shows the full-screen loader because there is nothing cached to keep
                    // showing.
                    initWindow(false);	// 查询网络并且不显示顶部浮层
                }else
                {
                	// True keeps the cached list visible while progress is reported in the top
                	// bar.
                	initWindow(true);	// 查询网络并且显示顶部浮层
                }
            }
            
            /**
             * 检测需要显示“今天”视图的数据源，有没有这个项目的提交内容
             * @param arrayList
             * @return 已经用提交来修正过的结果数据
             */
            @Deprecated
            private ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> checkSubmitList(ArrayList<InspectionEquipmentInGroupEntity> arrayList){
            	// Builds a new list with one submission entity per cached row, looked up by id and
            	// planDate, rather than overlaying in place.
            	ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity>
            	arrayListResult = new ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity>();
            	// 检测是否有提交过的内容显示到界面上
	            for(int i=0;i<arrayList.size();i++){
	            	InspectionEquipmentInGroupEntity entity = arrayList.get(i);
	            	InspectionEquipmentListEntity.InspectionEquipmentEntity 
	            	submitEntity = new InspectionEquipmentDao().getSubmitEntityFromDb(
	            																		entity.id, 
	            																		entity.planDate,
	            																		InspectionEquipmentInGroupActivity.this);
	            	
	            	arrayListResult.add(submitEntity);
	            }
	            
	            return arrayListResult;
            }
            private ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity>
            checkSubmitListV2(ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> arrayList){
            	// 检测是否有提交过的内容显示到界面上
            	for(int i=0;i<arrayList.size();i++){
            		InspectionEquipmentListEntity.InspectionEquipmentEntity entity = arrayList.get(i);
            		InspectionEquipmentListEntity.InspectionEquipmentEntity itemSubmit = new InspectionEquipmentDao().getSubmitEntityFromDb(entity, InspectionEquipmentInGroupActivity.this);
            		// Same rule as the network path: ids equal, cached stu "7", submitted stu "6";
            		// the replacement keeps its index.
            		if (itemSubmit.id.equals(entity.id) && entity.stu.equals("7") && itemSubmit.stu.equals("6")) {
            			arrayList.remove(i);
            			arrayList.add(i,itemSubmit);
            		}
            	}
            	
            	return arrayList;
            }
        };

        // The query runs off the UI thread; the handler above then renders and starts the network
        // refresh.
        new Thread() {
            public void run() {
                Message mg = new Message();
                try {
                	ArrayList<InspectionEquipmentInGroupEntity> arrayList = new InspectionEquipmentInGroupDao().findAll(mGroupEntity.id, LoginStoreUtil.getCustomerId(InspectionEquipmentInGroupActivity.this), LoginStoreUtil.getUserName(InspectionEquipmentInGroupActivity.this),
							LoginStoreUtil.getProjectId(InspectionEquipmentInGroupActivity.this),currentDateString);
                    // A null result becomes an empty list, so the handler treats it like an empty
                    // cache.
                    if (arrayList == null) {
                    	arrayList = new ArrayList<InspectionEquipmentInGroupEntity>();
                    }
                    mg.obj = arrayList;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Errors also yield an empty list, which sends the handler down the
                    // full-screen network load.
                    mg.obj = new ArrayList<InspectionEquipmentInGroupEntity>();
                }
                handler.sendMessage(mg);
            }
        }.start();
    }
    
    /**
     * 渲染界面：首次创建页框架，之后只刷新“今天”视图的数据
     */
    private void renderWindow(ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> arrayList,String planDateGlobal,
                              boolean bShowTopTips) {
        // First call builds the tab frame; planDateGlobal and bShowTopTips are passed on only at
        // that point.
        if(mViewFlow == null)
        {
            initViewFlow(arrayList,planDateGlobal,bShowTopTips);
        }else
        {
            // Later calls, such as after the network refresh, replace the today tab's data without
            // rebuilding the adapter.
            mTodayTabView.renderDataLst(arrayList,"",true);
        }
    }

    /**
     * 新式的页框架（tab+滑动）
     *
     * @param arrayList
     */
    private void initViewFlow(ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> arrayList,
            String planDateGlobal,boolean bShowTopTips) {
        // Setting mViewFlow here is what stops renderWindow from building the frame again.
        mViewFlow = (ViewFlow) findViewById(R.id.viewflow);

        List<View> tabViews = new ArrayList<View>();

        // The today view receives the current rows and the ViewFlow it lives in.
        mTodayTabView = new InspectionEquipmentTodayTabViewV2(this, mViewFlow, arrayList,"",true);
        tabViews.add(mTodayTabView);

        // The adapter serves the tabViews list, which holds only the today view.
        SwitchCategoryAdapter showTagAdapter = new SwitchCategoryAdapter(this, tabViews);
        mViewFlow.setAdapter(showTagAdapter);
    }
}
