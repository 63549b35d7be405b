/*
 * Callback receiving three option indices each time the selection changes.
 */
package com.aldemex.plugin.time.picker.base.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int option1, int option2, int option3);
}
