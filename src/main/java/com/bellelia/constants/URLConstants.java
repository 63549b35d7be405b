/*
 * Holds the app's server endpoint addresses as string constants, each built by joining a host
 * prefix, an optional per-service base and an endpoint path. Most endpoints hang off API_HOST
 * directly or through a private service base. Park endpoints use PARK_MODEL_URL, which is written
 * out in full, and a few authorization endpoints are exposed through static getters instead of
 * fields. Every field is a compile-time constant expression, so declaration order does not matter,
 * and the values are inlined into any class that reads them. getGatewayUseUrl is the only logic:
 * it strips the API_HOST prefix to give a host-relative path.
 */
package com.bellelia.constants;

/**
 * 接口地址
 */
public class URLConstants {

    /**
     * Ends with a slash, so every path appended directly to it must not start with one; for
     * example, API_HOST plus gateway/parallel gives GATEWAY. Because the value is inlined wherever
     * it is read, other classes that use any constant here keep the old host until they are
     * recompiled as well.
     */
    public static final String API_HOST = "https://api.parkapp.example/";
    /**
     * Holds the same text as API_HOST but is a separate literal, so editing one host leaves the
     * other unchanged.
     */
    public static final String FILE_API_HOST = "https://api.parkapp.example/";

    /**
     * Written as a full literal instead of API_HOST plus a segment, and with no trailing slash, so
     * every suffix joined to it starts with a slash. As written, its text begins with API_HOST, so
     * getGatewayUseUrl reduces QUERY_PARK_CONFIG_STATUS_URL to
     * platformservice/parkCommConfig/getParkCommConfig. If the two literals diverge, park URLs
     * would pass through that method unchanged. Several platformservice endpoints further down are
     * built from API_HOST instead and would not follow a change to this base.
     */
    private static final String PARK_MODEL_URL = "https://api.parkapp.example/platformservice";

    /**
     * 统一网关
     */
    public static final String GATEWAY = API_HOST + "gateway/parallel";

    /**
     * 服务模块的url；
     */
    private static final String CMS_SERVICE = API_HOST + "cmsservice/";


    /**
     * Has no trailing slash, so suffixes such as /groupContact/getGroupList supply their own.
     * REFRESH_IM_USER_SIG reaches the same service by writing imservice directly after API_HOST
     * rather than through this base.
     */
    private static final String IM_SERVICE = API_HOST + "imservice";

    /**
     * Includes a trailing slash, unlike IM_SERVICE, so OPEN_APP_LOG appends uvLog/uvOpenAppLog
     * with no leading slash.
     */
    private static final String LOG_SERVICE = API_HOST + "logservice/";

    /**
     * Also slash-terminated, so DIALOGUE, SHOW_MESSAGELIST and SET_MESSAGE_READ append paths that
     * begin directly with userMessage.
     */
    private static final String MESSAGE_SERVICE = API_HOST + "messageservice/";


    /**
     * Has no trailing slash, so every payment and pkcard suffix below begins with a slash; for
     * example, PAY_SERVICE plus /pkcard/queryBalance gives QUERY_PARK_CARD_BALANCE.
     */
    private static final String PAY_SERVICE = API_HOST + "payservice";


    /**
     * Slashless base for userservice, extended by USER_CENTER and the userFriend and dialogueInfo
     * endpoints. MODIFY_USER_REMARK_NAME, GRAYSCALE_UPDATE and ALI_VERIFY_TOKEN spell userservice/
     * after API_HOST instead, which yields the same prefix.
     */
    private static final String USER_MODEL_URL = API_HOST + "userservice";
    /**
     * 个人中心
     */
    private static final String USER_CENTER = USER_MODEL_URL + "/userCenter";

    /**
     * Shares the getTokenAndUserinfo name with GET_SERVICE_TOKEN_INFO below. The two strings
     * differ only by the v2/ segment after openservice/api/, so they address different paths.
     */
    public static final String GET_USERINFO_BY_SHOP_URL = API_HOST + "openservice/api/getTokenAndUserinfo";

    public static final String GET_SERVICE_TOKEN_INFO = API_HOST + "openservice/api/v2/getTokenAndUserinfo";

