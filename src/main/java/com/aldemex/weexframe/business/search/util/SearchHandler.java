/*
 * Turns the search service's per-type result lists into display groups of keyword-highlighted
 * items, and formats a shop distance. handleSearchResult walks each received model.
 * getSearchGroupModel sends it by its search-type string to one split method. Each split method
 * maps its own list into SearchItemModel entries inside one SearchGroupModel. Every item is built
 * through getNormalSearchItemModel, which computes case-insensitive highlight ranges for the main
 * and sub text, while getCutOutString first trims long post text around the keyword. All members
 * are static and each call builds fresh lists and models, so no state is shared between calls.
 */
package com.aldemex.weexframe.business.search.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.bellelia.utils.YCResourcesUtil;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.contact.bean.CompanyListItemInfo;
import com.aldemex.weexframe.business.search.model.receive.SearchResultReceiveModel;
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
import com.aldemex.weexframe.business.search.model.use.SearchGroupModel;
import com.aldemex.weexframe.business.search.model.use.SearchItemModel;
import com.aldemex.weexframe.business.search.model.use.SearchItemModelExtraData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds only static methods and three constants; no instance is ever needed.
 */
public class SearchHandler {

    //Groups with more items than this get a "show more" entry
    public static final int HAS_MORE_SHOW_ITEM_MAX_COUNT = 3;

    //Characters kept before and after the keyword when cutting long content
    private static final int LONG_CONTENT_MAX_BEFORE_COUNT = 10;
    /**
     * Example for getCutOutString: with a two-character keyword at index 25, the kept text runs
     * from index 15 up to 87, ten characters before and sixty after the keyword.
     */
    private static final int LONG_CONTENT_MAX_AFTER_COUNT = 60;


    /**
     * Formats the distance between two points; the target point is converted from Baidu coordinates.
     * @param originalPoint
     * @param targetPoint
     * @return
     */
    public static String getShopDistance(Context context,double[] originalPoint, double[] targetPoint) {

        // Any null input gives null rather than a string, so callers must handle a missing
        // distance. Each array must hold at least two elements, read as index 0 then index 1 into
        // each DPoint.
        if (context == null || originalPoint == null || targetPoint == null) {
            return null;
        }

        // Starts as the raw, unconverted target, so if the converter throws below, the distance is
        // still measured against the original coordinates instead of the method failing.
        DPoint endPoint = new DPoint(targetPoint[0], targetPoint[1]);
        try {
            // The conversion source is set to Baidu coordinates, so targetPoint is converted while
            // originalPoint is used as given. The converter needs a Context, which is why a null
            // context was rejected above.
            CoordinateConverter converter  = new CoordinateConverter(context);
            converter.from(CoordinateConverter.CoordType.BAIDU);
            converter.coord(new DPoint(targetPoint[0], targetPoint[1]));
            // endPoint is replaced only once convert() returns. An exception from any of these
            // calls keeps the fallback point and is only printed.
            endPoint = converter.convert();
        } catch (Exception e) {
            e.printStackTrace();
        }

        DPoint startPoint = new DPoint(originalPoint[0], originalPoint[1]);
        // The result is a straight-line distance in metres as a float, and the branches below
        // split it at 300 and 1000.
        float distance = CoordinateConverter.calculateLineDistance(startPoint,endPoint);
        // Example: 250 gives the fixed under-300 text with no number filled in.
        if (distance < 300) {
            return YCResourcesUtil.getStringFromRes(R.string.search_distance_less_300);
        } else if (distance < 1000) {
            // Example: 742.6 is cast to int, truncating to 742, and that integer text fills the
            // format string; no rounding happens here.
            return getFormatResString(R.string.search_distance_less_1000,String.valueOf((int)distance));
        } else {
            // From 1000 upward the value is shown in kilometres with one decimal. For example,
            // 2345 becomes 2.345 and is formatted as 2.3.
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            return getFormatResString(R.string.search_distance_more_1000, decimalFormat.format(distance / 1000f));
        }
    }


    /*---------------------------------------- OtherData ----------------------------------------*/


    /**
     * Converts the search API result into display groups.
     * @param dataList
     * @return
     */
    public static List<SearchGroupModel> handleSearchResult(String searchType,String keyword, List<SearchResultReceiveModel> dataList) {
        // A fresh list is returned in every case, so callers never get null. An empty keyword or
        // null data yields an empty list before any group is built.
        List<SearchGroupModel> searchGroupModelList = new ArrayList<>();
        if (TextUtils.isEmpty(keyword) || dataList == null) {
            return searchGroupModelList;
        }

        for (SearchResultReceiveModel data : dataList) {
            // Unknown types, empty lists and lists whose every element is skipped come back as
            // null and are dropped. The result therefore holds only groups with at least one item,
            // in the order the server sent them.
            SearchGroupModel groupData = getSearchGroupModel(keyword, data);
            if (groupData != null) {
                searchGroupModelList.add(groupData);
            }
        }

        // searchType must be non-null here. It is a comma-separated list: "company,imfriend"
        // splits into two parts and turns on titles. A single type such as "company" shows bare
        // items with no title and no more entry.
        boolean showModule = searchType.split(",").length > 1;
        if (showModule) {
            for (SearchGroupModel groupData : searchGroupModelList) {
                //Several search types: show group titles and a "more" entry for long groups
                groupData.showTitleModel();
                // Counts the items actually added after null entries were skipped, not the size of
                // the raw server list.
                if (groupData.getList().size() > HAS_MORE_SHOW_ITEM_MAX_COUNT) {
                    groupData.showMoreModel();
                }
            }
        }
        return searchGroupModelList;
    }

