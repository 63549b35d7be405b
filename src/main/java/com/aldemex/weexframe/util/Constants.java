/*
 * Holds shared constants: a display limit, integer codes for cache entries and for how the main
 * screen was reached, intent extra and action keys, and event ids for usage tracking. Nothing here
 * has behaviour; code elsewhere compares against or passes these values.
 */
package com.aldemex.weexframe.util;

/**
 * 常量类
 */
public class Constants {

    /**
     * Not final, so any code may reassign it at runtime and readers see whatever value was last
     * written.
     */
    public static int MAX_USER_SERVICE_COUNT = 23; //用户我的服务号，展示的最多个数

    /**
     * Each cache kind has its own integer from 1 to 9; a new kind needs an unused number so
     * entries stay distinct.
     */
    public static class CACHE_TYPE {

        /**
         * Banner and service-category data each have a matching *_SWITCH code (8 and 9), kept as
         * separate entries from the data itself.
         */
        public static final int CACHE_TYPE_BANNER = 1;
        public static final int CACHE_TYPE_HOME_NOTICE = 2;
        public static final int CACHE_TYPE_PARK_WEATHER = 3;
        public static final int CACHE_TYPE_IOC_PARK_WEATHER = 4;
        public static final int CACHE_TYPE_HOME_ACTIVE = 5;
        /**
         * The V2 active code (6) differs from the original (5), so both kinds of cached data can
         * exist side by side.
         */
        public static final int CACHE_TYPE_HOME_ACTIVE_V2 = 6;
        public static final int CACHE_TYPE_SERVICE_CATEGORY = 7;
        public static final int CACHE_TYPE_BANNER_SWITCH = 8;
        public static final int CACHE_TYPE_SERVICE_CATEGORY_SWITCH = 9;

    }

    /**
     * Codes for where the main screen was opened from; 3 is not used, so any code that switches on
     * these values has no case for it.
     */
    public static final class MAIN_ACTIVITY {

        public static final int MAIN_FROM_LOGIN = 1;
        public static final int MAIN_FROM_SELECT_PARK = 2;
        public static final int MAIN_FROM_START_ACTIVITY = 4;
        public static final int MAIN_FROM_OPEN_NOTIFICATION = 5;
        public static final int MAIN_FROM_LAUNCHER = 6;
        public static final int MAIN_FROM_CLICK_GUIDE = 7;

        /**
         * Unlike the numeric codes above, this is a string, so it travels as an intent action or
         * string extra rather than in the same field as the numbers.
         */
        public static final String MAIN_ACTION_CHAT = "MAIN_ACTION_CHAT";
    }

    /**
     * Every key here has a value identical to its constant name, so a sender and a receiver using
     * the constants always agree on the extra name.
     */
    public static class INTENT_KEY {

        public static final String ACTION_LOGIN_PAGE_FINISH = "ACTION_LOGIN_PAGE_FINISH";///action 检测登录页面是否finish
        public static final String KEY_GUIDE_SOURCE_LAUNCHER = "KEY_GUIDE_SOURCE_LAUNCHER";///引导页 是否来自启动页
        public static final String CITY = "CITY";//城市名称
        public static final String LATITUDE = "LATITUDE";//纬度
        public static final String LONGITUDE = "LONGITUDE";//经度
        /**
         * Carries no comment of its own; only the name identifies its purpose on the home page.
         */
        public static final String HOME_PAGE_AUTO_LOGIN = "HOME_PAGE_AUTO_LOGIN";
        public static final String HOME_PAGE_FROM_TYPE = "HOME_PAGE_FROM_TYPE";///跳转到首页的来源类型
        public static final String KEY_MAIN_RECOVER = "KEY_MAIN_RECOVER";///首页数据的恢复
        public static final String KEY_MAIN_RECOVER_TAB_INDEX = "KEY_MAIN_RECOVER_TAB_INDEX";///首页的tab index 数据
        public static final String OPEN_LOGIN_PAGE = "OPEN_LOGIN_PAGE";///是否重新打开登录页面的标记

        public static final String QUIT_APP = "QUIT_APP";///退出APP的信号

