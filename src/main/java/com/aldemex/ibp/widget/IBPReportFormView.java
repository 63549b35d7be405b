/*
 * Compound layout that inflates R.layout.widget_report_form and fills it from setData. It shows
 * the used days through the ibp_report_data format string, the remaining days as plain text, and
 * the matching progress on the ring.
 */
package com.aldemex.ibp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellelia.utils.YCResourcesUtil;
import com.szihl.yyptapp.R;

public class IBPReportFormView extends RelativeLayout {

    private IBPRentDateView rentDateView;
    private TextView alreadyUseDayTextView;
    private TextView remainingDayTextView;

    public IBPReportFormView(Context context) {
        this(context,null);
    }

    public IBPReportFormView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public IBPReportFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_report_form,this,true);
        rentDateView = (IBPRentDateView)findViewById(R.id.rent_date_view);
        alreadyUseDayTextView = (TextView) findViewById(R.id.already_use_day);
        remainingDayTextView =  (TextView) findViewById(R.id.remaining_day);
    }

    public void setData(int remainingDay,int alreadyUseDay) {
        alreadyUseDayTextView.setText(String.format(YCResourcesUtil.getStringFromRes(R.string.ibp_report_data), alreadyUseDay));
        remainingDayTextView.setText(String.valueOf(remainingDay));
        // The ring shows the remaining share of the total: remaining 20 and used 10 give 20/30, a
        // 240-degree arc. When both are zero the maximum is 0, so the ring stays empty. The
        // remaining-day argument comes first.
        rentDateView.setProgress(remainingDay,remainingDay+alreadyUseDay);
    }
}
