/*
 * Keeps the logged-in user's profile, tokens, location, agreement versions and red-dot flags as
 * key/value entries in SPManager, and each getter reads back what its setter wrote under the same
 * key. saveUserLoginInfo and saveToken fill the store after login; tokenValid, checkAutoLogin and
 * loginIsExpiry read it to decide whether a session can be reused, and clearLoginInfo wipes the
 * session entries. The red-dot methods combine a preference-setting flag with a comparison between
 * a pushed version name and the last one the user has read.
 */
package com.bellelia.user;

import android.content.Context;
import android.text.TextUtils;

import com.bellelia.share.SPManager;
import com.bellelia.user.login.LoginModel;
import com.aldemex.plugin.update.util.MCCUpdateUtils;

/**
 * 用户信息 帮助类
 */
public class UserHelper {

    /**
     * Coordinates are stored and returned as raw strings, with no parsing or range check.
     */
    public static String getLongitude() {
        return SPManager.getInstance().getString("KEY_LON");
    }

    public static void setLongitude(String longitude) {
        SPManager.getInstance().putString("KEY_LON", longitude);
    }

    public static String getLatitude() {
        return SPManager.getInstance().getString("KEY_LAT");
    }

    public static void setLatitude(String latitude) {
        SPManager.getInstance().putString("KEY_LAT", latitude);
    }

    public static  boolean getIsUserFirstOpenFlag()
    {
        // Defaults to true, so a fresh install reads true until setUserFirstOpenFlag(false) is
        // called.
        return SPManager.getInstance().getBoolean("KEY_IS_FIRST_OPEN", true);
    }

    public static  void   setUserFirstOpenFlag(boolean userFirstOpenFlag)
    {
        SPManager.getInstance().putBoolean("KEY_IS_FIRST_OPEN", userFirstOpenFlag);
    }
    /**
     * The model and its access token must be non-null, since getAccessToken().getUuid() is called
     * directly. Existing entries are overwritten with whatever the model returns, including null.
     */
    public static void saveUserLoginInfo(LoginModel model) {
        updateUserSign(model.getSign()); // im sign
        saveUserIdentityId(model.getIdentityId()); // im id
        // The stored user id is the access token's uuid, which getUserId and checkAutoLogin later
        // read.
        SPManager.getInstance().putString("KEY_USER_ID", model.getAccessToken().getUuid());// uid
        saveUserName(model.getAliasName()); // alias name
        saveUserAccount(model.getLoginName()); // login name
        saveUserPhoto(model.getHeadIconUrl()); // head icon
        saveMobilePhone(model.getMobilePhone());
        if (null != model.getOrgUserInfo()) { // org user info
            // With org info present, each of these three fields is written only when non-empty, so
            // an empty value leaves the previous one in place.
            if (!TextUtils.isEmpty(model.getOrgUserInfo().getCompanyId())) {
                saveCompanyId(model.getOrgUserInfo().getCompanyId());
            }
            if (!TextUtils.isEmpty(model.getOrgUserInfo().getCompanyName())) {
                saveCompanyName(model.getOrgUserInfo().getCompanyName());
            }

            if (!TextUtils.isEmpty(model.getOrgUserInfo().getUserName())) {
                saveUserReallyName(model.getOrgUserInfo().getUserName());
            }

        } else {
            saveCompanyId("");
            saveCompanyName("");
            saveUserReallyName("");
        }

        // Company name is written again regardless of the checks above, so it ends up as the org
        // info's value even when that is empty.
        if (null == model.getOrgUserInfo()) {
            saveCompanyName("");
        } else {
            saveCompanyName(model.getOrgUserInfo().getCompanyName());
        }
    }

    public static void saveUserAccount(String account) {
        SPManager.getInstance().putString("KEY_USER_ACCOUNT", account);
    }

    public static void saveUserPhoto(String url) {
        SPManager.getInstance().putString("KEY_USER_PHOTO", url);
    }

    public static void saveUserName(String userName) {
        SPManager.getInstance().putString("KEY_USER_NAME", userName);
    }

    public static void saveUserReallyName(String reallyName) {
        SPManager.getInstance().putString("KEY_REALLY_USER_NAME", reallyName);
    }

