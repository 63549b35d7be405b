/*
 * Plain data holder for one company the user belongs to. Each field has a getter and a setter and
 * there is no logic, so any value, including null, is stored as given.
 */
package com.aldemex.weexframe.business.message.model;

/**
 * 用户所在的企业：企业信息、认证状态和用户在该企业的姓名、职务与联系方式
 */
public class CompanyInfo {

    private String companyId;
    private String companyName;
    //认证状态，end_review 为认证完成
    private String approvalsStatus;
    //用户在企业中的姓名
    private String userName;
    private String orgName;
    private String job;
    /**
     * phone and telephone are separate fields, each with its own accessor; neither is checked for
     * format.
     */
    private String phone;
    private String telephone;
    private String email;
    private String address;

    /**
     * Each getter returns the field unchanged; a field that was never set reads as null.
     */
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

    /**
     * The status is a free string; nothing here checks it against the known values.
     */
    public void setApprovalsStatus(String approvalsStatus) {
        this.approvalsStatus = approvalsStatus;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
