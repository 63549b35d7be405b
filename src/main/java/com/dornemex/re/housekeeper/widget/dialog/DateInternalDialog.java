/*
 * A bottom dialog with two date wheels, one for the start and one for the end, built with the
 * picker library's WheelTime on two embedded layouts. Both wheels start at the current time.
 * Submit reads both values, refuses a start later than the end with a toast and keeps the dialog
 * open. Otherwise it passes both strings to the listener and dismisses.
 */
package com.dornemex.re.housekeeper.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bigkoo.pickerview.view.WheelTime;
import com.dornemex.re.housekeeper.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class DateInternalDialog extends RxDialog {
    // 0-年 1-月 2-日 3-时 4-分 5-秒
    public boolean[] type = new boolean[]{true, true, true, false, false, false};

    private WheelTime startWheel, endWheel;
    private OnDateSelectListener mListener;

    public DateInternalDialog(@NonNull Context context) {
        super(context, 0.5f, Gravity.BOTTOM);
        setContentView(R.layout.dialog_date_internal);
        Button btnSubmit = (Button) findViewById(com.bigkoo.pickerview.R.id.btnSubmit);
        Button btnCancel = (Button) findViewById(com.bigkoo.pickerview.R.id.btnCancel);
        btnSubmit.setOnClickListener(v -> {
            String sTime = startWheel.getTime();
            String eTime = endWheel.getTime();
            try {
                Date sDate = WheelTime.dateFormat.parse(sTime);
                Date eDate = WheelTime.dateFormat.parse(eTime);
                // Only an ordering error blocks submission. If either string fails to parse, the
                // error is printed and the strings still go to the listener.
                if (sDate.getTime() > eDate.getTime()) {
                    Toast.makeText(getContext(), "起始时间不能大于截止时间!", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (mListener != null) mListener.onSelected(sTime, eTime);
            dismiss();
        });
        btnCancel.setOnClickListener(v -> dismiss());
        btnSubmit.setText(context.getResources().getString(com.bigkoo.pickerview.R.string.pickerview_submit));
        btnCancel.setText(context.getResources().getString(com.bigkoo.pickerview.R.string.pickerview_cancel));
        View startDate = findViewById(R.id.pick_start_date);
        View endDate = findViewById(R.id.pick_end_date);
        // The top bar of each embedded picker is hidden, which leaves this dialog's submit and
        // cancel buttons as the only controls.
        startDate.findViewById(com.bigkoo.pickerview.R.id.rv_topbar).setVisibility(View.GONE);
        endDate.findViewById(com.bigkoo.pickerview.R.id.rv_topbar).setVisibility(View.GONE);
        startWheel = new WheelTime(startDate, type, Gravity.CENTER, 18);
        endWheel = new WheelTime(endDate, type, Gravity.CENTER, 18);
        setTime();
    }

    /**
     * 设置时间选项
     */
    private void setTime() {
        // Month is Calendar's zero-based value and hour uses the 24-hour clock. Both wheels get
        // the same moment, so a submit with no changes sends equal start and end times, which pass
        // the ordering check.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int m = calendar.get(Calendar.MINUTE);
        int s = calendar.get(Calendar.SECOND);
        startWheel.setPicker(year, month, day, h, m, s);
        endWheel.setPicker(year, month, day, h, m, s);
    }

    public void setListener(OnDateSelectListener listener) {
        this.mListener = listener;
    }

    public interface OnDateSelectListener {
        void onSelected(String start, String end);
    }
}