    /**
     * 查询园区配置状态
     */
    public static final String QUERY_PARK_CONFIG_STATUS_URL = PARK_MODEL_URL + "/parkCommConfig/getParkCommConfig";

    /**
     * 上传服务号埋点数据
     */
    public static final String UPLOAD_USER_OPEN_SERVICE_DATA_URL = API_HOST + "openservice/api/service/openService";

    /**
     * 获取服务号列表
     */
    public static final String GET_PARK_SERVICE_NUMBER_LIST_URL = API_HOST + "openservice/serviceImInfo/getServiceIMInfoByParkId";

    /**
     * 获取我的服务号列表
     */
    public static final String GET_MY_FOLLOW_SERVICE_NUMBER_URL = API_HOST + "openservice/serviceImInfo/getFollowServiceIMList";

    /**
     * 登录管理后台
     */
    public static final String SCAN_ADMIN_LOGIN_URL = PARK_MODEL_URL + "/login/checkLoginByQRCode";

    /**
     * 发送消息到服务号
     */
    public static final String SEND_MSG_TO_SERVICE = API_HOST + "openservice/api/serviceMessageInfo/sendMessage";
    /**
     * 发送消息到服务号
     */
    public static final String SEND_MESSAGE_TO_SERVICE_NUMBER = API_HOST + "openservice/api/serviceMessageInfo/sendMessage";
    /**
     * 服务号关注
     */
    public static final String FOLLOW_SERVICE_NUM_URL = API_HOST + "openservice/serviceImInfo/followServiceIM";

    /**
     * 服务号取关
     */
    public static final String UNFOLLOW_SERVICE_NUM_URL = API_HOST + "openservice/serviceImInfo/unfollowServiceIM";

    /**
     * 服务号详情
     */
    public static final String GET_SERVICE_NUMBER_DETAIL_URL = API_HOST + "openservice/serviceImInfo/getServiceIMInfoByIdentityId";

    /**
     * 服务号服务列表
     */
    public static final String GET_SERVICE_NUMBER_SERVICE_LIST_URL = API_HOST + "openservice/api/serviceImRel/v2/getServiceByServiceIMId";
    /**
     * 获取服务分类
     */
    public static final String SERVICE_CATEGORY_URL = API_HOST + "appservice/categoryInfo/index/getCategoryList";

    /**
     * 获取用户服务列表
     */
    public static final String GET_USER_SERVICE_LIST_URL = API_HOST + "appservice/serviceInfo/v2/getUserCollection";

    /**
     * 添加用户服务
     */
    public static final String ADD_USER_SERVICE_URL = API_HOST + "appservice/serviceInfo/addUserCollection";

    /**
     * 保存用户服务
     */
    public static final String SAVE_USER_SERVICE_URL = API_HOST + "appservice/serviceInfo/addAllUserCollection";

    /**
     * 获取推荐服务列表
     */
    public static final String GET_RECOMMEND_SERVICE_LIST_URL = API_HOST + "appservice/appIndexInfo/v2/getAppIndexInfoList";

    /**
     * 有序的服务列表
     */
    public static final String GET_ALL_SERVICE_LIST_URL = API_HOST + "appservice/serviceInfo/v2/getCategoryInfoAndAppInfoByParkId";

    /**
     * 进入服务时根据appKey 获取服务信息
     */
    public static final String GET_SERVICE_INFO_BY_APP_KEY = API_HOST + "appservice/serviceInfo/getServiceInfoByAppkey4App";

    /**
     * 通过parkCode 获取园区信息
     */
    public static final String GET_PARK_INFO_BY_CODE = PARK_MODEL_URL + "/parkBaseInfo/getSimpleParkInfoByCode";

    /**
     * 刷新服务模块token
     */
    public static final String REFRESH_TOKEN_URL = API_HOST + "uaa/sns/oauth2/refresh_token";

    /**
     * 刷新IM模块usersig
     */
    public static final String REFRESH_IM_USER_SIG = API_HOST + "imservice/information/getSignV2";


    /**
     * Returns exactly the text of REFRESH_TOKEN_URL. The return expression is itself a constant,
     * so each call yields the same interned string. Callers that go through this method are not
     * compiled against its value, so they see a changed API_HOST once this class alone is rebuilt.
     */
    public static String getRefreshTokenUrl() {
        return API_HOST + "uaa/sns/oauth2/refresh_token";
    }

