/*
 * Bean for the current service agreement and privacy policy: their version strings and URLs, an
 * upgrade flag stored as a string, and whether the user has never agreed. isValid says whether
 * enough is present to show the agreements. isUpgradeAgreement turns the string flag into a
 * boolean. PrivacyAgreementHelper fills the same class from the bundled asset.
 */
package com.aldemex.weexframe.privacy;

import android.text.TextUtils;

/**
 * 服务协议与隐私政策: 版本号、链接, 以及是否需要(重新)同意
 */
public class PrivacyAgreementModule {

    //隐私政策版本
    private String privacyPolicy;
    //服务协议版本
    private String serviceAgreement;
    //个人信息保护规则版本
    private String protectionRules;
    /**
     * Links for the two agreements; isValid requires both.
     */
    private String privacyPolicyUrl;
    private String serviceAgreementUrl;
    //"true": 协议有更新, 需要用户同意
    private String upgrade;
    //用户从未同意过协议
    private boolean firstDisplay;

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    public String getServiceAgreement() {
        return serviceAgreement;
    }

    public void setServiceAgreement(String serviceAgreement) {
        this.serviceAgreement = serviceAgreement;
    }

    public String getProtectionRules() {
        return protectionRules;
    }

    public void setProtectionRules(String protectionRules) {
        this.protectionRules = protectionRules;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public String getServiceAgreementUrl() {
        return serviceAgreementUrl;
    }

    public void setServiceAgreementUrl(String serviceAgreementUrl) {
        this.serviceAgreementUrl = serviceAgreementUrl;
    }

    public String getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(String upgrade) {
        this.upgrade = upgrade;
    }

    public boolean isFirstDisplay() {
        return firstDisplay;
    }

    public void setFirstDisplay(boolean firstDisplay) {
        this.firstDisplay = firstDisplay;
    }

    /**
     * 两份协议的版本和链接都有值才有效
     */
    public boolean isValid() {
        // protectionRules is not checked. For example, all four fields set with an empty
        // protectionRules is still valid, while an empty privacyPolicyUrl makes it invalid.
        return !TextUtils.isEmpty(privacyPolicy) && !TextUtils.isEmpty(serviceAgreement)
                && !TextUtils.isEmpty(privacyPolicyUrl) && !TextUtils.isEmpty(serviceAgreementUrl);
    }

    public boolean isUpgradeAgreement() {
        // Null-safe: null, or any text other than "true" in any case, means no upgrade.
        return "true".equalsIgnoreCase(upgrade);
    }
}