    private static SearchGroupModel getSearchGroupModel(String keyword, SearchResultReceiveModel receiveModel){
        // A missing type gives the switch nothing to route on, so it is treated like an unknown
        // type.
        if (receiveModel == null || TextUtils.isEmpty(receiveModel.getSearchType())) {
            return null;
        }

        SearchGroupModel groupItem = null;
        // Each case reads a different getter of the receive model, so the type string decides
        // which list is looked at. Types not listed here leave groupItem null, which the caller
        // drops.
        switch (receiveModel.getSearchType()) {
            case "company":
                groupItem = splitCompany(receiveModel.getSearchType(), keyword, receiveModel);
                break;
            case "imfriend":
                groupItem = splitImFriend(receiveModel.getSearchType(), keyword, receiveModel);
                break;
            case "address_book":
                groupItem = splitColleague(receiveModel.getSearchType(), keyword, receiveModel);
                break;
            case "group":
                groupItem = splitIMGroup(receiveModel.getSearchType(), keyword, receiveModel);
                break;
            case "service":
                groupItem = splitService(receiveModel.getSearchType(), keyword, receiveModel);
                break;
            case "activity":
                groupItem = splitActive(receiveModel.getSearchType(), keyword, receiveModel);
                break;
            case "announce":
                groupItem = splitNotice(receiveModel.getSearchType(), keyword, receiveModel);
                break;
            case "provider":
                groupItem = splitServiceProvider(receiveModel.getSearchType(), keyword, receiveModel);
                break;
            case "account":
                groupItem = splitServiceAccount(receiveModel.getSearchType(), keyword, receiveModel);
                break;
            case "neighbor":
                groupItem = splitNeighborList(receiveModel.getSearchType(), keyword, receiveModel);
                break;
            case "business":
                groupItem = splitBusinessList(receiveModel.getSearchType(), keyword, receiveModel);
                break;
            case "yc_contact":
                groupItem = splitContactList(receiveModel.getSearchType(), keyword, receiveModel);
                break;
            case "park":
                groupItem = splitPark(receiveModel.getSearchType(), keyword, receiveModel);
                break;

            case "shop":
                groupItem = splitShop(receiveModel.getSearchType(), keyword, receiveModel);
                break;

            case "goods":
                groupItem = splitGoods(receiveModel.getSearchType(), keyword, receiveModel);
                break;

            case "groupMember":
                groupItem = splitGroupMember(receiveModel.getSearchType(), keyword, receiveModel);
                break;
        }
        return  groupItem;
    }

    /**
     * Builds the activity group from getActivityResult. Entries without an inner activity object
     * are skipped. Each item uses the activity title as main text with no sub line, keyed by the
     * integer content id.
     */
    private static SearchGroupModel splitActive(String searchType, String keyword, SearchResultReceiveModel receiveModel) {
        List<SearchReceiveActiveNoticeModel> activityList = receiveModel.getActivityResult();
        if (activityList == null || activityList.size() == 0) {
            return null;
        }

        SearchGroupModel groupModel = new SearchGroupModel(searchType,
                YCResourcesUtil.getStringFromRes(R.string.search_name_active),keyword);
        // Becomes true only once an entry survives the skip check. A list whose entries are all
        // skipped therefore returns null instead of an empty titled group. Every split method
        // below uses the same flag.
        boolean isHasAdd = false;
        SearchItemModel itemModel;
        for (SearchReceiveActiveNoticeModel activeItem : activityList) {
            if (activeItem.getActivity() == null) {
                continue;
            }
            isHasAdd =true;
            itemModel = getNormalSearchItemModel(searchType, activeItem.getActivity().getAcTitle(),
                    null, keyword);
            itemModel.setBusinessIntegerId(activeItem.getContentId());
            groupModel.addSearchItemModel(itemModel);
        }
        return isHasAdd ? groupModel : null;
    }

    /**
     * Mini-program results keep their app key, child service list and status fields in a
     * ServiceItemExtraData next to the item. The item id is the app id and the icon path comes
     * from getIconLoc.
     */
    private static SearchGroupModel splitService(String searchType, String keyword, SearchResultReceiveModel receiveModel) {
        List<SearchReceiveMiniProgramModel> serviceList = receiveModel.getServiceResult();
        if (serviceList == null || serviceList.size() == 0) {
            return null;
        }

        SearchGroupModel groupModel = new SearchGroupModel(searchType,
                YCResourcesUtil.getStringFromRes(R.string.search_name_service),keyword);
        boolean isHasAdd = false;
        SearchItemModel itemModel;
        for (SearchReceiveMiniProgramModel serviceItem : serviceList) {
            if (serviceItem == null) {
                continue;
            }
            isHasAdd = true;
            SearchItemModelExtraData.ServiceItemExtraData extraData = new SearchItemModelExtraData.ServiceItemExtraData();
            extraData.setAppkey(serviceItem.getAppkey());
            extraData.setChildrenServiceList(serviceItem.getChildrenServiceList());
            extraData.setIsChildrenService(serviceItem.getServiceStatus());
            extraData.setServiceStatus(serviceItem.getServiceStatus());
            extraData.setStatusMsg(serviceItem.getStatusMsg());
            // Service icons are drawn rounded with radius 8 and use the default service icon as
            // placeholder.
            extraData.setRoundIcon(true);
            extraData.setRoundRadius(8);
            extraData.setIconDefaultHolderId(R.drawable.ic_service_default_icon);

            itemModel = getNormalSearchItemModel(searchType, serviceItem.getName(), null, keyword);
            itemModel.setBusinessId(serviceItem.getAppId());
            itemModel.setExtraData(extraData);
            itemModel.setIconPath(serviceItem.getIconLoc());
            groupModel.addSearchItemModel(itemModel);
        }
        return isHasAdd ? groupModel : null;
    }

