/*
 * Single-method callback invoked when a list footer is shown.
 */
package com.aldemex.weexframe.pagerv.rv;

/**
 * <p>
 * footer显示的时候回调
 */
public interface OnFooterShowListener {

    void onFooterShow();

}
