package com.aldemex.weexframe.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bellelia.utils.FileIOUtils;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.common.KingdeeManager;
import com.dornemex.re.housekeeper.improve.main.view.activity.SplashActivity;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.aldemex.mcc.widget.model.MccWidgetModel;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.base.WeexApplication;
import com.aldemex.weexframe.business.scan.YCCustomScanActivity;
import com.aldemex.weexframe.business.serviceapp.ChildServiceDialog;
import com.aldemex.weexframe.business.serviceapp.LoadingServiceActivity;
import com.aldemex.weexframe.business.serviceapp.WebViewActivity;
import com.aldemex.weexframe.business.serviceapp.bean.ThirdServiceInfo;
import com.aldemex.weexframe.other.BuiltInConfig;
import com.aldemex.weexframe.weex.YCWeexJump;
import com.wx.aldemex.core.WeexCoreManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ServiceAppUtil {
    private static final String TAG = "ServiceAppUtil";
    /**
     * Every route path must start with this prefix; getAppKey cuts off exactly its length before
     * splitting the rest on '/'.
     */
    private static final String ICLOUD_CITY_SCHEME = "belleLia://";

    // 金蝶私有云Host
    private static final String NATIVE_PACKAGE_NAME_KINGDEE_PRIVATE = "com.dornemex";
    // 金蝶公有云Host
    private static final String NATIVE_PACKAGE_NAME_KINGDEE_PUBLIC = "public_cloud.kingdee";
    // 享邻原生功能Host
    private static final String NATIVE_PACKAGE_NAME_YC_NATIVE_SERVICE = "com.bellelia.service.native";

    /**
     * Filled once by initBuiltInConfig and left null if the asset is missing, empty or unparsable;
     * getKingdeePublicCloudUrl then returns null unless the widget supplies its own targetUrl.
     */
    private static BuiltInConfig builtInConfig;

    /**
     * Keys read from incoming JSON (the service object in openSubService and the token JSON), and
     * varKey names that get runtime values instead of their stored varValue.
     */
    private static final String KEY_APP_KEY = "appkey";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_OPEN_ID = "openid";
    private static final String KEY_TITLE = "title";
    private static final String KEY_PARK_ID = "parkId";
    private static final String KEY_ENDPOINT = "endpoint";

    /**
     * Appends one key=value pair per envVariables entry to url. parkId is added only when
     * non-empty, endpoint always gets the fixed API address, marketId and mallCityId take the
     * caller's values even when null, and any other key keeps its varValue. Example: url
     * /d/index.js, entries parkId and x with varValue 1, parkId 7 gives /d/index.js?parkId=7&x=1.
     * Empty envVariables returns url unchanged.
     */
    private static String addEnvVariable(String url, String parkId, String marketId, String mallCityId, String envVariables) {
        if (!TextUtils.isEmpty(envVariables)) {
            JSONArray jsonArray = JSONArray.parseArray(envVariables);
            // Every pair is built with a leading '&' so it can be joined to an existing query as
            // is.
            String argument = "";
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject taskObject = jsonArray.getJSONObject(i);
                String varKey = taskObject.getString("varKey");
                String varValue = taskObject.getString("varValue");

                if (varKey.equals(KEY_PARK_ID)) {
                    if (!TextUtils.isEmpty(parkId)) {
                        argument += "&" + varKey + "=" + parkId;
                    }
                } else if (varKey.equals(KEY_ENDPOINT)) {
                    argument += "&" + varKey + "=" + "https://api.example/";
                } else if (varKey.equals("marketId")) {
                    argument += "&" + varKey + "=" + marketId;
                } else if (varKey.equals("mallCityId")) {
                    argument += "&" + varKey + "=" + mallCityId;
                } else {
                    argument += "&" + varKey + "=" + varValue;
                }
            }
            if (url.contains("?")) {
                url += argument;
            } else {
                // When no entry added anything (an empty array, or only a parkId entry with no
                // parkId), argument stays empty and url is returned without a stray '?'; otherwise
                // the first '&' is swapped for '?'.
                if (argument.length() > 1) {
                    url += "?" + argument.substring(1);
                } else {
                    url += argument;
                }
            }

        }

        return url;
    }

    /**
     * A service with a non-empty child list shows a dialog to choose a child; any other service is
     * loaded directly by appkey with no route parameters. A null info does nothing.
     */
    public static void openServiceDetailPage(Context context, ThirdServiceInfo thirdServiceInfo) {
        if (thirdServiceInfo != null) {
            if (thirdServiceInfo.isChildrenService() && !thirdServiceInfo.isChildrenServiceListEmpty()) {
                ChildServiceDialog childServiceDialog = new ChildServiceDialog(context, thirdServiceInfo);
                childServiceDialog.show();
            } else {
                LoadingServiceActivity.newInstance(context, thirdServiceInfo.getAppkey(), thirdServiceInfo.getName(), thirdServiceInfo.getIconLoc(), "");
            }
        }
    }

    private static String getAppKey(String routePath) {
        String appKey = "";
        try {
            String leftPath = routePath.substring(ICLOUD_CITY_SCHEME.length());

            String belleLia = leftPath.substring(0, leftPath.indexOf("/"));

            if (!TextUtils.isEmpty(belleLia)) {
                String appKeyLeftPath = leftPath.substring(leftPath.indexOf("/") + 1);
                if (appKeyLeftPath.contains("/")) {
                    appKey = appKeyLeftPath.substring(0, appKeyLeftPath.indexOf("/"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appKey;
    }

    public static void openRouteServiceDetailPage(Context context, String routePath, String name, String iconLoc) {
        if (!routePath.startsWith(ICLOUD_CITY_SCHEME)) {
            return;
        }

        String appKey = getAppKey(routePath);
        String mParam = "";
        //只有appkey参数才正确
        if (!TextUtils.isEmpty(appKey)) {
            if (routePath.contains(appKey)) {
                mParam = routePath.substring(routePath.indexOf(appKey) + appKey.length() + 1);
            }
            Logger.e("OpenServiceRouteActivity:mParam=" + mParam);
            // The cloudcity key, in any letter case, with a non-empty remainder opens that
            // remainder as an in-app Weex page; every other key goes through
            // LoadingServiceActivity with mParam as its parameters.
            if (appKey.equalsIgnoreCase("cloudcity") && !TextUtils.isEmpty(mParam)) {
                YCWeexJump.toWeexPageFromContext(context, mParam);
            } else {
                LoadingServiceActivity.newInstance(context, appKey, name, iconLoc, mParam);
            }

        } else {
            Logger.t("widget").e("appkey不能为空");
        }
    }

    /**
     * True only when the same checks openRouteServiceDetailPage relies on pass: non-empty, scheme
     * prefix present, and an app key extractable.
     */
    public static boolean isCorrectRoutePath(String routePath) {
        if (TextUtils.isEmpty(routePath)) {
            return false;
        }

        if (!routePath.startsWith(ICLOUD_CITY_SCHEME)) {
            return false;
        }

        return !TextUtils.isEmpty(getAppKey(routePath));
    }

    private static void openWeex(Activity activity, MccWidgetModel widgetModel, String parkId, String marketId, String mallCityId, String mParam) {
        String WEEX_SCHEME_STORAGE = "storage://";

        String weexFileName = widgetModel.getInstallPath() + File.separator + widgetModel.getSkipUrl();
        Logger.t("ServiceAppUtil").i("openWeex: path=" + weexFileName);
        if (weexFileName.contains("?")) {
            weexFileName = weexFileName.substring(0, weexFileName.indexOf("?"));
        }
        boolean isExist = new File(weexFileName).exists();

        if (isExist) {
            // The park id is blanked unless the widget holds LOCATION_PARK, so addEnvVariable then
            // drops the parkId pair altogether.
            String weexPath = WEEX_SCHEME_STORAGE + addEnvVariable(widgetModel.getInstallPath() + File.separator + widgetModel.getSkipUrl(),
                    getLocationParkAuth(widgetModel) ? parkId : "", marketId, mallCityId, widgetModel.getEnvVariables());
            // mParam is joined with '&' once env variables or the skipUrl already produced a
            // query, otherwise with '?'.
            if (!TextUtils.isEmpty(mParam)) {
                if (weexPath.contains("?")) {
                    weexPath += "&" + mParam;
                } else {
                    weexPath += "?" + mParam;
                }
            }
            Logger.t("ServiceAppUtil").i("openWeex: weexPath=" + weexPath);
            // Start options are the shared params held by YCWeexJump with appkey set on top; when
            // they are empty or fail to parse, a fresh object holding only appkey is sent.
            String toWeexParams = YCWeexJump.getToWeexParams();

            JSONObject weexJsonObject = new JSONObject();
            try {
                if (!TextUtils.isEmpty(toWeexParams)) {
                    weexJsonObject = JSONObject.parseObject(toWeexParams);
                    weexJsonObject.put("appkey", widgetModel.getAppkey());
                } else {
                    weexJsonObject.put("appkey", widgetModel.getAppkey());
                }
            } catch (Exception e) {
                weexJsonObject.put("appkey", widgetModel.getAppkey());
                e.printStackTrace();
            }
            WeexCoreManager.startWeex(activity, weexPath, weexJsonObject.toJSONString(), true);
        } else {
            Toast.makeText(activity, R.string.web_open_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a remote page: mParam joins skipUrl with '&' or '?' depending on whether it already
     * has a query. Env variables and ids are handed to WebViewActivity separately rather than
     * merged into the URL here.
     */
    private static void openWeb(Activity activity, MccWidgetModel widgetModel, String parkId, String marketId, String mallCityId, String mParam) {
        String skipUrl = widgetModel.getSkipUrl();
        if (!TextUtils.isEmpty(mParam)) {
            if (widgetModel.getSkipUrl().contains("?")) {
                skipUrl += "&" + mParam;
            } else {
                skipUrl += "?" + mParam;
            }
        }
        // 判断Lbs_park权限,H5单独判断
        parkId = getLocationParkAuth(widgetModel) ? parkId : "";
        WebViewActivity.newInstance(activity, widgetModel.getName(), skipUrl, parkId, widgetModel.getEnvVariables(), marketId, mallCityId);
    }

    /**
     * 打开Native原生环境
     */
    private static void openNativeSdk(Activity activity, MccWidgetModel widgetModel, String parkId) {
        // Chooses among three native targets by the prefix of skipUrl; a name matching none does
        // nothing. Any parse or launch failure is caught and only printed, so nothing opens.
        try {
            if (TextUtils.isEmpty(widgetModel.getSkipUrl())) {
                return;
            }

            JSONObject passContent = JSONObject.parseObject(widgetModel.getToken());
            // access_token and openid come from the widget's token JSON and become empty strings
            // when it parses to null.
            String accessToken = passContent == null ? "" : passContent.getString(KEY_ACCESS_TOKEN);
            String openId = passContent == null ? "" : passContent.getString(KEY_OPEN_ID);
            if (ServiceAppUtil.isKingdeePrivateCloudWidget(widgetModel.getSkipUrl())) {
                // The private-cloud SDK is initialized with the application context before its
                // SplashActivity starts.
                KingdeeApp.getInstance().init(WeexApplication.getContext());
                Intent intent = new Intent(activity, SplashActivity.class);
                String title = TextUtils.isEmpty(widgetModel.getTitle()) ? widgetModel.getName() : widgetModel.getTitle();
                //解析说明文件里的参数和传递过来的参数
                Map<String, String> paramsMap = getEnvVariable(parkId, title, widgetModel.getEnvVariables());
                JSONObject jsonObject = new JSONObject();
                jsonObject.putAll(paramsMap);

                // These puts come after putAll, so the fixed token, park, endpoint and package_env
                // values override env entries with the same keys.
                jsonObject.put("access_token", accessToken);
                jsonObject.put("openid", openId);
                jsonObject.put("parkId", parkId);
                jsonObject.put("endpoint", "https://api.example/");
                jsonObject.put("package_env", "prod");

                //具体看金蝶的包名 管家版（com.dornemex.re.housekeeper）和我家版（com.dornemex.re.myhouse）
                if (TextUtils.equals(widgetModel.getSkipUrl(), "com.dornemex.re.housekeeper")) {
                    jsonObject.put("type", "guanjia");
                } else if (TextUtils.equals(widgetModel.getSkipUrl(), "com.dornemex.re.myhouse")) {
                    jsonObject.put("type", "wojia");
                }
                // The whole payload travels as one JSON string in the ycdata extra; a package name
                // other than the two listed carries no type field.
                intent.putExtra("ycdata", jsonObject.toString());
                activity.startActivity(intent);
            } else if (isKingdeePublicCloudWidget(widgetModel.getSkipUrl())) {
                // The config must be loaded before the URL lookup, which reads the static field; a
                // targetUrl env variable overrides the config, and with neither nothing opens.
                initBuiltInConfig(activity);
                String envVariables = getEnvVariableByTag(widgetModel.getEnvVariables(), "targetUrl");
                String targetUrl = getKingdeePublicCloudUrl(widgetModel.getSkipUrl(), envVariables);
                if (TextUtils.isEmpty(targetUrl)) {
                    return;
                }
                openKingdeePublicCloud(activity, targetUrl, parkId, accessToken, openId);
            } else if (isYCNativeWidget(widgetModel.getSkipUrl())) {
                openYCNativeWidget(activity, widgetModel.getSkipUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * skipUrl is either an original id alone, which opens the mini program's home page, or id,path
     * split on the comma. Example: abc,pages/a opens page pages/a of abc. A value with more than
     * one comma splits into more than two parts and sends nothing. Without WeChat installed a
     * toast asks the user to install it.
     */
    private static void openWechatMiniProgram(Activity activity, MccWidgetModel widgetModel) {
        if (!TextUtils.isEmpty(widgetModel.getSkipUrl())) {
            IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
            if (api.isWXAppInstalled()) {
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                if (widgetModel.getSkipUrl().contains(",")) {
                    String[] temp = widgetModel.getSkipUrl().split(",");
                    if (temp.length == 2) {
                        req.userName = temp[0];  // 填小程序原始id
                        req.path = temp[1];           //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                        api.sendReq(req);
                    }
                } else {
                    req.userName = widgetModel.getSkipUrl();
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                    api.sendReq(req);
                }
            } else {
                Toast.makeText(activity, activity.getString(R.string.pls_install_wechat), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private static void openH5(Activity activity, MccWidgetModel widgetModel, String parkId, String marketId, String mallCityId, String mParam) {
        String weexFileName = widgetModel.getInstallPath() + File.separator + widgetModel.getSkipUrl();
        if (weexFileName.contains("?")) {
            weexFileName = weexFileName.substring(0, weexFileName.indexOf("?"));
        }
        File file = new File(weexFileName);
        String path = widgetModel.getInstallPath() + File.separator + widgetModel.getSkipUrl();
        if (!TextUtils.isEmpty(mParam)) {
            if (widgetModel.getSkipUrl().contains("?")) {
                path += "&" + mParam;
            } else {
                path += "?" + mParam;
            }
        }
        if (file.exists()) {
            // 判断Lbs_park权限,H5单独判断
            parkId = getLocationParkAuth(widgetModel) ? parkId : "";
            WebViewActivity.newInstance(activity, widgetModel.getName(), "file://" + path, parkId, widgetModel.getEnvVariables(), marketId, mallCityId);
        }
    }

    /**
     * Starts another installed app using skipUrl as its package name and passes token fields, park
     * id, raw env variables and route params as JSON in the ycdata extra. When the package has no
     * launch intent, getLaunchIntentForPackage returns null, putExtra throws, and the catch shows
     * the open-error toast.
     */
    private static void openThirdApp(Activity activity, MccWidgetModel widgetModel, String parkId, String mParam) {
        try {
            JSONObject passContent = JSONObject.parseObject(widgetModel.getToken());
            String accessToken = passContent == null ? "" : passContent.getString(KEY_ACCESS_TOKEN);
            String openId = passContent == null ? "" : passContent.getString(KEY_OPEN_ID);
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(widgetModel.getSkipUrl());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("access_token", accessToken);
            jsonObject.put("openid", openId);
            jsonObject.put("parkId", parkId);
            jsonObject.put("endpoint", "https://api.example/");
            jsonObject.put("package_env", "prod");
            jsonObject.put("envVariables", widgetModel.getEnvVariables());
            jsonObject.put("extParams", mParam);
            intent.putExtra("ycdata", jsonObject.toString());
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity, R.string.web_open_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     *
     * @param activity
     * @param widgetModel
     * @param parkId
     * @param mParam  路由跳转参数
     */
    public static void openRouteSubWidgetForContext(Activity activity, MccWidgetModel widgetModel, String parkId, String marketId, String mallCityId, String mParam) {
        // The first matching type flag wins, in the order weex, web, H5, native, mini program,
        // third-party app; a model matching none is ignored. marketId and mallCityId reach only
        // the Weex, web and H5 paths, and mParam never reaches the native or mini program paths.
        Logger.t("ServiceAppUtil").i("openRouteSubWidgetForContext:param=" + mParam);
        if (activity == null || widgetModel == null) {
            return;
        }

        if (widgetModel.isWeex()) {
            openWeex(activity, widgetModel, parkId, marketId, mallCityId, mParam);
        } else if (widgetModel.isWeb()) {
            openWeb(activity, widgetModel, parkId, marketId, mallCityId, mParam);
        } else if (widgetModel.isH5()) {
            openH5(activity, widgetModel, parkId, marketId, mallCityId, mParam);
        } else if (widgetModel.isNative()) {
            openNativeSdk(activity, widgetModel, parkId);
        } else if (widgetModel.isWeChatMiniProgram()) {
            openWechatMiniProgram(activity, widgetModel);
        } else if (widgetModel.isThirdApp()) {
            openThirdApp(activity, widgetModel, parkId, mParam);
        }
    }

    // 判断Lbs_park权限
    private static boolean getLocationParkAuth(MccWidgetModel widgetModel) {
        // Park access needs a non-empty codeList JSON array with an element equal to the string
        // LOCATION_PARK; an empty codeList, an empty array or no such element gives false.
        boolean containLocationParkAuth = true;
        try {
            if (!TextUtils.isEmpty(widgetModel.getCodeList())) {
                JSONArray array = JSONArray.parseArray(widgetModel.getCodeList());
                if (array == null || array.size() <= 0) {
                    return false;
                }
                for (int i = 0; i < array.size(); i++) {
                    Object code = array.get(i);
                    if (code.equals("LOCATION_PARK")) {
                        return containLocationParkAuth;
                    }
                }
                return false;
            } else {
                containLocationParkAuth = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return containLocationParkAuth;
    }

    /**
     * Returns the varValue of the first entry whose varKey equals tag; no match, empty input, a
     * null value or a parse error all give an empty string, never null.
     */
    private static String getEnvVariableByTag(String envVariables, String tag) {
        String result = "";
        if (!TextUtils.isEmpty(envVariables)) {
            try {
                JSONArray jsonArray = JSONArray.parseArray(envVariables);
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject taskObject = jsonArray.getJSONObject(i);
                    String varKey = taskObject.getString("varKey");
                    String varValue = taskObject.getString("varValue");
                    if (varKey.equals(tag)) {
                        result = varValue;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return TextUtils.isEmpty(result) ? "" : result;
    }

    /**
     * 检查子服务下面不同类型的组件里面的 本地文件是否存在（有些组件需要下载）
     *
     * @param context
     * @param widgetModel
     * @return
     */
    public static boolean checkLocalFileIsExist(Context context, MccWidgetModel widgetModel) {
        // Weex and H5 widgets count as present only when their bundle file, minus any query,
        // exists and the download status is not -1. Web, native and mini program widgets need no
        // file and always count. A third-party app counts only when its package is installed. A
        // null model or unknown type gives false.
        boolean isFileExist = false;

        if (widgetModel == null) {
            return isFileExist;
        }

        if (widgetModel.isWeex() || widgetModel.isH5()) {
            String weexFileName = widgetModel.getInstallPath() + File.separator + widgetModel.getSkipUrl();
            if (weexFileName.contains("?")) {
                weexFileName = weexFileName.substring(0, weexFileName.indexOf("?"));
            }
            boolean isExist = new File(weexFileName).exists();
            isFileExist = (widgetModel.getWidgetDownloadStatus() != -1) ? isExist : false;
        } else if (widgetModel.isWeb() || widgetModel.isNative() || widgetModel.isWeChatMiniProgram()) {
            //web、native、微信小程序无需下载
            isFileExist = true;
        } else if (widgetModel.isThirdApp() && PackageUtil.exist(context, widgetModel.getSkipUrl())) {
            //app类,判断包名是否存在
            isFileExist = true;
        }
        return isFileExist;
    }

    /**
     * 打开子服务入口
     * @param context
     * @param content
     */
    public static void openSubService(Context context, String content) {
        // content is a JSON service object whose appkey, name and iconLoc open
        // LoadingServiceActivity with no route params; empty content is ignored and parse failures
        // are only logged.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        Logger.t("ServiceAppUtil").d("params:" + content);
        try {
            JSONObject serviceObj = JSON.parseObject(content);
            LoadingServiceActivity.newInstance(context, serviceObj.getString(KEY_APP_KEY), serviceObj.getString("name"), serviceObj.getString("iconLoc"), "");
        } catch (Exception e) {
            Logger.t("ServiceAppUtil").d("openMiniProgram fail:" + e.getMessage());
        }
    }

    ///////////////////////////////////////////////// 享邻原生子服务 /////////////////////////////////////////////
    public static boolean isValidNativeWidget(String packageName) {
        // Valid when the name begins with any of the three prefixes that openNativeSdk can launch.
        if (packageName == null) {
            return false;
        }

        if (isKingdeePrivateCloudWidget(packageName) || isKingdeePublicCloudWidget(packageName) || isYCNativeWidget(packageName)) {
            return true;
        }

        return false;
    }

    /**
     * A prefix match, so any name that starts with the host constant counts, including ones with
     * further segments.
     */
    public static boolean isKingdeePrivateCloudWidget(String packageName) {
        if (packageName == null) {
            return false;
        }
        return packageName.startsWith(NATIVE_PACKAGE_NAME_KINGDEE_PRIVATE);
    }

    public static boolean isKingdeePublicCloudWidget(String packageName) {
        if (packageName == null) {
            return false;
        }
        return packageName.startsWith(NATIVE_PACKAGE_NAME_KINGDEE_PUBLIC);
    }

    public static boolean isYCNativeWidget(String packageName) {
        if (packageName == null) {
            return false;
        }
        return packageName.startsWith(NATIVE_PACKAGE_NAME_YC_NATIVE_SERVICE);
    }

    /**
     * Builds the public-cloud browser payload; the URL must already be resolved, and token fields
     * may be empty strings.
     */
    private static void openKingdeePublicCloud(Activity activity, String url, String parkId, String accessToken, String openId) {
        JSONObject argument = new JSONObject();
        argument.put("access_token", accessToken);
        argument.put("openid", openId);
        argument.put("parkId", parkId);
        argument.put("endpoint", "https://api.example/");
        argument.put("package_env", "prod");
        argument.put("targetUrl", url);

        KingdeeManager.enterBrowser(activity, argument.toJSONString());
    }

    /**
     * An explicit targetUrl from env variables wins. Otherwise the URL comes from the loaded
     * config by the exact package suffix .repair, .complaint or .payment, for example
     * public_cloud.kingdee.payment gives the payment URL. Null when the config is absent or the
     * name matches none.
     */
    private static String getKingdeePublicCloudUrl(String packageName, String targetUrl) {
        if (!TextUtils.isEmpty(targetUrl)) {
            return targetUrl;
        }

        if (builtInConfig == null) {
            return null;
        }

        BuiltInConfig.KingdeePublicConfig config;
        if ("prod".equals("prod")) {
            config = builtInConfig.getProdKingdee();
        } else {
            config = builtInConfig.getTestKingdee();
        }
        if (config == null) {
            return null;
        }
        switch (packageName) {
            case NATIVE_PACKAGE_NAME_KINGDEE_PUBLIC + ".repair":
                return config.getRepairUrl();
            case NATIVE_PACKAGE_NAME_KINGDEE_PUBLIC + ".complaint":
                return config.getComplaintUrl();
            case NATIVE_PACKAGE_NAME_KINGDEE_PUBLIC + ".payment":
                return config.getPaymentUrl();
        }
        return null;
    }

    /**
     * Loads built_in_config.json from assets at most once; the class lock keeps two callers from
     * parsing at the same time. After a success later calls return at once. An empty file, a
     * missing asset or a parse error leaves the field null, so the next call tries again. The
     * stream is closed in finally either way.
     */
    private synchronized static void initBuiltInConfig(Context context) {
        if (builtInConfig != null) {
            return;
        }
        if (context == null) {
            return;
        }

        InputStream is = null;
        try {
            is = context.getAssets().open("built_in_config.json");
            String configJsonString = FileIOUtils.readInputStream2String(is);
            if (TextUtils.isEmpty(configJsonString)) {
                return;
            }
            builtInConfig = JSON.parseObject(configJsonString, BuiltInConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only the .scan name is handled, opening the scan screen with gallery picking turned on; any
     * other name does nothing.
     */
    private static void openYCNativeWidget(Activity activity, String packageName) {
        switch (packageName) {
            case NATIVE_PACKAGE_NAME_YC_NATIVE_SERVICE + ".scan":
                Intent intent = new Intent(activity, YCCustomScanActivity.class);
                intent.putExtra("scanGallery", true);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    //解析说明文件里的参数和传递过来的参数
    private static Map<String, String> getEnvVariable(String parkId, String title, String envVariables) {
        // Maps each varKey to a value, using the caller's parkId and title and the fixed endpoint
        // in place of the stored varValue for those keys. Entries without a varKey are skipped,
        // and a later duplicate key overwrites an earlier one. Empty input gives an empty map.
        Map<String, String> paramsMap = new HashMap<>();
        if (TextUtils.isEmpty(envVariables)) {
            return paramsMap;
        }

        JSONArray jsonArray = JSONArray.parseArray(envVariables);
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject taskObject = jsonArray.getJSONObject(i);
            String varKey = taskObject.getString("varKey");
            String varValue = taskObject.getString("varValue");

            if (varKey != null) {
                switch (varKey) {
                    case KEY_PARK_ID:
                        paramsMap.put(varKey, parkId);//项目parkId
                        break;
                    case KEY_ENDPOINT:
                        paramsMap.put(varKey, "https://api.example/");
                        break;
                    case KEY_TITLE:
                        paramsMap.put(varKey, title);
                        break;
                    default:
                        paramsMap.put(varKey, varValue);
                        break;
                }
            }
        }

        return paramsMap;
    }
}
