package com.aldemex.weexframe.business.search.model.receive.child;

/**
 * 购物(商家)的搜索结果; 商家位置为百度坐标
 */
public class SearchReceiveShopInfo {
    private String name;
    private String advertisement;
    private String pic;
    private String score;
    private String thisMonthSales;
    private String o2oUrl;//商家页链接
    private double latitude;//百度坐标
    private double longitude;//百度坐标
    private String shopDistance;//与用户的距离, 本地计算

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdvertisement() {
        return advertisement;
    }

    public void setAdvertisement(String advertisement) {
        this.advertisement = advertisement;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getThisMonthSales() {
        return thisMonthSales;
    }

    public void setThisMonthSales(String thisMonthSales) {
        this.thisMonthSales = thisMonthSales;
    }

    public String getO2oUrl() {
        return o2oUrl;
    }

    public void setO2oUrl(String o2oUrl) {
        this.o2oUrl = o2oUrl;
    }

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

    public String getShopDistance() {
        return shopDistance;
    }

    public void setShopDistance(String shopDistance) {
        this.shopDistance = shopDistance;
    }

    /**
     * 商家的百度坐标 {纬度, 经度}, 没有坐标时为 null
     */
    public double[] getShopBDPosition() {
        if (latitude == 0 && longitude == 0) {
            return null;
        }
        return new double[]{latitude, longitude};
    }
}
