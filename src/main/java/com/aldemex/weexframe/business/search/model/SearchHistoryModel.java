/*
 * Data holder for one saved search: which user ran it, the numeric search type and the condition
 * that was entered.
 */
package com.aldemex.weexframe.business.search.model;

/**
 * 搜索历史
 */
public class SearchHistoryModel {

    private String userId;
    /**
     * Stored as a plain int; nothing here restricts its range.
     */
    private int searchType;
    private String condition;

    public SearchHistoryModel(String userId, int searchType, String condition) {
        this.userId = userId;
        this.searchType = searchType;
        this.condition = condition;
    }

    /**
     * Leaves userId and condition null and searchType 0, for code that fills the fields through
     * setters.
     */
    public SearchHistoryModel() {
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getSearchType() {
        return this.searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public String getCondition() {
        return this.condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }
}
