/*
 * Shows the current day's equipment list for the logged-in customer, user and project. The list is
 * loaded from the local database on a worker thread and handed to the main thread through a
 * Handler. When that query returns nothing and no download has been tried, a background insert
 * service is started. Two broadcast receivers, registered in onCreate and removed in onDestroy,
 * follow its progress: they switch between the loading layout and the list, and reload from the
 * database once it reports done or failed. A search bar filters the loaded list, and a scan button
 * starts a barcode scanner whose result opens that equipment's project screen.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.lib.utils.Utils;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.MaintenanceEquipmentDao;
import com.dornemex.re.housekeeper.db.ProjectTypeDao;
import com.dornemex.re.housekeeper.improve.common.bean.MaintenanceCycle;
import com.dornemex.re.housekeeper.improve.common.listener.SimpleTextWahtcher;
import com.dornemex.re.housekeeper.model.MaintenanceEquipmentListEntity;
import com.dornemex.re.housekeeper.model.ProjectTypeEntity;
import com.dornemex.re.housekeeper.model.TodayEquipmentEntity;
import com.dornemex.re.housekeeper.service.MaintenanceThreeInOneInsertDbService;
import com.dornemex.re.housekeeper.ui.adapter.MaintenanceThreeInOneLstAdapter;
import com.dornemex.re.housekeeper.utils.BarcodeUtil;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.ServiceWorkUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;
import com.dornemex.re.housekeeper.widget.quickactionbar.utils.PinyinUtils;

import java.util.ArrayList;

/**
 * 三合一维保设备列表页面
 */
public class MaintenanceThreeInOneActivity extends Activity {

	/**
	 * Extra flag read in onCreate; when true, the page triggers the scan button right after setup.
	 */
	public static final String KEY_TO_SCAN = "isToScan";

	public static void show(Context context) {
		Intent intent = new Intent(context, MaintenanceThreeInOneActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Same as show, but sets KEY_TO_SCAN, so onCreate clicks the scan button and marks the page as
	 * opened for scanning.
	 */
	public static void showScan(Context context) {
		Intent intent = new Intent(context, MaintenanceThreeInOneActivity.class);
		intent.putExtra(KEY_TO_SCAN, true);
		context.startActivity(intent);
	}

	private View mScanBtn;
	/**
	 * Set only on the KEY_TO_SCAN path; while true, onActivityResult finishes the page on any
	 * non-OK result instead of just returning.
	 */
	private boolean isFromTodo;
	private DownloadUpdateReceiver mUpdateReceiver;

	private View mBottomToolbar;
	private View mSearchBar;
	EditText mEtSearch;
	/**
	 * Unfiltered list from the last database load; search scans it, and an empty keyword puts it
	 * back into the adapter.
	 */
	ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> mData;
	MaintenanceThreeInOneLstAdapter mMaintenanceAdaper;
	/**
	 * Search results, reused across searches; mCycle holds the cycle codes whose names matched the
	 * keyword. Both are created together on the first search.
	 */
	private ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> mResult;
	private ArrayList<String> mCycle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintain_three_in_one);
		// Computed before initWindowUseDb so that, if the table is empty and initWindow starts the
		// service, the intent already carries whether the service was stopped when the page
		// opened.
		bMaintenance_three_in_one_insert_db_service_terminate = bMaintenance_three_in_one_insert_db_service_terminate();
		initView();
		initWindowUseDb(false);
		initDownloadUpdateReceiver();

		// callOnClick runs the scan listener installed by initView, so this must stay after
		// initView.
		if(getIntent() != null && getIntent().getBooleanExtra(KEY_TO_SCAN, false)) {
			isFromTodo = true;
			mScanBtn.callOnClick();
		}
	}

