/*
 * Holds one cached piece of home-page data: the user id, park id and int type it belongs to, and
 * the data itself as a single string.
 */
package com.aldemex.weexframe.cache;

/**
 * 首页数据缓存，按用户、园区和类型各存一份
 */
public class DataCacheModel {

    private String userId;
    private String parkId;
    /**
     * A primitive int, so it reads 0 until set.
     */
    private int type;
    private String data;

    /**
     * Takes userId, parkId, type and data in that order.
     */
    public DataCacheModel(String userId, String parkId, int type, String data) {
        this.userId = userId;
        this.parkId = parkId;
        this.type = type;
        this.data = data;
    }

    public DataCacheModel() {
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getParkId() {
        return this.parkId;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
