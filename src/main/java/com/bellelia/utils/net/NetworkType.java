/*
 * Connection kinds reported to listeners; NETWORK_NO means disconnected.
 */
package com.bellelia.utils.net;

public enum NetworkType {
    NETWORK_ETHERNET,
    NETWORK_WIFI,
    NETWORK_4G,
    NETWORK_3G,
    NETWORK_2G,
    NETWORK_UNKNOWN,
    NETWORK_NO
}
