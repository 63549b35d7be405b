/*
 * Shows a bottom-sheet share menu built from a list of CommonShareBean entries and sends the
 * chosen entry to an in-app chat, an in-app circle page or WeChat. A caller passes either a JSON
 * string or a bean list to share, which stores the activity and the list in fields, shows only the
 * rows whose type is present, and opens the sheet. Each row click looks the bean up again in the
 * stored list, closes the sheet and hands the bean to the matching send method. The list and
 * activity from the latest share call are the ones every later click uses.
 */
package com.aldemex.weexframe.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.bellelia.user.UserHelper;
import com.bellelia.widget.CustomDialog;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.contact.view.activity.TransmitMessageActivity;
import com.aldemex.weexframe.business.system.park.ParkHelper;
import com.aldemex.weexframe.business.system.park.module.ParkModule;
import com.aldemex.weexframe.share.CommonShareBean;
import com.aldemex.weexframe.share.YCShareUtils;
import com.aldemex.weexframe.weex.YCWeexJump;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用分享
 */
public class CommonShareUtil {

    /**
     * Activity from the most recent share call; the click handler, the prompt dialog and every
     * send method use it.
     */
    private Activity mContext;
    /**
     * “亿创”分享类型
     */
    public static final String SHATE_TYPE_YC_IM = "1";
    /**
     * Type codes are matched against CommonShareBean.getType() to decide which rows appear;
     * shareType is a separate field that isSupportType checks.
     */
    private static final String SHATE_TYPE_YC_CIRCLE = "2";
    /**
     * 微信分享类型
     */
    public static final String SHATE_TYPE_WECHAT = "3";
    private static final String SHARE_TYPE_WECHAT_FRIENDCIRCLE = "4";

    /**
     * Created anew on each share call; hideSheetDialog checks it for null because a click can only
     * come after share, but the method itself has no such guarantee.
     */
    private BottomSheetDialog bottomSheetDialog;
    private List<CommonShareBean> mCommonShareBeanList;
    /**
     * Holds the last enterprise-authentication prompt so its own buttons can close it; each call
     * to showTitleConDialogForJs replaces it.
     */
    private CustomDialog titleDialog;

    /**
     * The shareContent value is read as text and parsed as a JSON array of beans, e.g.
     * {"shareContent":"[{\"type\":\"3\",\"title\":\"t\"}]"} shows only the WeChat row. An empty or
     * missing shareContent, or any exception while parsing (including null or malformed data),
     * shows the same error toast instead of a menu.
     */
    public void share(Activity context,String data){
       try {
           JSONObject jsonObject = JSONObject.parseObject(data);
           String content = jsonObject.getString("shareContent");
           if (!TextUtils.isEmpty(content)){
               List<CommonShareBean> commonShareBeanList = JSONArray.parseArray(content, CommonShareBean.class);
               share(context,commonShareBeanList);
           }else{
               Toast.makeText(context,context.getResources().getString(R.string.str_common_share_util_share_error), Toast.LENGTH_SHORT).show();
           }
       }catch (Exception e){
           Toast.makeText(context,context.getResources().getString(R.string.str_common_share_util_share_error), Toast.LENGTH_SHORT).show();
           e.printStackTrace();
       }
    }

    /**
     * The list must not be null; an empty list returns before any dialog is built, so nothing is
     * shown and no toast appears.
     */
    public void share(Activity context,List<CommonShareBean> commonShareBeanList){
        mContext = context;
        mCommonShareBeanList = commonShareBeanList;
        // Fields are assigned before this check, so even an empty call replaces the list that
        // earlier clicks would use.
        if(mCommonShareBeanList.size() == 0 )return;
        bottomSheetDialog = new BottomSheetDialog(mContext, R.style.choice_dialog);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_common_share, null);
        LinearLayout ycIm = rootView.findViewById(R.id.ycim_lly);
        // A row is shown and wired only when at least one bean carries its type; hidden rows get
        // no listener.
        if(containType(commonShareBeanList, SHATE_TYPE_YC_IM) == null){
            ycIm.setVisibility(View.GONE);
        }else{
            ycIm.setOnClickListener(onClickListener);
            ycIm.setVisibility(View.VISIBLE);
        }

        LinearLayout ycCircle = rootView.findViewById(R.id.yccircle_lly);
        if(containType(commonShareBeanList, SHATE_TYPE_YC_CIRCLE) == null){
            ycCircle.setVisibility(View.GONE);
        }else{
            ycCircle.setOnClickListener(onClickListener);
            ycCircle.setVisibility(View.VISIBLE);
        }

