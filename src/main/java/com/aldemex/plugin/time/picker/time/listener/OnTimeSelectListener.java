/*
 * Callback handed the chosen Date together with the related View.
 */
package com.aldemex.plugin.time.picker.time.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