    /**
     * Like the other getters, it appends a fixed path to API_HOST; this one points under uaa/iam
     * rather than the sns or connect branches its neighbours use.
     */
    public static String getGetUserinfoBySsotokenUrl() {
        return API_HOST + "uaa/iam/getSSOToken";
    }

    /**
     * Access-token endpoint, sibling of the refresh_token path under uaa/sns/oauth2; it has no
     * field counterpart in this class.
     */
    public static String getGetAccessTokenUrl() {
        return API_HOST + "uaa/sns/oauth2/access_token";
    }

    /**
     * Authorization endpoint under uaa/connect/oauth2, a different branch from the sns token
     * endpoints.
     */
    public static String getGetUserAuthorizeUrl() {
        return API_HOST + "uaa/connect/oauth2/authorize";
    }

    /**
     * User-info path under uaa/sns, without the oauth2 segment that the token endpoints carry.
     */
    public static String getGetThirdGetUserInfoUrl() {
        return API_HOST + "uaa/sns/userinfo";
    }

    /**
     * 去掉 API_HOST 前缀，得到网关使用的相对路径
     */
    public static String getGatewayUseUrl(String oriUrl) {
        // A null input yields an empty string rather than an exception, so callers can concatenate
        // the result without a null check.
        if (oriUrl == null) {
            return "";
        }
        // A plain, case-sensitive prefix test against the whole API_HOST text, including its
        // trailing slash. GATEWAY becomes gateway/parallel, while a URL with another scheme,
        // another host or no slash after the host does not match.
        if (oriUrl.startsWith(API_HOST)) {
            // Cutting at API_HOST.length() removes the slash too, so for constants built on
            // API_HOST the result never starts with a slash. For example, APP_UPGRADE_URL becomes
            // canaryservice/appDeal/checkUpdate, and API_HOST itself maps to an empty string.
            return oriUrl.substring(API_HOST.length());
        }
        // Anything that did not match, including the empty string and URLs on other hosts, comes
        // back unchanged.
        return oriUrl;
    }

    /**
     * 获取通知列表
     */
    public static final String GET_NOTICE = API_HOST + "cmsservice/cmsAnnounce/getAnnounceInfoToApp";
    /**
     * 取出公告模块的内容
     */
    public static final String GET_MAIN_NOTICE_LIST = CMS_SERVICE + "cmsContentPool/contentList";

    /**
     * 通过二维码获取园区ID和用户ID
     */
    public static final String GET_QRCODE_URL = PARK_MODEL_URL + "/qrCodeInfo/getQrcode";

    /**
     * 根据用户id 园区id不同通过二维码获取园区ID和用户ID
     */
    public static final String GET_QRCODE_FOR_VISITOR_URL = PARK_MODEL_URL + "/qrCodeInfo/v1/offlineQrcode";

    /**
     * One of the pkcard endpoints under PAY_SERVICE, placed next to the other QR-code lookups
     * rather than with the park card group further down.
     */
    public static final String GET_QRCODE_FOR_PAY_URL = PAY_SERVICE + "/pkcard/queryQrcode";
    /**
     * 查询公司内部多园区集团公司的公司信息
     */
    public static final String QUERY_COMPANY_INFO_LIST_BY_UUID = PARK_MODEL_URL + "/orgUserInfo/getCompanyInfoListByUuid";

    /**
     * 查询公司交集
     */
    public static final String QUERY_COMPANY_INTERSECT_INFO = PARK_MODEL_URL + "/orgUserInfo/getIntersectInfos";

    /**
     * 内部公司成员名字查询
     */
    public static final String SEARCH_USER_BY_NAME = PARK_MODEL_URL + "/orgUserInfo/searchUserByName";

    /**
     * 根据用户名查询用户
     */
    public static final String SEARCH_USER_BY_USER_NAME = USER_MODEL_URL + "/userFriend/searchUserByUserName";

    /**
     * 内部公司/排除夫妻关系的成员名字查询
     */
    public static final String SEARCH_ORG_EXCLUSIVE = PARK_MODEL_URL + "/orgUserInfo/searchOrgExclusive";

