package com.aldemex.weexframe.business.serviceapp.listener;

import com.aldemex.weexframe.business.serviceapp.bean.CategoryInfo;
import com.aldemex.weexframe.business.serviceapp.bean.ThirdServiceInfo;

import java.util.List;

/**
 * 全部服务的回调
 */
public interface MoreThirdServiceListener {

    /**
     * @param categoryList 分类列表
     * @param serviceList  分类标题行与服务组成的扁平列表
     * @param lastCategoryCount 最后一个分类的服务数
     */
    void onGetMoreThirdServiceSuccess(List<CategoryInfo> categoryList, List<ThirdServiceInfo> serviceList, int lastCategoryCount);
}
