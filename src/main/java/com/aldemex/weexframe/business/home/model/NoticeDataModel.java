/*
 * Holds one notice with its read state, its page, and the user and park it was cached for. Two
 * notices count as the same when their conId matches.
 */
package com.aldemex.weexframe.business.home.model;

/**
 * 首页公告，按用户和园区缓存
 */
public class NoticeDataModel {

    /**
     * This is a boxed Long, so unlike the primitive fields it can be null, as it is after the
     * no-argument constructor.
     */
    private Long id;
    private long conId;
    private String title;
    private long publishTime;
    /**
     * An int flag rather than a boolean; it is 0 until set.
     */
    private int isRead;
    private int pageNum; //所在页
    private String userId;
    private String parkId;

    /**
     * Several arguments share a type (two longs, plus two strings for user and park), so swapped
     * arguments still compile. Keep the order id, conId, title, publishTime, isRead, pageNum,
     * userId, parkId.
     */
    public NoticeDataModel(Long id, long conId, String title, long publishTime, int isRead, int pageNum, String userId, String parkId) {
        this.id = id;
        this.conId = conId;
        this.title = title;
        this.publishTime = publishTime;
        this.isRead = isRead;
        this.pageNum = pageNum;
        this.userId = userId;
        this.parkId = parkId;
    }

    public NoticeDataModel() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getConId() {
        return this.conId;
    }

    public void setConId(long conId) {
        this.conId = conId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getPublishTime() {
        return this.publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public int getIsRead() {
        return this.isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getPageNum() {
        return this.pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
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

    /**
     * Whether both describe the same notice (the same content id).
     */
    public boolean isEquals(NoticeDataModel other) {
        // Only conId is compared: a notice with conId 7 on page 1 equals one with conId 7 on page
        // 2, even if the title or read state differ.
        return other != null && this.conId == other.conId;
    }
}
