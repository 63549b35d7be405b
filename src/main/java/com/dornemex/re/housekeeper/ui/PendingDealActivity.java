/*
 * A dashboard of pending-work counts. onCreate takes two count entities from the intent, using
 * defaults when they are missing. It fills the inspection and maintenance rows, a set of menu
 * rows, and three work-order status rows. Tapping a row opens a native activity or an H5 page
 * through TargetDetailUtil. Download buttons start the inspection and maintenance insert-db
 * services, and a receiver registered for the activity's lifetime redraws their progress bars from
 * the ProjectTypeDao record that each broadcast's type points to.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.ProjectTypeDao;
import com.dornemex.re.housekeeper.model.CountByStatusEntity;
import com.dornemex.re.housekeeper.model.HomePageCountInfoEntity;
import com.dornemex.re.housekeeper.model.ProjectTypeEntity;
import com.dornemex.re.housekeeper.service.InspectionThreeInOneInsertDbService;
import com.dornemex.re.housekeeper.service.MaintenanceThreeInOneInsertDbService;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.ServiceWorkUtil;
import com.dornemex.re.housekeeper.utils.TargetDetailUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;

public class PendingDealActivity extends Activity {
	//非切换状态的下载广播在此间隔内只刷新一次界面
	private long mLExitTime = 0l;
	/**
	 * In milliseconds. Because mLExitTime starts at 0, the first non-switch broadcast always
	 * refreshes.
	 */
	private final long mLDelayTime = 5000;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	private DownloadUpdateReceiver mUpdateReceiver;
	
	/**
	 * Sent in the broadcast as the serializable extra "DownloadType"; enums are Serializable.
	 */
	public enum DownloadType {INSPECTION, MAINTENANCE}
	
	/**
	 * True when the matching service was not running at onCreate. These snapshots are not
	 * refreshed, so every later download click sends the create-time value as
	 * "bOnServiceTerminate".
	 */
	private boolean bInspection_three_in_one_insert_db_service_terminate = false, bMaintenance_three_in_one_insert_db_service_terminate = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pending_deal);
		
		this.bInspection_three_in_one_insert_db_service_terminate = bInspection_three_in_one_insert_db_service_terminate();
		this.bMaintenance_three_in_one_insert_db_service_terminate = bMaintenance_three_in_one_insert_db_service_terminate();
		
		Intent intent = getIntent();
		HomePageCountInfoEntity countEntity = (HomePageCountInfoEntity) intent.getSerializableExtra("HomePageCountInfoEntity");
		CountByStatusEntity countByStatusEntity = (CountByStatusEntity)intent.getSerializableExtra("CountByStatusEntity");
		
		initTitleButtonBar();
		// Missing extras become freshly built entities, so both render methods always receive a
		// non-null top-level object.
		countEntity =  countEntity == null ? new HomePageCountInfoEntity() : countEntity;
		countByStatusEntity = countByStatusEntity == null ? new CountByStatusEntity() : countByStatusEntity;
		initWindow(countEntity);
		initCountByStatusWindow(countByStatusEntity);
		// The receiver is registered last, so any broadcast it handles finds the views already
		// filled in.
		initDownloadUpdateReceiver();
	}
	
	//服务接收器
	private void initDownloadUpdateReceiver(){
		mUpdateReceiver = new DownloadUpdateReceiver();
		IntentFilter filter = new IntentFilter();
		// Only broadcasts carrying exactly this action string reach the receiver.
		filter.addAction("cn.dns.intent.action.bookshelf.download.update");
		registerReceiver(mUpdateReceiver, filter);
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this call the receiver would outlive the activity that registered it.
        unregisterReceiver(mUpdateReceiver);
    }
	
	//重绘书架状态信息
	private void updateBooksLayout(String downloadUrl, DownloadType type){
		// A null type, from a broadcast without the extra, fails both checks and nothing is
		// redrawn.
		if (type == DownloadType.INSPECTION || type == DownloadType.MAINTENANCE) {
			ProjectTypeDao projectTypeDao = new ProjectTypeDao();
			// The last key is the same name string that dealInspectionDownload or
			// dealMaintenanceDownload stores in the ProjectTypeEntity it sends, so the lookup
			// finds the record for that type.
			ProjectTypeEntity projectTypeEntity = projectTypeDao.find(LoginStoreUtil.getEcId(this), 
					LoginStoreUtil.getCustomerId(this), LoginStoreUtil.getUserName(this), LoginStoreUtil.getProjectId(this), 
					(type == DownloadType.INSPECTION ? getString(R.string.inspection_three_in_one_info_hint) : getString(R.string.maintenance_three_in_one_info_hint)));
			// Of these arguments, switchButtons uses only bookZipState and type.
			switchButtons(findViewById(R.id.lyt_default_load), 
					projectTypeEntity.bookZipState, projectTypeEntity.processInfo, true, type);
		}
	}
	
	//根据书架状态更改UI
	private void switchButtons(View view,String bookZipState,String processInfo, boolean bFull, DownloadType type){
		// Both "done" and "fail" hide the bars; any other state is treated as still downloading.
		// bookZipState must be non-null because equals is called on it.
		if (bookZipState.equals("book.zip.state.download.done")) {
			hideLoadLayout(type);
		} else if (bookZipState.equals("book.zip.state.download.fail")) {
			hideLoadLayout(type);
		} else {//downloading
			showLoadLayout(type);
		}
	}
	
	//显示进度条
	private void showLoadLayout(DownloadType type){
		// Alongside its own row bar, each type also drives the shared pb_deal bar. pb_deal
		// therefore reflects whichever type reported last.
		if(type == DownloadType.INSPECTION)
			((ProgressBar)findViewById(R.id.lyt_inspection_equipment).findViewById(R.id.pb_download)).setVisibility(View.VISIBLE);
		else if (type == DownloadType.MAINTENANCE)
			((ProgressBar)findViewById(R.id.lyt_maintenance_equipment).findViewById(R.id.pb_download)).setVisibility(View.VISIBLE);
		
		((ProgressBar)findViewById(R.id.pb_deal)).setVisibility(View.VISIBLE);
	}
	
	//隐藏进度条
	private void hideLoadLayout(DownloadType type){
		if(type == DownloadType.INSPECTION)
			((ProgressBar)findViewById(R.id.lyt_inspection_equipment).findViewById(R.id.pb_download)).setVisibility(View.GONE);
		else if (type == DownloadType.MAINTENANCE)
			((ProgressBar)findViewById(R.id.lyt_maintenance_equipment).findViewById(R.id.pb_download)).setVisibility(View.GONE);
		
		((ProgressBar)findViewById(R.id.pb_deal)).setVisibility(View.GONE);
	}

	//初始化按状态来统计的报事报修统计
	private void initCountByStatusWindow(CountByStatusEntity countByStatusEntity){

		//质优服务-报事报修-按状态来
		final View lyt_qy_accepted = findViewById(R.id.lyt_qy_accepted);//待分派
		final View lyt_qy_handle = findViewById(R.id.lyt_qy_handle);//处理中
		final View lyt_qy_complete = findViewById(R.id.lyt_qy_complete);//待完工

		// All three rows inflate the same item layout, so each lookup is scoped to its row view to
		// reach that row's own copy of the shared ids.
		TextView tv_deal_title = (TextView)lyt_qy_accepted.findViewById(R.id.tv_deal_title);
		TextView tv_deal_title2 = (TextView)lyt_qy_handle.findViewById(R.id.tv_deal_title);
		TextView tv_deal_title3 = (TextView)lyt_qy_complete.findViewById(R.id.tv_deal_title);
		tv_deal_title.setText("工单分派");
		tv_deal_title2.setText("工单处理");
		tv_deal_title3.setText("工单查验");


		TextView tv_deal_today = (TextView)lyt_qy_accepted.findViewById(R.id.tv_deal_today);
		TextView tv_deal_delay = (TextView)lyt_qy_accepted.findViewById(R.id.tv_deal_delay);
		TextView tv_deal_count = (TextView)lyt_qy_accepted.findViewById(R.id.tv_deal_count);
		tv_deal_today.setText(countByStatusEntity.acceptedTodayCount);
		tv_deal_delay.setText(countByStatusEntity.acceptUnAssignedTimeOutCount);
		tv_deal_count.setText(countByStatusEntity.acceptUnAssignedCount);

		TextView tv_deal_today2 = (TextView)lyt_qy_handle.findViewById(R.id.tv_deal_today);
		TextView tv_deal_delay2 = (TextView)lyt_qy_handle.findViewById(R.id.tv_deal_delay);
		TextView tv_deal_count2 = (TextView)lyt_qy_handle.findViewById(R.id.tv_deal_count);
		tv_deal_today2.setText(countByStatusEntity.handleFinishTodayCount);
		tv_deal_delay2.setText(countByStatusEntity.handleTimeOutCount);
		tv_deal_count2.setText(countByStatusEntity.handleCount);


		TextView tv_deal_today3 = (TextView)lyt_qy_complete.findViewById(R.id.tv_deal_today);
		View lyt_deal_delay3 = lyt_qy_complete.findViewById(R.id.lyt_deal_delay);
		TextView tv_deal_count3 = (TextView)lyt_qy_complete.findViewById(R.id.tv_deal_count);
		tv_deal_today3.setText(countByStatusEntity.completeFinishTodayCount);
		// The complete row has no timeout figure, so its whole delay block is hidden.
		lyt_deal_delay3.setVisibility(View.GONE);
		tv_deal_count3.setText(countByStatusEntity.completeCount);

		//当数量不为0时，显示计数
		if(!TextUtil.isNull(countByStatusEntity.acceptUnAssignedCount) && !"0".equals(countByStatusEntity.acceptUnAssignedCount)) {
			// These checks only ever make a badge visible. A count that TextUtil.isNull rejects,
			// or exactly "0", leaves the badge as the layout declares it.
			tv_deal_count.setVisibility(View.VISIBLE);
		}
		if(!TextUtil.isNull(countByStatusEntity.handleCount) && !"0".equals(countByStatusEntity.handleCount)) {
			tv_deal_count2.setVisibility(View.VISIBLE);
		}
		if(!TextUtil.isNull(countByStatusEntity.completeCount) && !"0".equals(countByStatusEntity.completeCount)) {
			tv_deal_count3.setVisibility(View.VISIBLE);
		}

		//设置网页链接
		//质优服务-报事报修-按状态来分类-待分派
		lyt_qy_accepted.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// URL = base + H5 header + "?" + H5 params + route. The three status rows differ
				// only in the route getter appended at the end.
				String url = ConstantUtil.getNET_URL()+ConstantUtil.getH5_PATH_HEADER()+"?"+TargetDetailUtil.getH5_PARAMS(PendingDealActivity.this)+ConstantUtil.getH5_REPAIR_JOB_ASSIGN();
				TargetDetailUtil.start(PendingDealActivity.this, url);
			}
		});

		//质优服务-报事报修-按状态来分类-处理中
		lyt_qy_handle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = ConstantUtil.getNET_URL()+ConstantUtil.getH5_PATH_HEADER()+"?"+TargetDetailUtil.getH5_PARAMS(PendingDealActivity.this)+ConstantUtil.getH5_REPAIR_JOB_HANDLE();
				TargetDetailUtil.start(PendingDealActivity.this, url);
			}
		});

		//质优服务-报事报修-按状态来分类-待完工
		lyt_qy_complete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = ConstantUtil.getNET_URL()+ConstantUtil.getH5_PATH_HEADER()+"?"+TargetDetailUtil.getH5_PARAMS(PendingDealActivity.this)+ConstantUtil.getH5_REPAIR_JOB_INSPECTION();
				TargetDetailUtil.start(PendingDealActivity.this, url);
			}
		});

	}
	
	//重绘页面
	private void initWindow(final HomePageCountInfoEntity countEntity){
		//第一模块
		View inspection = findViewById(R.id.lyt_inspection_equipment);//巡检
		View maintenance = findViewById(R.id.lyt_maintenance_equipment);//保养
		TextView tv_deal_title = (TextView)inspection.findViewById(R.id.tv_deal_title);
		TextView tv_deal_title2 = (TextView)maintenance.findViewById(R.id.tv_deal_title);
		
		tv_deal_title.setText(getString(R.string.inspection_equipment_title));
		tv_deal_title2.setText(getString(R.string.maintenance_equipment_title));
		
		TextView tv_deal_count = (TextView)inspection.findViewById(R.id.tv_deal_count);
		TextView tv_deal_count2 = (TextView)maintenance.findViewById(R.id.tv_deal_count);
		// Putting "0" first means a null count gives false here instead of throwing;
		// TextUtil.isNull then decides. For example, "0" hides the row and "4" shows it with text
		// "4".
		if(("0").equals(countEntity.equPatrol.count) || TextUtil.isNull(countEntity.equPatrol.count)){
			inspection.setVisibility(View.GONE);
		}
		else{
			inspection.setVisibility(View.VISIBLE);
			tv_deal_count.setText(countEntity.equPatrol.count);
			
		}
		if(("0").equals(countEntity.equMaiPlan.count) || TextUtil.isNull(countEntity.equMaiPlan.count)){
			maintenance.setVisibility(View.GONE);
		}
		else{
			maintenance.setVisibility(View.VISIBLE);
			tv_deal_count2.setText(countEntity.equMaiPlan.count);
		}
		
		// Set unconditionally; inside a hidden row they still do not appear.
		tv_deal_count.setVisibility(View.VISIBLE);
		tv_deal_count2.setVisibility(View.VISIBLE);
		
		ImageView iv_arrow = (ImageView)inspection.findViewById(R.id.iv_arrow);
		ImageView iv_arrow2 = (ImageView)maintenance.findViewById(R.id.iv_arrow);
		
		ProgressBar pb_download = (ProgressBar)inspection.findViewById(R.id.pb_download);
		ProgressBar pb_download2 = (ProgressBar)maintenance.findViewById(R.id.pb_download);
		
		// These two rows open native activities, while the rows below open H5 pages.
		inspection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PendingDealActivity.this, InspectionThreeInOneActivity.class);
				startActivity(intent);
			}
		});
		
		maintenance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PendingDealActivity.this, MaintenanceThreeInOneActivity.class);
				startActivity(intent);
			}
		});
		
		Button btn_download = (Button)inspection.findViewById(R.id.btn_download);
		Button btn_download2 = (Button)maintenance.findViewById(R.id.btn_download);
		
		btn_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dealInspectionDownload();
			}
		});
		
		btn_download2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dealMaintenanceDownload();
			}
		});
		
		//点击更新进行资料更新
		View btn_deal = findViewById(R.id.btn_deal);
		btn_deal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The update button starts both services; each gets its own create-time terminate
				// flag.
				dealInspectionDownload();
				dealMaintenanceDownload();
			}
		});
		
		
		//第二模块
		View work_order = findViewById(R.id.lyt_work_order);//工单跟踪
		View equ_maintenance = findViewById(R.id.lyt_equ_maintenance);//设备保修
		View qy_check = findViewById(R.id.lyt_qy_check);//巡检
		View qy_order = findViewById(R.id.lyt_qy_order);//报事报修
		View qy_patrol = findViewById(R.id.lyt_qy_patrol);//质量巡检
		View eval_task = findViewById(R.id.lyt_eval_task);//服务评价

		//每次都去掉分割线
		work_order.findViewById(R.id.lyt_deal_bar).setVisibility(View.GONE);
		equ_maintenance.findViewById(R.id.lyt_deal_bar).setVisibility(View.GONE);
		qy_check.findViewById(R.id.lyt_deal_bar).setVisibility(View.GONE);
		qy_order.findViewById(R.id.lyt_deal_bar).setVisibility(View.GONE);
		qy_patrol.findViewById(R.id.lyt_deal_bar).setVisibility(View.GONE);
		eval_task.findViewById(R.id.lyt_deal_bar).setVisibility(View.GONE);
		
		//先默认设置总工单未不显示
		work_order.setVisibility(View.GONE);

		// renderCountTv hides a row whose count is empty or "0". Otherwise it sets the row's title
		// and count.
		renderCountTv(equ_maintenance, countEntity.equMaintenance.menuName, countEntity.equMaintenance.count);
		renderCountTv(qy_check, countEntity.qyCheck.menuName, countEntity.qyCheck.count);
		renderCountTv(qy_order, countEntity.qyOrder.menuName, countEntity.qyOrder.count);
		renderCountTv(qy_patrol, countEntity.qyPatrol.menuName, countEntity.qyPatrol.count);
		renderCountTv(eval_task, countEntity.evalTask.menuName, countEntity.evalTask.count);
		
		
		///////////////////////// 绑定相关点击事件 ///////////////////////////////////////
		// 工单跟踪
		work_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = ConstantUtil.getNET_URL()+ConstantUtil.getH5_PATH_HEADER()+"?"+
						TargetDetailUtil.getH5_PARAMS(PendingDealActivity.this)+ConstantUtil.getH5_MAIN_PENDING_TOTAL();
				TargetDetailUtil.start(PendingDealActivity.this,url);
			}
		});

		// 设备维修
		equ_maintenance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each menu row opens the targetUrl that came with its count entity. Only
				// work_order builds its URL locally.
				TargetDetailUtil.start(PendingDealActivity.this,countEntity.equMaintenance.targetUrl);
			}
		});
		
		// 质优服务-巡检
		qy_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TargetDetailUtil.start(PendingDealActivity.this,countEntity.qyCheck.targetUrl);
			}
		});
		
		// 质优服务-报事报修
		qy_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TargetDetailUtil.start(PendingDealActivity.this,countEntity.qyOrder.targetUrl);
			}
		});
		
		// 质优服务-质量巡检
		qy_patrol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TargetDetailUtil.start(PendingDealActivity.this,countEntity.qyPatrol.targetUrl);
			}
		});
		
		// 质优服务-服务评价
		eval_task.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TargetDetailUtil.start(PendingDealActivity.this,countEntity.evalTask.targetUrl);
			}
		});
	}

	//数据绑定
	private void renderCountTv(View v, String menueName, String countNum){
		// The string must be exactly "0" to hide the row, so "00" would still show. This branch
		// never sets v to VISIBLE, so a shown row relies on the layout's default visibility.
		if(TextUtil.isNull(countNum) || "0".equals(countNum)){
			v.setVisibility(View.GONE);
		}else{
			TextView tv_deal_title = (TextView)v.findViewById(R.id.tv_deal_title);
			tv_deal_title.setText(menueName);
			
			TextView tv_deal_count = (TextView)v.findViewById(R.id.tv_deal_count);
			tv_deal_count.setText(countNum);
			
			tv_deal_count.setVisibility(View.VISIBLE);
		}
	}
	
	//巡检资料下载
	private void dealInspectionDownload(){
		// A fresh entity carries only projectId, name and _id. _id = customerId + "_" + projectId
		// + "_" + name; customer "c1" and project "p9" give "c1_p9_" followed by the name.
		ProjectTypeEntity projectTypeEntity = new ProjectTypeEntity();
		
		projectTypeEntity.projectId = LoginStoreUtil.getProjectId(this);
		projectTypeEntity.name = 			getString(R.string.inspection_three_in_one_info_hint);
		projectTypeEntity._id = 				LoginStoreUtil.getCustomerId(this)+"_"+LoginStoreUtil.getProjectId(this)+"_"+projectTypeEntity.name;
		
		Intent intent = new Intent(this, InspectionThreeInOneInsertDbService.class);
		intent.putExtra("ProjectTypeEntity", projectTypeEntity);
		intent.putExtra("bOnServiceTerminate", bInspection_three_in_one_insert_db_service_terminate);
		
		// If the service is already running, startService delivers another start command to the
		// same instance.
		startService(intent);
	}
	
	//保养资料下载
	private void dealMaintenanceDownload(){
		ProjectTypeEntity projectTypeEntity = new ProjectTypeEntity();
		
		projectTypeEntity.projectId = LoginStoreUtil.getProjectId(this);
		projectTypeEntity.name = 			getString(R.string.maintenance_three_in_one_info_hint);
		projectTypeEntity._id = 				LoginStoreUtil.getCustomerId(this)+"_"+LoginStoreUtil.getProjectId(this)+"_"+projectTypeEntity.name;
		
		Intent intent = new Intent(this, MaintenanceThreeInOneInsertDbService.class);
		intent.putExtra("ProjectTypeEntity", projectTypeEntity);
		intent.putExtra("bOnServiceTerminate", bMaintenance_three_in_one_insert_db_service_terminate);
		
		startService(intent);
	}
	
	public boolean bInspection_three_in_one_insert_db_service_terminate(){
		// Returns the negation of isServiceRunning, so true means the service is not running. Only
		// onCreate calls it, to seed the field.
		if(ServiceWorkUtil.isServiceRunning(this, com.dornemex.re.housekeeper.service.InspectionThreeInOneInsertDbService.class.getName()))
			return false;
		else
			return true;
	}
	
	public boolean bMaintenance_three_in_one_insert_db_service_terminate(){
		if(ServiceWorkUtil.isServiceRunning(this, com.dornemex.re.housekeeper.service.MaintenanceThreeInOneInsertDbService.class.getName()))
			return false;
		else
			return true;
	}
	
	//初始化标题栏
	private void initTitleButtonBar(){
		// This title bar uses btn_finish, not the btn_back id used by other screens.
		View btn_back = findViewById(R.id.btn_finish);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.pending_deal_title));
	}
	
	public class DownloadUpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra gives null, which updateBooksLayout ignores.
			DownloadType type = (DownloadType) intent.getSerializableExtra("DownloadType");
			
			String downloadUrl = intent.getStringExtra("download_url");
			// Defaults to false, so a broadcast without this extra goes through the throttle.
			boolean bSwitch = intent.getBooleanExtra("switch.download.state", false);
			
			// Switch broadcasts always redraw; others redraw at most once per mLDelayTime. For
			// example, with mLExitTime 0, a broadcast at t=10000 redraws and stores 10000. One at
			// 13000 is dropped (3000 ≤ 5000), and one at 15001 passes (5001 > 5000). The receiver
			// runs on the main thread, so it may touch views.
			if (bSwitch){
				updateBooksLayout(downloadUrl, type);
			} else {
				if (!bSwitch && System.currentTimeMillis() - mLExitTime > mLDelayTime) {
					mLExitTime = System.currentTimeMillis();
					updateBooksLayout(downloadUrl, type);
				}
			}
		}
	}
}