    public static void saveCompanyId(String companyId) {
        SPManager.getInstance().putString("KEY_COMPANY_ID", companyId);
    }

    public static void saveMobilePhone(String mobilePhone) {
        SPManager.getInstance().putString("KEY__MOBILE_PHONE", mobilePhone);
    }

    public static void saveCompanyName(String companyName) {
        SPManager.getInstance().putString("KEY_COMPANY_NAME", companyName);
    }

    public static void saveToken(String accessToken, String tokenType, String refreshTokenType, long expiresIn) {
        // Capitalizes only the first letter, so "bearer" is stored as "Bearer"; a null or empty
        // type is stored unchanged.
        if (tokenType != null && tokenType.length() > 0) {
            tokenType = tokenType.substring(0, 1).toUpperCase() + tokenType.substring(1);
        }
        SPManager.getInstance().putString("KEY_ACCESS_TOKEN", accessToken);
        SPManager.getInstance().putString("KEY_ACCESS_TOKEN_TYPE", tokenType);

        // expiresIn is in seconds, less a 2-second margin: expiresIn 7200 gives now + 7,198,000
        // ms.
        long expiry = System.currentTimeMillis() + (expiresIn - 2) * 1000;
        SPManager.getInstance().putLong("KEY_LOGIN_EXPIRY_TIME", expiry);
        // The refresh token is kept under this key, which getRefreshToken reads with an empty
        // default.
        SPManager.getInstance().putString("KEY_REFRESH_TOKEN_TYPE", refreshTokenType);
    }

    public static String getToken() {
        return SPManager.getInstance().getString("KEY_ACCESS_TOKEN");
    }
    public  static  String  getRefreshToken()
    {
        return SPManager.getInstance().getString("KEY_REFRESH_TOKEN_TYPE","");
    }
    /**
     * Setting the expiry to 0 makes loginIsExpiry return true; the refresh token is left as it is.
     */
    public static void cleanToken() {
        SPManager.getInstance().putString("KEY_ACCESS_TOKEN", "");
        SPManager.getInstance().putString("KEY_ACCESS_TOKEN_TYPE", "");
        SPManager.getInstance().putLong("KEY_LOGIN_EXPIRY_TIME", 0L);
    }

    /**
     * logout
     */
    private static void clearUserInfo() {
        SPManager.getInstance().putString("KEY_IM_SIGN", "");
        saveUserIdentityId("");

        saveUserPhoto("");
        saveUserAccount("");
        saveUserName("");

        saveCompanyId("");
        saveCompanyName("");

        SPManager.getInstance().putString("KEY_USER_ID", "");

    }

    public static void clearLoginInfo() {
        // Tokens are cleared first, then the profile entries.
        cleanToken();
        clearUserInfo();
    }

    public static void saveUserIdentityId(String identityId) {
        SPManager.getInstance().putString("KEY_IM_IDENTITY_ID", identityId);
    }

    public static void updateUserSign(String userSign) {
        SPManager.getInstance().putString("KEY_IM_SIGN", userSign);
    }

    public static String getUserSign() {
        return SPManager.getInstance().getString("KEY_IM_SIGN");
    }

    public static String getUserIdentityId() {
        return SPManager.getInstance().getString("KEY_IM_IDENTITY_ID");
    }



    public static String getUserHeadPhoto() {
        return SPManager.getInstance().getString("KEY_USER_PHOTO");
    }

    public static String getUserName() {
        return getUserName(null);
    }

    /**
     * The context is ignored; the name comes only from the stored entry.
     */
    public static String getUserName(Context context) {
        return SPManager.getInstance().getString("KEY_USER_NAME");
    }

    public static String getUserReallyName() {
        return SPManager.getInstance().getString("KEY_REALLY_USER_NAME");

    }

    public static String getUserAccount() {
        return SPManager.getInstance().getString("KEY_USER_ACCOUNT");
    }

    public static String getUserId() {
        return SPManager.getInstance().getString("KEY_USER_ID");
    }

    public static String getCompanyId() {
        return SPManager.getInstance().getString("KEY_COMPANY_ID");
    }

    public static String getCompanyName() {
        return SPManager.getInstance().getString("KEY_COMPANY_NAME");
    }

    public static String getMobilePhone() {
        return SPManager.getInstance().getString("KEY__MOBILE_PHONE");
    }