    /**
     * 发送短信或微信通知
     */
    public static final String SEND_INVITATION_SMS = PARK_MODEL_URL + "/orgUserInfo/inviteNote";

    /**
     * 陌生人查询
     */
    public static final String SEARCH_STRANGER = USER_MODEL_URL + "/userFriend/searchStranger";

    /**
     * 根据用户名查询用户
     */
    public static final String SEARCH_USER_BY_ALIAS = USER_MODEL_URL + "/userFriend/searchUserByAlias";

    /**
     * 发送添加好友请求
     */
    public static final String SEND_ADD_FRIEND_REQUEST = USER_MODEL_URL + "/userFriend/sendAddFriendRequest";

    /**
     * 处理添加好友请求
     */
    public static final String DEAL_ADD_FRIEND_REQUEST = USER_MODEL_URL + "/userFriend/dealAddFriendRequest";

    /**
     * 删除好友请求
     */
    public static final String DEL_FRIEND_RESULT = USER_MODEL_URL + "/userFriend/deleteFriendRequest";

    /**
     * 获取好友请求日志列表
     */
    public static final String FRIEND_REQUEST_LOG_LIST = USER_MODEL_URL + "/userFriend/getRequestLogList";

    /**
     * 确认添加好友的请求is_valid 与已读未读
     */
    public static final String UPDATE_TO_ALREADY_READ = USER_MODEL_URL + "/userFriend/updateToAlreadyRead";

    /**
     * 接受添加好友的请求
     */
    public static final String ACCEPT_FRIEND = USER_MODEL_URL + "/userFriend/acceptFriend";

    /**
     * 拒绝添加好友的请求
     */
    public static final String REFUSE_FRIEND_REQUEST = USER_MODEL_URL + "/userFriend/refuseFriendRequest";
    /**
     * 发送邀请短信
     */
    public static final String INVITE_NOTE = USER_MODEL_URL + "/userFriend/inviteNote";

    /**
     * 查询好友列表
     */
    public static final String GET_FRIEND_LIST = USER_MODEL_URL + "/userFriend/getFriendList";

    /**
     * 删除好友关系
     */
    public static final String REMOVE_USER_FRIEND = USER_MODEL_URL + "/userFriend/removeUserFriend";

    /**
     * 获取单个好友详情
     */
    public static final String FIND_USERINFO_URL = USER_CENTER + "/searchForGroup";
    /**
     * 获取群组列表
     */
    public static final String GET_GROUP_LIST_URL = IM_SERVICE + "/groupContact/getGroupList";

    /**
     * 扫码加入群组
     */
    public static final String SCAN_ADD_TO_GROUP_URL = IM_SERVICE + "/group/qrInvite";
    /**
     * 修改群成员信息
     */
    public static final String MODIFY_GROUP_MEMBER_INFO = IM_SERVICE + "/groupMember/modifyGroupMemberInfo";
    /**
     * 退出群组
     */
    public static final String MEMBER_QUIT_GROUP = IM_SERVICE + "/groupMember/quitGroup";
    /**
     * 指定转让群拥有者
     */
    public static final String TRANSFER_GROUP = IM_SERVICE + "/groupMember/transferGroup";
    /**
     * 踢出群成员
     */
    public static final String GROUP_BATCH_DEL_MEMBER = IM_SERVICE + "/groupMember/batchDelete";
    /**
     * 单个群信息的返回
     */
    public static final String QUERY_GROUP_CONTACT = IM_SERVICE + "/group/queryGroupContact";
    /**
     * 得到群成员
     */
    public static final String GET_GROUP_INFO_CONTACT = IM_SERVICE + "/group/getGroupInfoContact";
    /**
     * 获得群成员
     */
    public static final String GROUP_MEMBERS = USER_MODEL_URL + "/group/getGroupMember";

    /**
     * 邀请群成员
     */
    public static final String GROUP_INVITE_MEMBER = IM_SERVICE + "/groupApproval/batchInvite";

    /**
     * 群主确认拉人到群中
     */
    public static final String GROUP_INVITE_MEMBER_OWNER_AFFIRM = IM_SERVICE + "/groupApproval/ownerAffirm";

