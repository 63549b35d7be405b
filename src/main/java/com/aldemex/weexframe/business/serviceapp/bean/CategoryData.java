/*
 * Holds the park's list of service categories; the setter stores the given list reference, and it
 * stays null until set.
 */
package com.aldemex.weexframe.business.serviceapp.bean;

import java.util.List;

/**
 * 全部服务: 园区的服务分类列表
 */
public class CategoryData {

    private List<CategoryInfo> categoryList;

    public List<CategoryInfo> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CategoryInfo> categoryList) {
        this.categoryList = categoryList;
    }
}
