/*
 * View contract for showing and hiding a loading dialog, as a pair.
 */
package com.dornemex.lib.vp;

public interface Loading {
    /**
     * 显示加载框
     */
    void showLoading();

    /**
     * 隐藏加载框
     */
    void hideLoading();
}
