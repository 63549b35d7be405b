/*
 * Plain data holder for one company entry: a numeric id, a Chinese name, an address and a logo,
 * read and written only through getters and setters.
 */
package com.aldemex.weexframe.business.contact.bean;

/**
 * 园区企业列表中的一家企业
 */
public class CompanyListItemInfo {

    /**
     * Primitive, so an unset id reads as 0 rather than null.
     */
    private int id;
    private String cnName;
    private String address;
    private String companyLogo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }
}
