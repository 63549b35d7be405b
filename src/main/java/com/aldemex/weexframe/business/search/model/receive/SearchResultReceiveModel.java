/*
 * Holds one search response: the searchType string and one list per result category, each typed to
 * that category's model. The class only stores references. Each getter returns the same list its
 * setter received, with no copying, and a category that was never set is null, so readers must
 * check for null before iterating. Several categories share a model type. Activity and
 * announcement results both use SearchReceiveActiveNoticeModel. Conversation, contact-book and
 * group-member results all use SearchReceiveUserInfo. So the field, not the element type, tells
 * which section an item belongs to.
 */
package com.aldemex.weexframe.business.search.model.receive;

import com.aldemex.weexframe.business.contact.bean.CompanyListItemInfo;
import com.aldemex.weexframe.business.search.model.receive.child.SearchReceiveActiveNoticeModel;
import com.aldemex.weexframe.business.search.model.receive.child.SearchReceiveBusinessModel;
import com.aldemex.weexframe.business.search.model.receive.child.SearchReceiveChatGroupModule;
import com.aldemex.weexframe.business.search.model.receive.child.SearchReceiveContactInfo;
import com.aldemex.weexframe.business.search.model.receive.child.SearchReceiveGoodsInfo;
import com.aldemex.weexframe.business.search.model.receive.child.SearchReceiveMiniProgramModel;
import com.aldemex.weexframe.business.search.model.receive.child.SearchReceiveNeighborModel;
import com.aldemex.weexframe.business.search.model.receive.child.SearchReceiveParkModel;
import com.aldemex.weexframe.business.search.model.receive.child.SearchReceiveProviderModel;
import com.aldemex.weexframe.business.search.model.receive.child.SearchReceiveServiceAccountModel;
import com.aldemex.weexframe.business.search.model.receive.child.SearchReceiveShopInfo;
import com.aldemex.weexframe.business.search.model.receive.child.SearchReceiveUserInfo;

import java.util.List;

/**
 * 搜索结果
 */

public class SearchResultReceiveModel {

    /**
     * A plain string; nothing here checks it against which lists are filled.
     */
    private String searchType;
    private List<SearchReceiveActiveNoticeModel> activityResult; // 活动
    private List<SearchReceiveContactInfo> contactInfo;// 联系
    private List<SearchReceiveGoodsInfo> goodsResult;// 商圈商品
    private List<SearchReceiveBusinessModel> businessResult; // 商圈商家
    private List<SearchReceiveProviderModel> providerResult; // 供应商
    /**
     * Same rules as the other lists: null until its setter is called.
     */
    private List<SearchReceiveNeighborModel> neighborResult;
    private List<SearchReceiveActiveNoticeModel> announceResult; // 公告
    private List<SearchReceiveChatGroupModule> groupResult;// 群组
    private List<SearchReceiveParkModel> parkResult; // 园区
    private List<SearchReceiveMiniProgramModel> serviceResult;  // 小程序
    private List<SearchReceiveShopInfo> shopResult;  // 购物
    private List<SearchReceiveServiceAccountModel> serviceAccountResult; // 服务号
    private List<SearchReceiveUserInfo> imfriendResult;//会话
    /**
     * Unlike the other lists, its element type comes from the contact package, not from the search
     * receive models.
     */
    private List<CompanyListItemInfo> companyResult;//新通讯录公司
    private List<SearchReceiveUserInfo> bookResult;//新通讯录详细信息 (人、职位、部门)
    private List<SearchReceiveUserInfo> groupMemberResult; // 群成员

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    /**
     * The getters and setters below come in a different order from the fields; each pair reads and
     * writes only its own field.
     */
    public List<SearchReceiveParkModel> getParkResult() {
        return parkResult;
    }

    public void setParkResult(List<SearchReceiveParkModel> parkResult) {
        this.parkResult = parkResult;
    }

    public List<SearchReceiveMiniProgramModel> getServiceResult() {
        return serviceResult;
    }

    public void setServiceResult(List<SearchReceiveMiniProgramModel> serviceResult) {
        this.serviceResult = serviceResult;
    }

    public List<SearchReceiveActiveNoticeModel> getActivityResult() {
        return activityResult;
    }

    public void setActivityResult(List<SearchReceiveActiveNoticeModel> activityResult) {
        this.activityResult = activityResult;
    }

    /**
     * Its items share a type with activityResult, so the two can be told apart only by which
     * getter returned them.
     */
    public List<SearchReceiveActiveNoticeModel> getAnnounceResult() {
        return announceResult;
    }

    public void setAnnounceResult(List<SearchReceiveActiveNoticeModel> announceResult) {
        this.announceResult = announceResult;
    }

    /**
     * Conversation matches; same element type as bookResult and groupMemberResult.
     */
    public List<SearchReceiveUserInfo> getImfriendResult() {
        return imfriendResult;
    }

    public void setImfriendResult(List<SearchReceiveUserInfo> imfriendResult) {
        this.imfriendResult = imfriendResult;
    }

    public List<SearchReceiveUserInfo> getBookResult() {
        return bookResult;
    }

    public void setBookResult(List<SearchReceiveUserInfo> bookResult) {
        this.bookResult = bookResult;
    }

    /**
     * Companies from the new contact book, returned as CompanyListItemInfo rather than as a search
     * receive model.
     */
    public List<CompanyListItemInfo> getCompanyResult() {
        return companyResult;
    }

    public void setCompanyResult(List<CompanyListItemInfo> companyResult) {
        this.companyResult = companyResult;
    }

    public List<SearchReceiveProviderModel> getProviderResult() {
        return providerResult;
    }

    public void setProviderResult(List<SearchReceiveProviderModel> providerResult) {
        this.providerResult = providerResult;
    }

    public List<SearchReceiveServiceAccountModel> getServiceAccountResult() {
        return serviceAccountResult;
    }

    public void setServiceAccountResult(List<SearchReceiveServiceAccountModel> serviceAccountResult) {
        this.serviceAccountResult = serviceAccountResult;
    }

    public List<SearchReceiveChatGroupModule> getGroupResult() {
        return groupResult;
    }

    public void setGroupResult(List<SearchReceiveChatGroupModule> groupResult) {
        this.groupResult = groupResult;
    }

    public List<SearchReceiveNeighborModel> getNeighborResult() {
        return neighborResult;
    }

    public void setNeighborResult(List<SearchReceiveNeighborModel> neighborResult) {
        this.neighborResult = neighborResult;
    }

    public List<SearchReceiveBusinessModel> getBusinessResult() {
        return businessResult;
    }

    public void setBusinessResult(List<SearchReceiveBusinessModel> businessResult) {
        this.businessResult = businessResult;
    }

    public List<SearchReceiveContactInfo> getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(List<SearchReceiveContactInfo> contactInfo) {
        this.contactInfo = contactInfo;
    }

    public List<SearchReceiveShopInfo> getShopResult() {
        return shopResult;
    }

    public void setShopResult(List<SearchReceiveShopInfo> shopResult) {
        this.shopResult = shopResult;
    }

    public List<SearchReceiveGoodsInfo> getGoodsResult() {
        return goodsResult;
    }

    public void setGoodsResult(List<SearchReceiveGoodsInfo> goodsResult) {
        this.goodsResult = goodsResult;
    }

    /**
     * As with every setter, the list is kept by reference, so later changes made by the caller
     * show through this getter.
     */
    public List<SearchReceiveUserInfo> getGroupMemberResult() {
        return groupMemberResult;
    }

    public void setGroupMemberResult(List<SearchReceiveUserInfo> groupMemberResult) {
        this.groupMemberResult = groupMemberResult;
    }
}