    /**
     * Same shape as the activity group but reads announcements: the title comes from getAnnounce
     * and the integer content id identifies the item.
     */
    private static SearchGroupModel splitNotice(String searchType, String keyword, SearchResultReceiveModel receiveModel) {
        List<SearchReceiveActiveNoticeModel> noticeList = receiveModel.getAnnounceResult();
        if (noticeList == null || noticeList.size() == 0) {
            return null;
        }

        SearchGroupModel groupModel = new SearchGroupModel(searchType,
                YCResourcesUtil.getStringFromRes(R.string.search_name_notice),keyword);
        boolean isHasAdd = false;
        SearchItemModel itemModel;
        for (SearchReceiveActiveNoticeModel noticeItem : noticeList) {
            if (noticeItem.getAnnounce() == null) {
                continue;
            }

            isHasAdd =true;
            itemModel = getNormalSearchItemModel(searchType, noticeItem.getAnnounce().getAnTitle(),
                    null, keyword);
            itemModel.setBusinessIntegerId(noticeItem.getContentId());
            groupModel.addSearchItemModel(itemModel);
        }
        return isHasAdd ? groupModel : null;
    }

    /**
     * Shows each friend by remark, then user name, then alias. When that shown name doesn't
     * contain the keyword, a sub line tells which other name matched.
     */
    private static SearchGroupModel splitImFriend(String searchType, String keyword, SearchResultReceiveModel receiveModel) {
        List<SearchReceiveUserInfo> userList = receiveModel.getImfriendResult();
        if (userList == null || userList.size() == 0) {
            return null;
        }

        SearchGroupModel groupModel = new SearchGroupModel(searchType,
                YCResourcesUtil.getStringFromRes(R.string.search_name_im_friend),keyword);
        // Lower-cased once so every contains check below is case-insensitive, matching how
        // getHighlightRange compares.
        String temKeyword = keyword.toLowerCase();
        boolean isHasAdd = false;
        SearchItemModel itemModel;
        for (SearchReceiveUserInfo userItem : userList) {
            if (userItem == null) {
                continue;
            }

            isHasAdd = true;
            String mainContent = getUseUserName(userItem.getRemark(),userItem.getUserName(),userItem.getAliasName());
            String subContent = null;
            // Example: remark "Bob", user name "Zhang", keyword "zh". The main text lacks "zh" and
            // the user name contains it, so the sub line is the user-name format. The main range
            // is then {0,0}, so the sub line gets the highlight.
            if (!mainContent.toLowerCase().contains(temKeyword)) {
                //Keyword not in the shown name: show the name that matched instead
                if (!TextUtils.isEmpty(userItem.getUserName()) && userItem.getUserName().toLowerCase().contains(temKeyword)) {
                    subContent = getFormatResString(R.string.search_user_name, userItem.getUserName());
                } else {
                    // The alias is the last resort, used even when it doesn't contain the keyword
                    // itself.
                    subContent = getFormatResString(R.string.search_user_nick_name, userItem.getAliasName());
                }
            }

            itemModel = getNormalSearchItemModel(searchType, mainContent, subContent, keyword);
            // Friends are keyed by their friend identity string rather than an integer id.
            itemModel.setBusinessId(userItem.getFriendIdentifyId());
            itemModel.setIconPath(userItem.getHeadIconUrl());

            SearchItemModelExtraData extraData = new SearchItemModelExtraData();
            // Friend avatars are square, not rounded, with the generic head placeholder.
            extraData.setRoundIcon(false);
            extraData.setIconDefaultHolderId(R.drawable.head_other);
            itemModel.setExtraData(extraData);

            groupModel.addSearchItemModel(itemModel);
        }
        return isHasAdd ? groupModel : null;
    }

    /**
     * Address-book colleagues always show the user name as main text. When present, the remark, or
     * else the alias, becomes the sub line. Department, job title and mobile travel in
     * ColleagueExtraData.
     */
    private static SearchGroupModel splitColleague(String searchType, String keyword, SearchResultReceiveModel receiveModel) {
        List<SearchReceiveUserInfo> userList = receiveModel.getBookResult();
        if (userList == null||  userList.size() == 0) {
            return null;
        }

        SearchGroupModel groupModel = new SearchGroupModel(searchType,
                YCResourcesUtil.getStringFromRes(R.string.search_name_colleague),keyword);
        boolean isHasAdd = false;
        SearchItemModel itemModel;
        for (SearchReceiveUserInfo userItem : userList) {
            if (userItem == null) {
                continue;
            }

            isHasAdd = true;
            String mainContent = userItem.getUserName();
            String subContent = null;
            if (!TextUtils.isEmpty(userItem.getRemark())) {
                subContent = getFormatResString(R.string.search_user_remark, userItem.getRemark());
            } else if (!TextUtils.isEmpty(userItem.getAliasName())) {
                subContent = getFormatResString(R.string.search_user_nick_name, userItem.getAliasName());
            }

            SearchItemModelExtraData.ColleagueExtraData extraData = new SearchItemModelExtraData.ColleagueExtraData();
            extraData.setAliasName(userItem.getAliasName());
            extraData.setUserName(userItem.getUserName());
            extraData.setDepartmentName(userItem.getDepartmentName());
            extraData.setJobTitle(userItem.getJobTitle());
            extraData.setMobile(userItem.getMobile());
            extraData.setRoundIcon(false);
            extraData.setIconDefaultHolderId(R.drawable.head_other);
            // Only the main text may be highlighted; the sub line is passed with highlighting off,
            // so a remark or alias match is never marked.
            itemModel = getNormalSearchItemModel(searchType, mainContent,
                    true, subContent, false, keyword, false);
            // Prefers the identity id and falls back to the friend identity id when the identity
            // id is empty.
            itemModel.setBusinessId(TextUtils.isEmpty(userItem.getIdentityId()) ? userItem.getFriendIdentifyId() : userItem.getIdentityId());
            itemModel.setExtraData(extraData);
            itemModel.setIconPath(userItem.getHeadIconUrl());

            groupModel.addSearchItemModel(itemModel);
        }
        return isHasAdd ? groupModel : null;
    }

