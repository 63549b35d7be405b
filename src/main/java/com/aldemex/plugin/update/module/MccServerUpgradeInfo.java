/*
 * Parcelable snapshot of a server check result, holding the hint text, the version and whether an
 * upgrade exists. getUpgradeInfo copies these three values from an MccUpdateServerInfo.
 * writeToParcel and the Parcel constructor must keep the same field order: message, version, then
 * the flag as a single byte.
 */
package com.aldemex.plugin.update.module;

import android.os.Parcel;
import android.os.Parcelable;

public class MccServerUpgradeInfo implements Parcelable {

    private String updateMessage;
    private String version;
    private boolean hasUpgrade;

    private MccServerUpgradeInfo() {
    }

    public MccServerUpgradeInfo(boolean hasUpgrade, String updateMessage, String version) {
        this.hasUpgrade = hasUpgrade;
        this.version = version;
        this.updateMessage = updateMessage;
    }

    /**
     * info must not be null. Its updateHints becomes the message and its updated flag becomes
     * hasUpgrade.
     */
    public static MccServerUpgradeInfo getUpgradeInfo(MccUpdateServerInfo info){
        MccServerUpgradeInfo upgradeInfo = new MccServerUpgradeInfo();
        upgradeInfo.updateMessage = info.getUpdateHints();
        upgradeInfo.version = info.getVersion();
        upgradeInfo.hasUpgrade = info.isUpdated();
        return upgradeInfo;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public String getVersion() {
        return version;
    }

    public boolean hasUpgrade() {
        return hasUpgrade;
    }

    @Override
    public String toString() {
        return "hasUpgrade:"+hasUpgrade+"\n"
                +"version:"+version+"\n"
                +"updateMessage:"+updateMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.updateMessage);
        dest.writeString(this.version);
        dest.writeByte(this.hasUpgrade ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, and treats any nonzero byte as
     * true.
     */
    protected MccServerUpgradeInfo(Parcel in) {
        this.updateMessage = in.readString();
        this.version = in.readString();
        this.hasUpgrade = in.readByte() != 0;
    }

    public static final Parcelable.Creator<MccServerUpgradeInfo> CREATOR = new Parcelable.Creator<MccServerUpgradeInfo>() {
        @Override
        public MccServerUpgradeInfo createFromParcel(Parcel source) {
            return new MccServerUpgradeInfo(source);
        }

        @Override
        public MccServerUpgradeInfo[] newArray(int size) {
            return new MccServerUpgradeInfo[size];
        }
    };
}
