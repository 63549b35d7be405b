/*
 * Callback for a tap on a service-number list row, given the row's position and item.
 */
package com.aldemex.weexframe.listener;

import com.aldemex.weexframe.business.contact.bean.ServiceNumberInfo;

/**
 * 服务号列表项点击
 */
public interface OnServiceNumerItemClickListener {

    void onItemClick(int position, ServiceNumberInfo item);
}
