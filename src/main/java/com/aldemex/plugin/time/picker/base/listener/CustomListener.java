/*
 * Single-method callback handed one View, for implementers to act on.
 */
package com.aldemex.plugin.time.picker.base.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
