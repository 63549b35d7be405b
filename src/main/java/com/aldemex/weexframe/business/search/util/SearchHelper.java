/*
 * Builds the catalogue of SearchType definitions used by the search screens, once per instance of
 * the lazily created singleton. It defines leaf types keyed by the request values declared here,
 * parent types that group leaves under one entry with a composite hint, the special "全部" type and
 * three preset arrays for different entry points. Names and hints are read from string resources
 * when the singleton is constructed. toSearchFromWeexPage maps a few parameter strings to a preset
 * type and opens SearchActivity with it.
 */
package com.aldemex.weexframe.business.search.util;

import android.app.Activity;
import android.text.TextUtils;

import com.bellelia.utils.YCResourcesUtil;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.search.activity.SearchActivity;
import com.aldemex.weexframe.business.search.model.SearchType;

public class SearchHelper {
    /** 服务器的参数值 */
    public static final String PARENT_SEARCH_VALUE_SERVICE = "PARENT_SEARCH_VALUE_SERVICE";
    /**
     * The PARENT_ values identify grouping types. The presenter expands a parent into its
     * children's values when building a request, so these values serve for comparisons and
     * tracking rather than being sent themselves.
     */
    public static final String PARENT_SEARCH_VALUE_MESSAGE = "PARENT_SEARCH_VALUE_MESSAGE";
    public static final String PARENT_SEARCH_VALUE_ENTERPRISE = "PARENT_SEARCH_VALUE_ENTERPRISE";
    public static final String PARENT_SEARCH_VALUE_E_TRADE = "PARENT_SEARCH_VALUE_E_TRADE";
    public static final String PARENT_SEARCH_VALUE_DISCOVER = "PARENT_SEARCH_VALUE_DISCOVER";
    /**
     * Private because the toutiao parent is only reached through toSearchFromWeexPage.
     */
    private static final String PARENT_SEARCH_VALUE_TOUTIAO = "PARENT_SEARCH_VALUE_TOUTIAO";

    public static final String SEARCH_VALUE_BUSINESS = "business"; // 商圈
    public static final String SEARCH_VALUE_SERVICE_PROVIDER = "provider"; // 服务提供商
    public static final String SEARCH_VALUE_NEIGHBOR = "neighbor"; // 邻里
    public static final String SEARCH_VALUE_NOTICE = "announce"; // 公告
    public static final String SEARCH_VALUE_ACTIVE = "activity"; // 活动
    public static final String SEARCH_VALUE_SERVICE = "service"; // 服务
    public static final String SEARCH_VALUE_PARK = "park"; // 环境，园区


    public static final String SEARCH_VALUE_IM_GROUP = "group";
    public static final String SEARCH_VALUE_IM_FRIEND = "imfriend";
    public static final String SEARCH_VALUE_CONTACT = "yc_contact";
    /**
     * A request string made of this value alone is what sends the presenter to the company
     * colleague web request.
     */
    public static final String SEARCH_VALUE_COLLEAGUE = "address_book"; // 同事
    public static final String SEARCH_VALUE_ENTERPRISE = "company"; // 同一家企业
    public static final String SEARCH_VALUE_E_SHOP = "shop";
    public static final String SEARCH_VALUE_E_GOODS = "goods";
    public static final String SEARCH_VALUE_SERVICE_ACCOUNT = "account";

    /** 搜索群成员的参数值 */
    public static final String SEARCH_VALUE_GROUP_MEMBER = "groupMember";

    /**
     * Page size used by the presenter's paging check: page n counts as full when the reported
     * total reaches 20 × n.
     */
    public static final int SEARCH_ITEM_COUNT_PER = 20; // 每次搜索的条目数

    /**
     * Created lazily by getInstance and cleared by reset.
     */
    private static SearchHelper instance;

    /** “全部”搜索类型 */
    private SearchType searchAllTypeList;
    /** 群成员搜索类型 */
    private final SearchType searchTypeGroupMember;
    /** 默认的 “同事” 搜索类型 */
    private final SearchType searchTypeColleague;
    /** 默认的 服务号 搜索类型 */
    private final SearchType searchTypeServiceAccount;


    /** 邻里搜索类型 */
    private SearchType searchTypeNeighbor;
    /** 商圈搜索类型 */
    private SearchType searchTypeBusiness;



