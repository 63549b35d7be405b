/*
 * Turns the raw text of a scanned code into one action: opening a web, Weex or chat screen,
 * posting the content to a backend and acting on its reply, or showing a notice. handleScanResult
 * first tries to read the text as a structured code, and if an entry starting with "02" is found
 * it sends the decoded value to the verify request. Otherwise it picks a branch by substring
 * matches on the text. Each network branch shows the shared loading dialog before posting and
 * hides it in its callbacks, then either opens another screen and finishes or calls
 * showScanAlertDialog. The alert and result dialogs cannot be cancelled, so the activity closes
 * only when the user presses OK.
 */
package com.aldemex.weexframe.business.scan;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.ml.scan.HmsScan;
import com.bellelia.dialog.YCCustomDialog;
import com.bellelia.dialog.YCCustomDialogType;
import com.bellelia.dialog.YCCustomDialogUtils;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.user.UserHelper;
import com.bellelia.utils.YCResourcesUtil;
import com.bellelia.widget.CustomDialog;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.TIMConversationType;
import com.aldemex.scan.activity.YCScanActivity;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.contact.view.activity.ProfileActivityNew;
import com.aldemex.weexframe.business.home.LoginManageInvalidActivity;
import com.aldemex.weexframe.business.home.LoginManageServerActivity;
import com.aldemex.weexframe.business.home.model.QrCodeModel;
import com.aldemex.weexframe.business.home.model.ScanCodeModel;
import com.aldemex.weexframe.business.serviceapp.WebViewActivity;
import com.aldemex.weexframe.business.system.park.ParkHelper;
import com.aldemex.weexframe.business.system.park.module.ParkModule;
import com.aldemex.weexframe.qrcode.QrCharHelper;
import com.aldemex.weexframe.util.ServiceAppUtil;
import com.aldemex.weexframe.weex.YCNativeJump;
import com.aldemex.weexframe.weex.YCWeexJump;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机端扫一扫
 */
public class YCCustomScanActivity extends YCScanActivity {

    /**
     * Tag for every Logger call here, taken from the runtime class's simple name, so subclasses
     * log under their own name.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Holds the dialog from the latest showLoadingProgress call so the HTTP callbacks can close it
     * through hideLoadingProgress.
     */
    private YCCustomDialog scanHandleLoadingDialog;

    /**
     * Kept so showScanAlertDialog can close an alert that is still showing before it builds a new
     * one, and so the alert's OK button can close it.
     */
    private CustomDialog scanAlertDialog;
    /**
     * Dialog built by showScanReturnDialog for APP-DIALOG replies; its OK button reads this field
     * to dismiss it.
     */
    private CustomDialog scanResultDisplayDialog;

    /**
     * 扫码后，SDK会将扫码结果回传给该方法，您可以根据扫码结果自行定义后续操作
     *
     * @param hmsScan 包含码类型信息、及码包含内容信息
     */
    @Override
    public void handleScanResult(HmsScan hmsScan) {
        //返回扫码成功响应
        this.playScanVoice();
        //处理扫码结果
        this.handleScanResult(hmsScan.getOriginalValue());
    }

