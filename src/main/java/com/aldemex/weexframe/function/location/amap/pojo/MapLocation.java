/*
 * Carries one location fix and its resolved address, and turns it into a fastjson object or a JSON
 * string for callers. Coordinates, altitude and accuracy are primitives that read 0 until set,
 * while the address parts stay null. getLocationAddressInfo only serializes what
 * getLocationAddressInfoJSON builds, so the two always reflect the same current field values.
 */
package com.aldemex.weexframe.function.location.amap.pojo;

import com.alibaba.fastjson.JSONObject;

/**
 * 一次定位的结果(高德 GCJ-02 坐标)与地址信息
 */
public class MapLocation {

    private double latitude;
    private double longitude;
    private double altitude;
    /**
     * A float, unlike the double coordinates, and 0 when never set.
     */
    private float accuracy;
    private String address;
    private String country;
    private String province;
    private String city;
    private String district;
    private String street;
    private String number;
    private String poiName;
    private String aoiName;
    private String cityCode;
    private String adCode;
    private String floor;
    private String buildingId;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * The accessors use upper-case POI and AOI, matching the JSON keys rather than the field
     * names.
     */
    public String getPOIName() {
        return poiName;
    }

    public void setPOIName(String poiName) {
        this.poiName = poiName;
    }

    public String getAOIName() {
        return aoiName;
    }

    public void setAOIName(String aoiName) {
        this.aoiName = aoiName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    /**
     * 定位与地址信息的 json 对象
     */
    public JSONObject getLocationAddressInfoJSON() {
        // A new object on every call, so a caller can change it without affecting this instance.
        JSONObject json = new JSONObject();
        // Primitives are boxed as Double or Float, so an unset latitude goes in as 0 rather than
        // being left out.
        json.put("latitude", latitude);
        json.put("longitude", longitude);
        json.put("altitude", altitude);
        json.put("accuracy", accuracy);
        // String fields go in as they are, so an unset address part is stored as a null value
        // under its key.
        json.put("address", address);
        json.put("country", country);
        json.put("province", province);
        json.put("city", city);
        json.put("district", district);
        json.put("street", street);
        json.put("number", number);
        // The keys are POIName and AOIName, while the fields are poiName and aoiName; a reader of
        // this JSON must use the upper-case form.
        json.put("POIName", poiName);
        json.put("AOIName", aoiName);
        json.put("cityCode", cityCode);
        json.put("adCode", adCode);
        json.put("floor", floor);
        json.put("buildingId", buildingId);
        return json;
    }

    /**
     * 定位与地址信息的 json 字符串
     */
    public String getLocationAddressInfo() {
        // Builds a fresh JSON object and serializes it, so each call reflects the field values at
        // that moment.
        return getLocationAddressInfoJSON().toJSONString();
    }
}
