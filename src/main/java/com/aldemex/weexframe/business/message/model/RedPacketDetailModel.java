/*
 * Holds the detail of one red packet: its number, type, title, counts, amounts and timing, plus a
 * list of per-recipient entries in the nested ReceiveUsersBean. The class only stores and returns
 * values and derives nothing, so whoever fills it keeps the figures consistent, for example
 * quantityRemain against quantityTotal, or receiveAmountTotal against the sum of the entries'
 * amounts. Amounts are Java floats, so a decimal such as 0.1 is held only approximately and sums
 * of several amounts can show small rounding differences.
 */
package com.aldemex.weexframe.business.message.model;

import java.util.List;

public class RedPacketDetailModel {
    /**
     * Identifier of the red packet; SendRedPacketModel carries a field with the same name.
     */
    private String redEnvelopeNo;
    /**
     * Free-form string; no set of allowed values is checked here.
     */
    private String type;
    //剩余领取的数量
    private int quantityRemain;
    //领取总用时
    private int receiveTimeConsuming;
    //单个红包金额
    private float receiveAmount;
    //总共领取多少金额
    private float receiveAmountTotal;
    //红包金额
    private float amountTotal;
    //一共多少个红包
    private int quantityTotal;
    private String title;
    /**
     * Null until set. The setter stores the caller's list reference and the getter returns that
     * same reference, so changes made through either are shared.
     */
    private List<ReceiveUsersBean> receiveUsers;

    public int getQuantityRemain() {
        return quantityRemain;
    }

    public void setQuantityRemain(int quantityRemain) {
        this.quantityRemain = quantityRemain;
    }

    public int getReceiveTimeConsuming() {
        return receiveTimeConsuming;
    }

    public void setReceiveTimeConsuming(int receiveTimeConsuming) {
        this.receiveTimeConsuming = receiveTimeConsuming;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getReceiveAmount() {
        return receiveAmount;
    }

    public void setReceiveAmount(float receiveAmount) {
        this.receiveAmount = receiveAmount;
    }

    public float getReceiveAmountTotal() {
        return receiveAmountTotal;
    }

    public void setReceiveAmountTotal(float receiveAmountTotal) {
        this.receiveAmountTotal = receiveAmountTotal;
    }

    public int getQuantityTotal() {
        return quantityTotal;
    }

    public void setQuantityTotal(int quantityTotal) {
        this.quantityTotal = quantityTotal;
    }

    public float getAmountTotal() {
        return amountTotal;
    }

    public void setAmountTotal(float amountTotal) {
        this.amountTotal = amountTotal;
    }

    public String getRedEnvelopeNo() {
        return redEnvelopeNo;
    }

    public void setRedEnvelopeNo(String redEnvelopeNo) {
        this.redEnvelopeNo = redEnvelopeNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<ReceiveUsersBean> getReceiveUsers() {
        return receiveUsers;
    }

    public void setReceiveUsers(List<ReceiveUsersBean> receiveUsers) {
        this.receiveUsers = receiveUsers;
    }

    /**
     * One entry per user who received part of the packet, with their display data, amount and
     * time.
     */
    public static class ReceiveUsersBean {
        private String receiveUserHeadUrl;
        private String receiveUserName;
        /**
         * Set from outside; nothing here limits this flag to a single entry in the list.
         */
        private boolean bestLuck;
        private float receiveAmount;
        /**
         * Stored as a long exactly as given; no unit conversion happens here.
         */
        private long receiveTime;

        public String getReceiveUserHeadUrl() {
            return receiveUserHeadUrl;
        }

        public void setReceiveUserHeadUrl(String receiveUserHeadUrl) {
            this.receiveUserHeadUrl = receiveUserHeadUrl;
        }

        public boolean isBestLuck() {
            return bestLuck;
        }

        public void setBestLuck(boolean bestLuck) {
            this.bestLuck = bestLuck;
        }

        public float getReceiveAmount() {
            return receiveAmount;
        }

        public void setReceiveAmount(float receiveAmount) {
            this.receiveAmount = receiveAmount;
        }

        public long getReceiveTime() {
            return receiveTime;
        }

        public void setReceiveTime(long receiveTime) {
            this.receiveTime = receiveTime;
        }

        public String getReceiveUserName() {
            return receiveUserName;
        }

        public void setReceiveUserName(String receiveUserName) {
            this.receiveUserName = receiveUserName;
        }
    }
}
