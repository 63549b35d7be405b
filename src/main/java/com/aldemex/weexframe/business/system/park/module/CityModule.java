/*
 * Holds a city name with its list of parks; cityIsValid is true only for a non-null list with at
 * least one park, so a null or empty list counts as invalid.
 */
package com.aldemex.weexframe.business.system.park.module;

import java.util.List;

/**
 * 获取城市信息
 */
public class CityModule extends CityParkBaseModule {

    /**
     * 城市名字 如 深圳
     */
    private String city;

    /**
     * 小区对象数组
     */
    private List<ParkModule> parkList;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public List<ParkModule> getParkList() {
        return parkList;
    }

    public void setParkList(List<ParkModule> parkList) {
        this.parkList = parkList;
    }

    public boolean cityIsValid() {

        if (parkList != null && parkList.size() > 0) return true;
        return false;

    }

}
