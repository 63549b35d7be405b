/*
 * Native navigation used by Weex pages: jumpNative parses a JSON string, reads pageName and hands
 * the parsed object to one opener per known name, while unknown names open nothing. The public
 * jump2Chat overloads put identify, chatType, isShowDialog and an optional userName into an Intent
 * for ChatActivity. In the four-argument overload, platform service number IDs take a different
 * path: an async POST fetches their chat config, and its chatPageType chooses either a Weex page
 * or a native Activity whose class name comes from the response.
 */
package com.aldemex.weexframe.weex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.user.UserHelper;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.TIMConversationType;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.activity.ChatActivity;
import com.aldemex.weexframe.business.contact.view.activity.AddFriendActivity;
import com.aldemex.weexframe.business.contact.view.activity.ProfileActivityNew;
import com.aldemex.weexframe.business.message.model.SpecialServiceNumModel;
import com.aldemex.weexframe.business.message.model.conversations.ConversationTools;
import com.aldemex.weexframe.business.search.util.SearchHelper;
import com.aldemex.weexframe.business.serviceprovider.ServiceProviderActivity;
import com.aldemex.weexframe.db.util.FriendInfoNetUtil;
import com.aldemex.weexframe.main.MainActivity;
import com.aldemex.weexframe.util.MapUtil;
import com.wx.aldemex.core.activity.WXPageActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Native的跳转
 */
public class YCNativeJump {

    private static final String JUMP_ACTIVITY_MAIN_PAGE = "MAIN_PAGE";//跳转到主页
    private static final String JUMP_ACTIVITY_DISCOVER_TO_PERSONAL = "DISCOVER_TO_PERSONAL";//跳转至用户详情
    private static final String JUMP_ACTIVITY_DISCOVER_TO_ADDFRIEND = "DISCOVER_TO_ADDFRIEND";//跳转至加好友页面
    private static final String JUMP_ACTIVITY_COMPANY_DETAIIL = "COMPANY_DETAIL";//跳转至企业详情
    private static final String JUMP_ACTIVITY_GO_TO_MAP = "GO_TO_MAP";//跳转至地图详情
    private static final String JUMP_ACTIVITY_GO_TO_CHAT = "GO_TO_CHAT";//跳转至Im聊天页面
    private static final String JUMP_ACTIVITY_DISCOVER_SEARCH = "DISCOVER_SEARCH";//跳转至搜索界面
    private static final String JUMP_ACTIVITY_SERVICE_PROVIDER_DETAIL = "SERVICE_PROVIDER_DETAIL";//跳转至服务商详情
    private static final String TAG = "YCNativeJump";

    private static final String KEY_IDENTITY_ID = "identityId";
    private static final String KEY_ISSHOWDIALOG = "isShowDialog";
    public static final String KEY_USER_NAME = "userName";
    public static final String KEY_IDENTIFY = "identify";
    public static final String KEY_CHAT_TYPE = "chatType";
    public static final String KEY_REPORT_TYPE = "reportType";//举报来源
    public static final String KEY_SELECT_CHAT_RECORD_LIST = "KEY_SELECT_CHAT_RECORD_LIST";

