package com.aldemex.weexframe.business.search.model.receive.child;

/**
 * 园区的搜索结果
 */
public class SearchReceiveParkModel {
    private String id;
    private String cnName;
    private String status;
    private String periodName;//分期名称

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPeriodName() {
        return periodName;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
    }
}
