/*
 * Callback handed the Date each time the time selection changes.
 */
package com.aldemex.plugin.time.picker.time.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
