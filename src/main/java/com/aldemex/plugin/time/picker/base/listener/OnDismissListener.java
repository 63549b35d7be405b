/*
 * Callback handed an untyped Object when a dismissal is reported.
 */
package com.aldemex.plugin.time.picker.base.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
