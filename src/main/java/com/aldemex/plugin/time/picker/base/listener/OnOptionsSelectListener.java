/*
 * Callback receiving three selected option indices together with a View.
 */
package com.aldemex.plugin.time.picker.base.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
