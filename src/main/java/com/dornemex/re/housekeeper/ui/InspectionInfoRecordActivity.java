/*
 * Shows the inspection history of one piece of equipment as a marked calendar plus a record list
 * for the selected day. onCreate reads the equipment code from the launching intent and loads
 * today's data. renderWindowUseDbData queries on a worker thread and hands the list back through a
 * Handler, which calls renderWindow on the UI thread. renderWindow loads each entity's records,
 * marks calendar days, fills the list and wires the calendar, swipe and month-picker listeners.
 * Month changes reload data from the first day of the chosen month, and a successful result for
 * request 24 reloads today's data.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.InspectEquipmentInfoDao;
import com.dornemex.re.housekeeper.db.InspectionRecordDao;
import com.dornemex.re.housekeeper.model.InspectEquipmentInfoEntity;
import com.dornemex.re.housekeeper.model.InspectionRecordEntity;
import com.dornemex.re.housekeeper.ui.adapter.InspectionRecordLstAdapter;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;
import com.dornemex.re.housekeeper.widget.calendar.KCalendarForTwoColorMarker;
import com.dornemex.re.housekeeper.widget.calendar.MonPickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class InspectionInfoRecordActivity extends AppCompatActivity {
    /**
     * Created on the first render and reused afterwards, so later reloads only swap its data.
     */
    private InspectionRecordLstAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_inspect_info_record);
        // onActivityResult reads the same "code" extra again, so the intent must keep carrying it
        // for reloads.
        String equipmentCode = (String) getIntent().getSerializableExtra("code");
        initTitleButtonBar();
        initWindowUseDb(equipmentCode);
    }

    private void initTitleButtonBar() {
        View btnBack = this.findViewById(R.id.btn_back);

        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InspectionInfoRecordActivity.this.finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);

        tvTitle.setText(getString(R.string.ins_record_title_hint));

    }

    /**
     * 使用DB
     */
    private void initWindowUseDb(String equID) {
        String date;
        date = CalendarTools.getCurrentDate();
        // Today's date becomes both the query date and the day highlighted at first.
        renderWindowUseDbData(date, "", equID);
    }

    //加载数据
    private void renderWindowUseDbData(final String planDate, final String name, final String equID) {
        // Every caller runs on the UI thread, so this Handler is bound to the main looper and
        // handleMessage may touch views.
        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                ArrayList<InspectEquipmentInfoEntity> list = (ArrayList<InspectEquipmentInfoEntity>) msg.obj;
                InspectionInfoRecordActivity.this.renderWindow(list, planDate, equID);
                // The toast comes after rendering, so an empty result still hides the loading view
                // and shows an empty calendar.
                if (list.size() == 0) {
                    Toast.makeText(InspectionInfoRecordActivity.this, getString(R.string.please_download_header_hint) + getString(R.string.inspection_with_maintenace_record_info_hint), Toast.LENGTH_SHORT).show();
                }
            }
        };

        Thread td = new Thread() {

            @Override
            public void run() {
                Message msg = new Message();
                try {
                    ArrayList<InspectEquipmentInfoEntity> list = new ArrayList<>();
                    // The query combines the equipment id, the requested date, and the customer
                    // and project stored at login.
                    list = new InspectEquipmentInfoDao().findAll(equID, LoginStoreUtil.getCustomerId(InspectionInfoRecordActivity.this), LoginStoreUtil.getProjectId(InspectionInfoRecordActivity.this), planDate);
                    // A null result becomes an empty list because handleMessage calls size() on
                    // it.
                    if (list == null)
                        list = new ArrayList<>();
                    msg.obj = list;
                } catch (Exception e) {
                    // On failure an empty list is handed back, so the handler renders an empty
                    // window instead of receiving null.
                    e.printStackTrace();
                    msg.obj = new ArrayList<InspectEquipmentInfoEntity>();
                }

                handler.sendMessage(msg);
            }
        };
        td.start();
    }

    /**
     * 渲染日期
     */
    private TextView renderDateWord(LinearLayout lyt, String date) {
        TextView tvDate = (TextView) lyt.findViewById(R.id.tv_calendar_year);
        // Splits a yyyy-MM-dd string at its first and last dash, and parseInt drops leading zeros,
        // so a value like yyyy-03-05 is shown as yyyy年3月5日.
        tvDate.setText(Integer.parseInt(date.substring(0, date.indexOf("-"))) + "年"
                + Integer.parseInt(date.substring(date.indexOf("-") + 1, date.lastIndexOf("-"))) + "月"
                + Integer.parseInt(date.substring(date.lastIndexOf("-") + 1, date.length())) + "日");
        // The view is returned so renderWindow can reuse it as the clickable header and rewrite
        // its text later.
        return tvDate;
    }

    private void initRecordLst(InspectEquipmentInfoEntity selected, String equId, String planDate, String equProId) {
        // Runs on the calling thread, here the UI thread, and replaces the entity's insList in
        // place.
        selected.insList = new InspectionRecordDao().findAll(equId, LoginStoreUtil.getCustomerId(this), LoginStoreUtil.getProjectId(this), planDate, equProId);
    }

    public void renderWindow(ArrayList<InspectEquipmentInfoEntity> allList, String date, final String equID) {
        final LinearLayout layout = (LinearLayout) findViewById(R.id.lyt_parent);
        findViewById(R.id.lyt_default_load_and_reload).setVisibility(View.GONE);
        findViewById(R.id.lyt_data).setVisibility(View.VISIBLE);
        final KCalendarForTwoColorMarker calendar = (KCalendarForTwoColorMarker) layout
                .findViewById(R.id.kc_calendar_year);
        calendar.removeAllBgColor();
        calendar.setCalendarDayBgColor(date, R.drawable.sign);

        final TextView popupwindow_calendar_year = renderDateWord(layout, date);
        // The header entity passed by the launcher supplies equProID for every record query below.
        InspectionRecordEntity headEntity = (InspectionRecordEntity) getIntent().getSerializableExtra("InspectionRecordEntity");
        for (InspectEquipmentInfoEntity selected : allList) {
            initRecordLst(selected, equID, selected.planDate, headEntity.equProID);
            // Only the part of planDate before its first space is used as the calendar key, which
            // drops any time part.
            String[] dates = selected.planDate.split(" ");
            if (dates != null && dates.length > 0) {
                // flag stays true only when no record has status "1" or "0". For example, statuses
                // 2 and 3 give mark type 0, while any record with status 0 gives type 1. Days
                // whose insList is empty get no mark.
                boolean flag = true;
                for (InspectionRecordEntity entity : selected.insList) {
                    if (entity.status.equals("1") || entity.status.equals("0")) {
                        flag = false;
                    }
                }
                if (selected.insList.size() != 0) {
                    if (flag) {
                        calendar.addMark(dates[0], 0);
                    } else {
                        calendar.addMark(dates[0], 1);
                    }
                }
            }
        }
        renderDataLst(allList, layout, equID, date);

        calendar.setOnCalendarClickListener(new KCalendarForTwoColorMarker.OnCalendarClickListener() {
            @Override
            public void onCalendarClick(int row, int col, String dateFormat) {
                // The calendar is hidden on every click, including month navigation; tapping the
                // date header shows it again.
                calendar.setVisibility(View.GONE);
                int monthPlus = Integer.parseInt(dateFormat.substring(
                        dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));

                // Clicking a greyed-out day of a neighbouring month turns the page instead of
                // selecting it. The -11 case covers the year wrap: when January (1) is shown and
                // December (12) is clicked, 1 - 12 = -11, so the calendar goes back.
                if (calendar.getCalendarMonth() - monthPlus == 1
                        || calendar.getCalendarMonth() - monthPlus == -11) {
                    calendar.lastMonth();

                } else if (monthPlus - calendar.getCalendarMonth() == 1
                        || monthPlus - calendar.getCalendarMonth() == -11) {
                    // Mirror case: when December is shown and January is clicked, monthPlus minus
                    // the current month is 1 - 12 = -11, so it moves forward.
                    calendar.nextMonth();

                } else {
                    // A click in the shown month moves the highlight, shows that day's entity and
                    // rewrites the header from the calendar's year and month plus the clicked day.
                    calendar.removeAllBgColor();
                    calendar.setCalendarDayBgColor(dateFormat, R.drawable.sign);
                    if (allList.size() != 0) {
                        renderDataLst(allList, layout, equID, dateFormat);
                    }

                    int day = Integer.parseInt(dateFormat.substring(
                            dateFormat.lastIndexOf("-") + 1, dateFormat.length()));

                    popupwindow_calendar_year.setText(calendar.getCalendarYear()
                            + "年" + calendar.getCalendarMonth() + "月" + day + "日");
                }
            }
        });

        // 日历控件 滑动改变日期监听器
        calendar.setOnCalendarDateChangedListener(new KCalendarForTwoColorMarker.OnCalendarDateChangedListener() {

            @Override
            public void onCalendarDateChanged(int year, int month) {
                // Swiping to another month reloads data for that month's first day, after which
                // renderWindow runs again with the new list.
                updateWindow(year, month, layout, allList, equID);
            }
        });

        // 年份 点击监听器
        popupwindow_calendar_year.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap on the header while the calendar is hidden only reopens it; a tap while it
                // is visible opens the month picker.
                if (calendar.getVisibility() == View.GONE) {
                    calendar.setVisibility(View.VISIBLE);
                } else {
                    showMonPicker(calendar, popupwindow_calendar_year, layout, allList, equID);
                }
            }
        });
    }

    private void showMonPicker(final KCalendarForTwoColorMarker calendar, final TextView popupwindow_calendar_year, final LinearLayout layout, final ArrayList<InspectEquipmentInfoEntity> allList, final String equID) {
        Calendar calendarDialog = Calendar.getInstance();

        // The listener captures calendarDialog, which is effectively final.
        class MonOnDateSetListener implements DatePickerDialog.OnDateSetListener {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {

                // 改变年份
                calendarDialog.set(Calendar.YEAR, year);

                // 改变月份
                calendarDialog.set(Calendar.MONTH, month);
                // The dialog's month is zero-based, so picking the third month delivers 2 and
                // gives monthOfDialog 3.
                int monthOfDialog = calendarDialog.get(Calendar.MONTH) + 1;
                int yearOfDialog = calendarDialog.get(Calendar.YEAR);

                calendar.showCalendar(yearOfDialog, monthOfDialog);
                popupwindow_calendar_year.setText(yearOfDialog + "年"
                        + monthOfDialog + "月");

                updateWindow(yearOfDialog, monthOfDialog, layout, allList, equID);

            }
        }
        // The picker opens at the current year and month, not at the month the calendar is
        // showing.
        new MonPickerDialog(this, new MonOnDateSetListener(), calendarDialog.get(Calendar.YEAR),
                calendarDialog.get(Calendar.MONTH), calendarDialog.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void updateWindow(int year, int month, LinearLayout layout, ArrayList<InspectEquipmentInfoEntity> allList, String equID) {
        // Builds the month's first day as yyyy-MM-01 and pads single-digit months, so year Y with
        // month 3 becomes Y-03-01 and month 11 becomes Y-11-01.
        if (month < 10) {
            String date = year + "-0" + month + "-01";
            renderWindowUseDbData(date, "", equID);
        } else {
            StringBuilder str = new StringBuilder();
            str.append(year);
            str.append("-");
            str.append(month);
            str.append("-");
            str.append("01");
            renderWindowUseDbData(str.toString(), "", equID);
        }
    }

    private void renderDataLst(ArrayList<InspectEquipmentInfoEntity> allList, LinearLayout layout, String equID, String date) {
        final PullToRefreshListView lst_default_list = (PullToRefreshListView) layout.findViewById(R.id.lyt_parent)
                .findViewById(R.id.lst_default_list);
        // Only the entity whose planDate matches the selected date is shown.
        final InspectEquipmentInfoEntity separatedData = separateData(allList, date);
        // The adapter is built on the first render; later renders swap its data entity and
        // refresh.
        if(mAdapter == null){
            mAdapter = new InspectionRecordLstAdapter(lst_default_list, this, separatedData);
        }else{
            mAdapter.setmDataEntity(separatedData);
            mAdapter.notifyDataSetChanged();
        }
    }

    private InspectEquipmentInfoEntity separateData(List<InspectEquipmentInfoEntity> allList, String date) {
        for (int i = 0; i < allList.size(); i++) {
            InspectEquipmentInfoEntity mData = allList.get(i);
            // Matching uses exact string equality, so planDate must have the same form as date for
            // a day to show records, and the first match wins.
            if (date.equals(mData.planDate)) {
                return mData;
            }
        }
        // When nothing matches, an empty entity is returned instead of null, so the adapter always
        // gets an object.
        return new InspectEquipmentInfoEntity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode != RESULT_OK) return;
        // Request code 24 reloads today's data for the same equipment, which also moves the view
        // back to the current date.
        if (requestCode == 24) {
            String equipmentCode = (String) getIntent().getSerializableExtra("code");
            String date = CalendarTools.getCurrentDate();
            renderWindowUseDbData(date, "", equipmentCode);
        }
    }
}
