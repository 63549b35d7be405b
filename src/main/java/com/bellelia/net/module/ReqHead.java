/*
 * Collects the values sent as HTTP request headers. The constructors read the stored token, token
 * type and user id through helper classes and stamp the current time in milliseconds; the Context
 * constructors also add the converted app version. Callers may then attach a signature with
 * addSign and extra pairs with put. getHeadersJson and getHeaders build a fresh header set from
 * that state on every call, and the extra pairs are written last.
 */
package com.bellelia.net.module;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bellelia.share.SPConstants;
import com.bellelia.share.SPManager;
import com.bellelia.user.UserHelper;
import com.bellelia.utils.Utils;
import com.aldemex.http.model.HttpHeaders;

import java.util.HashMap;
import java.util.Map;

public class ReqHead {

    /**
     * clientOSType : 1
     * x-cloud-uuid :
     * User-Agent: gardener
     * x-client-time : 当前系统毫秒级时间戳
     * Authorization <tokenType> <token>
     */

    private final int clientOSType = 1;
    private String uuid;
    private String sign;
    private String token;
    private boolean useToken = true;
    private String tokenType;
    /**
     * Set once at construction, so every header set built from one instance carries the same
     * x-client-time.
     */
    private String timestamp = "";
    private String appVersion;
    private Map<String, String> extraParams;

    /**
     * Private, so both public constructors run these reads before setting anything else.
     */
    private ReqHead() {
        this.token = UserHelper.getToken();
        this.tokenType = SPManager.getInstance().getString(SPConstants.KEY_ACCESS_TOKEN_TYPE);
        this.uuid = UserHelper.getUserId();
        this.timestamp = System.currentTimeMillis() + "";
    }

    public ReqHead(Context context) {
        this();
        this.appVersion = Utils.changeBrandAppVersion2YCAppVersion(Utils.getAppLastVersion(context));
    }

    public ReqHead(Context context, boolean useToken) {
        this(context);
        this.useToken = useToken;
    }

    public void addSign(String sign) {
        this.sign = sign;
    }

    public String getToken() {
        return token;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public HttpHeaders getHeaders() {
        HttpHeaders headers = new HttpHeaders();
        JSONObject headersJson = getHeadersJson();
        for (String key : headersJson.keySet()) {
            headers.put(key, headersJson.getString(key));
        }
        return headers;
    }

    public JSONObject getHeadersJson() {
        JSONObject headers = new JSONObject();
        headers.put("Content-Type", "application/json");
        headers.put("iCloudAppId", "SZIHL_APP");
        if (appVersion != null) {
            headers.put("appVersion", appVersion);
        }
        headers.put("clientOSType", String.valueOf(clientOSType));
        // Authorization is left out when useToken is false or either stored piece is null; type
        // "Bearer" with token "abc" gives "Bearer abc".
        if (useToken && tokenType != null && token != null) {
            headers.put("Authorization", tokenType + " " + token);
        }
        // A null uuid or sign is sent as an empty string rather than dropped.
        headers.put("x-cloud-uuid", uuid == null ? "" : uuid);
        headers.put("User-Agent", "gardener");
        headers.put("x-cloud-sign", sign == null ? "" : sign);
        headers.put("x-client-time", timestamp);

        // Put last, so an extra pair with the same name as a fixed header replaces it.
        if (extraParams != null) {
            for (String key : extraParams.keySet()) {
                headers.put(key, extraParams.get(key));
            }
        }
        return headers;
    }

    /**
     * 添加额外的参数
     *
     * @param key   任意
     * @param value 任意
     */
    public void put(String key, String value) {

        // Null or empty keys are ignored silently, but a null value is still stored.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        if (extraParams == null) {
            extraParams = new HashMap<String, String>();
        }

        extraParams.put(key, value);
    }

}
