/*
 * Server-side description of an available update, built by parseFromJson from the "data" object of
 * a check response. MccUpdateTools.parseUpdate forwards it to the prompter only when updated is
 * true. MccServerUpgradeInfo copies its version, hints and updated flag. The package type is kept
 * as the raw string, so isPatch and isUpgrade compare text rather than numbers.
 */
package com.aldemex.plugin.update.module;

import org.json.JSONObject;

public class MccUpdateServerInfo {

    private String appUrl;
    private String pkgMD5;
    private String pkgType;
    private long pkgFileSize;
    private String info;
    private String version;
    private String updateHints;
    private String id;
    private boolean updated;

    private int method;
    private int strategyTrigger;
    private int completeTrigger;
    private int networkRequire;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getUpdateHints() {
        return updateHints;
    }

    public void setUpdateHints(String updateHints) {
        this.updateHints = updateHints;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getPkgMD5() {
        return pkgMD5;
    }

    public void setPkgMD5(String pkgMD5) {
        this.pkgMD5 = pkgMD5;
    }

    public String getPkgType() {
        return pkgType;
    }

    public void setPkgType(String pkgType) {
        this.pkgType = pkgType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public int getStrategyTrigger() {
        return strategyTrigger;
    }

    public void setStrategyTrigger(int strategyTrigger) {
        this.strategyTrigger = strategyTrigger;
    }

    public int getCompleteTrigger() {
        return completeTrigger;
    }

    public void setCompleteTrigger(int completeTrigger) {
        this.completeTrigger = completeTrigger;
    }

    public int getNetworkRequire() {
        return networkRequire;
    }

    public void setNetworkRequire(int networkRequire) {
        this.networkRequire = networkRequire;
    }

    public long getPkgFileSize() {
        return pkgFileSize;
    }

    public void setPkgFileSize(long pkgFileSize) {
        this.pkgFileSize = pkgFileSize;
    }

    /**
     * Only the exact strings "1" and "0" match. A missing pkgType, which stays null, or any other
     * value makes both isPatch and isUpgrade return false.
     */
    public boolean isPatch(){
        return "1".equals(pkgType);
    }

    public boolean isUpgrade(){
        return "0".equals(pkgType);
    }

    /**
     * Returns null only when the object itself is null. A string field is assigned only when its
     * key is present, so an absent key leaves that field null rather than empty.
     */
    public static MccUpdateServerInfo parseFromJson(JSONObject jsonObject){
        if(jsonObject == null){
            return null;
        }
        MccUpdateServerInfo info = new MccUpdateServerInfo();
        if(jsonObject.has("info")){
            info.info = jsonObject.optString("info");
        }
        if(jsonObject.has("updateHints")){
            info.updateHints = jsonObject.optString("updateHints");
        }
        if(jsonObject.has("version")){
            info.version = jsonObject.optString("version");
        }
        if(jsonObject.has("appUrl")){
            info.appUrl = jsonObject.optString("appUrl");
        }
        // The checksum is lowercased so that its letter case does not depend on how the server
        // formatted it.
        if(jsonObject.has("pkgMd5")){
            info.pkgMD5 = jsonObject.optString("pkgMd5");
            if(info.pkgMD5 != null){
                info.pkgMD5 = info.pkgMD5.toLowerCase();
            }
        }
        if(jsonObject.has("pkgType")){
            info.pkgType = jsonObject.optString("pkgType");
        }
        if(jsonObject.has("id")){
            info.id = jsonObject.optString("id");
        }
        // The numeric and boolean fields always get a value. A missing or non-convertible updated
        // becomes false, so parseUpdate then calls ignore. Likewise pkgFileSize becomes 0, method
        // becomes 1, and strategyTrigger, completeTrigger and networkRequire become 0.
        info.updated = jsonObject.optBoolean("updated");
        info.pkgFileSize = jsonObject.optLong("pkgFileSize");
        info.method = jsonObject.optInt("method",1);
        info.strategyTrigger = jsonObject.optInt("strategyTrigger", 0);
        info.completeTrigger = jsonObject.optInt("completeTrigger",0);
        info.networkRequire = jsonObject.optInt("networkRequire",0);
        return info;
    }
}
