/*
 * Maps a product type and an environment flag to the host and page path of a web page. Only the
 * exact strings "gj" and "preissue" select the first branch of each test.
 */
package com.dornemex.re.housekeeper.improve.utils;

public class H5UrlUtils {

    /**
     * The product type picks one pair of hosts, then fitUrl picks the pre-release host of that
     * pair. A null or unmatched value falls to the else branch.
     */
    public static String getDomain(String fitUrl, String productType) {
        String domain;
        if ("gj".equals(productType)) {
            if ("preissue".equals(fitUrl)) {
                domain = "https://gj.cloud-pre.example/";
            } else {
                domain = "https://gj.cloud.example/";
            }
        } else {
            if ("preissue".equals(fitUrl)) {
                domain = "https://wj.cloud-pre.example/";
            } else {
                domain = "https://wj.cloud.example/";
            }
        }
        return domain;
    }

    public static String getPath(String productType) {
        String path;
        if ("gj".equals(productType)) {
            path = "vue/index.html";
        } else {
            path = "mobile/index.html";
        }
        return path;
    }
}