    /**
     * 群主或者管理修改群配置
     */
    public static final String MODIFY_GROUP_BASE_INFO = IM_SERVICE + "/group/modifyGroupBaseInfo";

    /**
     * 创建群组
     */
    public static final String GROUP_ADD_URL = IM_SERVICE + "/groupContact/groupadd";

    /**
     * 取消群群组
     */
    public static final String GROUP_CANCEL_URL = IM_SERVICE + "/groupContact/cancelGroup";


    /**
     * Both complaint paths sit under IM_SERVICE's complaint segment, so they follow IM_SERVICE's
     * rule of joining without a trailing slash on the base.
     */
    public static final String GET_REPORT_TYPE_URL = IM_SERVICE + "/complaint/selectComplaintReportTypeList";

    /**
     * Joined as IM_SERVICE plus /complaint/addComplaint. A trailing slash added to IM_SERVICE
     * would produce a double slash here and in every other IM path.
     */
    public static final String SUBMIT_REPORT_URL = IM_SERVICE + "/complaint/addComplaint";

    /**
     * app 升级接口
     */
    public static final String APP_UPGRADE_URL = API_HOST + "canaryservice/appDeal/checkUpdate";

    /**
     * The two unifiedOrder paths under PAY_SERVICE differ only in the channel segment before
     * unifiedOrder. The adapt-based payment endpoints further down use /payment/adapt instead.
     */
    public static final String GET_ALIPAY_DIRECT_PAY = PAY_SERVICE + "/aliPay/unifiedOrder";
    public static final String GET_WECHAT_DIRECT_PAY = PAY_SERVICE + "/wechat/unifiedOrder";
    /**
     * Shares the /login branch of PARK_MODEL_URL with SCAN_ADMIN_LOGIN_URL, so both follow any
     * change to that base, unlike SCAN_LOGIN_URL, which is built on USER_CENTER.
     */
    public static final String CHECK_PERMISSION_LOGIN_MANAGE_SERVER = PARK_MODEL_URL + "/login/checkPermission";

    /**
     * 扫码登录接口
     */
    public static final String SCAN_LOGIN_URL = USER_CENTER + "/devLoginByQRCode";


    /**
     * Uses the same homeSearch branch as GET_PARK_WEATHER below; WEATHER_QUERY_URL is a separate
     * weather path under the same base.
     */
    public static final String HOME_SEARCH = PARK_MODEL_URL + "/homeSearch/all";

    /**
     * 园区天气
     */
    public static final String GET_PARK_WEATHER = PARK_MODEL_URL + "/homeSearch/getWeather";

    /**
     * 记录最后选择的园区
     */
    public static final String LAST_SELECT_PARK = USER_CENTER + "/lastSelectPark";
    /**
     * 请求自己信息/userservice/userCenter/getUserInfo
     */
    public static final String GET_USER_INFO = USER_CENTER + "/getUserInfo";
    /**
     * 自己信息提交
     */
    public static final String QUERY_USER_INFO = USER_CENTER + "/queryUserInfo";
    /**
     * 查询公司的基础信息
     */
    public static final String GET_COMPANY_INFO = USER_CENTER + "/getCompanyInfo";
    /**
     * 天气信息
     */
    public static final String WEATHER_QUERY_URL = PARK_MODEL_URL + "/weather/queryEnvironment";
    /**
     * 对话列表/userservice/dialogueInfo/showDialogueList
     */
    public static final String SHOW_DIALOGUE_LIST = USER_MODEL_URL + "/dialogueInfo/showDialogueList";


    /**
     * Like APP_UPGRADE_URL and GET_DNS_TRANSFORM, this is built as API_HOST plus
     * canaryservice/appDeal, with no service base constant of its own.
     */
    public static final String GET_PRIVACY_AGREEMENT = API_HOST + "canaryservice/appDeal/getAgreementUrl";