    /**
     * Chat groups show the group name. When the name misses the keyword, the sub line shows the
     * member name that matched.
     */
    private static SearchGroupModel splitIMGroup(String searchType, String keyword, SearchResultReceiveModel receiveModel) {
        List<SearchReceiveChatGroupModule> groupList = receiveModel.getGroupResult();
        if (groupList == null || groupList.size() == 0) {
            return null;
        }

        SearchGroupModel groupModel = new SearchGroupModel(searchType,
                YCResourcesUtil.getStringFromRes(R.string.search_name_im_group),keyword);
        String temKeyword = keyword.toLowerCase();
        boolean isHasAdd = false;
        SearchItemModel itemModel;
        for (SearchReceiveChatGroupModule groupItem : groupList) {
            if (groupItem == null) {
                continue;
            }

            isHasAdd = true;
            String mainContent = groupItem.getName();
            String subContent = null;

            //Group name doesn't match: show the first member's name that contains the keyword
            if (!mainContent.toLowerCase().contains(temKeyword) && groupItem.getMemberList() != null && groupItem.getMemberList().size() > 0 && groupItem.getMemberList().get(0) != null) {
                SearchReceiveUserInfo user = groupItem.getMemberList().get(0);
                // Names are tried in this order and the first one containing the keyword wins. If
                // none matches, subContent stays null and the item shows the group name alone.
                String[] namesList = {user.getRemark(),user.getUserName(),user.getNameCard(),user.getAliasName()};
                for (String name : namesList) {
                    if (name != null && name.toLowerCase().contains(temKeyword)) {
                        // Formats the include string directly, with the same result as
                        // getFormatResString.
                        subContent = String.format(YCResourcesUtil.getStringFromRes(R.string.search_include) , name);
                        break;
                    }
                }
            }

            // Group name and type are carried in the extra data alongside the group id set on the
            // item.
            SearchItemModelExtraData.ChatGroupExtraData extraData = new SearchItemModelExtraData.ChatGroupExtraData();
            extraData.setGroupName(groupItem.getName());
            extraData.setGroupType(groupItem.getGroupType());
            extraData.setRoundIcon(false);
            extraData.setIconDefaultHolderId(R.drawable.icon_common_group);
            itemModel = getNormalSearchItemModel(searchType, mainContent, subContent, keyword);
            itemModel.setBusinessId(groupItem.getGroupId());
            itemModel.setExtraData(extraData);
            itemModel.setIconPath(groupItem.getFaceurl());

            groupModel.addSearchItemModel(itemModel);
        }
        return isHasAdd ? groupModel : null;
    }

    /**
     * Companies show getCnName as main text and the address as the sub line. Under the default
     * highlight rule, the address is marked only when the name does not contain the keyword.
     */
    private static SearchGroupModel splitCompany(String searchType, String keyword, SearchResultReceiveModel receiveModel) {
        List<CompanyListItemInfo> companyList = receiveModel.getCompanyResult();
        if (companyList == null || companyList.size() == 0) {
            return null;
        }

        SearchGroupModel groupModel = new SearchGroupModel(searchType,
                YCResourcesUtil.getStringFromRes(R.string.search_name_enterprise),keyword);
        boolean isHasAdd = false;
        SearchItemModel itemModel;
        for (CompanyListItemInfo companyItem : companyList) {
            if (companyItem == null) {
                continue;
            }

            isHasAdd = true;
            itemModel = getNormalSearchItemModel(searchType, companyItem.getCnName(),
                    companyItem.getAddress(), keyword);
            // Companies, activities, notices and providers use setBusinessIntegerId; the other
            // types use the string setBusinessId.
            itemModel.setBusinessIntegerId(companyItem.getId());
            itemModel.setIconPath(companyItem.getCompanyLogo());
            SearchItemModelExtraData extraData = new SearchItemModelExtraData();
            extraData.setRoundIcon(true);
            extraData.setRoundRadius(8);
            extraData.setIconDefaultHolderId(R.drawable.ic_service_default_icon);
            itemModel.setExtraData(extraData);
            groupModel.addSearchItemModel(itemModel);
        }
        return isHasAdd ? groupModel : null;
    }


    /**
     * Providers show only their name, keyed by integer id, with the rounded radius-8 icon style
     * also used for companies and service accounts.
     */
    private static SearchGroupModel splitServiceProvider(String searchType, String keyword, SearchResultReceiveModel receiveModel) {
        List<SearchReceiveProviderModel> providerList = receiveModel.getProviderResult();
        if (providerList == null || providerList.size() == 0) {
            return null;
        }

        SearchGroupModel groupModel = new SearchGroupModel(searchType,
                YCResourcesUtil.getStringFromRes(R.string.search_name_service_provider),keyword);
        boolean isHasAdd = false;
        SearchItemModel itemModel;
        for (SearchReceiveProviderModel providerItem : providerList) {
            if (providerItem == null) {
                continue;
            }

            isHasAdd = true;
            itemModel = getNormalSearchItemModel(searchType, providerItem.getProviderName(),
                    null, keyword);
            itemModel.setBusinessIntegerId(providerItem.getId());
            itemModel.setIconPath(providerItem.getProviderIconUrl());
            SearchItemModelExtraData extraData = new SearchItemModelExtraData();
            extraData.setRoundIcon(true);
            extraData.setRoundRadius(8);
            extraData.setIconDefaultHolderId(R.drawable.ic_service_default_icon);
            itemModel.setExtraData(extraData);
            groupModel.addSearchItemModel(itemModel);
        }
        return isHasAdd ? groupModel : null;
    }

