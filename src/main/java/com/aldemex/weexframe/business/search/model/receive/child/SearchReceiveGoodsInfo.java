/*
 * Data holder for one goods item returned by search, with a getter and a setter per field and no
 * logic.
 */
package com.aldemex.weexframe.business.search.model.receive.child;

/**
 * 商圈商品的搜索结果
 */
public class SearchReceiveGoodsInfo {
    private String name;
    private String content;
    private String coverPic;
    private String greatPoint;//卖点
    /**
     * Price and sales count are strings, so any formatting or arithmetic happens in the caller
     * after parsing.
     */
    private String price;
    private String salesNum;
    private String o2oUrl;//商品页链接

    /**
     * Unset fields read as null, since no constructor or getter supplies defaults.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getGreatPoint() {
        return greatPoint;
    }

    public void setGreatPoint(String greatPoint) {
        this.greatPoint = greatPoint;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSalesNum() {
        return salesNum;
    }

    public void setSalesNum(String salesNum) {
        this.salesNum = salesNum;
    }

    /**
     * Returns the link unchanged; it is null when no link has been set.
     */
    public String getO2oUrl() {
        return o2oUrl;
    }

    public void setO2oUrl(String o2oUrl) {
        this.o2oUrl = o2oUrl;
    }
}
