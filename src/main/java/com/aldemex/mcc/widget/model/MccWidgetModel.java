/*
 * Holds one widget record: descriptive fields such as id, name, package location, category and
 * current version, alongside per-user and on-device state such as add status, download progress,
 * install path and local version. The category predicates classify the record from its category
 * string, and isHasUpgradeVersion compares the local version with the current one. copyExist moves
 * the per-user and on-device state from a cached instance onto this one, so freshly loaded
 * descriptive data keeps what the device already knows. The record is Parcelable, and the Parcel
 * constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.aldemex.mcc.widget.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.aldemex.mcc.widget.util.WidgetUtils;

/**
 * ================================================
 * 描    述：经分接口小程序信息model
 * ================================================
 */
public class MccWidgetModel implements Parcelable {

    /**
     * Not part of the descriptive block; copyExist carries it over from a cached instance along
     * with the device state.
     */
    private String userName;

    private String appId;
    private String name;
    private String iconLoc;
    private String pkgLoc;
    private String description;
    private String appType;
    private String AppCategory;
    private String CurVersion;
    private long fileSize;
    private String pkgMd5;
    private String appkey;
    private String alias;
    private String token;
    private int sort;
    private boolean isRecommend;
    private boolean isTitleFlag;
    private boolean isPopRelief;
    private String userAuth;
    private String parkId;
    private String providerName;
    private String serviceStatus;
    private String title;
    private String statusMsg;
    /**
     * 0 means not added to the user and 1 means added; isAddToUser and setAddToUser deal only in
     * these two values, though setAddStatus accepts any int.
     */
    private int addStatus = 0;

    /**
     * localDownloadPath, isInstall, downloadSize and widgetDownloadStatus hold device-side
     * download state; copyExist carries all of them except localDownloadPath over from a cached
     * copy.
     */
    private String localDownloadPath;
    private boolean isInstall;
    private long downloadSize;
    private int widgetDownloadStatus;
    private int pkgId;
    private String envVariables;
    private String categoryId;
    private String codeList;
    private String isThirdServer;
    private String authList;
    private String routerPath;
    private String top;
    private String bundleId;
    private int type;
    private String skipUrl;
    private String advertisingUrl;
    private String advertisingDesc;

    /**
     * Starts at 0 and survives a refresh only through copyExist.
     */
    private int step = 0;
    private String installPath;
    private String localVersion; //本地版本号
    private int isSubApp;
    private boolean isChildrenService;
    private String childrenServiceList;
    private String serviceAgreementUrl;
    private String privacyPolicyUrl;