    /**
     * Service accounts show their IM name and are keyed by the IM identity id string, with the
     * same rounded icon style.
     */
    private static SearchGroupModel splitServiceAccount(String searchType, String keyword, SearchResultReceiveModel receiveModel) {
        List<SearchReceiveServiceAccountModel> serviceAccountList = receiveModel.getServiceAccountResult();
        if (serviceAccountList == null || serviceAccountList.size() == 0) {
            return null;
        }

        SearchGroupModel groupModel = new SearchGroupModel(searchType,
                YCResourcesUtil.getStringFromRes(R.string.search_name_service_account),keyword);
        boolean isHasAdd = false;
        SearchItemModel itemModel;
        for (SearchReceiveServiceAccountModel accountItem : serviceAccountList) {
            if (accountItem == null) {
                continue;
            }
            isHasAdd = true;
            itemModel = getNormalSearchItemModel(searchType, accountItem.getImName(),
                    null, keyword);
            itemModel.setBusinessId(accountItem.getImIdentityId());
            itemModel.setIconPath(accountItem.getHeadUrl());
            SearchItemModelExtraData extraData = new SearchItemModelExtraData();
            extraData.setRoundIcon(true);
            extraData.setRoundRadius(8);
            extraData.setIconDefaultHolderId(R.drawable.ic_service_default_icon);
            itemModel.setExtraData(extraData);
            groupModel.addSearchItemModel(itemModel);
        }
        return isHasAdd ? groupModel : null;
    }

    /**
     * Neighbor posts show the author alias unhighlighted and a cut excerpt of the post text as the
     * highlighted sub line. The picture list, date text and relation label go into the extra data.
     */
    private static SearchGroupModel splitNeighborList(String searchType, String keyword, SearchResultReceiveModel receiveModel) {
        List<SearchReceiveNeighborModel> neighborList = receiveModel.getNeighborResult();
        if (neighborList == null || neighborList.size() == 0) {
            return null;
        }

        SearchGroupModel groupModel = new SearchGroupModel(searchType,
                YCResourcesUtil.getStringFromRes(R.string.search_name_neighbor),keyword);
        boolean isHasAdd = false;
        SearchItemModel itemModel;
        List tempList;
        for (SearchReceiveNeighborModel neighborItem : neighborList) {
            if (neighborItem == null) {
                continue;
            }

            isHasAdd = true;
            // The picture field is a comma-separated string: "a.jpg,b.jpg" becomes a two-element
            // fixed-size list from Arrays.asList. An empty field becomes an empty ArrayList, so
            // the extra data never gets null here.
            tempList = TextUtils.isEmpty(neighborItem.getContentPicture()) ? new ArrayList(0) : Arrays.asList(neighborItem.getContentPicture().split(","));

            SearchItemModelExtraData.NeighborBusinessExtraData extraData = new SearchItemModelExtraData.NeighborBusinessExtraData();
            extraData.setDateExplain(neighborItem.getDateExplain());
            extraData.setExtraImageList(tempList);
            extraData.setRoundIcon(false);
            extraData.setIconDefaultHolderId(R.drawable.default_avatar_others);
            // Posts by the current user get the own-label string; others keep the relation text
            // sent by the server.
            if (neighborItem.isMine()) {
                extraData.setRelation(YCResourcesUtil.getStringFromRes(R.string.im_own));
            } else {
                extraData.setRelation(neighborItem.getRelation());
            }
            // Main highlighting is off and sub highlighting is on, so only the excerpt can be
            // marked. The excerpt is cut before the range is computed.
            itemModel = getNormalSearchItemModel(searchType,
                    neighborItem.getAliasName(),false,
                    getCutOutString(neighborItem.getContentText(),keyword), true, keyword,false);
            itemModel.setBusinessId(neighborItem.getId());
            itemModel.setIconPath(neighborItem.getHeadIconUrl());
            itemModel.setExtraData(extraData);
            groupModel.addSearchItemModel(itemModel);
        }
        return isHasAdd ? groupModel : null;
    }

    /**
     * Mirrors splitNeighborList field for field, but reads the business result list and uses its
     * own group title.
     */
    private static SearchGroupModel splitBusinessList(String searchType, String keyword, SearchResultReceiveModel receiveModel) {
        List<SearchReceiveBusinessModel> businessList = receiveModel.getBusinessResult();
        if (businessList == null || businessList.size() == 0) {
            return null;
        }

        SearchGroupModel groupModel = new SearchGroupModel(searchType,
                YCResourcesUtil.getStringFromRes(R.string.search_name_business),keyword);
        boolean isHasAdd = false;
        SearchItemModel itemModel;
        List tempList;
        for (SearchReceiveBusinessModel businessItem : businessList) {
            if (businessItem == null) {
                continue;
            }

            isHasAdd = true;
            tempList = TextUtils.isEmpty(businessItem.getContentPicture()) ? new ArrayList(0) : Arrays.asList(businessItem.getContentPicture().split(","));

            SearchItemModelExtraData.NeighborBusinessExtraData extraData = new SearchItemModelExtraData.NeighborBusinessExtraData();
            extraData.setDateExplain(businessItem.getDateExplain());
            extraData.setExtraImageList(tempList);
            extraData.setRoundIcon(false);
            extraData.setIconDefaultHolderId(R.drawable.default_avatar_others);

            if (businessItem.isMine()) {
                extraData.setRelation(YCResourcesUtil.getStringFromRes(R.string.im_own));
            } else {
                extraData.setRelation(businessItem.getRelation());
            }

            itemModel= getNormalSearchItemModel(searchType, businessItem.getAliasName(),
                    false, getCutOutString(businessItem.getContentText(),keyword), true, keyword,false);
            itemModel.setBusinessId(businessItem.getId());
            itemModel.setIconPath(businessItem.getHeadIconUrl());
            itemModel.setExtraData(extraData);
            groupModel.addSearchItemModel(itemModel);
        }
        return isHasAdd ? groupModel : null;
    }

