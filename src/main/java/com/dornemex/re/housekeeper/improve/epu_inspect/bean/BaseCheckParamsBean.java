/*
 * Data holders for a two-level expandable list: each BaseCheckParamsBean is a top-level group for
 * one cycle, and its children are the check items in equProjectList. The list adapter reads the
 * expanded state, the level and the sub items through the IExpandable methods.
 */
package com.dornemex.re.housekeeper.improve.epu_inspect.bean;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

public class BaseCheckParamsBean extends SectionEntity<BaseCheckParamsBean.EquProjectListBean> implements IExpandable<BaseCheckParamsBean.EquProjectListBean> {

    public String cycle;
    public String cycleName;
    public List<EquProjectListBean> equProjectList;
    /**
     * Holds whether the group is expanded, not whether it may expand; groups start collapsed.
     */
    private boolean mExpandable = false;
    /**
     * 是否显示
     */
    public boolean isShow;

    public BaseCheckParamsBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    @Override
    public boolean isExpanded() {
        return mExpandable;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    // IExpandable接口的参数，获取子项的数据源
    @Override
    public List<EquProjectListBean> getSubItems() {
        // Returns the field itself, so the adapter sees any later change to the list; it is null
        // until assigned.
        return equProjectList;
    }

    // IExpandable接口的参数，获取子项数据的层级数
    @Override
    public int getLevel() {
        return 0;
    }

    public static class EquProjectListBean extends SectionEntity {
        public String checkName;
        public String cycle;
        public String equTypeID;
        public String equTypeName;
        public String id;
        public String methods;
        public String number;
        public String requirements;

        public EquProjectListBean(boolean isHeader, String header) {
            super(isHeader, header);
        }

    }
}