	private void initView() {
		initTitleButtonBar();
		mScanBtn = findViewById(R.id.btn_scan);
		mScanBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BarcodeUtil barcodeUtil = new BarcodeUtil();
				barcodeUtil.startBarcodeScanner(MaintenanceThreeInOneActivity.this, true);
			}
		});

		mBottomToolbar = findViewById(R.id.bottom_toolbar);
		initSearchBar();
	}

	private void initSearchBar() {
		mSearchBar = findViewById(R.id.search_bar);
		mEtSearch = findViewById(R.id.et_check_room_fuzzy);
		mEtSearch.setHint("请输入设备名称或者维保周期");
		mEtSearch.addTextChangedListener(new SimpleTextWahtcher() {
			@Override
			public void afterTextChanged(final Editable keyword) {
				// Each text change schedules its own run 300 ms later; an empty keyword shows the
				// full list again instead of searching.
				mEtSearch.postDelayed(() -> {
					if (TextUtils.isEmpty(keyword))
						mMaintenanceAdaper.setNewData(mData);
					else
						search(keyword);
				}, 300);
			}
		});
		// Clearing the text fires the watcher, which restores the full list while the bar is
		// hidden.
		findViewById(R.id.tv_cancel).setOnClickListener(view -> {
			Utils.hideSoftInput(mEtSearch);
			mEtSearch.setText("");
			mSearchBar.setVisibility(View.GONE);
		});
		findViewById(R.id.btn_search).setOnClickListener(view -> {
			mSearchBar.setVisibility(View.VISIBLE);
		});
	}

	/**
	 * Matches in two passes. First, each MaintenanceCycle whose name contains the trimmed key, or
	 * whose pinyin contains the upper-cased key, adds its cycle code. Then each equipment entry is
	 * kept if its name contains the key, its cycle is one of those codes, or its name's pinyin
	 * contains the upper-cased key. A keyword of only spaces trims to an empty key, which every
	 * name contains, so every entry is kept.
	 */
	void search(CharSequence keyword) {
		if (mResult == null) {
			mResult = new ArrayList<>();
			mCycle = new ArrayList<>();
		}
		mResult.clear();
		mCycle.clear();

		String key = keyword.toString().trim();
		for (MaintenanceCycle item : MaintenanceCycle.values()) {
			if (item.mName.contains(key) || PinyinUtils.getPinYin(item.mName).contains(key.toUpperCase())) {
				mCycle.add(item.mCycle);
			}
		}

		for (MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity item : mData) {
			if (item.equName.contains(key) || mCycle.contains(item.cycle) || PinyinUtils.getPinYin(item.equName).contains(key.toUpperCase())) {
				mResult.add(item);
			}
		}

		mMaintenanceAdaper.setNewData(mResult);
	}

	/**
	 * 全部下载：显示"加载"界面并启动后台服务
	 */
	public void downloadAll() {
		//显示"加载"界面
		showLoadLayout();
		//初始化窗口
		initWindow();
	}

	/**
	 * Time of the last progress broadcast that DownloadUpdateReceiver acted on; together with
	 * mLDelayTime it limits non-switch broadcasts to one per 5000 ms.
	 */
	private long mLExitTime = 0;
	private final long mLDelayTime = 5 * 1000;

	/**
	 * Registers both receivers; each is unregistered in onDestroy, so a receiver added here needs
	 * a matching unregister there.
	 */
	private void initDownloadUpdateReceiver() {
		mUpdateReceiver = new DownloadUpdateReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.dns.intent.action.bookshelf.download.update");
		registerReceiver(mUpdateReceiver, intentFilter);

		IntentFilter uploadIntentFilter = new IntentFilter("cn.dns.intent.action.bookshelf.upload.update");
		registerReceiver(mSubmitReceiver, uploadIntentFilter);
	}

	/**
	 * When an upload-update broadcast reports the done state, the list reloads with bTryDownloaded
	 * true, so an empty result then does not restart the service.
	 */
	private BroadcastReceiver mSubmitReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && ("book.zip.state.download.done").equals(intent
					.getStringExtra("upload.book.zip.state.key"))) {
				//状态为下载完成时，重新刷新数据
				initWindowUseDb(true);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mUpdateReceiver);
		unregisterReceiver(mSubmitReceiver);
	}

	/**
	 * 初始化标题栏按钮
	 */
	private void initTitleButtonBar() {
		View mButton = findViewById(R.id.btn_back);
		mButton.setVisibility(View.VISIBLE);
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		TextView title_name = (TextView) findViewById(R.id.tv_title);
		title_name.setText(getString(R.string.maintenance_equipment_title));
	}

	/**
	 * 通过广播判断是否需要根据下载状态切换界面
	 *
	 * @param strKeyValue customerId_projectId_名称
	 */
	private void updateBooksLayout(String strKeyValue) {
		// Builds the same customerId_projectId_name key that initWindow sets as the service
		// entity's _id, so broadcasts for another customer or project are ignored. On a match, the
		// stored ProjectTypeEntity supplies the download state and progress text for
		// switchButtons.
		String strThemeProjectId = LoginStoreUtil.getCustomerId(MaintenanceThreeInOneActivity.this) + "_" + LoginStoreUtil
				.getProjectId(this) + "_" + MaintenanceThreeInOneActivity.this.getString(R.string.maintenance_three_in_one_info_hint);
		if (strThemeProjectId.equals(strKeyValue)) {
			ProjectTypeDao mProjectOneDao = new ProjectTypeDao();
			ProjectTypeEntity projectOneEntity = mProjectOneDao.find(LoginStoreUtil.getEcId(this),
					LoginStoreUtil.getCustomerId(this), LoginStoreUtil.getUserName(this), LoginStoreUtil.getProjectId(this),
					MaintenanceThreeInOneActivity.this.getString(R.string.maintenance_three_in_one_info_hint));
			switchButtons(findViewById(R.id.lyt_default_load), projectOneEntity.bookZipState, projectOneEntity.processInfo, true);
		}
	}

	/**
	 * A done or failed state reloads from the database with bTryDownloaded true and shows the list
	 * at once while the reload finishes on its worker thread. Any other state keeps the loading
	 * layout, showing processInfo under it only when bShow is set and the text is non-empty.
	 */
	private void switchButtons(View view, String bookStudyState, String processInfo, boolean bShow) {
		if (bookStudyState.equals("book.zip.state.download.done") || bookStudyState.equals("book.zip.state.download.fail")) {
			initWindowUseDb(true);
			//进入列表页界面
			hideLoadLayout();
		} else {
			showLoadLayout();

			TextView tv_default_load = (TextView) view.findViewById(R.id.tv_default_load);
			if (bShow && !TextUtil.isNull(processInfo)) {
				tv_default_load.setVisibility(View.VISIBLE);
				tv_default_load.setText(processInfo);
			} else {
				tv_default_load.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 从本地数据库加载列表数据
	 */
	private void initWindowUseDb(boolean bTryDownloaded) {
		// bTryDownloaded is false only on the first load from onCreate; every later reload passes
		// true so that an empty table does not start the service again.
		PullToRefreshListView dataLv = (PullToRefreshListView) findViewById(R.id.lst_default_list);
		renderWindowUseDbData(dataLv, "", bTryDownloaded);
	}

	/**
	 * 后台服务是否已停止的标志，启动服务时传递给服务
	 */
	private boolean bMaintenance_three_in_one_insert_db_service_terminate = false;

	/**
	 * Starts the insert service with a ProjectTypeEntity whose _id is customerId_projectId_name,
	 * the key that updateBooksLayout later matches against download broadcasts. The intent also
	 * carries the stopped-service flag taken in onCreate.
	 */
	private void initWindow() {
		ProjectTypeEntity projectOneEntity = new ProjectTypeEntity();
		projectOneEntity.projectId = LoginStoreUtil.getProjectId(MaintenanceThreeInOneActivity.this);
		projectOneEntity.name = MaintenanceThreeInOneActivity.this.getString(R.string.maintenance_three_in_one_info_hint);
		String strId = LoginStoreUtil.getCustomerId(MaintenanceThreeInOneActivity.this) + "_" + LoginStoreUtil.getProjectId
				(MaintenanceThreeInOneActivity.this) + "_" + projectOneEntity.name;
		projectOneEntity._id = strId;

		Intent intent = new Intent(MaintenanceThreeInOneActivity.this, MaintenanceThreeInOneInsertDbService.class);
		intent.putExtra("ProjectTypeEntity", projectOneEntity);
		intent.putExtra("bOnServiceTerminate", bMaintenance_three_in_one_insert_db_service_terminate);
		startService(intent);
	}

	/**
	 * 显示"加载"界面
	 */
	private void showLoadLayout() {
		//整个"加载..."布局
		View lytDefaultLoadReload = findViewById(R.id.lyt_default_load_and_reload);
		//"加载"的布局
		LinearLayout lytDefaultLoad = (LinearLayout) findViewById(R.id.lyt_default_load);
		//"重新加载"的布局
		LinearLayout lytDefaultReload = (LinearLayout) findViewById(R.id.lyt_default_reload);
		//“重新加载”的按钮
		Button btnDefaultReload = (Button) findViewById(R.id.btn_default_reload);
		//列表
		PullToRefreshListView lstBookList = (PullToRefreshListView) findViewById(R.id.lst_default_list);

		// Shows the loading container with its loading part, and hides the reload part and the
		// list; the bottom toolbar is left as it is.
		lytDefaultLoadReload.setVisibility(View.VISIBLE);
		lytDefaultLoad.setVisibility(View.VISIBLE);
		lytDefaultReload.setVisibility(View.GONE);
		lstBookList.setVisibility(View.GONE);
	}

	private void hideLoadLayout() {
		View lytDefaultLoadReload = findViewById(R.id.lyt_default_load_and_reload);
		//"加载"的布局
		LinearLayout lytDefaultLoad = (LinearLayout) findViewById(R.id.lyt_default_load);
		//"重新加载"的布局
		LinearLayout lytDefaultReload = (LinearLayout) findViewById(R.id.lyt_default_reload);
		//“重新加载”的按钮
		Button btnDefaultReload = (Button) findViewById(R.id.btn_default_reload);
		//列表
		PullToRefreshListView lstBookList = (PullToRefreshListView) findViewById(R.id.lst_default_list);

		// Reverse of showLoadLayout, but it also reveals the bottom toolbar, which showLoadLayout
		// never touches.
		lytDefaultLoadReload.setVisibility(View.GONE);
		lytDefaultLoad.setVisibility(View.GONE);
		lytDefaultReload.setVisibility(View.GONE);
		lstBookList.setVisibility(View.VISIBLE);

		mBottomToolbar.setVisibility(View.VISIBLE);
	}

	/**
	 * 渲染列表
	 *
	 * @param dataLv   设备列表
	 * @param itemData 设备条目
	 */
	private void renderWindow(final PullToRefreshListView dataLv, final ArrayList<MaintenanceEquipmentListEntity
			.MaintenanceEquipmentEntity> itemData) {
		// Each load replaces mData and builds a new adapter around the list view, so a search
		// after a reload works on the new data.
		this.mData = itemData;
		mMaintenanceAdaper = new MaintenanceThreeInOneLstAdapter(dataLv, this, itemData);
	}

	/**
	 * 获取数据(基于异步线程的方式获取数据，渲染数据)
	 *
	 * @param dataLv         设备列表
	 * @param strErrorMsg    无数据时提示的信息
	 * @param bTryDownloaded 是否已尝试下载
	 */
	private void renderWindowUseDbData(final PullToRefreshListView dataLv, final String strErrorMsg, final boolean
			bTryDownloaded) {
		// Created on the calling thread, which for every caller here is the main thread, so
		// handleMessage runs there and may touch views.
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {

				// The worker thread always sends a non-null list. A failed query sends an empty
				// one, like a null result from the DAO.
				ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> itemData =
						(ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity>) msg.obj;


				//按设备类型分组，记录每条在组内的序号，组首条记录类型名
				ArrayList<String> old = new ArrayList<>();
				// Numbers entries within each equipment type in list order. The counter restarts
				// at 0 the first time a type ID is seen, and that first entry also gets the type
				// name in firstCharAt. For types A, A, B the indexes are 0, 1, 0, and firstCharAt
				// is set on the first A and on B.
				for (int i = 0, list = 0; i < itemData.size(); i++) {
					MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity temp = itemData.get(i);
					if (!old.contains(temp.equTypeID)) {
						temp.firstCharAt = temp.equTypeName;
						list = 0;
						old.add(temp.equTypeID);
					}
					temp.fromBatchIndex = list++;
				}

				//倒序遍历，给每条记录设置所在组的大小
				old = new ArrayList<>();
				// Walks backwards, so the last entry of each type is met first; its index plus one
				// is the group size. Earlier entries of the same type copy the size from the entry
				// after them. For A, A, B: B gets 1, the second A gets 2, and the first A copies 2
				// from it.
				for (int j = itemData.size(); j > 0; j--) {
					MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity temp = itemData.get(j - 1);
					if (!old.contains(temp.equTypeID)) {
						old.add(temp.equTypeID);
						temp.fromBatchSize = temp.fromBatchIndex + 1;
					} else {
						temp.fromBatchSize = itemData.get(j).fromBatchSize;
					}
				}


				// An empty result still gets an adapter and starts the insert service only on a
				// first attempt; a non-empty one switches to the list.
				renderWindow(dataLv, itemData);
				//如果没有数据，则启动后台Service，进行初始化等其他处理
				if (itemData.size() == 0) {
					if (!TextUtil.isNull(strErrorMsg)) {
						Toast.makeText(MaintenanceThreeInOneActivity.this, strErrorMsg, Toast.LENGTH_SHORT).show();
					}
					//如果还没有尝试下载，则进行下载
					if (!bTryDownloaded) {
						//初始化窗口
						initWindow();
					}
				} else {//如果本地数据库有数据，则显示列表界面
					//进入列表页界面
					hideLoadLayout();
				}

			}
		};

		// Runs the query off the main thread for the current date and the stored customer, user
		// and project, then hands the list to the handler in a plain Message.
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();

				try {
					MaintenanceEquipmentDao maintenanceEquipmentDao = new MaintenanceEquipmentDao();
					ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> itemData = maintenanceEquipmentDao
							.findCurrentDate_StuAll(LoginStoreUtil.getCustomerId(MaintenanceThreeInOneActivity.this),
									LoginStoreUtil.getUserName(MaintenanceThreeInOneActivity.this),
									LoginStoreUtil.getProjectId(MaintenanceThreeInOneActivity.this), CalendarTools
											.getCurrentDate());
					if (itemData == null) {
						itemData = new ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity>();
					}
					msg.obj = itemData;
				} catch (final Exception e) {
					e.printStackTrace();
					msg.obj = new ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity>();
				}
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 自定义子类BroadcastReceiver下载进度更新
	 */
	public class DownloadUpdateReceiver extends BroadcastReceiver {

		/**
		 * The download_url extra is compared in updateBooksLayout against the
		 * customerId_projectId_name key. State-switch broadcasts are always handled; others are
		 * handled only when more than 5000 ms have passed since the last one handled. With
		 * mLExitTime at 0, the first progress broadcast is handled; after one at t, another at t+2
		 * s is dropped and one at t+6 s is handled.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			//获取数据信息
			String strKeyValue = intent.getStringExtra("download_url");
			LogUtils.d(strKeyValue);
			boolean processState = intent.getBooleanExtra("switch.download.state", false);

			// 切换状态的广播直接处理，其他广播在间隔时间内只处理一次
			if (processState) {
				updateBooksLayout(strKeyValue);
				return;
			} else if (!processState && System.currentTimeMillis() - mLExitTime > mLDelayTime) {
				mLExitTime = System.currentTimeMillis();
				updateBooksLayout(strKeyValue);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-OK result is ignored, and on the showScan path the page also closes.
		if (resultCode != Activity.RESULT_OK) {
			if(isFromTodo) finish();
			return;
		}
		switch (requestCode) {
			// Looks the code up twice. The first lookup must yield an equipment ID or the barcode
			// is rejected with one message. The entry for today must also have one, or a second
			// message is shown. Only then does its project screen open for request 24, together
			// with the image path.
			case 23:
				String barcode = data.getStringExtra("code");
				String imgPath = data.getStringExtra("imgPath");
				BarcodeUtil barcodeUtil = new BarcodeUtil();
				TodayEquipmentEntity entity = new TodayEquipmentEntity();
				entity.maintenanceVagueEntity = barcodeUtil.getVagueMaintenanceEquipmentEntity(this, barcode);
				entity.maintenanceTodayEntity = barcodeUtil.getTodayMaintenanceEquipmentEntity(this, barcode);
				if (TextUtil.isNull(entity.maintenanceVagueEntity.equId)) {
					Toast.makeText(this, this.getString(R.string.today_barcode_maintence_error_hint), Toast
							.LENGTH_SHORT).show();
					return;
				}
				if (TextUtil.isNull(entity.maintenanceTodayEntity.equId)) {
					Toast.makeText(this, this.getString(R.string.maintenance_equipment_is_null_hint), Toast
							.LENGTH_SHORT).show();
					return;
				}
				Intent mIntent = new Intent(this, MaintenanceProjectTabActivity.class);
				mIntent.putExtra("MaintenanceEquipmentEntity", entity
						.maintenanceTodayEntity);
				mIntent.putExtra("imgPath", imgPath);
				startActivityForResult(mIntent, 24);
				break;
			// Coming back from the project screen, and from request 38, reloads from the database
			// with bTryDownloaded true, so an empty list does not restart the download.
			case 24:
				initWindowUseDb(true);
				break;
			case 38:
				initWindowUseDb(true);
				break;
		}
	}

	/**
	 * True when ServiceWorkUtil reports that the insert service is not running.
	 */
	public boolean bMaintenance_three_in_one_insert_db_service_terminate() {
		return !ServiceWorkUtil.isServiceRunning(this, MaintenanceThreeInOneInsertDbService.class.getName());
	}
}
