/*
 * Holds the cover image string and title string of one search result of this kind, set and read
 * through plain getters and setters.
 */
package com.aldemex.weexframe.business.search.model.receive.child;

public class SearchReceiveActiveModel {
    private String acCoverImg;
    private String acTitle;

    public String getAcCoverImg() {
        return acCoverImg;
    }

    public void setAcCoverImg(String acCoverImg) {
        this.acCoverImg = acCoverImg;
    }

    public String getAcTitle() {
        return acTitle;
    }

    public void setAcTitle(String acTitle) {
        this.acTitle = acTitle;
    }
}
