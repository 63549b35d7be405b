/*
 * Date picker dialog that shows only year and month: it hides the platform day spinner and keeps
 * the title as "year年month月" while the user scrolls.
 */
package com.dornemex.re.housekeeper.widget.calendar;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/**
 * 年月选择对话框：系统日期选择的滚轮样式，隐藏"日"，标题只显示年月
 */
public class MonPickerDialog extends DatePickerDialog {

    public MonPickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        // The Holo light dialog theme gives the wheel-style pickers that hideDayField expects.
        super(context, android.R.style.Theme_Holo_Light_Dialog, callBack, year, monthOfYear, dayOfMonth);
        hideDayField(getDatePicker());
        // monthOfYear is 0-based, so 1 is added for display.
        setTitle(year + "年" + (monthOfYear + 1) + "月");
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
        super.onDateChanged(view, year, month, dayOfMonth);
        setTitle(year + "年" + (month + 1) + "月");
    }

    private void hideDayField(DatePicker datePicker) {
        datePicker.setCalendarViewShown(false);
        // Looks up the platform's "day" view id. If the id or the view is not found, the day wheel
        // stays visible.
        int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
        if (dayId != 0) {
            View dayView = datePicker.findViewById(dayId);
            if (dayView != null) {
                dayView.setVisibility(View.GONE);
            }
        }
    }
}