    /**
     * 根据扫码内容进行后续处理
     *
     * @param scanContent 扫码内容
     */
    public void handleScanResult(String scanContent) {

        // Empty or null text cannot match any branch, so a no-data notice is shown and nothing is
        // logged or sent.
        if (TextUtils.isEmpty(scanContent)) {
            this.showScanAlertDialog(YCResourcesUtil.getStringFromRes(R.string.yc_no_data));
            return;
        }

        Logger.t(TAG).i("扫码结果=|" + scanContent);

        try {

            // Each row of the returned array is a list of entries; only the second row is searched
            // below.
            String[][] params = QrCharHelper.readQr(scanContent);

            if (params != null && params.length > 0) {

                String[] authInfo = params[1];

                if (authInfo != null && authInfo.length > 0) {
                    // The first entry in the second row that starts with "02" wins: its decoded
                    // value goes to the verify request and no other branch runs. Empty entries and
                    // entries with any other prefix are skipped.
                    for (int i = 0; i < authInfo.length; i++) {
                        String item = authInfo[i];
                        if (!TextUtils.isEmpty(item) && item.indexOf("02") == 0) {
                            //解密核验码
                            String idCode = QrCharHelper.tlv2Str(item);
                            Logger.t(TAG).i("解密在线内容=" + idCode);
                            this.scanToVerifyActivity(idCode);
                            return;
                        }
                    }
                }

            }

        } catch (Exception e) {
            // Any exception while reading or decoding the structured form is only logged. The
            // content then goes through the plain text checks below.
            Logger.t(TAG).i("QrCodeActivityScanContentEncodeError=" + e.getMessage());
            e.printStackTrace();
        }

        // Branches are tried in order and the first substring match wins. The generic http/https
        // case comes after all platform paths, so those URLs reach their own handlers first.
        // "codeType=authLogin" never matches inside "codeType=adminAuthLogin" because the case
        // differs, so the two login kinds stay apart.
        if (scanContent.contains("codeType=adminAuthLogin")) {
            this.loginManagerPlatform(scanContent);
        } else if (scanContent.contains("codeType=authLogin")) {
            // The sign is everything after the last "=" in the text; for
            // "x?codeType=authLogin&sign=ab12" that is "ab12".
            this.loginOpenPlatform(scanContent.substring(scanContent.lastIndexOf("=") + 1));
        } else if (scanContent.contains("wx_tpl=")) {
            //weex
            YCWeexJump.toWeexPage(this, scanContent.substring(scanContent.indexOf("wx_tpl=") + "wx_tpl=".length()));
            // The Weex path passed above is everything after the first "wx_tpl=", so later
            // parameters stay attached: "a?wx_tpl=p.js&k=1" opens "p.js&k=1".
            this.finish();
        } else if (scanContent.contains("/platformservice/qrCodeInfo/qrcode")) {
            // This path is posted as scanned, with no added parameters. The v2 and v3 paths below
            // get query parameters appended before posting.
            this.scanContentToServer(scanContent);
        } else if (scanContent.contains("/platformservice/qrCodeInfo/v2/qrcode")) {
            this.scanToVerifyActivity(scanContent);
        } else if (scanContent.contains("/platformservice/qrCodeInfo/v3/qrcode")) {
            this.scanV3QRCode(scanContent);
        } else if (scanContent.trim().startsWith("http://") || scanContent.trim().startsWith("https://")) {
            //h5界面
            ParkModule selectPark = ParkHelper.getSelectPark(UserHelper.getUserId());
            // The park id comes from the current user's selected park; when none is selected, "1"
            // is passed instead.
            WebViewActivity.newInstance(this, "", scanContent, selectPark == null ? "1" : selectPark.getId(), "", "", "");
            this.finish();
        } else {
            // Text that matches no rule ends in the not-supported notice, whose OK button closes
            // the screen.
            this.showScanAlertDialog(YCResourcesUtil.getStringFromRes(R.string.str_qrcode_not_support));
        }
    }

