// Stand-in for the unpublished Android-PickerView 4.1.x (com.bigkoo.pickerview, com.contrarywind): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.Gravity;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * A time picker: wheels for the fields the builder's type asks for; confirm gives the time to the
 * OnTimeSelectListener.
 */
public class TimePickerView extends BasePickerView {

    private final WheelTime mWheelTime;

    public TimePickerView(Context context, PickerOptions options) {
        super(context, options, R.layout.pickerview_time);
        mWheelTime = new WheelTime(contentView, options.type, Gravity.CENTER, options.textSizeContent);
        mWheelTime.setLabels(options.labels);
        mWheelTime.setCyclic(options.cyclic);
        mWheelTime.setRangDate(options.startDate, options.endDate);
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        mWheelTime.setPicker(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH),
                date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), date.get(Calendar.SECOND));
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(mWheelTime.getDate(), null);
        }
    }
}
