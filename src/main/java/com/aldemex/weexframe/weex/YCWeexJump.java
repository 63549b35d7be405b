/*
 * Builds relative Weex script paths and opens them. Each path is resolved through WeexConfig, then
 * started with WeexCoreManager together with a JSON string of common parameters. That string is
 * built once by getToWeexParams and cached. The Activity-based toWeexPage overloads pass
 * isFirstOpenWeex to startWeex and clear it afterwards, while toWeexPageFromContext neither reads
 * nor clears it. The URL helpers only concatenate strings.
 */
package com.aldemex.weexframe.weex;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bellelia.utils.Utils;
import com.wx.aldemex.core.WeexCoreManager;

import java.util.Map;
import java.util.Set;

public class YCWeexJump {
    //发现
    public static final String JUMP_WEEX_DISCOVER = "views/discover/discover.js";
    //发布
    public static final String JUMP_WEEX_PUBLISH = "views/discover/publish.js";
    //我的发布
    public static final String JUMP_WEEX_MY_PUBLISH = "views/discover/myPublish.js";
    //活动列表
    public static final String JUMP_WEEX_ACTIVE_LIST = "views/discover/activtityList.js";
    /**
     * Constants ending in "=" are completed by the get helpers below, which append an id, for
     * example "views/discover/activityDetail.js?id=" plus "9".
     */
    private static final String JUMP_WEEX_ACTIVE_DETAIL = "views/discover/activityDetail.js?id=";
    private static final String JUMP_WEEX_INVOICE = "views/invoice/invoiceEditing.js";
    private static final String JUMP_WEEX_PUBLIC_CIRCLE = "views/discover/publishCircle.js";

    //服务类目
    private static final String JUMP_WEEX_SERVICE_CATEGORY = "views/service/index.js";

    //用户登陆
    public static final String JUMP_WEEX_LOGIN = "views/user/login.js";
    //我的
    public static final String JUMP_WEEX_MY = "views/setting/mine.js";
    //反馈
    public static final String JUMP_WEEX_FEEDBACK = "views/setting/feedback.js";
    //设置
    public static final String JUMP_WEEX_SETTING =  "views/setting/setting.js";
    //关于
    public static final String JUMP_WEEX_ABOUT =  "views/setting/about.js";

    //我的活动
    public static final String  JUMP_WEEX_MY_ACTIVE = "views/discover/myActivity.js";
    //活动审核状态
    private static final String JUMP_WEEX_VERIFY_ACTIVITY = "views/discover/verifyStatus.js?data=";
    private static final String JUMP_WEEX_MY_QR_CODE_ACTIVITY = "views/user/myQRCode.js";
    //个人发布列表
    public static final String JUMP_WEEX_PERSONAL_PUBLISH = "views/discover/personalPublish.js";

    //企业认证相关
    public static final String JUMP_WEEX_USER_AUTH = "views/enterpriseAuth/index.js?parkId=";
    public static final String JUMP_WEEX_USER_INFO = "views/user/userInfor.js";
    private static final String JUMP_WEEX_COMPANY_DETAIL = "views/setting/companyInfor.js?companyId=";
    private static final String JUMP_WEEX_SELECTED_COMPANY = "views/setting/company.js?parkId=";

    public static final String JUMP_WEEX_SELECT_PARK = "views/user/choosePack.js";
    public static final String JUMP_WEEX_BUSINESS_ASSISTANT ="views/enterpriseAuth/officeAssistant.js";
    public static final String JUMP_WEEX_OPEN_PARK_DETAIL = "views/user/parkDetails.js";
    //公告
    private static final String JUMP_WEEX_NOTICE_DETAIL = "views/discover/noticeDetail.js?id=";
    //好友详情
    private static final String JUMP_WEEX_NEIGHBOR = "views/discover/friendDetail.js?id=";
    //商机
    private static final String JUMP_WEEX_BUSINESS = "views/discover/opportunityDetail.js?id=";
    //投诉建议
    private static final String JUMP_WEEX_COMPLAINT_FEED_BACK = "views/discover/complaintFeedback.js?id=";
    //反馈详情
    private static final String JUMP_WEEX_FEED_BACK_DETAIL = "views/setting/feedbackDetail.js?id=";


    //community save detail
    private static final String JUMP_WEEX_COMMUNITY_SAVE = "views/discover/communitySave.js?id=";

