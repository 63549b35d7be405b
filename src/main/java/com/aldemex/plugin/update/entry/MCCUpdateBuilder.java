/*
 * Collects update-check settings through chained setters on one shared instance and turns them
 * into an MccUpdateInitiator in build(). The server and the package environment can each be given
 * as an enum or as a string, and the private is... helpers accept either form. build() maps those
 * settings to a server address and an environment label, falling back to production when nothing
 * matches. getBuilder returns null until newBuilder has run, and serverDomain and envTypeString
 * are static, so they are shared process-wide.
 */
package com.aldemex.plugin.update.entry;

import android.content.Context;
import android.text.TextUtils;

import com.aldemex.plugin.update.util.MccPackageEnvType;
import com.aldemex.plugin.update.util.MccUDIDTools;
import com.aldemex.plugin.update.util.MccUpdateFileCache;
import com.aldemex.plugin.update.util.MccUpdateServerType;

public class MCCUpdateBuilder {

    /**
     * Created by the first newBuilder call and returned by both factory methods afterwards; stays
     * null before that.
     */
    private static MCCUpdateBuilder builder;
    /**
     * Context from the first newBuilder call only; setAppId and build() pass it to the file-cache
     * and device-id helpers.
     */
    private Context context;

    private String serverTypeString;
    private MccUpdateServerType serverType;
    private MccPackageEnvType envType;

    private String appId;
    private String appVersion;
    public static String envTypeString;
    public static String serverDomain;
    private String unzipLocalPath;
    private String versionLock;
    private boolean isDebug;
    private boolean isDefine;

    private static final String PACKAGE_ENV_TYPE_DEV = "dev"; // 开发环境
    private static final String PACKAGE_ENV_TYPE_TEST = "test"; // 测试环境
    private static final String PACKAGE_ENV_TYPE_UAT = "uat"; // 测试环境
    private static final String PACKAGE_ENV_TYPE_RELEASE = "prod"; // 生产环境

    private static final String SERVER_TYPE_TEST = "test"; // 测试环境的服务器
    private static final String SERVER_TYPE_RELEASE = "prod"; // 生产环境的服务器
    private static final String SERVER_TYPE_PRE = "prep"; // 预生产环境的服务器

    private MCCUpdateBuilder() {
    }

    /**
     * Only the first call creates the instance and stores its context; a later call with a
     * different context gets the same object, with the first context kept.
     */
    public static MCCUpdateBuilder newBuilder(Context context) {
        if (builder == null) {
            builder = new MCCUpdateBuilder();
            builder.context = context;
        }
        return builder;
    }

    public static MCCUpdateBuilder getBuilder() {
        return builder;
    }

