/*
 * Describes one node of a project tree with id, name, a leaf flag and child nodes; getItemType
 * lets a multi-type list adapter draw nodes marked isLast with a different layout.
 */
package com.dornemex.re.housekeeper.improve.mine.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ProjectBean implements MultiItemEntity {
    public static final int TYPE_LAST = 111;    //最底层的类型
    public static final int TYPE_NORMAL = 222;  //非最下层类型

    public String id;
    public String name;
    public boolean isLeaf;
    //只针对itemType判断
    public boolean isLast;
    //子节点
    public List<ProjectBean> child;

    @Override
    public int getItemType() {
        // isLast true gives TYPE_LAST, otherwise TYPE_NORMAL.
        return isLast ? TYPE_LAST : TYPE_NORMAL;
    }
}