        public static final String TO_SEARCH_PAGE_TYPE = "TO_SEARCH_PAGE_TYPE";///切换搜索页面的类型

        public static final String KEY_CHANGE_LANGUAGE = "KEY_CHANGE_LANGUAGE";

        public static final String KEY_WX_PAY_INFO = "KEY_WX_PAY_INFO";

        /**
         * The pay keys share the KEY_YC_PAY_ prefix so the saved params, params, park id, park
         * code and expiry time for that payment flow are grouped together.
         */
        public static final String KEY_YC_PAY_SAVE_PARAMS = "KEY_YC_PAY_SAVE_PARAMS";///传递给亿创支付的缓存参数
        public static final String KEY_YC_PAY_PARAMS = "KEY_YC_PAY_PARAMS";///传递给亿创支付的参数
        public static final String KEY_YC_PAY_PARK_ID = "KEY_YC_PAY_PARK_ID";///传递给亿创支付的parkId
        public static final String KEY_YC_PAY_PARK_CODE = "KEY_YC_PAY_PARK_CODE";///传递给亿创支付的parkCode
        public static final String KEY_YC_PAY_EXPIRE_TIME = "KEY_YC_PAY_EXPIRE_TIME";///传递给亿创支付的过期时间

        public static final String KEY_PAY_INFO = "KEY_PAY_INFO";///传递给支付页面的数据

        public static final String ALL_SEARCH_RESULT_DATA = "ALL_SEARCH_RESULT_DATA";///全部搜索结果展示的数据
        public static final String DISPLAY_ALL_SEARCH_CONDITION = "DISPLAY_ALL_SEARCH_CONDITION";///全部搜索条件
        public static final String DISPLAY_ALL_SEARCH_RESULT_TITLE = "DISPLAY_ALL_SEARCH_RESULT_TITLE";///全部搜索结果展示的标题
        public static final String DISPLAY_ALL_SEARCH_RESULT_TYPE = "DISPLAY_ALL_SEARCH_RESULT_TYPE";///全部搜索结果展示的类型
        public static final String DISPLAY_ALL_SEARCH_RESULT = "DISPLAY_ALL_SEARCH_RESULT";///全部搜索结果展示

        /**
         * The search page keys are read by the search screen; each must be written by the caller
         * under the same constant for the receiver to find it.
         */
        public static final String SEARCH_PAGE_REAL_TIME = "SEARCH_PAGE_REAL_TIME";///isRealTime()
        public static final String SEARCH_PAGE_COMPANY_ID = "SEARCH_PAGE_COMPANY_ID";///Company Id
        public static final String SEARCH_PAGE_COMPANY_NAME = "SEARCH_PAGE_COMPANY_NAME";///Company Name
        public static final String SEARCH_PAGE_EXTRA_DATA = "SEARCH_PAGE_EXTRA_DATA";///额外的数据
        public static final String SEARCH_PAGE_HINT = "SEARCH_PAGE_HINT";///搜索的Hint
        public static final String SEARCH_PAGE_FROM_NAME = "SEARCH_PAGE_FROM_NAME";///搜索从何页面跳转而来
        /**
         * Sits with the search keys but carries no comment, so its meaning rests on its name
         * alone.
         */
        public static final String SEARCH_SELECT_PARK = "SEARCH_SELECT_PARK";

    }

    /**
     * 统计事件Id
     */
    public static class TRACK_EVENT_ID {
        /**
         * 查看线上发行的版本
         */
        public static final String AGREE_VERSION_UPDATE = "AgreeVersionUpdate";
        /**
         * 取消线上发行的版本
         */
        public static final String CANCEL_VERSION_UPDATE = "CancelVersionUpdate";
        /**
         * 忽略当前检测到的版本
         */
        public static final String IGNORE_VERSION = "IgnoreVersion";

