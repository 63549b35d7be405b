/*
 * Search result entry that carries either an activity or an announcement. Readers tell the two
 * kinds apart by which of activity and announce is non-null.
 */
package com.aldemex.weexframe.business.search.model.receive.child;

/**
 * 活动或公告的搜索结果: 活动时 activity 有值, 公告时 announce 有值
 */
public class SearchReceiveActiveNoticeModel {
    /**
     * Defaults to 0 until set.
     */
    private int contentId;
    private SearchReceiveActiveModel activity;
    private SearchReceiveNoticeModel announce;

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public SearchReceiveActiveModel getActivity() {
        return activity;
    }

    public void setActivity(SearchReceiveActiveModel activity) {
        this.activity = activity;
    }

    public SearchReceiveNoticeModel getAnnounce() {
        return announce;
    }

    public void setAnnounce(SearchReceiveNoticeModel announce) {
        this.announce = announce;
    }
}
