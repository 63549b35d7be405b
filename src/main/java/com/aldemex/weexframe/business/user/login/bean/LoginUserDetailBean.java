/*
 * Holds the logged-in user's name, alias and avatar URL, the company approvals for that user and
 * the one company shown on the card. All fields start as null and are set through setters. The
 * getters return the stored references, not copies.
 */
package com.aldemex.weexframe.business.user.login.bean;

import com.aldemex.weexframe.business.message.model.CompanyInfo;

import java.util.List;

/**
 * 登录用户的详细信息: 用户名、昵称、头像和所在企业的认证信息
 */
public class LoginUserDetailBean {

    private String userName;
    private String aliasName;
    private String headIconUrl;
    //用户所在企业的认证申请
    private List<CompanyInfo> companyStaffApprovals;
    //名片上展示的企业
    private CompanyInfo approvalsBaseInfoList;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getHeadIconUrl() {
        return headIconUrl;
    }

    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
    }

    /**
     * Null until set; callers must check it before iterating.
     */
    public List<CompanyInfo> getCompanyStaffApprovals() {
        return companyStaffApprovals;
    }

    public void setCompanyStaffApprovals(List<CompanyInfo> companyStaffApprovals) {
        this.companyStaffApprovals = companyStaffApprovals;
    }

    /**
     * Returns a single CompanyInfo, not a list, despite its name.
     */
    public CompanyInfo getApprovalsBaseInfoList() {
        return approvalsBaseInfoList;
    }

    public void setApprovalsBaseInfoList(CompanyInfo approvalsBaseInfoList) {
        this.approvalsBaseInfoList = approvalsBaseInfoList;
    }
}