    /**
     * Local contacts use the display name as main text, with the same user-name-then-alias
     * fallback sub line as IM friends. getHeadIconRes supplies a local icon resource id.
     */
    private static SearchGroupModel splitContactList(String searchType, String keyword, SearchResultReceiveModel receiveModel) {
        List<SearchReceiveContactInfo> contactList = receiveModel.getContactInfo();
        if (contactList == null || contactList.size() == 0) {
            return null;
        }

        SearchGroupModel groupModel = new SearchGroupModel(searchType,
                YCResourcesUtil.getStringFromRes(R.string.search_name_contact),keyword);
        String temKeyword = keyword.toLowerCase();
        boolean isHasAdd = false;
        SearchItemModel itemModel;
        for (SearchReceiveContactInfo contactItem : contactList) {
            if (contactItem == null) {
                continue;
            }

            isHasAdd = true;
            SearchItemModelExtraData.ContactExtraData extraData = new SearchItemModelExtraData.ContactExtraData();
            extraData.setLocalIconResId(contactItem.getHeadIconRes());
            // Marks the item as a service account only when the contact type equals the IM
            // service-account constant.
            extraData.setServiceAccount(contactItem.getContactType() == SearchReceiveContactInfo.CONTACT_TYPE_IM_SERVICE_ACCOUNT);
            extraData.setRoundIcon(false);
            extraData.setIconDefaultHolderId(R.drawable.head_other);
            String mainContent = contactItem.getDisplayName();
            String subContent = null;
            // Same rule as friends: a display name missing the keyword brings in the user-name sub
            // line if the user name matches, and otherwise the alias.
            if (!mainContent.toLowerCase().contains(temKeyword)) {
                //Keyword not in the shown name: show the name that matched instead
                if (!TextUtils.isEmpty(contactItem.getUserName()) && contactItem.getUserName().toLowerCase().contains(temKeyword)) {
                    subContent = getFormatResString(R.string.search_user_name, contactItem.getUserName());
                } else {
                    subContent = getFormatResString(R.string.search_user_nick_name, contactItem.getAliasName());
                }
            }

            itemModel = getNormalSearchItemModel(searchType, mainContent,
                    subContent, keyword);
            itemModel.setBusinessId(contactItem.getFriendIdentifyId());
            itemModel.setIconPath(contactItem.getHeadIconUrl());
            itemModel.setExtraData(extraData);
            groupModel.addSearchItemModel(itemModel);
        }
        return isHasAdd ? groupModel : null;
    }

    /**
     * Parks show getCnName as main text. Only when it lacks the keyword is the period name added
     * as an unformatted sub line. The status goes into ParkExtraData, and no icon path is set.
     */
    private static SearchGroupModel splitPark(String searchType, String keyword, SearchResultReceiveModel receiveModel) {
        List<SearchReceiveParkModel> parkModelList = receiveModel.getParkResult();
        if (parkModelList == null||  parkModelList.size() == 0) {
            return null;
        }

        SearchGroupModel groupModel = new SearchGroupModel(searchType,
                YCResourcesUtil.getStringFromRes(R.string.search_name_park),keyword);
        boolean isHasAdd = false;
        SearchItemModel itemModel;
        String temKeyword = keyword.toLowerCase();
        for (SearchReceiveParkModel parkModel : parkModelList) {
            if (parkModel == null) {
                continue;
            }

            isHasAdd = true;
            SearchItemModelExtraData.ParkExtraData extraData = new SearchItemModelExtraData.ParkExtraData();
            extraData.setStatus(parkModel.getStatus());
            String subContent = null;
            if (!parkModel.getCnName().toLowerCase().contains(temKeyword)) {
                subContent = parkModel.getPeriodName();
            }
            itemModel = getNormalSearchItemModel(searchType, parkModel.getCnName(), subContent,keyword);
            itemModel.setBusinessId(parkModel.getId());
            itemModel.setExtraData(extraData);

            groupModel.addSearchItemModel(itemModel);
        }
        return isHasAdd ? groupModel : null;
    }

