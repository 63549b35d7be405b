/*
 * Parses a URL down to its host and resolves a host name into its IP address strings through the
 * JVM resolver.
 */
package com.dornemex.re.housekeeper.improve.utils;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

public class NetworkUtils {

    /**
     * 获取domain:www.baidu.com
     */
    public static String getDomain(String url) throws MalformedURLException {
        // Only the host is kept: any scheme, port and path are dropped. A null, malformed or
        // unknown-protocol URL throws MalformedURLException.
        URL urlObj = new URL(url);
        return urlObj.getHost();
    }

    /**
     * 通过域名获取ip地址
     */
    public static String[] parseHostGetIPAddress(String host) {
        // The lookup blocks, so call this off the main thread. Addresses come back in resolver
        // order, and an unknown host returns null.
        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            String[] ipString = null;
            if (addresses != null && addresses.length > 0) {
                ipString = new String[addresses.length];
                for (int i = 0; i < addresses.length; i++) {
                    ipString[i] = addresses[i].getHostAddress();
                }
            }
            return ipString;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return null;
        }
    }
}
