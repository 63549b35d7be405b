/*
 * Data holder for the certification details carried in an enterprise certification message, with
 * plain accessors and no logic.
 */
package com.aldemex.weexframe.business.message.model;

/**
 * 企业认证消息中的认证信息：wait_review 等待审核，end_review 认证完成，delete_staff / out_company 脱离公司
 */
public class EnterpriseCertificationBean {

    /**
     * uuid is kept exactly as given; it is not generated here.
     */
    private String uuid;
    private String userName;
    private String companyId;
    private String companyName;
    /**
     * A free string that callers compare against the documented status values; no check happens
     * here.
     */
    private String approvalsStatus;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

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

    public String getApprovalsStatus() {
        return approvalsStatus;
    }

    public void setApprovalsStatus(String approvalsStatus) {
        this.approvalsStatus = approvalsStatus;
    }
}
