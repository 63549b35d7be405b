/*
 * Holds the settings for one update check, as filled in by MCCUpdateBuilder.build(). It can travel
 * between Android components as a Parcelable, be sent to the server as JSON through toJsonString,
 * and be checked for its required fields with configIsValid.
 */
package com.aldemex.plugin.update.entry;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MccUpdateInitiator implements Parcelable {

    private String serverUrl;
    private String appId;
    private String appVersion;
    private String envType = null;
    private String unzipLocalPath;
    private String versionLock;
    private String UDID;

    /**
     * Package-private, so code outside this package gets instances only through the builder or the
     * Parcel CREATOR.
     */
    MccUpdateInitiator() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; adding or reordering a field
     * means changing both methods.
     */
    protected MccUpdateInitiator(Parcel in) {
        serverUrl = in.readString();
        appId = in.readString();
        appVersion = in.readString();
        envType = in.readString();
        unzipLocalPath = in.readString();
        versionLock = in.readString();
        UDID = in.readString();
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getEnvType() {
        return envType;
    }

    public void setEnvType(String envType) {
        this.envType = envType;
    }

    public String getUnzipLocalPath() {
        return unzipLocalPath;
    }

    public void setUnzipLocalPath(String unzipLocalPath) {
        this.unzipLocalPath = unzipLocalPath;
    }

    public void setVersionLock(String versionLock) {
        this.versionLock = versionLock;
    }

    public String getUDID() {
        return UDID;
    }

    public void setUDID(String UDID) {
        this.UDID = UDID;
    }

    /**
     * platform is always "ANDROID" and a null versionLock is sent as an empty string; serverUrl
     * and unzipLocalPath are not included. A JSONException is only printed, so the result holds
     * whatever was put before the failure.
     */
    public String toJsonString(){
        JSONObject object = new JSONObject();
        try {
            object.put("platform","ANDROID");
            object.put("appId", appId);
            object.put("appVersion", appVersion);
            object.put("envType", envType);
            object.put("versionLock", (versionLock == null) ? "" : versionLock);
            object.put("UDID", UDID);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Requires appId, appVersion, envType and serverUrl to be non-empty; unzipLocalPath,
     * versionLock and UDID may be empty.
     */
    public boolean configIsValid() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appVersion) && !TextUtils.isEmpty(envType) &&
                !TextUtils.isEmpty(serverUrl);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serverUrl);
        dest.writeString(appId);
        dest.writeString(appVersion);
        dest.writeString(envType);
        dest.writeString(unzipLocalPath);
        dest.writeString(versionLock);
        dest.writeString(UDID);
    }

    public static final Creator<MccUpdateInitiator> CREATOR = new Creator<MccUpdateInitiator>() {
        @Override
        public MccUpdateInitiator createFromParcel(Parcel in) {
            return new MccUpdateInitiator(in);
        }

        @Override
        public MccUpdateInitiator[] newArray(int size) {
            return new MccUpdateInitiator[size];
        }
    };
}
