/*
 * Shows one equipment type's maintenance plan as a month calendar above two tabbed lists, loading
 * first from the local SQLite store and then from the network. onCreate reads the type from the
 * intent, then renderWindowUseDbData reads stored rows on a worker thread and hands them to a
 * main-thread Handler, which renders them and starts a network fetch. A successful fetch is merged
 * with locally submitted rows, written back to the database and rendered again through
 * renderWindow. Calendar clicks, month changes and the month picker all lead back to
 * getMaintenanceEquipmentList, while a broadcast or a result for request code 24 reloads from the
 * database.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.db.MaintenanceEquipmentDao;
import com.dornemex.re.housekeeper.model.MaintenanceEquipmentListEntity;
import com.dornemex.re.housekeeper.model.MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity;
import com.dornemex.re.housekeeper.model.MaintenanceEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.ui.adapter.SwitchCategoryAdapter;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LoadingTipsFinishTimer;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.MaintenanceEquipmentAlreadyTabViewV2;
import com.dornemex.re.housekeeper.widget.MaintenanceEquipmentPendingTabViewV2;
import com.dornemex.re.housekeeper.widget.calendar.KCalendarForTwoColorMarker;
import com.dornemex.re.housekeeper.widget.calendar.MonPickerDialog;
import com.dornemex.re.housekeeper.widget.view_flow.ViewFlow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 设备维保
 */
public class MaintenanceEquipmentActivityV4 extends Activity {

	/**
	 * Registered in onCreate and unregistered in onDestroy; it reloads stored rows for the date
	 * carried by the broadcast.
	 */
	private DownloadUpdateReceiver mUpdateReceiver;

	/**
	 * Read from the intent in onCreate before anything else uses it; its name is the title and its
	 * equTypeID filters the database query, the network request and both tab views.
	 */
	private MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity mTypeEntity;

	/**
	 * Both views are built once on the first render and are then refreshed in place by
	 * renderDataLst.
	 */
	private MaintenanceEquipmentPendingTabViewV2 mPendingTabView;
	private MaintenanceEquipmentAlreadyTabViewV2 mAlreadyTabView;

	/**
	 * Stays null until the first render, and renderDataLst uses that null as its sign to build the
	 * tabs rather than refresh them.
	 */
	private ViewFlow mViewFlow; // 装载view的容器

	/**
	 * Index of the highlighted tab: 0 is pending and 1 is already handled. It starts at 0, which
	 * matches the first tab being highlighted when the tabs are created.
	 */
	private int mCurrentIndex;

	/**
	 * Indexed by tab position in the same order as the views added in initViewFlow.
	 */
	private List<LinearLayout> mTabLayouts = new ArrayList<LinearLayout>();
	private List<TextView> mTabTextViews = new ArrayList<TextView>();

	/**
	 * 初始化下载更新广播
	 */
	private void initDownloadUpdateReceiver() {
		mUpdateReceiver = new DownloadUpdateReceiver();

		IntentFilter mIntentFilter = new IntentFilter();
		// onReceive handles only this action, and only when its key extra matches the reload
		// value.
		mIntentFilter.addAction("cn.dns.intent.action.equipment_maintenance.download.update.action");
		registerReceiver(mUpdateReceiver, mIntentFilter);

	}

	/**
	 * 
	 * 注销广播
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration done in onCreate.
		unregisterReceiver(mUpdateReceiver);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintenance_equipment);
		
		// Must be set before the title bar and the first load run, because both read it.
		mTypeEntity = (MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity) this.getIntent().getSerializableExtra("MaintenanceEquipmentTypeEntity");
		
		initTitleButtonBar();
		// The stored rows are shown first, and the network fetch only starts after they are
		// rendered.
		initWindowUseDb();
		initDownloadUpdateReceiver();
	}

	/**
	 * 初始化标题栏按钮条
	 */
	private void initTitleButtonBar() {
		// 返回键
		View leftButton = findViewById(R.id.btn_back);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(mTypeEntity.name);

	}

	/**
	 * 启动窗体 false 联网，并使用LoadingTips显示加载联网状态
	 */
	private void initWindow(boolean bShowTopTips) {
		String planDate = CalendarTools.getCurrentDate();
		// Every month-wide refresh asks the server for status "7"; a single-day request from the
		// calendar uses "1".
		String status = "7";
		getMaintenanceEquipmentList(planDate, status, bShowTopTips);
	}

