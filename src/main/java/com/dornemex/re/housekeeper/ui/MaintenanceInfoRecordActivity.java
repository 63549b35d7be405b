/*
 * Shows a calendar of maintenance records for one piece of equipment, given by the "code" intent
 * extra. A background thread loads inspection entities for a date and posts them to a handler,
 * which calls renderWindow on the UI thread. renderWindow loads each entity's maintenance records,
 * marks calendar days and shows the list for the selected date through one adapter that is reused
 * across reloads. Month changes, whether from the calendar widget or from the month picker, reload
 * data from the first day of the new month through updateWindow. renderWindow reads equPartID from
 * the "MaintenanceRecordEntity" extra.
 */
package com.dornemex.re.housekeeper.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.InspectEquipmentInfoDao;
import com.dornemex.re.housekeeper.db.MaintenanceRecordDao;
import com.dornemex.re.housekeeper.model.InspectEquipmentInfoEntity;
import com.dornemex.re.housekeeper.model.MaintenanceRecordEntity;
import com.dornemex.re.housekeeper.ui.adapter.MaintenanceRecordLstAdapter;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;
import com.dornemex.re.housekeeper.widget.calendar.KCalendarForTwoColorMarker;
import com.dornemex.re.housekeeper.widget.calendar.KCalendarForTwoColorMarker.OnCalendarClickListener;
import com.dornemex.re.housekeeper.widget.calendar.KCalendarForTwoColorMarker.OnCalendarDateChangedListener;
import com.dornemex.re.housekeeper.widget.calendar.MonPickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MaintenanceInfoRecordActivity extends AppCompatActivity {


	/**
	 * Created on the first renderDataLst call; later renders only swap its data entity and notify
	 * it.
	 */
	private MaintenanceRecordLstAdapter mAdapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title window feature is requested before the content view is set, because window
		// features must be requested before then.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inspect_info_record);

		// The extra is read as a Serializable and cast to String; it serves as the equipment id in
		// both DAO queries.
		String equipmentCode = (String) getIntent().getSerializableExtra("code");

		initTitleButtonBar();
		
		initWindowUseDb(equipmentCode);
		
	}


	
	private void initTitleButtonBar() {

		View mBtnBack = findViewById(R.id.btn_back);
		mBtnBack.setVisibility(View.VISIBLE);
		mBtnBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		TextView mTitleView = (TextView) findViewById(R.id.tv_title);
		mTitleView.setText(getString(R.string.mai_record_title_hint));
		
	}


	/**
	 * 初始化数据
	 */
	private void initWindowUseDb(String equipmentCode) {
		// The first load uses today's date from CalendarTools, so the calendar opens on the
		// current day.
		renderWindowUseDbData(CalendarTools.getCurrentDate(), "", equipmentCode);

	}


	private void renderWindowUseDbData(final String planDate, String where,
			final String equipmentId) {
		// The no-argument Handler binds to the calling thread's looper. Every caller here runs on
		// the UI thread, so handleMessage may touch views.
		@SuppressLint("HandlerLeak") final Handler handler  = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				ArrayList<InspectEquipmentInfoEntity> dataList = (ArrayList<InspectEquipmentInfoEntity>) msg.obj;
				renderWindow(dataList,planDate,equipmentId);
				// The list is rendered before the hint, so an empty result still clears the
				// loading layout and resets the list.
				if (dataList.size() == 0) {
					Toast.makeText(MaintenanceInfoRecordActivity.this,getString(R.string.please_download_header_hint)+getString(R.string.inspection_with_maintenace_record_info_hint),Toast.LENGTH_SHORT).show();
				}
			}
		};

		new Thread(){
			@Override
			public void run() {
				Message stateMessage = new Message();
				try {

					InspectEquipmentInfoDao dao = new InspectEquipmentInfoDao();
					// The query is filtered by equipment, by the logged-in customer and project
					// from LoginStoreUtil, and by planDate. It runs off the UI thread.
					ArrayList<InspectEquipmentInfoEntity> list = dao.findAll(
							equipmentId,
							LoginStoreUtil.getCustomerId(MaintenanceInfoRecordActivity.this),
							LoginStoreUtil.getProjectId(MaintenanceInfoRecordActivity.this),
							planDate
					);
					// A null result becomes an empty list, so the handler's size() check always
					// has a list.
					if (list == null) {
						list = new ArrayList<InspectEquipmentInfoEntity>();

					}

					stateMessage.obj = list;
				}catch (Exception e){
					e.printStackTrace();
					stateMessage.obj = new ArrayList<InspectEquipmentInfoEntity>();
				}finally {
					// Sent from finally, so the handler is always called; if the query throws, obj
					// is an empty list and the handler shows the empty-data hint.
					handler.sendMessage(stateMessage);
				}
			}
		}.start();
	}


	/**
	 * Splits a date at its first and last hyphen, so it expects two hyphens. parseInt drops
	 * leading zeros, so a month "07" is shown as 7.
	 */
	private TextView renderDateWord(LinearLayout lytParent, String tiem_v) {
		TextView tv_year = (TextView) lytParent.findViewById(R.id.tv_calendar_year);

		String year = tiem_v.substring(0, tiem_v.indexOf("-"));
		String mon = tiem_v.substring(tiem_v.indexOf("-") + 1,
				tiem_v.lastIndexOf("-"));
		String day = tiem_v.substring(tiem_v.lastIndexOf("-") + 1, tiem_v.length());
		String date = Integer.parseInt(year) + "年" + Integer.parseInt(mon) + "月" + Integer.parseInt(day) + "日";

		tv_year.setText(date);

		return tv_year;

	}


	/**
	 * Runs on the caller's thread, which is the UI thread via renderWindow. It replaces the
	 * entity's maiList with the records for that date and part.
	 */
	private void initRecordLst(InspectEquipmentInfoEntity inspectEquipmentInfoEntity, String equipmentId, String planDate, String equPartID) {
		MaintenanceRecordDao wrdao = new MaintenanceRecordDao();
		ArrayList<MaintenanceRecordEntity> list = wrdao
				.findAll(equipmentId,
						LoginStoreUtil.getCustomerId(this),
						LoginStoreUtil.getProjectId(this), planDate,equPartID);
		inspectEquipmentInfoEntity.maiList = list;
	}




	/**
	 * 渲染界面 自定义加载
	 */
	public void renderWindow(final ArrayList<InspectEquipmentInfoEntity> allList, final String tiem_v, final String equipmentId) {
		final	LinearLayout lytParent = (LinearLayout) findViewById(R.id.lyt_parent);

		findViewById(R.id.lyt_default_load_and_reload).setVisibility(View.GONE);
		findViewById(R.id.lyt_data).setVisibility(View.VISIBLE);

		final KCalendarForTwoColorMarker calendar = (KCalendarForTwoColorMarker) lytParent.findViewById(R.id.kc_calendar_year);
		// Old highlights are cleared before the requested date is highlighted, so only one day
		// carries the sign drawable.
		calendar.removeAllBgColor();
		calendar.setCalendarDayBgColor(tiem_v, R.drawable.sign);

		final TextView dateWord = renderDateWord(lytParent, tiem_v);

		MaintenanceRecordEntity MaintenanceRecordEntity = (MaintenanceRecordEntity) getIntent().getSerializableExtra("MaintenanceRecordEntity");

		for (InspectEquipmentInfoEntity entity : allList) {
			initRecordLst(entity, equipmentId, entity.planDate, MaintenanceRecordEntity.equPartID);
			// The first space-separated token of planDate is the date part and serves as the mark
			// key.
			String[] pdArr = entity.planDate.split(" ");
			if(pdArr == null || pdArr.length <=0){
				continue;
			}

			// flag stays true only when no record has status "0" to "3". For example, statuses
			// {"4","5"} give mark 0, and {"4","2"} give mark 1. An entity with no records gets no
			// mark.
			boolean flag = true;
			for(MaintenanceRecordEntity mt : entity.maiList){
				if (mt.status.equals("0") || mt.status.equals("1") || mt.status.equals("2") || mt.status.equals("3")) {
					flag = false;
				}
			}
			if(entity.maiList.size() != 0){
				if(flag){
					calendar.addMark(pdArr[0], 0);
				}else{
					calendar.addMark(pdArr[0], 1);

				}
			}
		}

		// The list shows only the entity whose planDate equals tiem_v exactly.
		renderDataLst(allList, lytParent, equipmentId,tiem_v);

		calendar.setOnCalendarClickListener(new OnCalendarClickListener() {
			@Override
			public void onCalendarClick(int row, int col, String dateFormat) {

				calendar.setVisibility(View.GONE);

				String mon = dateFormat.substring(
						dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-"));

				// The clicked day belongs to the previous month when the shown month minus the
				// clicked month is 1, or -11 across a year boundary (shown 1, clicked 12: 1-12 =
				// -11).
				if (calendar.getCalendarMonth() - Integer.parseInt(mon) == 1

						|| calendar.getCalendarMonth() - Integer.parseInt(mon) == -11) {

					calendar.lastMonth();

				} else if (Integer.parseInt(mon) - calendar.getCalendarMonth() == 1

						|| Integer.parseInt(mon) - calendar.getCalendarMonth() == -11) {

					// This is the next-month case, and it wraps the same way: shown 12, clicked 1
					// gives 1-12 = -11.
					calendar.nextMonth();

				} else {
					// A day in the shown month is highlighted and its list shown. The label is
					// rebuilt from the calendar's year and month plus the clicked day.
					calendar.removeAllBgColor();
					calendar.setCalendarDayBgColor(dateFormat, R.drawable.sign);
					// With no data loaded, the list is left as it is.
					if (allList.size() != 0) {
						renderDataLst(allList, lytParent, equipmentId, dateFormat);
					}
					String day=dateFormat.substring(dateFormat.lastIndexOf("-") + 1, dateFormat.length());
					dateWord.setText(calendar.getCalendarYear() + "年" + calendar.getCalendarMonth()+ "月" + Integer.parseInt(day) + "日");

				}
			}

		});

		// Whenever the widget reports a new year and month, data is reloaded from the first day of
		// that month.
		calendar.setOnCalendarDateChangedListener(new OnCalendarDateChangedListener() {
			@Override
			public void onCalendarDateChanged(int year, int month) {
				updateWindow(year, month, lytParent, allList, equipmentId);
			}
		});

		// 日历的响应
		dateWord.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first tap shows the calendar again, which a day click hides. Later taps open
				// the month picker.
				if (calendar.getVisibility() == View.GONE) {

					calendar.setVisibility(View.VISIBLE);

				} else {
					showMonPicker(calendar, dateWord, lytParent, allList, equipmentId);
				}
			}
		});

	}


	private void showMonPicker(final KCalendarForTwoColorMarker calendar, final TextView dateWord, final LinearLayout lytParent, final ArrayList<InspectEquipmentInfoEntity> allList, final String equipmentId) {
		// pickedDate starts at the current time, so the picker opens on today's year, month and
		// day.
		final Calendar pickedDate = Calendar.getInstance();
		new MonPickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				pickedDate.set(Calendar.YEAR, year);
				pickedDate.set(Calendar.MONTH, monthOfYear);

				int y = pickedDate.get(Calendar.YEAR);
				// Calendar.MONTH is zero-based; the +1 gives the 1-based month that showCalendar
				// and updateWindow use. The label shows only the year and month.
				int m = pickedDate.get(Calendar.MONTH) + 1;
				calendar.showCalendar(y, m);
				dateWord.setText(y + "年" + m + "月");
				updateWindow(y, m, lytParent, allList, equipmentId);
			}
		}, pickedDate.get(Calendar.YEAR), pickedDate
				.get(Calendar.MONTH), pickedDate.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * 刷新界面
	 */
	private void updateWindow(int year, int month,
	                          LinearLayout btn_calendar_back_parent,
	                          ArrayList<InspectEquipmentInfoEntity> list, String equipmentId) {

		// Months below 10 are zero-padded: month 3 gives "-03-01" and month 11 gives "-11-01".
		// This matches the date format that the DAO query and separateData compare against.
		if (month < 10) {
			renderWindowUseDbData(year + "-0" + month + "-01", "",  equipmentId);
		} else {
			renderWindowUseDbData(year + "-" + month + "-01", "",equipmentId);
		}

	}




	/**
	 * 渲染列表
	 */
	private void renderDataLst(ArrayList<InspectEquipmentInfoEntity> allList, LinearLayout lytParent, String equipmentId,String time) {
		// The list view is looked up inside the lyt_parent child of lytParent.
		final PullToRefreshListView mListView = (PullToRefreshListView) lytParent.findViewById(R.id.lyt_parent)
				.findViewById(R.id.lst_default_list);
		InspectEquipmentInfoEntity mAllEquEntity=separateData(allList,time);
		if (mAdapter == null) {
			mAdapter = new MaintenanceRecordLstAdapter(mListView, MaintenanceInfoRecordActivity.this, mAllEquEntity);
		}else {
			mAdapter.setmDataEntity(mAllEquEntity);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * A linear scan returns the first entity whose planDate equals time as a whole string. When
	 * none matches, it returns a new empty entity, so the adapter never receives null.
	 */
	private InspectEquipmentInfoEntity separateData(List<InspectEquipmentInfoEntity> mDataList,String time) {
		for (int i = 0; i < mDataList.size(); i++) {
			InspectEquipmentInfoEntity mInspectEquipmentInfoEntity = mDataList.get(i);
			if (time.equals(mInspectEquipmentInfoEntity.planDate)) {
				return mInspectEquipmentInfoEntity;
			}
		}
		return new InspectEquipmentInfoEntity();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// Only request code 24 reloads data, and it does so for today's date and the same
		// equipment code.
		if(requestCode == 24){
			String equipmentCode = (String) getIntent().getSerializableExtra("code");
			renderWindowUseDbData(CalendarTools.getCurrentDate(), "", equipmentCode);
		}
	}

}
