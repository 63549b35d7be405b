/*
 * Exposes openTimePicker to Weex JavaScript: it parses JSON options into a PickerBean, shows a
 * wheel time picker and sends the chosen date back through the JS callback as text. The bean feeds
 * three helpers: getBeginRange and getEndRange turn the begin and end fields into clamped six-part
 * arrays (year, 0-based month, day, hour, minute, second), and getTimeFormat builds the
 * SimpleDateFormat pattern for the result. The initial date is clamped into that range before the
 * picker is built and shown. A failed parse reaches the callback as a resource message instead.
 */
package com.aldemex.plugin.time;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellelia.utils.YCResourcesUtil;
import com.aldemex.plugin.time.picker.time.builder.TimePickerBuilder;
import com.aldemex.plugin.time.picker.time.listener.OnTimeSelectListener;
import com.aldemex.plugin.time.picker.time.util.TimeRangeUtil;
import com.aldemex.scan.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

public class TimePickerModule extends WXModule {

    /**
     * Runs on the UI thread because it builds and shows a view.
     */
    @JSMethod(uiThread = true)
    public void openTimePicker(String value, final JSCallback callback) {
        PickerBean bean = null;
        final String format;
        try {
            // A parse failure is only logged; the null check below then reports it to the caller.
            bean = JSON.parseObject(value, PickerBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean == null) {
            callback(YCResourcesUtil.getStringFromRes(R.string.params_error), callback);
            return;
        }
        // If no flag came out as 1, the same JSON is read again key by key with manualParseJson.
        if (!bean.isValid()){
            bean = manualParseJson(value);
        }
        format = getTimeFormat(bean);
        //时间选择后回调
        OnTimeSelectListener listener = new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The pattern was fixed before the picker opened; with year, month, day, hours and
                // minute on, a pick is sent as "yyyy-MM-dd HH:mm" text.
                SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
                TimePickerModule.this.callback(sdf.format(date), callback);
            }
        };

