// Stand-in for the unpublished Android-PickerView 4.1.x (com.bigkoo.pickerview, com.contrarywind): only the members this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /**
     * The confirmed time; v is the view the picker was shown for, null when none.
     */
    void onTimeSelect(Date date, View v);
}