    /**
     * Parent type reached only through toSearchFromWeexPage; it is not placed in any preset array.
     */
    private SearchType bigSearchTypeToutiao;

    /** 发现区域、消息区域、服务、园区之类的入口最底下的搜索*/
    private SearchType[] searchGlobalArrays;

    /** im通讯录的搜索类型 */
    private SearchType[] searchImAddressBookArrays;

    /** im聊天列表的搜索类型 */
    private SearchType[] searchImChatList;

    /**
     * Reads every display name from resources first, then builds leaves, parents and the preset
     * arrays. The same leaf objects go into several parents and arrays. For example, imGroupType
     * sits in the message parent, the address-book array and the chat list, so changing that
     * instance changes it everywhere it appears.
     */
    private SearchHelper() {
        String searchNameActive = YCResourcesUtil.getStringFromRes(R.string.search_name_active);
        String searchNameService = YCResourcesUtil.getStringFromRes(R.string.search_name_service);
        String searchNameNotice = YCResourcesUtil.getStringFromRes(R.string.search_name_notice);
        String searchNameIMFriend = YCResourcesUtil.getStringFromRes(R.string.search_name_im_friend);
        String searchNameColleague = YCResourcesUtil.getStringFromRes(R.string.search_name_colleague);
        String searchNameImGroup = YCResourcesUtil.getStringFromRes(R.string.search_name_im_group);
        String searchNameEnterprise = YCResourcesUtil.getStringFromRes(R.string.search_name_enterprise);
        String searchNameServiceProvider = YCResourcesUtil.getStringFromRes(R.string.search_name_service_provider);
        String searchNameServiceAccount = YCResourcesUtil.getStringFromRes(R.string.search_name_service_account);
        String searchNameNeighbor = YCResourcesUtil.getStringFromRes(R.string.search_name_neighbor);
        String searchNameBusiness = YCResourcesUtil.getStringFromRes(R.string.search_name_business);
        String searchNameContact = YCResourcesUtil.getStringFromRes(R.string.search_name_contact);
        String searchNamePark = YCResourcesUtil.getStringFromRes(R.string.search_name_park);
        String searchNameEShop = YCResourcesUtil.getStringFromRes(R.string.search_name_e_shop);
        String searchNameEGoods = YCResourcesUtil.getStringFromRes(R.string.search_name_e_goods);
        String searchNameGroupMember = YCResourcesUtil.getStringFromRes(R.string.search_name_group_member);


        // 新的简单搜索
        searchAllTypeList = new SearchType(
                YCResourcesUtil.getStringFromRes(R.string.search_name_all),
                "",
                R.drawable.search_all,
                YCResourcesUtil.getStringFromRes(R.string.search_title)
        );
        // The presenter checks this flag to leave the type out of request strings and to send the
        // Search_All event.
        searchAllTypeList.setSearchAllType(true);

        // Kept as a field so callers get this same colleague instance through
        // getSearchTypeColleague.
        searchTypeColleague = new SearchType(searchNameColleague, SEARCH_VALUE_COLLEAGUE,
                R.drawable.search_colleague);
        searchTypeServiceAccount = new SearchType(searchNameServiceAccount, SEARCH_VALUE_SERVICE_ACCOUNT,
                R.drawable.search_service_account);

        // 0 is passed as the icon argument where no drawable resource is given.
        searchTypeGroupMember = new SearchType(searchNameGroupMember,
                SEARCH_VALUE_GROUP_MEMBER, 0);
        searchTypeNeighbor = new SearchType(searchNameNeighbor, SEARCH_VALUE_NEIGHBOR, 0);
        searchTypeBusiness = new SearchType(searchNameBusiness, SEARCH_VALUE_BUSINESS, 0);
        SearchType activeType = new SearchType(searchNameActive, SEARCH_VALUE_ACTIVE, 0);
        SearchType serviceType = new SearchType(searchNameService, SEARCH_VALUE_SERVICE, 0);
        SearchType noticeType = new SearchType(searchNameNotice, SEARCH_VALUE_NOTICE, 0);
        SearchType imChatType = new SearchType(searchNameIMFriend, SEARCH_VALUE_IM_FRIEND,
                R.drawable.search_im_friend);
        SearchType imGroupType = new SearchType(searchNameImGroup, SEARCH_VALUE_IM_GROUP,
                R.drawable.search_im_group);
        SearchType enterpriseType = new SearchType(searchNameEnterprise, SEARCH_VALUE_ENTERPRISE, 0);
        SearchType serviceProviderType = new SearchType(searchNameServiceProvider,
                SEARCH_VALUE_SERVICE_PROVIDER, 0);

        SearchType contactType = new SearchType(searchNameContact, SEARCH_VALUE_CONTACT,
                R.drawable.search_im_friend);
        SearchType parkType = new SearchType(searchNamePark, SEARCH_VALUE_PARK,
                R.drawable.search_park);
        SearchType eShopType = new SearchType(searchNameEShop, SEARCH_VALUE_E_SHOP, 0);
        SearchType eGoodsType = new SearchType(searchNameEGoods, SEARCH_VALUE_E_GOODS, 0);

        // Format pattern shared by most parent hints; each parent fills it with its children's
        // names joined by "/", while the company parent uses its own in-park pattern.
        String searchTitleAndOther = YCResourcesUtil.getStringFromRes(R.string
                .search_title_and_other);
        // Assigned inside the scoped blocks below, which keep each parent's construction separate.
        SearchType serviceParentType;
        SearchType messageParentType;
        SearchType enterpriseParentType;
        SearchType discoverParentType;
        // 定义大分类
        {
            // 大分类-服务
            serviceParentType = new SearchType(
                    YCResourcesUtil.getStringFromRes(R.string.search_name_service),
                    SearchHelper.PARENT_SEARCH_VALUE_SERVICE,
                    R.drawable.search_service,
                    String.format(searchTitleAndOther,
                            YCResourcesUtil.getStringFromRes(R.string.search_name_service_account) +
                                    "/" +
                                    YCResourcesUtil.getStringFromRes(R.string.search_name_service)
                    ),
                    new SearchType[] {serviceType, searchTypeServiceAccount}
            );
        }


        {
            // 大分类-消息
            messageParentType = new SearchType(
                    YCResourcesUtil.getStringFromRes(R.string.search_name_message),
                    SearchHelper.PARENT_SEARCH_VALUE_MESSAGE,
                    R.drawable.search_message,
                    String.format(searchTitleAndOther,
                            YCResourcesUtil.getStringFromRes(R.string.search_name_contact) +
                                    "/" +
                                    YCResourcesUtil.getStringFromRes(R.string.search_name_im_group)
                    ),
                    new SearchType[] {contactType, imGroupType}
            );
        }

        {
            // 大分类-本公司
            enterpriseParentType = new SearchType(
                    YCResourcesUtil.getStringFromRes(R.string.search_name_enterprise),
                    SearchHelper.PARENT_SEARCH_VALUE_ENTERPRISE,
                    R.drawable.search_company,
                    String.format(
                            YCResourcesUtil.getStringFromRes(R.string
                                    .search_title_and_other_in_park),
                            YCResourcesUtil.getStringFromRes(R.string.search_name_enterprise) +
                                    "/" + YCResourcesUtil.getStringFromRes(R.string.search_name_service_provider)
                    ),
                    new SearchType[] {enterpriseType, serviceProviderType}
            );
        }

        {
            // 大分类-发现
            discoverParentType = new SearchType(
                    YCResourcesUtil.getStringFromRes(R.string.search_name_discover),
                    SearchHelper.PARENT_SEARCH_VALUE_DISCOVER,
                    R.drawable.search_discover,
                    String.format(YCResourcesUtil.getStringFromRes(R.string.search_title_and_other),
                            YCResourcesUtil.getStringFromRes(R.string.search_name_active) +
                                    "/" + YCResourcesUtil.getStringFromRes(R.string.search_name_notice) +
                                    "/" + YCResourcesUtil.getStringFromRes(R.string.search_name_neighbor) +
                                    "/" + YCResourcesUtil.getStringFromRes(R.string.search_name_business)
                    ),
                    new SearchType[] {activeType, noticeType, searchTypeNeighbor, searchTypeBusiness}
            );
        }

        {
            // 大分类-头条
            bigSearchTypeToutiao = new SearchType(
                    YCResourcesUtil.getStringFromRes(R.string.search_name_toutiao),
                    SearchHelper.PARENT_SEARCH_VALUE_TOUTIAO,
                    0,
                    "",
                    new SearchType[] {activeType, noticeType}
            );
        }

        {
            // 大分类-E交易
            new SearchType(
                    YCResourcesUtil.getStringFromRes(R.string.search_name_mall),
                    SearchHelper.PARENT_SEARCH_VALUE_E_TRADE,
                    R.drawable.search_e_trade,
                    String.format(
                            YCResourcesUtil.getStringFromRes(R.string.search_title_and_other),
                            YCResourcesUtil.getStringFromRes(R.string.search_name_e_shop) +
                                    "/" + YCResourcesUtil.getStringFromRes(R.string.search_name_e_goods)
                    ),
                    new SearchType[] {eShopType, eGoodsType}
            );
        }

        // 发现区域、消息区域、服务、园区之类的入口最底下的搜索
        searchGlobalArrays = new SearchType[] {parkType, serviceParentType, messageParentType, enterpriseParentType, searchTypeColleague, discoverParentType};

        // im通讯录的搜索类型
        searchImAddressBookArrays = new SearchType[] {imChatType, imGroupType, enterpriseParentType, searchTypeServiceAccount};

        // im聊天列表的搜索类型
        searchImChatList = new SearchType[] {contactType, imGroupType};
    }

