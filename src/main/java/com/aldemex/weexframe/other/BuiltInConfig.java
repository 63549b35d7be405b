/*
 * Plain configuration holder with a navigation string and two instances of the nested URL config,
 * one for production and one for test.
 */
package com.aldemex.weexframe.other;

/**
 * Fields are set only through setters and stay null until then; the class itself does not choose
 * between the production and test instances.
 */
public class BuiltInConfig {
    private String zhishiNavigation;
    private KingdeePublicConfig prodKingdee;
    /**
     * Same nested type as the production field, so both environments expose the same three URLs.
     */
    private KingdeePublicConfig testKingdee;


    public String getZhishiNavigation() {
        return zhishiNavigation;
    }

    public void setZhishiNavigation(String zhishiNavigation) {
        this.zhishiNavigation = zhishiNavigation;
    }

    public KingdeePublicConfig getProdKingdee() {
        return prodKingdee;
    }

    public void setProdKingdee(KingdeePublicConfig prodKingdee) {
        this.prodKingdee = prodKingdee;
    }

    public KingdeePublicConfig getTestKingdee() {
        return testKingdee;
    }

    public void setTestKingdee(KingdeePublicConfig testKingdee) {
        this.testKingdee = testKingdee;
    }

    /**
     * 金蝶公共服务配置信息
     */
    public static class KingdeePublicConfig{
        /**
         * Each URL is a plain string with no validation here, and any of them may be null if never
         * set.
         */
        private String repairUrl;
        private String complaintUrl;
        private String paymentUrl;

        public String getRepairUrl() {
            return repairUrl;
        }

        public void setRepairUrl(String repairUrl) {
            this.repairUrl = repairUrl;
        }

        public String getComplaintUrl() {
            return complaintUrl;
        }

        public void setComplaintUrl(String complaintUrl) {
            this.complaintUrl = complaintUrl;
        }

        public String getPaymentUrl() {
            return paymentUrl;
        }

        public void setPaymentUrl(String paymentUrl) {
            this.paymentUrl = paymentUrl;
        }
    }

}
