/*
 * Argument-free callback signalling that a time selection has changed.
 */
package com.aldemex.plugin.time.picker.base.listener;

public interface ISelectTimeCallback {
    void onTimeSelectChanged();
}
