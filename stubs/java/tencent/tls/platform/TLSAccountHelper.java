// Stand-in for the old Tencent TLS account SDK (tencent.tls.platform): only the members this app calls; no network.
package tencent.tls.platform;

import android.content.Context;

/** Keeps the settings the app gives it; the stand-in IM service needs no account server. */
public class TLSAccountHelper {
    private static final TLSAccountHelper INSTANCE = new TLSAccountHelper();

    private Context context;
    private long sdkAppId;
    private int accountType;
    private String appVersion;
    private int timeOut;
    private int localId;
    private String testHost = "";
    private int country;

    private TLSAccountHelper() {
    }

    public static TLSAccountHelper getInstance() {
        return INSTANCE;
    }

    public TLSAccountHelper init(Context context, long sdkAppId, int accountType, String appVersion) {
        this.context = context;
        this.sdkAppId = sdkAppId;
        this.accountType = accountType;
        this.appVersion = appVersion;
        return this;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public void setTestHost(String host, boolean enable) {
        this.testHost = enable ? host : "";
    }

    public void setCountry(int country) {
        this.country = country;
    }
}
