/*
 * Holds one company the user belongs to within a park: its id, its name and whether it is the
 * currently selected one.
 */
package com.aldemex.weexframe.business.system.park.module;

/**
 * 用户在园区中所属的企业; current 为当前选择的企业
 */
public class CompanyModule {

    private String companyId;
    private String companyName;
    /**
     * A primitive flag, so it is false until set.
     */
    private boolean current;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }
}