    /**
     * Shops show the name highlighted and the advertisement unhighlighted, keyed by their o2o URL.
     * Score, monthly sales and distance go into ShopExtraData with radius-4 rounded icons.
     */
    private static SearchGroupModel splitShop(String searchType, String keyword, SearchResultReceiveModel receiveModel) {
        List<SearchReceiveShopInfo> shopList = receiveModel.getShopResult();
        if (shopList == null || shopList.size() == 0) {
            return null;
        }

        SearchGroupModel groupModel = new SearchGroupModel(searchType,
                YCResourcesUtil.getStringFromRes(R.string.search_name_e_shop),keyword);
        boolean isHasAdd = false;
        SearchItemModel itemModel;
        for (SearchReceiveShopInfo shopItem : shopList) {
            if (shopItem == null) {
                continue;
            }

            isHasAdd = true;
            SearchItemModelExtraData.ShopExtraData extraData = new SearchItemModelExtraData.ShopExtraData();

            extraData.setRoundIcon(true);
            extraData.setRoundRadius(4);
            extraData.setIconDefaultHolderId(R.drawable.ic_service_default_icon);
            extraData.setScore(shopItem.getScore());
            extraData.setThisMonthSales(shopItem.getThisMonthSales());
            // Takes the distance value supplied by the received model; getShopDistance is not
            // called here.
            extraData.setDistance(shopItem.getShopDistance());
            itemModel = getNormalSearchItemModel(searchType, shopItem.getName(),
                    true, shopItem.getAdvertisement(), false, keyword,false);
            itemModel.setIconPath(shopItem.getPic());
            itemModel.setBusinessId(shopItem.getO2oUrl());
            itemModel.setExtraData(extraData);

            groupModel.addSearchItemModel(itemModel);
        }
        return isHasAdd ? groupModel : null;
    }

    /**
     * Goods follow the shop layout: name highlighted, content text unhighlighted, o2o URL as id.
     * Price, sales count and the getGreatPoint value go into GoodsExtraData.
     */
    private static SearchGroupModel splitGoods(String searchType, String keyword, SearchResultReceiveModel receiveModel) {
        List<SearchReceiveGoodsInfo> goodsList = receiveModel.getGoodsResult();
        if (goodsList == null || goodsList.size() == 0) {
            return null;
        }

        SearchGroupModel groupModel = new SearchGroupModel(searchType,
                YCResourcesUtil.getStringFromRes(R.string.search_name_e_goods),keyword);
        boolean isHasAdd = false;
        SearchItemModel itemModel;
        for (SearchReceiveGoodsInfo goodsItem : goodsList) {
            if (goodsItem == null) {
                continue;
            }

            isHasAdd = true;
            SearchItemModelExtraData.GoodsExtraData extraData = new SearchItemModelExtraData.GoodsExtraData();

            extraData.setRoundIcon(true);
            extraData.setRoundRadius(4);
            extraData.setIconDefaultHolderId(R.drawable.ic_service_default_icon);
            extraData.setGreatPoint(goodsItem.getGreatPoint());
            extraData.setPrice(goodsItem.getPrice());
            extraData.setSalesNum(goodsItem.getSalesNum());
            itemModel = getNormalSearchItemModel(searchType, goodsItem.getName(),
                    true, goodsItem.getContent(), false, keyword,false);
            itemModel.setIconPath(goodsItem.getCoverPic());
            itemModel.setBusinessId(goodsItem.getO2oUrl());
            itemModel.setExtraData(extraData);

            groupModel.addSearchItemModel(itemModel);
        }
        return isHasAdd ? groupModel : null;
    }

    /**
     * Group members get a shown name by priority, then a sub line that explains the match. The
     * item is keyed by the identity id.
     */
    private static SearchGroupModel splitGroupMember(String searchType, String keyword, SearchResultReceiveModel receiveModel) {
        List<SearchReceiveUserInfo> userList = receiveModel.getGroupMemberResult();
        if (userList == null || userList.size() == 0) {
            return null;
        }

        SearchGroupModel groupModel = new SearchGroupModel(searchType,
                YCResourcesUtil.getStringFromRes(R.string.search_name_group_member),keyword);
        String temKeyword = keyword.toLowerCase();
        boolean isHasAdd = false;
        SearchItemModel itemModel;
        for (SearchReceiveUserInfo userItem : userList) {
            if (userItem == null) {
                continue;
            }

            isHasAdd = true;
            String mainContent;
            boolean isUseNicName = false;
            //Shown name priority: remark, user name, group name card, alias
            if (!TextUtils.isEmpty(userItem.getRemark())) {
                mainContent = userItem.getRemark();
            } else if (!TextUtils.isEmpty(userItem.getUserName())) {
                mainContent = userItem.getUserName();
            } else if (!TextUtils.isEmpty(userItem.getNameCard())) {
                mainContent = userItem.getNameCard();
                // The name card is shown only when remark and user name are both empty. In that
                // case the alias always becomes the sub line, whether or not it matches.
                isUseNicName = true;
            } else {
                mainContent = userItem.getAliasName();
            }

            String subContent = null;
            if (isUseNicName) {
                subContent = getFormatResString(R.string.search_user_nick_name, userItem.getAliasName());
            } else {
                // Example: remark "Amy", a user name without the keyword, name card "Zed", keyword
                // "ze". Main "Amy" misses and the user-name check fails, but the name card
                // matches, so the group-nickname format is used.
                if (!mainContent.toLowerCase().contains(temKeyword)) {
                    //Keyword not in the shown name: show the name that matched instead
                    if (!TextUtils.isEmpty(userItem.getUserName()) && userItem.getUserName().toLowerCase().contains(temKeyword)) {
                        subContent = getFormatResString(R.string.search_user_name, userItem.getUserName());
                    } else if (!TextUtils.isEmpty(userItem.getNameCard()) && userItem.getNameCard().toLowerCase().contains(temKeyword)) {
                        subContent = getFormatResString(R.string.search_user_group_nick_name, userItem.getNameCard());
                    } else {
                        subContent = getFormatResString(R.string.search_user_nick_name, userItem.getAliasName());
                    }
                }

            }

            itemModel = getNormalSearchItemModel(searchType, mainContent,
                    subContent, keyword);
            itemModel.setBusinessId(userItem.getIdentityId());
            itemModel.setIconPath(userItem.getHeadIconUrl());

            SearchItemModelExtraData extraData = new SearchItemModelExtraData();
            extraData.setRoundIcon(false);
            extraData.setIconDefaultHolderId(R.drawable.head_other);
            itemModel.setExtraData(extraData);

            groupModel.addSearchItemModel(itemModel);
        }
        return isHasAdd ? groupModel : null;
    }

