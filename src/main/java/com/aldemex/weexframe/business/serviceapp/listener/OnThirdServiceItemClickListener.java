/*
 * Callback receiving the clicked row's adapter position together with the service entry shown
 * there.
 */
package com.aldemex.weexframe.business.serviceapp.listener;

import com.aldemex.weexframe.business.serviceapp.bean.ThirdServiceInfo;

/**
 * 服务列表项点击
 */
public interface OnThirdServiceItemClickListener {

    void onItemClick(int position, ThirdServiceInfo model);
}
