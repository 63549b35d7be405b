/*
 * Row clicks deliver the entry; the add/delete button delivers the whole list and the tapped
 * index, so handlers can edit it.
 */
package com.aldemex.weexframe.business.serviceapp.listener;

import com.aldemex.weexframe.business.serviceapp.bean.ThirdServiceInfo;

import java.util.List;

/**
 * 服务列表项的点击与添加/删除按钮
 */
public interface OnWidgetItemClickListener {

    void onItemClick(int position, ThirdServiceInfo item);

    void onAddDeleteBtn(List<ThirdServiceInfo> widgetList, int position);
}