    /*---------------------------------------- Util ----------------------------------------*/

    private static SearchItemModel getNormalSearchItemModel(String type, String mainContent,
                                                            String subContent, String keyword){
        // Default form: both texts may be highlighted and isByTime is false, so the sub line is
        // marked only when the main text has no match.
        return getNormalSearchItemModel(type, mainContent,true, subContent,true,keyword,false);
    }

    /**
     * Builds an item; the sub content is only highlighted when the main content isn't, unless isByTime is set.
     * @param type
     * @param mainContent
     * @param subContent
     * @param keyword
     * @return
     */
    private static SearchItemModel getNormalSearchItemModel(String type, String mainContent,boolean isAllowHighlightMainContent,
                                                            String subContent,boolean isAllowHighlightSubContent,String keyword,
                                                            boolean isByTime){
        // Texts are stored as given, including null; only the highlight ranges depend on the
        // flags.
        SearchItemModel itemModel = new SearchItemModel(type);
        itemModel.setMainContent(mainContent);
        itemModel.setSubContent(subContent);
        // An empty keyword leaves both ranges unset, so nothing is highlighted.
        if (!TextUtils.isEmpty(keyword)) {
            if (isAllowHighlightMainContent && !TextUtils.isEmpty(mainContent)) {
                itemModel.setMainHighlightRange(getHighlightRange(mainContent,keyword));
            }

            if (isAllowHighlightSubContent && !TextUtils.isEmpty(subContent)) {
                // Reads back the main range just set. Every caller in this class passes isByTime
                // false, so a matched main text stops the sub line from getting a range.
                if (isByTime || !checkHighlight(itemModel.getMainHighlightRange())) {
                    itemModel.setSubHighlightRange(getHighlightRange(subContent,keyword));
                }
            }
        }
        return itemModel;
    }

    /**
     * Finds the first case-insensitive occurrence of the keyword. Example: "Hello World" with
     * "wor" finds index 6 in "hello world" and returns {6, 9}, an end-exclusive range.
     */
    private static int[] getHighlightRange(String contentText, String keyword) {
        String temKeyword = keyword.toLowerCase();
        String temContentText = contentText.toLowerCase();

        int highLightKeywordStart = temContentText.indexOf(temKeyword);
        //Stays {0, 0} when the keyword isn't found
        int[] highLightRange = new int[2];
        if (highLightKeywordStart >= 0) {
            highLightRange[0] = highLightKeywordStart;
            highLightRange[1] = highLightKeywordStart + keyword.length();
        }

        return highLightRange;
    }

    /**
     * Returns the remark when non-empty, else the user name when non-empty, else the alias as it
     * is, which may itself be empty or null.
     */
    private static String getUseUserName(String remark, String userName, String aliasName){
        String temp = remark;
        if (TextUtils.isEmpty(temp)) {
            if (TextUtils.isEmpty(userName)) {
                temp = aliasName;
            } else {
                temp = userName;
            }
        }
        return temp;
    }

    //Cuts long content around the keyword, prefixing "..." when the start is dropped
    private static String getCutOutString(String contentText,String keyword) {
        // The keyword is matched here with its exact case. When it is absent, indexOf gives -1 and
        // Math.max clamps that to 0, so the excerpt starts at the beginning of the text.
        int keywordStart = Math.max(0,contentText.indexOf(keyword));
        int startPos = 0;
        int keywordStartBeforeRemoveTenNum = keywordStart - LONG_CONTENT_MAX_BEFORE_COUNT;
        // Example: a keyword at index 25 gives 15, so the cut starts at 15 with a "..." prefix. A
        // keyword at index 10 gives 0, which keeps the whole start and adds no prefix.
        if (keywordStartBeforeRemoveTenNum > 0) {
            startPos = keywordStartBeforeRemoveTenNum;
        }

        int keywordEndAfterAddSixtyNum = keywordStart + keyword.length() + LONG_CONTENT_MAX_AFTER_COUNT;
        // Example: index 25, keyword length 2, text length 100 gives 25 + 2 + 60 = 87, so the
        // excerpt covers characters 15 to 86. A 50-character text caps the end at 50, and no
        // trailing marker is ever added.
        int endPos = Math.min(contentText.length(), keywordEndAfterAddSixtyNum);

        StringBuilder sb = new StringBuilder();
        if (keywordStartBeforeRemoveTenNum > 0) {
            sb.append("...");
        }

        // The highlight range is computed later on this cut string, prefix included, so its
        // indices refer to the shortened text.
        sb.append(contentText.substring(startPos,endPos));
        return sb.toString();
    }

    //True when the range is a valid, non-empty highlight
    public static boolean checkHighlight(int[] range){
        // Examples: {6, 9} gives true; {0, 0} from a missed search gives false; null or a
        // wrong-length array gives false.
        boolean isCanHighlight = false;
        if (range != null && range.length == 2) {
            if(range[1] > range[0]){
                isCanHighlight = true;
            }
        }
        return isCanHighlight;
    }

    //True when the search types include the local contact database
    public static boolean isSearchLocalDatabase(String type) {
        // A plain substring test on the comma-separated types: "company,yc_contact" returns true
        // and null returns false.
        return type != null && type.contains("yc_contact");
    }

    /**
     * Loads the format string from resources and fills its placeholder with replaceContent through
     * String.format.
     */
    private static String getFormatResString(@StringRes int resId,String replaceContent) {
        String formatString = YCResourcesUtil.getStringFromRes(resId);
        return String.format(formatString,replaceContent);
    }
}
