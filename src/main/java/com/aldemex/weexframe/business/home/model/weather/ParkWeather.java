/*
 * Holds a park code and the weather text shown for it; the text is shown as given, with no
 * formatting here.
 */
package com.aldemex.weexframe.business.home.model.weather;

/**
 * 园区天气: display 为展示的天气文字
 */
public class ParkWeather {

    private String parkCode;
    private String display;

    public String getParkCode() {
        return parkCode;
    }

    public void setParkCode(String parkCode) {
        this.parkCode = parkCode;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }
}