    /**
     * 前端跳转至Native界面
     */
    public static void jumpNative(final Activity activity, String param) {
        // Declared outside the try so that a parse failure simply leaves pageName null.
        JSONObject jsonObject = null;
        String pageName = null;
        try{
            jsonObject = JSONObject.parseObject(param);
            if(jsonObject!=null){
                pageName = jsonObject.getString("pageName");
            }

        } catch (Exception e){
            e.printStackTrace();
        }

        // Covers both a failed parse and a missing pageName key; past this point jsonObject is
        // non-null, because pageName could only have been read from it.
        if (pageName == null) {
            return;
        }

        //跳转至主页
        if(JUMP_ACTIVITY_MAIN_PAGE.equals(pageName)){
            openMainActivity(jsonObject,activity);
        }
        //跳转至用户详情
        else if(JUMP_ACTIVITY_DISCOVER_TO_PERSONAL.equals(pageName)){
            gotoUserDetail(jsonObject,activity);
        }
        //跳转至加好友界面
        else if(JUMP_ACTIVITY_DISCOVER_TO_ADDFRIEND.equals(pageName)){
            gotoAddIMFriend(jsonObject,activity);
        }
        //跳转至企业详情
        else if(JUMP_ACTIVITY_COMPANY_DETAIIL.equals(pageName)){
            gotoCompanyDetail(jsonObject,activity);
        }
        //跳转至导航界面
        else if(JUMP_ACTIVITY_GO_TO_MAP.equals(pageName)){
            MapUtil.gotoMap(jsonObject,activity);
        }
        //跳转至IM聊天界面
        else if(JUMP_ACTIVITY_GO_TO_CHAT.equals(pageName)){
            gotoChatPage(jsonObject,activity);
        }
        //搜索界面
        else if(JUMP_ACTIVITY_DISCOVER_SEARCH.equals(pageName)){
            gotoSearchPage(jsonObject,activity);
        }

        // 跳转至服务商详情
        else if(JUMP_ACTIVITY_SERVICE_PROVIDER_DETAIL.equals(pageName)){
            gotoServiceProviderDetail(jsonObject,activity);
        }
    }

