/*
 * Callback contract that reports the index of a selected tab.
 */
package com.aldemex.weexframe.navigator;

public interface OnTabChangedListner {
    void onTabSelected(int index);
}