    private static final String SYSTEM_NOTIFICATION_ROUTE_TARGET_KEY = "target";
    private static final String SYSTEM_NOTIFICATION_SUB_MESSAGE_TYPE_KEY = "subMessageType";

    private static final String SYSTEM_NOTIFICATION_SUB_MESSAGE_TYPE_FEED_BACK_COMPLAINT = "feedbackComplaint";
    private static final String SYSTEM_NOTIFICATION_SUB_MESSAGE_TYPE_FEED_BACK_REPLY = "feedbackReply";
    private static final String SYSTEM_NOTIFICATION_SUB_MESSAGE_TYPE_COMMUNITY_SAFEGUARD = "communitySafeguard";


    private static final Object lock = new Object();

    /**
     * True until the first Activity-based toWeexPage call, and passed to startWeex as its
     * first-open flag.
     */
    private static boolean isFirstOpenWeex = true;
    /**
     * Null means not built yet; getToWeexParams fills it once and then returns the same string.
     */
    private static String toWeexParams = null; //拼接Weex公共参数

    public static void toWeexPage(Activity activity,Map<String, Object> messenger,String jsSrc){

        // Resolved first: http names stay as they are, and other names follow the configured
        // source type.
        jsSrc = WeexConfig.getInstance().getDefaultWeexPage(activity.getApplicationContext(), jsSrc);
        //Messenger处理
        String weexJsonParams = null;
        try {
            // The cached string is parsed afresh on each call, so adding "params" changes only
            // this call's object and never the cached string.
            JSONObject weexJsonObject = JSONObject.parseObject(getToWeexParams());
            if(weexJsonObject==null){
                weexJsonObject = new JSONObject();
            }

            // Caller entries are copied into a nested "params" object, so a messenger of {id: 5}
            // produces the common keys plus "params":{"id":5}; a null messenger sends only the
            // common keys.
            if(messenger!=null){
                JSONObject messengerJsonObject = new JSONObject();
                Set<String> keys = messenger.keySet();
                for(String key:keys){
                    messengerJsonObject.put(key,messenger.get(key));
                }
                weexJsonObject.put("params",messengerJsonObject);
            }
            weexJsonParams = weexJsonObject.toJSONString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If building the JSON threw, weexJsonParams can still be null here and the page starts
        // anyway.
        WeexCoreManager.startWeex(activity,jsSrc,weexJsonParams,isFirstOpenWeex,false);
        isFirstOpenWeex = false;
    }

    public static void toWeexPage(Activity activity,String messenger,String jsSrc){
        try {
            // The messenger string is parsed into a JSONObject, which is a Map, and passed to the
            // overload above; invalid JSON is caught and nothing opens.
            toWeexPage(activity,JSONObject.parseObject(messenger),jsSrc);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void toWeexPage(Activity activity,String jsSrc){
        // With no messenger, the cached common parameters are passed unchanged.
        WeexCoreManager.startWeex(activity,WeexConfig.getInstance().getDefaultWeexPage(activity.getApplicationContext(), jsSrc),
                getToWeexParams(),isFirstOpenWeex,false);
        isFirstOpenWeex = false;
    }

    public static void toWeexPageFromContext(Context mContext, String jsSrc){
        // This Context variant neither reads nor clears isFirstOpenWeex.
        WeexCoreManager.startWeexFromContext(mContext,WeexConfig.getInstance().getDefaultWeexPage(mContext.getApplicationContext(), jsSrc),
                getToWeexParams());
    }

    public static String getNoticeWeexUrl(String noticeId){
        return JUMP_WEEX_NOTICE_DETAIL+noticeId;
    }

    public static String getActiveWeexUrl(String activeId){
        return JUMP_WEEX_ACTIVE_DETAIL+ activeId;
    }

    public static String getNeighborWeexUrl(String identifier){
        return JUMP_WEEX_NEIGHBOR+ identifier;
    }

    public static String  getSelectedCompanyWeexUrl(String parkId) {
        // parkId "7" gives "views/setting/company.js?parkId=7&fromPage=addFriend".
        return JUMP_WEEX_SELECTED_COMPANY + parkId + "&fromPage=addFriend";
    }
    public static String getBusinessWeexUrl(String businessId){
        return JUMP_WEEX_BUSINESS+ businessId;
    }

    public static String getOpenParkDetailId(final String parkId){
        return getOpenParkDetailId(true,parkId);
    }

    public static String getOpenParkDetailId(boolean isSelected,String parkId){
        // getOpenParkDetailId(false, "12") gives
        // "views/user/parkDetails.js?isSelected=false&id=12", and the one-argument form passes
        // true.
        return JUMP_WEEX_OPEN_PARK_DETAIL + "?isSelected=" + isSelected + "&id=" + parkId;
    }

    public static String getCompanyDetail(String companyId){
        return JUMP_WEEX_COMPANY_DETAIL + companyId;
    }

    public static String getVerifyActivityDetail(String data){
        return JUMP_WEEX_VERIFY_ACTIVITY + data;
    }

    //Weex公共参数，只拼接一次
    public synchronized static String getToWeexParams(){
        // Because the method is synchronized, concurrent first calls build the string once. If
        // reading the app version throws, the appVersion key is left out, and that string is still
        // cached, so the version is not retried.
        if(toWeexParams==null){
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("env", "prod");
            jsonObject.put("apiHost","https://api.example/");
            jsonObject.put("fileHost","https://api.example/");
            try {
                jsonObject.put("appVersion", Utils.changeBrandAppVersion2YCAppVersion(Utils.getAppLastVersion(null)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            jsonObject.put("iCloudAppId","YOUR_ICLOUD_APP_ID");
            //拼接Weex公共参数
            toWeexParams = jsonObject.toJSONString();
        }
        return toWeexParams;
    }

    /**
     * 服务类目
     */
    public static String toServiceCategory(String parkId,String categoryId,String cnName){
        // Uri.Builder percent-encodes each query value; with no scheme or authority, parkId "1",
        // categoryId "2" and cnName "x" give
        // "views/service/index.js?parkId=1&categoryId=2&cnName=x".
        Uri.Builder builder = new Uri.Builder();
        builder.path(JUMP_WEEX_SERVICE_CATEGORY)
                .appendQueryParameter("parkId", parkId)
                .appendQueryParameter("categoryId", categoryId)
                .appendQueryParameter("cnName", cnName);
        return builder.toString();
    }

    /**
     * 通过系统通知跳转到Weex界面
     * @param param 服务器返回跳转有关数据
     */
    public static String toNextPageBySystemInform(final String param){
        // target supplies the id appended to the page, and subMessageType picks the page; both
        // must be non-empty. For example, {"target":"42","subMessageType":"feedbackReply"} returns
        // "views/setting/feedbackDetail.js?id=42", while any other sub type returns null.
        JSONObject jsonObject = JSONObject.parseObject(param);
        if(jsonObject==null)
            return null;
        String messageType = jsonObject.getString(SYSTEM_NOTIFICATION_ROUTE_TARGET_KEY);
        String subMessageType = jsonObject.getString(SYSTEM_NOTIFICATION_SUB_MESSAGE_TYPE_KEY);
        if(TextUtils.isEmpty(messageType) || TextUtils.isEmpty(subMessageType))
            return null;

        //Complaints and suggestions 反馈投诉
        if(SYSTEM_NOTIFICATION_SUB_MESSAGE_TYPE_FEED_BACK_COMPLAINT.equals(subMessageType)){
            return JUMP_WEEX_COMPLAINT_FEED_BACK+messageType;
        }
        //Feedback details 反馈详情
        else if(SYSTEM_NOTIFICATION_SUB_MESSAGE_TYPE_FEED_BACK_REPLY.equals(subMessageType)){
            return JUMP_WEEX_FEED_BACK_DETAIL+messageType;
        }
        //Community safeguard
        else if(SYSTEM_NOTIFICATION_SUB_MESSAGE_TYPE_COMMUNITY_SAFEGUARD.equals(subMessageType)){
            return JUMP_WEEX_COMMUNITY_SAVE+messageType;
        }
        else
            return null;
    }

    public static String toMyQRCodeActivity() {
        return JUMP_WEEX_MY_QR_CODE_ACTIVITY;
    }

    public static String toInvoice() {
        return JUMP_WEEX_INVOICE;
    }

    public static String toPublicCircle() {
        return JUMP_WEEX_PUBLIC_CIRCLE;
    }
}
