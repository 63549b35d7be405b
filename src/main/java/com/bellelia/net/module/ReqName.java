/*
 * Fixed set of request identifiers, each carrying a name string identical to its constant name,
 * returned by getName.
 */
package com.bellelia.net.module;

public enum ReqName {

    IM_FRIEND_DATA("IM_FRIEND_DATA"),
    IM_GROUP_BASE_DATA("IM_GROUP_BASE_DATA"),
    LOGIN("LOGIN"),
    PARK_LIST("PARK_LIST"),
    AD_LIST("AD_LIST"),
    MAIN_SERVER_DATA("MAIN_SERVER_DATA"),
    PARK_WEATHER("PARK_WEATHER");

    private String name;

    ReqName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
