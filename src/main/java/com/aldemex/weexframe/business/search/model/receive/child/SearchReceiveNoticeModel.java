/*
 * Holds a cover image string and a title string for one search result, with plain getters and
 * setters for each.
 */
package com.aldemex.weexframe.business.search.model.receive.child;

public class SearchReceiveNoticeModel {
    private String anCoverImg;
    private String anTitle;

    public String getAnCoverImg() {
        return anCoverImg;
    }

    public void setAnCoverImg(String anCoverImg) {
        this.anCoverImg = anCoverImg;
    }

    public String getAnTitle() {
        return anTitle;
    }

    public void setAnTitle(String anTitle) {
        this.anTitle = anTitle;
    }
}