    /**
     * Resolves to API_HOST followed by canaryservice/appDeal/getDnsTran, so getGatewayUseUrl
     * reduces it to that relative path.
     */
    public static final String GET_DNS_TRANSFORM = API_HOST + "canaryservice/appDeal/getDnsTran";
    /**
     * 推送的对话列表
     */
    public static final String ADD_DIALOGUE = USER_MODEL_URL + "/dialogueInfo/addDialogueInfo";
    /**
     * 录入/userservice/dialogueInfo/updateAddressBook
     */
    public static final String UPDATE_ADDRESS_BOOK = USER_MODEL_URL + "/dialogueInfo/updateAddressBook";
    /**
     * 根据统一对话id查询@消息id合集
     */
    public static final String UPDATA_AT_BY_DIALOGUE = USER_MODEL_URL + "/dialogueInfo/updateAtByDialogue";
    /**
     * 陌生人信息录入业务
     */
    public static final String SEND_STRANGER_MESSAGE = USER_MODEL_URL + "/dialogueInfo/sendStrangerMessage";
    /**
     * 根据统一对话id更新置顶消息免扰消息
     */
    public static final String UPDATE_STICK_DISTTURB_URL = USER_MODEL_URL + "/dialogueInfo/updateByDialogue";
    /**
     * 更新删除消息时间
     */
    public static final String UPDATE_CLEAR_CHAT_TIME = USER_MODEL_URL + "/dialogueInfo/updateClearChatTime";
    /**
     * 消息对话列表
     */
    public static final String DIALOGUE = MESSAGE_SERVICE + "userMessage/dialogue";
    /**
     * 更改备注 /userservice/userFriendComment/updateFriendComment
     */
    public static final String MODIFY_USER_REMARK_NAME = API_HOST + "userservice/userFriendComment/updateFriendComment";

    /**
     * Spelled as API_HOST plus userservice/ rather than USER_MODEL_URL plus /grayUser, yet both
     * give the same string. The platformservice endpoints below match their PARK_MODEL_URL
     * equivalents only as long as that literal keeps the API_HOST text.
     */
    public static final String GRAYSCALE_UPDATE = API_HOST + "userservice/grayUser/checkUserGray";

    /**
     * 获取公司列表
     */
    public static final String COMPANY_LIST_BY_PARK_ID = API_HOST + "platformservice/companyBaseInfo/getSimpleInfoByParkId";

    /**
     * 获取公司信息
     */
    public static final String COMPANY_BASE_INFO_BY_ID = API_HOST + "platformservice/companyBaseInfo/getCompanyBaseInfoById";

    /**
     * 判断企业是否加入园区
     */
    public static final String JUDGE_COMPANY_JOIN_PARK = API_HOST + "platformservice/parkCompanyRel/judgeCompanyJoinPark";

    /**
     * 查询服务商列表（通过园区id）
     */
    public static final String SERVICE_PROVIDER_LIST_BY_PARK_ID = API_HOST + "platformservice/serviceProviderInfo/getSimpleInfoByParkId";

    /**
     * 查询服务商详情
     */
    public static final String SERVICE_PROVIDER_DETAIL_BY_IF = API_HOST + "platformservice/serviceProviderInfo/getServiceProviderInfoById";

    /**
     * 查询服务号列表（通过服务商ID）
     */
    public static final String GET_SERVICE_PROVIDER_SERVICENUM_LIST_URL = API_HOST + "openservice/serviceImInfo/v2/getServiceIMListByProviderId";

    /**
     * 查询服务列表（通过服务商ID）
     */
    public static final String GET_SERVICE_PROVIDER_SERVICE_LIST_URL = API_HOST + "appservice/serviceInfo/v2/getServiceByProviderId";

    /**
     * 查询服务号列表（通过服务号ID）
     */
    public static final String QUERY_SERVICE_IM_INFO_BY_IDENTITY_ID = API_HOST + "openservice/serviceImInfo/queryServiceIMInfoByIdentityId";

    /**
     * 热门活动列表
     */
    public static final String GET_MAIN_ACTIVE_LIST = API_HOST + "cmsservice/activityInfo/list/hotV2";


    /**
     * 获取园区参数
     */
    public static final String GET_PARK_PARAM_URL = PARK_MODEL_URL + "/parkInfoExt/getParkInfoExtByParkId";

    /**
     * 获取支付渠道
     */
    public static final String GET_PAY_CHANNEL = PAY_SERVICE + "/payment/adapt/listPayMethod";

    /**
     * 云筹获取支付参数
     */
    public static final String GET_NATIVE_PAY_INFO_V3 = PAY_SERVICE + "/payment/adapt/appPay";