        LinearLayout wechat = rootView.findViewById(R.id.wechat_lly);
        if(containType(commonShareBeanList,SHATE_TYPE_WECHAT) == null){
            wechat.setVisibility(View.GONE);
        }else{
            wechat.setOnClickListener(onClickListener);
            wechat.setVisibility(View.VISIBLE);
        }

        LinearLayout wechatFriendCircle = rootView.findViewById(R.id.wechat_friendcircle_lly);
        if(containType(commonShareBeanList,SHARE_TYPE_WECHAT_FRIENDCIRCLE) == null){
            wechatFriendCircle.setVisibility(View.GONE);
        }else{
            wechatFriendCircle.setOnClickListener(onClickListener);
            wechatFriendCircle.setVisibility(View.VISIBLE);
        }

        // Cancel is always shown and only closes the sheet.
        TextView cancel = rootView.findViewById(R.id.cancel_tv);
        cancel.setOnClickListener(onClickListener);
        bottomSheetDialog.setContentView(rootView);
        bottomSheetDialog.show();
    }

    /**
     * Linear scan returning the first bean whose type equals shareType, so for duplicate types the
     * earlier entry wins; beans with an empty type are skipped, and null means no match.
     */
    private CommonShareBean containType(List<CommonShareBean> commonShareBeanList, String shareType){
        for(int i = 0 ; i < commonShareBeanList.size() ; i++){
            CommonShareBean commonShareBean = commonShareBeanList.get(i);
            if(!TextUtils.isEmpty(commonShareBean.getType()) && commonShareBean.getType().equals(shareType)) {
                return commonShareBean;
            }
        }
        return null;
    }
    
    /**
     * Both in-app rows require isSupportType, while both WeChat rows only require a bean. When the
     * check fails the sheet stays open and a toast is shown; otherwise the sheet is closed before
     * the send method runs, so a new dialog or page opened by the send is not covered by it.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ycim_lly:
                    CommonShareBean ycCommonShareBean = containType(mCommonShareBeanList,SHATE_TYPE_YC_IM);
                    if(isSupportType(ycCommonShareBean)){
                        hideSheetDialog();
                        ycIM(ycCommonShareBean);
                    }else{
                        Toast.makeText(mContext,mContext.getResources().getString(R.string.str_common_share_util_share_error), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.yccircle_lly:
                    CommonShareBean ycCircleCommonShareBean = containType(mCommonShareBeanList,SHATE_TYPE_YC_CIRCLE);
                    if(isSupportType(ycCircleCommonShareBean)){
                        hideSheetDialog();
                        ycCircle(ycCircleCommonShareBean);
                    }else{
                        Toast.makeText(mContext,mContext.getResources().getString(R.string.str_common_share_util_share_error), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.wechat_lly:
                    CommonShareBean wechatCommonShareBean = containType(mCommonShareBeanList,SHATE_TYPE_WECHAT);
                    if(wechatCommonShareBean != null){
                        hideSheetDialog();
                        wechat(wechatCommonShareBean);
                    }else{
                        Toast.makeText(mContext,mContext.getResources().getString(R.string.str_common_share_util_share_error), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.wechat_friendcircle_lly:
                    CommonShareBean wechatFriendCircleCommonShareBean = containType(mCommonShareBeanList, SHARE_TYPE_WECHAT_FRIENDCIRCLE);
                    if(wechatFriendCircleCommonShareBean != null){
                        hideSheetDialog();
                        wechatFriendCircle(wechatFriendCircleCommonShareBean);
                    }else{
                        Toast.makeText(mContext,mContext.getResources().getString(R.string.str_common_share_util_share_error), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.cancel_tv:
                    hideSheetDialog();
                    break;
            }
        }
    };

    /**
     * 企业认证的跳转
     */
    private void showTitleConDialogForJs(String title, String enterTitle, String enterContent, String cancelContent,
                                         View.OnClickListener onClickListener) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle(title).setConMsg(enterTitle)
                .setDialogCancelable(false).isNegativeShow(true)
                .setPositive(enterContent)
                .setPositiveClickListener(onClickListener)
                .setNegative(cancelContent).setNegativeClickListener(v -> {
            if (titleDialog != null && titleDialog.isShowing()) {
                titleDialog.dismiss();
            }
        });
        titleDialog = builder.create();
        if (!titleDialog.isShowing()) {
            titleDialog.show();
        }
    }


    /**
     * Packs image, title, link, shareType and serviceType into JSON under the keys the transmit
     * screen receives as a single string.
     */
    private void ycIM(CommonShareBean ycCommonShareBean){
        if (ycCommonShareBean == null) return;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("imageUrl", ycCommonShareBean.getThumbPicUrl());
        jsonObject.put("contentText", ycCommonShareBean.getTitle());
        jsonObject.put("linkUrl", ycCommonShareBean.getWebPageUrl());
        jsonObject.put("shareType", ycCommonShareBean.getShareType());
        jsonObject.put("serviceType", ycCommonShareBean.getServiceType());
        TransmitMessageActivity.navToTransmitMessageActivity(mContext, jsonObject.toString());
    }

    /**
     * getShareType is not null-checked here; the click handler only reaches this after
     * isSupportType has confirmed a non-empty value.
     */
    private void ycCircle(CommonShareBean ycCircleCommonShareBean){
        // A "trade" share needs a company id; without one the user gets the authentication prompt
        // and the share is abandoned rather than resumed.
        if (ycCircleCommonShareBean.getShareType().equals("trade") && TextUtils.isEmpty(UserHelper.getCompanyId())) {
            showTitleConDialogForJs(mContext.getString(R.string.str_user_enterprise_authentication_prompt),
                    "",
                    mContext.getString(R.string.agree_authentication),
                    mContext.getString(R.string.disagree_authentication), v -> {
                        if (titleDialog != null && titleDialog.isShowing()) {
                            titleDialog.cancel();
                        }
                        // The auth page is opened only when a park is selected for the current
                        // user; otherwise the positive button just closes the prompt.
                        ParkModule selectPark = ParkHelper.getSelectPark(UserHelper.getUserId());
                        if (selectPark != null) {
                            YCWeexJump.toWeexPageFromContext(mContext, "views/enterpriseAuth/index.js?parkId=" + selectPark.getCode());
                        }
                    });
            return;
        }
        // Same five fields and keys as the in-app chat payload, passed as a map to the public
        // circle page.
        Map<String ,Object> param = new HashMap<>();
        param.put("imageUrl",ycCircleCommonShareBean.getThumbPicUrl());
        param.put("contentText",ycCircleCommonShareBean.getTitle());
        param.put("linkUrl",ycCircleCommonShareBean.getWebPageUrl());
        param.put("shareType",ycCircleCommonShareBean.getShareType());
        param.put("serviceType",ycCircleCommonShareBean.getServiceType());
        YCWeexJump.toWeexPage(mContext, param,YCWeexJump.toPublicCircle());
    }

    private void wechat(CommonShareBean wechatCommonShareBean){
        if(wechatCommonShareBean == null) return;
        // "1" is passed for the WeChat row and "2" for the WeChat friend-circle row; everything
        // else is identical between the two methods.
        YCShareUtils.share2WeChat(mContext,"1",wechatCommonShareBean.getTitle(),wechatCommonShareBean.getDesc(),wechatCommonShareBean.getThumbPicUrl(),wechatCommonShareBean.getWebPageUrl());
    }

    private void wechatFriendCircle(CommonShareBean wechatFriendCircleCommonShareBean){
        if(wechatFriendCircleCommonShareBean == null) return;
        YCShareUtils.share2WeChat(mContext,"2",wechatFriendCircleCommonShareBean.getTitle(),wechatFriendCircleCommonShareBean.getDesc(),wechatFriendCircleCommonShareBean.getThumbPicUrl(),wechatFriendCircleCommonShareBean.getWebPageUrl());
    }

    private void hideSheetDialog(){
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
    }

    /**
     * Accepts only trade, active, service, shop_web and common_web; e.g. "shop_web" returns true,
     * while "news", an empty value or a null bean return false.
     */
    private boolean isSupportType(CommonShareBean ycCircleCommonShareBean) {
        if (ycCircleCommonShareBean == null) {
            return false;
        }
        String shareType = ycCircleCommonShareBean.getShareType();
        if (!TextUtils.isEmpty(shareType)) {
            if (shareType.equals("trade") ||
                    shareType.equals("active") ||
                    shareType.equals("service") ||
                    shareType.equals("shop_web") || shareType.equals("common_web")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

}
