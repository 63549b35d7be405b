/*
 * Holds a park as the server returns it. Its fields match ParkModule, except that latitude and
 * longitude are doubles and it also carries a list of ParkPeriodModule. It declares no
 * constructor, so it is created with the default one and filled through setters. Moving data into
 * a ParkModule means converting both coordinates to text.
 */
package com.aldemex.weexframe.business.system.park.module;

import java.util.List;

/**
 * 服务端返回的园区信息; 与本地保存的 ParkModule 字段相同, 经纬度为数值, 另带园区时段列表
 */
public class ReceiveServerParkModule {

    private String id;
    private String code;
    private String enName;
    private String cnName;
    /**
     * Doubles default to 0.0, so an unset coordinate cannot be told apart from a real 0.0.
     */
    private double latitude;
    private double longitude;
    private String country;
    private String province;
    private String city;
    private String district;
    private String address;
    private String area;
    private String developer;
    private String propertyCompany;
    private String status;
    private String createDate;
    private String createdBy;
    private String lastUpdateDate;
    private String lastUpdatedBy;
    private String beginDate;
    private String endDate;
    private String marketId;
    private String mallCityId;
    private String parkDesc;
    /**
     * Stays null until set; callers must check it for null before iterating.
     */
    private List<ParkPeriodModule> parkPeriodList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * No range check; any double, including NaN, is stored.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getDeveloper() {
        return developer;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public String getPropertyCompany() {
        return propertyCompany;
    }

    public void setPropertyCompany(String propertyCompany) {
        this.propertyCompany = propertyCompany;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public String getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public void setLastUpdatedBy(String lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getMarketId() {
        return marketId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public String getMallCityId() {
        return mallCityId;
    }

    public void setMallCityId(String mallCityId) {
        this.mallCityId = mallCityId;
    }

    public String getParkDesc() {
        return parkDesc;
    }

    public void setParkDesc(String parkDesc) {
        this.parkDesc = parkDesc;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object.
     */
    public List<ParkPeriodModule> getParkPeriodList() {
        return parkPeriodList;
    }

    /**
     * Keeps the caller's list by reference and accepts null.
     */
    public void setParkPeriodList(List<ParkPeriodModule> parkPeriodList) {
        this.parkPeriodList = parkPeriodList;
    }
}