    /**
     * Only checks that an access token is stored, not whether it has expired; loginIsExpiry covers
     * that.
     */
    public static boolean tokenValid() {
        if (!TextUtils.isEmpty(getToken())) {
            return true;
        }
        return false;
    }

    public static boolean checkAutoLogin() {
        //检查是否已登陆
        if (tokenValid() && !TextUtils.isEmpty(getUserId()) && !TextUtils.isEmpty(getUserIdentityId())) {
            return true;
        } else {
            return false;
        }
    }

    public  static  boolean loginIsExpiry()
    {
        long currTime = System.currentTimeMillis();
        long expiryTime =SPManager.getInstance().getLong("KEY_LOGIN_EXPIRY_TIME");
        // Strictly greater, so the session counts as expired only once the clock passes the stored
        // time; after cleanToken the stored 0 is always passed.
        if(currTime > expiryTime)
        {
            return true;
        }else{
            return false;
        }

    }
    //region agreements
    public static String getPrivacyPolicy() {

        // Stores the agreement version string the user last accepted; the service agreement and
        // protection rules follow the same pattern.
        return SPManager.getInstance().getString("KEY_PRIVACY_POLICY_VERSION");
    }

    public static void savePrivacyPolicy(String version) {
        SPManager.getInstance().putString("KEY_PRIVACY_POLICY_VERSION", version);
    }


    public static String getServiceAgreement() {

        return SPManager.getInstance().getString("KEY_SERVICE_AGREEMENT_VERSION");
    }

    public static void saveServiceAgreement(String version) {
        SPManager.getInstance().putString("KEY_SERVICE_AGREEMENT_VERSION", version);
    }


    public static String getProtectionRules() {

        return SPManager.getInstance().getString("KEY_PROTECTION_RULES_VERSION");
    }

    public static void saveProtectionRules(String version) {
        SPManager.getInstance().putString("KEY_PROTECTION_RULES_VERSION", version);
    }
    //endregion

    //region red dot
    public static boolean isShowRedDotRemind() {
        // The red dot shows if either the preference-setting reminder or the version-update
        // reminder is due.
        return isShowPreferenceSettingRemind() || isShowVersionUpdateRemind();
    }

    public static boolean isShowPreferenceSettingRemind() {
        // Only the exact string "1" turns the reminder on; the default "0" or any other value
        // leaves it off.
        return "1".equals(getPreferenceSettingRemindShowState());
    }

    public static String getPreferenceSettingRemindShowState() {
        return SPManager.getInstance().getString("KEY_SHOW_PREFERENCE_SETTINGS_REMIND", "0");
    }

    public static void setPreferenceSettingRemind(String status) {
        SPManager.getInstance().putString("KEY_SHOW_PREFERENCE_SETTINGS_REMIND", status);
    }

    public static void setNewVersionName(String versionName) {
        SPManager.getInstance().putString("KEY_NEW_VERSION_NAME", versionName);
    }

    public static boolean isShowVersionUpdateRemind() {
        String newVersionName = SPManager.getInstance().getString("KEY_NEW_VERSION_NAME");

        // A remind is due only when a new version name is stored, compareVersion ranks it above
        // "1.0", and that name has not been marked read.
        if (!TextUtils.isEmpty(newVersionName) && MCCUpdateUtils.compareVersion(newVersionName, "1.0") > 0) {
            return !isNewVersionAlreadyRead();
        }

        return false;
    }

    public static void setNewVersionAlreadyRead() {
        // Copies the current new version name into the read key, so the remind stays hidden until
        // setNewVersionName stores a different name.
        SPManager.getInstance().putString("KEY_ALREADY_READ_VERSION_NAME", SPManager.getInstance().getString("KEY_NEW_VERSION_NAME"));
    }

    private static boolean isNewVersionAlreadyRead() {
        String newVersionName = SPManager.getInstance().getString("KEY_NEW_VERSION_NAME");

        // An empty new version name counts as already read, so no remind is shown.
        if (TextUtils.isEmpty(newVersionName)) {
            return true;
        }

        String alreadyReadVersionName = SPManager.getInstance().getString("KEY_ALREADY_READ_VERSION_NAME");
        return newVersionName.equals(alreadyReadVersionName);
    }
    //endregion
}