        //创建时间选择器
        TimePickerBuilder builder = new TimePickerBuilder(mWXSDKInstance.getContext(), listener)
                .setCancelText(YCResourcesUtil.getStringFromRes(R.string.cancel))//取消按钮文字
                .setSubmitText(YCResourcesUtil.getStringFromRes(R.string.yc_confirm))//确认按钮文字
                .setSubCalSize(14)//确定和取消文字大小
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false, false)//是否循环滚动
                .setSubmitColor(0xFF333333)//确定按钮文字颜色
                .setCancelColor(0xFF333333)//取消按钮文字颜色
                .setTitleBgColor(0xFFFFFFFF)//标题背景颜色
                .setBgColor(0xFFFFFFFF)//滚轮背景颜色
                .isCenterLabel(false)//是否只显示中间的label
                .setDividerColor(0xFFE1E2E3)
                .setTextColorOut(0xFFBEC0C8)
                .setTextColorCenter(0xFF00BDFF)
                .setContentTextSize(20)
                .setLineSpacingMultiplier(2.2f)
                .isDialog(false);//是否显示为对话框样式

        int[] timeRange = getBeginRange(bean);
        int[] endRange = getEndRange(bean);
        Calendar beginCalender = Calendar.getInstance();
        Calendar endCalender = Calendar.getInstance();
        // The arrays already hold a 0-based month, so they go straight into Calendar.set.
        beginCalender.set(timeRange[0], timeRange[1], timeRange[2], timeRange[3], timeRange[4], timeRange[5]);
        endCalender.set(endRange[0], endRange[1], endRange[2], endRange[3], endRange[4], endRange[5]);
        builder = builder.setRangDate(beginCalender, endCalender);

        // Starts from the current time and overrides only parts given as positive numbers;
        // setMonth is 1-based, so 3 becomes Calendar month 2.
        Calendar setInitDate = Calendar.getInstance();
        if (bean.setYear>0){
            setInitDate.set(Calendar.YEAR,bean.setYear);
        }
        if (bean.setMonth>0){
            setInitDate.set(Calendar.MONTH,bean.setMonth-1);
        }
        if (bean.setDay>0){
            setInitDate.set(Calendar.DATE,bean.setDay);
        }
        if (bean.setHours>0){
            setInitDate.set(Calendar.HOUR_OF_DAY,bean.setHours);
        }
        if (bean.setMinute>0){
            setInitDate.set(Calendar.MINUTE,bean.setMinute);
        }
        if (bean.setSecond>0){
            setInitDate.set(Calendar.SECOND,bean.setSecond);
        }
        // Keeps the initial date inside the range; when it falls outside, the bound's own Calendar
        // object is used as the initial date.
        if (setInitDate.before(beginCalender)){
            setInitDate = beginCalender;
        }else if (setInitDate.after(endCalender)){
            setInitDate = endCalender;
        }
        // Null units become empty labels through the bean getters; the seconds label always comes
        // from a string resource.
        builder = builder.setDate(setInitDate).setLabel(bean.getYearUnit(), bean.getMonthUnit(), bean.getDayUnit(), bean.getHoursUnit(),
                bean.getMinuteUnit(), YCResourcesUtil.getStringFromRes(com.szihl.yyptapp.R.string.pickerview_seconds));

        // The six booleans are in year, month, day, hours, minute, second order, matching the
        // bean's flags.
        builder = builder.setType(new boolean[]{bean.showYear(), bean.showMonth(), bean.showDay(), bean.showHours(), bean.showMinute(), bean.showSecond()});
        // "0,15,30" becomes {0, 15, 30}; if any piece is not an integer, the exception skips
        // setMinuteRange and the builder gets no minute range.
        if (bean.minuteRange != null) {
            String[] minArray = bean.minuteRange.split(",");
            if (minArray.length > 0) {
                try {
                    int[] minutes = new int[minArray.length];
                    for (int i = 0; i < minArray.length; i++) {
                        minutes[i] = Integer.parseInt(minArray[i]);
                    }
                    builder = builder.setMinuteRange(minutes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        builder.build().show();
    }

    /**
     * Builds the lower bound. If any begin time part is positive, missing date parts come from
     * today; otherwise they default to 1900-01-01. Given values are clamped: year to 1900–2099,
     * month to 0–11, day to 1 through the month's last day, and time parts to 0–23 or 0–59 with -1
     * becoming 0. Example: beginHours 8 alone gives today at 08:00:00, and beginMonth 13 becomes
     * 11.
     */
    private int[] getBeginRange(PickerBean bean) {
        int[] timeRange = new int[6];
        boolean isTime = (bean.beginHours> 0 || bean.beginMinute> 0 || bean.beginSecond > 0);
        Calendar now = Calendar.getInstance();
        if (bean.beginYear > 0) {
            timeRange[0] = Math.max(1900, bean.beginYear);
            timeRange[0] = Math.min(2099, timeRange[0]);
        } else {
            if (isTime) {
                timeRange[0] = now.get(Calendar.YEAR);
            } else {
                timeRange[0] = 1900;
            }

        }

        if (bean.beginMonth > 0) {
            timeRange[1] = Math.max(0, bean.beginMonth-1);
            timeRange[1] = Math.min(11, timeRange[1]);
        } else {
            if (isTime) {
                timeRange[1] = now.get(Calendar.MONTH);
            } else {
                timeRange[1] = 0;
            }
        }
        // The day cap depends on the year and month settled above, so those must be computed
        // first; the helper receives the 1-based month.
        int maxDay = TimeRangeUtil.getMaxDayOfMonth(timeRange[0], timeRange[1] + 1);
        if (bean.beginDay > 0) {
            timeRange[2] = Math.max(1, bean.beginDay);
            timeRange[2] = Math.min(maxDay, timeRange[2]);
        } else {
            if (isTime) {
                timeRange[2] = now.get(Calendar.DAY_OF_MONTH);
            } else {
                timeRange[2] = 1;
            }
        }
        timeRange[3] = Math.max(0, bean.beginHours);
        timeRange[3] = Math.min(23, timeRange[3]);

        timeRange[4] = Math.max(0, bean.beginMinute);
        timeRange[4] = Math.min(59, timeRange[4]);

        timeRange[5] = Math.max(0, bean.beginSecond);
        timeRange[5] = Math.min(59, timeRange[5]);
        return timeRange;
    }

    /**
     * Builds the upper bound the same way, but missing date parts default to 2099, December and
     * that month's last day, and a negative time part becomes 23 or 59. Example: endHours 18 alone
     * gives today at 18:59:59; no end fields give 2099-12-31 23:59:59.
     */
    private int[] getEndRange(PickerBean bean) {
        int[] timeRange = new int[6];
        boolean isTime = (bean.endHours> 0 || bean.endMinute> 0 || bean.endSecond > 0);
        Calendar now = Calendar.getInstance();
        if (bean.endYear > 0) {
            timeRange[0] = Math.max(1900, bean.endYear);
            timeRange[0] = Math.min(2099, timeRange[0]);
        } else {
            if (isTime) {
                timeRange[0] = now.get(Calendar.YEAR);
            } else {
                timeRange[0] = 2099;
            }
        }

        if (bean.endMonth > 0) {
            timeRange[1] = Math.max(0, bean.endMonth-1);
            timeRange[1] = Math.min(11, timeRange[1]);
        } else {
            if (isTime) {
                timeRange[1] = now.get(Calendar.MONTH);
            } else {
                timeRange[1] = 11;
            }
        }

        int maxDay = TimeRangeUtil.getMaxDayOfMonth(timeRange[0], timeRange[1] + 1);
        if (bean.endDay > 0) {
            timeRange[2] = Math.max(1, bean.endDay);
            timeRange[2] = Math.min(maxDay, timeRange[2]);
        } else {
            if (isTime) {
                timeRange[2] = now.get(Calendar.DAY_OF_MONTH);
            } else {
                timeRange[2] = maxDay;
            }
        }
        // Unlike the begin side, 0 is kept as given here; only negative values take the maximum.
        if (bean.endHours>=0){
            timeRange[3] = Math.min(23, bean.endHours);
        }else {
            timeRange[3] =23;
        }
        if (bean.endMinute>=0){
            timeRange[4] = Math.min(59, bean.endMinute);
        }else {
            timeRange[4] = 59;
        }
        if (bean.endSecond>=0){
            timeRange[5] = Math.min(59, bean.endSecond);
        }else {
            timeRange[5] = 59;
        }
        return timeRange;
    }

    /**
     * 手动解析json
     */
    private PickerBean manualParseJson(String value){
        // Absent int keys read as 0 and absent strings as null, so unset bounds become 0 rather
        // than the -1 defaults; in getEndRange a missing endHours then yields 0 instead of 23.
        PickerBean bean = new PickerBean();
        JSONObject jsonObject = JSON.parseObject(value);
        bean.year = jsonObject.getIntValue("year");
        bean.month =jsonObject.getIntValue("month");
        bean.day =jsonObject.getIntValue("day");
        bean.hours =jsonObject.getIntValue("hours");
        bean.minute=jsonObject.getIntValue("minute");
        bean.second=jsonObject.getIntValue("second");
        bean.yearUnit=jsonObject.getString("yearUnit");
        bean.monthUnit=jsonObject.getString("monthUnit");
        bean.dayUnit=jsonObject.getString("dayUnit");
        bean.hoursUnit=jsonObject.getString("hoursUnit");
        bean.minuteUnit=jsonObject.getString("minuteUnit");
        bean.beginYear=jsonObject.getIntValue("beginYear");
        bean.beginMonth=jsonObject.getIntValue("beginMonth");
        bean.beginDay=jsonObject.getIntValue("beginDay");
        bean.beginHours=jsonObject.getIntValue("beginHours");
        bean.beginMinute=jsonObject.getIntValue("beginMinute");
        bean.beginSecond=jsonObject.getIntValue("beginSecond");
        bean.endYear=jsonObject.getIntValue("endYear");
        bean.endMonth=jsonObject.getIntValue("endMonth");
        bean.endDay=jsonObject.getIntValue("endDay");
        bean.endHours=jsonObject.getIntValue("endHours");
        bean.endMinute=jsonObject.getIntValue("endMinute");
        bean.endSecond=jsonObject.getIntValue("endSecond");
        bean.setYear=jsonObject.getIntValue("setYear");
        bean.setMonth=jsonObject.getIntValue("setMonth");
        bean.setDay=jsonObject.getIntValue("setDay");
        bean.setHours=jsonObject.getIntValue("setHours");
        bean.setMinute=jsonObject.getIntValue("setMinute");
        bean.setSecond=jsonObject.getIntValue("setSecond");
        bean.minuteRange=jsonObject.getString("minuteRange");
        return bean;
    }
    /**
     * Builds the result pattern from the shown flags; showSecond is not consulted. Example: with
     * only year and month on, "yyyy-MM-" loses its trailing dash and becomes "yyyy-MM".
     */
    private String getTimeFormat(PickerBean bean) {
        StringBuilder dateFormat = new StringBuilder();
        StringBuilder timeFormat = new StringBuilder();
        if (bean.showYear()) {
            dateFormat.append("yyyy-");
        }
        if (bean.showMonth()) {
            dateFormat.append("MM-");
        }
        if (bean.showDay()) {
            dateFormat.append("dd");
        } else if (dateFormat.length() >0) {
            dateFormat.deleteCharAt(dateFormat.length()-1);
        }
        if (bean.showHours()) {
            timeFormat.append("HH");
        }
        if (bean.showMinute()) {
            timeFormat.append(":mm");
        }
        // The space separator is added only when both a date part and a time part exist.
        return dateFormat.toString() + (dateFormat.length() >0 && timeFormat.length() >0 ? " " : "") + timeFormat.toString();
    }

    /**
     * A null JS callback is ignored; a null result is replaced by a fixed message so the callback
     * receives text.
     */
    private void callback(String result, JSCallback callback) {
        if (callback!=null) {
            callback.invoke(result==null?"back is null!":result);
        }
    }

}
