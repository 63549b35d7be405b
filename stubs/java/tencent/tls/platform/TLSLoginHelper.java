// Stand-in for the old Tencent TLS account SDK (tencent.tls.platform): only the members this app calls; no network.
package tencent.tls.platform;

import android.content.Context;

/** Keeps the settings the app gives it; the stand-in IM service needs no account server. */
public class TLSLoginHelper {
    private static final TLSLoginHelper INSTANCE = new TLSLoginHelper();

    private Context context;
    private long sdkAppId;
    private int accountType;
    private String appVersion;
    private int timeOut;
    private int localId;
    private String testHost = "";

    private TLSLoginHelper() {
    }

    public static TLSLoginHelper getInstance() {
        return INSTANCE;
    }

    public TLSLoginHelper init(Context context, long sdkAppId, int accountType, String appVersion) {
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
}