    public MCCUpdateBuilder setAppId(String appId) {
        this.appId = appId;

        try {
            // Fills a default install path only when none is set, so setInstallPath before
            // setAppId keeps the caller's path, while setInstallPath after setAppId replaces the
            // default. If the lookup throws, the trace is printed and the path stays unset.
            if (TextUtils.isEmpty(builder.unzipLocalPath)) {
                builder.unzipLocalPath = MccUpdateFileCache.getDefaultAppWidgetLocalPath(context, builder.appId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    public MCCUpdateBuilder setVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public MCCUpdateBuilder setUpdateServerType(MccUpdateServerType type) {
        this.serverType = type;
        return this;
    }

    public MCCUpdateBuilder setPackageEnvType(MccPackageEnvType envType) {
        this.envType = envType;
        return this;
    }

    public MCCUpdateBuilder setUpdateServerType(String type) {
        this.serverTypeString = type;
        // Computes the static domain right away so it can be read before build(); build()
        // recomputes it, which also picks up an enum server type set later.
        this.serverDomain = chooseServerDomain(); // 服务器类型设置后选择对应的服务器地址
        return this;
    }

    public MCCUpdateBuilder setPackageEnvType(String envType) {
        this.envTypeString = envType;
        return this;
    }

    public MCCUpdateBuilder setDebug(boolean isDebug) {
        this.isDebug = isDebug;
        return this;
    }
    /**
     * 设置版本路径地址
     */
    public MCCUpdateBuilder setInstallPath(String unzipLocalPath) {
        this.unzipLocalPath = unzipLocalPath;
        return this;
    }
    /**
     * 设置软件的版本锁版本号
     */
    public MCCUpdateBuilder setVersionLock(String versionLock) {
        this.versionLock = versionLock;
        return this;
    }

    public MccUpdateInitiator build() {
        MccUpdateInitiator initiator = new MccUpdateInitiator();
        initiator.setAppId(appId);
        initiator.setAppVersion(appVersion);
        initiator.setUnzipLocalPath(unzipLocalPath);
        // An unset or empty version lock is stored as "0" and passed on as such.
        if (TextUtils.isEmpty(versionLock)) {
            versionLock = "0";
        }
        initiator.setVersionLock(versionLock);
        initiator.setUDID(MccUDIDTools.getCustomDevicesId(context,appId));
        serverDomain = chooseServerDomain();
        // The check path is appended without a separator, so every domain returned by
        // chooseServerDomain must end with a slash.
        initiator.setServerUrl(serverDomain + "appservice/appVersion/checkUpdate");

        // Branch order settles conflicts: with envType PACKAGE_TEST and envTypeString "dev",
        // isPackageDev matches first and the label is "dev". Release is tested before UAT, and
        // nothing set gives "prod".
        if (isPackageDev()) {
            initiator.setEnvType(PACKAGE_ENV_TYPE_DEV);
        } else if (isPackageTest()) {
            initiator.setEnvType(PACKAGE_ENV_TYPE_TEST);
        } else if (isPackageRelease()) {
            initiator.setEnvType(PACKAGE_ENV_TYPE_RELEASE);
        } else if (isPackageUAT()) {
            initiator.setEnvType(PACKAGE_ENV_TYPE_UAT);
        } else {
            // 如果没有指定，默认为正式环境
            initiator.setEnvType(PACKAGE_ENV_TYPE_RELEASE);
        }

        return initiator;
    }

    /**
     * Checked in the order test, pre-production, release. With neither server form set, or an
     * unmatched string such as "uat", the production address is returned.
     */
    private String chooseServerDomain() {
        if (isTestServer()) { // 测试环境
            return "http://10.240.206.100/";
        } else if (isPreServer()) { // 预生产环境
            return "http://172.31.1.151/";
        } else if (isReleaseServer()) { // 生产环境
            return "https://update-center.example/";
        }

        return "https://update-center.example/";
    }


    /**
     * Flag set by setDefine; build() does not read it, so it is only seen through this getter.
     */
    public boolean isDefine() {
        return isDefine;
    }

    public MCCUpdateBuilder setDefine(boolean define) {
        isDefine = define;
        return this;
    }

    /**
     * True if either the enum or the string form names the test server, so both forms may be set
     * and either one is enough.
     */
    private boolean isTestServer() {
        return serverType == MccUpdateServerType.SERVER_TEST ||
                SERVER_TYPE_TEST.equals(serverTypeString);
    }

    private boolean isPreServer() {
        return serverType == MccUpdateServerType.SERVER_PREP ||
                SERVER_TYPE_PRE.equals(serverTypeString);
    }

    private boolean isReleaseServer() {
        return serverType == MccUpdateServerType.SERVER_RELEASE ||
                SERVER_TYPE_RELEASE.equals(serverTypeString);
    }

    /**
     * Package checks follow the same rule as the server checks: the enum and the string form are
     * each enough on their own.
     */
    private boolean isPackageDev() {
        return envType == MccPackageEnvType.PACKAGE_DEV ||
                PACKAGE_ENV_TYPE_DEV.equals(envTypeString);
    }

    private boolean isPackageTest() {
        return envType == MccPackageEnvType.PACKAGE_TEST ||
                PACKAGE_ENV_TYPE_TEST.equals(envTypeString);
    }
	
    private boolean isPackageUAT() {
        return envType == MccPackageEnvType.PACKAGE_UAT ||
                PACKAGE_ENV_TYPE_UAT.equals(envTypeString);
    }

    private boolean isPackageRelease() {
        return envType == MccPackageEnvType.PACKAGE_RELEASE ||
                PACKAGE_ENV_TYPE_RELEASE.equals(envTypeString);
    }
}
