/*
 * Plain holder for the data used to open a park card: an access token, register and home page
 * URLs, and a permission flag. The flag is false until it is set.
 */
package com.aldemex.weexframe.business.home.model;

public class OpenParkCardModel {

    private String accessToken;
    private String registerPageUrl;
    private String homePageUrl;
    private boolean hasOpenCardPermission;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRegisterPageUrl() {
        return registerPageUrl;
    }

    public void setRegisterPageUrl(String registerPageUrl) {
        this.registerPageUrl = registerPageUrl;
    }

    public String getHomePageUrl() {
        return homePageUrl;
    }

    public void setHomePageUrl(String homePageUrl) {
        this.homePageUrl = homePageUrl;
    }

    public boolean isHasOpenCardPermission() {
        return hasOpenCardPermission;
    }

    public void setHasOpenCardPermission(boolean hasOpenCardPermission) {
        this.hasOpenCardPermission = hasOpenCardPermission;
    }
}