    /**
     * 默认不显示弹窗的跳转到IM聊天界面，平台服务号先获取服务号详情
     * @param identifier 发送对象的id
     * @param chatType C2C,GROUP
     * @param userName 姓名
     */
    public static void jump2Chat(Context context,
                                 String identifier,
                                 TIMConversationType chatType,
                                 String userName){
        // Service numbers never open ChatActivity directly; the page they get depends on the
        // server config fetched asynchronously.
        if (ConversationTools.isPlatformServiceNumber(identifier)){
            getSpecialServiceNumDetail(context,identifier);
        }else {
            Intent intent = new Intent();
            intent.putExtra(KEY_IDENTIFY, identifier);
            intent.putExtra(KEY_CHAT_TYPE, chatType);
            // This overload always turns the greeting dialog off.
            intent.putExtra(KEY_ISSHOWDIALOG, false);
            // The name extra is only added when non-empty, so the receiver sees it absent
            // otherwise.
            if (!TextUtils.isEmpty(userName)){
                intent.putExtra(KEY_USER_NAME, userName);
            }
            intent.setClass(context, ChatActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 客户端发起的跳转到IM聊天界面
     * @param identifier 发送对象的id
     * @param chatType C2C,GROUP
     * @param userName 姓名
     * @param isShowDialog 是否显示打招呼弹窗
     */
    public static void jump2Chat(Context context,
                                 String identifier,
                                 TIMConversationType chatType,
                                 String userName,
                                 boolean isShowDialog){
        // Unlike the four-argument overload, this one does no service-number check and always
        // opens ChatActivity.
        Intent intent = new Intent();
        intent.putExtra(KEY_IDENTIFY, identifier);
        intent.putExtra(KEY_CHAT_TYPE, chatType);
        intent.putExtra(KEY_ISSHOWDIALOG, isShowDialog);
        if (!TextUtils.isEmpty(userName)){
            intent.putExtra(KEY_USER_NAME, userName);
        }
        intent.setClass(context, ChatActivity.class);
        context.startActivity(intent);
    }

    /**
     * 获取服务号详情
     */
    private static void getSpecialServiceNumDetail(final Context context, String identityId){
        // The request body has the single key identityId; because SpecialServiceNumModel.class is
        // passed as the response type, the success body is cast to it below.
        Map<String,String> params = new HashMap<>();
        params.put(KEY_IDENTITY_ID,identityId);
        HttpManager.RequestAsyncManager.requestPostMap(context,"https://api.example/imservice/chatConfig/selectByIdentityId",params, SpecialServiceNumModel.class, new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel model) {
                // A response that arrives but is not marked successful shows the same toast as a
                // transport error.
                if (model.isSuccess()){
                    SpecialServiceNumModel serviceNumModel = (SpecialServiceNumModel) model.getBody();
                    jump2ChatByClassName(context,serviceNumModel);
                }else {
                    Logger.t(TAG).e("model is no success " + model.getResMessage());
                    Toast.makeText(context,R.string.im_service_number_open_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ResponseModel model) {
                Logger.t(TAG).e("model is error " + model.getErrorMessage());
                Toast.makeText(context,R.string.im_service_number_open_error,Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 根据类名跳转到IM的聊天界面
     */
    private static void jump2ChatByClassName(Context ctx, SpecialServiceNumModel serviceNumModel){
        // A null body is only logged, with no toast shown.
        if (serviceNumModel == null){
            Logger.t(TAG).e("SpecialServiceNumModel is null");
            return;
        }

        String type = serviceNumModel.getChatPageType();
        // "weex" opens the configured Weex path, and "proto" opens a native class by name; any
        // other value, null included, is only logged.
        if ("weex".equals(type)){
            specialServiceNumOpenWeex(ctx,serviceNumModel);
        }else if ("proto".equals(type)){
            specialServiceNumOpenNative(ctx,serviceNumModel);
        }else {
            Logger.t(TAG).e("未知业务数据类型：" + serviceNumModel.getChatPageType());
        }
    }

    private static void specialServiceNumOpenWeex(Context context,SpecialServiceNumModel model){
        String weexPath = model.getChatPageWeexPath();
        // An empty path shows a toast instead of starting a page.
        if (!TextUtils.isEmpty(weexPath)){
            YCWeexJump.toWeexPageFromContext(context,weexPath);
        }else {
            Toast.makeText(context,R.string.widget_open_error,Toast.LENGTH_SHORT).show();
        }
    }

    private static void specialServiceNumOpenNative(Context context,SpecialServiceNumModel model){
        try {
            String weexPath = model.getChatPageAndroidPath();
            if (TextUtils.isEmpty(weexPath)){
                Logger.t(TAG).e("AndroidPath is Null");
                Toast.makeText(context,R.string.widget_open_error,Toast.LENGTH_SHORT).show();
                return;
            }
            // The server-supplied class name is trimmed before lookup; a missing class or a
            // failing startActivity lands in the catch below, which logs it and shows a toast.
            Class<?> claz = Class.forName(weexPath.trim());
            Intent intent = new Intent();
            // These extras mirror jump2Chat, except that the chat type is fixed to C2C, and the
            // server flags are added for avatar tapping and the input box.
            intent.putExtra(KEY_IDENTIFY, model.getIdentityId());
            intent.putExtra(KEY_CHAT_TYPE, TIMConversationType.C2C);
            intent.putExtra(KEY_ISSHOWDIALOG, false);
            intent.putExtra("isShowMore",model.getHasDetail());//点击头像是否跳转用户详情----服务号是否可以点击查看消息详情
            intent.putExtra("isShowInPut",model.getCanChat());//输入框的控制

            if (!TextUtils.isEmpty(model.getName())){
                intent.putExtra(KEY_USER_NAME, model.getName());
            }
            intent.setClass(context, claz);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.t(TAG).e(e.toString());
            Toast.makeText(context,R.string.widget_open_error,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 打开主页
     */
    private static void openMainActivity(JSONObject jsonObject,final Activity activity){
        if (jsonObject == null) {
            return;
        }
        Bundle bundle = null;
        try {
            // A missing key reads as 0, which is treated the same as any value other than 1.
            int isRegist = jsonObject.getIntValue("isRegist");
            bundle = new Bundle();
            bundle.putBoolean("fromRegister",isRegist == 1);
            // HOME_PAGE_FROM_TYPE is 2 after registration; otherwise it is 1 when the current Weex
            // page name contains "login.js", else 2. For an activity that is not a WXPageActivity
            // the key is not set at all.
            if (isRegist == 1) { //1注册成功  2 忽略,走对应逻辑.
                bundle.putInt("HOME_PAGE_FROM_TYPE", 2);
            } else {
                //如果是登录页进入，反之不是
                if (activity instanceof WXPageActivity) {
                    String pageName = ((WXPageActivity)activity).outPageName();
                    if (pageName !=  null && pageName.contains("login.js")) {
                        bundle.putInt("HOME_PAGE_FROM_TYPE", 1);
                    } else {
                        bundle.putInt("HOME_PAGE_FROM_TYPE", 2);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        MainActivity.toMainActivity(activity,bundle);
        // Finishing after the start takes the calling page off the back stack.
        activity.finish();
    }

    /**
     * 跳转至用户详情
     */
    private static void gotoUserDetail(JSONObject jsonObject, Activity activity){
        if(jsonObject==null)
            return;
        // A missing or empty identityId returns without opening anything.
        String identifier = jsonObject.getString("identityId");
        if(TextUtils.isEmpty(identifier)){
            return;
        }
        ProfileActivityNew.navToProfile(activity,identifier);
    }

    /**
     * 跳转至加好友
     */
    private static void gotoAddIMFriend(JSONObject jsonObject, Activity activity){
        if(jsonObject==null)
            return;
        String identifier = jsonObject.getString("identityId");
        String addWording = jsonObject.getString("aliasName");
        if(TextUtils.isEmpty(identifier)){
            return;
        }
        // A non-null local friend record for this identifier and the current user means they are
        // already friends, so a toast is shown instead of the add page; aliasName may be null and
        // is passed through as is.
        if(FriendInfoNetUtil.queryData(identifier, UserHelper.getUserId())!=null){
            Toast.makeText(activity,R.string.im_already_friend_relation, Toast.LENGTH_SHORT).show();
        } else {
            AddFriendActivity.navAddFriend(activity,identifier,addWording);
        }
    }

    /**
     * 跳转至企业详情
     */
    private static void gotoCompanyDetail(JSONObject jsonObject, Activity activity){
        if(jsonObject==null)
            return;
        String companyId = jsonObject.getString("companyId");
        if(TextUtils.isEmpty(companyId))
            return;
        // The target path is the company detail script with companyId appended as its query value.
        YCWeexJump.toWeexPage(activity, YCWeexJump.getCompanyDetail(companyId));
    }

    /**
     * 跳转至IM消息聊天界面
     */
   private static void gotoChatPage(JSONObject jsonObject,Activity activity) {
        // Any exception here is printed and nothing opens.
        try {
            String chatName = jsonObject.getString("sessionName");
            String chatId = jsonObject.getString("sessionId");
            String conversionType = jsonObject.getString("conversionType");
            // Both the session id and the type are required, while sessionName may be absent.
            if (TextUtils.isEmpty(chatId) || TextUtils.isEmpty(conversionType))
                return;
            TIMConversationType timChatType = TIMConversationType.C2C;
            // Matching is case-insensitive, so "group" and "Group" both select Group, and any
            // other value stays C2C.
            if ("GROUP".equals(conversionType.toUpperCase()))
                timChatType = TIMConversationType.Group;
            // Routing through the four-argument overload means service number IDs get their
            // server-configured page here too.
            jump2Chat(activity, chatId, timChatType, chatName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转至搜索界面
     */
    private static void gotoSearchPage(JSONObject jsonObject,Activity activity){
        // An empty or missing type opens nothing.
        String jumpType = jsonObject.getString("type");
        if(!TextUtils.isEmpty(jumpType)){
            SearchHelper.getInstance().toSearchFromWeexPage(activity,jumpType);
        }
    }

    /**
     * 跳转至服务商详情
     */
    private static void gotoServiceProviderDetail(JSONObject jumpInfo,Activity activity){
        try {
            // serviceProviderId is passed as read, even if absent, and any exception is printed.
            ServiceProviderActivity.newInstance(activity, jumpInfo.getString("serviceProviderId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
