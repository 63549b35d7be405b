/*
 * Single-method callback that receives an int position when it is invoked.
 */
package com.aldemex.weexframe.business.message.listener;

public interface ErrorOnClickListener {

    void onClickListener(int position);
}