    /**
     * H5 云筹支付
     */
    public static final String GET_H5_PAY_INFO_V3 = PAY_SERVICE + "/payment/adapt/h5Pay";

    /**
     * 惠逾支付
     */
    public static final String GET_HUI_YU_PAY = PAY_SERVICE + "/payment/adapt/huiYuPay";

    /**
     * 园区卡支付
     */
    public static final String GET_PARK_CARD_PAY = PAY_SERVICE + "/payment/adapt/pkcardPay";

    /**
     * 查询用户园区卡信息
     */
    public static final String GET_PARK_CARD_USER_TOKEN_URL = PAY_SERVICE + "/pkcard/queryToken";

    /**
     * 友车支付后检测结果状态
     */
    public static final String QUERY_YC_PAY_RESULT = PAY_SERVICE + "/payment/adapt/order/query";

    /**
     * 开通园区卡
     */
    public static final String OPEN_PARK_CARD_URL = PAY_SERVICE + "/pkcard/initParkCard";

    /**
     * 查询园区卡余额
     */
    public static final String QUERY_PARK_CARD_BALANCE = PAY_SERVICE + "/pkcard/queryBalance";

    /**
     * 查询用户是否存在园区卡
     */
    public static final String QUERY_PARK_CARD_STATUS_URL = PAY_SERVICE + "/pkcard/queryStatus";

    /**
     * 查询红包信息或抢红包
     */
    public static final String QUERY_RED_ENVELOPE_URL = PAY_SERVICE + "/pkcard/queryRedEnvelope";

    /**
     * 发红包
     */
    public static final String SEND_RED_ENVELOPE_URL = PAY_SERVICE + "/pkcard/sendRedEnvelope";

    /**
     * 领取红包
     */
    public static final String RECEIVE_RED_ENVELOPE_URL = PAY_SERVICE + "/pkcard/receiveRedEnvelope";

    /**
     * 首页广告
     */
    public static final String GET_AD_LIST = API_HOST + "cmsservice/cmsAd/adList";


    /**
     * 查询红包的领取状态和数量
     */
    public static final String QUERY_RED_ENVELOPE_STATUS_URL = PAY_SERVICE + "/pkcard/queryRedEnvelopeStatus";

    /**
     * 查询开园区卡状态
     */
    public static final String QUERY_MY_PARK_CENTER_URL = PAY_SERVICE + "/pkcard/queryMine";

    /**
     * 查询二维码支付方式
     */
    public static final String QUERY_QRCODE_PAYWAY = PAY_SERVICE + "/pkcard/queryQRCodePaymentWay";
    /**
     * 更新二维码支付方式
     */
    public static final String UPATE_QRCODE_PAYWAY = PAY_SERVICE + "/pkcard/updateQRCodePaymentWay";

    /**
     * 获取记忆群组聊天信息
     */
    public static final String SELECT_BY_IDENTITY_ID = IM_SERVICE + "/chatConfig/selectByIdentityId";

    /**
     * 添加应用打开的记录
     */
    public static final String OPEN_APP_LOG = LOG_SERVICE + "uvLog/uvOpenAppLog";

    /**
     * 活动收藏
     */
    public static final String COLLECT_ACTIVE_URL = CMS_SERVICE + "cmsContentPool/collect";

    /**
     * 获取阿里云人脸认证的token
     */
    public static final String ALI_VERIFY_TOKEN = API_HOST + "userservice/aliyunCloudauthLog/getVerifyToken";

    /**
     * 添加权限
     */
    public static final String ADD_USER_AUTH_SERVICE_URL = API_HOST + "appservice/serviceAuth/addUserAuthService";

    /**
     * 消息列表
     */
    public static final String SHOW_MESSAGELIST = MESSAGE_SERVICE + "userMessage/show/messageList";

    /**
     * 批量已读消息
     */
    public static final String SET_MESSAGE_READ = MESSAGE_SERVICE + "userMessage/batchRead";


    /**
     * 创建群
     */
    public static final String CREATE_GROUP = IM_SERVICE + "/group/createGroup";

    /**
     * 查询群列表
     */
    public static final String QUERY_GROUP_LIST = IM_SERVICE + "/group/queryGroupList";


}