    /**
     * After reset, the next getInstance call builds a new helper and reads all resource strings
     * again; references taken from the old instance still point at the old objects.
     */
    public static void reset() {
        instance = null;
    }

    /**
     * Double-checked creation: the outer check avoids locking once the helper exists, and the
     * inner check inside the lock stops two threads from both constructing it. The lock is held on
     * the SearchType class object.
     */
    public static SearchHelper getInstance() {
        if (instance == null) {
            synchronized (SearchType.class) {
                if (instance == null) {
                    instance = new SearchHelper();
                }
            }
        }

        return instance;
    }

    /**
     * Opens SearchActivity for a few fixed parameter strings: "1,8" in either order picks the
     * toutiao parent, "9" picks the neighbor type and "10" picks the business type. A null string
     * or any other string does nothing.
     */
    public void toSearchFromWeexPage(Activity activity, String params) {
        if (params == null) {
            return;
        }

        // Spaces are removed first, so "1, 8" also matches.
        params = params.replace(" ", "");
        SearchType searchType = null;
        String findTitle = null;
        if ("1,8".equals(params) || ("8,1".equals(params))) {
            searchType = bigSearchTypeToutiao;
            findTitle = activity.getString(R.string.search_toutiao);
        } else if ("9".equals(params)) {
            searchType = searchTypeNeighbor;
            findTitle = activity.getString(R.string.search_neighbor);
        } else if ("10".equals(params)) {
            searchType = searchTypeBusiness;
            findTitle = activity.getString(R.string.search_business);
        }

        if (searchType != null) {
            // The hint passed on is the type's own hint, or the title pattern filled with the type
            // name when the type has none.
            SearchActivity.toSearchActivity(activity, searchType,
                    TextUtils.isEmpty(searchType.getSearchHint()) ?
                            String.format(activity.getString(R.string.search_title_and_other),
                                    searchType.getTypeName()) :
                            searchType.getSearchHint(), findTitle);
        }
    }

    /**
     * Returns the same object on every call until reset; the presenter puts it at the front of
     * multi-type lists and compares selections against its request value.
     */
    public SearchType getSearchAllTypeList() {
        return searchAllTypeList;
    }

    /**
     * The array is returned without copying, so changes made by one caller are seen by every later
     * caller.
     */
    public SearchType[] getSearchGlobalArrays() {
        return searchGlobalArrays;
    }

    /**
     * Leaf and parent types for the address-book entry; returned without copying.
     */
    public SearchType[] getSearchImAddressBookArrays() {
        return searchImAddressBookArrays;
    }

    /**
     * Group-member type, which no preset array includes; callers that need it take it from here.
     */
    public SearchType getSearchTypeGroupMember() {
        return searchTypeGroupMember;
    }

    public SearchType getSearchTypeColleague() {
        return searchTypeColleague;
    }

    public SearchType getSearchTypeServiceAccount() {
        return searchTypeServiceAccount;
    }

    /**
     * Leaf types for the chat list entry; its group type is the same instance used in the message
     * parent and the address-book array.
     */
    public SearchType[] getSearchImChatList() {
        return searchImChatList;
    }
}
