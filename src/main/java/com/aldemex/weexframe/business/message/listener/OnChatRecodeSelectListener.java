/*
 * Single-method callback that receives the current itemCount each time it is invoked.
 */
package com.aldemex.weexframe.business.message.listener;

public interface OnChatRecodeSelectListener {

    void onChatRecodeSelectChange(int itemCount);
}
