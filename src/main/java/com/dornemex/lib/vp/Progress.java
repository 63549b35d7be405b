/*
 * View contract for showing and hiding a spinning progress indicator, as a pair.
 */
package com.dornemex.lib.vp;

public interface Progress {
    /**
     * 显示转圈
     */
    void showProgress();

    /**
     * 隐藏转圈
     */
    void hideProgress();
}
