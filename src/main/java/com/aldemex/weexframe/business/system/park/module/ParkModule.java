/*
 * Holds one park's basic record as it is kept on the device. Every field is a String, including
 * the coordinates, the status and the dates. There are two constructors: one takes all 24 values
 * in field order, and the other takes none so that setters can fill the object. No method checks,
 * parses or combines any value.
 */
package com.aldemex.weexframe.business.system.park.module;

/**
 * 园区（小区）基本信息
 */
public class ParkModule {

    /**
     * The park's key, kept as text.
     */
    private String id;
    private String code;
    private String enName;
    private String cnName;
    /**
     * Latitude and longitude are text here, but doubles in ReceiveServerParkModule, so copying
     * between the two needs a conversion in each direction.
     */
    private String latitude;
    private String longitude;
    private String country;
    /**
     * Country, province, city, district and address are kept separately, and nothing here joins
     * them into one line.
     */
    private String province;
    private String city;
    private String district;
    private String address;
    private String area;
    private String developer;
    private String propertyCompany;
    /**
     * Status is free text and no allowed values are enforced.
     */
    private String status;
    /**
     * Create, update, begin and end dates are stored as plain strings with no parsing or format
     * check.
     */
    private String createDate;
    private String createdBy;
    private String lastUpdateDate;
    private String lastUpdatedBy;
    private String beginDate;
    private String endDate;
    /**
     * Both ids are held as text and nothing here uses them.
     */
    private String marketId;
    private String mallCityId;
    private String parkDesc;

    /**
     * All 24 parameters are Strings in the same order as the fields, so the compiler cannot catch
     * two swapped arguments; check the order when calling it.
     */
    public ParkModule(String id, String code, String enName, String cnName, String latitude, String longitude, String country, String province, String city, String district, String address, String area, String developer, String propertyCompany, String status, String createDate, String createdBy, String lastUpdateDate, String lastUpdatedBy, String beginDate, String endDate, String marketId, String mallCityId, String parkDesc) {
        this.id = id;
        this.code = code;
        this.enName = enName;
        this.cnName = cnName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
        this.area = area;
        this.developer = developer;
        this.propertyCompany = propertyCompany;
        this.status = status;
        this.createDate = createDate;
        this.createdBy = createdBy;
        this.lastUpdateDate = lastUpdateDate;
        this.lastUpdatedBy = lastUpdatedBy;
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.marketId = marketId;
        this.mallCityId = mallCityId;
        this.parkDesc = parkDesc;
    }

    /**
     * Leaves every field null until the setters run.
     */
    public ParkModule() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getEnName() {
        return this.enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getCnName() {
        return this.cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getLatitude() {
        return this.latitude;
    }

    /**
     * Stores the value as given; null and non-numeric text are accepted.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getCountry() {
        return this.country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return this.province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return this.district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getArea() {
        return this.area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getDeveloper() {
        return this.developer;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public String getPropertyCompany() {
        return this.propertyCompany;
    }

    public void setPropertyCompany(String propertyCompany) {
        this.propertyCompany = propertyCompany;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreatedBy() {
        return this.createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getLastUpdateDate() {
        return this.lastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public String getLastUpdatedBy() {
        return this.lastUpdatedBy;
    }

    public void setLastUpdatedBy(String lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public String getBeginDate() {
        return this.beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return this.endDate;
    }

    /**
     * Sets the end date with no check against beginDate.
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getMarketId() {
        return this.marketId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public String getMallCityId() {
        return this.mallCityId;
    }

    public void setMallCityId(String mallCityId) {
        this.mallCityId = mallCityId;
    }

    public String getParkDesc() {
        return this.parkDesc;
    }

    public void setParkDesc(String parkDesc) {
        this.parkDesc = parkDesc;
    }
}