	/**
	 * 启动窗体 true 优先使用SqlLite数据
	 */
	private void initWindowUseDb() {
		String planDate = CalendarTools.getCurrentDate();
		// An empty error message means no toast appears if the database has no rows, and false
		// means a later fetch would use the full-screen loading layout.
		renderWindowUseDbData(planDate, "", false);
	}

	/**
	 * 初始化view切换
	 */
	private void initViewFlow(ArrayList<MaintenanceEquipmentEntity> list,
			String planDate) {
		// 1.装载view的容器
		mViewFlow = (ViewFlow) findViewById(R.id.viewflow);

		// 2.装载列表的View的数据源
		List<View> tabViews = new ArrayList<View>();

		// 待处理视图
		mPendingTabView = new MaintenanceEquipmentPendingTabViewV2(this, mViewFlow, list,
				planDate, mTypeEntity.equTypeID);
		// 已处理视图
		mAlreadyTabView =  new MaintenanceEquipmentAlreadyTabViewV2(this, mViewFlow, list,
				planDate, mTypeEntity.equTypeID);

		// The order sets the positions: the pending view is 0 and the handled view is 1, which
		// match the tab listeners and the mCurrentIndex lookups.
		tabViews.add(mPendingTabView);
		tabViews.add(mAlreadyTabView);

		// 3.自定义适配器
		SwitchCategoryAdapter adapter = new SwitchCategoryAdapter(this,
				tabViews);

		// 4.把数据源传给自定义的adapter，然后传给viewFlow
		mViewFlow.setAdapter(adapter);

		// Un-highlights the old tab (grey text, normal background) only when the position really
		// changes, then marks the new one green, so a switch back to the same page just reapplies
		// the highlight.
		mViewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
			@Override
			public void onSwitched(View view, int position) {
				if (mCurrentIndex != position) {
					mTabLayouts.get(mCurrentIndex).setBackgroundResource(
							R.drawable.tab_lyt_click);
					mTabTextViews.get(mCurrentIndex).setTextColor(Color.GRAY);

				}
				mCurrentIndex = position;
				mTabLayouts.get(mCurrentIndex).setBackgroundResource(
						R.drawable.tab_selected_pressed);
				mTabTextViews.get(mCurrentIndex).setTextColor(
						getResources().getColor(R.color.k_green));
			}
		});

	}

	private void initTabTextView() {
		TextView txtv_submit_user_info_tab_1 = (TextView) findViewById(R.id.tv_submit_user_info_tab_1);
		TextView txtv_submit_user_info_tab_2 = (TextView) findViewById(R.id.tv_submit_user_info_tab_2);

		mTabTextViews.add(txtv_submit_user_info_tab_1);
		mTabTextViews.add(txtv_submit_user_info_tab_2);

		// The first tab starts highlighted, which agrees with mCurrentIndex being 0.
		txtv_submit_user_info_tab_1.setTextColor(getResources().getColor(
				R.color.k_green));

	}

	private void initTabLayout() {
		LinearLayout lyt_submit_user_info_tab_1 = (LinearLayout) findViewById(R.id.lyt_submit_user_info_tab_1);
		LinearLayout lyt_submit_user_info_tab_2 = (LinearLayout) findViewById(R.id.lyt_submit_user_info_tab_2);

		mTabLayouts.add(lyt_submit_user_info_tab_1);
		mTabLayouts.add(lyt_submit_user_info_tab_2);

		// Each listener carries a fixed page index, and the tab highlight is then updated by the
		// ViewFlow switch listener, not here.
		lyt_submit_user_info_tab_1
				.setOnClickListener(new OnTabSwitchClickListener(0));
		lyt_submit_user_info_tab_2
				.setOnClickListener(new OnTabSwitchClickListener(1));

		lyt_submit_user_info_tab_1
				.setBackgroundResource(R.drawable.tab_selected_pressed);

	}

	public class OnTabSwitchClickListener implements View.OnClickListener {

		private int index = 0;

		public OnTabSwitchClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mViewFlow.setSelection(index);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Passes the change on so the view flow can adjust its pages without the activity being
		// recreated.
		mViewFlow.onConfigurationChanged(newConfig);
	}

	/**
	 * 加载成功处理过程 void
	 * 
	 */
	public void dealLoadingTipsSuccess(final String planDate,
			final String status, final boolean bShowTopTips,
			final MaintenanceEquipmentListEntity entity) {
		// Built on the main thread, because this method is called from the fetch Handler, so
		// renderWindow runs on the UI thread once the database work is done.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {

				// 渲染window，并且加载数据列表
				renderWindow(entity.rows, planDate, bShowTopTips);
			}
		};

		Thread thread = new Thread() {
			public void run() {
				// 公用 msg
				Message returnMsg = new Message();

				// An exception in the merge or the write is only printed, and the empty message is
				// still sent, so the fetched rows are rendered even if saving them failed.
				try {
					// 检查提交的APm
					checkSubmitList(entity);

					// 重构
					insertToDb(entity.rows);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 发送返回信息
				handler.sendMessage(returnMsg);
			}

			/**
			 * 重构
			 * 
			 * @param rows
			 *            void
			 */
			private void insertToDb(
					ArrayList<MaintenanceEquipmentEntity> rows) {

				// 整理要删除重构的List
				ArrayList<MaintenanceEquipmentEntity> reConstructLst = new ArrayList<MaintenanceEquipmentEntity>();
				for (MaintenanceEquipmentEntity each : rows) {
					// Each row gets the logged-in customer, user name and project, the same three
					// values findAll filters on, so stored rows can be found again for this login.
					each.userId = LoginStoreUtil
							.getCustomerId(MaintenanceEquipmentActivityV4.this);
					each.userName = LoginStoreUtil
							.getUserName(MaintenanceEquipmentActivityV4.this);
					each.projectId = LoginStoreUtil
							.getProjectId(MaintenanceEquipmentActivityV4.this);

					// Composite key for the upsert: equId 17 with planDate D gives "17_D", and a
					// later fetch of the same key updates that row rather than adding another.
					each.equIdAddPlanDate = each.equId + "_" + each.planDate;
					// 不考虑userId,重复的equIdAddPlanDate
					// 可以保证equIdAdPlanDate()相同，就是要更新。
					reConstructLst.add(each);
				}

				// 重构数据库
				MaintenanceEquipmentDao maintenanceEquipmentDao = new MaintenanceEquipmentDao();
				boolean bRebuild = maintenanceEquipmentDao.insertOrUpdateList(reConstructLst);

				// 如果插入成功，通知上一页面刷新
				if (bRebuild) {
					// Tells the launching screen to refresh when it gets this activity's result.
					MaintenanceEquipmentActivityV4.this
							.setResult(RESULT_OK);
				}

			}

			/**
			 * 如果程序上次提交的，本地没有删除
			 * 
			 * @param entity
			 *            void
			 */
			private void checkSubmitList(
					MaintenanceEquipmentListEntity entity) {

				// Rows are swapped one for one at the same index, so the size never changes and
				// the index loop stays valid.
				for (int i = 0; i < entity.rows.size(); i++) {
					MaintenanceEquipmentEntity serviceEntity = entity.rows
							.get(i);

					MaintenanceEquipmentDao dao = new MaintenanceEquipmentDao();
					// Looks up the stored copy of this server row; the equId comparison below
					// decides whether it is the same equipment.
					MaintenanceEquipmentEntity dbEntity = dao
							.getSubmitEntityFromDb(serviceEntity,
									MaintenanceEquipmentActivityV4.this);

					// entity“---已保存”--当本地状态做了上交操作，但是表没删除，那么还是要显示成上次的 “已上交”
					if (dbEntity.equId.equals(serviceEntity.equId)
							&& serviceEntity.status.equals("3")
							&& dbEntity.status.equals("5")) {
						// When the server reports status "3" but the local copy is "5", the local
						// row replaces the server row at index i, so a locally submitted item
						// keeps showing its submitted state.
						entity.rows.remove(i);
						entity.rows.add(i, dbEntity);
					}

				}

			}
		};
		thread.start();

	}

	/**
	 * 获取设备列表
	 */
	private void getMaintenanceEquipmentList(final String planDate, final String status,
			final boolean bShowTopTips) {
		final View loadAndReloadView = findViewById(R.id.lyt_default_load_and_reload);
		final LinearLayout loadLyt = (LinearLayout) findViewById(R.id.lyt_default_load);
		final LinearLayout reloadLyt = (LinearLayout) findViewById(R.id.lyt_default_reload);
		Button btnReload = (Button) findViewById(R.id.btn_default_reload);
		final View dataView = findViewById(R.id.lyt_data);

		// loading提示
		final View loadingTipsView = findViewById(R.id.lyt_loading_tips);
		final TextView txtvLoading = (TextView) findViewById(R.id.tv_loading_tips);
		final TextView txtvLoadingSuccess = (TextView) findViewById(R.id.tv_loading_success);
		final TextView txtvLoadingFailed = (TextView) findViewById(R.id.tv_loading_failed);
		final ProgressBar pbLoadingTips = (ProgressBar) findViewById(R.id.pb_loading_tips);

		// Without top tips, the full-screen loading layout is hidden and the data shown whether
		// the fetch worked or not. With top tips, only the thin tips bar reports the outcome.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (!bShowTopTips) {
					loadAndReloadView.setVisibility(View.GONE);
					loadLyt.setVisibility(View.GONE);

					reloadLyt.setVisibility(View.GONE);

					dataView.setVisibility(View.VISIBLE);

				}
				NetResult netResult = new NetResult();
				switch (msg.what) {
				case 0:// 加载失败
					if (bShowTopTips) {
						loadingTipsView.setVisibility(View.VISIBLE);
						txtvLoading.setVisibility(View.GONE);
						txtvLoadingSuccess.setVisibility(View.GONE);
						txtvLoadingFailed.setVisibility(View.VISIBLE);
						pbLoadingTips.setVisibility(View.GONE);

						// loading_tips_failed to red
						String error_msg = String.format(
								getResources().getString(
										R.string.loading_equipment_failed_hint),
								MaintenanceEquipmentActivityV4.this
										.getString(R.string.net_error_hint));
						// The failure hint is a format string filled with the generic network
						// error text.
						txtvLoadingFailed.setText(error_msg);

						// loadingTipsView 在几秒钟后自动消失
						LoadingTipsFinishTimer timer = new LoadingTipsFinishTimer(
								2000, 1000,
								MaintenanceEquipmentActivityV4.this);
						timer.start();

					}
					break;

				// The worker puts netResult.status into what on success, so this branch is reached
				// only when ConstantUtil.STATUS_SUCCESS equals 2.
				case 2: // 加载成功
					if (bShowTopTips) {
						loadingTipsView.setVisibility(View.VISIBLE);
						txtvLoading.setVisibility(View.GONE);
						txtvLoadingSuccess.setVisibility(View.VISIBLE);
						txtvLoadingFailed.setVisibility(View.GONE);
						pbLoadingTips.setVisibility(View.GONE);

						// loadingTipsView 在几秒钟后自动消失
						LoadingTipsFinishTimer timer = new LoadingTipsFinishTimer(
								2000, 1000,
								MaintenanceEquipmentActivityV4.this);
						timer.start();

					}

					netResult = (NetResult) msg.obj;
					final MaintenanceEquipmentListEntity entity = (MaintenanceEquipmentListEntity) netResult.data;
					// Merging and saving are done off the UI thread in dealLoadingTipsSuccess, and
					// that method renders the result when it finishes.
					dealLoadingTipsSuccess(planDate, status, bShowTopTips,
							entity);
					break;

				default:
					break;
				}

			}
		};

		// 不是下拉刷新，线初始化成default_load状态,加载反馈信息
		if (bShowTopTips == false) {
			loadAndReloadView.setVisibility(View.VISIBLE);
			loadLyt.setVisibility(View.VISIBLE);
			reloadLyt.setVisibility(View.GONE);

			dataView.setVisibility(View.GONE);
		}
		// 如果是下拉刷新，标题位置就显示loading，其它都不变
		else {
			loadAndReloadView.setVisibility(View.GONE);
			loadLyt.setVisibility(View.GONE);
			reloadLyt.setVisibility(View.GONE);

			dataView.setVisibility(View.VISIBLE);

			loadingTipsView.setVisibility(View.VISIBLE);
			txtvLoading.setVisibility(View.VISIBLE);
			txtvLoadingSuccess.setVisibility(View.GONE);
			txtvLoadingFailed.setVisibility(View.GONE);
			pbLoadingTips.setVisibility(View.VISIBLE);
		}

		// 加载配置信息
		Thread thread = new Thread() {
			public void run() {
				// 公用 msg
				Message returnMsg = new Message();

				try {

					// 联网请求数据
					NetController netController = new NetController(
							MaintenanceEquipmentActivityV4.this);
					NetResult netResult = netController
							.getMaintenanceEquipmentList(mTypeEntity.equTypeID, planDate, status);
					if (netResult.status == ConstantUtil.STATUS_SUCCESS) {
						returnMsg.what = netResult.status;
						returnMsg.obj = netResult;
					} else {
						// Any non-success status becomes 0. An exception also leaves what at its
						// default of 0, so both are handled as a failure.
						returnMsg.what = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 发送返回信息
				handler.sendMessage(returnMsg);

			}
		};
		thread.start();
	}

	/**
	 * 优先使用SqlLite数据
	 * @param planDate 获取哪天的记录
	 * @param errorMsg 无数据时提示的错误信息
	 * @param bShowTopTips 是否显示上方加载提示条
	 */
	private void renderWindowUseDbData(final String planDate, final String errorMsg,
			final boolean bShowTopTips) {
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				@SuppressWarnings("unchecked")
				ArrayList<MaintenanceEquipmentEntity> allList = (ArrayList<MaintenanceEquipmentEntity>) msg.obj;
				// 渲染窗口，加载数据
				renderWindow(allList, planDate, bShowTopTips);

				// No stored rows means a blank first load, so the fetch uses the full-screen
				// loading layout. If rows exist, they stay visible and only the tips bar shows
				// progress.
				if (allList.size() == 0) {

					// 提示错误信息
					if (!TextUtil.isNull(errorMsg)) {
						Toast.makeText(
								MaintenanceEquipmentActivityV4.this,
								errorMsg, Toast.LENGTH_SHORT)
								.show();
					}

					// 拉数去
					initWindow(false);
				} else {
					initWindow(true);
				}

			}
		};

		// 读取SqlLite数据
		Thread thread = new Thread() {
			public void run() {
				// 公用 msg
				Message returnMsg = new Message();

				try {
					MaintenanceEquipmentDao dao = new MaintenanceEquipmentDao();

					ArrayList<MaintenanceEquipmentEntity> list = dao
							.findAll(mTypeEntity.equTypeID, LoginStoreUtil
									.getCustomerId(MaintenanceEquipmentActivityV4.this), LoginStoreUtil
									.getUserName(MaintenanceEquipmentActivityV4.this),
									LoginStoreUtil
											.getProjectId(MaintenanceEquipmentActivityV4.this),
									planDate);
					// A null result is turned into an empty list, as an exception is below, so the
					// Handler always gets a list and can check its size.
					if (list == null) {
						list = new ArrayList<MaintenanceEquipmentEntity>();
					}
					returnMsg.obj = list;

				} catch (Exception e) {
					e.printStackTrace();
					returnMsg.obj = new ArrayList<MaintenanceEquipmentEntity>();
				}

				// 发送返回信息
				handler.sendMessage(returnMsg);

			}
		};
		thread.start();
	}

	/**
	 * 渲染时间插件 showDate void
	 */
	private TextView renderDateWord(String date) {
		TextView popupwindow_calendar_year = (TextView) findViewById(R.id.tv_calendar_year);
		String yearStr = "";
		String monStr = "";
		String dayStr = "";

		// Splits on the first and last dash, and parseInt drops leading zeros, so a month part
		// "03" is shown as 3 in the text.
		int year = Integer.parseInt(date.substring(0, date.indexOf("-")));
		int mon = Integer.parseInt(date.substring(date.indexOf("-") + 1,
				date.lastIndexOf("-")));
		int day = Integer.parseInt(date.substring(date.lastIndexOf("-") + 1,
				date.length()));

		monStr = mon + "";
		dayStr = day + "";
		yearStr = year + "";

		popupwindow_calendar_year.setText(yearStr + "年" + monStr + "月" + dayStr
				+ "日");

		return popupwindow_calendar_year;
	}

	/**
	 * 显示日期 void
	 */
	private void showMonPicker(final KCalendarForTwoColorMarker calendar,
			final TextView popupwindow_calendar_year, final ArrayList<MaintenanceEquipmentEntity> allList, 
			final boolean bShowTopLoading) {
		// Starts on today's date, and only YEAR and MONTH are then overwritten, because the picker
		// chooses a month.
		final Calendar pickedDate = Calendar.getInstance();
		MonPickerDialog dialog = new MonPickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// 设置year，month，day
						pickedDate.set(Calendar.YEAR, year);
						pickedDate.set(Calendar.MONTH, monthOfYear);
						// 获取dp选中的的年月
						int selectedYear = pickedDate.get(Calendar.YEAR);
						// Calendar.MONTH counts from 0, so monthOfYear 2 becomes month 3 for the
						// calendar widget and the text.
						int selectedMonth = pickedDate.get(Calendar.MONTH) + 1;
						calendar.showCalendar(selectedYear, selectedMonth);
						popupwindow_calendar_year.setText(selectedYear + "年"
								+ selectedMonth + "月");

						// Picking a month also starts a fetch for the first day of that month.
						updateWindow(selectedYear, selectedMonth, allList, bShowTopLoading);

					}
				}, pickedDate.get(Calendar.YEAR), pickedDate.get(Calendar.MONTH),
				pickedDate.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}

	/**
	 * 渲染窗体 1、calendar，2、datelst，3、Tips
	 * 
	 * @param allList
	 * @param planDate
	 * @param bShowTopLoading
	 *            void
	 */
	private void renderWindow(final ArrayList<MaintenanceEquipmentEntity> allList,
			final String planDate, final boolean bShowTopLoading) {
		final KCalendarForTwoColorMarker calendar = (KCalendarForTwoColorMarker) findViewById(R.id.kc_calendar_year);
		// Clears the old highlight before marking planDate, so only one day is highlighted.
		calendar.removeAllBgColor();
		calendar.setCalendarDayBgColor(planDate, R.drawable.sign);// 标记选中的日期，在这里更新选中的日期状态

		// 渲染时间插件 showDate
		final TextView popupwindow_calendar_year = renderDateWord(planDate);

		// 标记有日程的天数
		for (MaintenanceEquipmentEntity entity : allList) {
			// Each row adds its planDate as its own marker, so a date shared by several rows is
			// marked more than once.
			ArrayList<String> markList = new ArrayList<String>();
			markList.add(entity.planDate);
			// 显示计划日期
			calendar.addMarks(markList, 0);

		}

		// 渲染数据列表
		renderDataLst(allList, planDate);

		// 监听所选中的日期
		calendar.setOnCalendarClickListener(new KCalendarForTwoColorMarker.OnCalendarClickListener() {
			@Override
			public void onCalendarClick(int row, int col, String dateFormat) {

				// Hides the calendar after any click; clicking the date text shows it again.
				calendar.setVisibility(View.GONE);

				// 上一个月、下一个月日历单元格的处理
				int clickMonth = Integer.parseInt(dateFormat.substring(
						dateFormat.indexOf("-") + 1,
						dateFormat.lastIndexOf("-")));

				// 上月
				if (calendar.getCalendarMonth() - clickMonth == 1
						|| calendar.getCalendarMonth() - clickMonth == -11) {
					calendar.lastMonth();
				}
				// 下月
				else if (clickMonth - calendar.getCalendarMonth() == 1
						|| clickMonth - calendar.getCalendarMonth() == -11) {
					calendar.nextMonth();
				}
				// 本月
				else {

					calendar.removeAllBgColor();// 移除其它背景色
					calendar.setCalendarDayBgColor(dateFormat, R.drawable.sign);
					
					// allList was captured when this window was last rendered. If it was empty,
					// only the clicked day is fetched from the server; otherwise the same list is
					// filtered again for the clicked date.
					if (allList.size() == 0) {
						String status = "1";
						getMaintenanceEquipmentList(dateFormat, status, bShowTopLoading);
					}
					// 直接渲染数据列表，不用网络查询
					else {
						// 由网上获得的数据列表
						renderDataLst(allList, dateFormat);
					}

					// 渲染时间
					int day = Integer.parseInt(dateFormat.substring(
							dateFormat.lastIndexOf("-") + 1,
							dateFormat.length()));

					popupwindow_calendar_year.setText(calendar
							.getCalendarYear()
							+ "年"
							+ calendar.getCalendarMonth()
							+ "月"
							+ day
							+ "日");
				}

			}
		});

		/**
		 * 监听当前日历的月份
		 */
		calendar.setOnCalendarDateChangedListener(new KCalendarForTwoColorMarker.OnCalendarDateChangedListener() {
			@Override
			public void onCalendarDateChanged(int year, int month) {
				// A month change from the calendar reloads from the server for the first day of
				// the new month.
				updateWindow(year, month, allList, bShowTopLoading);

			}
		});

		// 弹出日历,日期选择控件
		popupwindow_calendar_year.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first tap on the date text only shows a hidden calendar; a tap while it is
				// visible opens the month picker.
				if (calendar.getVisibility() == View.GONE) {
					calendar.setVisibility(View.VISIBLE);
				} else {
					showMonPicker(calendar, popupwindow_calendar_year, allList, bShowTopLoading);
				}

			}
		});

	}

	/**
	 * 渲染tab数据列表 void
	 */
	private void renderDataLst(ArrayList<MaintenanceEquipmentEntity> list, String planDate) {

		// First call: the tab lists must be filled before initViewFlow installs the switch
		// listener that reads them by index.
		if (mViewFlow == null) {
			// 初始化按钮
			initTabLayout();
			initTabTextView();
			initViewFlow(list, planDate);
		} else {
			// Later calls leave the view flow and adapter in place and have both tabs re-filter
			// the new list for the date.
			mPendingTabView.renderDataLst(list, planDate, mTypeEntity.equTypeID);
			mAlreadyTabView.renderDataLst(list, planDate, mTypeEntity.equTypeID);
		}

	}

	/**
	 * 
	 * 联动更新window：按所选年月的1号重新获取数据列表
	 * void
	 */
	private void updateWindow(final int year, final int month,
			ArrayList<MaintenanceEquipmentEntity> list,
			final boolean bShowTopTips) {

		int fromYear = 0;
		int fromMonth = 0;
		String currentDate = CalendarTools.getCurrentDate();

		fromYear = Integer.parseInt(currentDate.substring(0,
				currentDate.indexOf("-")));
		fromMonth = Integer.parseInt(currentDate.substring(
				currentDate.indexOf("-") + 1, currentDate.lastIndexOf("-")));

		// 1.更新数据列表，由网上获得的数据列表
		String status = "7";
		// Pads the month to two digits for the first day of the month: month 3 gives year +
		// "-03-01", month 11 gives year + "-11-01".
		if (month < 10) {
			getMaintenanceEquipmentList(year + "-0" + month + "-01", status,
					bShowTopTips);
		} else {
			getMaintenanceEquipmentList(year + "-" + month + "-01", status,
					bShowTopTips);
		}

	}

	/**
	 * 
	 * 下载更新返回后，按返回的日期重新加载本地数据
	 * void
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled child screen changes nothing here.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		// 下载更新返回
		case 24:
			String date = data.getStringExtra("cn.dns.intent.action.equipment_maintenance.download.update.date");
			String errorMsg = data.getStringExtra("cn.dns.intent.action.equipment_maintenance.download.update.error_msg");
			
			// Reloads stored rows for the date the child returns, showing its error message if
			// none are found.
			renderWindowUseDbData(date, errorMsg, false);

			// Passes the refresh on to this activity's own caller.
			setResult(RESULT_OK);

			break;
		default:
			break;
		}
	}

	/**
	 * 接收下载更新广播
	 */
	public class DownloadUpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String key = intent.getStringExtra("cn.dns.intent.action.equipment_maintenance.download.update.key");

			// The key is compared on the extra's value, so a broadcast with this action but no key
			// extra would throw.
			if (key.equals("cn.dns.intent.action.equipment_maintenance.download.update.reload")) {

				String date = intent.getStringExtra("cn.dns.intent.action.equipment_maintenance.download.update.date");

				String errorMsg = intent.getStringExtra("cn.dns.intent.action.equipment_maintenance.download.update.error_msg");
				renderWindowUseDbData(date, errorMsg, false);
			}
		}

	}
}