    /**
     * Posts a v3 code to its own URL and hands the reply's event type and router path to
     * handleV3Back.
     */
    private void scanV3QRCode(String scanContent) {
        this.showLoadingProgress();

        Map<String, String> paramsMap = new HashMap<>();
        String url = scanContent;
        if (isPlatformUrl(scanContent)) {
            url += "&access_token=" + UserHelper.getToken();
        }
        url += "&type=appscanner";
        Logger.t(TAG).i("QrCodeActivityScanContent1=" + scanContent);
        HttpManager.RequestAsyncManager.requestPostMap(this, url, paramsMap, QrCodeModel.class, new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {

                hideLoadingProgress();

                if (responseModel.isSuccess()) {

                    Logger.t(TAG).i("QrCodeActivityScanContent2=" + responseModel.getResponseContent());

                    QrCodeModel body = (QrCodeModel) responseModel.getBody();

                    // Both fields must be present for every event type, even API and APP-DIALOG,
                    // which read other fields.
                    if (TextUtils.isEmpty(body.getEventType()) || TextUtils.isEmpty(body.getRouterPath())) {
                        showScanAlertDialog(YCResourcesUtil.getStringFromRes(R.string.str_qrcode_not_support));
                        return;
                    }

                    handleV3Back(body);

                } else {
                    // A failed reply shows the server's own message, while a network failure below
                    // shows the fixed network error text.
                    showScanAlertDialog(responseModel.getResMessage());
                }
            }

            @Override
            public void onError(ResponseModel responseModel) {
                hideLoadingProgress();
                showScanAlertDialog(YCResourcesUtil.getStringFromRes(R.string.str_networkerror));
            }
        });
    }

    private boolean isPlatformUrl(String url) {
        Uri uri = Uri.parse(url.trim());
        return "https".equalsIgnoreCase(uri.getScheme())
                && "api.platform.example".equalsIgnoreCase(uri.getHost());
    }

    /**
     * Shows the text of an APP-DIALOG reply in a notice with a fixed title. The parameter is the
     * message text placed in content_tv, not a layout resource.
     */
    private void showScanReturnDialog(String layout) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);

        // The dialog cannot be cancelled, so the back key and outside taps do nothing. The OK
        // button is the only way out, and it also closes the screen.
        builder.setDialogCancelable(false);

        View alertView = LayoutInflater.from(this).inflate(R.layout.dialog_relief, null);

        TextView title = alertView.findViewById(R.id.title_tv);
        title.setText(R.string.scan_notice_title);

        TextView msg = alertView.findViewById(R.id.content_tv);
        msg.setText(layout);

        TextView okTv = alertView.findViewById(R.id.ok_tv);

        okTv.setText(R.string.yc_confirm);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (scanResultDisplayDialog != null && scanResultDisplayDialog.isShowing()) {
                    scanResultDisplayDialog.dismiss();
                }

                YCCustomScanActivity.this.finish();

            }
        });
        builder.setContentView(alertView);
        this.scanResultDisplayDialog = builder.create();
        // Skipped when the activity is already finishing, since Android can refuse to show a
        // window for a finishing activity.
        if (!this.isFinishing()) this.scanResultDisplayDialog.show();
    }

    /**
     * 显示扫一扫处理loading
     */
    private void showLoadingProgress() {
        // Each call replaces the stored dialog. It is made non-cancelable below so the back key
        // cannot hide it while a request is pending.
        this.scanHandleLoadingDialog = YCCustomDialogUtils.showCustomToast(this,
                getString(R.string.yc_scanning), YCCustomDialogType.CUSTOM_DIALOG_TYPE_LOAD, 10);
        this.scanHandleLoadingDialog.setCancelable(false);
    }

    /**
     * 关闭扫一扫处理loading
     */
    private void hideLoadingProgress() {
        // Does nothing when no dialog is stored or the stored one is already closed; it cancels
        // only a dialog that is showing.
        if (this.scanHandleLoadingDialog != null && this.scanHandleLoadingDialog.isShowing()) {
            this.scanHandleLoadingDialog.cancel();
        }
    }

    /**
     * 验证登录第三方管理后台
     *
     * @param scanContent
     */
    private void loginManagerPlatform(String scanContent) {

        // Posts the whole scanned text as paramValue to the permission check. On success it opens
        // the management login page with the returned text and icon, then closes the scanner.
        this.showLoadingProgress();

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("paramValue", scanContent);

        HttpManager.RequestAsyncManager.requestPostMap(this,
                "https://api.platform.example/platformservice/login/checkPermission", paramsMap, null, new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {

                hideLoadingProgress();

                if (responseModel.isSuccess()) {

                    try {

                        // Reads data.text and data.iconUrl from the raw response. If parsing
                        // throws or data is missing, the login page still opens, with empty
                        // strings.
                        JSONObject dataObj = JSONObject.parseObject(responseModel.getResponseContent())
                                .getJSONObject("data");
                        String text = dataObj.getString("text");
                        String iconUrl = dataObj.getString("iconUrl");

                        LoginManageServerActivity.newInstance(YCCustomScanActivity.this, scanContent, text, iconUrl);
                    } catch (Exception e) {
                        LoginManageServerActivity.newInstance(YCCustomScanActivity.this, scanContent, "", "");
                        e.printStackTrace();
                    } finally {
                        // The finally block closes the scanner after either branch, so a success
                        // reply always leaves this screen.
                        finish();
                    }

                } else {
                    // Error code "117010" opens the invalid-login page with the server message and
                    // closes the scanner. Any other code, or none, only shows the message.
                    if (!TextUtils.isEmpty(responseModel.getRes().getErrorCode())) {
                        if (responseModel.getRes().getErrorCode().equals("117010")) {
                            LoginManageInvalidActivity.newInstance(YCCustomScanActivity.this, responseModel.getResMessage());
                            finish();
                        } else {
                            showScanAlertDialog(responseModel.getResMessage());
                        }
                    } else {
                        showScanAlertDialog(responseModel.getResMessage());
                    }
                }
            }

            @Override
            public void onError(ResponseModel responseModel) {
                hideLoadingProgress();
                showScanAlertDialog(YCResourcesUtil.getStringFromRes(R.string.str_networkerror));
            }
        });
    }

    /**
     * 登录开发者平台
     *
     * @param sign
     */
    private void loginOpenPlatform(String sign) {

        // Every reply ends in an alert: the server's message whether or not the login succeeded,
        // or the network text on failure. Pressing OK then closes the screen.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("sign", sign);

        this.showLoadingProgress();

        HttpManager.RequestAsyncManager.requestPostMap(this, "https://api.platform.example/userservice/userCenter/devLoginByQRCode",
                paramsMap, null, new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel responseModel) {
                        hideLoadingProgress();
                        showScanAlertDialog(responseModel.getResMessage());
                    }

                    @Override
                    public void onError(ResponseModel responseModel) {
                        hideLoadingProgress();
                        showScanAlertDialog(YCResourcesUtil.getStringFromRes(R.string.str_networkerror));
                    }
                });
    }

    /**
     * 扫码提交到后台处理
     *
     * @param url
     */
    private void scanContentToServer(String url) {

        // Posts the scanned URL with no parameters and reads the reply as a ScanCodeModel. Only
        // the groupQrCode type leads on to a further request.
        this.showLoadingProgress();

        HttpManager.RequestAsyncManager.requestPostMap(this, url, null,
                ScanCodeModel.class, new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel responseModel) {

                        // On the group branch the loading dialog stays up, because scanAddToGroup
                        // closes it in its own callbacks. On any other type the screen finishes
                        // directly.
                        if (responseModel.isSuccess()) {

                            ScanCodeModel scanCodeModel = (ScanCodeModel) responseModel.getBody();

                            if (scanCodeModel.getQr_type().equals("groupQrCode")) {
                                //群二维码
                                JSONObject bodyJson = JSONObject.parseObject(scanCodeModel.getBody());
                                // The body field is itself a JSON string, parsed here for groupId
                                // and inviterId. The member sent is the user's identity id, not
                                // the user id.
                                String groupId = bodyJson.getString("groupId");
                                String inviterId = bodyJson.getString("inviterId");

                                scanAddToGroup(groupId, inviterId, UserHelper.getUserIdentityId());
                            } else {
                                finish();
                            }

                        } else {
                            hideLoadingProgress();
                            showScanAlertDialog(responseModel.getResMessage());
                        }

                    }

                    @Override
                    public void onError(ResponseModel responseModel) {
                        hideLoadingProgress();
                        showScanAlertDialog(YCResourcesUtil.getStringFromRes(R.string.str_networkerror));
                    }
                });
    }

    /**
     * 扫码加群
     *
     * @param groupId
     * @param inviterId
     * @param userId
     */
    private void scanAddToGroup(final String groupId, String inviterId, String userId) {

        // idList holds only the given user, so each scan adds exactly one member.
        String[] idList = {userId};
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("inviterId", inviterId);
        params.put("idList", idList);

        HttpManager.RequestAsyncManager.requestPostMap(YCCustomScanActivity.this,
                "https://api.platform.example/imservice/group/qrInvite", params,
                null, new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel responseModel) {

                        hideLoadingProgress();

                        // On success the group chat opens first, then a short toast confirms the
                        // join and the scanner closes. A failed reply leaves the screen open
                        // behind a notice.
                        if (responseModel.isSuccess()) {
                            YCNativeJump.jump2Chat(YCCustomScanActivity.this, groupId, TIMConversationType.Group, "");
                            Toast.makeText(YCCustomScanActivity.this, YCResourcesUtil.getStringFromRes(R.string.scan_to_im_group_success),
                                    Toast.LENGTH_SHORT).show();
                            YCCustomScanActivity.this.finish();
                        } else {
                            showScanAlertDialog(responseModel.getResMessage());
                        }
                    }

                    @Override
                    public void onError(ResponseModel responseModel) {
                        hideLoadingProgress();
                        showScanAlertDialog(YCResourcesUtil.getStringFromRes(R.string.str_networkerror));
                    }
                });
    }

    /**
     * 扫码核验
     *
     * @param scanContent
     */
    private void scanToVerifyActivity(String scanContent) {

        // Null content returns before any loading dialog is shown, so nothing has to be hidden.
        if (scanContent == null) return;

        String url = scanContent;

        if (url.contains("?")) {
            url += "&type=appscanner";
        } else {
            url += "?type=appscanner";
        }

        Map<String, String> paramsMap = new HashMap<>();

        this.showLoadingProgress();

        HttpManager.RequestAsyncManager.requestPostMap(this, url, paramsMap, QrCodeModel.class, new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {

                hideLoadingProgress();

                if (responseModel.isSuccess()) {
                    try {
                        QrCodeModel qrCodeModel = (QrCodeModel) responseModel.getBody();
                        if (qrCodeModel == null || TextUtils.isEmpty(qrCodeModel.getEventName())) {
                            showScanAlertDialog(YCResourcesUtil.getStringFromRes(R.string.str_qrcode_not_support));
                            return;
                        }
                        // The event name picks the next screen. "activity" parses the raw response
                        // for a Weex detail page, while "starbucks" and "IDCode" read a uuid from
                        // the content; the scanner closes after either. These names compare with
                        // case, unlike the v3 event types.
                        if (qrCodeModel.getEventName().equals("activity")) {
                            scanActivity(responseModel.getResponseContent());
                            finish();
                        } else if (qrCodeModel.getEventName().equals("starbucks")
                                || qrCodeModel.getEventName().equals("IDCode")) {
                            scanUserAuth(qrCodeModel.getContent());
                            finish();
                        } else {
                            showScanAlertDialog(YCResourcesUtil.getStringFromRes(R.string.str_qrcode_not_support));
                        }
                    } catch (Exception e) {
                        // Any exception while reading the reply or opening the next page closes
                        // the scanner without a notice.
                        finish();
                        e.printStackTrace();
                    }

                } else {
                    showScanAlertDialog(responseModel.getResMessage());
                }
            }

            @Override
            public void onError(ResponseModel responseModel) {
                hideLoadingProgress();
                showScanAlertDialog(YCResourcesUtil.getStringFromRes(R.string.str_networkerror));
            }
        });
    }

    /**
     * 处理v3返回数据
     *
     * @param body
     */
    private void handleV3Back(QrCodeModel body) {

        // Event types compare without case. API shows the business message, WEB opens the router
        // path in a web view with an empty park id, SERVICE opens it as a service page, and
        // APP-DIALOG shows the layout text. NATIVE, CALL-APP and anything else are reported as
        // unsupported.
        if (body.getEventType().equalsIgnoreCase("API")) {//接口调用
            showScanAlertDialog(body.getBussinesMsg());
        } else if (body.getEventType().equalsIgnoreCase("WEB")) {//URL地址打开
            WebViewActivity.newInstance(this, "", body.getRouterPath(), "", "", "", "");
            finish();
        } else if (body.getEventType().equalsIgnoreCase("NATIVE") || body.getEventType().equalsIgnoreCase("CALL-APP")) {
            showScanAlertDialog(YCResourcesUtil.getStringFromRes(R.string.str_qrcode_not_support));
        } else if (body.getEventType().equalsIgnoreCase("SERVICE")) {//小程序跳转
            ServiceAppUtil.openRouteServiceDetailPage(this, body.getRouterPath(), "", "");
            finish();
        } else if (body.getEventType().equalsIgnoreCase("APP-DIALOG")) {//自定义弹出内容
            this.showScanReturnDialog(body.getLayout());
        } else {
            showScanAlertDialog(YCResourcesUtil.getStringFromRes(R.string.str_qrcode_not_support));
        }

    }

    /**
     * Shared notice for errors and results. Any alert still showing is closed first so only one is
     * tracked, and a null message is shown as empty text.
     */
    private void showScanAlertDialog(String resMessage) {

        if (this.scanAlertDialog != null && this.scanAlertDialog.isShowing()) {
            this.scanAlertDialog.cancel();
        }

        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(YCResourcesUtil.getStringFromRes(R.string.yc_notice)).setConMsg(resMessage == null ? "" : resMessage)
                .setDialogCancelable(false).isNegativeShow(false);
        // Pressing OK closes the alert and then the scanner, so every alert ends the scan flow.
        builder.setPositiveColor(null).setPositive("确定").setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (scanAlertDialog != null && scanAlertDialog.isShowing()) {
                    scanAlertDialog.cancel();
                }

                YCCustomScanActivity.this.finish();//扫描处理结束后关闭页面
            }
        });
        this.scanAlertDialog = builder.create();
        this.scanAlertDialog.show();

    }

    /**
     * Expects data.content to be a JSON string whose body object describes the activity; that
     * object becomes a Weex detail path. If data or body is missing, nothing opens, and the caller
     * still finishes.
     */
    private void scanActivity(String responseContent) {
        if (responseContent == null) return;

        JSONObject jsonObject = JSON.parseObject(responseContent);
        JSONObject dataObj = jsonObject.getJSONObject("data");
        if (dataObj != null) {
            // content is parsed a second time because it arrives as a string inside the outer
            // JSON.
            JSONObject contentObj = JSON.parseObject(dataObj.getString("content")).getJSONObject("body");
            if (contentObj != null) {
                YCWeexJump.toWeexPage(this, YCWeexJump.getVerifyActivityDetail(contentObj.toString()));
            }

        }
    }

    /**
     * Reads a uuid from the content JSON. A uuid equal to the current user's identity id or user
     * id opens the user's own info page; any other uuid opens that person's profile. Empty
     * content, a null parse result or an empty uuid opens nothing.
     */
    private void scanUserAuth(String content) {
        if (!TextUtils.isEmpty(content)) {
            JSONObject jsonObject = JSONObject.parseObject(content);
            if (jsonObject != null) {
                String uuid = jsonObject.getString("uuid");
                if (!TextUtils.isEmpty(uuid)) {
                    if (uuid.equals(UserHelper.getUserIdentityId())
                            || uuid.equals(UserHelper.getUserId())) {
                        // The user's own info page gets the id of the current user's selected park
                        // as its parkId query parameter.
                        YCWeexJump.toWeexPageFromContext(this,
                                "views/user/userInfor.js?parkId=" + ParkHelper.getSelectPark(UserHelper.getUserId()).getId());
                    } else {
                        ProfileActivityNew.navToProfile(this, uuid);
                    }
                }
            }

        }
    }

}