        /**
         * Search event ids name what kind of result was searched; the Search_From_* ids below name
         * where the search started, so one search can report both.
         */
        public static final String SEARCH_ALL = "Search_All";
        public static final String SEARCH_MESSAGE = "Search_Message";
        public static final String SEARCH_FRIEND = "Search_Friend";
        public static final String SEARCH_GROUP_CHAT = "Search_Group_Chat";
        public static final String SEARCH_COMPANY = "Search_Company";
        public static final String SEARCH_COLLEAGUE = "Search_Colleague";
        public static final String SEARCH_SERVICE = "Search_Service";
        public static final String SEARCH_SERVICE_NUMBER = "Search_Service_Number";
        public static final String SEARCH_CONTACT_LIST = "Search_Contact_List";
        /**
         * Discover has its own id alongside the message, contact and service ones.
         */
        public static final String SEARCH_DISCOVER = "Search_Discover";

        /// 主页面头部搜索
        public static final String SEARCH_FROM_MAINPAGE = "Search_From_MainPage";
        /// 消息列表
        public static final String SEARCH_FROM_MESSAGE_LIST = "Search_From_Message_List";
        /// 亿联列表
        public static final String SEARCH_FROM_CONTACT_LIST = "Search_From_Contact_List";
        /// 企业通讯录（企业联系人搜索栏）
        public static final String SEARCH_FROM_COMPANY_CONTACT_LIST = "Search_From_Company_Contact_List";
        /// 服务号入口
        public static final String SEARCH_FROM_SERVICE_NUMBER_LIST= "Search_From_Service_Number_list";


        /// 通讯录-企业通信录
        public static final String CONTACTS_COMPANY_CONTACTS = "Contacts_Company_Contacts";
        /// 公司列表
        public static final String CONTACTS_COMPANY_LIST = "Contacts_Company_List";
        /// 通讯录-群聊
        public static final String CONTACTS_GROUP_CHAT = "Contacts_Group_Chat";
        /// 通讯录-服务号
        public static final String CONTACTS_SERVICE_ACCOUNT = "Contacts_Service_Account";

        /// 新建群聊：企业群聊
        public static final String CREATE_COMPANY_GROUP_CHAT = "Create_Company_Group_Chat";
        /// 新建群聊：普通群聊
        public static final String CREATE_NORMAL_GROUP_CHAT = "Create_Normal_Group_Chat";


        /// “添加朋友”搜索：按照亿联手机号搜索
        public static final String ADD_FRIEND_SEARCH_MOBILE_NUMBER = "Add_Friend_Search_Mobile_Number";
        /// “添加朋友”搜索：同一公司同事通信录
        public static final String ADD_FRIEND_SEARCH_COMPANY_CONTACTS = "Add_Friend_Search_Company_Contacts";
        /// “添加朋友”搜索：按照昵称搜索(不包含其他公司)
        public static final String ADD_FRIEND_SEARCH_NICKNAME = "Add_Friend_Search_Nickname";
        /// “添加朋友”搜索：按照昵称搜索(包含其他公司)
        public static final String ADD_FRIEND_SEARCH_OTHER_COMPANY = "Add_Friend_Search_Other_Company";


        /// 添加朋友入口
        public static final String ADD_FRIEND = "Add_Friend";

        /// 公告入口
        public static final String OPEN_NOTICE = "Open_Notice";
        /// 活动入口
        public static final String OPEN_ACTIVE = "Open_Active";
        /// 猜你想要
        public static final String HOME_ACTIVE_MORE = "Home_Active_More";

        /// 主页面eCommerce入口
        public static final String E_COMMERCE_ENTRY = "E_Commerce_Entry";
        /// 主页面停车通行码点击
        public static final String HOME_PARKCARD_PASS_CODE = "Home_ParkCard_Pass_Code";
        /// 主页面开闸点击
        public static final String PARKCARD_OPEN = "ParkCard_Open";
        /// 主页面缴费点击
        public static final String PARKCARD_CHARGE = "ParkCard_Charge";
        /// 主页面停车缴费点击
        public static final String HOME_PARKCARD_PAY_CODE = "Home_ParkCard_Pay_Code";

        /// 扫一扫点击
        public static final String HOME_SCAN_QR_CODE = "Home_Scan_QR_Code";
        /// 点击banner
        public static final String HOME_BANNER = "Home_Banner";
        /// 我的二维码点击
        public static final String MY_QR = "My_QR";
        /// 反馈
        public static final String YC_FEEDBACK = "YC_Feedback";

    }
}
