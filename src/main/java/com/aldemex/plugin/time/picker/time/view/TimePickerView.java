/*
 * Builds the picker UI from a TimePickerBuilder in the constructor: it inflates the layout, styles
 * the buttons, configures a WheelTimeControlView in the wheel container and wraps everything in a
 * Dialog. show, isShowing and dismiss only delegate to that dialog. Both buttons dismiss it. The
 * submit button first parses the wheels' selection string and passes the resulting Date to the
 * builder's listener.
 */
package com.aldemex.plugin.time.picker.time.view;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.szihl.yyptapp.R;
import com.aldemex.plugin.time.picker.time.builder.TimePickerBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间选择器：顶部取消/确定，下方为时间滚轮；确定时把选中时间交给 OnTimeSelectListener
 */
public class TimePickerView implements View.OnClickListener {

    /**
     * Must match the string returned by getSelectTime; single pattern letters also accept unpadded
     * fields such as a one-digit month or hour.
     */
    private static final String FORMAT_SELECT_TIME = "yyyy-M-d H:m:s";

    private final TimePickerBuilder builder;
    private final Dialog dialog;
    private final WheelTimeControlView wheelTime;
    private final Button submitButton;
    private final Button cancelButton;

    public TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
        View contentView = LayoutInflater.from(builder.context).inflate(R.layout.plugins_wheel_picker, null);
        contentView.setBackgroundColor(builder.bgColorWheel);
        contentView.findViewById(R.id.plugins_wheel_picker_top_bar).setBackgroundColor(builder.bgColorTitle);
        submitButton = contentView.findViewById(R.id.plugins_wheel_picker_submit);
        cancelButton = contentView.findViewById(R.id.plugins_wheel_picker_cancel);
        initButton(submitButton, builder.textContentConfirm, builder.textColorConfirm);
        initButton(cancelButton, builder.textContentCancel, builder.textColorCancel);

        ViewGroup wheels = contentView.findViewById(R.id.plugins_wheel_picker_wheels);
        wheelTime = new WheelTimeControlView(wheels, builder.type, builder.textGravity, builder.textSizeContent);
        wheelTime.setRangDate(builder.startDate, builder.endDate);
        wheelTime.setMinuteRange(builder.minuteRange);
        wheelTime.setLabels(builder.labelYear, builder.labelMonth, builder.labelDay, builder.labelHours,
                builder.labelMinutes, builder.labelSeconds);
        wheelTime.setCyclic(builder.cyclicDate, builder.cyclicTime);
        wheelTime.isCenterLabel(builder.isCenterLabel);
        wheelTime.setDividerColor(builder.dividerColor);
        wheelTime.setTextColorOut(builder.textColorOut);
        wheelTime.setTextColorCenter(builder.textColorCenter);
        wheelTime.setLineSpacingMultiplier(builder.lineSpacingMultiplier);
        // A null builder date opens the picker at the current time; Calendar months are 0-based,
        // hence the +1 for the 1-based picker.
        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
        wheelTime.setDefaultPicker(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH),
                date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), date.get(Calendar.SECOND));

        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(builder.cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            // Full width with wrapped height; the gravity decides between centered and
            // bottom-anchored placement.
            window.setGravity(builder.isDialog ? Gravity.CENTER : Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void initButton(Button button, String text, int color) {
        // Null or empty text keeps the label from the layout; color and size always apply, with
        // the size in sp.
        if (!TextUtils.isEmpty(text)) {
            button.setText(text);
        }
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.textSizeSubmitCancel);
        button.setOnClickListener(this);
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Cancel only dismisses; submit reports the selection before dismissing.
        if (v == submitButton) {
            returnData(v);
        }
        dismiss();
    }

    private void returnData(View v) {
        // Without a listener the selection is dropped without notice.
        if (builder.timeSelectListener == null) {
            return;
        }
        try {
            // A fixed locale keeps parsing independent of the device language. A string that does
            // not match throws ParseException, which is logged, and the listener is not called.
            Date date = new SimpleDateFormat(FORMAT_SELECT_TIME, Locale.CHINA).parse(wheelTime.getSelectTime());
            builder.timeSelectListener.onTimeSelect(date, v);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
