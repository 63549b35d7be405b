// Stand-in for the unpublished okble library (com.a1anwang.okble): only the members this app calls.
package com.a1anwang.okble.beacon;

import java.util.Locale;

/**
 * One iBeacon advertisement: proximity UUID, major, minor, from the device with that address.
 */
public class OKBLEBeacon {

    private final String uuid;
    private final int major;
    private final int minor;
    private final String macAddress;
    private final int rssi;

    OKBLEBeacon(String uuid, int major, int minor, String macAddress, int rssi) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.macAddress = macAddress;
        this.rssi = rssi;
    }

    /**
     * Reads the iBeacon fields from Apple (0x004C) manufacturer data: 0x02 0x15, 16 bytes UUID,
     * 2 bytes major, 2 bytes minor, 1 byte power. Null when the data is not an iBeacon frame.
     */
    static OKBLEBeacon parse(byte[] manufacturerData, String macAddress, int rssi) {
        if (manufacturerData == null || manufacturerData.length < 23
                || manufacturerData[0] != 0x02 || manufacturerData[1] != 0x15) {
            return null;
        }
        StringBuilder hex = new StringBuilder();
        for (int i = 2; i < 18; i++) {
            hex.append(String.format(Locale.US, "%02X", manufacturerData[i] & 0xFF));
        }
        String uuid = hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16) + "-"
                + hex.substring(16, 20) + "-" + hex.substring(20, 32);
        int major = ((manufacturerData[18] & 0xFF) << 8) | (manufacturerData[19] & 0xFF);
        int minor = ((manufacturerData[20] & 0xFF) << 8) | (manufacturerData[21] & 0xFF);
        return new OKBLEBeacon(uuid, major, minor, macAddress, rssi);
    }

    /** Proximity UUID, upper case with dashes, e.g. FDA50693-A4E2-4FB1-AFCF-C6EB07647825. */
    public String getUuid() {
        return uuid;
    }
}