    public MccWidgetModel() {
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconLoc() {
        return iconLoc;
    }

    public void setIconLoc(String iconLoc) {
        this.iconLoc = iconLoc;
    }

    public String getPkgLoc() {
        return pkgLoc;
    }

    public void setPkgLoc(String pkgLoc) {
        this.pkgLoc = pkgLoc;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getAppCategory() {
        return AppCategory;
    }

    public void setAppCategory(String appCategory) {
        AppCategory = appCategory;
    }

    public String getCurVersion() {
        return CurVersion;
    }

    public void setCurVersion(String curVersion) {
        CurVersion = curVersion;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getPkgMd5() {
        return pkgMd5;
    }

    public void setPkgMd5(String pkgMd5) {
        this.pkgMd5 = pkgMd5;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLocalDownloadPath() {
        return localDownloadPath;
    }

    public void setLocalDownloadPath(String localDownloadPath) {
        this.localDownloadPath = localDownloadPath;
    }

    public String getInstallPath() {
        return installPath;
    }

    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public int getWidgetDownloadStatus() {
        return widgetDownloadStatus;
    }

    public void setWidgetDownloadStatus(int widgetDownloadStatus) {
        this.widgetDownloadStatus = widgetDownloadStatus;
    }

    public boolean isInstall() {
        return isInstall;
    }

    public void setInstall(boolean install) {
        isInstall = install;
    }

    public int getAddStatus() {
        return addStatus;
    }

    public void setAddStatus(int addStatus) {
        this.addStatus = addStatus;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    public boolean isTitleFlag() {
        return isTitleFlag;
    }

    public void setTitleFlag(boolean titleFlag) {
        isTitleFlag = titleFlag;
    }

    public boolean isPopRelief() {
        return isPopRelief;
    }

    public void setPopRelief(boolean popRelief) {
        isPopRelief = popRelief;
    }

    public String getUserAuth() {
        return userAuth;
    }

    public void setUserAuth(String userAuth) {
        this.userAuth = userAuth;
    }

    public String getAuthList() {
        return authList;
    }

    public void setAuthList(String authList) {
        this.authList = authList;
    }

    public String getCodeList() {
        return codeList;
    }

    public void setCodeList(String codeList) {
        this.codeList = codeList;
    }

    public String getIsThirdServer() {
        return isThirdServer;
    }

    public void setIsThirdServer(String isThirdServer) {
        this.isThirdServer = isThirdServer;
    }

    public int getPkgId() {
        return pkgId;
    }

    public void setPkgId(int pkgId) {
        this.pkgId = pkgId;
    }

    public String getEnvVariables() {
        return envVariables;
    }

    public void setEnvVariables(String envVariables) {
        this.envVariables = envVariables;
    }

    public String getParkId() {
        return parkId;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    /**
     * Only the value 1 counts as added; 0 or any other status reads as false.
     */
    public boolean isAddToUser() {
        return getAddStatus() == 1;
    }

    /**
     * Maps true to 1 and false to 0, overwriting any other status value set through setAddStatus.
     */
    public void setAddToUser(boolean addToUser) {
        this.addStatus = addToUser ? 1 : 0;
    }

    public String getBundleId() {
        return bundleId;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRouterPath() {
        return routerPath;
    }

    public void setRouterPath(String routerPath) {
        this.routerPath = routerPath;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    /**
     * Each category check upper-cases the category before comparing, so "weex", "Weex" and "WEEX"
     * all match; a null or empty category returns false before toUpperCase is reached.
     */
    public boolean isWeex() {
        if (!TextUtils.isEmpty(getAppCategory()))
            return "WEEX".equals(getAppCategory().toUpperCase());
        return false;
    }

    public boolean isNative() {
        if (!TextUtils.isEmpty(getAppCategory()))
            return "NATIVE".equals(getAppCategory().toUpperCase());
        return false;
    }

    public boolean isH5() {
        if (!TextUtils.isEmpty(getAppCategory()))
            return "H5".equals(getAppCategory().toUpperCase());
        return false;
    }

    public boolean isWeb() {
        if (!TextUtils.isEmpty(getAppCategory()))
            return "WEB".equals(getAppCategory().toUpperCase());
        return false;
    }

    public boolean isWeChatMiniProgram() {
        if (!TextUtils.isEmpty(getAppCategory()))
            return "WXMINI".equals(getAppCategory().toUpperCase());
        return false;
    }

    public boolean isThirdApp() {
        if (!TextUtils.isEmpty(getAppCategory()))
            return "THIRDAPP".equals(getAppCategory().toUpperCase());
        return false;
    }

    /**
     * True when none of the six recognized categories matches, which includes a null or empty
     * category and any unrecognized string.
     */
    public boolean isUnknown() {
        return !isWeex() && !isNative() && !isH5() && !isWeb() && !isWeChatMiniProgram() && !isThirdApp();
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }

    public String getAdvertisingUrl() {
        return advertisingUrl;
    }

    public void setAdvertisingUrl(String advertisingUrl) {
        this.advertisingUrl = advertisingUrl;
    }

    public String getAdvertisingDesc() {
        return advertisingDesc;
    }

    public void setAdvertisingDesc(String advertisingDesc) {
        this.advertisingDesc = advertisingDesc;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getLocalVersion() {
        return localVersion;
    }

    public void setLocalVersion(String localVersion) {
        this.localVersion = localVersion;
    }

    /**
     * Passes the local version first and the current version second, and is true only when
     * WidgetUtils.compareVersion returns a negative number. How a null local version, as on a
     * widget never installed, is treated depends on that helper.
     */
    public boolean isHasUpgradeVersion() {
        int same = WidgetUtils.compareVersion(getLocalVersion(), getCurVersion());
        return same < 0;
    }

    public int getIsSubApp() {
        return isSubApp;
    }

    public void setIsSubApp(int isSubApp) {
        this.isSubApp = isSubApp;
    }

    /**
     * Matches by appId alone; a record without an appId never matches anything, and a null
     * argument gives false through String.equals.
     */
    public boolean equalsThis(String appId) {
        if (this.appId == null) return false;
        return this.appId.equals(appId);
    }

    /**
     * Null-safe comparison of two records by appId. equals and hashCode are not overridden here,
     * so list lookups that must match by id have to go through this method rather than contains or
     * indexOf.
     */
    public boolean equalsThis(MccWidgetModel model) {
        if (model == null) return false;
        return equalsThis(model.getAppId());
    }

    /**
     * 复制移动后消失的移动小程序
     */
    public void copyExist(MccWidgetModel cache) {
        // Copies appId plus the per-user and on-device state (user name, install flag, download
        // status and size, install path, step, recommend and pop flags, local version) from cache,
        // leaving name, current version and other descriptive fields as they are on this instance.
        // Because localVersion is copied but CurVersion is not, isHasUpgradeVersion afterwards
        // compares the cached local version with this record's current one. A null cache throws a
        // NullPointerException here.
        setUserName(cache.getUserName());
        setInstall(cache.isInstall());
        setWidgetDownloadStatus(cache.getWidgetDownloadStatus());
        setInstallPath(cache.getInstallPath());
        setDownloadSize(cache.getDownloadSize());
        setAppId(cache.getAppId());
        setStep(cache.getStep());
        // Reads the field directly instead of calling isRecommend(); both give the same value.
        setRecommend(cache.isRecommend);
        setLocalVersion(cache.getLocalVersion());
        setPopRelief(cache.isPopRelief());
    }

    public void copyExistCategory(MccWidgetModel cache) {
        // Same as copyExist, but also keeps the cached category id instead of this instance's.
        copyExist(cache);
        setCategoryId(cache.getCategoryId());
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public boolean isChildrenService() {
        return isChildrenService;
    }

    public void setChildrenService(boolean childrenService) {
        isChildrenService = childrenService;
    }

    public String getChildrenServiceList() {
        return childrenServiceList;
    }

    public void setChildrenServiceList(String childrenServiceList) {
        this.childrenServiceList = childrenServiceList;
    }

    public String getServiceAgreementUrl() {
        return serviceAgreementUrl;
    }

    public void setServiceAgreementUrl(String serviceAgreementUrl) {
        this.serviceAgreementUrl = serviceAgreementUrl;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    /**
     * Reads are positional, so each read here must match the type and position of the
     * corresponding write in writeToParcel. Adding, removing or reordering a field on only one
     * side shifts every later value onto the wrong field.
     */
    protected MccWidgetModel(Parcel in) {
        addStatus = 0;
        step = 0;
        appId = in.readString();
        name = in.readString();
        iconLoc = in.readString();
        pkgLoc = in.readString();
        description = in.readString();
        appType = in.readString();
        AppCategory = in.readString();
        CurVersion = in.readString();
        fileSize = in.readLong();
        pkgMd5 = in.readString();
        isSubApp = in.readInt();
        addStatus = in.readInt();
        bundleId = in.readString();
        type = in.readInt();
        sort = in.readInt();
        parkId = in.readString();
        skipUrl = in.readString();
        advertisingUrl = in.readString();
        advertisingDesc = in.readString();
        pkgId = in.readInt();
        envVariables = in.readString();
        // Booleans travel as one byte, 1 or 0, and any nonzero byte reads back as true.
        isRecommend = in.readByte() != 0;
        categoryId = in.readString();
        appkey = in.readString();
        isTitleFlag = in.readByte() != 0;
        title = in.readString();
        token = in.readString();
        userAuth = in.readString();
        authList = in.readString();
        codeList = in.readString();
        isThirdServer = in.readString();
        isPopRelief = in.readByte() != 0;
        providerName = in.readString();
        serviceStatus = in.readString();
        routerPath = in.readString();
        top = in.readString();
        statusMsg = in.readString();
        userName = in.readString();
        localDownloadPath = in.readString();
        installPath = in.readString();
        downloadSize = in.readLong();
        widgetDownloadStatus = in.readInt();
        isInstall = in.readByte() != 0;
        step = in.readInt();
        localVersion = in.readString();
        isChildrenService = in.readByte() != 0;
        childrenServiceList = in.readString();
        serviceAgreementUrl = in.readString();
        privacyPolicyUrl = in.readString();
        alias = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild each record from a Parcel and newArray to allocate
     * arrays of records.
     */
    public static final Creator<MccWidgetModel> CREATOR = new Creator<MccWidgetModel>() {
        @Override
        public MccWidgetModel createFromParcel(Parcel in) {
            return new MccWidgetModel(in);
        }

        @Override
        public MccWidgetModel[] newArray(int size) {
            return new MccWidgetModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor; every field is a string, int, long or
        // boolean.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes every declared field, in the same order the Parcel constructor reads them; a
        // field added to the class must go in at the same position in both places.
        dest.writeString(appId);
        dest.writeString(name);
        dest.writeString(iconLoc);
        dest.writeString(pkgLoc);
        dest.writeString(description);
        dest.writeString(appType);
        dest.writeString(AppCategory);
        dest.writeString(CurVersion);
        dest.writeLong(fileSize);
        dest.writeString(pkgMd5);
        dest.writeInt(isSubApp);
        dest.writeInt(addStatus);
        dest.writeString(bundleId);
        dest.writeInt(type);
        dest.writeInt(sort);
        dest.writeString(parkId);
        dest.writeString(skipUrl);
        dest.writeString(advertisingUrl);
        dest.writeString(advertisingDesc);
        dest.writeInt(pkgId);
        dest.writeString(envVariables);
        dest.writeByte(isRecommend ? (byte) 1 : (byte) 0);
        dest.writeString(categoryId);
        dest.writeString(appkey);
        dest.writeByte(isTitleFlag ? (byte) 1 : (byte) 0);
        dest.writeString(title);
        dest.writeString(token);
        dest.writeString(userAuth);
        dest.writeString(authList);
        dest.writeString(codeList);
        dest.writeString(isThirdServer);
        dest.writeByte(isPopRelief ? (byte) 1 : (byte) 0);
        dest.writeString(providerName);
        dest.writeString(serviceStatus);
        dest.writeString(routerPath);
        dest.writeString(top);
        dest.writeString(statusMsg);
        dest.writeString(userName);
        dest.writeString(localDownloadPath);
        dest.writeString(installPath);
        dest.writeLong(downloadSize);
        dest.writeInt(widgetDownloadStatus);
        dest.writeByte(isInstall ? (byte) 1 : (byte) 0);
        dest.writeInt(step);
        dest.writeString(localVersion);
        dest.writeByte(isChildrenService ? (byte) 1 : (byte) 0);
        dest.writeString(childrenServiceList);
        dest.writeString(serviceAgreementUrl);
        dest.writeString(privacyPolicyUrl);
        dest.writeString(alias);
    }
}
